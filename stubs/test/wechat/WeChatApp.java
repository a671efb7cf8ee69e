/*
 * Stand-in for the WeChat app (com.tencent.mm), a sign-in and billing service that is not rebuilt,
 * for Robolectric runs. Payments answer unpaid unless a test says otherwise.
 */
package wechat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.UUID;

public class WeChatApp {
    private static final String PACKAGE = "com.tencent.mm";

    public int loginErrCode = BaseResp.ErrCode.ERR_OK;
    /**
     * Payments are answered as cancelled unless a test sets another code, whereas WeChat reports
     * what the user actually did.
     */
    public int payErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
    public BaseReq request;

    public WeChatApp() throws ReflectiveOperationException {
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
                .getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.signatures = new Signature[] {new Signature((String) signature.get(null))};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", PACKAGE + ".Pay");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Reads the request the SDK sent last and starts the app's entry activity with the answer. */
    public Activity answer() throws ClassNotFoundException {
        Intent reply = reply();
        Class<? extends Activity> entry = Class.forName(reply.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(entry, reply).setup().get();
    }

    /** Reads the request the SDK sent last and makes the answer for the app's entry activity. */
    public Intent reply() {
        Bundle extras = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getExtras();
        String app = extras.getString("_mmessage_appPackage");
        BaseResp resp;
        String entry;
        if (extras.getInt("_wxapi_command_type") == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Req auth = new SendAuth.Req(extras);
            SendAuth.Resp authResp = new SendAuth.Resp();
            authResp.state = auth.state;
            // The code is a fresh random UUID in this stub, whereas WeChat returns an
            // authorization code only after the user approves the sign-in.
            authResp.code = loginErrCode == BaseResp.ErrCode.ERR_OK ? UUID.randomUUID().toString() : null;
            request = auth;
            resp = authResp;
            resp.errCode = loginErrCode;
            entry = ".wxapi.WXEntryActivity";
        } else {
            request = new PayReq();
            request.fromBundle(extras);
            resp = new PayResp();
            resp.errCode = payErrCode;
            entry = ".wxapi.WXPayEntryActivity";
        }
        resp.transaction = request.transaction;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        return intent(resp.getType(), bundle).setClassName(app, app + entry);
    }

    /** An intent from WeChat carrying a request or response bundle, as the SDK's handleIntent accepts it. */
    public static Intent intent(int commandType, Bundle bundle) {
        String content = "weixin://";
        return new Intent().putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", PACKAGE)
                .putExtra("_mmessage_checksum",
                        com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, PACKAGE))
                .putExtra("_wxapi_command_type", commandType);
    }
}
