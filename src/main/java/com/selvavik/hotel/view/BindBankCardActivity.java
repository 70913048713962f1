/*
 * Shows the amount to pay and a card-number field for binding a bank card. The submit and back
 * actions go to BindBankCardSubmitListener and BindBankCardBackListener.
 */
package com.selvavik.hotel.view;

import android.os.Bundle;
import android.widget.TextView;

import com.dayshotel.android.R;
import com.selvavik.hotel.utility.ActivityTransitions;
import com.selvavik.hotel.utility.inject.ViewInject;
import com.selvavik.hotel.widget.InnEditText;

/**
 * 绑定银联卡
 */
public class BindBankCardActivity extends InnBaseActivity{

	public static int requestCodeBind = 10001;
	public static int requestCodeResult = 10002;

	/**
	 * These views come from the annotated ids and are used right after setContentView in onCreate.
	 */
	@ViewInject(id=R.id.tv_money)
	TextView moneyView;			//金额
	@ViewInject(id=R.id.tv_notification)
	TextView notificationView;	//提示信息
	@ViewInject(id=R.id.et_bankCardNum)
	InnEditText cardNumEdit;	//银行卡号
	@ViewInject(id=R.id.tvbt_ok)
	TextView okButton;	//绑定按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_bind_bank_card);
		
		//设置界面参数
		String total = this.getIntent().getStringExtra("totalPay");
		// The total from the Intent is shown after the currency unit string.
		total = this.getString(R.string.item_unit) + total ;
		this.moneyView.setText(total);
		this.setTitleText("");
		this.setLeftClickListener(new BindBankCardBackListener(this));
		//插入点击监听
		this.okButton.setOnClickListener(new BindBankCardSubmitListener(this));
		notificationView.setText("提示信息：\n示例酒店公司不会记录您任何银行卡信息，所有信息均由加密通道传递给中国银联。\n本服务由银联在线提供技术支持。");
	}

	@Override
	protected final String getPageName() {
		return null;
	}

	@Override
	protected final void goBack() {
		super.goBack();
		ActivityTransitions.applyTransition(this);		
	}

}
