/*
 * Runs full round trips through WXEntryActivity and WXPayEntryActivity, with WeChatApp playing the
 * WeChat side. The code under test sends a login or pay request. WeChatApp reads the started
 * intent and answers by launching the named entry activity with a response. The tests then check
 * AppActivity's static fields, the toasts and whether the entry closes. setUp clears
 * WXEntryActivity.api and AppActivity's static fields before each test, because static state
 * persists across tests in the same JVM and would carry results from one test into the next.
 */
package org.galleNix.musicPenguin.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.LaunchFromWX;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.utils.AppContUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import wechat.WeChatApp;

@RunWith(RobolectricTestRunner.class)
public class WeChatTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private WeChatApp weChat;

    @Before
    public void setUp() throws Exception {
        // api is private and static, so it can only be cleared through reflection.
        Field api = WXEntryActivity.class.getDeclaredField("api");
        api.setAccessible(true);
        api.set(null, null);
        AppActivity.code = "";
        AppActivity.isGetCode = false;
        AppActivity.isState = false;
        // The constructor installs a package under WeChat's name in Robolectric's package manager.
        // Without it, the SDK would find no WeChat app to send to.
        weChat = new WeChatApp();
    }

    /**
     * Sends a payment and returns the WXPayEntryActivity that WeChatApp starts with its answer.
     * weChat.payErrCode decides whether it counts as paid.
     */
    private Activity pay() throws Exception {
        WXPayEntryActivity.pay(context, "prepay", "nonce", "Sign=WXPay", "1700000000", "sign");
        return weChat.answer();
    }

    /**
     * Opens an entry activity as if WeChat had started the app with this request, rather than
     * answering a request from the app.
     */
    private ActivityController<WXEntryActivity> fromWeChat(BaseReq req) {
        Bundle bundle = new Bundle();
        req.toBundle(bundle);
        return Robolectric.buildActivity(WXEntryActivity.class,
                WeChatApp.intent(req.getType(), bundle)).setup();
    }

    @Test
    public void loginStoresTheCodeWeChatSends() throws Exception {
        WXEntryActivity.login(context);
        Activity entry = weChat.answer();

        SendAuth.Req req = (SendAuth.Req) weChat.request;
        assertEquals("snsapi_userinfo", req.scope);
        // The state set by the login call is copied back into the response by WeChatApp.
        assertEquals("wx_login_tsgd", req.state);
        assertTrue(AppActivity.isGetCode);
        assertFalse(AppActivity.code.isEmpty());
        // The random code WeChatApp generates must reach both WXEntryActivity.authCode and
        // AppActivity.code.
        assertEquals(AppActivity.code, WXEntryActivity.authCode);
        assertTrue(entry.isFinishing());
    }

    @Test
    public void cancelledOrDeniedLoginStoresNoCode() throws Exception {
        // The first round checks the cancel toast. The second, a denied login, must leave the
        // static state exactly as setUp left it.
        weChat.loginErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        WXEntryActivity.login(context);
        assertTrue(weChat.answer().isFinishing());
        assertEquals("用户取消授权", ShadowToast.getTextOfLatestToast());

        weChat.loginErrCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        WXEntryActivity.login(context);
        assertTrue(weChat.answer().isFinishing());
        assertFalse(AppActivity.isGetCode);
        assertEquals("", AppActivity.code);
    }

    @Test
    public void onlyMessageRequestsFromWeChatKeepTheEntryOpen() {
        // A GetMessageFromWX request keeps the entry activity open, while LaunchFromWX makes it
        // close at once.
        assertFalse(fromWeChat(new GetMessageFromWX.Req()).get().isFinishing());
        assertTrue(fromWeChat(new LaunchFromWX.Req()).get().isFinishing());
    }

    @Test
    public void replyReachingALiveEntryIsHandled() throws Exception {
        // The entry opened by the message request is still alive when the login answer arrives. It
        // must handle the answer as a new intent and then close.
        ActivityController<WXEntryActivity> live = fromWeChat(new GetMessageFromWX.Req());
        WXEntryActivity.login(context);
        live.newIntent(weChat.reply());

        assertTrue(AppActivity.isGetCode);
        assertTrue(live.get().isFinishing());
    }

    @Test
    public void payIsSentAndUnpaidReplyCloses() throws Exception {
        // payErrCode is still at its default user-cancel code, so this payment is answered as
        // unpaid.
        Activity entry = pay();

        PayReq req = (PayReq) weChat.request;
        assertEquals(AppContUtils.WX_APP_ID, req.appId);
        assertEquals(AppContUtils.partnerId, req.partnerId);
        assertEquals("prepay", req.prepayId);
        assertEquals("nonce", req.nonceStr);
        assertEquals("Sign=WXPay", req.packageValue);
        assertEquals("1700000000", req.timeStamp);
        assertEquals("sign", req.sign);
        assertEquals("用户取消授支付", ShadowToast.getTextOfLatestToast());
        // An unpaid answer must leave isState false.
        assertFalse(AppActivity.isState);
        assertTrue(entry.isFinishing());
    }

    @Test
    public void paidSetsTheStateAndFailureCloses() throws Exception {
        // With ERR_OK the payment counts as paid and sets isState. The ERR_COMM round afterwards
        // checks only that a failed payment also closes the entry.
        weChat.payErrCode = BaseResp.ErrCode.ERR_OK;
        assertTrue(pay().isFinishing());
        assertTrue(AppActivity.isState);

        weChat.payErrCode = BaseResp.ErrCode.ERR_COMM;
        assertTrue(pay().isFinishing());
    }
}
