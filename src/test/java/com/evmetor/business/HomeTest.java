/*
 * Drives the main page and the home tab against the in-process MerchantServer. It covers tab
 * switching, the refresh of stored states, the back-twice exit, the paged receipt list, redeeming
 * service passwords on the gathering page and the monthly totals on the financial records page.
 * Each test logs the demo merchant in first, and it checks results both on screen and in the
 * server's rows.
 */
package com.evmetor.business;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.test.platform.app.InstrumentationRegistry;

import com.evmetor.business.frg.OrderListFragment;
import com.evmetor.business.frg.TestGatheringFragement;
import com.evmetor.business.utils.UserInfoUtils;
import com.evmetor.server.MerchantServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6 to 9: the main page, the home tab's receipt history, redeeming service passwords, the monthly totals. */
public class HomeTest extends AppTest {
	@Test
	public void mainPageSwitchesTabsRefreshesStatesAndExitsOnSecondBack() {
		login(DEMO_TEL, PASSWORD);
		// These seeded values differ from what the server returns, so the waitFor below can only
		// pass once the page has refreshed them.
		UserInfoUtils.saveUserInfo(app(), UserInfoUtils.CHECK_STATE, "2");
		UserInfoUtils.saveUserInfo(app(), UserInfoUtils.ACCOUNT_STATE, "0");
		// the merchant uses a keyboard, so the page is not in touch mode
		InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
		MainActivity main = start(MainActivity.class);
		// Both values must change; the page may refresh them one at a time.
		waitFor("the states from the server", () -> "0".equals(UserInfoUtils.getUserInfo(app(), UserInfoUtils.CHECK_STATE))
				&& "1".equals(UserInfoUtils.getUserInfo(app(), UserInfoUtils.ACCOUNT_STATE)));
		List<Fragment> tabs = main.getSupportFragmentManager().getFragments();
		// The first fragment is the home tab, and it starts visible.
		assertTrue(tabs.get(0) instanceof TestGatheringFragement && tabs.get(0).isVisible());
		view(main, R.id.rb_main_second).performClick();
		idle();
		Fragment orders = null;
		// The orders fragment is found by type, since its place in the manager's list is not
		// fixed.
		for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
			if (tab instanceof OrderListFragment) {
				orders = tab;
			}
		}
		assertTrue(orders.isVisible());
		assertFalse(tabs.get(0).isVisible());
		// a key other than back reaches the views: Enter on a focused tab opens it
		RadioButton userTab = view(main, R.id.rb_main_forth);
		// requestFocus succeeds only because touch mode was turned off above.
		assertTrue(userTab.requestFocus());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		idle();
		// Enter on the focused radio button checks it, which shows that keys other than back reach
		// the views.
		assertTrue(userTab.isChecked());

		// The first back press only shows the exit toast and keeps the page running.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitToast(R.string.eixt_soft);
		assertFalse(main.isFinishing());
		// A second back press, sent before any timeout the page may apply, finishes the page.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void homeTabListsTheReceiptsNewestFirstAndLoadsTheNextFullPage() {
		login(DEMO_TEL, PASSWORD);
		MainActivity main = start(MainActivity.class);
		// The list and its adapter appear only after the first page has loaded.
		waitFor("the first page", () -> main.findViewById(R.id.lv_main_first) != null
				&& ((ListView) main.findViewById(R.id.lv_main_first)).getAdapter() != null);
		ListView list = view(main, R.id.lv_main_first);
		// 32 = 1 header + 30 receipts + 1 loading footer.
		assertEquals("header, 30 rows, footer", 32, list.getAdapter().getCount());
		List<Map<String, Object>> receipts = server.findAll("receipts", "merchant_id", "1");
		// Item 1 is the first receipt after the header. It matches the server's last receipt,
		// which shows the list runs newest first.
		assertEquals(receipts.get(receipts.size() - 1).get("service_pwd"), ((com.evmetor.business.model.GetModel) list.getAdapter().getItem(1)).getService_pwd());

		// Position 31 is the footer, so the list counts as scrolled to its end.
		list.setSelection(31);
		idle();
		// Calling the scroll listener directly simulates the scroll coming to rest, which asks for
		// the next page.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// scrolling stops at the end again while the second page is on its way: it loads once
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// 36 = 1 header + 35 receipts, meaning the second page brought 5.
		waitFor("the second page", () -> list.getAdapter().getCount() == 36);
		// settle gives any extra request time to arrive, so the next assertions would catch a
		// third load or a duplicate second page.
		settle();
		// Five rows are fewer than a full page of 30, so paging stops and the footer is removed.
		assertEquals("the short page ends paging: header and 35 rows", 36, list.getAdapter().getCount());
		assertEquals(0, list.getFooterViewsCount());
		// A load that ended normally shows no toast.
		assertNull(ShadowToast.getTextOfLatestToast());

