/*
 * Checks MainActivity's five-tab shell. For each tab it checks which fragment sits in
 * R.id.container, which icon shows the selected drawable, and which index is kept in the static
 * CommParam.MAIN_PAGE. setUp builds the activity and confirms it opens on tab 0. The tests then
 * click tabs, press back through dispatchKeyEvent, or change MAIN_PAGE and CART_NO between pause
 * and resume to see MainActivity pick up the new values.
 */
package com.selvaren.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.yyxigou.AllGoodsFragment;
import com.selvaren.mobile.yyxigou.MainActivity;
import com.selvaren.mobile.yyxigou.MainFragment;
import com.selvaren.mobile.yyxigou.MyselfFragment;
import com.selvaren.mobile.yyxigou.NewPublishFragment;
import com.selvaren.mobile.yyxigou.R;
import com.selvaren.mobile.yyxigou.ShoppingCartFragment;

import java.security.Permission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The five tabs of MainActivity, the cart badge, back and quit. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

	/**
	 * TABS, SELECTED and FRAGMENTS are parallel arrays indexed by tab number, so all three must
	 * keep the same order: index 3 is the cart and index 4 is the Me tab.
	 */
	private static final int[] TABS = { R.id.tab_main_page, R.id.tab_allgoods, R.id.tab_newest,
			R.id.tab_shopping_cart, R.id.tab_myself };
	private static final int[] SELECTED = { R.drawable.main_page_select, R.drawable.allgoods_select,
			R.drawable.newest_select, R.drawable.shopping_cart_select, R.drawable.myself_select };
	private static final Class<?>[] FRAGMENTS = { MainFragment.class, AllGoodsFragment.class,
			NewPublishFragment.class, ShoppingCartFragment.class, MyselfFragment.class };

	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.freshServer();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		assertShown(0);
	}

	/** The tab's fragment is in R.id.container and only its icon is the selected one. */
	private void assertShown(final int tab) throws Exception {
		// Waits for the fragment to be swapped in. It then compares the resource each icon's
		// drawable was created from: for tab 2, only tab_newest may use newest_select.
		AppTestSupport.waitUntil(() -> FRAGMENTS[tab].isInstance(shown()));
		for (int i = 0; i < TABS.length; i++) {
			ImageView icon = (ImageView) activity.findViewById(TABS[i]);
			int res = shadowOf(icon.getDrawable()).getCreatedFromResId();
			assertEquals("tab " + i, i == tab, res == SELECTED[i]);
		}
		// The shown tab and the shared MAIN_PAGE index must always agree.
		assertEquals(tab, CommParam.MAIN_PAGE);
	}

	private Fragment shown() {
		return activity.getFragmentManager().findFragmentById(R.id.container);
	}

	private boolean back() {
		// Sends only ACTION_DOWN and returns whether the activity handled the key.
		return activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void switchesThroughTheFiveTabsAndKeepsTheTabAcrossScreens() throws Exception {
		// Ending on 0 leaves the shell back on home before the resume checks.
		for (int tab : new int[] { 1, 2, 3, 4, 0 }) {
			activity.findViewById(TABS[tab]).performClick();
			assertShown(tab);
		}
		// Another screen sets the tab and finishes: MainActivity shows it on resume.
		controller.pause();
		// Changing MAIN_PAGE while paused imitates another screen picking a tab and finishing.
		CommParam.MAIN_PAGE = 3;
		controller.resume();
		assertShown(3);

		// Started with the cart code, it opens on the cart tab.
		CommParam.MAIN_PAGE = 0;
		// The extra code=1 must open tab 3 even though MAIN_PAGE was just set back to 0.
		activity = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("code", 1)).setup().get();
		assertShown(3);
	}

	@Test
	public void backGoesHomeThenTwoBacksWithinTwoSecondsQuit() throws Exception {
		activity.findViewById(R.id.tab_newest).performClick();
		assertShown(2);
		// From a tab other than home, back returns to tab 0 and shows no toast.
		assertTrue(back());
		assertShown(0);
		assertNull(ShadowToast.getTextOfLatestToast());

		assertTrue(back());
		assertEquals(activity.getString(R.string.toast_quit), ShadowToast.getTextOfLatestToast());
		// More than 2 s later (the app reads the real clock) the press only shows the toast again.
		Thread.sleep(2100);
		// Cleared so the next assertion sees the toast from this press, not the one before.
		ShadowToast.reset();
		back();
		assertEquals(activity.getString(R.string.toast_quit), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		// The next press within 2 s finishes and then calls System.exit(0), refused here so
		// that the test JVM lives on.
		SecurityManager before = System.getSecurityManager();
		// This manager allows every permission and refuses only exit, which turns System.exit into
		// a SecurityException that carries the status.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			back();
			// Reached only if back returned normally, which means exit was never called.
			throw new AssertionError("System.exit not reached");
		} catch (SecurityException expected) {
			assertEquals("exit 0", expected.getMessage());
		} finally {
			// Puts the earlier manager back even when an assertion fails.
			System.setSecurityManager(before);
		}
		// The activity finishes before exiting, so it is already finishing even though the exit
		// was refused.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void badgeShowsTheCartCount() throws Exception {
		View badge = activity.badgeView;
		// The badge stays hidden while the cart count is zero.
		assertEquals(View.INVISIBLE, badge.getVisibility());
		activity.addShopCart("11");
		activity.addShopCart("12");
		// Adding "11" a second time does not raise the count: goods 11 and 12 give 2, and removing
		// each of them brings the count to 0 and hides the badge.
		activity.addShopCart("11");
		assertEquals(2, CommParam.CART_NO);
		assertEquals("2", activity.badgeView.getText().toString());
		assertEquals(View.VISIBLE, badge.getVisibility());
		activity.subShopCart("11");
		assertEquals("1", activity.badgeView.getText().toString());
		activity.subShopCart("12");
		assertEquals(0, CommParam.CART_NO);
		assertEquals(View.INVISIBLE, badge.getVisibility());
		// A count changed elsewhere shows on resume.
		controller.pause();
		// A count changed while the activity is paused must show on the badge at resume.
		CommParam.CART_NO = 3;
		controller.resume();
		assertEquals("3", activity.badgeView.getText().toString());
		assertEquals(View.VISIBLE, badge.getVisibility());
	}
}
