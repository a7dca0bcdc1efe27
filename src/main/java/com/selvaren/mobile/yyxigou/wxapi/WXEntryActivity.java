package com.selvaren.mobile.yyxigou.wxapi;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;

import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.comm.WeixinInterface;
import com.selvaren.mobile.tools.TxtReader;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * WeChat's answer to a log-in or a share: the WeChat client starts this screen (the SDK fixes its
 * package and name). An agreed log-in carries a code, which is exchanged at WeChat's OAuth API
 * for the user's openid and profile. They are saved as wx_openid, wx_nickname, wx_sex and
 * wx_headimgurl, and MyselfLandActivity.onResume logs in with them. Every other answer, or a failed
 * exchange, just closes the screen.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String OAUTH_URL = "https://api.weixin.qq.com/sns/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WeixinInterface.RegToWx(this);
		WeixinInterface.api.handleIntent(getIntent(), this);
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
			new UserInfoTask().execute(((SendAuth.Resp) resp).code);
		} else {
			finish();
		}
	}

	/** Code → access token and openid → profile, off the main thread; null when either step fails. */
	private class UserInfoTask extends AsyncTask<String, Object, JSONObject> {

		@Override
		protected JSONObject doInBackground(String... code) {
			try {
				JSONObject token = getJson("oauth2/access_token?appid=" + CommParam.APP_ID + "&secret="
						+ CommParam.APP_SECRET + "&code=" + code[0] + "&grant_type=authorization_code");
				return getJson("userinfo?access_token=" + token.getString("access_token") + "&openid="
						+ token.getString("openid"));
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(JSONObject info) {
			if (info != null && info.has("openid")) {
				getSharedPreferences("taobaoData", MODE_PRIVATE).edit()
						.putString("wx_openid", info.optString("openid"))
						.putString("wx_nickname", info.optString("nickname"))
						.putString("wx_sex", info.optString("sex"))
						.putString("wx_headimgurl", info.optString("headimgurl"))
						.commit();
			}
			finish();
		}
	}

	/** GET on WeChat's API; its answer is a JSON object, with errcode and errmsg when it refuses. */
	private static JSONObject getJson(String path) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(OAUTH_URL + path).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			return new JSONObject(TxtReader.getString(conn.getInputStream()));
		} finally {
			conn.disconnect();
		}
	}
}
