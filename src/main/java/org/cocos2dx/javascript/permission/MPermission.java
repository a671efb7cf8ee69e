/*
 * Works in two steps. requestPermissions passes the request to the activity. Later,
 * onRequestPermissionsResult, called from the activity's own result callback, classifies the
 * answer as granted, denied or never-ask-again. It then reflectively invokes each no-argument
 * method of the activity that carries the matching annotation with the same request code.
 */
package org.cocos2dx.javascript.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import org.cocos2dx.javascript.permission.annotation.OnMPermissionDenied;
import org.cocos2dx.javascript.permission.annotation.OnMPermissionGranted;
import org.cocos2dx.javascript.permission.annotation.OnMPermissionNeverAskAgain;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

/**
 * Asks for permissions and hands the result to the method annotated for its request code.
 */
public class MPermission {

    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        // An empty result array counts as denied. Otherwise the answer starts as granted, and the
        // loop may downgrade it.
        Class<? extends Annotation> result = grantResults.length > 0 ? OnMPermissionGranted.class : OnMPermissionDenied.class;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                // A refusal with no rationale wins at once. For example, results {GRANTED, DENIED}
                // with no rationale for the second give OnMPermissionNeverAskAgain.
                if (!activity.shouldShowRequestPermissionRationale(permissions[i])) {
                    result = OnMPermissionNeverAskAgain.class;
                    break;
                }
                // A refusal that still allows a rationale marks the answer as denied. The loop
                // keeps scanning later permissions for a never-ask-again case.
                result = OnMPermissionDenied.class;
            }
        }
        // getDeclaredMethods searches only the activity's own class, not inherited methods. Each
        // match is invoked with no arguments.
        for (Method method : activity.getClass().getDeclaredMethods()) {
            Annotation annotation = method.getAnnotation(result);
            try {
                // value() is read reflectively, so one loop serves whichever of the three
                // annotation types was chosen.
                if (annotation != null && (int) result.getMethod("value").invoke(annotation) == requestCode) {
                    method.setAccessible(true);
                    method.invoke(activity);
                }
            } catch (ReflectiveOperationException e) {
                // A failure on one method is printed, and the loop goes on with the rest.
                e.printStackTrace();
            }
        }
    }
}
