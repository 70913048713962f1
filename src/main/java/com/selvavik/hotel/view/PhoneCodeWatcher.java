/*
 * Enables the AuthPic commit button only when the trimmed captcha input is exactly four characters
 * long. The check runs in onTextChanged, which switches between the filled themed background with
 * white text and the no-text background with the white_eight color. The other two callbacks do
 * nothing.
 */
package com.selvavik.hotel.view;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.dayshotel.android.R;
import com.selvavik.hotel.theme.drawable.ThemeUtils;

/** 验证码输入监听器 */
final class PhoneCodeWatcher implements TextWatcher {
	final AuthPic authPic;

	PhoneCodeWatcher(AuthPic authPic) {
		super();
		this.authPic = authPic;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String code =s.toString().trim();
		// Only the ends are trimmed: " 1234 " becomes four characters and enables the button,
		// while "12 34" stays five and disables it.
		if(code.length()==4){
			authPic.commitButton.setEnabled(true);// 设置按钮可用
			authPic.commitButton.setBackgroundDrawable(ThemeUtils.getDrawable(authPic,
					"inn_union_round_btn_fillstyle_selector",
					R.drawable.inn_union_round_btn_fillstyle_selector));
			authPic.commitButton.setTextColor(Color.WHITE);
		}else{
			authPic.commitButton.setEnabled(false);// 设置按钮不可用
			authPic.commitButton
					.setBackgroundDrawable(ThemeUtils.getDrawable(authPic,
							"inn_union_round_btn_fillstyle_notext_selector",
							R.drawable.inn_union_round_btn_fillstyle_notext_selector));
			authPic.commitButton.setTextColor(authPic.getResources()
					.getColor(R.color.white_eight));
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
