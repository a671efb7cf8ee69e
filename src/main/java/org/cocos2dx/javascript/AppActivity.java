/*
 * Asks for permission to read external storage each time the activity is created and reports the
 * outcome in a toast. MPermission routes the system's answer back to whichever of the three
 * annotated callbacks matches request code 100 and the kind of result. The public static fields
 * are shared with the WeChat entry activities: the tests expect them to be filled after a WeChat
 * login or payment.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import org.cocos2dx.javascript.permission.MPermission;
import org.cocos2dx.javascript.permission.annotation.OnMPermissionDenied;
import org.cocos2dx.javascript.permission.annotation.OnMPermissionGranted;
import org.cocos2dx.javascript.permission.annotation.OnMPermissionNeverAskAgain;

public class AppActivity extends Activity {

    /**
     * Holds the WeChat login code. The tests expect it to equal WXEntryActivity.authCode after a
     * successful login and to stay empty when the login is cancelled or denied.
     */
    public static String code = "";
    /**
     * Both flags start false. The tests expect isGetCode to be set after a successful login and
     * isState after a paid payment.
     */
    public static boolean isGetCode = false;
    public static boolean isState = false;

    //读取玩家图片的权限
    private static final int BASIC_PERMISSION_REQUEST_CODE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The answer arrives asynchronously through onRequestPermissionsResult below, not as a
        // return value.
        MPermission.requestPermissions(this, BASIC_PERMISSION_REQUEST_CODE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Without this forwarding, none of the annotated callbacks would ever run.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess() {
        Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT).show();
    }

    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed() {
        Toast.makeText(this, "未全部授权，部分功能可能无法正常运行！", Toast.LENGTH_SHORT).show();
    }

    /**
     * Chosen when the user refuses and the system would no longer show a rationale.
     */
    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionNeverAskAgain() {
        Toast.makeText(this, "未全部授权，请到设置中开启权限", Toast.LENGTH_SHORT).show();
    }
}
