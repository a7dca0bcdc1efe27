/*
 * Robolectric tests drive the account screens through clicks and typed text against a MallServer
 * that is reset before each test. They then check toasts, the taobaoData preferences and the
 * server's view of the account through userIndex. Background requests are awaited with waitUntil,
 * which polls a condition. The private helpers type into and click views by id, and weChatLogIn
 * runs the full WeChat round trip, keeping its answer intent in lastAnswer for a later replay.
 */
package com.selvaren.mobile;

import static com.selvaren.mobile.AppTestSupport.prefs;
import static com.selvaren.mobile.AppTestSupport.userIndex;
import static com.selvaren.mobile.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.entity.UserEntity;
import com.selvaren.mobile.yyxigou.ChangeNameActivity;
import com.selvaren.mobile.yyxigou.MainActivity;
import com.selvaren.mobile.yyxigou.Myself01Activity;
import com.selvaren.mobile.yyxigou.Myself02Activity;
import com.selvaren.mobile.yyxigou.MyselfDataActivity;
import com.selvaren.mobile.yyxigou.MyselfLandActivity;
import com.selvaren.mobile.yyxigou.R;
import com.selvaren.mobile.yyxigou.wxapi.WXEntryActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import mallserver.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in, WeChat log-in, register, the Me tab summary, avatar, nickname, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	@Before
	public void setUp() {
		AppTestSupport.freshServer();
		// FACE_IMG is static and so outlives a test; the avatar test waits for it to become
		// non-null, so each test starts with it at null.
		CommParam.FACE_IMG = null;
	}

	@Test
	public void logInWithPhoneAndPassword() throws Exception {
		MyselfLandActivity land = Robolectric.buildActivity(MyselfLandActivity.class).setup().get();
		logInAsSeedUser(land);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, prefs().getInt("Login", 0));
		// The cookie saved at log-in must name the seed user's account on the server.
		assertEquals("13800000001", userIndex(prefs().getString("cookie", "")).getPhone());
	}

	@Test
	public void logInRefusesEmptyFieldsAndWrongPassword() throws Exception {
		MyselfLandActivity land = Robolectric.buildActivity(MyselfLandActivity.class).setup().get();
		// Only the phone is typed, so the empty-field check refuses it; then a password other than
		// the seed user's reaches the server and is refused.
		type(land, R.id.edit_phone, "13800000001");
		click(land, R.id.button_land);
		assertEquals("手机号和密码不能为空！", ShadowToast.getTextOfLatestToast());
		type(land, R.id.edit_password, "654321");
		click(land, R.id.button_land);
		waitUntil(() -> "账户或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(land.isFinishing());
		assertEquals(0, prefs().getInt("Login", 0));

		// The automatic log-in from a saved WeChat openid, with the network down, ends with a message.
		prefs().edit().putString("wx_openid", "wx-openid-3").commit();
		MallServer.outage(true);
		MyselfLandActivity auto = Robolectric.buildActivity(MyselfLandActivity.class).setup().get();
		waitUntil(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
		// The progress dialog must not stay up after the failure.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(auto.isFinishing());
	}

	/** Me → 登录 → 微信登录; a used code saves nothing; after a log-out, WeChat logs in to the same account again. */
	@Test
	public void logInWithWeChatFromTheMeTab() throws Exception {
		String cookie = weChatLogIn();
		UserEntity first = userIndex(cookie);
		assertEquals("微信小美", first.getNickname());
		assertEquals("http://thirdwx.qlogo.cn/images/wxhead.png", first.getFacepic());

		MyselfDataActivity data = Robolectric.buildActivity(MyselfDataActivity.class).setup().get();
		click(data, R.id.button_landout);
		waitUntil(() -> data.isFinishing());
		// This replays the answer from the first log-in, whose code is already used, so nothing
		// may be saved; the empty wx_openid also requires log-out to have left none behind.
		WXEntryActivity replayed = Robolectric.buildActivity(WXEntryActivity.class, lastAnswer).setup().get();
		waitUntil(() -> replayed.isFinishing());
		assertEquals("", prefs().getString("wx_openid", ""));
		String again = weChatLogIn();
		// A second WeChat log-in gets a new session cookie but the same account id as the first.
		assertNotEquals(cookie, again);
		assertEquals(first.getId(), userIndex(again).getId());
	}

	/**
	 * Set by weChatLogIn to the intent the log-in screen sent to WXEntryActivity, so that a test
	 * can replay that answer.
	 */
	private static Intent lastAnswer;

	/** The log-in screen from the Me tab, its 微信登录, WeChat's answer screen, and back. Returns the cookie. */
	private static String weChatLogIn() throws Exception {
		// Setting the static MAIN_PAGE to 4 before building MainActivity makes it start on the Me
		// tab, which holds the 登录 button.
		CommParam.MAIN_PAGE = 4;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.button_land);
		// The log-in screen is built from the exact intent MainActivity started, so it gets
		// whatever extras the Me tab sends.
		ActivityController<MyselfLandActivity> controller = Robolectric.buildActivity(MyselfLandActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		MyselfLandActivity land = controller.get();
		click(land, R.id.tv_weixinlg);
		// Pausing mimics leaving for the WeChat client; the later resume runs onResume, which logs
		// in with the profile WXEntryActivity saved.
		controller.pause();
		lastAnswer = shadowOf(land).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), lastAnswer.getComponent().getClassName());
		// WXEntryActivity is started with the intent the log-in screen sent and must finish on its
		// own after saving the profile.
		WXEntryActivity wechat = Robolectric.buildActivity(WXEntryActivity.class, lastAnswer).setup().get();
		waitUntil(() -> wechat.isFinishing());
		controller.resume();
		waitUntil(() -> land.isFinishing());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, prefs().getInt("Login", 0));
		return prefs().getString("cookie", "");
	}

	@Test
	public void registerWithSmsCodeLogsIn() throws Exception {
		MyselfLandActivity land = Robolectric.buildActivity(MyselfLandActivity.class).setup().get();
		click(land, R.id.button_register);
		Intent next = shadowOf(land).getNextStartedActivity();
		assertEquals(Myself02Activity.class.getName(), next.getComponent().getClassName());
		Myself02Activity reg = Robolectric.buildActivity(Myself02Activity.class, next).setup().get();
		type(reg, R.id.register_phone, "13900000011");
		click(reg, R.id.send_code);
		// The server keeps the code it sent, so the test can wait for it and type it in later.
		waitUntil(() -> MallServer.smsCode("13900000011") != null);
		type(reg, R.id.edit_password, "abc123");
		// A wrong code must be refused first, before the real code from the server is typed.
		type(reg, R.id.edit_code, "12345");
		click(reg, R.id.btn_register);
		waitUntil(() -> "注册失败".equals(ShadowToast.getTextOfLatestToast()));
		type(reg, R.id.edit_code, MallServer.smsCode("13900000011"));
		click(reg, R.id.btn_register);
		waitUntil(() -> reg.isFinishing());
		assertEquals(1, prefs().getInt("Login", 0));
		assertEquals("13900000011", userIndex(prefs().getString("cookie", "")).getPhone());
	}

	@Test
	public void meTabShowsAccountAndLogsOutOnBadCookie() throws Exception {
		String cookie = AppTestSupport.registerAndLogIn("13900000012", "abc123");
		AppTestSupport.topUp(cookie, "30");
		CommParam.MAIN_PAGE = 4;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The Me tab masks the middle four digits of the phone, shows the full phone in phone_no,
		// and shows "30" after the top-up in red_paper_text.
		waitUntil(() -> "139****0012".equals(text(main, R.id.myself_no)));
		assertEquals("13900000012", text(main, R.id.phone_no));
		assertEquals("30", text(main, R.id.red_paper_text));

		// A session cookie the server does not know must reset the log-in flag and bring back the
		// logged-out layout.
		AppTestSupport.saveLogIn("no-such-session");
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitUntil(() -> "获取用户信息失败。请重新登录！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, prefs().getInt("Login", 1));
		assertEquals(View.VISIBLE, again.findViewById(R.id.unland_layout).getVisibility());
	}

	@Test
	public void changeNickname() throws Exception {
		String cookie = AppTestSupport.registerAndLogIn("13900000013", "abc123");
		MyselfDataActivity data = Robolectric.buildActivity(MyselfDataActivity.class).setup().get();
		// Before any change, the name field shows the masked phone.
		waitUntil(() -> "139****0013".equals(text(data, R.id.tex_name)));
		click(data, R.id.name_layout);
		IntentForResult started = shadowOf(data).getNextStartedActivityForResult();
		ChangeNameActivity change = Robolectric.buildActivity(ChangeNameActivity.class, started.intent).setup().get();
		type(change, R.id.editText_name, "新名字");
		click(change, R.id.preserve);
		waitUntil(() -> change.isFinishing());
		// The result is handed back by hand because the two screens were built separately;
		// tex_name must show the new name right after, with no wait.
		shadowOf(data).receiveResult(started.intent, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
		assertEquals("新名字", text(data, R.id.tex_name));
		assertEquals("新名字", userIndex(cookie).getNickname());
	}

	/** The log-in screen no other screen opens logs in too, and saves the session the others read. */
	@Test
	public void olderLogInScreenLogsIn() throws Exception {
		// Myself01Activity uses the same view ids, so logInAsSeedUser works on it unchanged.
		Myself01Activity land = Robolectric.buildActivity(Myself01Activity.class).setup().get();
		logInAsSeedUser(land);
		assertEquals("13800000001", userIndex(prefs().getString("cookie", "")).getPhone());
	}

	/** The gallery's answer is a content Uri whose DATA column gives the picked file. */
	@Test
	public void changeAvatarFromGallery() throws Exception {
		String cookie = AppTestSupport.registerAndLogIn("13900000014", "abc123");
		String before = userIndex(cookie).getFacepic();
		// The picked image is a 300×200 PNG in the cache directory; the cursor answers the content
		// Uri with its path in the DATA column.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Uri uri = Uri.parse("content://gallery.test/images/7");
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
		cursor.setResults(new Object[][] { { file.getPath() } });

		MyselfDataActivity data = Robolectric.buildActivity(MyselfDataActivity.class).setup().get();
		shadowOf(data.getContentResolver()).setCursor(uri, cursor);
		click(data, R.id.myself_icon);
		IntentForResult pick = shadowOf(data).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(data).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
		assertFalse(prefs().contains("user_phone")); // the pick is no phone change
		// FACE_IMG is set asynchronously, so the test polls for it.
		waitUntil(() -> CommParam.FACE_IMG != null);
		ImageView icon = (ImageView) data.findViewById(R.id.myself_icon);
		assertSame(CommParam.FACE_IMG, ((BitmapDrawable) icon.getDrawable()).getBitmap());
		// The bitmap the screen keeps must be 200 wide, not the file's 300, and the server's
		// facepic must change.
		assertEquals(200, CommParam.FACE_IMG.getWidth());
		assertNotEquals(before, userIndex(cookie).getFacepic());
	}

	@Test
	public void logOut() throws Exception {
		String cookie = AppTestSupport.registerAndLogIn("13900000015", "abc123");
		MyselfDataActivity data = Robolectric.buildActivity(MyselfDataActivity.class).setup().get();
		click(data, R.id.button_landout);
		waitUntil(() -> data.isFinishing());
		assertEquals("账号已退出", ShadowToast.getTextOfLatestToast());
		assertEquals(0, prefs().getInt("Login", 1));
		// Defaults of 1 and "x" make a missing key fail these checks, so log-out must write 0 and
		// an empty cookie.
		assertEquals("", prefs().getString("cookie", "x"));
		// The old cookie must no longer give an account with a phone.
		assertEquals("", userIndex(cookie).getPhone());
	}

	/** A seed user's phone and password on either log-in screen, then 登录, until the screen closes. */
	private static void logInAsSeedUser(Activity land) throws Exception {
		// Both log-in screens use these ids, and these are the seed user's phone and password.
		type(land, R.id.edit_phone, "13800000001");
		type(land, R.id.edit_password, "123456");
		click(land, R.id.button_land);
		waitUntil(() -> land.isFinishing());
	}

	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	private static void click(Activity activity, int id) {
		// performClick returns true only when a click listener ran, so a view with no listener
		// fails the test.
		assertTrue(activity.findViewById(id).performClick());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
