/*
 * Registers a merchant account. register checks the phone number, the password pair, the
 * verification code and the agreement box, then sends them on a worker thread; getVerifyCode asks
 * the server for a code. Both threads post their response code to processHandlerMsg, which shows
 * the matching toast, and a successful registration stores the returned user id and phone and
 * restarts at MainActivity. A successful code request starts a 120-second Timer whose ticks also
 * arrive as handler messages to update the button label, and the shared time field blocks new code
 * requests while the countdown runs.
 */
package com.evmetor.business;

import android.content.Intent;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.manager.HHDefaultTopViewManager;
import com.huahan.hhbaseutils.ui.HHBaseActivity;
import com.evmetor.business.data.JsonParse;
import com.evmetor.business.data.UserDataManger;
import com.evmetor.business.model.UserInfoModel;
import com.evmetor.business.utils.ActivityUtils;
import com.evmetor.business.utils.TurnsUtils;
import com.evmetor.business.utils.UserInfoUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 账户注册页面
 */
public class RegisterActivity extends HHBaseActivity implements View.OnClickListener {
    /**
     * Handler message codes; the first two carry a server response code in arg1, and the last two
     * are countdown ticks.
     */
    private final static int REGISTER = 0;
    private final static int GET_VERIFY_CODE = 1;
    private final static int GET_CODE_AGAIN = 2;
    private final static int AFTER_SECOND = 3;

    private EditText accountEditText;
    private EditText pswEditText;
    private EditText surePseEditText;
    private EditText codeEditText;
    private EditText saleManNumEditText;
    private TextView getCodeTextView;
    private TextView needKnowTextView;
    private TextView toLoginTextView;
    private TextView registerTextView;
    private CheckBox box;

