/*
 * Tests the user centre tab: the shop's header, the page each entry opens, and the entries hidden
 * from a sub-account. It also tests the web pages, About's version, the update download with and
 * without a known length, and logout. opens checks one entry at a time against the next started
 * activity. downloadUpdate is shared by both download tests and returns the apk file, whose length
 * each test checks.
 */
package com.evmetor.business;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evmetor.business.constant.ConstantParam;
import com.evmetor.business.utils.UserInfoUtils;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 16, 23 and 25: the user centre and its entries, About, and the merchant's web pages. */
public class UserCenterTest extends AppTest {
	/**
	 * Opens the fourth tab of main without logging in; callers log in first, and idle lets the
	 * tab's content show.
	 */
	private MainActivity openUserCentre() {
		MainActivity main = start(MainActivity.class);
		view(main, R.id.rb_main_forth).performClick();
		idle();
		return main;
	}

	/**
	 * Clicks an entry and checks the class of the next started activity; reading it takes it off
	 * the queue, so each call sees only its own start.
	 */
	private static void opens(MainActivity main, int entry, Class<?> page) {
		view(main, entry).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(page.getName(), started.getComponent().getClassName());
	}

	@Test
	public void userCentreShowsTheShopAndOpensEachEntry() {
		login(DEMO_TEL, PASSWORD);
		MainActivity main = openUserCentre();
		assertEquals("爱车养护中心", ((TextView) view(main, R.id.tv_user_name)).getText().toString());
		// The demo account shows the account_state2 text and the state0 certification text.
		assertEquals(str(R.string.account_state2), ((TextView) view(main, R.id.tv_user_text_msg)).getText().toString());
		assertEquals(str(R.string.state0), ((TextView) view(main, R.id.tv_user_renzheng_state)).getText().toString());
		assertTrue(UserInfoUtils.getUserInfo(app(), UserInfoUtils.SHOP_IMG).endsWith("img/shop1.png"));
		opens(main, R.id.ll_user_msg, UserbaseInfoActivity.class);
		opens(main, R.id.ll_user_photos, PhotosActivity.class);
		opens(main, R.id.tv_user_service, ServiceListActivity.class);
		opens(main, R.id.tv_user_comment, CommentMangerActivity.class);
		opens(main, R.id.ll_user_renzheng, CheckRelayNameActivity.class);
		opens(main, R.id.tv_user_child, ChildAccountListActivity.class);
		opens(main, R.id.tv_user_about, AboutEvmeTorActivity.class);

		// no stored certification state reads as not certified, as the row shows
		UserInfoUtils.saveUserInfo(app(), UserInfoUtils.CHECK_STATE, "");
		opens(main, R.id.ll_user_renzheng, CheckRelayNameActivity.class);
		UserInfoUtils.saveUserInfo(app(), UserInfoUtils.CHECK_STATE, "2");
		// With CHECK_STATE "2" the certification entry only shows the checking_latter toast
		// instead of opening the page.
		clickForToast(view(main, R.id.ll_user_renzheng), R.string.checking_latter);
	}

	@Test
	public void aSubAccountSeesNeitherChildAccountsNorCertification() {
		// A sub-account login stores USER_ID "1".
		login(CHILD_TEL, PASSWORD);
		assertEquals("1", UserInfoUtils.getUserInfo(app(), UserInfoUtils.USER_ID));
		MainActivity main = openUserCentre();
		// For a sub-account both entries are hidden, while About stays visible.
		assertEquals(View.GONE, view(main, R.id.tv_user_child).getVisibility());
		assertEquals(View.GONE, view(main, R.id.ll_user_renzheng).getVisibility());
		assertEquals(View.VISIBLE, view(main, R.id.tv_user_about).getVisibility());
	}

	@Test
	public void merchantDetailAndUserHelpOpenTheirPages() {
		login(DEMO_TEL, PASSWORD);
		MainActivity main = openUserCentre();
		view(main, R.id.tv_user_tuwen).performClick();
		UsingHelpActivity detail = follow(main, UsingHelpActivity.class);
		WebView web = view(detail, R.id.wv_uh_using_help);
		// The merchant detail page loads a URL built from the merchant id, 1.
		assertEquals("http://api.merchant-portal.example/u_getmerchantdetail/1.html", shadowOf(web).getLastLoadedUrl());

		AboutEvmeTorActivity about = start(AboutEvmeTorActivity.class);
		view(about, R.id.tv_about_user_help).performClick();
		UsingHelpActivity help = follow(about, UsingHelpActivity.class);
		assertEquals(ConstantParam.IP + "m_merchantregistagreement.html", shadowOf((WebView) view(help, R.id.wv_uh_using_help)).getLastLoadedUrl());
	}

	/** Checks for the update from About, takes it and waits for the finished download. */
	private static File downloadUpdate(AboutEvmeTorActivity about) {
		// The update dialog is looked up among the window manager's views, because it is found by
		// its sure button rather than as a dialog.
		view(about, R.id.ll_user_check_up).performClick();
		ShadowWindowManagerImpl windows = Shadow.extract(about.getSystemService(Context.WINDOW_SERVICE));
		waitFor("the update dialog", () -> windows.getViews().stream().anyMatch(v -> v.findViewById(R.id.tv_update_sure) != null));
		View update = windows.getViews().stream().filter(v -> v.findViewById(R.id.tv_update_sure) != null).findFirst().get();
		assertTrue(texts(update).toString(), texts(update).contains("1. 收款页面支持批量验证\n2. 修复已知问题"));
		File apk = new File(ConstantParam.BASE_CACHR_DIR + "business.apk");
		// Deleting any earlier apk makes the length checked by the callers come from this download
		// only.
		apk.delete();
		update.findViewById(R.id.tv_update_sure).performClick();
		NotificationManager notifications = (NotificationManager) about.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor("the finished download", () -> {
			// The download is finished when the notification with id 10000 has the down_finish
			// title.
			Notification done = shadowOf(notifications).getNotification(10000);
			return done != null && str(R.string.down_finish).equals(shadowOf(done).getContentTitle());
		});
		return apk;
	}

	@Test
	public void aboutShowsTheVersionFindsTheUpdateDownloadsItAndLogsOut() {
		login(DEMO_TEL, PASSWORD);
		AboutEvmeTorActivity about = start(AboutEvmeTorActivity.class);
		assertEquals(str(R.string.v_name, "1.0"), ((TextView) view(about, R.id.tv_about_v_name)).getText().toString());
		// The update downloads in full, 65536 bytes.
		assertEquals(65536, downloadUpdate(about).length());

		view(about, R.id.tv_about_change).performClick();
		assertEquals(str(R.string.is_exit), ((TextView) dialog().findViewById(R.id.tv_dialog_msg)).getText().toString());
		clickInDialog(R.id.tv_dialog_sure);
		follow(about, LoginActivity.class);
		assertFalse(UserInfoUtils.isLogin(app()));
		// Logout clears the session but keeps the login name, as the session rules require.
		assertEquals(DEMO_TEL, UserInfoUtils.getUserInfo(app(), UserInfoUtils.LOGIN_NAME));
	}

	@Test
	public void anUpdateStreamedWithoutItsLengthFinishesDownloading() {
		// The server streams the apk with no length, yet the download must still finish with all
		// 65536 bytes.
		server.apkLength = false;
		login(DEMO_TEL, PASSWORD);
		assertEquals(65536, downloadUpdate(start(AboutEvmeTorActivity.class)).length());
	}
}
