/*
 * Tests SplashActivity: on a first start it shows a three-page guide whose join text leads to
 * login only from the last page. On a later start it shows the logo and then moves on by itself,
 * to login when logged out or to main when logged in.
 */
package com.evmetor.business;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.evmetor.business.utils.UserInfoUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the launcher's guide on a first start, the logo and then login or main on a later one. */
public class StartTest extends AppTest {
	@Test
	public void firstStartShowsTheGuideWhoseLastPageLeadsToLogin() {
		SplashActivity splash = start(SplashActivity.class);
		// With no is_first stored, the guide frame shows and the logo stays hidden.
		assertEquals(View.VISIBLE, view(splash, R.id.fl_first).getVisibility());
		assertEquals(View.GONE, view(splash, R.id.img_first).getVisibility());
		ViewPager pager = view(splash, R.id.vp_load);
		assertEquals(3, pager.getAdapter().getCount());
		View join = view(splash, R.id.tv_welcome);
		join.performClick();
		// On the first page the join text starts no activity.
		assertNull("the join text leads on only from the last page", shadowOf(splash).getNextStartedActivity());
		// Jumps straight to the last page without animation; idle lets the page change settle
		// before the next click.
		pager.setCurrentItem(2, false);
		idle();
		join.performClick();
		follow(splash, LoginActivity.class);
	}

	@Test
	public void laterStartShowsTheLogoThenLoginOrMain() {
		// is_first "1" marks a later start, so the logo shows instead of the guide.
		UserInfoUtils.saveUserInfo(app(), "is_first", "1");
		SplashActivity splash = start(SplashActivity.class);
		assertEquals(View.VISIBLE, view(splash, R.id.img_first).getVisibility());
		assertEquals(View.GONE, view(splash, R.id.fl_first).getVisibility());
		waitFor("the jump after the logo", splash::isFinishing);
		follow(splash, LoginActivity.class);

		// The same later start while logged in goes to main rather than login.
		login(DEMO_TEL, PASSWORD);
		SplashActivity again = start(SplashActivity.class);
		waitFor("the jump after the logo", again::isFinishing);
		follow(again, MainActivity.class);
	}
}
