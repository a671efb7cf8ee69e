/*
 * Runs WeChat sign-in: login sends an authorization request through a shared static IWXAPI, and
 * WeChat later launches this activity with the result. onCreate or onNewIntent hands the incoming
 * intent to that API, which calls back onReq or onResp on this instance. A successful response
 * stores the authorization code in authCode and in AppActivity's static fields. Every response
 * then closes the activity.
 */
package org.galleNix.musicPenguin.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Constructor;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.utils.AppContUtils;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

    /**
     * Holds the last authorization code received; it stays empty until an ERR_OK response arrives.
     */
    public static String authCode = "";

    private Context appContext;
    private static int version =1;
    private static int requestCount;
    /**
     * Shared by login and the callbacks: login creates it only when null, while onCreate replaces
     * it on every launch.
     */
    private static IWXAPI api;

    /**
     * Reuses the shared api if one exists, so repeated logins send through the same instance.
     */
    public static void login(Context appContext){

        if(api == null){
            Log.e("E/AppActivity", "唤起1");
            api = createApi(appContext);
        }

        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wx_login_tsgd";
        api.sendReq(req);
        Log.e("E/AppActivity", "唤起2");


    }

    /**
     * Invokes the implementation class's constructor by reflection with (context, app id, true,
     * 2). Any reflection failure is printed and leaves api null, so the public factory's instance
     * is returned instead.
     */
    public static IWXAPI createApi(Context context) {

        IWXAPI api = null;
        try {
            Class<?> clazz = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplV10");

            Constructor<?> constructor = clazz.getDeclaredConstructor(Context.class, String.class,
                    Boolean.TYPE, Integer.TYPE);
            constructor.setAccessible(true);
            api = (IWXAPI) constructor.newInstance(context, AppContUtils.WX_APP_ID, true, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (api == null) {
            // fall back to the public factory when the implementation class cannot be built
            api = WXAPIFactory.createWXAPI(context, AppContUtils.WX_APP_ID, true);
        }
        return api;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appContext = this.getApplicationContext();

        // Signature checking is off here, unlike createApi, which passes true. The launching
        // intent is then dispatched so onReq or onResp runs.
        api = WXAPIFactory.createWXAPI(this, AppContUtils.WX_APP_ID, false);
        api.handleIntent(getIntent(), this);

    }

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);

        if(api == null){
            api = createApi(this);
        }
        // setIntent makes later getIntent() calls return this newest intent rather than the one
        // that first started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        final String method;
        // Only the two message commands are logged; any other request type closes the activity at
        // once.
        switch (baseReq.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                method = "COMMAND_GETMESSAGE_FROM_WX";
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                method = "COMMAND_SHOWMESSAGE_FROM_WX";
                break;
            default:
                finish();
                return;
        }
        Log.e("E/AppActivity", method);
    }

    @Override
    public void onResp(BaseResp resp) {
        String method = "result";
        if (resp != null) {
            // Only these three codes are handled. Any other code, or a null resp, reaches finish
            // with nothing recorded.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED: {
                    method = "E/AppActivity2";
                    Log.e(method, "false");
                }
                break;
                case BaseResp.ErrCode.ERR_USER_CANCEL: {
                    Toast.makeText(this, "用户取消授权", Toast.LENGTH_SHORT).show();
                    method = "E/AppActivity3";
                    Log.e(method, "close");
                }
                break;
                case BaseResp.ErrCode.ERR_OK: {
                    // The cast assumes an ERR_OK response arriving here is a SendAuth.Resp.
                    authCode = ((SendAuth.Resp) resp).code;
                    Log.e("TAG", "code<--------->resp.errCode"+resp.errCode);

                    // The code is stored before isGetCode is raised, so anything that sees the
                    // flag finds the code already set.
                    AppActivity.code = authCode;
                    AppActivity.isGetCode = true;

                    method = "E/AppActivity1";
                    Log.e(method, "1" + AppActivity.isGetCode);
                }
                break;
            }
        }
        // Every path ends here, so the activity never stays open after handing off the result.
        finish();
    }
}
