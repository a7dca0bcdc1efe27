/*
 * Drives the app's browsing screens under Robolectric against MallServer, each test starting from
 * the seed data that setUp restores. A test builds an activity or hosts a fragment, then uses
 * AppTestSupport.waitUntil to move the main looper until adapters fill. The private steps at the
 * end then tap, scroll, drag or press Enter, and the test checks started intents, toasts, dialogs
 * and adapter rows. MallServer.outage turns on the failure paths, and the catalogue test points
 * the stubs.dir property at a generated seed, restoring it in finally. Repaint checks count
 * DataSetObserver changes while idleFor moves the paused frame clock.
 */
package com.selvaren.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.customview.ExpandableLayout;
import com.selvaren.mobile.entity.GoodsEntity;
import com.selvaren.mobile.entity.PeriodsShowEntity;
import com.selvaren.mobile.entity.ShopCartEntity;
import com.selvaren.mobile.entity.TheNewestEntity;
import com.selvaren.mobile.tools.AutoListView;
import com.selvaren.mobile.yyxigou.ClassifyFragment;
import com.selvaren.mobile.yyxigou.Goods01Activity;
import com.selvaren.mobile.yyxigou.Goods05Activity;
import com.selvaren.mobile.yyxigou.GoodsDetailsActivity;
import com.selvaren.mobile.yyxigou.GoodsShowListActivity;
import com.selvaren.mobile.yyxigou.Main06Activity;
import com.selvaren.mobile.yyxigou.Main07Activity;
import com.selvaren.mobile.yyxigou.Main08Activity;
import com.selvaren.mobile.yyxigou.MainActivity;
import com.selvaren.mobile.yyxigou.MainSearchActivity;
import com.selvaren.mobile.yyxigou.MainShowActivity;
import com.selvaren.mobile.yyxigou.NewestFragment;
import com.selvaren.mobile.yyxigou.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mallserver.MallServer;

