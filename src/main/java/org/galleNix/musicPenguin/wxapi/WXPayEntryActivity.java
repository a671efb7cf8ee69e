/*
 * Runs WeChat payment: pay fills a PayReq from caller-supplied fields plus the app id and merchant
 * id constants, then sends it through a freshly created, registered API instance. WeChat then
 * launches this activity. onCreate passes the intent to a separate static API, which calls back
 * onResp. Only ERR_OK changes shared state, by setting AppActivity.isState; a cancel shows a
 * toast, and every result closes the activity.
 */
package org.galleNix.musicPenguin.wxapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.utils.AppContUtils;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {


    private static IWXAPI api;

    /**
     * No argument is checked here; null or empty values go into the request as given.
     */
    public static void pay(Context appContext,String prepayId,String nonceStr,String packageValue,
                           String timeStamp,String sign){

        PayReq req = new PayReq();
        //appid
        req.appId = AppContUtils.WX_APP_ID;

        //商户号
        req.partnerId = AppContUtils.partnerId;

        //预支付交易会话
        req.prepayId = prepayId;
        //随机字符串
        req.nonceStr = nonceStr;
        //时间戳
        req.timeStamp = timeStamp;
        req.packageValue = packageValue;
        //签名
        req.sign = sign;
        //发送请求到微信
        Log.e("wechatPay","1");
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(appContext, AppContUtils.WX_APP_ID);
        // This instance is new on each call and is not the static api, so it is registered before
        // every send.
        iwxapi.registerApp(AppContUtils.WX_APP_ID);
        iwxapi.sendReq(req);
        Log.e("wechatPay","2");

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Unlike pay's instance, this one is kept in the static field and used only to dispatch
        // the callback intent.
        api = WXAPIFactory.createWXAPI(this, AppContUtils.WX_APP_ID,false);

        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.e("wechatPay","onResp: "+req);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d("wechatPay", "onResp: "+baseResp.errStr);
        Log.d("wechatPay", "onResp: 错误码"+baseResp.errCode);
        // ERR_AUTH_DENIED and unlisted codes leave isState unchanged; this class only ever sets it
        // to true, never back to false.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED://拒绝
                break;
            case BaseResp.ErrCode.ERR_OK://同意
                AppActivity.isState = true;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL://取消
                Toast.makeText(this,"用户取消授支付",Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
        finish();
    }
}
