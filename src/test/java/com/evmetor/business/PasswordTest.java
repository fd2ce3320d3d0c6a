/*
 * Covers finding a forgotten password and changing it after a login, against the test server.
 * Finding goes from the phone input screen to FindPswActivity, requests a code and types the code
 * the server recorded. Direct login calls then show that the old password is refused and the new
 * one accepted. The change screen checks its fields in order and accepts only the right old
 * password.
 */
package com.evmetor.business;

import android.app.Activity;

import com.evmetor.business.data.JsonParse;
import com.evmetor.business.data.UserDataManger;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5 and 24: finding a forgotten password with a verify code, and changing it after a login. */
public class PasswordTest extends AppTest {
	@Test
	public void findPasswordSetsTheNewOneWithTheSentCode() {
		FindPswInputTelActivity input = start(FindPswInputTelActivity.class);
		clickForToast(view(input, R.id.tv_find_next), R.string.hint_input_tel);
		type(input, R.id.et_find_tel, "1380000000");
		// A ten-digit number is rejected as a malformed phone.
		clickForToast(view(input, R.id.tv_find_next), R.string.tel_error);
		type(input, R.id.et_find_tel, DEMO_TEL);
		view(input, R.id.tv_find_next).performClick();
		// A valid phone opens FindPswActivity, and the later RESULT_OK check shows it reports
		// success back.
		FindPswActivity find = follow(input, FindPswActivity.class);

		type(find, R.id.et_find_psw, "newpass1");
		// With a password but no code the confirm is refused, so a code must be requested first.
		clickForToast(view(find, R.id.tv_find_sure), R.string.hint_code);
		clickForToast(view(find, R.id.tv_find_get_code), R.string.get_verify_code_su);
		type(find, R.id.et_find_code, server.lastCode(DEMO_TEL));
		clickForToast(view(find, R.id.tv_find_sure), R.string.find_su);
		assertEquals(Activity.RESULT_OK, shadowOf(find).getResultCode());
		// The old password now gets code 104 while the new one gets 100.
		assertEquals(104, JsonParse.getResponceCode(UserDataManger.login("", PASSWORD, DEMO_TEL)));
		assertEquals(100, JsonParse.getResponceCode(UserDataManger.login("", "newpass1", DEMO_TEL)));
	}

	@Test
	public void anUnknownPhoneGetsNoResetCode() {
		// Started directly with a tel extra for a phone that has no account.
		FindPswActivity find = start(FindPswActivity.class, new android.content.Intent(app(), FindPswActivity.class).putExtra("tel", "13811112222"));
		clickForToast(view(find, R.id.tv_find_get_code), R.string.get_fa);
	}

	@Test
	public void changePasswordAfterLoginChecksTheOldOne() {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.et_login_name, DEMO_TEL);
		type(login, R.id.et_login_psw, PASSWORD);
		clickForToast(view(login, R.id.tv_login), R.string.login_su);

		EditPswActivity edit = start(EditPswActivity.class);
		// Each confirm reports the next missing field in turn: old password, new password, repeat,
		// then a mismatch.
		clickForToast(view(edit, R.id.tv_edit_psw_sure), R.string.hint_input_old_psw);
		type(edit, R.id.et_edit_old_psw, "nothis");
		clickForToast(view(edit, R.id.tv_edit_psw_sure), R.string.hint_input_psw);
		type(edit, R.id.et_edit_psw, "second2");
		clickForToast(view(edit, R.id.tv_edit_psw_sure), R.string.hint_sure_psw);
		type(edit, R.id.et_edit_aggin_psw, "second3");
		clickForToast(view(edit, R.id.tv_edit_psw_sure), R.string.hint_psw_not_seem);
		type(edit, R.id.et_edit_aggin_psw, "second2");
		// old_psw_error appears only after every field check passes, so the old password is
		// checked last.
		clickForToast(view(edit, R.id.tv_edit_psw_sure), R.string.old_psw_error);
		type(edit, R.id.et_edit_old_psw, PASSWORD);
		clickForToast(view(edit, R.id.tv_edit_psw_sure), R.string.edit_su);
		// A successful change closes the screen, and the new password then logs in.
		assertTrue(edit.isFinishing());
		assertEquals(100, JsonParse.getResponceCode(UserDataManger.login("", "second2", DEMO_TEL)));
	}
}
