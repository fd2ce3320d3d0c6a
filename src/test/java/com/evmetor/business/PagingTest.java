/*
 * Tests list paging on the order tabs and the home receipts list against the test server. A first
 * page of 30 rows keeps a footer and loads the next page when scrolling stops at the end, and a
 * shorter page removes the footer and ends paging. A refresh during a pending next page must leave
 * the first page, and a failed next page keeps the rows and shows a network toast. A merchant with
 * no data sees the no-data view, and a stopped server gives the failed view.
 */
package com.evmetor.business;

import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ListView;

import com.evmetor.business.data.UserDataManger;
import com.evmetor.business.frg.OrderTypeListFragment;
import com.evmetor.business.model.OrderListModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The paging rules of frg/BaseListViewFragment and the home tab: full page, short page, no data, failure. */
public class PagingTest extends AppTest {
	/**
	 * Returns the order ids in list order, so the whole list's content can be compared.
	 */
	private static List<String> ids(ListView list) {
		return rows(list, OrderListModel.class).stream().map(OrderListModel::getService_order_id).collect(Collectors.toList());
	}

	/**
	 * Selecting the last row and then sending SCROLL_STATE_IDLE to the list's own listener acts as
	 * the user stopping a scroll at the end.
	 */
	private static void scrollToEnd(ListView list) {
		list.setSelection(list.getAdapter().getCount() - 1);
		idle();
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void aFullPageKeepsTheFooterAndLoadsTheNextAShortPageEndsPaging() {
		login(DEMO_TEL, PASSWORD);
		ListView list = orderList(start(MainActivity.class), "1");
		assertEquals(30, rows(list, OrderListModel.class).size());
		// A full first page keeps one footer, because more rows may follow.
		assertEquals(1, list.getFooterViewsCount());
		scrollToEnd(list);
		// scrolling stops at the end again while the second page is on its way: it loads once
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		int all = server.findAll("orders", "service_order_state", "1").size();
		// The second, shorter page brings the count to every order of mark "1".
		waitFor("the second page", () -> rows(list, OrderListModel.class).size() == all);
		settle();
		// After settling, the count must still equal all; a second load from the repeated idle
		// event would raise it.
		assertEquals(all, rows(list, OrderListModel.class).size());
		// The short page removes the footer, and no toast has been shown.
		assertEquals(0, list.getFooterViewsCount());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRefreshWhileTheNextPageLoadsShowsTheFirstPage() throws Exception {
		login(DEMO_TEL, PASSWORD);
		OrderTypeListFragment tab = orderTab(start(MainActivity.class), "1");
		ListView list = tab.getView().findViewById(R.id.srlv_plastic_post);
		List<String> first = ids(list);
		// the second page's reply waits on the main thread while the merchant pulls to refresh
		scrollToEnd(list);
		// The half-second sleep comes before onRefresh so the late reply is already waiting when
		// the refresh starts.
		Thread.sleep(500);
		tab.onRefresh();
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals("the second page's late reply is dropped", first, ids(list));
		// Once all work settles, the refresh leaves one full first page of 30 rows with its footer
		// back.
		settle();
		assertEquals(30, rows(list, OrderListModel.class).size());
		assertEquals(1, list.getFooterViewsCount());
	}

	@Test
	public void aFailedNextPageKeepsTheListAndTellsTheNetworkFailed() {
		login(DEMO_TEL, PASSWORD);
		ListView list = orderList(start(MainActivity.class), "1");
		// The server is stopped after the first page has loaded, so only the next-page request
		// fails.
		server.stop();
		scrollToEnd(list);
		waitToast(R.string.hh_net_error);
		// The 30 rows already shown stay in place after the failure.
		assertEquals(30, rows(list, OrderListModel.class).size());
	}

	@Test
	public void aMerchantWithoutOrdersOrReceiptsSeesNoData() {
		// A fresh phone is registered through direct calls: a code is requested, then the phone is
		// registered with the code the server recorded. This gives a merchant with no orders or
		// receipts.
		assertEquals(100, com.evmetor.business.data.JsonParse.getResponceCode(UserDataManger.getVerifyCode("13500000001", "1")));
		UserDataManger.register("", "", server.lastCode("13500000001"), "pw1234", "13500000001");
		login("13500000001", "pw1234");
		MainActivity main = start(MainActivity.class);
		waitFor("the empty history", () -> main.findViewById(R.id.lv_main_first) != null
				&& ((ListView) main.findViewById(R.id.lv_main_first)).getAdapter() != null);
		ListView receipts = view(main, R.id.lv_main_first);
		// The receipts adapter counts a header, so a count of 1 means no receipt rows.
		assertEquals("only the header", 1, receipts.getAdapter().getCount());
		view(main, R.id.rb_main_second).performClick();
		// hh_no_data is read from the base library's resources and not from the app's R.
		waitFor("the no-data view", () -> texts(root(main)).contains(str(com.huahan.hhbaseutils.R.string.hh_no_data)));
	}

	@Test
	public void aFailedFirstPageShowsTheFailedView() {
		login(DEMO_TEL, PASSWORD);
		server.stop();
		// The server is stopped before the main screen starts, so its first page request fails.
		MainActivity main = start(MainActivity.class);
		waitFor("the failed view", () -> texts(root(main)).contains(str(com.huahan.hhbaseutils.R.string.hh_load_failed)));
		// The receipts list is not created when the first load fails.
		assertTrue(main.findViewById(R.id.lv_main_first) == null);
	}
}
