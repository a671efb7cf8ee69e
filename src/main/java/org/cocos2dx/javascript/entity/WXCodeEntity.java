/*
 * Plain public fields whose snake_case names mirror the keys of a token response.
 */
package org.cocos2dx.javascript.entity;

public class WXCodeEntity {
    public String access_token;
    public int expires_in;
    public String unionid;
    public String refresh_token;
    public String openid;
    public String scope;
}
