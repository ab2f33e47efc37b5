/*
 * Registers a new account in two network steps. It first requests an SMS verification code for a
 * phone number, then submits the user name, company, password and phone once local checks pass.
 * Both requests go through ajaxPostRequest and come back through dispatchNetResponse, keyed by
 * get_check_code or register. A successful code reply stores the expected code and its send time,
 * which onFinish later checks, and starts a once-per-second Timer that counts the request button
 * down from 120. A successful registration sets the application user, saves the profile to the
 * user_id_and_name preferences and shows a dialog whose OK button opens HomeActivity.
 */
package com.bm.BusinessCard.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.BusinessCard.R;
import com.bm.BusinessCard.beans.CheckCodeBean;
import com.bm.BusinessCard.beans.RegisterBean;
import com.bm.BusinessCard.beans.User;
import com.bm.BusinessCard.finals.ConstantValues;
import com.bm.BusinessCard.utils.RegExpValidator;
import com.bm.BusinessCard.views.MyDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

@InjectLayer(isFull = false, isTitle = false, parent = R.id.ll_body, value = R.layout.activity_register)
public class RegisterActivity extends _BaseActivity {
    private String checkCode;
    private CheckCodeBean checkCodeBean;
    private String enterpriseName;
    /**
     * Expected code from the last successful SMS reply. Null means no code was ever received,
     * which onFinish reports before comparing anything.
     */
    private String innerCheckCode = null;
    private boolean isFirst = true;
    private MyDialog myDialog;
    private String msg;
    private String phoneNum;
    private Button pop_ok;
    private String pwd;
    private RegisterBean registerBean;
    private String registerMsg;
    private String registerStatus;
    /**
     * Send time of the current code in epoch milliseconds. It is the start of the two-minute
     * window checked in onFinish.
     */
    private long sendTime;
    private SharedPreferences sp_save_login_user_id;
    private String status;
    /**
     * Seconds left before the code button is re-enabled. The timer task decrements it once per
     * tick and resets it to 120 when it reaches zero.
     */
    private int timeCountDown = 120;
    private MyTimerTask timer_task;
    Timer timer;
    private String userName;
    @InjectAll
    Views v;

    class Views {
        @InjectBinder(listeners = {OnClick.class}, method = "click2")
        TextView btn_get_check_code;
        @InjectBinder(listeners = {OnClick.class}, method = "click2")
        Button btn_register;
        EditText et_check_code_input;
        EditText et_enterprise_name_input;
        EditText et_phone_num_input;
        EditText et_pwd_input;
        EditText et_username_input;
    }