		// The record link opens the financial records page and the click area opens the gathering
		// page; follow checks each started intent.
		view(main, R.id.tv_first_caiwu_record).performClick();
		follow(main, CaiwuListActivity.class);
		view(main, R.id.tv_click).performClick();
		follow(main, GatheringActivity.class);
	}

	@Test
	public void gatheringFormatsRowsAndRedeemsEachPasswordOnce() {
		login(DEMO_TEL, PASSWORD);
		GatheringActivity gathering = start(GatheringActivity.class);
		LinearLayout rows = view(gathering, R.id.ll_get_add);
		// The page starts with one empty password row.
		assertEquals(1, rows.getChildCount());
		view(gathering, R.id.tv_get_add).performClick();
		// Add does nothing while the last row is empty.
		assertEquals("no new row while the last is empty", 1, rows.getChildCount());
		// Submitting with no password shows the input hint instead of sending a request.
		clickForToast(view(gathering, R.id.tv_get_sure), R.string.hint_input_service_psw);

		// The first order in state "1" supplies a password that can be redeemed.
		Map<String, Object> order = server.findAll("orders", "service_order_state", "1").get(0);
		String password = (String) order.get("service_pwd");
		EditText first = rows.getChildAt(0).findViewById(R.id.et_get_psw);
		first.setText(password);
		// Input is shown in groups of four separated by spaces. For example, a 12-digit password
		// 123456789012 reads as 1234 5678 9012.
		assertEquals(password.substring(0, 4) + " " + password.substring(4, 8) + " " + password.substring(8), first.getText().toString());
		view(gathering, R.id.tv_get_add).performClick();
		// Only one new row appears, because the second click finds that new row still empty.
		view(gathering, R.id.tv_get_add).performClick();
		assertEquals(2, rows.getChildCount());
		EditText second = rows.getChildAt(1).findViewById(R.id.et_get_psw);
		second.setText("12345678901");
		// Eleven digits are grouped the same way: 1234 5678 901.
		assertEquals("1234 5678 901", second.getText().toString());
		// The error toast names the bad row by its 1-based number, here 2.
		clickForToast(view(gathering, R.id.tv_get_sure), R.string.gethering_psw_error, 2);
		// Twelve digits pass the length check, though this password matches no order on the
		// server.
		second.setText("999988887777");
		view(gathering, R.id.tv_get_add).performClick();
		assertEquals(3, rows.getChildCount());
		rows.getChildAt(2).findViewById(R.id.tv_get_del).performClick();
		// Deleting the third, empty row leaves the two filled rows for submission.
		assertEquals(2, rows.getChildCount());

		// Both passwords go in one request. The page then finishes and starts the result page.
		view(gathering, R.id.tv_get_sure).performClick();
		waitFor("the result page", gathering::isFinishing);
		GatheringResultActivity result = follow(gathering, GatheringResultActivity.class);
		// The unknown second password appears as a failed row.
		waitFor("the result rows", () -> texts(root(result)).contains(MerchantServer.GATHERING_FAIL));
		List<String> shown = texts(root(result));
		// The redeemed row shows the service's price to two decimals, as serverFee computes it.
		assertTrue(shown.toString(), shown.contains(str(R.string.service_price, serverFee(order))));
		// The server moved the order to state "2", which shows the redemption was recorded.
		assertEquals("2", order.get("service_order_state"));

		// Submitting the same password again is refused, and the refused result hides the price.
		GatheringActivity again = start(GatheringActivity.class);
		((EditText) ((LinearLayout) view(again, R.id.ll_get_add)).getChildAt(0).findViewById(R.id.et_get_psw)).setText(password);
		view(again, R.id.tv_get_sure).performClick();
		waitFor("the result page", again::isFinishing);
		GatheringResultActivity refused = follow(again, GatheringResultActivity.class);
		waitFor("the refused row", () -> texts(root(refused)).contains(MerchantServer.GATHERING_FAIL));
		assertEquals(View.GONE, root(refused).findViewById(R.id.tv_g_result_price).getVisibility());
	}

	/**
	 * Looks up the order's service and formats its price with two decimals. For example, "88"
	 * gives "88.00" and "88.5" gives "88.50". setScale(2) without a rounding mode throws if more
	 * than two decimal places are non-zero.
	 */
	private String serverFee(Map<String, Object> order) {
		Map<String, Object> service = server.find("services", "service_id", (String) order.get("service_id"));
		return new BigDecimal((String) service.get("service_price")).setScale(2).toPlainString();
	}

	@Test
	public void financialRecordsShowTheMonthlyTotalsNewestFirst() {
		login(DEMO_TEL, PASSWORD);
		CaiwuListActivity caiwu = start(CaiwuListActivity.class);
		// The expected total is summed from the server's receipts for the month, in exact
		// decimals.
		BigDecimal november = BigDecimal.ZERO;
		for (Map<String, Object> receipt : server.findAll("receipts", "merchant_id", "1")) {
			if (((String) receipt.get("receipt_time")).startsWith("2026-11")) {
				november = november.add(new BigDecimal((String) receipt.get("receipt_fees")));
			}
		}
		// The total is formatted with two decimals, the same way as in the app's string resource.
		String total = str(R.string.caiwu_price, november.setScale(2).toPlainString());
		waitFor("the totals", () -> texts(root(caiwu)).contains(total));
		List<String> shown = texts(root(caiwu));
		// The later month's heading must come first in the page's text order, which shows the list
		// runs newest first.
		assertTrue(shown.toString(), shown.indexOf(str(R.string.caiwu_time, "11", "2026")) < shown.indexOf(str(R.string.caiwu_time, "10", "2026")));
	}
}
