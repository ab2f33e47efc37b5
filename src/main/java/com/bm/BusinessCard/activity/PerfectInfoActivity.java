/*
 * Lets the signed-in user complete their profile. init fills the form and the outside-type radio
 * buttons from the in-memory User. click2 checks the nickname, company and phone, updateUserInfo
 * posts the form, and dispatchNetResponse applies the server's reply to the User, the application
 * and SharedPreferences before closing the screen. When the screen is opened with sys_isHomeJump
 * equal to "1", both the title back button and the hardware back key ask whether to quit the app
 * instead of closing the screen.
 */
package com.bm.BusinessCard.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.BusinessCard.R;
import com.bm.BusinessCard.beans.RegisterBean;
import com.bm.BusinessCard.beans.User;
import com.bm.BusinessCard.finals.ConstantValues;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

@InjectLayer(value = R.layout.activity_perfect_info, parent = R.id.ll_body, isFull = false, isTitle = false)
public class PerfectInfoActivity extends _BaseActivity {
	/**
	 * These views are bound by the injection framework by field name. Clicks on both preview and
	 * submit go to click2, but click2 acts only on submit.
	 */
	class Views {
	@InjectBinder(listeners = OnClick.class, method = "click2")
	Button fd_preview;
	@InjectBinder(listeners = OnClick.class, method = "click2")
	Button fd_submit;
	EditText fd_nickname, fd_company, fd_phone, fd_job, fd_websit;
	RadioGroup fd_outsidtype_group;
	RadioButton fd_outsidtype_wsc,fd_outsidtype_wwz;

	}
	private RegisterBean loginBean;
	private User mUser;
	@InjectAll
	Views v;
	private  SharedPreferences sp_save_login_user_id;
	private 	String sys_isHomeJump = "0";// 当前页面是不是初跳进来的
	/**
	 * Sent as outsidType: 0 when the wwz button is checked, 1 otherwise; init sets it from the
	 * user's stored type along with the checked button.
	 */
	private int mRadioTag = 0;
	private int mPreRadio = 0;
	private Map<String, String> websits = new HashMap<String, String>();
	@InjectInit
	public void init() {
		Intent in = getIntent();
		if (in != null) {
			// getStringExtra returns null when the extra is absent. Every check on this field uses
			// "1".equals, so null is treated the same as any value other than "1".
			sys_isHomeJump = in.getStringExtra("sys_isHomeJump");
		}
		sp_save_login_user_id = getSharedPreferences("user_id_and_name",
				MODE_PRIVATE);

		setTitleText("完善资料");
		setTitleLeft(R.drawable.title_back2);
		setOnclick(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if ("1".equals(sys_isHomeJump)) {
					// 拦截事件
					showExitDialog();
				} else {
					finish();
				}
			

			}
		});
		hintTitleRight();
		mUser = myApp.getCurrentUser();
		// With no user a toast is shown and the login screen opens in place of this one, so the form
		// is never submitted without a user.
		if (mUser == null) {
			Toast.makeText(mContext, "用户不存在，请重新登录", Toast.LENGTH_SHORT).show();
			startActivity(new Intent(mContext, LoginActivity.class));
			finish();
		} else {
			v.fd_nickname.setText(mUser.getNickName());
			v.fd_company.setText(mUser.getCompany());
			v.fd_phone.setText(mUser.getPhoneNum());
			v.fd_job.setText(mUser.getJob());
			v.fd_websit.setText(mUser.getWebsit());
		// An outside type of 0 checks wwz and leaves mRadioTag at 0. Any other value checks wsc
		// and sets mRadioTag to 1; for example, a stored type of 2 is sent back as 1 on submit.
		if(mUser.getOutsidType()==0){
			v.fd_outsidtype_wwz.setChecked(true);
			v.fd_outsidtype_wsc.setChecked(false);
		}else{
			v.fd_outsidtype_wsc.setChecked(true);
			v.fd_outsidtype_wwz.setChecked(false);
			mRadioTag = 1;
		}
			// Only the wwz button has a listener. The radio group unchecks wwz when wsc is picked,
			// and that uncheck event is what sets mRadioTag to 1.
			v.fd_outsidtype_wwz.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					Toast.makeText(mContext,"您点击了:"+isChecked,Toast.LENGTH_SHORT).show();
					if(isChecked){
						mRadioTag = 0;
					}else{
						mRadioTag=1;
					}
				}
			});
		}
	}

	public void click2(View view) {
		switch (view.getId()) {
		case R.id.fd_submit:
			// 提交
			String nickName_protmp = v.fd_nickname.getEditableText()
					.toString();
			String company_protmp = v.fd_company.getEditableText().toString();
			String phone_protmp = v.fd_phone.getEditableText()
					.toString();
			String job_protmp = v.fd_job.getEditableText().toString();
			String websit_protmp = v.fd_websit.getEditableText()
					.toString();
			// The fields are checked in order. The first empty one shows a toast, takes focus and
			// stops the submit. Job and website may be left empty.
			if (TextUtils.isEmpty(nickName_protmp)) {
				Toast.makeText(mContext, "请输入昵称", Toast.LENGTH_SHORT).show();
				v.fd_nickname.requestFocus();
			} else if (TextUtils.isEmpty(company_protmp)) {
				Toast.makeText(mContext, "请输入公司名称", Toast.LENGTH_SHORT).show();
				v.fd_company.requestFocus();
			} else if (TextUtils.isEmpty(phone_protmp)) {
				Toast.makeText(mContext, "请输入手机号码", Toast.LENGTH_SHORT).show();
				v.fd_phone.requestFocus();
			} else {
				updateUserInfo(nickName_protmp,company_protmp,phone_protmp,job_protmp,websit_protmp);
			}
			break;
		default:
			break;
		}

	}
	/**
	 * 修改用户信息
	 */
	public void updateUserInfo(String userName,String userCompany,
							   String userPhone,String jobs,String websit) {
		showProgess();// 弹出进度条

		// 加入参数以及参数的值
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// Uses a LinkedHashMap so the parameters are sent in insertion order. userId comes from
		// mUser, which init has confirmed is not null.
		params.put("userId", mUser.getUserId());
		params.put("userName", userName);
		params.put("userCompany", userCompany);
		params.put("userPhone", userPhone);
		params.put("outsidType", mRadioTag+"");
		params.put("jobs", TextUtils.isEmpty(jobs) ? "" : jobs);
		params.put("websit", TextUtils.isEmpty(websit) ? "" : websit);
		// The reply comes back to dispatchNetResponse under the key app_update_user_info.
		ajaxPostRequest("users/updateUser_app.do", params, ConstantValues.app_update_user_info);
	}
	@Override
	protected void dispatchNetResponse(int key, String json) {
		super.dispatchNetResponse(key, json);
		switch (key) {

		case ConstantValues.app_update_user_info:
			Gson userGson = new Gson();
			// A null result, which Gson returns for empty input, is ignored: no toast is shown and
			// the screen stays open.
			loginBean = userGson.fromJson(json, RegisterBean.class);
			if (loginBean != null) {
				// A status of "0" means success. Any other status shows a busy toast and keeps the
				// form open so it can be resubmitted.
				if (loginBean.getStatus().equals("0")) {
					//完善资料成功后用户属性
					mUser.setNickName(loginBean.getData().getUserName());
					mUser.setCompany(loginBean.getData().getUserCompany());
					mUser.setPhoneNum(loginBean.getData().getUserPhone());
					// The outside type is returned in args_4, with the job in args_3 and the
					// website in args_5. An empty type becomes "0", which selects wwz the next
					// time the form opens.
					String type = loginBean.getData().getArgs_4();

					if(TextUtils.isEmpty(type))type="0";
					mUser.setOutsidType(Integer.parseInt(type));
					mUser.setJob(loginBean.getData().getArgs_3());
					mUser.setWebsit(loginBean.getData().getArgs_5());

					myApp.setUser(mUser);

					/** sp存储登陆用户id **/
					SharedPreferences.Editor e = sp_save_login_user_id.edit();
					e.putString("user_id", mUser.getUserId());
					e.putString("user_name",mUser.getUserName());
					e.putString("user_nickname",mUser.getNickName());
					e.putString("user_phone",mUser.getPhoneNum());
					e.putString("user_conpany",mUser.getCompany());
					e.putString("user_headerurl",mUser.getHeadurl());
					e.putString("outsidType",mUser.getOutsidType()+"");
					e.putString("jobs",mUser.getJob());
					e.putString("websit",mUser.getWebsit());
					e.commit();
					finish();
				}else {
					Toast.makeText(mContext, "服务器繁忙，请稍后提交", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}
	/**
	 * 截取按键
	 * 
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Only the first back press is intercepted, and only when the screen was opened with
	    // sys_isHomeJump equal to "1". Key repeats and other keys go to the default handling.
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
	        if ("1".equals(sys_isHomeJump)) {
	            showExitDialog();
	            return true;
	        }
	    }
	    return super.onKeyDown(keyCode, event);
	}
	/**
	 * 退出确认对话框
	 */
	private void showExitDialog() {
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle("是否退出应用?");
	    builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
				exit();
				System.exit(0);
				android.os.Process.killProcess(android.os.Process.myPid());    //获取PID
				PerfectInfoActivity.this.finish();
	        }
	    });
	    builder.setNegativeButton("取消",null);
	    builder.create().show();
	}
	/**
	 * 清除用户信息并关闭所有页面
	 */
	protected void exit(){
		// Clears the in-memory user and then closes every activity the base manager tracks.
		myApp.setUser(null);
        activityManager.closeAllActivity();
	}

}
