/*
 * Starts AppActivity under Robolectric and checks that it asks for storage read access on
 * creation. It then feeds three permission answers back through the activity's result callback and
 * tells which annotated method ran by the toast it shows.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE};

    @Test
    public void startResumesAndAsksForTheStoragePermission() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        assertTrue(activity.isResumed());
        // The package name comes from the build's application id, not from the activity's Java
        // package.
        assertEquals("org.galleNix.musicPenguin", activity.getPackageName());
        assertArrayEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void permissionResultsReachTheirMethods() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The request code is read from what the activity actually asked for, so the test does not
        // hard-code 100.
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;

        activity.onRequestPermissionsResult(requestCode, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());

        // With no rationale set, the shadow reports that none should be shown, so MPermission
        // treats this refusal as never-ask-again.
        activity.onRequestPermissionsResult(requestCode, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("未全部授权，请到设置中开启权限", ShadowToast.getTextOfLatestToast());

        // Turning the rationale on changes the same refusal into a plain denial, with a different
        // toast.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        activity.onRequestPermissionsResult(requestCode, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("未全部授权，部分功能可能无法正常运行！", ShadowToast.getTextOfLatestToast());
    }
}
