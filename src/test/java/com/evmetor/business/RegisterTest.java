/*
 * Drives the registration screen through its field checks, the verify code step and the terms
 * link. Each press of register reports the first missing or wrong field, from phone to password,
 * confirmation, code and the agreement box. After a code is requested, a wrong code is refused,
 * and the server's code registers the phone, logs in and opens the main screen. An already
 * registered phone gets no code, and the terms link opens the agreement page in a web view.
 */
package com.evmetor.business;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evmetor.business.constant.ConstantParam;
import com.evmetor.business.data.JsonParse;
import com.evmetor.business.data.UserDataManger;
import com.evmetor.business.utils.UserInfoUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3 and 4: registering with a verify code, and the terms link. */
public class RegisterTest extends AppTest {
	private static final String NEW_TEL = "13712345678";

	@Test
	public void registerChecksEachFieldInTurnThenRegistersWithTheSentCode() {
		RegisterActivity register = start(RegisterActivity.class);
		View button = view(register, R.id.tv_register);
		clickForToast(button, R.string.hint_login_name);
		// A ten-digit number starting with 2 fails the phone check.
		type(register, R.id.et_recharge_account, "2371234567");
		clickForToast(button, R.string.tel_error);
		type(register, R.id.et_recharge_account, NEW_TEL);
		clickForToast(button, R.string.hint_login_psw);
		type(register, R.id.et_recharge_psw, "abc123");
		clickForToast(button, R.string.hint_sure_psw);
		type(register, R.id.et_recharge_sure_psw, "abc124");
		clickForToast(button, R.string.hint_psw_not_seem);
		type(register, R.id.et_recharge_sure_psw, "abc123");
		clickForToast(button, R.string.hint_code);
		// Any code passes the local check, and with the box unchecked the terms toast comes next.
		type(register, R.id.et_recharge_code, "000000");
		clickForToast(button, R.string.reed_register);
		((CheckBox) view(register, R.id.cb_recharge)).setChecked(true);

		// Requesting a code for the new phone makes the server record one, which is read back
		// below.
		clickForToast(view(register, R.id.tv_register_get_code), R.string.get_verify_code_su);
		String code = server.lastCode(NEW_TEL);
		assertNotNull(code);
		// A code is chosen that always differs from the sent one, so code_error is always reached.
		type(register, R.id.et_recharge_code, code.equals("000000") ? "111111" : "000000");
		clickForToast(button, R.string.code_error);
		type(register, R.id.et_recharge_code, code);
		clickForToast(button, R.string.regist_suc);
		follow(register, MainActivity.class);
		// The login name is stored after registration, and a direct login with the new password
		// returns 100.
		assertEquals(NEW_TEL, UserInfoUtils.getUserInfo(app(), "login_name"));
		assertEquals(100, JsonParse.getResponceCode(UserDataManger.login("", "abc123", NEW_TEL)));
	}

	@Test
	public void aRegisteredPhoneGetsNoCode() {
		RegisterActivity register = start(RegisterActivity.class);
		type(register, R.id.et_recharge_account, DEMO_TEL);
		// The demo phone already has an account, so the code request is refused with phone_exit.
		clickForToast(view(register, R.id.tv_register_get_code), R.string.phone_exit);
	}

	@Test
	public void theTermsLinkOpensTheAgreementPage() {
		RegisterActivity register = start(RegisterActivity.class);
		TextView terms = view(register, R.id.tv_recharge_to_know);
		Spanned text = (Spanned) terms.getText();
		ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
		// The first clickable span starts at character 7 of the terms text.
		assertEquals(7, text.getSpanStart(links[0]));
		links[0].onClick(terms);
		UsingHelpActivity help = follow(register, UsingHelpActivity.class);
		WebView web = view(help, R.id.wv_uh_using_help);
		// The agreement page is ConstantParam.IP followed by the agreement file name, and it must
		// be the web view's last loaded URL.
		waitFor("the agreement page", () -> (ConstantParam.IP + "m_merchantregistagreement.html").equals(shadowOf(web).getLastLoadedUrl()));
	}
}
