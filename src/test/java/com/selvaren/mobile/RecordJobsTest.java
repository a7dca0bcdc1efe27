/*
 * Robolectric tests for a user's records: shopping-record tabs and bought numbers, win-list rows
 * and shipment tracking, claiming a prize with an address, managing addresses, and posting a show
 * with photos. Most tests first make a winner who buys all 5 shares of goods 11. During that buy
 * the mall.countdown property is set to 1, and a short sleep afterwards lets the filled round be
 * drawn before any record is read. Helpers take the activity a screen started last and build it
 * with its intent, unwrap header adapters, and render rows from scratch. The server is reset
 * before each test, and assertions follow waitUntil polls because the screens load asynchronously.
 */
package com.selvaren.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selvaren.mobile.entity.PeriodsShowEntity;
import com.selvaren.mobile.entity.UserAddrEntity;
import com.selvaren.mobile.entity.UserEntity;
import com.selvaren.mobile.entity.UserWonEntity;
import com.selvaren.mobile.services.UserAcynService;
import com.selvaren.mobile.tools.AsyncImageLoader;
import com.selvaren.mobile.yyxigou.AddShowActivity;
import com.selvaren.mobile.yyxigou.GoodsSeeNumberActivity;
import com.selvaren.mobile.yyxigou.Myself03Activity;
import com.selvaren.mobile.yyxigou.Myself06Activity;
import com.selvaren.mobile.yyxigou.Myself07Activity;
import com.selvaren.mobile.yyxigou.Myself23Activity;
import com.selvaren.mobile.yyxigou.MyselfAddressActivity;
import com.selvaren.mobile.yyxigou.MyselfEditAdsActivity;
import com.selvaren.mobile.yyxigou.MyselfShopRecordActivity;
import com.selvaren.mobile.yyxigou.MyselfShowListActivity;
import com.selvaren.mobile.yyxigou.MyselfWinListActivity;
import com.selvaren.mobile.yyxigou.R;

import java.io.File;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mallserver.MallServer;

/** Shopping record, wins, claim, shipment tracking, shows and addresses. */
@RunWith(RobolectricTestRunner.class)
public class RecordJobsTest {

	@Before
	public void setUp() {
		AppTestSupport.freshServer();
	}

	/** Buys goodsId:shares pairs through the cart; a round that fills is drawn a second later. */
	private static void buy(String cookie, String... items) throws Exception {
		// The property is cleared in the finally block, so a failing buy cannot leave the short
		// countdown set for later tests in the same JVM.
		System.setProperty("mall.countdown", "1");
		try {
			AppTestSupport.buy(cookie, items);
		} finally {
			System.clearProperty("mall.countdown");
		}
		// 1100 ms is 100 ms longer than the 1-second countdown, so the draw has already happened
		// when the caller reads its records.
		Thread.sleep(1100);
	}

	/** A new user who bought all 5 shares of goods 11 and so wins it. */
	private static String winner(String phone) throws Exception {
		String cookie = AppTestSupport.registerAndLogIn(phone, "123456");
		// 20 is more than the 5.00 that 5 shares cost at the 1.00 per share the cart test shows
		// for goods 11.
		AppTestSupport.topUp(cookie, "20");
		buy(cookie, "11:5");
		return cookie;
	}

	/**
	 * Logs in an account this class never registers and stores its cookie through saveLogIn, so
	 * screens built afterwards run as that user; the service's listener must answer "login".
	 */
	private static void logIn(String phone) throws Exception {
		UserEntity user = new UserEntity();
		AppTestSupport.Result result = new AppTestSupport.Result();
		user.setListener(result);
		user.setPhone(phone);
		user.setPassword("123456");
		new UserAcynService(user, 0).execute();
		assertEquals("login", result.await());
		AppTestSupport.saveLogIn(user.getCookie());
	}

