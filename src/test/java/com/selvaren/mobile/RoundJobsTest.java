/*
 * Drives GoodsDetailsActivity under Robolectric and follows its buttons into the screens they
 * start. details builds the screen from a goodsid/qishu intent and waits until the round title has
 * loaded. follow clicks a view, checks which activity the click started, and builds that activity
 * from the same intent. The tests read the static CommParam.MAIN_PAGE and CommParam.CART_NO, and
 * they switch MallServer.outage on and off around one click to make a request fail. Because of
 * that shared state, every test starts from freshServer and the countdown property is cleared
 * afterwards.
 */
package com.selvaren.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.entity.ChanYuEntity;
import com.selvaren.mobile.entity.PeriodsEntity;
import com.selvaren.mobile.entity.PeriodsShowEntity;
import com.selvaren.mobile.yyxigou.Goods01Activity;
import com.selvaren.mobile.yyxigou.GoodsDetailsActivity;
import com.selvaren.mobile.yyxigou.GoodsImgsActivity;
import com.selvaren.mobile.yyxigou.GoodsJoinListActivity;
import com.selvaren.mobile.yyxigou.GoodsPastResultActivity;
import com.selvaren.mobile.yyxigou.GoodsSeeNumberActivity;
import com.selvaren.mobile.yyxigou.GoodsShareActivity;
import com.selvaren.mobile.yyxigou.GoodsShowListActivity;
import com.selvaren.mobile.yyxigou.MainActivity;
import com.selvaren.mobile.yyxigou.MainShowActivity;
import com.selvaren.mobile.yyxigou.R;
import com.selvaren.mobile.yyxigou.wxapi.WXEntryActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import mallserver.MallServer;

/** A round's details, its sub-screens, adding to the cart and joining now. */
@RunWith(RobolectricTestRunner.class)
public class RoundJobsTest {

	@Before
	public void setUp() {
		// Runs before every test, so each one starts from the server state freshServer sets up
		// rather than whatever an earlier test left behind.
		AppTestSupport.freshServer();
	}

	@After
	public void tearDown() {
		// Only the filled-round test sets mall.countdown; clearing it here keeps it from reaching
		// later tests even when that test fails midway.
		System.clearProperty("mall.countdown");
	}

	/** Goods 11 is the cheap round: seed rounds 1 and 2 are drawn, round 3 is open. */
	private static GoodsDetailsActivity details(String qishu) throws Exception {
		// An empty qishu is how these tests ask for the round that is open, so details("") lands
		// on round 3 of goods 11.
		return details("11", qishu);
	}

	private static GoodsDetailsActivity details(String goodsid, String qishu) throws Exception {
		// Both values travel as string extras, and the round number is a string as well, so "3"
		// rather than 3.
		Intent intent = new Intent().putExtra("goodsid", goodsid).putExtra("qishu", qishu);
		GoodsDetailsActivity goods = Robolectric.buildActivity(GoodsDetailsActivity.class, intent).setup().get();
		// The round loads asynchronously, so this returns only once goods_no carries the round
		// prefix; reading the counts any earlier could see the fields before the server's answer
		// is shown.
		AppTestSupport.waitUntil(() -> text(goods, R.id.goods_no).startsWith("（第"));
		return goods;
	}

