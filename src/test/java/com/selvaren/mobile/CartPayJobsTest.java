/*
 * Robolectric tests that drive the cart, balance payment, recharge and recharge-history screens
 * against the mall server, which is reset before each test. Each test registers a new phone
 * number, builds activities with an intent or from CommParam state, clicks their views, and polls
 * with waitUntil because the screens load their data on background tasks. Screens share state
 * through the static CommParam fields MAIN_PAGE and CART_NO. One test replaces the static
 * HtPay.payer, so each test instance keeps the payer it found and puts it back afterwards.
 */
package com.selvaren.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bjhtpaysdk.HtPay;
import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.entity.PayInfoEntity;
import com.selvaren.mobile.entity.RechargeEntity;
import com.selvaren.mobile.entity.ShopBuyEntity;
import com.selvaren.mobile.entity.ShopCartEntity;
import com.selvaren.mobile.services.PayAcynService;
import com.selvaren.mobile.yyxigou.GoodsDetailsActivity;
import com.selvaren.mobile.yyxigou.GoodsPayActivity;
import com.selvaren.mobile.yyxigou.MainActivity;
import com.selvaren.mobile.yyxigou.MyselfRechargeActivity;
import com.selvaren.mobile.yyxigou.MyselfRechargeListActivity;
import com.selvaren.mobile.yyxigou.MyselfShopRecordActivity;
import com.selvaren.mobile.yyxigou.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mallserver.MallServer;

/** The cart, paying it from the balance, recharging and the recharge history. */
@RunWith(RobolectricTestRunner.class)
public class CartPayJobsTest {

	/**
	 * Read when the test instance is created, before any test body replaces HtPay.payer; JUnit
	 * builds a new instance for each test method.
	 */
	private final HtPay realPayer = HtPay.payer;

	@Before
	public void setUp() {
		// Runs before every test so balances, carts and orders left by one test are not read by
		// another.
		AppTestSupport.freshServer();
	}

	@After
	public void tearDown() {
		// Runs even when a test fails, so a replaced payer never leaks into later tests through
		// the static field.
		HtPay.payer = realPayer;
	}

