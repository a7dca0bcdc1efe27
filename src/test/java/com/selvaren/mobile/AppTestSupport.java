package com.selvaren.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.entity.PayInfoEntity;
import com.selvaren.mobile.entity.UserEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.PayAcynService;
import com.selvaren.mobile.services.UserAcynService;

import java.time.Duration;
import java.util.concurrent.Callable;

import mallserver.MallServer;

/**
 * Shared steps of the job tests: the mall server stand-in on this machine, the app's background
 * tasks run to their end, and a new user made through the app's own register services.
 */
public class AppTestSupport {

	/**
	 * Starts the server stand-in with its seed data, and clears what the app keeps in memory.
	 * Frames are drawn only as the clock moves (the home page repaints every 10 ms for ever).
	 */
	public static void freshServer() {
		ShadowChoreographer.setPaused(true);
		MallServer.start();
		MallServer.reset();
		CommParam.MAIN_PAGE = 0;
		CommParam.CART_NO = 0;
		CommParam.CART_LIST.clear();
		CommParam.ADD_EDIT = false;
		CommParam.COMM_TYPE = "";
		CommParam.payList.clear();
	}

	/** Runs the main looper, 20 ms at a time, until the condition holds, while background tasks finish. */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached in time");
			}
			Thread.sleep(20);
		}
	}

	/** Result string of an entity's service call, as the listener gets it. */
	public static class Result implements OnAsyncCompletionListener {
		public volatile Object value;
		public volatile boolean done;

		@Override
		public void onPostExecute(Object obj) {
			value = obj;
			done = true;
		}

		@Override
		public void onExecuteError(Object obj) {
			done = true;
		}

		@Override
		public void onProgressUpdate(Object obj) {
		}

		public Object await() throws Exception {
			waitUntil(() -> done);
			return value;
		}
	}

	/**
	 * Registers a new user with the SMS code the server sent, and saves the log-in as the app
	 * does. Returns the cookie.
	 */
	public static String registerAndLogIn(String phone, String password) throws Exception {
		UserEntity user = new UserEntity();
		Result result = new Result();
		user.setListener(result);
		user.setPhone(phone);
		new UserAcynService(user, 6).execute();
		result.await();
		result.done = false;
		user.setCodemsg(MallServer.smsCode(phone));
		user.setPassword(password);
		new UserAcynService(user, 7).execute();
		if (!"reg".equals(result.await())) {
			throw new AssertionError("register failed");
		}
		saveLogIn(user.getCookie());
		return user.getCookie();
	}

	/** What the log-in screen keeps once a log-in succeeds. */
	public static void saveLogIn(String cookie) {
		CommParam.COOKIE = cookie;
		prefs().edit().putInt("Login", 1).putString("cookie", cookie).commit();
	}

	public static SharedPreferences prefs() {
		Context context = RuntimeEnvironment.getApplication();
		return context.getSharedPreferences("taobaoData", 0);
	}

	/** Tops up the balance with a recharge order and its signed callback, as a paid payment ends. */
	public static void topUp(String cookie, String cost) throws Exception {
		PayInfoEntity pay = new PayInfoEntity();
		Result result = new Result();
		pay.setListener(result);
		pay.setCookie(cookie);
		pay.setCost(cost);
		new PayAcynService(pay).execute("getorder");
		result.await();
		result.done = false;
		new PayAcynService(pay).execute("pay");
		result.await();
	}
}
