/*
 * Exercises three list screens against the test server: comment management for the merchant and
 * for one service, the simple service list, and sub-accounts. Each test logs in the demo account,
 * starts the screen and waits until the list shows rows. It then clicks through checkboxes or add
 * and delete dialogs and checks both the toasts and the server's stored records. One test builds
 * its own CommentAdapter and reuses a single row view for every position, to check that a recycled
 * row rebinds its picture grid.
 */
package com.evmetor.business;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmetor.business.adapter.CommentAdapter;
import com.evmetor.business.data.JsonParse;
import com.evmetor.business.data.UserDataManger;
import com.evmetor.business.model.ChildAccountModel;
import com.evmetor.business.model.CommentListModel;
import com.evmetor.business.model.ServiceCommentGalleryModel;
import com.evmetor.business.model.ServicrListModel;
import com.evmetor.business.utils.UserInfoUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 15, 20 and 22: comment management, the simple service list, sub-accounts. */
public class ListsTest extends AppTest {
	/**
	 * Starts comment management for the given mark and key_id. The service extra is true only when
	 * mark is "1". Returns once the list holds at least one comment row, so callers can read rows
	 * straight away.
	 */
	private static CommentMangerActivity comments(String mark, String keyId) {
		CommentMangerActivity page = start(CommentMangerActivity.class, new Intent(app(), CommentMangerActivity.class)
				.putExtra("mark", mark).putExtra("key_id", keyId).putExtra("service", "1".equals(mark)));
		waitFor("the comments", () -> !rows(page.getPageListView(), CommentListModel.class).isEmpty());
		return page;
	}

	@Test
	public void commentsOfTheMerchantAndOfAServiceShowOneAtATime() {
		login(DEMO_TEL, PASSWORD);
		CommentMangerActivity merchant = comments("0", "1");
		List<CommentListModel> rows = rows(merchant.getPageListView(), CommentListModel.class);
		assertEquals(3, rows.size());
		CheckBox first = null, other = null;
		// Scans the touchable views for checkboxes. The checked one is kept as first, and the
		// first unchecked one found becomes other; a later unchecked box does not replace it.
		for (View box : merchant.getPageListView().getTouchables()) {
			if (box instanceof CheckBox) {
				if (((CheckBox) box).isChecked()) {
					first = (CheckBox) box;
				} else if (other == null) {
					other = (CheckBox) box;
				}
			}
		}
		assertEquals(str(R.string.show_comment_to_shop), first.getText().toString());
		// Clicking another comment's box moves the shown flag to it. Afterwards exactly one row
		// must be flagged, comment 1 must be cleared on the server, and the server must hold a
		// single shown comment.
		other.performClick();
		waitToast(R.string.set_su);
		int shown = 0;
		for (CommentListModel row : rows) {
			shown += "1".equals(row.getIs_show_merchant()) ? 1 : 0;
		}
		assertEquals(1, shown);
		assertEquals("0", server.find("comments", "comment_id", "1").get("is_show_merchant"));
		assertEquals(1, server.findAll("comments", "is_show_merchant", "1").size());

		// Mark "1" with key_id "2" lists one service's comments, and two are expected for it.
		CommentMangerActivity service = comments("1", "2");
		assertEquals(2, rows(service.getPageListView(), CommentListModel.class).size());
	}

	@Test
	public void aRecycledCommentRowShowsItsOwnPictures() {
		login(DEMO_TEL, PASSWORD);
		CommentMangerActivity page = comments("0", "1");
		// The shown rows are copied so the hand-built adapter below works on its own list.
		List<CommentListModel> rows = new ArrayList<CommentListModel>(rows(page.getPageListView(), CommentListModel.class));
		CommentAdapter adapter = new CommentAdapter(page, rows, "0", page);
		// Each comment's thumbnails are recorded in row order before any view is bound; these are
		// the expected values.
		List<List<String>> own = new ArrayList<List<String>>();
		for (CommentListModel comment : rows) {
			List<String> thumbs = new ArrayList<String>();
			for (ServiceCommentGalleryModel picture : comment.getComment_gallery_list()) {
				thumbs.add(picture.getThumb_img());
			}
			own.add(thumbs);
		}
		View row = null;
		// Two passes feed the same view back as convertView each time. Every position after the
		// first gets a view last bound to another comment, and the second pass starts from the
		// last row's view, so stale pictures would show up as a mismatch.
		for (int pass = 0; pass < 2; pass++) {
			for (int i = 0; i < rows.size(); i++) {
				row = adapter.getView(i, row, page.getPageListView());
				GridView pictures = row.findViewById(R.id.gv_comment);
				List<String> shown = new ArrayList<String>();
				for (int j = 0; j < pictures.getAdapter().getCount(); j++) {
					shown.add(((ServiceCommentGalleryModel) pictures.getAdapter().getItem(j)).getThumb_img());
				}
				assertEquals("row " + i, own.get(i), shown);
			}
		}
		idle();
	}