	/** Starts the activity that from started last, with the intent it was given. */
	private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		// The shadow hands back the pending intent, and the class check fails the test if a
		// different screen was started.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** The list's own adapter, under any header and footer rows. */
	private static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// ListView wraps its adapter in a HeaderViewListAdapter when it has header or footer rows;
		// unwrapping it makes position 0 the first real row.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private static View row(ListView list, int position) {
		// Passing a null convertView builds a new row each time, so no state left over from a
		// recycled view can affect the assertions.
		return rows(list).getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static ListView wonList(Activity winList) throws Exception {
		ListView list = (ListView) winList.findViewById(R.id.won_list);
		// Waits until the win list has loaded at least one row before returning it.
		AppTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	private static void toast(String expected) throws Exception {
		AppTestSupport.waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void shoppingRecordTabsAndMyNumbers() throws Exception {
		String cookie = winner("13900001001");
		// Buying 1 share of goods 12 does not fill its round, so this purchase stays undrawn while
		// goods 11 has been drawn.
		buy(cookie, "12:1");
		Activity record = Robolectric.buildActivity(MyselfShopRecordActivity.class).setup().get();
		AppTestSupport.waitUntil(() -> record.findViewById(R.id.unsuccess_list) != null);
		ListView all = (ListView) record.findViewById(R.id.unsuccess_list);
		// The All tab lists both purchases.
		assertEquals(2, all.getAdapter().getCount());
		record.findViewById(R.id.going_on).performClick();
		AppTestSupport.waitUntil(() -> record.findViewById(R.id.go_on_list) != null);
		ListView going = (ListView) record.findViewById(R.id.go_on_list);
		// The In-progress tab holds only the undrawn goods 12 purchase.
		assertEquals(1, going.getAdapter().getCount());
		assertEquals("本期还未开奖", text(row(going, 0), R.id.tv_wincode));
		record.findViewById(R.id.already_know).performClick();
		AppTestSupport.waitUntil(() -> record.findViewById(R.id.all_list) != null);
		ListView drawn = (ListView) record.findViewById(R.id.all_list);
		assertEquals(1, drawn.getAdapter().getCount());
		View won = row(drawn, 0);
		// The winning code is one of this user's numbers, 10000001 to 10000005, all of which start
		// with "1000000".
		assertTrue(text(won, R.id.tv_wincode).startsWith("1000000"));
		// tv_wocanyu shows the 5 shares this user took.
		assertEquals("5", text(won, R.id.tv_wocanyu));

		won.findViewById(R.id.tv_showcode).performClick();
		Activity numbers = next(record, GoodsSeeNumberActivity.class).get();
		assertFalse(numbers.getIntent().getStringExtra("uid").isEmpty());
		TextView codes = (TextView) numbers.findViewById(R.id.tv_mynumber);
		AppTestSupport.waitUntil(() -> codes.getText().length() > 0);
		// Each of the 5 numbers is followed by a comma, including the last one.
		assertEquals("10000001,10000002,10000003,10000004,10000005,", codes.getText().toString());

		// The older record screen loads the same list.
		Activity old = Robolectric.buildActivity(Myself03Activity.class).setup().get();
		AppTestSupport.waitUntil(() -> old.findViewById(R.id.unsuccess_list) != null);
	}

	@Test
	public void winListShippedRowTracksTheShipment() throws Exception {
		// This account must already hold a shipped win (flag 2) and an unclaimed win (flag 0) for
		// the loop below to find both.
		logIn("13800000002");
		buy(AppTestSupport.prefs().getString("cookie", ""), "11:5");
		Activity winList = Robolectric.buildActivity(MyselfWinListActivity.class).setup().get();
		ListView list = wonList(winList);
		// -1 marks "not found"; the loop keeps the last index seen for each flag.
		int shipped = -1, toClaim = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			int flag = ((UserWonEntity) list.getAdapter().getItem(i)).getFlag();
			shipped = flag == 2 ? i : shipped;
			toClaim = flag == 0 ? i : toClaim;
		}
		// The shipped row drawn into a recycled claim row, whose courier views are hidden.
		View row = list.getAdapter().getView(shipped, row(list, toClaim), list);
		// A flag-2 row offers 确认到货, hides the show button and shows the courier name and waybill
		// number together in tv_exp_no.
		assertEquals("确认到货", text(row, R.id.get_won_img));
		assertEquals(View.GONE, row.findViewById(R.id.get_show_img).getVisibility());
		assertEquals("顺丰速运 SF1000000001", text(row, R.id.tv_exp_no));
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_exp_show).getVisibility());
		row.findViewById(R.id.get_won_img).performClick();
		// Tapping 确认到货 starts no other screen.
		assertNull(shadowOf(winList).getNextStartedActivity());

