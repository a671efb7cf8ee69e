/*
 * Stand-in for the image compressor that LUbanUtil imports as a.a.a.e, which no registry serves.
 * A small working replacement: reads each image's bounds, decodes it scaled down when large
 * and writes it as JPEG into the app's cache dir.
 */
package a.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class e {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private final Context context;
    private final List<String> paths = new ArrayList<>();

    private e(Context context) {
        this.context = context;
    }

    public static e a(Context context) {
        return new e(context);
    }

    public e a(String path) {
        paths.add(path);
        return this;
    }

    public e a(List<String> list) {
        paths.addAll(list);
        return this;
    }

    public List<File> a() throws IOException {
        List<File> files = new ArrayList<>();
        for (String path : paths) {
            files.add(b(path));
        }
        return files;
    }

    public File b(String path) throws IOException {
        if (!new File(path).isFile()) {
            throw new FileNotFoundException(path);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("not an image: " + path);
        }
        File file = File.createTempFile("luban", ".jpg", context.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        }
        return file;
    }
}