	@Test
	public void simpleServiceListAddsWithChecksAndDeletes() {
		login(DEMO_TEL, PASSWORD);
		ServiceListActivity page = start(ServiceListActivity.class);
		// The demo merchant starts with two services, and the add must bring the list to three.
		waitFor("the list", () -> rows(page.getPageListView(), ServicrListModel.class).size() == 2);
		// The first child of the bottom layout opens the add dialog.
		page.getBaseBottomLayout().getChildAt(0).performClick();
		Dialog add = dialog();
		// Confirming is refused one field at a time: first the name, then the price, and only with
		// both filled does the save succeed.
		clickForToast(add.findViewById(R.id.tv_dialog_sure), R.string.hint_service_name);
		((TextView) add.findViewById(R.id.et_service_name)).setText("抛光");
		clickForToast(add.findViewById(R.id.tv_dialog_sure), R.string.hint_service_price);
		((TextView) add.findViewById(R.id.et_service_price)).setText("200");
		clickForToast(add.findViewById(R.id.tv_dialog_sure), R.string.up_su);
		waitFor("the added entry", () -> rows(page.getPageListView(), ServicrListModel.class).size() == 3);

		// Deletes the first del entry found in the list and confirms. Afterwards the list and the
		// server's records for merchant 1 are both back to two.
		textView(page.getPageListView(), str(R.string.del)).performClick();
		clickForToast(dialog().findViewById(R.id.tv_dialog_sure), R.string.del_suc);
		assertEquals(2, rows(page.getPageListView(), ServicrListModel.class).size());
		assertEquals(2, server.findAll("service_list", "merchant_id", "1").size());
	}

	@Test
	public void subAccountsAreAddedWithTheSentCodeLogInAndAreDeleted() {
		login(DEMO_TEL, PASSWORD);
		ChildAccountListActivity page = start(ChildAccountListActivity.class);
		waitFor("the sub-accounts", () -> rows(page.getPageListView(), ChildAccountModel.class).size() == 1);
		page.getBaseBottomLayout().getChildAt(0).performClick();
		Dialog add = dialog();
		// Each confirm is refused until the next field is filled: name and phone, then the code,
		// then the password.
		clickForToast(add.findViewById(R.id.tv_dialog_sure), R.string.hint_child_name);
		((TextView) add.findViewById(R.id.et_child_name)).setText("收银小李");
		((TextView) add.findViewById(R.id.et_child_tel)).setText("13600000001");
		clickForToast(add.findViewById(R.id.tv_dialog_sure), R.string.hint_code);
		// A code is requested for the new phone, and the code the server recorded for it is typed
		// back in.
		clickForToast(add.findViewById(R.id.tv_dialog_get_code), R.string.get_verify_code_su);
		((TextView) add.findViewById(R.id.et_child_code)).setText(server.lastCode("13600000001"));
		clickForToast(add.findViewById(R.id.tv_dialog_sure), R.string.hint_input_psw);
		((TextView) add.findViewById(R.id.et_child_psw)).setText("child1");
		clickForToast(add.findViewById(R.id.tv_dialog_sure), R.string.add_su);
		waitFor("the new sub-account", () -> rows(page.getPageListView(), ChildAccountModel.class).size() == 2);
		// Code 100 from a direct login call shows that the new sub-account can log in with its
		// phone and password.
		assertEquals(100, JsonParse.getResponceCode(UserDataManger.login("", "child1", "13600000001")));

		// The first listed sub-account is deleted, and CHILD_TEL's login is then refused with 101,
		// so the first row must be that seeded account.
		textView(page.getPageListView(), str(R.string.del)).performClick();
		clickForToast(dialog().findViewById(R.id.tv_dialog_sure), R.string.del_suc);
		assertEquals(1, rows(page.getPageListView(), ChildAccountModel.class).size());
		assertEquals(101, JsonParse.getResponceCode(UserDataManger.login("", PASSWORD, CHILD_TEL)));
	}
}
