/*
 * Creates the WeChat API with CommParam.APP_ID, registers the app, and keeps the instance in a
 * static field that others use.
 */
package com.selvaren.mobile.comm;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeixinInterface {

    public static IWXAPI api;

    public static void RegToWx(Context context){
        api = WXAPIFactory.createWXAPI(context, CommParam.APP_ID, true);
        api.registerApp(CommParam.APP_ID);
    }

}
