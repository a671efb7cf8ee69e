/*
 * Public static non-final strings, so any code can read them or reassign them while running.
 */
package org.cocos2dx.javascript.utils;

public class AppContUtils {
    public static String WX_APP_ID = "YOUR_WX_APP_ID";
    public static String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

    //商户号
    public static String partnerId = "YOUR_PARTNER_ID";
}
