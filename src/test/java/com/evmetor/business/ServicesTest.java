/*
 * Drives the services pages end to end: the services tab in MainActivity, publishing through
 * AddServiceActivity, ServiceDetailActivity, and editing through AddServiceActivity again. Each
 * test starts from the demo login and checks both what the screens show and the server's
 * "services" records. Results between pages are handed back by hand with receiveResult. For that,
 * each request intent is peeked before the next page is followed, so the same intent can be passed
 * back once the child page has set its result.
 */
package com.evmetor.business;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmetor.business.model.ServiceModel;
import com.evmetor.business.utils.UserInfoUtils;
import com.huahan.hhbaseutils.view.HHAtMostGridView;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 12 to 14: the services tab, publishing a service, a service's detail and its editing. */
public class ServicesTest extends AppTest {
	/**
	 * Logs in as the demo merchant, opens the third tab and returns MainActivity only once the
	 * paid list has an adapter; the list view alone exists before the services arrive.
	 */
	private MainActivity openServicesTab() {
		login(DEMO_TEL, PASSWORD);
		MainActivity main = start(MainActivity.class);
		view(main, R.id.rb_main_third).performClick();
		// An adapter on the paid list is the sign that the services came back, so later row counts
		// are not read from an empty list.
		waitFor("the services", () -> main.findViewById(R.id.amlv_service_pay) != null
				&& ((ListView) main.findViewById(R.id.amlv_service_pay)).getAdapter() != null);
		return main;
	}

	@Test
	public void servicesTabListsFreeAndPaidServicesAndDeletesWithConfirmation() {
		MainActivity main = openServicesTab();
		ListView free = view(main, R.id.amlv_service_free), paid = view(main, R.id.amlv_service_pay);
		// The seeded data gives one free and two paid services; the paid ones are the server's
		// records with service_type "1".
		assertEquals(1, rows(free, ServiceModel.class).size());
		assertEquals(2, rows(paid, ServiceModel.class).size());
		assertTrue(texts(paid).contains("精洗套餐"));

		// With ACCOUNT_STATE "0" the account has not passed review, so the delete is refused with
		// the wait_examine toast and no dialog.
		UserInfoUtils.saveUserInfo(app(), UserInfoUtils.ACCOUNT_STATE, "0");
		clickForToast(textView(paid, str(R.string.del)), R.string.wait_examine);
		UserInfoUtils.saveUserInfo(app(), UserInfoUtils.ACCOUNT_STATE, "1");
		textView(paid, str(R.string.del)).performClick();
		assertEquals(str(R.string.sure_del_service), ((TextView) dialog().findViewById(R.id.tv_dialog_msg)).getText().toString());
		// Cancelling the confirmation must leave both paid records on the server.
		clickInDialog(R.id.tv_dialog_cancel);
		assertEquals(2, server.findAll("services", "service_type", "1").size());
		textView(paid, str(R.string.del)).performClick();
		clickInDialog(R.id.tv_dialog_sure);
		waitToast(R.string.del_suc);
		assertEquals(1, rows(paid, ServiceModel.class).size());
		// A confirmed delete removes the service from both the list and the server, taking each
		// from 2 to 1.
		assertEquals(1, server.findAll("services", "service_type", "1").size());
	}

