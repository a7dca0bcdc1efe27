/*
 * Walks the settings menu reached from the Me tab's gear, then the security page reached from that
 * menu's first row. The test clicks the gear and passes the started intent to assertRows.
 * assertRows builds that page, clicks every row in order, checks which activity each row starts,
 * and presses back. It returns the first row's intent, which becomes the starting point of the
 * second assertRows call.
 */
package com.selvaren.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.selvaren.mobile.yyxigou.MainActivity;
import com.selvaren.mobile.yyxigou.Myself08Activity;
import com.selvaren.mobile.yyxigou.Myself09Activity;
import com.selvaren.mobile.yyxigou.Myself10Activity;
import com.selvaren.mobile.yyxigou.Myself11Activity;
import com.selvaren.mobile.yyxigou.Myself12Activity;
import com.selvaren.mobile.yyxigou.Myself13Activity;
import com.selvaren.mobile.yyxigou.Myself14Activity;
import com.selvaren.mobile.yyxigou.Myself18Activity;
import com.selvaren.mobile.yyxigou.Myself19Activity;
import com.selvaren.mobile.yyxigou.Myself20Activity;
import com.selvaren.mobile.yyxigou.Myself21Activity;
import com.selvaren.mobile.yyxigou.Myself28Activity;
import com.selvaren.mobile.yyxigou.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Me tab gear opens the settings menu; its rows and the security page's rows. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Before
	public void setUp() {
		AppTestSupport.freshServer();
	}

	@Test
	public void gearOpensSettingsAndEachRowItsPage() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_myself).performClick();
		// The Me fragment is added after the tab click, so my_installed can be found only once the
		// switch has happened.
		AppTestSupport.waitUntil(() -> main.findViewById(R.id.my_installed) != null);
		main.findViewById(R.id.my_installed).performClick();
		Intent settings = shadowOf(main).getNextStartedActivity();
		assertEquals(Myself08Activity.class.getName(), settings.getComponent().getClassName());

		Intent security = assertRows(settings,
				new int[] { R.id.anquan_layout, R.id.help_layout, R.id.feedback_layout,
						R.id.about_layout, R.id.service_layout },
				Myself09Activity.class, Myself19Activity.class, Myself20Activity.class,
				Myself21Activity.class, Myself28Activity.class);
		assertRows(security,
				new int[] { R.id.lan_password, R.id.pay_password, R.id.no_password, R.id.e_mile,
						R.id.bang_phone, R.id.land_bao },
				Myself13Activity.class, Myself18Activity.class, Myself14Activity.class,
				Myself11Activity.class, Myself10Activity.class, Myself12Activity.class);
	}

	/** Starts the page, clicks each row and checks the page it opens; returns the first row's intent. */
	@SuppressWarnings("unchecked")
	private Intent assertRows(Intent start, int[] rows, Class<?>... pages) throws Exception {
		// The class comes from the intent's component name, so the intent alone decides which page
		// gets built.
		Activity page = Robolectric.buildActivity(
				(Class<Activity>) Class.forName(start.getComponent().getClassName()), start)
				.setup().get();
		Intent first = null;
		// rows and pages pair up by index; a pages list shorter than rows throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < rows.length; i++) {
			page.findViewById(rows[i]).performClick();
			Intent next = shadowOf(page).getNextStartedActivity();
			assertEquals(pages[i].getName(), next.getComponent().getClassName());
			// Only the first row's intent is kept, so the row that leads to the next page under
			// test must come first, for example anquan_layout leading to Myself09Activity.
			first = first == null ? next : first;
		}
		// bg_back must finish the page after all of its rows have been clicked.
		page.findViewById(R.id.bg_back).performClick();
		assertTrue(page.isFinishing());
		return first;
	}
}