    @InjectInit
    private void init() {
        this.activityManager.putActivity(RegisterActivity.class.getSimpleName(), this);
        this.sp_save_login_user_id = getSharedPreferences("user_id_and_name", MODE_PRIVATE);
        setTitleText(getText(R.string.register).toString());
        setTitleLeft(R.drawable.title_back2);
        hintTitleRight();
        // Phone-type input gives both the phone field and the code field a numeric keypad.
        this.v.et_phone_num_input.setInputType(InputType.TYPE_CLASS_PHONE);
        this.v.et_check_code_input.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    private void click2(View view) {
        switch (view.getId()) {
            case R.id.btn_get_check_code:
                onNext();
                return;
            case R.id.btn_register:
                onFinish();
                return;
            default:
                return;
        }
    }

    /**
     * Reads all inputs, then checks them in a fixed order and stops at the first failure with its
     * own toast. The order is: user name present, 2 to 10 characters and not all digits; password
     * 6 to 18 characters; phone present and accepted by IsHandset; a code received; the typed code
     * matching; and the code still fresh.
     */
    private void onFinish() {
        Editable username_info = this.v.et_username_input.getText();
        this.userName = username_info.toString().trim();
        Editable enterpriseNameInfo = this.v.et_enterprise_name_input.getText();
        this.enterpriseName = enterpriseNameInfo.toString().trim();
        Editable phoneNumInfo = this.v.et_phone_num_input.getText();
        this.phoneNum = phoneNumInfo.toString().trim();
        Editable pwdInfo = this.v.et_pwd_input.getText();
        this.pwd = pwdInfo.toString().trim();
        if (TextUtils.isEmpty(this.userName)) {
            Toast.makeText(this.mContext, R.string.user_name_null, Toast.LENGTH_LONG).show();
        } else if (this.userName.length() >= 2 && this.userName.length() <= 10) {
            if (RegExpValidator.IsAllNum(this.userName)) {
                Toast.makeText(this.mContext, R.string.username_all_number_error, Toast.LENGTH_LONG).show();
            } else if (TextUtils.isEmpty(this.pwd)) {
                Toast.makeText(this.mContext, R.string.password_null, Toast.LENGTH_LONG).show();
            } else if (this.pwd.length() < 6 || this.pwd.length() > 18) {
                Toast.makeText(this.mContext, R.string.pwd_length_error, Toast.LENGTH_LONG).show();
            } else if (TextUtils.isEmpty(this.phoneNum)) {
                Toast.makeText(this.mContext, R.string.phone_number_null, Toast.LENGTH_LONG).show();
            } else if (!RegExpValidator.IsHandset(this.phoneNum)) {
                Toast.makeText(this.mContext, R.string.phone_error, Toast.LENGTH_LONG).show();
            } else if (this.innerCheckCode == null) {
                Toast.makeText(this.mContext, R.string.check_code_empty, Toast.LENGTH_LONG).show();
            } else if (checkCodeRight()) {
                // The format-and-parse round trip truncates the current time to whole seconds
                // before it is compared with sendTime.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                long newSendTime = new Date(sdf.format(new Date())).getTime();
                long diff = newSendTime - this.sendTime;
                long diff_hours = diff / 1000 / 3600;
                // Minutes come from the remainder within the hour. For example, a diff of 90000 ms
                // gives 0 hours and 1 minute, so registration proceeds. A diff of 150000 ms gives
                // 2 minutes and the timeout toast. Any diff of an hour or more fails through
                // diff_hours.
                long diff_mins = (diff % 3600000) / 1000 / 60;
                if (diff_hours == 0 && diff_mins < 2) {
                    register(this.userName, this.enterpriseName, this.pwd, this.phoneNum);
                } else {
                    Toast.makeText(this.mContext, R.string.check_time_out, Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this.mContext, R.string.check_code_error, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this.mContext, R.string.username_length_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Checks only the phone field before asking for a code. The register title string is sent as
     * the sendType value.
     */
    private void onNext() {
        Editable phone_info = this.v.et_phone_num_input.getText();
        assert phone_info != null;
        this.phoneNum = phone_info.toString().trim();
        if (TextUtils.isEmpty(this.phoneNum)) {
            Toast.makeText(this, R.string.phone_number_null, Toast.LENGTH_LONG).show();
        } else if (RegExpValidator.IsHandset(this.phoneNum)) {
            getCheckCode(this.phoneNum, getText(R.string.register).toString());
        } else {
            Toast.makeText(this, R.string.phone_error, Toast.LENGTH_LONG).show();
        }
    }

    private void getCheckCode(String phoneNum, String sendType) {
        showProgess();
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("phoneNum", phoneNum);
        params.put("sendType", sendType);
        ajaxPostRequest("users/SendSMS_app.do", params, ConstantValues.get_check_code);
    }

    private void register(String userName, String userCompany, String userPwd, String userPhone) {
        showProgess();
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("userName", userName);
        params.put("userCompany", userCompany);
        params.put("userPwd", userPwd);
        params.put("userPhone", userPhone);
        // The register key routes this reply to initRegister through dispatchNetResponse.
        ajaxPostRequest("users/eegistration_app.do", params, ConstantValues.register);
    }

    @Override
    protected void dispatchNetResponse(int resultCode, String result) {
        super.dispatchNetResponse(resultCode, result);
        switch (resultCode) {
            case ConstantValues.get_check_code:
                stopProgess();
                // the response carries the verification code, so its body is not logged
                Log.i("rawjson", "获取验证码的json已收到");
                initCheckCodeJson(result);
                return;
            case ConstantValues.register:
                stopProgess();
                Log.i("rawjson", "注册的json为:" + result);
                initRegister(result);
                return;
            default:
                return;
        }
    }

    /**
     * On status "0", stores the code and its send time, starts a countdown that first ticks after
     * one second and then every second, and disables the button until the countdown ends. A
     * non-"0" status leaves the button enabled and shows the server message. A parse failure shows
     * a generic failure toast.
     */
    private void initCheckCodeJson(String result) {
        Gson checkCodeGson = new Gson();
        try {
            this.checkCodeBean = checkCodeGson.fromJson(result, CheckCodeBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            this.checkCodeBean = null;
        }
        if (this.checkCodeBean != null) {
            this.status = this.checkCodeBean.getStatus();
            this.msg = this.checkCodeBean.getMsg();
            if ("0".equals(this.status)) {
                this.innerCheckCode = this.checkCodeBean.getData().getYzm();
                // getSendTime is parsed with the Date string constructor. The result becomes the
                // start of the freshness window checked in onFinish.
                this.sendTime = new Date(this.checkCodeBean.getData().getSendTime()).getTime();
                this.timer = new Timer();
                this.timer_task = new MyTimerTask();
                this.timer.schedule(this.timer_task, 1000, 1000);
                this.v.btn_get_check_code.setEnabled(false);
                return;
            }
            this.v.btn_get_check_code.setEnabled(true);
            Toast.makeText(this, this.msg, Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(this, R.string.get_check_code_failure, Toast.LENGTH_LONG).show();
    }

    /**
     * On status "0", shows the success dialog, sets the application user and commits the profile
     * fields to preferences. Moving on to the home screen waits for the dialog's OK button. Other
     * statuses show the server message, and unparseable JSON shows the register failure toast.
     */
    private void initRegister(String result) {
        Gson registerGson = new Gson();
        try {
            this.registerBean = registerGson.fromJson(result, RegisterBean.class);
        } catch (JsonSyntaxException e) {
            this.registerBean = null;
        }
        if (this.registerBean != null) {
            this.registerStatus = this.registerBean.getStatus();
            this.registerMsg = this.registerBean.getMsg();
            this.myDialog = new MyDialog(this.mContext);
            if ("0".equals(this.registerStatus)) {
                this.pop_ok = (Button) this.myDialog.findViewById(R.id.pop_ok);
                this.myDialog.setTitleText(R.string.register_success_use_duration_one_month);
                this.pop_ok.setOnClickListener(new DialogOkClick());
                if (this.myDialog == null || !this.myDialog.isShowing()) {
                    this.myDialog.show();
                } else {
                    this.myDialog.dismiss();
                }
                String userId = this.registerBean.getData().getId();
                String username = this.registerBean.getData().getNickName();
                String headerurl = this.registerBean.getData().getArgs_1();
                User user = new User();
                user.setUserId(userId);
                user.setUserName(username);
                user.setHeadurl(headerurl);
                user.setCompany(this.registerBean.getData().getUserCompany());
                user.setPhoneNum(this.registerBean.getData().getUserPhone());
                user.setNickName(this.registerBean.getData().getUserName());
                String outsidType = this.registerBean.getData().getArgs_4();
                // An empty outsidType defaults to "0" so parseInt has a number to read. The same
                // defaulted string is what gets saved to preferences below.
                if (TextUtils.isEmpty(outsidType)) {
                    outsidType = "0";
                }
                user.setOutsidType(Integer.parseInt(outsidType));
                user.setJob(this.registerBean.getData().getArgs_3());
                user.setWebsit(this.registerBean.getData().getArgs_5());
                this.myApp.setUser(user);
                // commit writes these preferences synchronously before the method returns.
                SharedPreferences.Editor sp_save_editor = this.sp_save_login_user_id.edit();
                sp_save_editor.putString("user_id", userId);
                sp_save_editor.putString("user_name", username);
                sp_save_editor.putString("user_nickname", this.registerBean.getData().getUserName());
                sp_save_editor.putString("user_phone", this.registerBean.getData().getUserPhone());
                sp_save_editor.putString("user_conpany", this.registerBean.getData().getUserCompany());
                sp_save_editor.putString("user_headerurl", headerurl);
                sp_save_editor.putString("outsidType", outsidType);
                sp_save_editor.putString("jobs", this.registerBean.getData().getArgs_3());
                sp_save_editor.putString("websit", this.registerBean.getData().getArgs_5());
                sp_save_editor.commit();
                return;
            }
            Toast.makeText(this, this.registerMsg, Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(this, R.string.register_failure, Toast.LENGTH_LONG).show();
    }

    /**
     * Blank input is rejected first. Otherwise the comparison ignores letter case, so abc12
     * matches ABC12. onFinish has already confirmed innerCheckCode is non-null before calling
     * this.
     */
    private boolean checkCodeRight() {
        Editable checkCodeInfo = this.v.et_check_code_input.getText();
        this.checkCode = checkCodeInfo.toString().trim();
        if (this.checkCode == null || "".equals(this.checkCode)) {
            return false;
        }
        return this.checkCode.equalsIgnoreCase(this.innerCheckCode);
    }

    /**
     * Cancelling the timer stops further ticks that would update this activity's views after it is
     * destroyed.
     */
    protected void onDestroy() {
        if (this.timer != null) {
            this.timer.cancel();
        }
        super.onDestroy();
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    private boolean countDownTimeOver() {
        if (this.timeCountDown <= 0) {
            return true;
        }
        return false;
    }

    /**
     * Handles OK on the success dialog. It rebuilds the application user from the same
     * registration data with the head image path normalised, then opens HomeActivity with
     * CLEAR_TOP and finishes this screen.
     */
    private class DialogOkClick implements View.OnClickListener {

        public void onClick(View v) {
            if (RegisterActivity.this.myDialog != null && RegisterActivity.this.myDialog.isShowing()) {
                RegisterActivity.this.myDialog.dismiss();
                User user = new User();
                user.setUserId(RegisterActivity.this.registerBean.getData().getId());
                user.setUserName(RegisterActivity.this.registerBean.getData().getNickName());
                String headurl = RegisterActivity.this.registerBean.getData().getArgs_1();
                // An empty value or the literal text null becomes an empty string. A value without
                // http is treated as a relative path and gets the server base prefixed.
                if (TextUtils.isEmpty(headurl) || headurl.equals("null")) {
                    headurl = "";
                } else if (!headurl.contains("http") && !headurl.contains("https")) {
                    headurl = "http://www.cardserver.example" + headurl;
                }
                user.setHeadurl(headurl);
                user.setCompany(RegisterActivity.this.registerBean.getData().getUserCompany());
                user.setPhoneNum(RegisterActivity.this.registerBean.getData().getUserPhone());
                user.setNickName(RegisterActivity.this.registerBean.getData().getUserName());
                String outsidType = RegisterActivity.this.registerBean.getData().getArgs_4();
                if (TextUtils.isEmpty(outsidType)) {
                    outsidType = "0";
                }
                user.setOutsidType(Integer.parseInt(outsidType));
                user.setJob(RegisterActivity.this.registerBean.getData().getArgs_3());
                user.setWebsit(RegisterActivity.this.registerBean.getData().getArgs_5());
                RegisterActivity.this.myApp.setUser(user);
                Intent intent = new Intent(RegisterActivity.this.mActivity, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                RegisterActivity.this.startActivity(intent);
                RegisterActivity.this.finish();
            }
        }
    }

    /**
     * Runs on the Timer's background thread, so each tick posts its view updates to the UI thread.
     */
    private class MyTimerTask extends TimerTask {

        public void run() {
            RegisterActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    RegisterActivity.this.v.btn_get_check_code.setTextColor(RegisterActivity.this.getResources().getColor(R.color.black));
                    // The decrement happens before the display, so the first tick shows 119 and
                    // the 120th tick shows 0 and ends the countdown.
                    RegisterActivity.this.timeCountDown = RegisterActivity.this.timeCountDown - 1;
                    RegisterActivity.this.v.btn_get_check_code.setText(RegisterActivity.this.timeCountDown + "");
                    if (RegisterActivity.this.countDownTimeOver()) {
                        // Cancelling and clearing both the task and the timer stops the ticks, and
                        // the counter goes back to 120. The next successful code request then
                        // starts a fresh countdown with a new Timer.
                        if (RegisterActivity.this.timer != null) {
                            if (RegisterActivity.this.timer_task != null) {
                                RegisterActivity.this.timer_task.cancel();
                                RegisterActivity.this.timer_task = null;
                            }
                            RegisterActivity.this.timer.cancel();
                            RegisterActivity.this.timer = null;
                            RegisterActivity.this.timeCountDown = 120;
                        }
                        RegisterActivity.this.v.btn_get_check_code.setEnabled(true);
                        RegisterActivity.this.v.btn_get_check_code.setTextColor(RegisterActivity.this.getResources().getColor(R.color.text_red));
                        RegisterActivity.this.v.btn_get_check_code.setText("重新获取验证码");
                    }
                }
            });
        }
    }
}