	/** Clicks a view of the screen and starts the screen it asks for. */
	private static <T extends Activity> T follow(Activity from, int viewId, Class<T> type) {
		from.findViewById(viewId).performClick();
		// getNextStartedActivity hands back the intent the click recorded, or null when the click
		// started nothing; in that case next.getComponent() throws instead of the assertion
		// failing.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		// The new screen is built from the very intent the click produced, so extras such as
		// goodsid reach it just as they would on a device.
		return Robolectric.buildActivity(type, next).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** A round in progress: counts, cart buttons, add (badge counts goods once; a failed add says so), join now opens the cart tab. */
	@Test
	public void openRoundAddsToCartAndJoinsNow() throws Exception {
		// The logged-out click only shows a toast, and at this point MAIN_PAGE is expected to be
		// 4, the index of tab_myself in ShellJobsTest's TABS order.
		GoodsDetailsActivity loggedOut = details("");
		loggedOut.findViewById(R.id.join_cart).performClick();
		assertEquals("请登录账号", ShadowToast.getTextOfLatestToast());
		assertEquals(4, CommParam.MAIN_PAGE);

		AppTestSupport.registerAndLogIn("13900001601", "123456");
		GoodsDetailsActivity goods = details("");
		// Round 3 of goods 11 needs 5 shares and none are sold yet, so the residue equals the
		// total: 5 − 0 = 5.
		assertEquals("（第3期）小米充电宝 10000mAh（5人次小包场）", text(goods, R.id.goods_no));
		assertEquals("进行中", text(goods, R.id.tv_ac_title));
		assertEquals("5", text(goods, R.id.all_need_no));
		assertEquals("99", text(goods, R.id.value_no));
		assertEquals("0", text(goods, R.id.already_buy_nb));
		assertEquals("5", text(goods, R.id.residue_no));
		assertEquals(View.VISIBLE, goods.findViewById(R.id.join_cart_layout).getVisibility());
		// rv_daojishi stays hidden while the round is open; the filled-round test sees it visible
		// while the round waits for its draw.
		assertEquals(View.GONE, goods.findViewById(R.id.rv_daojishi).getVisibility());

		// The same goods is added twice. The toast is reset before each click so the second wait
		// cannot pass on the first toast, and CART_NO ends at 1, not 2.
		for (int i = 0; i < 2; i++) {
			ShadowToast.reset();
			goods.findViewById(R.id.join_cart).performClick();
			AppTestSupport.waitUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		}
		assertEquals(1, CommParam.CART_NO);
		// The outage makes only the next add fail and is switched off again before the partake
		// click.
		MallServer.outage(true);
		goods.findViewById(R.id.join_cart).performClick();
		AppTestSupport.waitUntil(() -> "添加购物车失败".equals(ShadowToast.getTextOfLatestToast()));
		MallServer.outage(false);
		goods.findViewById(R.id.partake).performClick();
		// partake finishes the details screen and sets MAIN_PAGE to 3, the cart's index in TABS; a
		// MainActivity built afterwards shows badge 1 from the shared CART_NO.
		AppTestSupport.waitUntil(() -> goods.isFinishing());
		assertEquals("打开购物车", ShadowToast.getTextOfLatestToast());
		assertEquals(3, CommParam.MAIN_PAGE);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("1", main.badgeView.getText().toString());
	}

	/** A filled round counts down, shows the drawn code (one of mine), then the newest round. */
	@Test
	public void filledRoundCountsDownShowsWinningCodeAndMyNumbers() throws Exception {
		String cookie = AppTestSupport.registerAndLogIn("13900001602", "123456");
		// Topping up 5 and buying "11:5" takes all 5 shares of round 3, which fills it.
		AppTestSupport.topUp(cookie, "5");
		AppTestSupport.meTab();

		// Set before the buy so it is already in place when the purchase fills the round; tearDown
		// clears it.
		System.setProperty("mall.countdown", "3");
		AppTestSupport.buy(cookie, "11:5");

		// details("3") opens the filled round explicitly, because the empty qishu would now point
		// at a different round.
		GoodsDetailsActivity goods = details("3");
		assertEquals("等待揭晓", text(goods, R.id.tv_ac_title));
		assertEquals("5", text(goods, R.id.already_buy_nb));
		assertEquals(View.VISIBLE, goods.findViewById(R.id.rv_daojishi).getVisibility());
		// The two waits run in order: first time_text shows the countdown, then the title switches
		// once the draw is done, and from then on time_text holds the winning code.
		AppTestSupport.waitUntil(() -> text(goods, R.id.time_text).contains("秒"));
		AppTestSupport.waitUntil(() -> "往期揭晓".equals(text(goods, R.id.tv_ac_title)));
		assertEquals("中奖号码:", text(goods, R.id.revealed_times));
		String code = text(goods, R.id.time_text);

		GoodsSeeNumberActivity numbers = follow(goods, R.id.see_nb, GoodsSeeNumberActivity.class);
		AppTestSupport.waitUntil(() -> !text(numbers, R.id.tv_mynumber).isEmpty());
		// The single buyer's five shares carry codes 10000001 to 10000005, each followed by a
		// comma, so the winning code has to be one of them.
		assertEquals("10000001,10000002,10000003,10000004,10000005,", text(numbers, R.id.tv_mynumber));
		assertTrue(code, text(numbers, R.id.tv_mynumber).contains(code + ","));

		// On a drawn round, partake starts a new GoodsDetailsActivity and finishes this one; the
		// new screen shows round 4, the round after the filled round 3.
		GoodsDetailsActivity newest = follow(goods, R.id.partake, GoodsDetailsActivity.class);
		assertTrue(goods.isFinishing());
		AppTestSupport.waitUntil(() -> text(newest, R.id.goods_no).startsWith("（第4期）"));
		assertEquals("进行中", text(newest, R.id.tv_ac_title));
	}

	/** A page of my numbers more than fills the screen; scrolled to its bottom, the next page is added. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // text laid out in real lines
	public void myNumbersLoadTheirNextPageAtTheBottom() throws Exception {
		String cookie = AppTestSupport.registerAndLogIn("13900001604", "123456");
		AppTestSupport.topUp(cookie, "123");
		// 123 shares of goods 1: after the first page the text must end with 10000220, and after
		// scrolling it must hold all 123 codes, ending with 10000243.
		AppTestSupport.buy(cookie, "1:123");
		AppTestSupport.meTab();
		GoodsSeeNumberActivity numbers = follow(details("1", ""), R.id.see_nb, GoodsSeeNumberActivity.class);
		AppTestSupport.waitUntil(() -> !text(numbers, R.id.tv_mynumber).isEmpty());
		ScrollView scroll = (ScrollView) numbers.findViewById(R.id.bsc_number);
		// canScrollVertically(1) turns true only once the first page's text overflows downward,
		// which also ensures layout has run before the scroll.
		AppTestSupport.waitUntil(() -> scroll.canScrollVertically(1));
		assertTrue(text(numbers, R.id.tv_mynumber).endsWith(",10000220,"));
		// Scrolling by the child's full height reaches the very bottom, where the screen is
		// expected to fetch the next page and append it.
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
		// split drops the trailing empty string, so 123 codes that each end in a comma give a
		// length of exactly 123.
		AppTestSupport.waitUntil(() -> text(numbers, R.id.tv_mynumber).split(",").length == 123);
		// The second page has to follow 10000220 directly, with no gap and no repeat at the join.
		assertTrue(text(numbers, R.id.tv_mynumber).contains(",10000220,10000221,"));
		assertTrue(text(numbers, R.id.tv_mynumber).endsWith(",10000243,"));
	}

	/** The description page loads Goods/show for the goods. */
	@Test
	public void descriptionLoadsGoodsShowPage() throws Exception {
		GoodsImgsActivity page = follow(details(""), R.id.text_img_layout, GoodsImgsActivity.class);
		WebView web = (WebView) page.findViewById(R.id.web_imgs);
		// The URL carries id=11, the goodsid the details screen was opened with; follow passed it
		// on through the intent.
		assertEquals("http://shop.example/api.php?c=Goods&a=show&id=11", shadowOf(web).getLastLoadedUrl());
	}

	/** Past winners of the goods: round, winner, shares and code. */
	@Test
	public void pastWinnersListDrawnRounds() throws Exception {
		GoodsPastResultActivity past = follow(details(""), R.id.past_won_layout, GoodsPastResultActivity.class);
		ListView list = (ListView) past.findViewById(R.id.past_list);
		// Waits for both drawn rounds, 1 and 2, to be laid out as rows; their order is not
		// assumed, so the loop finds round 2 by its qishu.
		AppTestSupport.waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 2);
		PeriodsEntity second = null;
		for (int i = 0; i < 2; i++)
			if ("2".equals(((PeriodsEntity) list.getAdapter().getItem(i)).getQishu()))
				second = (PeriodsEntity) list.getAdapter().getItem(i);
		assertEquals("阿强", second.getNickname());
		assertEquals("5", second.getCanyushu());
		// Round 2's only buyer holds five codes, so the drawn code is expected to be one of
		// 10000001 to 10000005.
		assertTrue(second.getWinningcode().matches("1000000[1-5]"));
		// Picks the row at the same position as the round-2 item in the adapter, whichever of the
		// two that is.
		View row = list.getChildAt(list.getAdapter().getItem(0) == second ? 0 : 1);
		assertEquals("(第2期)", ((TextView) row.findViewById(R.id.qi_count)).getText().toString());
		assertEquals("阿强", ((TextView) row.findViewById(R.id.wonner_name)).getText().toString());
	}

