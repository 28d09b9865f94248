/*
 * Shared constants for the social feature: a request code and the dynamics list API path.
 */
package com.app.chuanghehui.social;

public class SocialConstant {

    //动态的请求码
    public static final int Dynamic_RequestCode = 1010;

    //动态列表的api
    public static final String DynamicListAPI = "api/cli/dynamics";
}
