/*
 * Lets a user set a new password for an account identified by phone number, with an optional
 * email. The form is validated in a fixed order, with one toast for the first failure, and then a
 * RetrievePwTask is handed to TaskManager. The phone, new password and email are also passed to
 * the RetrievePwListener callback. onCreate must run first so the next button has this activity as
 * its click listener.
 */
package com.selvavik.hotel.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dayshotel.android.R;
import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.theme.drawable.ThemeUtils;
import com.selvavik.hotel.utility.FormValidator;
import com.selvavik.hotel.utility.inject.ViewInject;
import com.selvavik.hotel.widget.InnTextView;
import com.selvavik.hotel.widget.ToastUtil;

public class UserRetrievePwActivity extends InnBaseActivity implements
		View.OnClickListener {
	@ViewInject(R.id.txt_retrieve_phone)
	EditText phoneEdit;
	@ViewInject(R.id.txt_email)
	EditText emailEdit;
	@ViewInject(R.id.txt_retrieve_password)
	EditText passwordEdit;
	@ViewInject(R.id.txt_retrieve_confirm)
	EditText confirmEdit;
	@ViewInject(R.id.txt_retrieve_next)
	InnTextView nextView;

	@Override
	protected final String getPageName() {
		return null;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_retrievepwd);
		setTitleText("找回密码");
		setLeftClickListener(null);
		
		if (nextView != null) {
			nextView.setBackgroundDrawable(ThemeUtils.getDrawable(this,
					"inn_union_round_btn_fillstyle_selector",
					R.drawable.inn_union_round_btn_fillstyle_selector));
		}
		// This is the only view given this activity as its listener, so onClick sees only the next
		// button.
		nextView.setOnClickListener(this);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View view) {
		// A disabled view is ignored, and within the switch only the next button's id does
		// anything.
		if (view.isEnabled()) {
			switch (view.getId()) {
			case R.id.txt_retrieve_next:
				String phone = phoneEdit.getText().toString().trim();
				String password = passwordEdit.getText().toString().trim();
				String confirm = confirmEdit.getText().toString().trim();
				String email = emailEdit.getText().toString().trim();
				// Unlike registration, the email is checked before the passwords, so a bad email
				// is reported first.
				if (TextUtils.isEmpty(phone)) {
					ToastUtil.makeText(InnmallApp.getInstance(), "输入手机号码~", ToastUtil.TYPE_NORMAL).show();
					return;
				}
				if (!FormValidator.isValidPhone(phone)) {
					ToastUtil.makeText(InnmallApp.getInstance(), "输入有效手机号码~", ToastUtil.TYPE_NORMAL).show();
					return;
				}
				// the e-mail address is optional, but must be valid when given
				if (!TextUtils.isEmpty(email)) {
					if (!FormValidator.isValidEmail(email)) {
						ToastUtil.makeText(InnmallApp.getInstance(), "邮箱地址格式错误~", ToastUtil.TYPE_NORMAL)
								.show();
						return;
					}
				}
				if (TextUtils.isEmpty(password)) {
					ToastUtil.makeText(InnmallApp.getInstance(), "输入密码~", ToastUtil.TYPE_NORMAL).show();
					return;
				}

				if (TextUtils.isEmpty(confirm)) {
					ToastUtil.makeText(InnmallApp.getInstance(), "再次确认密码~", ToastUtil.TYPE_NORMAL).show();
					return;
				}
				// The values are compared after trimming, so trailing spaces do not cause a
				// mismatch.
				if (!confirm.equals(password)) {
					ToastUtil.makeText(InnmallApp.getInstance(), "两次密码不一致~", ToastUtil.TYPE_NORMAL).show();
					return;
				}
				// The raw confirm text must be 6 to 20 characters with no whitespace. For example,
				// "pass1234" passes and "pass 1234" fails.
				if (!confirmEdit.getText().toString()
						.matches("^[^\\s]{6,20}$")) {
					ToastUtil.makeText(InnmallApp.getInstance(), "密码格式错误~", ToastUtil.TYPE_NORMAL).show();
					return;
				}
				// confirm is passed as the new password. At this point it equals the trimmed
				// password.
				RetrievePwTask task = new RetrievePwTask(this, this, phone,
						email, confirm);
				// The listener keeps the same phone, password and email that were sent to the
				// task.
				task.setCallback(new RetrievePwListener(this, phone, confirm, email));
				TaskManager.execute(task);
				break;
			}
		}
	}
}
