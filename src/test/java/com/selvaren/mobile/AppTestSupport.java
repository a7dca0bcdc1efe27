package com.selvaren.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.entity.AddCartEntity;
import com.selvaren.mobile.entity.PayInfoEntity;
import com.selvaren.mobile.entity.ShopCartEntity;
import com.selvaren.mobile.entity.ShopCartListEntity;
import com.selvaren.mobile.entity.UserEntity;
import com.selvaren.mobile.entity.UserListEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.PayAcynService;
import com.selvaren.mobile.services.PeriodsAcynService;
import com.selvaren.mobile.services.UserAcynService;
import com.selvaren.mobile.yyxigou.MainActivity;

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

	/** MainActivity on the Me tab, once its User/index has saved the uid that other screens send. */
	public static MainActivity meTab() throws Exception {
		CommParam.MAIN_PAGE = 4;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitUntil(() -> !prefs().getString("uid", "").isEmpty());
		return main;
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

	/** User/index for a cookie, as the Me tab asks it. */
	public static UserEntity userIndex(String cookie) throws Exception {
		UserListEntity list = new UserListEntity();
		Result result = new Result();
		list.setListener(result);
		list.setCookie(cookie);
		new UserAcynService(list, 4).execute();
		result.await();
		return list.getUser();
	}

	/** ShopCart/index for a cookie, as the cart tab lists it. */
	public static ShopCartListEntity cart(String cookie) throws Exception {
		ShopCartListEntity cart = new ShopCartListEntity();
		Result result = new Result();
		cart.setListener(result);
		cart.setCookie(cookie);
		new PeriodsAcynService(cart, 3).execute();
		result.await();
		return cart;
	}

	/**
	 * Buys "goodsId:shares" items from the balance as a user does: each goods added to the cart,
	 * then the cart rows paid. A round that fills is drawn mall.countdown seconds later.
	 */
	public static void buy(String cookie, String... items) throws Exception {
		for (String item : items) {
			AddCartEntity add = new AddCartEntity();
			Result added = new Result();
			add.setListener(added);
			add.setCookie(cookie);
			add.setId(item.split(":")[0]);
			new UserAcynService(add, 3).execute();
			if (!"addjoin".equals(added.await())) {
				throw new AssertionError("add to cart failed");
			}
		}
		String data = "";
		for (ShopCartEntity row : cart(cookie).getShopCart())
			for (String item : items)
				if (item.startsWith(row.getGoodsid() + ":"))
					data += (data.isEmpty() ? "" : ",") + row.getId() + ":" + item.split(":")[1];
		ShopCartEntity pay = new ShopCartEntity();
		Result paid = new Result();
		pay.setListener(paid);
		pay.setCookie(cookie);
		pay.setId(data);
		new PeriodsAcynService(pay, 8).execute();
		if (!"buy".equals(paid.await())) {
			throw new AssertionError("buy failed: " + pay.getMsg());
		}
	}
}
