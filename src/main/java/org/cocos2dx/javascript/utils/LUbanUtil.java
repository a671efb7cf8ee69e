package org.cocos2dx.javascript.utils;

import a.a.a.e;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class LUbanUtil {
    /**
     * Returns null when an IOException is thrown, so callers must check the result.
     */
    public static File getFile(String file, Context context) {
        try {
            File file2 = e.a(context).a(file).b(file);
            return file2;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns null rather than an empty list on IOException.
     */
    public static List<File> getFileList(List<String> files, Context context) {
        try {
            List<File> targetPhoto = e.a(context)
                    .a(files)
                    .a();
            return targetPhoto;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }
}