		row.findViewById(R.id.tv_exp_show).performClick();
		Activity track = next(winList, Myself07Activity.class).get();
		assertEquals("顺丰速运", text(track.getWindow().getDecorView(), R.id.tv_express));
		assertEquals("SF1000000001", text(track.getWindow().getDecorView(), R.id.tv_express_no));
		String url = shadowOf((android.webkit.WebView) track.findViewById(R.id.webView)).getLastLoadedUrl();
		// The tracking page URL carries the courier as type=shunfeng and the waybill number as
		// postid.
		assertTrue(url, url.contains("type=shunfeng&postid=SF1000000001"));

		// A claimed prize (flag 1) is not shipped: drawn into the shipped row, it shows no courier.
		((UserWonEntity) list.getAdapter().getItem(toClaim)).setFlag(1);
		// Drawing into the row last filled for flag 2 checks that the courier view is hidden again
		// rather than left visible.
		row = list.getAdapter().getView(toClaim, row, list);
		assertEquals("已领奖", text(row, R.id.get_won_img));
		assertEquals(View.GONE, row.findViewById(R.id.tv_exp_show).getVisibility());

		// Each row shows its own goods picture once both have loaded.
		AsyncImageLoader images = new AsyncImageLoader(winList);
		String shippedUrl = ((UserWonEntity) list.getAdapter().getItem(shipped)).getImage();
		String claimedUrl = ((UserWonEntity) list.getAdapter().getItem(toClaim)).getImage();
		AppTestSupport.waitUntil(() -> images.getBitmapFromMemory(shippedUrl) != null
				&& images.getBitmapFromMemory(claimedUrl) != null);
		// Rows are rebuilt after both images are in memory, and each row must hold its own bitmap,
		// not the other row's.
		assertSame(images.getBitmapFromMemory(shippedUrl), picture(row(list, shipped)));
		assertSame(images.getBitmapFromMemory(claimedUrl), picture(row(list, toClaim)));
	}

	private static Bitmap picture(View row) {
		// Assumes the image view holds a BitmapDrawable; any other drawable fails the cast.
		return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.the_newest_img)).getDrawable()).getBitmap();
	}

	@Test
	public void claimPrizeWithAnAddress() throws Exception {
		winner("13900001002");
		ActivityController<MyselfWinListActivity> winCtl = Robolectric.buildActivity(MyselfWinListActivity.class).setup();
		Activity winList = winCtl.get();
		View row = row(wonList(winList), 0);
		// An unclaimed win offers 领奖, shows the show button and hides the courier view.
		assertEquals("领奖", text(row, R.id.get_won_img));
		assertEquals(View.VISIBLE, row.findViewById(R.id.get_show_img).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.tv_exp_show).getVisibility());
		row.findViewById(R.id.get_won_img).performClick();

		// No address yet: the server answers code 500.
		ActivityController<Myself06Activity> claimCtl = next(winList, Myself06Activity.class);
		Activity claim = claimCtl.get();
		// The claim screen is told which goods the prize is for.
		assertEquals("11", claim.getIntent().getStringExtra("goodsid"));
		toast("您没有地址信息，请在地址管理添加！");

		// setting_addr opens the address form from the claim screen.
		claim.findViewById(R.id.setting_addr).performClick();
		Activity edit = next(claim, MyselfEditAdsActivity.class).get();
		((EditText) edit.findViewById(R.id.name_edit)).setText("王五");
		((EditText) edit.findViewById(R.id.phone_edit)).setText("13900001002");
		((EditText) edit.findViewById(R.id.address_edit)).setText("杭州市西湖区1号");
		// A save that fails (network down) keeps the form and what was typed, to send again.
		MallServer.outage(true);
		// With the server down the save fails: a failure toast appears, the form stays open, and
		// the second click sends the same typed fields.
		edit.findViewById(R.id.upload_ing).performClick();
		toast("发布地址失败！");
		assertFalse(edit.isFinishing());
		MallServer.outage(false);
		edit.findViewById(R.id.upload_ing).performClick();
		toast("发布地址成功！");

		// Resuming the claim screen reloads its addresses, and the one just saved should appear.
		claimCtl.pause().resume();
		ListView addrs = (ListView) claim.findViewById(R.id.listView1);
		AppTestSupport.waitUntil(() -> addrs.getAdapter() != null && addrs.getAdapter().getCount() == 1);
		// Choosing the address claims the prize, which shows a success toast and closes the claim
		// screen.
		addrs.performItemClick(row(addrs, 0), 0, 0);
		toast("领奖成功，请耐心等待我们工作人员发货");
		assertTrue(claim.isFinishing());

		winCtl.pause().resume();
		// After the win list reloads, the prize has flag 3, which the row shows as 待发货 with the
		// show button hidden.
		AppTestSupport.waitUntil(() -> ((UserWonEntity) wonList(winList).getAdapter().getItem(0)).getFlag() == 3);
		row = row(wonList(winList), 0);
		assertEquals("待发货", text(row, R.id.get_won_img));
		assertEquals(View.GONE, row.findViewById(R.id.get_show_img).getVisibility());
	}

	@Test
	public void addressesAddEditDefaultDelete() throws Exception {
		AppTestSupport.registerAndLogIn("13900001003", "123456");
		ActivityController<MyselfAddressActivity> ctl = Robolectric.buildActivity(MyselfAddressActivity.class).setup();
		Activity address = ctl.get();
		ListView list = (ListView) address.findViewById(R.id.list_addr);
		// Adds two addresses, waiting each time for the form to close and resuming the list so it
		// reloads.
		for (String name : new String[] { "张三", "李四" }) {
			address.findViewById(R.id.jia_img).performClick();
			Activity edit = next(address, MyselfEditAdsActivity.class).get();
			((EditText) edit.findViewById(R.id.name_edit)).setText(name);
			((EditText) edit.findViewById(R.id.phone_edit)).setText("13900001003");
			((EditText) edit.findViewById(R.id.address_edit)).setText(name + "的家");
			edit.findViewById(R.id.upload_ing).performClick();
			toast("发布地址成功！");
			// Clears the toast so the next pass's wait cannot match the toast left by this pass.
			ShadowToast.reset();
			AppTestSupport.waitUntil(() -> edit.isFinishing());
			ctl.pause().resume();
		}
		AppTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// Row 0, 张三, carries the default marker.
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tex_moren).getVisibility());

		// Edit the first, then back out of a second edit: + must still open an empty form that adds.
		row(list, 0).findViewById(R.id.btn_bianji).performClick();
		Activity edit = next(address, MyselfEditAdsActivity.class).get();
		// Opening edit from a row fills the form with that address.
		assertEquals("张三", ((EditText) edit.findViewById(R.id.name_edit)).getText().toString());
		((EditText) edit.findViewById(R.id.name_edit)).setText("张三丰");
		edit.findViewById(R.id.upload_ing).performClick();
		toast("发布地址成功！");
		row(list, 0).findViewById(R.id.btn_bianji).performClick();
		// Leaves the second edit through back without saving.
		next(address, MyselfEditAdsActivity.class).get().findViewById(R.id.bg_back).performClick();
		address.findViewById(R.id.jia_img).performClick();
		Activity add = next(address, MyselfEditAdsActivity.class).get();
		// The add form opens empty, not filled from the edit that was backed out of.
		assertEquals("", ((EditText) add.findViewById(R.id.name_edit)).getText().toString());
		add.finish();
		ctl.pause().resume();
		AppTestSupport.waitUntil(() -> list.getAdapter().getCount() == 2
				&& "张三丰".equals(((UserAddrEntity) list.getAdapter().getItem(0)).getName()));

		View second = row(list, 1);
		// Making row 1 the default updates both entries' status in the loaded list, with no reload
		// needed.
		second.findViewById(R.id.btn_moren).performClick();
		toast("设置默认成功！");
		assertEquals("1", ((UserAddrEntity) list.getAdapter().getItem(1)).getStatus());
		assertEquals("0", ((UserAddrEntity) list.getAdapter().getItem(0)).getStatus());
		// Deleting row 0 (张三丰, no longer the default) drops it from the list at once.
		row(list, 0).findViewById(R.id.btn_shanchu).performClick();
		toast("删除地址成功！");
		assertEquals(1, list.getAdapter().getCount());

		// A full reload confirms the server kept 李四 as the only address and as the default.
		ctl.pause().resume();
		AppTestSupport.waitUntil(() -> list.getAdapter().getCount() == 1
				&& "1".equals(((UserAddrEntity) list.getAdapter().getItem(0)).getStatus())
				&& "李四".equals(((UserAddrEntity) list.getAdapter().getItem(0)).getName()));

		// The plain address form saves with the same log-in.
		Activity form = Robolectric.buildActivity(Myself23Activity.class).setup().get();
		((EditText) form.findViewById(R.id.name_edit)).setText("王五");
		((EditText) form.findViewById(R.id.phone_edit)).setText("13900001003");
		((EditText) form.findViewById(R.id.address_edit)).setText("王五的家");
		form.findViewById(R.id.bao_cun).performClick();
		// The form finishes as soon as save is tapped, without waiting for the server to answer.
		assertTrue(form.isFinishing());
		ctl.pause().resume();
		AppTestSupport.waitUntil(() -> list.getAdapter().getCount() == 2);
		// Two taps before either answer: delete 王五 (row 1), then make 李四 (row 0) the default.
		ShadowToast.reset();
		// Resets the toasts so the wait below counts only the answers to these two taps.
		row(list, 1).findViewById(R.id.btn_shanchu).performClick();
		row(list, 0).findViewById(R.id.btn_moren).performClick();
		AppTestSupport.waitUntil(() -> ShadowToast.shownToastCount() == 2);
		// After both answers, only 李四 remains: the default tap on row 0 still referred to 李四 after
		// the delete.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("李四", ((UserAddrEntity) list.getAdapter().getItem(0)).getName());
	}

	/** Legacy graphics: native BitmapFactory.decodeFile needs java.io opened to Robolectric. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.LEGACY)
	public void postShowWithPhotosThenSeeIt() throws Exception {
		winner("13900001004");
		Activity winList = Robolectric.buildActivity(MyselfWinListActivity.class).setup().get();
		// The show button on an unclaimed win opens the post-show screen.
		row(wonList(winList), 0).findViewById(R.id.get_show_img).performClick();
		ActivityController<AddShowActivity> ctl = next(winList, AddShowActivity.class);
		Activity show = ctl.get();
		TextView header = (TextView) show.findViewById(R.id.goods_title);
		// More than 6 characters in the title view is taken as the goods title having loaded.
		AppTestSupport.waitUntil(() -> header.getText().length() > 6);

		GridView grid = (GridView) show.findViewById(R.id.gridView1);
		// Grid item 0 is the add tile: tapping it shows 添加图片 and starts a picker for a result that
		// allows up to 8 photos.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		assertEquals("添加图片", ShadowToast.getTextOfLatestToast());
		Intent pick = shadowOf(show).getNextStartedActivityForResult().intent;
		assertEquals(8, pick.getIntExtra("max_select_count", 0));
		// Writes two real PNG files (600x400 and 601x400) into the app's files directory so they
		// can be decoded from disk.
		ArrayList<String> files = new ArrayList<String>();
		for (int i = 0; i < 2; i++) {
			File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo" + i + ".png");
			ImageIO.write(new BufferedImage(600 + i, 400, BufferedImage.TYPE_INT_RGB), "png", file);
			files.add(file.getAbsolutePath());
		}
		// Pausing before the result arrives and resuming after it mirrors coming back from the
		// picker.
		ctl.pause();
		shadowOf(show).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("select_result", files));
		ctl.resume();
		// The 2 photos plus the add tile make 3 grid items.
		assertEquals(3, grid.getAdapter().getCount());

		((EditText) show.findViewById(R.id.post_title)).setText("中了小包场");
		((EditText) show.findViewById(R.id.nb_sp_contect)).setText("两张照片为证");
		// Sent again after a failed post (network down): the two photos go once, no third one.
		MallServer.outage(true);
		show.findViewById(R.id.post_text).performClick();
		// Waits for the progress dialog of the failed post to close before trying again.
		AppTestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		MallServer.outage(false);
		show.findViewById(R.id.post_text).performClick();
		toast("晒单成功");

		// My shows: the Me tab saves the uid the list is asked for.
		Activity main = AppTestSupport.meTab();
		main.findViewById(R.id.my_show_record).performClick();
		Activity mine = next(main, MyselfShowListActivity.class).get();
		ListView myShows = (ListView) mine.findViewById(R.id.show_shopping_list);
		AppTestSupport.waitUntil(() -> myShows.getAdapter() != null && rows(myShows).getCount() > 0);
		assertEquals(1, rows(myShows).getCount());
		assertEquals("两张照片为证", text(row(myShows, 0), R.id.text_content));
		assertEquals("中了小包场", text(row(myShows, 0), R.id.text_comment));
		// With only two photos sent, the third picture slot holds the blank image, so the retry
		// uploaded no third photo.
		assertTrue(((PeriodsShowEntity) rows(myShows).getItem(0)).getPic3().endsWith("/images/blank.png"));
	}
}