	/** Who joined the round shown: name and shares. */
	@Test
	public void joinListShowsBuyersOfTheRound() throws Exception {
		// Drawn round 2 has one buyer with 5 shares, so exactly one row is expected.
		GoodsJoinListActivity join = follow(details("2"), R.id.join_list_layout, GoodsJoinListActivity.class);
		ListView list = (ListView) join.findViewById(R.id.join_list);
		AppTestSupport.waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 1);
		ChanYuEntity buyer = (ChanYuEntity) list.getAdapter().getItem(0);
		assertEquals("2", buyer.getQishu());
		assertEquals("阿强", ((TextView) list.getChildAt(0).findViewById(R.id.text_name)).getText().toString());
		assertEquals("5", ((TextView) list.getChildAt(0).findViewById(R.id.text_count)).getText().toString());
	}

	/** Users' shows, from the details screen and from the home button. */
	@Test
	public void showsListedOnBothScreens() throws Exception {
		GoodsShowListActivity fromGoods = follow(details(""), R.id.show_list_layout, GoodsShowListActivity.class);
		ListView list = (ListView) fromGoods.findViewById(R.id.show_shopping_list);
		// The goods' own list is expected to hold exactly 4 shows. The home list must hold more
		// than 4 and may include other item types, so it checks instanceof before casting.
		AppTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		assertEquals("小包场中奖", ((PeriodsShowEntity) list.getAdapter().getItem(0)).getTitle());

		MainShowActivity fromHome = Robolectric.buildActivity(MainShowActivity.class).setup().get();
		ListView homeList = (ListView) fromHome.findViewById(R.id.show_shopping_list);
		AppTestSupport.waitUntil(() -> homeList.getAdapter() != null && homeList.getAdapter().getCount() > 4);
		boolean found = false;
		for (int i = 0; i < homeList.getAdapter().getCount(); i++)
			found |= homeList.getAdapter().getItem(i) instanceof PeriodsShowEntity
					&& "小包场中奖".equals(((PeriodsShowEntity) homeList.getAdapter().getItem(i)).getTitle());
		assertTrue(found);
	}

	/** 微信好友 and 朋友圈 each hand the share link to the WeChat client with their own scene; its answer closes. */
	@Test
	public void shareReachesWeChatWithEachScene() throws Exception {
		GoodsShareActivity share = follow(details(""), R.id.share_img, GoodsShareActivity.class);
		// Each share click is expected to print one line; the previous stream is restored in
		// finally so that a failing click does not leave System.out redirected.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			share.findViewById(R.id.weixin_img).performClick();
			share.findViewById(R.id.weixin_img2).performClick();
		} finally {
			System.setOut(out);
		}
		String[] shares = printed.toString("UTF-8").trim().split("\n");
		assertEquals(2, shares.length);
		for (int scene = 0; scene < 2; scene++) {
			assertTrue(shares[scene], shares[scene].startsWith("WeChat share: scene " + scene + ", title 爱疯你就来, "
					+ "description 好玩，开心，just do it, link http://www.pgyer.com/dzCQ, thumb "));
			// The line must not end in "thumb none", so a thumbnail is expected with each share.
			assertFalse(shares[scene].endsWith("thumb none"));
			// Each share also starts WXEntryActivity with the client's answer, and building that
			// activity from this intent must leave it finishing.
			Intent answer = shadowOf(share).getNextStartedActivity();
			assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
		}
	}

	/** The limited zone's cart image adds and shows the server's code:msg, or that it failed; its cart text joins now. */
	@Test
	public void limitedZoneAddsToCartWithServerMessage() throws Exception {
		AppTestSupport.registerAndLogIn("13900001603", "123456");
		// The zone's grid fills from the server; the cart image in the first cell adds the goods,
		// and its toast is the server's code and message joined by a colon.
		Goods01Activity zone = Robolectric.buildActivity(Goods01Activity.class).setup().get();
		GridView grid = (GridView) zone.findViewById(R.id.goods_grid);
		AppTestSupport.waitUntil(() -> grid.getChildCount() > 0);
		grid.getChildAt(0).findViewById(R.id.iv_btn_cart).performClick();
		AppTestSupport.waitUntil(() -> "1:添加成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, CommParam.CART_NO);
		MallServer.outage(true);
		grid.getChildAt(0).findViewById(R.id.iv_btn_cart).performClick();
		AppTestSupport.waitUntil(() -> "添加购物车失败".equals(ShadowToast.getTextOfLatestToast()));
		MallServer.outage(false);
		// The cart text in the same cell joins now: the zone finishes, MAIN_PAGE moves to the cart
		// tab (3), and CART_NO is still 1.
		grid.getChildAt(0).findViewById(R.id.tv_btn_cart).performClick();
		AppTestSupport.waitUntil(() -> zone.isFinishing());
		assertEquals(3, CommParam.MAIN_PAGE);
		assertEquals(1, CommParam.CART_NO);
	}
}