    /**
     * Shared toast and progress-dialog helper, set in initValues.
     */
    private HHTipUtils tipUtils;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_register, null);
        accountEditText = HHViewHelper.getViewByID(view, R.id.et_recharge_account);
        pswEditText = HHViewHelper.getViewByID(view, R.id.et_recharge_psw);
        surePseEditText = HHViewHelper.getViewByID(view, R.id.et_recharge_sure_psw);
        codeEditText = HHViewHelper.getViewByID(view, R.id.et_recharge_code);
        saleManNumEditText = HHViewHelper.getViewByID(view, R.id.et_recharge_saleman_num);
        getCodeTextView = HHViewHelper.getViewByID(view, R.id.tv_register_get_code);
        needKnowTextView = HHViewHelper.getViewByID(view, R.id.tv_recharge_to_know);
        toLoginTextView = HHViewHelper.getViewByID(view, R.id.tv_recharge_login);
        box = HHViewHelper.getViewByID(view, R.id.cb_recharge);
        registerTextView = HHViewHelper.getViewByID(view, R.id.tv_register);
        return view;
    }

    @Override
    public void initValues() {
        HHDefaultTopViewManager topViewManager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
        topViewManager.getTopView().setBackgroundResource(R.color.login_text);
        setPageTitle(R.string.register_account);
        SpannableString spanableInfo = new SpannableString(getString(R.string.register_to_know));
        // Only the text from character 7 to the end is clickable; the first seven characters stay
        // plain.
        int start = 7;
        int end = spanableInfo.length();
        spanableInfo.setSpan(new Clickable(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        needKnowTextView.setText(spanableInfo);
        // LinkMovementMethod is what lets the ClickableSpan receive taps.
        needKnowTextView.setMovementMethod(LinkMovementMethod.getInstance());
        tipUtils = HHTipUtils.getInstance();
    }

    @Override
    public void initListeners() {
        getCodeTextView.setOnClickListener(this);
        toLoginTextView.setOnClickListener(this);
        registerTextView.setOnClickListener(this);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Runs for every message, countdown ticks included.
        this.tipUtils.dismissProgressDialog();
        switch (msg.what) {
            case REGISTER:
                switch (msg.arg1) {
                    // -1 is a network failure, 100 is success, 103 to 107 each have their own
                    // toast, and any other code shows a generic failure.
                    case -1:
                        tipUtils.showToast(getPageContext(), R.string.net_error);
                        break;
                    case 100:
                        tipUtils.showToast(getPageContext(), R.string.regist_suc);
                        // The model is parsed on the worker thread and used only on code 100.
                        UserInfoModel model = (UserInfoModel) msg.obj;
                        Log.i("cyb", "user_id==" + model.getMerchant_id());
                        UserInfoUtils.saveUserInfo(getPageContext(), "user_id", model.getMerchant_id());
                        UserInfoUtils.saveUserInfo(getPageContext(), "login_name", model.getMerchant_tel());
                        // Tracked activities are forgotten, and CLEAR_TASK with NEW_TASK starts
                        // MainActivity as the root of a new task, so back does not return to
                        // registration.
                        ActivityUtils.getInstance().getAliveActivity().clear();
                        Intent intent = new Intent(getPageContext(), MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                        break;
                    case 103:
                        tipUtils.showToast(getPageContext(), R.string.tel_error);
                        break;
                    case 104:
                        tipUtils.showToast(getPageContext(), R.string.phone_exit);
                        break;
                    case 105:
                        tipUtils.showToast(getPageContext(), R.string.code_error);
                        break;
                    case 106:
                        tipUtils.showToast(getPageContext(), R.string.code_time_out);
                        break;
                    case 107:
                        tipUtils.showToast(getPageContext(), R.string.sale_code_error);
                        break;
                    default:
                        tipUtils.showToast(getPageContext(), R.string.regist_fail);
                        break;
                }
                break;
            case GET_VERIFY_CODE:
                switch (msg.arg1) {
                    case -1:
                        tipUtils.showToast(getPageContext(), R.string.net_error);
                        break;
                    case 100:
                        tipUtils.showToast(getPageContext(), R.string.get_verify_code_su);
                        // The countdown starts only when the server accepts the code request.
                        showTime();
                        break;
                    case 103:
                        tipUtils.showToast(getPageContext(), R.string.tel_error);
                        break;
                    case 104:
                        tipUtils.showToast(getPageContext(), R.string.phone_exit);
                        break;

                    default:
                        tipUtils.showToast(getPageContext(), R.string.get_fa);
                        break;
                }
                break;
            case GET_CODE_AGAIN:
                getCodeTextView.setText(R.string.get_code);
                break;
            case AFTER_SECOND:
                String show = getString(R.string.send_latter);
                // The message carries no number, so the label reads time when the message is
                // handled; the timer thread may already have lowered it, and the first tick can
                // show 120 or 119 followed by send_latter.
                getCodeTextView.setText(time + show);
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order, and the first failure shows its toast and returns: empty or invalid
     * phone, empty password, empty or mismatched confirmation, empty code, unchecked box. Inputs
     * are trimmed first, so surrounding spaces are dropped.
     */
    private void register() {
        final String user_tel = accountEditText.getText().toString().trim();
        if (TextUtils.isEmpty(user_tel)) {
            tipUtils.showToast(getPageContext(), R.string.hint_login_name);
            return;
        } else {
            if (!TurnsUtils.isTel(user_tel)) {
                tipUtils.showToast(getPageContext(), R.string.tel_error);
                return;
            }
        }
        final String user_pwd = pswEditText.getText().toString().trim();
        if (TextUtils.isEmpty(user_pwd)) {
            tipUtils.showToast(getPageContext(), R.string.hint_login_psw);
            return;
        }
        final String user_pwd_again = surePseEditText.getText().toString().trim();
        if (TextUtils.isEmpty(user_pwd_again)) {
            tipUtils.showToast(getPageContext(), R.string.hint_sure_psw);
            return;
        } else if (!user_pwd_again.equals(user_pwd)) {
            tipUtils.showToast(getPageContext(), R.string.hint_psw_not_seem);
            return;
        }
        final String verify_code = codeEditText.getText().toString().trim();
        if (TextUtils.isEmpty(verify_code)) {
            tipUtils.showToast(getPageContext(), R.string.hint_code);
            return;
        }
        if (!box.isChecked()) {
            tipUtils.showToast(getPageContext(), R.string.reed_register);
            return;
        }
        tipUtils.showProgressDialog(getPageContext(), R.string.registering);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The salesman number is sent untrimmed and unchecked, so it may be empty, along
                // with the stored device_token; the confirmation is sent as the password, and the
                // check above made it equal to it.
                String result = UserDataManger.register(saleManNumEditText.getText().toString(),
                        UserInfoUtils.getUserInfo(getPageContext(), "device_token"), verify_code, user_pwd_again, user_tel);
                UserInfoModel model = HHModelUtils.getModel("code", "result", UserInfoModel.class, result, true);
                Log.i("cyb", "注册结果===" + result);
                int responceCode = JsonParse.getResponceCode(result);
                Message msg = getNewHandlerMessage();
                msg.arg1 = responceCode;
                msg.what = REGISTER;
                msg.obj = model;
                sendHandlerMessage(msg);
            }
        }).start();
    }

    /**
     * Same phone checks as register; on success the handler starts showTime.
     */
    private void getVerifyCode() {
        final String user_tel = accountEditText.getText().toString().trim();
        if (TextUtils.isEmpty(user_tel)) {
            tipUtils.showToast(getPageContext(), R.string.hint_login_name);
            return;
        } else {
            if (!TurnsUtils.isTel(user_tel)) {
                tipUtils.showToast(getPageContext(), R.string.tel_error);
                return;
            }
        }
        tipUtils.showProgressDialog(getPageContext(), R.string.get_verify_coding);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = UserDataManger.getVerifyCode(user_tel, "1");
                Log.i("cyb", "获取验证码结果==" + result);
                int responceCode = JsonParse.getResponceCode(result);
                Message msg = getNewHandlerMessage();
                msg.arg1 = responceCode;
                msg.what = GET_VERIFY_CODE;
                sendHandlerMessage(msg);
            }
        }).start();
    }

    /**
     * Seconds left in the countdown, written by the Timer thread and read on the UI thread; it is
     * 0 before any request.
     */
    private int time;

    private void showTime() {
        // The timer runs at once and then every second: runs 1 to 120 post AFTER_SECOND as time
        // falls from 120 to 1, and run 121 sees 0, cancels and posts GET_CODE_AGAIN, leaving time
        // at -1.
        time = 120;//默认两分钟倒计时
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (time == 0) {
                    timer.cancel();
                    sendHandlerMessage(GET_CODE_AGAIN);
                } else {
                    sendHandlerMessage(AFTER_SECOND);
                }
                time--;
            }
        }, 0, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_register_get_code:
                // time <= 0 allows a request before the first countdown (0) and after one ends
                // (-1), and blocks it while the countdown is ticking.
                if (time <= 0) {
                    getVerifyCode();
                }
                break;
            case R.id.tv_recharge_login:
                // Going back to login just closes this screen.
                finish();
                break;
            case R.id.tv_register:
                register();
                break;
        }
    }

    /**
     * Span over the agreement text, drawn in login_text color without underline; a tap opens
     * UsingHelpActivity with mark 4 and the same text as its title.
     */
    class Clickable extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.login_text));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent();
            intent.setClass(getPageContext(), UsingHelpActivity.class);
            intent.putExtra("mark", 4);
            intent.putExtra("title", getString(R.string.register_to_know));
            startActivity(intent);
        }
    }
}
