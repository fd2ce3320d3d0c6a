/*
 * Tests the shop pages: editing the base info with its class and area pickers, choosing a point on
 * the map, and sending the certification. The Geocoder is shadowed so that an address depends only
 * on its coordinates, which lets the map test compare the returned point with the shown address.
 * The pickers are single-list dialogs, and pick clicks a row in whichever one is showing. Every
 * test logs in as the demo merchant and checks both the screens and the server's merchant records.
 */
package com.evmetor.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.evmetor.business.utils.UserInfoUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 17, 18 and 21: the shop's base info with its pickers, the map, and the certification. */
@Config(shadows = ShopTest.DeviceGeocoder.class)
public class ShopTest extends AppTest {
	/** The device's geocoder: every point is in 北京市, named by its coordinates. */
	@Implements(Geocoder.class)
	public static class DeviceGeocoder {
		/**
		 * Returns one address in 北京市 whose line holds the coordinates to three decimals; for
		 * example, 39.9 and 116.4 give "北京市 39.900,116.400", the text the map test waits for.
		 */
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(Locale.CHINA);
			address.setLocality("北京市");
			address.setAddressLine(0, String.format(Locale.US, "北京市 %.3f,%.3f", latitude, longitude));
			return Collections.singletonList(address);
		}
	}

	/**
	 * Clicks a row of the single-list dialog showing now, then idles so the chosen text is set and
	 * any next-level dialog opens before the caller checks.
	 */
	private static void pick(int position) {
		ListView options = dialog().findViewById(R.id.lv_only);
		options.performItemClick(options.getChildAt(position), position, position);
		idle();
	}

	@Test
	public void baseInfoLoadsPicksClassAndAreaChecksAndSaves() {
		login(DEMO_TEL, PASSWORD);
		UserbaseInfoActivity info = start(UserbaseInfoActivity.class);
		// The shop's stored name, area and class show once its info is loaded.
		waitFor("the shop's info", () -> texts(root(info)).contains("爱车养护中心"));
		assertTrue(texts(root(info)).contains("北京市.北京市.朝阳区"));
		assertTrue(texts(root(info)).contains("汽车美容"));

		view(info, R.id.tv_choose_shop_class).performClick();
		waitFor("the classes", () -> dialogShows(R.id.lv_only));
		ListView classes = dialog().findViewById(R.id.lv_only);
		// Classes with an icon show it in their row, and classes without one hide it.
		assertEquals("a class with an icon shows it", View.VISIBLE, classes.getChildAt(0).findViewById(R.id.img_dialod_icon).getVisibility());
		assertEquals("a class without one hides it", View.GONE, classes.getChildAt(2).findViewById(R.id.img_dialod_icon).getVisibility());
		// The second class, 汽车维修, is the one saved as merchant_classid "2".
		pick(1);
		assertEquals("汽车维修", ((TextView) view(info, R.id.tv_choose_shop_class)).getText().toString());
		view(info, R.id.tv_choose_shop_area).performClick();
		// Each level holds the row to pick and the text the area field should show after it; the
		// first two picks open the next level, and the third completes the district saved as "11".
		for (String[] level : new String[][] { { "1", "广东省" }, { "1", "广东省.深圳市" }, { "0", "广东省.深圳市.南山区" } }) {
			// Each level's dialog is awaited until it has rows, since the regions are loaded
			// before they can be picked.
			waitFor("the regions", () -> dialogShows(R.id.lv_only) && ((ListView) dialog().findViewById(R.id.lv_only)).getChildCount() > 0);
			pick(Integer.parseInt(level[0]));
			assertEquals(level[1], ((TextView) view(info, R.id.tv_choose_shop_area)).getText().toString());
		}

		// A six-digit phone number fails its check after the confirm dialog, so nothing is saved.
		type(info, R.id.et_shop_fuze_tel, "138000");
		view(info, R.id.tv_shop_sure).performClick();
		clickForToast(dialog().findViewById(R.id.tv_dialog_sure), R.string.hint_shop_fuze_tel_error);
		type(info, R.id.et_shop_fuze_tel, "13800000009");
		type(info, R.id.et_shop_name, "");
		view(info, R.id.tv_shop_sure).performClick();
		clickForToast(dialog().findViewById(R.id.tv_dialog_sure), R.string.hint_shop_name);
		type(info, R.id.et_shop_name, "爱车养护（南山店）");
		view(info, R.id.tv_shop_sure).performClick();
		// A valid save updates the server record and also the SHOP_NAME stored for the session.
		clickForToast(dialog().findViewById(R.id.tv_dialog_sure), R.string.edit_su);
		Map<String, Object> merchant = server.find("merchants", "merchant_id", "1");
		assertEquals("爱车养护（南山店）", merchant.get("merchant_name"));
		assertEquals("2", merchant.get("merchant_classid"));
		assertEquals("11", merchant.get("district_id"));
		assertEquals("爱车养护（南山店）", UserInfoUtils.getUserInfo(app(), UserInfoUtils.SHOP_NAME));
	}

	@Test
	public void mapShowsTheFixMovesTheMarkerOnATapAndReturnsThePoint() {
		login(DEMO_TEL, PASSWORD);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9);
		fix.setLongitude(116.4);
		fix.setTime(System.currentTimeMillis());
		// A GPS fix at 39.9, 116.4 is set before the page opens, so the map starts on it.
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		UserbaseInfoActivity info = start(UserbaseInfoActivity.class);
		waitFor("the shop's info", () -> texts(root(info)).contains("爱车养护中心"));
		view(info, R.id.tv_choose_shop_location).performClick();
		Intent request = shadowOf(info).peekNextStartedActivity();
		MapActivity map = follow(info, MapActivity.class);
		// The map centres on the fix, and the shadowed geocoder names it.
		waitFor("the fix", () -> "北京市 39.900,116.400".equals(((TextView) view(map, R.id.tv_map_address)).getText().toString()));

		MapView mapView = view(map, R.id.bmapView);
		long now = SystemClock.uptimeMillis();
		// A tap at three quarters of the width and a quarter of the height lies right of and above
		// the centre, so north-east of the fix.
		float x = mapView.getWidth() * 0.75f, y = mapView.getHeight() * 0.25f;
		// Down and up at one point, 50 ms apart, form a tap rather than a drag.
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		waitFor("the tapped point's address", () -> !"北京市 39.900,116.400".equals(((TextView) view(map, R.id.tv_map_address)).getText().toString()));
		String address = ((TextView) view(map, R.id.tv_map_address)).getText().toString();
		// a zoom moves nothing but the view: the tapped point stays the one returned
		mapView.getMap().setMapStatus(MapStatusUpdateFactory.zoomTo(16));
		// The typed detail is appended to the chosen address on the info page.
		type(map, R.id.et_map_address, "2号楼");
		textView(root(map), str(R.string.sure)).performClick();
		Intent result = shadowOf(map).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
		assertTrue("north of the fix", result.getDoubleExtra("la", 0) > 39.9);
		assertTrue("east of the fix", result.getDoubleExtra("lo", 0) > 116.4);
		assertEquals(address, result.getStringExtra("address"));
		// The returned coordinates format to the shown address, so the address belongs to the
		// tapped point.
		assertEquals(String.format(Locale.US, "北京市 %.3f,%.3f", result.getDoubleExtra("la", 0), result.getDoubleExtra("lo", 0)), address);
		shadowOf(info).receiveResult(request, Activity.RESULT_OK, result);
		assertEquals(address + "2号楼", ((TextView) view(info, R.id.tv_choose_shop_location)).getText().toString());
	}

	@Test
	public void certificationNeedsEveryFieldAndBothPhotosThenWaitsForReview() throws Exception {
		login(DEMO_TEL, PASSWORD);
		// The activity is built with a controller so that it can be recreated later in the test.
		ActivityController<CheckRelayNameActivity> controller = Robolectric.buildActivity(CheckRelayNameActivity.class).setup();
		CheckRelayNameActivity check = controller.get();
		TextView send = view(check, R.id.tv_shop_up);
		// Each send reports the first missing item, in this order: shop name, owner, owner's id,
		// id photo, then shop photo.
		clickForToast(send, R.string.hint_shop_name);
		type(check, R.id.et_shop_name, "爱车养护中心");
		clickForToast(send, R.string.hint_shop_owner);
		type(check, R.id.et_shop_owner, "张三");
		clickForToast(send, R.string.hint_shop_owner_id);
		type(check, R.id.et_shop_owner_id, "11010519491231002X");
		clickForToast(send, R.string.hint_up_owner_id_photo);
		view(check, R.id.tv_up_id_img).performClick();
		pickPhoto(check);
		clickForToast(send, R.string.hint_up_shop_photo);
		view(check, R.id.tv_up_shop_img).performClick();
		pickPhoto(check);
		// the page is made anew (a rotation): the form and both photos stay
		controller.recreate();
		// Recreation makes a new activity, so it has to be fetched again from the controller.
		check = controller.get();
		assertEquals("张三", ((TextView) view(check, R.id.et_shop_owner)).getText().toString());
		view(check, R.id.tv_shop_up).performClick();
		waitFor("the submitted dialog", () -> dialogShows(R.id.tv_dialog_msg)
				&& str(R.string.hint_up_su).equals(((TextView) dialog().findViewById(R.id.tv_dialog_msg)).getText().toString()));
		// Sending stores CHECK_STATE "2", marks the merchant's is_certification "2" and adds an
		// application record.
		assertEquals("2", UserInfoUtils.getUserInfo(app(), UserInfoUtils.CHECK_STATE));
		assertEquals("2", server.find("merchants", "merchant_id", "1").get("is_certification"));
		assertNotEquals(null, server.find("applications", "merchant_id", "1"));
		clickInDialog(R.id.tv_dialog_sure);
		// Confirming the submitted dialog closes the page.
		assertTrue(controller.get().isFinishing());
	}
}