	@Test
	public void publishingAServiceWithItemsNotesAndAPhotoAddsItToTheTab() throws Exception {
		MainActivity main = openServicesTab();
		// The add icon of the paid section opens AddServiceActivity; its intent is peeked so the
		// result can be returned to main afterwards.
		view(main, R.id.iv_service_pay).performClick();
		Intent request = shadowOf(main).peekNextStartedActivity();
		AddServiceActivity add = follow(main, AddServiceActivity.class);
		View publish = view(add, R.id.tv_add_ser);
		// Each click on publish reports the first missing part, in this order: name, price, a
		// content item, instruction, then a note.
		clickForToast(publish, R.string.input_ser_name);
		type(add, R.id.et_add_ser_name, "轮胎换位");
		clickForToast(publish, R.string.input_ser_price);
		type(add, R.id.et_add_ser_price, "50");
		clickForToast(publish, R.string.check_content);
		// The content list starts with one empty item row whose name, time and price fields are
		// filled here.
		View item = ((LinearLayout) view(add, R.id.ll_add_ser_content)).getChildAt(0);
		((TextView) item.findViewById(R.id.et_service_content_name)).setText("四轮换位");
		((TextView) item.findViewById(R.id.et_service_content_time)).setText("1");
		((TextView) item.findViewById(R.id.et_service_content_price)).setText("60");
		clickForToast(publish, R.string.input_ser_instruction);
		type(add, R.id.et_add_ser_instruction, "含动平衡");
		clickForToast(publish, R.string.check_note);
		View note = ((LinearLayout) view(add, R.id.ll_add_ser_note)).getChildAt(0);
		((TextView) note.findViewById(R.id.et_service_note_title)).setText("有效期");
		((TextView) note.findViewById(R.id.et_service_note_content)).setText("30天");
		// Ticking the door option is what the server later stores as is_visit "1".
		view(add, R.id.cb_add_ser_door).performClick();

		HHAtMostGridView photos = view(add, R.id.amgv_add_ser);
		// With no photos the grid holds only the add tile at position 0, so clicking it opens the
		// picker.
		photos.performItemClick(photos.getChildAt(0), 0, 0);
		pickPhoto(add);
		assertEquals("the photo and the add tile", 2, photos.getAdapter().getCount());

		clickForToast(publish, R.string.publish_suc);
		// The page finishes with result code 110, which is passed to main below so the paid list
		// reloads.
		assertEquals(110, shadowOf(add).getResultCode());
		Map<String, Object> created = server.find("services", "service_name", "轮胎换位");
		assertNotNull(created);
		assertEquals("1", created.get("is_visit"));
		assertEquals(1, ((List<?>) created.get("gallery")).size());
		assertEquals(1, ((List<?>) created.get("items")).size());
		// Handing back the result makes main reload, and the paid list grows from 2 to 3 with the
		// new name.
		shadowOf(main).receiveResult(request, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		idle();
		ListView paid = view(main, R.id.amlv_service_pay);
		assertEquals(3, rows(paid, ServiceModel.class).size());
		assertTrue(texts(paid).contains("轮胎换位"));
	}

	@Test
	public void serviceDetailShowsTheServiceAndSavesAnEditWithoutPhotos() throws Exception {
		login(DEMO_TEL, PASSWORD);
		// Service "2" is the seeded 精洗套餐, with two gallery photos, two items and one comment.
		ServiceDetailActivity detail = start(ServiceDetailActivity.class, new Intent(app(), ServiceDetailActivity.class).putExtra("id", "2"));
		waitFor("the service", () -> texts(root(detail)).contains("精洗套餐"));
		List<String> shown = texts(root(detail));
		assertEquals(2, ((ViewPager) view(detail, R.id.vp_service_detail)).getAdapter().getCount());
		// The pager counter reads "1/2" for the first of the two photos.
		assertTrue(shown.toString(), shown.contains("1/2") && shown.contains("外观精洗") && shown.contains("内饰清洁"));
		assertTrue(shown.toString(), shown.contains("购买后30天内有效") && shown.contains(str(R.string.check_comment, 1)));
		assertTrue(shown.toString(), shown.contains(server.find("comments", "comment_id", "1").get("comment_content")));
		assertTrue(shown.toString(), shown.contains(str(R.string.total_money) + "100.00" + str(R.string.yuan)));

		view(detail, R.id.tv_ser_det).performClick();
		Intent request = shadowOf(detail).peekNextStartedActivity();
		AddServiceActivity edit = follow(detail, AddServiceActivity.class);
		// Opened from the detail page, the form is in edit mode, so its button reads save rather
		// than publish.
		assertEquals(str(R.string.save), ((TextView) view(edit, R.id.tv_add_ser)).getText().toString());
		type(edit, R.id.et_add_ser_name, "精洗套餐（升级）");
		HHAtMostGridView photos = view(edit, R.id.amgv_add_ser);
		// After the long click, each click at position 0 takes away the first photo: two clicks
		// remove both, leaving only the add tile.
		photos.getOnItemLongClickListener().onItemLongClick(photos, null, 0, 0);
		photos.performItemClick(null, 0, 0);
		photos.performItemClick(null, 0, 0);
		assertEquals("only the add tile", 1, photos.getAdapter().getCount());
		// a damaged picture is skipped with a word, and the edit goes on
		photos.performItemClick(null, 0, 0);
		// Three bytes that are not an image give the photo_useless toast and add nothing to the
		// grid.
		pickPhoto(edit, new byte[] { 1, 2, 3 });
		waitToast(R.string.photo_useless);
		assertEquals(1, photos.getAdapter().getCount());
		clickForToast(view(edit, R.id.tv_add_ser), R.string.edit_suc);
		assertEquals("精洗套餐（升级）", server.find("services", "service_id", "2").get("service_name"));
		// Saving with no photos empties the service's gallery on the server.
		assertEquals(0, ((List<?>) server.find("services", "service_id", "2").get("gallery")).size());
		shadowOf(detail).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		idle();
		assertTrue(texts(root(detail)).contains("精洗套餐（升级）"));
		// Once the edit result is back, the detail page reloads and its pager has no pages.
		assertEquals("the deleted photos leave the pager", 0, ((ViewPager) view(detail, R.id.vp_service_detail)).getChildCount());
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void editingAServiceWithFivePhotosKeepsThemAndTheAddTile() throws Exception {
		login(DEMO_TEL, PASSWORD);
		List<String> gallery = (List<String>) server.find("services", "service_id", "2").get("gallery");
		// Three copies of existing entries take the gallery from two to five photos.
		gallery.addAll(Arrays.asList(gallery.get(0), gallery.get(1), gallery.get(0)));
		ServiceDetailActivity detail = start(ServiceDetailActivity.class, new Intent(app(), ServiceDetailActivity.class).putExtra("id", "2"));
		waitFor("the service", () -> texts(root(detail)).contains("1/5"));
		view(detail, R.id.tv_ser_det).performClick();
		AddServiceActivity edit = follow(detail, AddServiceActivity.class);
		HHAtMostGridView photos = view(edit, R.id.amgv_add_ser);
		// Five photos plus the add tile make six grid entries, and the add tile is last, at
		// position 5.
		assertEquals("five photos and the add tile", 6, photos.getAdapter().getCount());
		photos.performItemClick(null, 5, 5);
		pickPhoto(edit);
		// Even with a sixth photo the add tile stays, so the count reaches 7 (six photos and the
		// tile).
		waitFor("the uploaded photo", () -> photos.getAdapter().getCount() == 7);
		clickForToast(view(edit, R.id.tv_add_ser), R.string.edit_suc);
		assertEquals(6, ((List<?>) server.find("services", "service_id", "2").get("gallery")).size());
	}

	@Test
	public void editingAPaidServiceIntoAFreeOneMovesItToTheFreeList() {
		MainActivity main = openServicesTab();
		ListView free = view(main, R.id.amlv_service_free), paid = view(main, R.id.amlv_service_pay);
		// The name of the first paid row is what the detail page must show before the edit begins.
		String name = rows(paid, ServiceModel.class).get(0).getService_name();
		paid.performItemClick(null, 1, 1);
		// The detail page's intent is kept so its own result can be passed back to main after the
		// edit.
		Intent opened = shadowOf(main).peekNextStartedActivity();
		ServiceDetailActivity detail = follow(main, ServiceDetailActivity.class);
		waitFor("the service", () -> texts(root(detail)).contains(name));
		view(detail, R.id.tv_ser_det).performClick();
		Intent request = shadowOf(detail).peekNextStartedActivity();
		AddServiceActivity edit = follow(detail, AddServiceActivity.class);
		// Ticking free turns the paid service into a free one.
		view(edit, R.id.cb_add_ser_free).performClick();
		clickForToast(view(edit, R.id.tv_add_ser), R.string.edit_suc);
		shadowOf(detail).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		// The edit result alone makes the detail page show the free label.
		assertEquals(str(R.string.free), ((TextView) view(detail, R.id.tv_ser_det_free)).getText().toString());
		view(detail, R.id.iv_ser_det_back).performClick();
		// Going back passes the detail page's result to main, which reloads both lists: free goes
		// from 1 to 2 and paid from 2 to 1.
		shadowOf(main).receiveResult(opened, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		waitFor("the service in the free list", () -> rows(free, ServiceModel.class).size() == 2);
		assertTrue(texts(free).contains(name));
		assertEquals(1, rows(paid, ServiceModel.class).size());
		assertFalse(texts(paid).contains(name));
	}
}