	/** Goods added on the details screen are in the cart; steppers move the total up to limit_self; delete. */
	@Test
	public void cartListsAddedGoodsStepsTotalAndDeletesRow() throws Exception {
		AppTestSupport.registerAndLogIn("13900002601", "123456");
		Intent details = new Intent().putExtra("goodsid", "12").putExtra("qishu", "");
		GoodsDetailsActivity goods = Robolectric.buildActivity(GoodsDetailsActivity.class, details).setup().get();
		View joinLayout = goods.findViewById(R.id.join_cart_layout);
		// The join layout becomes visible once the goods details have loaded; clicking join_cart
		// before that point would race the load.
		AppTestSupport.waitUntil(() -> joinLayout.getVisibility() == View.VISIBLE);
		goods.findViewById(R.id.join_cart).performClick();
		AppTestSupport.waitUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));

		// Set before MainActivity is built so it opens on the cart tab; the second test shows that
		// 立即参与 sets this same value.
		CommParam.MAIN_PAGE = 3;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) main.findViewById(R.id.cart_list);
		// The cart loads asynchronously, and the single row is the goods just added.
		AppTestSupport.waitUntil(() -> list.getChildCount() == 1);
		ShopCartEntity row = (ShopCartEntity) list.getAdapter().getItem(0);
		assertEquals("12", row.getGoodsid());
		// limit_self of 3 is the ceiling the steppers below run into.
		assertEquals(3, row.getLimit_self());
		assertEquals("1", main.badgeView.getText().toString());
		assertEquals(View.VISIBLE, main.badgeView.getVisibility());

		TextView total = (TextView) main.findViewById(R.id.shopping_no);
		// Checking the row adds one share at 1.00 to the total.
		list.getChildAt(0).findViewById(R.id.checked).performClick();
		assertEquals("1.00", total.getText().toString());
		// Each + click raises the count by one share; the wait checks both the total and the row's
		// count, which is the total's first digit (for example "2.00" gives "2").
		for (String expected : new String[] { "2.00", "3.00" }) {
			list.getChildAt(0).findViewById(R.id.text_jia).performClick();
			AppTestSupport.waitUntil(() -> expected.equals(total.getText().toString())
					&& ((TextView) list.getChildAt(0).findViewById(R.id.text_nb)).getText().toString()
							.equals(expected.substring(0, 1)));
		}
		// A fourth share would exceed limit_self 3, so a toast refuses it and the total stays at
		// 3.00.
		list.getChildAt(0).findViewById(R.id.text_jia).performClick();
		assertEquals("购买数量不可超过可够数量", ShadowToast.getTextOfLatestToast());
		assertEquals("3.00", total.getText().toString());
		// The minus step is checked without a wait, so the total is expected to change on the
		// click itself.
		list.getChildAt(0).findViewById(R.id.tex_jian).performClick();
		assertEquals("2.00", total.getText().toString());

		// Deleting the checked row empties the cart, which shows the empty view, sets CART_NO to 0
		// and hides the badge.
		main.findViewById(R.id.button_del).performClick();
		AppTestSupport.waitUntil(() -> list.getAdapter().getCount() == 0);
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_empty).getVisibility());
		assertEquals(0, CommParam.CART_NO);
		assertEquals(View.INVISIBLE, main.badgeView.getVisibility());
	}

	/** Short balance offers 去充值; once topped up, 确认支付 takes the balance and the shopping record lists the shares. */
	@Test
	public void payFromBalanceOrGoRecharge() throws Exception {
		// The cookie is kept so the test can top up and read the balance without going through the
		// screens.
		String cookie = AppTestSupport.registerAndLogIn("13900002701", "123456");
		Intent details = new Intent().putExtra("goodsid", "11").putExtra("qishu", "");
		GoodsDetailsActivity goods = Robolectric.buildActivity(GoodsDetailsActivity.class, details).setup().get();
		View joinLayout = goods.findViewById(R.id.join_cart_layout);
		AppTestSupport.waitUntil(() -> joinLayout.getVisibility() == View.VISIBLE);
		goods.findViewById(R.id.partake).performClick(); // 立即参与 adds it and returns to the cart tab
		AppTestSupport.waitUntil(() -> goods.isFinishing());
		assertEquals(3, CommParam.MAIN_PAGE);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) main.findViewById(R.id.cart_list);
		AppTestSupport.waitUntil(() -> list.getChildCount() == 1);
		// Checks the row and steps it to 2 shares before paying.
		list.getChildAt(0).findViewById(R.id.checked).performClick();
		list.getChildAt(0).findViewById(R.id.text_jia).performClick();
		main.findViewById(R.id.button_pay).performClick();
		Intent toPay = shadowOf(main).getNextStartedActivity();
		String rowId = ((ShopCartEntity) list.getAdapter().getItem(0)).getId();
		// payData has the form "cartRowId:shares", and payNo is the total due: 2 shares at 1.00
		// gives 2.0.
		assertEquals(rowId + ":2", toPay.getStringExtra("payData"));
		assertEquals(2.0, toPay.getDoubleExtra("payNo", 0), 0.001);

		// The controller is kept so pause and resume can stand in for coming back to this screen.
		ActivityController<GoodsPayActivity> payScreen = Robolectric.buildActivity(GoodsPayActivity.class, toPay).setup();
		GoodsPayActivity pay = payScreen.get();
		TextView button = (TextView) pay.findViewById(R.id.button_recharge);
		// The new user's balance is 0, below the 2.00 due, so the button offers 去充值 and the
		// tv_tishi notice is shown.
		AppTestSupport.waitUntil(() -> "去充值".equals(button.getText().toString()));
		assertEquals(View.VISIBLE, pay.findViewById(R.id.tv_tishi).getVisibility());
		button.performClick();
		assertEquals(MyselfRechargeActivity.class.getName(),
				shadowOf(pay).getNextStartedActivity().getComponent().getClassName());

		// Back from recharging with the network down: the balance could not be read, and it says so.
		MallServer.outage(true);
		// Resuming reads the balance again; with the outage on, that read fails and the loading
		// dialog must not stay open.
		payScreen.pause().resume();
		AppTestSupport.waitUntil(() -> "获取余额失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		MallServer.outage(false);

		// After a top-up of 5, which covers the 2.00 due, the next resume turns the button into
		// 确认支付.
		AppTestSupport.topUp(cookie, "5");
		payScreen.pause().resume();
		AppTestSupport.waitUntil(() -> "确认支付".equals(button.getText().toString()));
		assertEquals(1, ((ListView) pay.findViewById(R.id.listView1)).getAdapter().getCount());
		button.performClick();
		AppTestSupport.waitUntil(() -> pay.isFinishing());
		assertEquals("购买成功，共参与2人次", ShadowToast.getTextOfLatestToast());
		assertEquals(MyselfShopRecordActivity.class.getName(),
				shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
		// 5 topped up minus the 2 paid leaves 3.
		assertEquals(3.0, AppTestSupport.userIndex(cookie).getBalanceNo(), 0.001);
		assertEquals(0, CommParam.CART_NO); // the badge no longer counts the bought goods

		// The record screen lists the purchase as goods 11 with num "2".
		Activity record = Robolectric.buildActivity(MyselfShopRecordActivity.class).setup().get();
		AppTestSupport.waitUntil(() -> {
			ListView all = (ListView) record.findViewById(R.id.unsuccess_list);
			return all != null && all.getAdapter() != null && all.getAdapter().getCount() == 1;
		});
		ShopBuyEntity bought = (ShopBuyEntity) ((ListView) record.findViewById(R.id.unsuccess_list)).getAdapter().getItem(0);
		assertEquals("11", bought.getGoodsid());
		assertEquals("2", bought.getNum());
	}

	/** The billing stand-in answers unpaid and the screen says so; answering paid, the balance grows. */
	@Test
	public void rechargeEndsUnpaidOrGrowsBalanceWhenPaid() throws Exception {
		AppTestSupport.registerAndLogIn("13900002801", "123456");
		MyselfRechargeActivity screen = Robolectric.buildActivity(MyselfRechargeActivity.class).setup().get();
		TextView result = (TextView) screen.findViewById(R.id.tv_result);
		EditText amount = (EditText) screen.findViewById(R.id.et_money);
		amount.setText("10");
		// The payer in place at this point reports the order as unpaid, and that result shows in
		// both tv_result and a toast.
		screen.findViewById(R.id.button_recharge).performClick();
		AppTestSupport.waitUntil(() -> "支付未完成".equals(result.getText().toString()));
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());

		// Reports success for whatever order code it receives; tearDown restores the previous
		// payer.
		HtPay.payer = new HtPay() {
			@Override
			public void pay(Activity activity, String orderCode, String cost, PayCallback callback) {
				callback.onPayResult(true, orderCode);
			}
		};
		amount.setText("50");
		screen.findViewById(R.id.button_recharge).performClick();
		AppTestSupport.waitUntil(() -> "充值成功".equals(result.getText().toString()));
		// The balance is 50 and not 60, because the order for 10 was never paid.
		assertEquals("余额:￥50", ((TextView) screen.findViewById(R.id.tv_balance)).getText().toString());
	}

	/** The history lists unpaid orders as 支付未完成 and paid ones as paid, also on a reused row. */
	@Test
	public void rechargeHistoryMarksUnpaidOrders() throws Exception {
		String cookie = AppTestSupport.registerAndLogIn("13900002901", "123456");
		// Creates an order for 10 through "getorder" and never pays it, so the history holds one
		// unpaid and one paid entry.
		PayInfoEntity order = new PayInfoEntity();
		AppTestSupport.Result made = new AppTestSupport.Result();
		order.setListener(made);
		order.setCookie(cookie);
		order.setCost("10");
		new PayAcynService(order).execute("getorder");
		// Blocks until the service reports back through the listener, so the order code is set
		// before it is asserted.
		made.await();
		AppTestSupport.topUp(cookie, "20");

		MyselfRechargeListActivity screen = Robolectric.buildActivity(MyselfRechargeListActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.recharge_list);
		AppTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// Item 0 is the later top-up of 20, so the newer entry is listed before the older unpaid
		// order.
		assertEquals("20", ((RechargeEntity) list.getAdapter().getItem(0)).getCost());
		View unpaid = list.getAdapter().getView(1, null, list);
		assertEquals("订单号:" + order.getOrder_code(), text(unpaid, R.id.order_code));
		assertEquals("￥10", text(unpaid, R.id.pay_count));
		assertEquals("支付未完成", text(unpaid, R.id.pay_succ));
		// Passing the unpaid row back in as the convertView checks that pay_succ is rewritten
		// rather than left at 支付未完成.
		View paid = list.getAdapter().getView(0, unpaid, list);
		assertEquals("支付成功", text(paid, R.id.pay_succ));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
