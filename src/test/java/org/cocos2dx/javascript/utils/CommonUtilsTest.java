/*
 * Checks under Robolectric how CommonUtils turns files and image paths into base64 text, how
 * LUbanUtil compresses several paths at once, and how text reaches the clipboard. The inputs are
 * JPEGs drawn in memory and saved to the app's files dir.
 */
package org.cocos2dx.javascript.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Writes a blank 2000×1500 bitmap as a quality-100 JPEG, large enough that compression has
     * something to shrink.
     */
    private File image(String name) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888);
        File file = new File(context.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    @Test
    public void fileBecomesBase64() throws IOException {
        File file = new File(context.getFilesDir(), "three");
        Files.write(file.toPath(), new byte[] {1, 2, 3});

        // Bytes 01 02 03 form the 6-bit groups 0, 16, 8, 3, which give AQID. The trailing newline
        // is what Base64.DEFAULT appends.
        assertEquals("AQID\n", CommonUtils.imageToBase64(context, file));
    }

    @Test
    public void pathIsCompressedThenBase64() throws IOException {
        File original = image("photo.jpg");

        // The String overload is expected to compress the image before encoding. So the decoded
        // bytes must start with the JPEG marker FF D8 and be no larger than the source file.
        byte[] jpeg = Base64.decode(CommonUtils.imageToBase64(context, original.getPath()), Base64.DEFAULT);
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        assertTrue(jpeg.length <= original.length());
    }

    @Test
    public void listOfPathsIsCompressed() throws IOException {
        // Two paths in must give two non-empty files out.
        List<File> files = LUbanUtil.getFileList(
                Arrays.asList(image("a.jpg").getPath(), image("b.jpg").getPath()), context);

        assertEquals(2, files.size());
        assertTrue(files.get(0).length() > 0 && files.get(1).length() > 0);
    }

    @Test
    public void textLandsOnTheClipboard() {
        CommonUtils.putTextIntoClip(context, "room 42");

        ClipData clip = ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        assertEquals("room 42", clip.getItemAt(0).getText().toString());
        // The clip's label is expected to be the app's package name.
        assertEquals(context.getPackageName(), clip.getDescription().getLabel().toString());
    }

    @Test
    public void missingInputGivesNull() {
        // The cast selects the File overload, since a bare null would be ambiguous between the
        // File and String versions.
        assertNull(CommonUtils.imageToBase64(context, (File) null));
        // An empty path and a path to a file that does not exist both give null rather than an
        // exception.
        assertNull(CommonUtils.imageToBase64(context, ""));
        assertNull(CommonUtils.imageToBase64(context, new File(context.getFilesDir(), "none.jpg").getPath()));
    }
}
