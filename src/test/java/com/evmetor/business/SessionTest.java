/*
 * Tests the session rules kept in stored user info: what counts as logged in, when review has
 * passed, and what logout keeps.
 */
package com.evmetor.business;

import android.content.Context;

import com.evmetor.business.model.UserInfoModel;
import com.evmetor.business.utils.UserInfoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The session rules of utils/UserInfoUtils: logged in, review passed, logout. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
	@Test
	public void loginReviewAndLogoutFollowTheStoredValues() {
		Context context = RuntimeEnvironment.getApplication();
		// Fresh storage is logged out, and a key never stored reads as an empty string.
		assertFalse(UserInfoUtils.isLogin(context));
		assertEquals("", UserInfoUtils.getUserInfo(context, UserInfoUtils.SHOP_NAME));
		UserInfoModel model = new UserInfoModel();
		model.setMerchant_id("7");
		model.setMerchant_state("0");
		// Saving a model with a merchant id makes the session logged in, but state "0" has not
		// passed review.
		UserInfoUtils.saveUserInfo(context, model);
		UserInfoUtils.saveUserInfo(context, UserInfoUtils.LOGIN_NAME, "13800000000");
		UserInfoUtils.saveUserInfo(context, UserInfoUtils.IS_FIRST, "1");
		assertTrue(UserInfoUtils.isLogin(context));
		assertFalse("pending review", UserInfoUtils.is_pass(context));
		// Only ACCOUNT_STATE "1" passes review; "-1" does not.
		UserInfoUtils.saveUserInfo(context, UserInfoUtils.ACCOUNT_STATE, "1");
		assertTrue(UserInfoUtils.is_pass(context));
		UserInfoUtils.saveUserInfo(context, UserInfoUtils.ACCOUNT_STATE, "-1");
		assertFalse(UserInfoUtils.is_pass(context));

		// Reset ends the session and the review state but keeps LOGIN_NAME and IS_FIRST, so the
		// login form and the guide flag survive a logout.
		UserInfoUtils.resetUserInfo(context);
		assertFalse(UserInfoUtils.isLogin(context));
		assertFalse(UserInfoUtils.is_pass(context));
		assertEquals("13800000000", UserInfoUtils.getUserInfo(context, UserInfoUtils.LOGIN_NAME));
		assertEquals("1", UserInfoUtils.getUserInfo(context, UserInfoUtils.IS_FIRST));
	}
}
