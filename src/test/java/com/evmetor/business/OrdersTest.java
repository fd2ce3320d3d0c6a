/*
 * Checks the main screen's order tabs and the order detail page against the test server's orders
 * table. Each of the four tab fragments' first page is compared with the server's orders of that
 * tab's mark, capped at 30 rows. Another test pages a tab past its first page, opens an order and
 * steps the activity through pause, stop, restart, start and resume, expecting one fresh page of
 * 30 distinct orders. The detail test follows the first order of tab "3" and checks its number,
 * state, comment and service link.
 */
package com.evmetor.business;

import android.support.v4.app.Fragment;
import android.widget.AbsListView;
import android.widget.ListView;

import com.evmetor.business.frg.OrderTypeListFragment;
import com.evmetor.business.model.OrderListModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10 and 11: the four order tabs, and an order's detail. */
public class OrdersTest extends AppTest {
	@Test
	public void eachOrderTabListsTheOrdersOfItsMark() {
		login(DEMO_TEL, PASSWORD);
		MainActivity main = start(MainActivity.class);
		view(main, R.id.rb_main_second).performClick();
		waitFor("four order tabs", () -> main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof OrderTypeListFragment).count() == 4);
		for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
			if (!(tab instanceof OrderTypeListFragment)) {
				continue;
			}
			String mark = tab.getArguments().getString("mark");
			// A page holds at most 30 rows, so a mark with 45 orders expects 30 and one with 12
			// expects 12.
			int expected = Math.min(30, server.findAll("orders", "service_order_state", mark).size());
			// The tab's view and its list adapter may not exist yet when the fragment is first
			// listed, and rows can only be read once both exist.
			waitFor("the orders of tab " + mark, () -> tab.getView().findViewById(R.id.srlv_plastic_post) != null
					&& ((ListView) tab.getView().findViewById(R.id.srlv_plastic_post)).getAdapter() != null);
			List<OrderListModel> rows = rows(tab.getView().findViewById(R.id.srlv_plastic_post), OrderListModel.class);
			assertEquals("tab " + mark + ", the first page", expected, rows.size());
			for (OrderListModel row : rows) {
				// Every row on a tab must carry that tab's own mark as its state.
				assertEquals(mark, row.getService_order_state());
			}
		}
	}

	@Test
	public void returningFromAnOrderReloadsTheTabFromItsFirstPage() {
		login(DEMO_TEL, PASSWORD);
		// The activity is built through a controller so the test can drive the lifecycle calls by
		// hand later on.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		ListView list = orderList(main, "1");
		list.setSelection(list.getAdapter().getCount() - 1);
		idle();
		// Setting the selection does not deliver a scroll state change, so the idle state is sent
		// to the list's listener directly, which requests the next page.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		int unused = server.findAll("orders", "service_order_state", "1").size();
		// After the second page, the list must hold every order of mark "1".
		waitFor("the second page", () -> rows(list, OrderListModel.class).size() == unused);

		// Opening an order must start another activity before the lifecycle round trip.
		list.performItemClick(null, 1, 1);
		assertNotNull(shadowOf(main).getNextStartedActivity());
		controller.pause().stop().restart().start().resume();
		// Returning must reload from page one: the count drops back to 30 and, after idling, all
		// 30 ids are distinct, so the old rows were replaced and not appended to.
		waitFor("the first page again", () -> rows(list, OrderListModel.class).size() == 30);
		idle();
		assertEquals(30, rows(list, OrderListModel.class).stream().map(OrderListModel::getService_order_id).distinct().count());
	}

	@Test
	public void orderDetailShowsTheOrderAndItsCommentsAndOpensItsService() {
		login(DEMO_TEL, PASSWORD);
		MainActivity main = start(MainActivity.class);
		ListView list = orderList(main, "3");
		OrderListModel first = rows(list, OrderListModel.class).get(0);
		// Position 1 opens the order read as element 0 of the rows, because the detail page is
		// checked against that order's data.
		list.performItemClick(null, 1, 1);
		OrderDetailActivity detail = follow(main, OrderDetailActivity.class);
		// The server's comment for this order supplies the text the detail page must show, and tab
		// "3" orders are expected in the 已评价 state.
		Map<String, Object> comment = server.find("comments", "service_order_id", first.getService_order_id());
		waitFor("the order", () -> texts(root(detail)).contains(str(R.string.order_num, first.getService_order_sn())));
		List<String> shown = texts(root(detail));
		assertTrue(shown.toString(), shown.contains(str(R.string.order_state, "已评价")));
		assertTrue(shown.toString(), shown.contains((String) comment.get("comment_content")));
		// Tapping the service block must start an activity whose id extra is the order's service
		// id.
		view(detail, R.id.rl_order_detail).performClick();
		assertEquals(first.getService_id(), shadowOf(detail).getNextStartedActivity().getStringExtra("id"));
	}
}
