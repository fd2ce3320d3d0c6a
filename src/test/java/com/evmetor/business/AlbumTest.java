/*
 * Drives the album page through the app against the in-process MerchantServer: it lists the demo
 * merchant's photos, adds one through the photo picker, makes a photo the home image and deletes
 * photos. Each test compares the page's rows with the server's gallery rows and the stored shop
 * image. Every row action goes through option, which waits for the success toast before any
 * assertion reads the results.
 */
package com.evmetor.business;

import android.widget.ListView;

import com.evmetor.business.data.UserDataManger;
import com.evmetor.business.model.PhotosModel;
import com.evmetor.business.model.UserInfoModel;
import com.evmetor.business.utils.UserInfoUtils;
import com.huahan.hhbaseutils.HHModelUtils;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 19: the album: list, add a picked photo, make it the home image, delete. */
public class AlbumTest extends AppTest {
	/** Logs the demo merchant in and opens the album with its two photos. */
	private static PhotosActivity openAlbum() {
		// Logging in first stores the session that the album page uses when it loads.
		login(DEMO_TEL, PASSWORD);
		PhotosActivity photos = start(PhotosActivity.class);
		// Waits until the adapter exists and holds exactly the two photos the demo merchant starts
		// with.
		waitFor("the photos", () -> photos.getPageListView() != null && photos.getPageListView().getAdapter() != null
				&& rows(photos.getPageListView(), PhotosModel.class).size() == 2);
		return photos;
	}

	/** Taps the row and picks the option (0 home image, 1 delete). */
	private static void option(PhotosActivity photos, int row, int option) {
		ListView list = photos.getPageListView();
		// performItemClick counts header rows, so the header count is added to turn a data-row
		// index into a list position.
		list.performItemClick(null, row + list.getHeaderViewsCount(), row);
		ListView options = dialog().findViewById(R.id.lv_only);
		// The option dialog's list is read from the newest dialog. The option index is used as
		// both the clicked child and its position.
		options.performItemClick(options.getChildAt(option), option, option);
		// The success toast marks the end of the server round trip, so the caller's assertions see
		// the updated state.
		waitToast(R.string.option_su);
	}

	@Test
	public void albumAddsAPhotoMakesItTheHomeImageAndDeletesIt() throws Exception {
		PhotosActivity photos = openAlbum();
		ListView list = photos.getPageListView();

		// The first child of the bottom bar starts the photo picker, which pickPhoto then
		// completes.
		photos.getBaseBottomLayout().getChildAt(0).performClick();
		pickPhoto(photos);
		waitToast(R.string.up_su);
		// Two starting photos plus the upload make three rows.
		waitFor("the new photo", () -> rows(list, PhotosModel.class).size() == 3);
		// Index 2 is the photo just added. The assertions below read these same maps after the
		// options run, so they depend on the maps reflecting the server's updates.
		List<Map<String, Object>> gallery = server.findAll("gallery", "merchant_id", "1");
		String added = (String) gallery.get(2).get("img");

		// Row 2 is the new photo; option 0 makes it the home image.
		option(photos, 2, 0);
		assertEquals(added, UserInfoUtils.getUserInfo(app(), UserInfoUtils.SHOP_IMG));
		// The new photo now carries the home flag and the first photo no longer does, so exactly
		// one row is marked.
		assertEquals("1", gallery.get(2).get("is_show_index"));
		assertEquals("0", gallery.get(0).get("is_show_index"));
		// Logging in again checks that the server itself recorded the change, not only the app's
		// local copy.
		UserInfoModel login = HHModelUtils.getModel("code", "result", UserInfoModel.class, UserDataManger.login("", PASSWORD, DEMO_TEL), true);
		assertEquals("the login's shop image follows", added, login.getMerchant_image());

		// Deleting the home photo leaves the two original photos.
		option(photos, 2, 1);
		assertEquals(2, rows(list, PhotosModel.class).size());
		assertEquals(2, server.findAll("gallery", "merchant_id", "1").size());
		// With no home photo left, the first remaining photo's image becomes the stored shop
		// image.
		assertEquals("the first photo stands in for the deleted home image", gallery.get(0).get("img"), UserInfoUtils.getUserInfo(app(), UserInfoUtils.SHOP_IMG));
		// Deleting row 0 removes the first original photo, leaving the second as the only one and
		// so as the new fallback.
		option(photos, 0, 1);
		assertEquals("with no home photo the new first photo stands in", gallery.get(1).get("img"), UserInfoUtils.getUserInfo(app(), UserInfoUtils.SHOP_IMG));
	}

	@Test
	public void deletingTheFirstHomePhotoMovesTheHomeImageAndTheLastLeavesNone() {
		PhotosActivity photos = openAlbum();
		// The second photo is read before any delete, so its image is still known once row 0 is
		// gone.
		String second = (String) server.findAll("gallery", "merchant_id", "1").get(1).get("img");
		// Row 0 is deleted, so the former second photo moves up to row 0 and supplies the shop
		// image.
		option(photos, 0, 1);
		assertEquals(second, UserInfoUtils.getUserInfo(app(), UserInfoUtils.SHOP_IMG));
		// Deleting the last photo leaves the stored shop image empty and shows the library's
		// no-data text.
		option(photos, 0, 1);
		assertEquals("", UserInfoUtils.getUserInfo(app(), UserInfoUtils.SHOP_IMG));
		assertTrue(texts(root(photos)).contains(str(com.huahan.hhbaseutils.R.string.hh_no_data)));
	}

	@Test
	public void aPhotoAddedAfterTheLastHomePhotoWasDeletedBecomesTheHomeImage() throws Exception {
		PhotosActivity photos = openAlbum();
		// Deleting row 1 and then row 0 removes both starting photos.
		option(photos, 1, 1);
		option(photos, 0, 1);
		assertEquals("", UserInfoUtils.getUserInfo(app(), UserInfoUtils.SHOP_IMG));
		photos.getBaseBottomLayout().getChildAt(0).performClick();
		pickPhoto(photos);
		waitToast(R.string.up_su);
		// The album is empty before the upload, so index 0 is the new photo.
		String added = (String) server.findAll("gallery", "merchant_id", "1").get(0).get("img");
		// The row is matched by image rather than by count, because the list starts from the
		// no-data state.
		waitFor("the new photo", () -> rows(photos.getPageListView(), PhotosModel.class).stream().anyMatch(p -> added.equals(p.getMerchant_source_img())));
		assertEquals(added, UserInfoUtils.getUserInfo(app(), UserInfoUtils.SHOP_IMG));
	}
}
