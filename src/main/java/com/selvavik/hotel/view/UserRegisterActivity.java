/*
 * Collects a new account's phone, password (typed twice), name, email and gender, and checks them
 * in a fixed order. Each failed check shows one toast and stops. If every check passes, the values
 * go into a RegisterInfo that is handed to TaskManager as a RegisterTask, with a RegisterListener
 * as its callback. onCreate must run first: it sets the layout, applies themed drawables, and
 * registers this activity as the submit view's click listener.
 */
package com.selvavik.hotel.view;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.dayshotel.android.R;
import com.selvavik.hotel.model.RegisterInfo;
import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.theme.drawable.ThemeUtils;
import com.selvavik.hotel.utility.FormValidator;
import com.selvavik.hotel.utility.inject.ViewInject;
import com.selvavik.hotel.widget.ToastUtil;

public class UserRegisterActivity extends InnBaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.txt_register_phone)
	EditText phoneEdit;
	@ViewInject(R.id.txt_register_password)
	EditText passwordEdit;
	@ViewInject(R.id.txt_register_confirm)
	EditText confirmEdit;
	@ViewInject(R.id.txt_register_name)
	EditText nameEdit;
	@ViewInject(R.id.txt_register_email)
	EditText emailEdit;
	@ViewInject(R.id.radio_male)
	RadioButton maleRadio;
	@ViewInject(R.id.radio_female)
	RadioButton femaleRadio;
	@ViewInject(R.id.txt_user_register)
	View submitView;

	@Override
	protected final String getPageName() {
		return null;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		setTitleText("注册" + getResources().getString(R.string.app_name));
		setLeftClickListener(null);
		
		// The themed background is looked up by name, with the bundled selector as the second
		// argument.
		if (submitView != null) {
			submitView
					.setBackgroundDrawable(ThemeUtils.getDrawable(this,
							"inn_union_round_btn_fillstyle_selector",
							R.drawable.inn_union_round_btn_fillstyle_selector));
		}
		if(maleRadio != null) {
			Drawable d = ThemeUtils.getDrawable(this, "inn_union_check_group_bg", R.drawable.inn_union_check_group_bg);
			// setCompoundDrawables places the drawable at the bounds it already has. Both radios
			// get their own drawable from a separate lookup.
			maleRadio.setCompoundDrawables(d, null, null, null);
		}
		if(femaleRadio != null) {
			Drawable d = ThemeUtils.getDrawable(this, "inn_union_check_group_bg", R.drawable.inn_union_check_group_bg);
			femaleRadio.setCompoundDrawables(d, null, null, null);
		}
		submitView.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		// Only clicks on the submit view are handled. Any other view passed in is ignored.
		if (view == submitView) {
			String phone = phoneEdit.getText().toString().trim();
			String password = passwordEdit.getText().toString().trim();
			String confirm = confirmEdit.getText().toString().trim();
			String realName = nameEdit.getText().toString().trim();
			String email = emailEdit.getText().toString().trim();
			// The checks run top to bottom, and the first failure returns. For example, an empty
			// phone together with mismatched passwords reports only the phone.
			if (TextUtils.isEmpty(phone)) {
				ToastUtil.makeText(InnmallApp.getInstance(), "输入手机号码~", ToastUtil.TYPE_NORMAL).show();
				return;
			}
			if (!FormValidator.isValidPhone(phone)) {
				ToastUtil.makeText(InnmallApp.getInstance(), "输入有效手机号码~", ToastUtil.TYPE_NORMAL).show();
				return;
			}
			if (TextUtils.isEmpty(password)) {
				ToastUtil.makeText(InnmallApp.getInstance(), "输入密码~", ToastUtil.TYPE_NORMAL).show();
				return;
			}

			if (TextUtils.isEmpty(confirm)) {
				ToastUtil.makeText(InnmallApp.getInstance(), "再次确认密码~", ToastUtil.TYPE_NORMAL).show();
				return;
			}
			// Both values are trimmed first, so "abc123 " and "abc123" count as equal.
			if (!confirm.equals(password)) {
				ToastUtil.makeText(InnmallApp.getInstance(), "两次密码不一致~", ToastUtil.TYPE_NORMAL).show();
				return;
			}
			// The pattern needs 6 to 20 characters with no whitespace, for example "abc123" passes
			// and "abc12" fails. It is applied to the confirm field's raw text, so surrounding
			// spaces fail here even though the trimmed values matched above.
			if (!confirmEdit.getText().toString().matches("^[^\\s]{6,20}$")) {
				ToastUtil.makeText(InnmallApp.getInstance(), "密码格式错误~", ToastUtil.TYPE_NORMAL).show();
				return;
			}
			if (TextUtils.isEmpty(realName)) {
				ToastUtil.makeText(InnmallApp.getInstance(), "输入姓名~", ToastUtil.TYPE_NORMAL).show();
				return;
			}
			if (TextUtils.isEmpty(email)) {
				ToastUtil.makeText(InnmallApp.getInstance(), "输入邮箱地址~", ToastUtil.TYPE_NORMAL).show();
				return;
			}

			if (!FormValidator.isValidEmail(email)) {
				ToastUtil.makeText(InnmallApp.getInstance(), "输入有效邮箱~", ToastUtil.TYPE_NORMAL).show();
				return;
			}

			// This is reached only when every field has passed. The stored password is the trimmed
			// value.
			RegisterInfo info = new RegisterInfo();
			info.setPhone(phone);
			info.setPassword(password);
			info.setName(realName);
			info.setEmail(email);
			// Male is sent as "1" and female as "2". If neither radio is checked, setGender is
			// never called.
			if (maleRadio.isChecked()) {
				info.setGender("1");
			} else if (femaleRadio.isChecked()) {
				info.setGender("2");
			}
			RegisterTask task = new RegisterTask(this, this, info);
			task.setCallback(new RegisterListener(this));
			// The result of the registration is delivered to the RegisterListener set just above.
			TaskManager.execute(task);

		}

	}
}