/** Browsing goods from the home, all-goods and newest tabs. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {

	@Before
	public void setUp() {
		// Runs before every test, so server data and the CommParam fields an earlier test changed
		// (cart count, main page, pay list) start from their seeded or zero values.
		AppTestSupport.freshServer();
	}

	/** Recommended goods and a round being revealed, its countdown in hundredths (60 s shows as 1 min, not 10). */
	@Test
	public void homeShowsRecommendedGoodsAndRevealCountdown() throws Exception {
		// A logged-in user with a balance is needed because buying goes through the cart and is
		// paid from the balance.
		String cookie = AppTestSupport.registerAndLogIn("13900000901", "123456");
		AppTestSupport.topUp(cookie, "5");
		// Five shares of goods 11, paid from the 5 just topped up, fill that round, so the home
		// screen shows it as being revealed.
		AppTestSupport.buy(cookie, "11:5");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView recommended = (GridView) main.findViewById(R.id.new_grid_view);
		GridView revealing = (GridView) main.findViewById(R.id.jiexiao_gridview);
		// Both grids must have laid out child views, not just received data, before rows can be
		// read or clicked.
		AppTestSupport.waitUntil(() -> revealing.getChildCount() > 0 && recommended.getChildCount() > 0);
		assertEquals(10, recommended.getAdapter().getCount());
		TextView time = (TextView) revealing.getChildAt(0).findViewById(R.id.text_time);
		assertTrue(text(revealing.getChildAt(0), R.id.goods_title).contains("小米充电宝"));
		// The pattern accepts any countdown from 1 minute 0 seconds down to 0 minutes 50 seconds,
		// allowing for the time the waits above have taken; the digits after the seconds are the
		// hundredths.
		assertTrue(time.getText().toString(), time.getText().toString().matches("(0分5\\d|1分0)秒\\d+"));

		GoodsEntity first = (GoodsEntity) recommended.getAdapter().getItem(0);
		// Clicking the first recommended cell's image must start GoodsDetailsActivity for the
		// goods at adapter position 0.
		recommended.getChildAt(0).findViewById(R.id.viewpager_img).performClick();
		assertDetails(main, first.getGoodsId());

		// Leaving the home tab stops the countdown's 10 ms repaint.
		int[] repaints = countRepaints(revealing);
		main.findViewById(R.id.tab_allgoods).performClick();
		assertNoRepaint(repaints);
	}

	/** A zone tapped before the home data has come (here the network is down) does nothing. */
	@Test
	public void homeZonesWaitForTheHomeData() throws Exception {
		// With the outage set before setup, the home data request fails from the start.
		MallServer.outage(true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits until the loading dialog is dismissed, which happens once the failed request has
		// ended; the dialog must exist by then or this call throws.
		AppTestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		for (int id : new int[] { R.id.iv_area_02, R.id.iv_area_03, R.id.iv_area_04 }) {
			main.findViewById(id).performClick();
		}
		// None of the three zones may start a screen or switch the main page while no home data
		// exists.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(0, CommParam.MAIN_PAGE);
	}

	/** The older newest list: a failed load says so and ends; a list left stops its 10 ms repaint. */
	@Test
	public void newestListReportsFailureAndStopsRepaintWhenLeft() throws Exception {
		// A bare Activity hosts the fragment so NewestFragment is tested apart from MainActivity's
		// tabs.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		MallServer.outage(true);
		host.getFragmentManager().beginTransaction().add(android.R.id.content, new NewestFragment()).commitNow();
		// The toast text is the same load-failure message checked again in
		// failedLoadsEndTheirSpinnersAndSaySo.
		AppTestSupport.waitUntil(() -> "加载失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// A new fragment instance replaces the failed one, so this load runs with the network
		// back.
		MallServer.outage(false);
		NewestFragment newest = new NewestFragment();
		host.getFragmentManager().beginTransaction().replace(android.R.id.content, newest).commitNow();
		AutoListView list = (AutoListView) find(host, R.id.newest_list);
		// The list is ready once its adapter holds more than two entries.
		AppTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		int[] repaints = countRepaints(list);
		// Removing the fragment must stop the timer that repaints the list.
		host.getFragmentManager().beginTransaction().remove(newest).commitNow();
		assertNoRepaint(repaints);
	}

	/** Counts the adapter's changes, once they have begun. */
	private static int[] countRepaints(AdapterView<?> view) throws Exception {
		// A one-element array lets the observer, an inner class, change a count the caller still
		// reads.
		int[] repaints = new int[1];
		view.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				repaints[0]++;
			}
		});
		// Returns only once a change has been seen, so a zero count later means the repaint
		// stopped rather than never started.
		AppTestSupport.waitUntil(() -> repaints[0] > 0);
		return repaints;
	}

	private static void assertNoRepaint(int[] repaints) {
		// Changes made before the caller's action are discarded; only those in the next 100 ms
		// count.
		repaints[0] = 0;
		// 100 ms covers ten 10 ms repaint periods, so a repaint still running would change the
		// count.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(0, repaints[0]);
	}

	/** Paging rule: pages on until a short batch, refresh, then a category and a sort. */
	@Test
	public void allGoodsPagesOnAndFiltersByCategoryAndSort() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_allgoods).performClick();
		AutoListView list = (AutoListView) find(main, R.id.all_goods_list);
		// The first page of all goods holds ten rows.
		AppTestSupport.waitUntil(() -> goods(list).size() == 10);
		stopAtEnd(list);
		// The second page adds four, 14 in all; four is fewer than a page of ten, which ends the
		// paging.
		AppTestSupport.waitUntil(() -> goods(list).size() == 14);
		// the second batch was short: reaching the end again adds nothing
		stopAtEnd(list);
		// A condition that is already true still idles the looper for one 20 ms step, giving any
		// next-page request a chance to run before the count is checked.
		AppTestSupport.waitUntil(() -> true);
		assertEquals(14, goods(list).size());
		scrollTo(-1, list);
		// Dragging down from the top of the list (y 50 to 450) is a pull to refresh, which reloads
		// only the first page of ten.
		drag(list, 50, 450);
		AppTestSupport.waitUntil(() -> goods(list).size() == 10);

		main.findViewById(R.id.rv_type_layout).performClick();
		ListView panel = (ListView) main.findViewById(R.id.lv_type);
		// The type panel must hold its seven entries before a position can be clicked.
		AppTestSupport.waitUntil(() -> panel.getAdapter() != null && panel.getAdapter().getCount() == 7);
		panel.performItemClick(null, 1, 1); // 手机数码
		// Position 1 is a category with four goods.
		AppTestSupport.waitUntil(() -> goods(list).size() == 4);
		// The sort bar reuses the same panel ListView, now filled with sort entries.
		main.findViewById(R.id.rv_sort_layout).performClick();
		panel.performItemClick(null, 2, 2); // 价值(由高到低)
		AppTestSupport.waitUntil(() -> goods(list).size() == 4 && "2".equals(goods(list).get(0).getId()));
		// Sorted by value from high to low, the four goods of the category come out as 2, 1, 3,
		// 11.
		assertEquals("[2, 1, 3, 11]", ids(goods(list)).toString());

		row(list, 0).findViewById(R.id.five_item_img).performClick();
		assertDetails(main, "2");
	}

	/** A second search replaces the first one's results; the cart icon adds to the cart. */
	@Test
	public void searchReplacesResultsAndCartIconAddsToCart() throws Exception {
		String cookie = AppTestSupport.registerAndLogIn("13900001101", "123456");
		MainSearchActivity search = Robolectric.buildActivity(MainSearchActivity.class).setup().get();
		ListView list = (ListView) search.findViewById(R.id.search_list);
		// The first search finds two goods.
		search("小米", search);
		AppTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		search("华为", search);
		// Waiting for exactly one row with id 2 proves the second search replaced the two earlier
		// rows rather than adding to them.
		AppTestSupport.waitUntil(() -> goods(list).size() == 1 && "2".equals(goods(list).get(0).getId()));

		row(list, 0).findViewById(R.id.shop_cart_img).performClick();
		AppTestSupport.waitUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		// The server's cart, read back through ShopCart/index, now holds goods 2.
		assertEquals("[2]", cartGoods(cookie).toString());
		assertEquals(1, CommParam.CART_NO); // counted for MainActivity's badge
		assertEquals("[2]", ids(goods(list)).toString()); // the search tasks ran before the cart's
		row(list, 0).findViewById(R.id.five_item_img).performClick();
		assertDetails(search, "2");

		MallServer.outage(true);
		// With the network down, the same cart icon must report its failure instead of adding.
		row(list, 0).findViewById(R.id.shop_cart_img).performClick();
		AppTestSupport.waitUntil(() -> "添加购物车失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The newest tab lists revealed rounds (nine seeded, two bought out here), pages on, and a tap opens that round. */
	@Test
	public void newestTabListsRevealedRoundsAndPagesOn() throws Exception {
		String cookie = AppTestSupport.registerAndLogIn("13900001201", "123456");
		// A balance of 10 pays for two buys of five shares of goods 11.
		AppTestSupport.topUp(cookie, "10");
		AppTestSupport.buy(cookie, "11:5");
		// The second buy fills a further round, so two new revealed rounds join the nine seeded:
		// eleven, one more than a page.
		AppTestSupport.buy(cookie, "11:5");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_newest).performClick();
		GridView grid = (GridView) find(main, R.id.newest_gird);
		// The first page of the newest grid holds ten rounds.
		AppTestSupport.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 10);
		TheNewestEntity first = (TheNewestEntity) grid.getAdapter().getItem(0);
		// The first round is a revealed one, with status "2".
		assertEquals("2", first.getStatus());
		scrollTo(1, grid);
		// Dragging up from y 300 to 50 with the grid already at its end asks for the next page,
		// which holds the eleventh round.
		drag(main.findViewById(R.id.prl_myview), 300, 50);
		AppTestSupport.waitUntil(() -> grid.getAdapter().getCount() == 11);

		grid.performItemClick(null, 0, 0);
		Intent details = assertDetails(main, first.getGoodsid());
		// The details intent carries the tapped round's qishu as well as its goods id.
		assertEquals(first.getQishu(), details.getStringExtra("qishu"));

		// Once the tab is left, its grid is repainted no more.
		int[] changes = { 0 };
		// Unlike countRepaints, this observer does not wait for a first change before the tab is
		// left.
		grid.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changes[0]++;
			}
		});
		main.findViewById(R.id.tab_shopping_cart).performClick();
		// One looper step lets the tab switch finish before the count is reset.
		AppTestSupport.waitUntil(() -> true);
		changes[0] = 0;
		// A grid still repainting every 10 ms would change the count within these 100 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(0, changes[0]);
	}

	/** The zero-yuan zone's two tabs list the zone's open and revealed rounds. */
	@Test
	public void zeroZoneListsOpenAndRevealedRounds() throws Exception {
		// The zone's type extra "1" selects the zero-yuan zone.
		Goods05Activity zone = Robolectric.buildActivity(Goods05Activity.class,
				new Intent().putExtra("type", "1")).setup().get();
		AutoListView now = (AutoListView) find(zone, R.id.zero_goods_list);
		AutoListView past = (AutoListView) find(zone, R.id.past_goods_list);
		// The open tab holds two seeded rounds; the revealed tab must hold at least one.
		AppTestSupport.waitUntil(() -> goods(now).size() == 2 && goods(past).size() > 0);
		for (GoodsEntity g : goods(past)) {
			assertTrue(g.getTitle().startsWith("零元购"));
		}
		zone.findViewById(R.id.past_won).performClick();
		// After switching to the revealed tab, the button on its first row opens that goods'
		// details.
		row(past, 0).findViewById(R.id.btn_send).performClick();
		assertDetails(zone, goods(past).get(0).getId());

		// a refresh that fails ends and says so
		MallServer.outage(true);
		scrollTo(-1, now);
		drag(now, 50, 450);
		AppTestSupport.waitUntil(() -> "加载失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
		// Position 0 of the adapter is the pull-to-refresh header, which must be back at its
		// resting label once the refresh has failed.
		assertEquals("下拉刷新", text(now.getAdapter().getView(0, null, now)));
	}

	/** With a catalogue of two pages: each zone and the users' shows load their own next page; a search gets every match. */
	@Test
	public void zonesAndShowsLoadTheirNextPageSearchGetsAll() throws Exception {
		// The current stubs directory is kept so finally can restore it for the later tests.
		String stubs = System.getProperty("stubs.dir");
		try {
			useBiggerCatalogue(stubs);
			Goods01Activity limited = Robolectric.buildActivity(Goods01Activity.class).setup().get();
			GridView grid = (GridView) limited.findViewById(R.id.goods_grid);
			AppTestSupport.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 10);
			scrollTo(1, grid);
			drag(limited.findViewById(R.id.prl_myview), 300, 50);
			// The limited zone's second page brings its total to 15: the seeded limited goods plus
			// the ten added.
			AppTestSupport.waitUntil(() -> grid.getAdapter().getCount() == 15);

			Goods05Activity zero = Robolectric.buildActivity(Goods05Activity.class,
					new Intent().putExtra("type", "1")).setup().get();
			AutoListView now = (AutoListView) find(zero, R.id.zero_goods_list);
			AppTestSupport.waitUntil(() -> goods(now).size() == 10);
			stopAtEnd(now);
			AppTestSupport.waitUntil(() -> goods(now).size() >= 12);
			// Exactly 12 zero-yuan rows, the two seeded plus ten added, means the zone's next page
			// held only zero-yuan goods and no duplicates.
			assertEquals(12, goods(now).size());
			for (GoodsEntity g : goods(now)) {
				assertTrue(g.getTitle(), g.getTitle().startsWith("零元购"));
			}

			MainShowActivity shows = Robolectric.buildActivity(MainShowActivity.class).setup().get();
			AutoListView showList = (AutoListView) shows.findViewById(R.id.show_shopping_list);
			AppTestSupport.waitUntil(() -> rows(showList, PeriodsShowEntity.class).size() == 10);
			stopAtEnd(showList);
			AppTestSupport.waitUntil(() -> rows(showList, PeriodsShowEntity.class).size() >= 20);
			Set<String> titles = new HashSet<String>();
			for (PeriodsShowEntity show : rows(showList, PeriodsShowEntity.class)) {
				titles.add(show.getTitle());
			}
			// Twenty distinct titles over the first two pages of shows prove the second page did
			// not repeat the first.
			assertEquals(20, titles.size());

			MainSearchActivity search = Robolectric.buildActivity(MainSearchActivity.class).setup().get();
			search("零元购", search);
			// The search lists all 12 zero-yuan goods at once, with no paging.
			AppTestSupport.waitUntil(() -> goods((ListView) search.findViewById(R.id.search_list)).size() == 12);
		} finally {
			System.setProperty("stubs.dir", stubs);
			// The reset after restoring the property leaves the seeded catalogue for the tests
			// that follow.
			MallServer.reset();
		}
	}

	/** Loads that fail (the API answers 502) end their dialog or spinner and say so. */
	@Test
	public void failedLoadsEndTheirSpinnersAndSaySo() throws Exception {
		AutoListView shows = (AutoListView) Robolectric.buildActivity(MainShowActivity.class).setup().get()
				.findViewById(R.id.show_shopping_list);
		// The seed has four shows.
		AppTestSupport.waitUntil(() -> rows(shows, PeriodsShowEntity.class).size() == 4);
		MallServer.outage(true);
		drag(shows, 50, 450);
		failed("加载失败，请重试");
		// The first child is the pull-to-refresh header, back at its resting label after the
		// failed refresh.
		assertEquals("下拉刷新", ((TextView) shows.getChildAt(0)).getText().toString());

		Robolectric.buildActivity(Main06Activity.class).setup();
		failed("加载失败，请重试");
		Robolectric.buildActivity(Goods01Activity.class).setup();
		failed("加载失败，请重试");
		// Setting the main page before setup makes MainActivity open on page 1 instead of the home
		// page, so that page's load fails.
		CommParam.MAIN_PAGE = 1;
		Robolectric.buildActivity(MainActivity.class).setup();
		failed("加载失败，请重试");
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		host.getFragmentManager().beginTransaction().add(android.R.id.content, new ClassifyFragment()).commitNow();
		failed("加载失败，请重试");
		// The details screen reports its failure with its own message, not the shared load-failure
		// text.
		Robolectric.buildActivity(GoodsDetailsActivity.class, new Intent().putExtra("goodsid", "11").putExtra("qishu", "")).setup();
		failed("商品数据加载失败");
		search("小米", Robolectric.buildActivity(MainSearchActivity.class).setup().get());
		failed("加载失败，请重试");
	}

	/** Ten-yuan zone row -> Main07 (that goods from the server) -> group buy-out Main08. */
	@Test
	public void tenYuanZoneOpensGoodsThenGroupBuyOut() throws Exception {
		Main06Activity zone = Robolectric.buildActivity(Main06Activity.class).setup().get();
		AutoListView list = (AutoListView) zone.findViewById(R.id.all_goods_list);
		// The filter bar can also be made in code, where no XML gives it children.
		ExpandableLayout bar = new ExpandableLayout(zone, (type, sort) -> {});
		((ViewGroup) zone.findViewById(android.R.id.content)).addView(bar);
		// Waits until the code-built bar has been laid out.
		AppTestSupport.waitUntil(() -> !bar.isLayoutRequested());
		AppTestSupport.waitUntil(() -> goods(list).size() == 10);
		GoodsEntity row = goods(list).get(0);
		row(list, 0).findViewById(R.id.iv_goods_img).performClick();
		Intent intent = shadowOf(zone).getNextStartedActivity();
		assertEquals(Main07Activity.class.getName(), intent.getComponent().getClassName());
		// The zone's row passes its goods id to Main07, which then loads that goods from the
		// server.
		assertEquals(row.getId(), intent.getStringExtra("goodsid"));

		Main07Activity goods = Robolectric.buildActivity(Main07Activity.class, intent).setup().get();
		AppTestSupport.waitUntil(() -> row.getTitle().equals(text(goods, R.id.goods_title)));
		// Main07 shows the goods' original price as its value.
		assertEquals(row.getOriginprice(), text(goods, R.id.value_no));
		goods.findViewById(R.id.show_list_layout).performClick();
		assertEquals(GoodsShowListActivity.class.getName(),
				shadowOf(goods).getNextStartedActivity().getComponent().getClassName());
		goods.findViewById(R.id.baochang).performClick();
		assertEquals(Main08Activity.class.getName(), shadowOf(goods).getNextStartedActivity().getComponent().getClassName());
		goods.findViewById(R.id.button_bao).performClick();
		// Main08 is built from the very intent that button_bao started, so its extras are the ones
		// Main07 sends.
		Main08Activity group = Robolectric.buildActivity(Main08Activity.class,
				shadowOf(goods).getNextStartedActivity()).setup().get();
		assertEquals(row.getTitle(), text(group, R.id.goods_title));
		// Main08 shows the same price with a yuan sign in front.
		assertEquals("￥" + row.getOriginprice(), text(group, R.id.value_no));
	}

	// ---------------------------------------------------------------- steps

	private static Intent assertDetails(Activity from, String goodsid) {
		// Each call takes the next started intent off the activity's queue, so consecutive checks
		// see consecutive starts; with none started the call returns null and the next line fails.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(GoodsDetailsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(goodsid, intent.getStringExtra("goodsid"));
		return intent;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/** A failed load's message, with no loading dialog left showing. */
	private static void failed(String message) throws Exception {
		AppTestSupport.waitUntil(() -> message.equals(ShadowToast.getTextOfLatestToast()));
		// Clearing the toasts stops the next failed call from matching an earlier toast with the
		// same text.
		ShadowToast.reset();
		// A screen that never showed a dialog leaves none, which also passes.
		assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
	}

	/** The goods rows of a list's adapter (header and footer rows left out). */
	private static List<GoodsEntity> goods(AdapterView<?> list) {
		return rows(list, GoodsEntity.class);
	}

	private static <T> List<T> rows(AdapterView<?> list, Class<T> type) {
		List<T> rows = new ArrayList<T>();
		// With no adapter yet an empty list comes back, so a waiting condition simply stays false.
		if (list.getAdapter() != null) {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				Object item = list.getAdapter().getItem(i);
				// Header, footer and other rows whose item is not of the requested type are
				// dropped.
				if (type.isInstance(item)) {
					rows.add(type.cast(item));
				}
			}
		}
		return rows;
	}

	private static List<String> ids(List<GoodsEntity> rows) {
		List<String> ids = new ArrayList<String>();
		for (GoodsEntity g : rows) {
			ids.add(g.getId());
		}
		return ids;
	}

	/** A view of a screen, once its tab or page is shown. */
	private static View find(Activity activity, int id) throws Exception {
		// Views of a tab or fragment page exist only after a looper pass, so the lookup waits for
		// them.
		AppTestSupport.waitUntil(() -> activity.findViewById(id) != null);
		return activity.findViewById(id);
	}

	/** The row view of data position pos, after header rows and a layout pass. */
	private static View row(ListView list, int pos) throws Exception {
		AppTestSupport.waitUntil(() -> list.getChildCount() > 0);
		// Children are only the visible rows, counted from the first visible position, with header
		// rows before the data; with one header and nothing scrolled, data position 0 is child 1.
		return list.getChildAt(list.getHeaderViewsCount() + pos - list.getFirstVisiblePosition());
	}

	/**
	 * A finger scroll to the end (direction 1) or the start (-1) of the list, with no repaint
	 * before the next step (the countdown lists repaint every 10 ms and would lay out afresh).
	 */
	private static void scrollTo(int direction, AbsListView list) throws Exception {
		AppTestSupport.waitUntil(() -> list.getChildCount() > 0);
		// At most 50 steps of 200 px are taken, stopping early once the list cannot move further
		// that way.
		for (int i = 0; i < 50 && list.canScrollList(direction); i++) {
			list.scrollListBy(200 * direction);
		}
	}

	/** A scroll that comes to rest at the end of the list. */
	private static void stopAtEnd(AutoListView list) throws Exception {
		scrollTo(1, list);
		// The idle state is reported by hand, as scrollListBy does not report it; the paging tests
		// rely on it, given with the list at its end, to ask for the next page.
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** A finger drag from fromY to toY. */
	private static void drag(View view, float fromY, float toY) throws Exception {
		long down = SystemClock.uptimeMillis();
		// The x coordinate stays at 100 so only the vertical distance matters.
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int step = 1; step <= 5; step++) {
			// Five moves, 20 ms apart, at even steps; from 50 to 450 they land at 130, 210, 290,
			// 370 and 450.
			float y = fromY + (toY - fromY) * step / 5;
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		// The up event comes 120 ms after the down, at the end point.
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	private static void search(String word, MainSearchActivity search) {
		EditText edit = (EditText) search.findViewById(R.id.edit_search);
		// The field gets focus before the text is set and Enter is sent to it.
		edit.requestFocus();
		shadowOf(search).setCurrentFocus(edit); // Robolectric keeps the activity's focus apart
		edit.setText(word);
		// A full Enter press, down then up, is dispatched to the field to submit the search.
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	/** The server's cart: goods ids. */
	private static List<String> cartGoods(String cookie) throws Exception {
		List<String> ids = new ArrayList<String>();
		// Reads the cart as ShopCart/index returns it, not as any screen shows it.
		for (ShopCartEntity row : AppTestSupport.cart(cookie).getShopCart()) {
			ids.add(row.getGoodsid());
		}
		return ids;
	}

	/** The seed plus ten more limited goods, ten more zero-yuan goods and twenty more shows (each list then has two pages or more). */
	private static void useBiggerCatalogue(String stubs) throws Exception {
		// The new catalogue is written under target so the seed in the stubs directory is left as
		// it was.
		File server = new File("target/browse-stubs/server");
		server.mkdirs();
		File images = new File(server, "images");
		// The images folder is linked to the original, so only seed.json is rewritten; an existing
		// link from an earlier run is kept.
		if (!images.exists()) {
			Files.createSymbolicLink(images.toPath(), new File(stubs, "server/images").getAbsoluteFile().toPath());
		}
		JSONObject seed = new JSONObject(new String(Files.readAllBytes(new File(stubs, "server/seed.json").toPath()),
				StandardCharsets.UTF_8));
		JSONArray goods = seed.getJSONArray("goods");
		// Goods at indexes 2 and 12 are the templates for the extra limited and zero-yuan goods.
		JSONObject limited = goods.getJSONObject(2), zero = goods.getJSONObject(12); // goods 3 and 13
		for (int i = 0; i < 20; i++) {
			JSONObject g = new JSONObject((i < 10 ? limited : zero).toString());
			// Each copy gets an id from 15 to 34, a numbered title and no rounds.
			g.put("id", 15 + i).put("title", g.getString("title") + " " + i).put("rounds", new JSONArray());
			goods.put(g);
			// Each pass also copies the first show with a numbered title, twenty new shows in all.
			JSONObject show = new JSONObject(seed.getJSONArray("shows").getJSONObject(0).toString());
			seed.getJSONArray("shows").put(show.put("title", show.getString("title") + " " + i));
		}
		Files.write(new File(server, "seed.json").toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
		// The property is set to the parent of server, since seed.json is read from
		// stubs.dir/server.
		System.setProperty("stubs.dir", server.getParent());
		MallServer.reset();
	}
}
