/*
 * Walks the login screen through its checks in order. An empty name, an empty password, a wrong
 * password and an unknown phone each give their own toast before the right pair logs in. A
 * successful login must start MainActivity, finish the login screen and store the shop name and
 * merchant type. The second test checks that the register and find-password links open their
 * screens.
 */
package com.evmetor.business;

import android.view.View;

import com.evmetor.business.utils.UserInfoUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 2: logging in, with the hints and the server's refusals. */
public class LoginTest extends AppTest {
	@Test
	public void loginChecksTheFieldsAndTheAccountThenOpensMain() {
		LoginActivity login = start(LoginActivity.class);
		View button = view(login, R.id.tv_login);
		clickForToast(button, R.string.hint_login_name);
		type(login, R.id.et_login_name, DEMO_TEL);
		clickForToast(button, R.string.hint_login_psw);
		type(login, R.id.et_login_psw, "wrong");
		clickForToast(button, R.string.psw_error);
		// The password is still wrong here, yet an unknown phone is reported as no_use rather than
		// as a password error.
		type(login, R.id.et_login_name, "13811112222");
		clickForToast(button, R.string.no_use);

		type(login, R.id.et_login_name, DEMO_TEL);
		type(login, R.id.et_login_psw, PASSWORD);
		clickForToast(button, R.string.login_su);
		follow(login, MainActivity.class);
		assertTrue(login.isFinishing());
		assertTrue(UserInfoUtils.isLogin(app()));
		assertEquals("爱车养护中心", UserInfoUtils.getUserInfo(app(), UserInfoUtils.SHOP_NAME));
		assertEquals("0", UserInfoUtils.getUserInfo(app(), UserInfoUtils.MERCHANT_STYPE));
	}

	@Test
	public void loginLinksOpenRegisterAndFindPassword() {
		LoginActivity login = start(LoginActivity.class);
		view(login, R.id.tv_login_recharge).performClick();
		follow(login, RegisterActivity.class);
		view(login, R.id.tv_login_find_psw).performClick();
		follow(login, FindPswInputTelActivity.class);
	}
}
