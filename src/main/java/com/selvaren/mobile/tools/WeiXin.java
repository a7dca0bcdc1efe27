/*
 * Connects to WeChat through its open SDK. The constructor creates the API handle and registers
 * it. share2weixin sends a web page message whose title and description are fixed in the code and
 * whose thumbnail is the launcher icon. login sends an authorization request.
 */
package com.selvaren.mobile.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.selvaren.mobile.yyxigou.R;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 *
 * 微信分享功能
 *
 */
public class WeiXin {
    private Context context;
    private IWXAPI api;
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * 分享到微信的构造函数
     */
    public WeiXin(Context context) {
        this.context = context;
        // Registration with the same app id happens before any request is sent, so both public
        // methods rely on the constructor having run.
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
    }

    /**
     * flag is passed straight through as the request scene, which chooses where in WeChat the page
     * is shared; nothing is sent when the client app is not installed.
     */
    public void share2weixin(int flag) {
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://www.pgyer.com/dzCQ";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "爱疯你就来";
        msg.description = "好玩，开心，just do it";
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);

        msg.setThumbImage(thumb);
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds is used as the transaction id for this request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = flag;
        api.sendReq(req);
    }

    public void login() {
        final SendAuth.Req req = new SendAuth.Req();
        // Asks for the user-info scope; the state value goes out with the request so the response
        // can be matched to it.
        req.scope = "snsapi_userinfo";
        req.state = "daruiduobao";
        api.sendReq(req);
    }
}
