/*
 * Stand-in for WeChat's OAuth API, for tests and manual runs only: the two calls of a
 * WeChat log-in, in memory. MallServer serves them over HTTPS on port 443 of this machine for
 * api.weixin.qq.com (stubs/hosts), with the self-made certificate in stubs/wechat.p12 that the test
 * JVM trusts (surefire's argLine). That file is PKCS12 with the password stubpass, made by keytool
 * (RSA 2048, CN and SAN api.weixin.qq.com, good for ten years from 2026-12-17).
 *   GET /sns/oauth2/access_token?appid=&secret=&code=&grant_type=authorization_code
 *       -> access_token, expires_in, openid, scope
 *   GET /sns/userinfo?access_token=&openid=   -> openid, nickname, sex, headimgurl
 * A refusal is {errcode, errmsg}. The apps (appid -> secret) and the WeChat users (nickname, sex,
 * picture) are in seed.json under "wechat". The WeChat client stand-in (WXAPIFactory in stubs/app)
 * hands out codes "<user>.<random>", each good once here. A user's openid is made from the appid
 * and the user, so the same user always gets the same openid in one app.
 */
package mallserver;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

final class WeChat {
	private final JSONObject apps, users;
	private final Set<String> usedCodes = new HashSet<>();
	private final Map<String, String[]> tokens = new HashMap<>(); // access_token -> {appid, user}

	WeChat(JSONObject seed) throws JSONException {
		apps = seed.getJSONObject("apps");
		users = seed.getJSONObject("users");
	}

	JSONObject handle(String path, Map<String, String> q) {
		switch (path) {
		case "/sns/oauth2/access_token": return accessToken(q);
		case "/sns/userinfo": return userInfo(q);
		default: return error(40066, "invalid url");
		}
	}

	private JSONObject accessToken(Map<String, String> q) {
		String appid = q.getOrDefault("appid", ""), code = q.getOrDefault("code", "");
		if (!apps.has(appid))
			return error(40013, "invalid appid");
		if (!apps.optString(appid).equals(q.get("secret")))
			return error(40125, "invalid appsecret");
		if (!"authorization_code".equals(q.get("grant_type")))
			return error(40002, "invalid grant_type");
		String user = code.substring(0, Math.max(0, code.lastIndexOf('.')));
		if (!users.has(user))
			return error(40029, "invalid code");
		if (!usedCodes.add(code))
			return error(40163, "code been used");
		String token = Mall.token();
		tokens.put(token, new String[] { appid, user });
		return Mall.obj("access_token", token, "expires_in", 7200, "openid", openid(appid, user), "scope", "snsapi_userinfo");
	}

	private JSONObject userInfo(Map<String, String> q) {
		String[] t = tokens.get(q.getOrDefault("access_token", ""));
		if (t == null)
			return error(40001, "invalid credential, access_token is invalid");
		String openid = openid(t[0], t[1]);
		if (!openid.equals(q.get("openid")))
			return error(40003, "invalid openid");
		JSONObject u = users.optJSONObject(t[1]);
		return Mall.obj("openid", openid, "nickname", u.optString("nickname"), "sex", u.optInt("sex"),
				"headimgurl", u.optString("headimgurl"));
	}

	private static String openid(String appid, String user) {
		return "o" + Mall.md5(appid + "/" + user).substring(0, 27);
	}

	private static JSONObject error(int code, String msg) {
		return Mall.obj("errcode", code, "errmsg", msg);
	}
}
