/*
 * Reads the trimmed card number from BindBankCardActivity. If it is not empty, the number goes
 * back to the caller under the extra bankCardNum, with result code requestCodeResult, and the
 * screen closes. An empty entry only shows a toast asking for the card number.
 */
package com.selvavik.hotel.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.selvavik.hotel.order.OrderPayActivity;

final class BindBankCardSubmitListener implements View.OnClickListener {
	final BindBankCardActivity activity;

	BindBankCardSubmitListener(
			BindBankCardActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String cardNo = activity.cardNumEdit
				.getText().toString().trim();
		if (!TextUtils.isEmpty(cardNo)) {
			Intent intent = new Intent(activity,
					OrderPayActivity.class);
			intent.putExtra("bankCardNum", cardNo);
			activity.setResult(BindBankCardActivity.requestCodeResult, intent);
			activity.goBack();
		} else {
			Toast.makeText(activity, "请输入储蓄卡/信用卡卡号",
					Toast.LENGTH_SHORT).show();
		}
	}
}
