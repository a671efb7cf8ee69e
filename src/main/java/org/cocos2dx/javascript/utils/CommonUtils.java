/*
 * Turns an image file into Base64 text and copies text to the system clipboard. One overload takes
 * a File directly. The other takes a path, gets a File from LUbanUtil.getFile, then reads it the
 * same way. Both overloads return null instead of throwing when reading fails.
 */
package org.cocos2dx.javascript.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CommonUtils {

    /**
     * Returns null for a null file. Any exception while reading is printed and also leaves the
     * result null.
     */
    public static String imageToBase64(Context context, File file) {
        if (file == null) {
            return null;
        }
        String data = null;
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            // The buffer is sized from available() and filled by a single read call.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            Log.e("AppActivity", "E/AppActivity111111 read");
            is.close();
            // Base64.DEFAULT wraps the output with line breaks, so callers receive multi-line
            // text.
            data = Base64.encodeToString(buffer, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This second close covers the exception path, where the close inside try was skipped.
            // Closing an already closed FileInputStream does nothing.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    /**
     * A null or empty path returns null before any file access.
     */
    public static String imageToBase64(Context context, String path) {
        // 将图片文件转化为字节数组字符串，并对其进行Base64编码处理
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String data = null;
        InputStream is = null;
        try {
            Log.e("E/AppActivity 33", path);
            // getFile returns null on IOException. A null File then makes the FileInputStream
            // constructor throw NullPointerException, which the catch turns into a null result.
            File file = LUbanUtil.getFile(path, context);
            Log.e("E/AppActivity", "E/AppActivity111111 data1111");
            is = new FileInputStream(file);
            Log.e("E/AppActivity", "E/AppActivity111111 is");
            byte[] buffer = new byte[is.available()];
            Log.e("E/AppActivity", "E/AppActivity111111 data");
            is.read(buffer);
            Log.e("E/AppActivity", "E/AppActivity111111 read");
            is.close();
            data = Base64.encodeToString(buffer, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    /**
     * Replaces the primary clip with plain text, labelled with the app's package name.
     */
    public static void putTextIntoClip(Context context, String text) {
        //获取剪贴板管理器：
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText(context.getPackageName(), text);
        // 将ClipData内容放到系统剪贴板里。
        clipboardManager.setPrimaryClip(mClipData);
    }

}
