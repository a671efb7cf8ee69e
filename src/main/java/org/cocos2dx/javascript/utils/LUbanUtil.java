/*
 * Thin wrappers over calls on class e, started from the Context. Each wrapper prints an
 * IOException and returns null, so callers must handle a null result.
 */
package org.cocos2dx.javascript.utils;

import a.a.a.e;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class LUbanUtil {
    public static File getFile(String path, Context context) {
        try {
            // The same path is passed to both calls in the chain.
            return e.a(context).a(path).b(path);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static List<File> getFileList(List<String> paths, Context context) {
        try {
            // Returns null instead of a list when IOException is thrown.
            return e.a(context)
                    .a(paths)
                    .a();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }
}
