/*
 * Shows the online payment screen for one order passed in through the Intent and turns the user's
 * choice into a payment request. onCreate fetches the pay options in the background through
 * PayInfoTask. showPayOptions then builds a row for each supported non-balance method and sets up
 * the separate balance row. Selection state lives in view tags: R.id.data_state holds the state
 * text, data_view the checkbox image and data_payway the method type. onClick reads those tags to
 * choose the channel and split the amount between balance and the outside payment. A PayEvent on
 * the event bus then triggers queryOrderStatus, which ends in goBack.
 */
package com.selvavik.hotel.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dayshotel.android.R;
import com.selvavik.hotel.event.PayEvent;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.model.PayOption;
import com.selvavik.hotel.model.PayOptions;
import com.selvavik.hotel.task.PayInfoTask;
import com.selvavik.hotel.task.PayTask;
import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.task.WeixinPayTask;
import com.selvavik.hotel.theme.drawable.ThemeUtils;
import com.selvavik.hotel.utility.ActivityTransitions;
import com.selvavik.hotel.utility.ChannelUtils;
import com.selvavik.hotel.utility.DisplayUtils;
import com.selvavik.hotel.utility.ListUtils;
import com.selvavik.hotel.utility.inject.ViewInject;
import com.selvavik.hotel.view.InnBaseActivity;
import com.selvavik.hotel.webhacker.BrandHelper;
import com.selvavik.hotel.webhacker.WebActionTask;
import com.selvavik.hotel.widget.ConfirmDialog;
import com.selvavik.hotel.widget.InnTextView;
import com.selvavik.hotel.widget.ToastUtil;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * onCheckedChanged is part of the listener contract but has an empty body, so checked changes do
 * nothing here.
 */
public class OrderPayActivity extends InnBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	@ViewInject(id = R.id.basicinfo_view)
	ViewGroup basicInfoView;
	// 退款政策
	@ViewInject(id = R.id.cancel_tip)
	ViewGroup cancelTipView;
	@ViewInject(id = R.id.cancel_tip_container)
	View cancelTipContainer;
	@ViewInject(id = R.id.pay_view)
	View payView;
	@ViewInject(id = R.id.nonePaySupport)
	View noPaySupportView;
	// 总价格
	@ViewInject(id = R.id.topprice_tv)
	TextView topPriceText;
	// 支付方式列表
	@ViewInject(id = R.id.pay_innmall_view)
	ViewGroup payInnmallView;
	@ViewInject(id = R.id.pay_btn)
	InnTextView payButton;
	@ViewInject(id = R.id.ll_balancePay)
	LinearLayout balancePayLayout;// 余额正常支付布局
	@ViewInject(id = R.id.tv_balancePay)
	TextView balancePayText;// 余额值
	@ViewInject(id = R.id.tv_balancePayTitle)
	TextView balancePayTitleText;// 余额支付title
	@ViewInject(id = R.id.iv_balancePay)
	ImageView balancePayIcon;// 余额支付勾选按钮
	@ViewInject(id = R.id.tv_needPay)
	TextView needPayText;// 需要支付的钱数
	@ViewInject(id = R.id.ll_needPay)
	LinearLayout needPayLayout;// 需要支付的布局，支付总额后面
	@ViewInject(id = R.id.tv_activitiesNotification)
	TextView activitiesNotificationText;// 活动提醒时间文本

	LinearLayout provisionContents;// 退款政策展开布局

	Order order;

	HashMap<String, Object> payParams;

	/**
	 * When true at onResume, a dialog asks whether payment was finished, and onResume clears the
	 * flag so the dialog appears once per setting.
	 */
	boolean awaitingPayment;// 是否等待支付
	PayOptions payOptions;// 支付信息

	/**
	 * Amounts are kept as strings and read with Integer.parseInt, so they must hold whole numbers.
	 * "0" means there is no usable balance and the balance row stays hidden.
	 */
	String balanceValue = "0";// 余额
	/**
	 * Rows for non-balance methods, in the order they are shown. onClick pays with the first row
	 * whose data_state is "checked".
	 */
	List<LinearLayout> payWayLayouts = new ArrayList<LinearLayout>();// 支付方式数组

	private int fromSource;

	/**
	 * 使用指定的支付方式直接发起支付
	 */
	final void payByType(PayOption.PayType type) {
		// Pays the full paynum through the given method with a balance part of "0".
		// payOptions.innmallPay must already be loaded.
		PayTask task = new PayTask(this, order, type.type, payOptions.innmallPay.paynum, "0");
		task.setShowProgress(true);
		task.setCallback(new DirectPaySignListener(this));
		TaskManager.execute(task);
	}

	/**
	 * 显示订单信息及可用的支付方式
	 */
	final void showPayOptions() {
		OrderInfoBinder.bind(basicInfoView, order);
		boolean paySupported = false;
		// A null payOptions leaves paySupported false, so the block at the end shows the
		// no-support view.
		if (payOptions != null) {
			payView.setVisibility(View.VISIBLE);
			if (payOptions.innmallPay != null && ListUtils.size(payOptions.innmallPay.payTypes) > 0) {
				payInnmallView.setVisibility(View.VISIBLE);
				ArrayList<PayOption.PayType> payTypes = payOptions.innmallPay.payTypes;
				payInnmallView.removeAllViews();
				// The balance state is reset before the loop so onClick always has a tag to
				// compare, even when no balance type is listed.
				balancePayLayout.setTag(R.id.data_state, "unChecked");
				if (ListUtils.size(payTypes) > 0) {
					for (PayOption.PayType type : payTypes) {
						// Unsupported types get no row at all.
						if (type.isPayTypeSupport()) {
							if (!type.type.equals("balance")) {
								View payWayItem = LayoutInflater.from(this).inflate(R.layout.item_payway, null);
								LinearLayout payWayLayout = (LinearLayout) payWayItem.findViewById(R.id.ll_payWay_item);
								ImageView payWayIcon = (ImageView) payWayItem.findViewById(R.id.iv_payWayIcon);
								TextView payWayName = (TextView) payWayItem.findViewById(R.id.tv_payWayName);
								ImageView payWayCheckBox = (ImageView) payWayItem.findViewById(R.id.iv_payWayCheckbox);
								payWayLayout.setTag(R.id.data_view, payWayCheckBox);
								payWayLayout.setTag(R.id.data_payway, type.type);
								payWayLayouts.add(payWayLayout);
								payWayName.setText(type.name);
								// 默认勾选第一个支付方式
								if (payInnmallView.getChildCount() == 0) {
									payWayCheckBox.setImageDrawable(ThemeUtils.getDrawable(this, "inn_item_selcet_on",
											R.drawable.inn_item_select_on));
									payWayLayout.setTag(R.id.data_state, "checked");
								} else {
									payWayCheckBox.setImageDrawable(ThemeUtils.getDrawable(this, "inn_item_selcet_off",
											R.drawable.inn_item_select_off));
									payWayLayout.setTag(R.id.data_state, "noChecked");
								}
								payWayLayout.setOnClickListener(new PayWayClickListener(this));
								if (type.type.equals("alipay")) {
									payWayIcon.setImageResource(R.drawable.orderpay_ali);
								} else if (type.type.equals("wxpay")) {
									payWayIcon.setImageResource(R.drawable.orderpay_wx);
								}
								// 支付方式之间加分割线
								if (payInnmallView.getChildCount() > 0) {
									View divider = DisplayUtils.createDivider(this);
									LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
											ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
									params.leftMargin = DisplayUtils.dip2px(this, 12.0F);
									payInnmallView.addView(divider, params);
								}
								payInnmallView.addView(payWayItem, ViewGroup.LayoutParams.MATCH_PARENT,
										ViewGroup.LayoutParams.WRAP_CONTENT);
								// Skips the balance handling below, which only the "balance" type
								// reaches.
								continue;
							}
							// 余额支付
							balanceValue = type.value;
							balancePayTitleText.setText(type.name);
							if (balanceValue.equals("0")) {
								balancePayLayout.setVisibility(View.GONE);
								needPayLayout.setVisibility(View.GONE);
								balancePayLayout.setTag(R.id.data_state, "unChecked");
								balancePayLayout.setTag(R.id.data_view, balancePayIcon);
							} else {
								balancePayLayout.setVisibility(View.VISIBLE);
								needPayLayout.setVisibility(View.VISIBLE);
								balancePayLayout.setTag(R.id.data_view, balancePayIcon);
								balancePayLayout.setTag(R.id.data_state, "checked");
								balancePayIcon.setImageDrawable(ThemeUtils.getDrawable(this, "inn_item_selcet_on",
										R.drawable.inn_item_select_on));
								updateBalancePay(balanceValue, payOptions.innmallPay.paynum, "checked");
							}
							// Clicks on the balance row go to the ll_balancePay case in onClick.
							balancePayLayout.setOnClickListener(this);
						}
					}
					// If the balance covers paynum, every method row is unchecked and disabled, so
					// only the balance can pay.
					refreshPayWays();
				}
				showProvision(payOptions.innmallPay.cancel_notice);
				topPriceText.setText(payOptions.innmallPay.pay_amount);
				paySupported = true;
			} else {
				payInnmallView.setVisibility(View.GONE);
			}
		} else {
			payView.setVisibility(View.GONE);
		}
		// True whenever innmallPay has at least one type, even if none is supported and no row was
		// built.
		if (paySupported) {
			payView.setVisibility(View.VISIBLE);
			noPaySupportView.setVisibility(View.GONE);
		} else {
			payView.setVisibility(View.GONE);
			noPaySupportView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected final String getPageName() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_pay_activity);

		setTitleText("在线支付");
		setLeftClickListener(null);
		// launch() passes 1. launchForResult passes nothing, so the value defaults to 0. This
		// value later chooses how the status query and goBack behave.
		fromSource = getIntent().getIntExtra("from", 0);
		order = (Order) getIntent().getSerializableExtra("order");
		payParams = (HashMap<String, Object>) getIntent().getSerializableExtra("payParam");
		// Finishing before the EventBus registration means a failed start never subscribes to
		// PayEvent.
		if (order == null) {
			ToastUtil.makeText(this, "程序出错，请稍候重试~", ToastUtil.DURATION_LONG).show();
			finish();
			return;
		}

		// greenrobot EventBus finds onEventMainThread by name and calls it on the main thread when
		// a PayEvent is posted.
		EventBus.getDefault().register(this);

		// update order info
		balanceValue = "0";
		queryPayInfo();

		payButton.setBackgroundDrawable(ThemeUtils.getDrawable(this, "inn_union_round_btn_fillstyle_selector",
				R.drawable.inn_union_round_btn_fillstyle_selector));
		payButton.setOnClickListener(this);

		// 试图加载订单数据
		// A countdown of -1 means the order's pay info holds no countdown yet, so the order is
		// queried instead.
		if (order.getPayInfo() != null && order.getPayInfo().getPayCountDown() != -1) {
			showCountdown(order.getPayInfo().getPayCountDown());
		} else {
			// Fetches the order when its pay info has no countdown. OrderStatusListener receives
			// the result.
			OrderQueryTask task = new OrderQueryTask(this, "正在获取数据...", order.getOrderId());

			task.setCallback(new OrderStatusListener(this));
			task.setShowProgress(true);
			TaskManager.execute(task);
		}
		if (this.order.getPayInfo() != null && this.order.getPayInfo().getPayCountDown() > 0) {
			showCountdown(this.order.getPayInfo().getPayCountDown());
		}
	}

	/**
	 * Runs without a progress dialog, and the content is hidden right after the task starts.
	 * OrderPayOptionsListener receives the options.
	 */
	private void queryPayInfo() {
		PayInfoTask task = new PayInfoTask(this, order);
		task.setShowProgress(false);
		task.setCallback(new OrderPayOptionsListener(this));
		TaskManager.execute(task);
		hideContent();
	}

	/**
	 * 加载初始数据
	 */
	@Override
	protected final void loadInitialData() {
		// Reload runs the same pay-info query as onCreate.
		queryPayInfo();
	}

	// ................................................................
	// Pay method
	// ................................................................

	public void onEventMainThread(PayEvent payEvent) {
		queryOrderStatus();
	}

	// 支付点击事件
	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.pay_btn:// 支付按钮
			// Picks the first checked method row. It stays null when every row is unchecked, which
			// happens when the balance covers the total.
			String payWay = null;
			for (int i = 0; i < payWayLayouts.size(); i++) {
				if (payWayLayouts.get(i).getTag(R.id.data_state).equals("checked")) {
					payWay = (String) payWayLayouts.get(i).getTag(R.id.data_payway);
					break;
				}
			}
			// 未勾选任何支付方式时，余额足够则走余额支付
			if (payWay == null) {
				if ((balancePayLayout.getTag(R.id.data_state).equals("checked") && (payOptions != null && Integer
						.parseInt(balanceValue) - Integer.parseInt(payOptions.innmallPay.paynum) >= 0))) {
					payWay = "alipay";
				} else {
					payWay = "";
				}
			}
			// Three cases. Balance checked and enough (150 against 120): pay 120 as "balance" with
			// balanceNum 150. Balance checked but short (50 against 120): pay 70 by alipay with
			// balanceNum 50. Balance unchecked: pay 120 by alipay with balanceNum 0.
			if (payWay.equals("alipay")) {
				int balancePayNum = Integer.parseInt(payOptions.innmallPay.paynum);
				int useableBalanceNum = Integer.parseInt(balanceValue);

				boolean balanceAmountExceed = (useableBalanceNum - balancePayNum) >= 0;
				String payNum = "0";
				String balanceNum = "0";
				if ((balancePayLayout.getTag(R.id.data_state).equals("checked") && balanceAmountExceed)) {
					payNum = payOptions.innmallPay.paynum;
					balanceNum = balanceValue;
					payWay = "balance";
				} else if (balancePayLayout.getTag(R.id.data_state).equals("checked") && !balanceAmountExceed) {
					payNum = String.valueOf(balancePayNum - useableBalanceNum); // 支付总额 - 可用余额
					balanceNum = balanceValue; // 余额为当前余额
					payWay = "alipay";
				} else if (balancePayLayout.getTag(R.id.data_state).equals("unChecked")) {
					payNum = String.valueOf(balancePayNum);// 支付金额为支付总额
					balanceNum = "0";// 余额为0
					payWay = "alipay";
				}
				PayTask task = new PayTask(this, order, payWay, payNum, balanceNum);
				task.setShowProgress(true);
				task.setCallback(new PaySignListener(this));
				TaskManager.execute(task);
			} else if (payWay.equals("wxpay")) {
				// The WeChat path passes only the order, so a checked balance is not used here.
				WeixinPayTask weixinPayTask = new WeixinPayTask(this, order);
				weixinPayTask.setCallback(new WeixinPayListener(this));
				TaskManager.execute(weixinPayTask);

			} else if (payWay.equals("")) {
				Toast.makeText(this, "请先选择支付方式", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ll_balancePay:// 余额支付，按钮
			// The state is "checked" or "unChecked", as set by showPayOptions and this case.
			String state = (String) v.getTag(R.id.data_state);
			// Turning the balance off re-enables every row and, when no row is checked, checks the
			// first one. Otherwise a fully covered order could be left with nothing selected.
			if (state.equals("checked")) {// 由勾选变为未勾选
				balancePayLayout.setTag(R.id.data_state, "unChecked");
				balancePayIcon.setImageDrawable(ThemeUtils.getDrawable(this,
						"inn_item_selcet_off", R.drawable.inn_item_select_off));
				// With the balance off the amount still to pay is the full paynum. If the balance
				// covered the total, updateBalancePay unchecks every row again, which is why the
				// loop below may re-check the first row.
				updateBalancePay(balanceValue, payOptions.innmallPay.paynum, "unChecked");
				// 变回所有按钮为可用状态
				boolean anyChecked = false;
				for (int i = 0; i < payWayLayouts.size(); i++) {
					payWayLayouts.get(i).setClickable(true);
					anyChecked |= "checked".equals(payWayLayouts.get(i).getTag(R.id.data_state));
				}
				if (payWayLayouts.size() > 0 && !anyChecked) {
					// 默认勾选第一个支付方式
					((ImageView) payWayLayouts.get(0).findViewById(R.id.iv_payWayCheckbox)).setImageDrawable(ThemeUtils.getDrawable(this, "inn_item_selcet_on", R.drawable.inn_item_select_on));
					payWayLayouts.get(0).setTag(R.id.data_state, "checked");
				}
			} else if (state.equals("unChecked")) {// 由未勾选变为勾选
				// 余额支付勾选
				balancePayLayout.setTag(R.id.data_state, "checked");
				balancePayIcon.setImageDrawable(ThemeUtils.getDrawable(this, "inn_item_selcet_on",
						R.drawable.inn_item_select_on));
				updateBalancePay(balanceValue, payOptions.innmallPay.paynum, "checked");
				refreshPayWays();
			}
			break;
		}
	}

	// ................................................................
	// General method/callback
	// ................................................................

	/**
	 * 商城支付回来的刷新，页面未改变之前的值。
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// The flag is cleared after the dialog is built, so returning again does not show it a
		// second time.
		if (awaitingPayment) {
			ConfirmDialog dialog = new ConfirmDialog(this);
			dialog.setMessage("您是否完成支付？");
			dialog.setPositiveButton("是的，我已支付", new OrderPayCancelConfirmListener(this));
			dialog.setNegativeButton("还没有支付", new DialogDismissListener(this));
			dialog.show();
			awaitingPayment = false;
		}
	}

	/**
	 * 查询订单状态
	 */
	public final void queryOrderStatus() {
		// Only bookings of type 0 opened through launch() (fromSource 1) query status through the
		// web action. WebOrderStatusListener and WebPayFailListener handle its success and
		// failure. Every other case returns at once.
		if (order.getBookingType() == 0 && fromSource == 1) {
			WebActionTask task = WebActionTask.create(this, "query_order",
					BrandHelper.getBrandId(ChannelUtils.getChannel(order.getHid())));
			task.showDialog();

			task.setParams(order.getWebOrderInfo());
			task.setCallback(new WebOrderStatusListener(this));
			task.setFailCallback(new WebPayFailListener(this));

			TaskManager.execute(task);
		} else {
			goBack();
		}
	}

	@Override
	protected final void goBack() {
		// RESULT_OK is set before finishing so a launchForResult caller always sees OK. With
		// fromSource 1 the order detail screen is opened instead of the back transition.
		setResult(RESULT_OK);
		super.goBack();
		if (fromSource == 1) {
			OrderDetailActivity.launchByOid(this, order.getOrderId(), 1);
		} else {
			ActivityTransitions.applyTransition(this);
		}
	}

	// ................................................................
	// 启动
	// ................................................................

	public static final void launchForResult(final Activity fromActivity, Order order) {
		Intent intent = new Intent(fromActivity, OrderPayActivity.class);
		intent.putExtra("order", order);
		// No "from" extra is added, so fromSource stays 0, and the result comes back with request
		// code 1.
		intent.putExtra("payParam", (Serializable) null);
		fromActivity.startActivityForResult(intent, 1);
		ActivityTransitions.applyTransition(fromActivity);
	}

	/**
	 * No result is expected here. "from" = 1 makes goBack open the order detail and lets
	 * queryOrderStatus use the web query.
	 */
	public static void launch(Context context, Order order) {
		Intent intent = new Intent(context, OrderPayActivity.class);
		intent.putExtra("order", order);
		intent.putExtra("from", 1);
		context.startActivity(intent);
		ActivityTransitions.applyTransition(context);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	/**
	 * 退款政策
	 * 
	 * @param cancelRuleStr
	 */
	final void showProvision(String cancelRuleStr) {
		// Null or empty text hides the whole policy section. Rules are split on "###", so "a###b"
		// becomes two 14sp lines.
		if (!TextUtils.isEmpty(cancelRuleStr)) {
			cancelTipView.removeAllViews();
			cancelTipContainer.setVisibility(View.VISIBLE);
			String[] rules = null; // 分割退款条件
			if (cancelRuleStr != null) {
				rules = cancelRuleStr.split("###");
			}
			View provisionItem = LayoutInflater.from(this).inflate(R.layout.item_pay_provision, null);
			// 更多标题
			LinearLayout provisionLayout = (LinearLayout) provisionItem.findViewById(R.id.ll_provision);
			ImageView iv_switch = (ImageView) provisionItem.findViewById(R.id.iv_switch);
			provisionContents = (LinearLayout) provisionItem.findViewById(R.id.ll_provision_contents);// 展开后
																										// 内容部分的布局
			provisionContents.setVisibility(View.GONE);// 隐藏内容UI
			iv_switch.setImageResource(R.drawable.arrow_weak_down);// 收起内容图标变成▼
			iv_switch.setTag("off");
			provisionLayout.setTag(iv_switch);
			provisionLayout.setOnClickListener(new PayDetailToggleListener(this));
			if (rules != null) {
				for (String rule : rules) {
					// 更多内容-个别内容
					TextView provisionContent = new TextView(this);
					provisionContent.setTextSize(14);
					provisionContent.setTextColor(getResources().getColor(R.color.blacktext));
					provisionContent.setText(rule);
					provisionContent.setPadding(0, 0, DisplayUtils.dip2px(this, 8), 0);
					provisionContents.addView(provisionContent);
				}
			}
			cancelTipView.addView(provisionItem);
		} else {
			cancelTipContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * 隐藏显示相应的布局数据
	 * 
	 * @param balance
	 * @param payMoney
	 * @param state
	 */
	final void updateBalancePay(String balance, String payMoney, String state) {
		String needPay = "";
		if (state.equals("checked")) {
			// Example: paynum "120" and balance "50" give needPay "70". In the unchecked state the
			// full paynum is shown.
			needPay = String.valueOf(Integer.parseInt(payMoney) - Integer.parseInt(balance));// 应支付金额=支付总额-可用余额
		} else {
			needPay = payMoney;
		}
		String rmb = getString(R.string.item_unit);
		String balanceString = "(可用" + rmb + balance + ")";
		SpannableString ss = new SpannableString(balanceString);
		// "(可用" is three characters, so the color runs from the currency unit through the last
		// digit and leaves out the closing parenthesis.
		ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellowtext)), 3, balanceString.length() - 1,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		balancePayText.setText(ss);
		needPayText.setText(getString(R.string.item_unit) + needPay);
		// Runs whatever the state argument is. When the balance covers the total, all rows are
		// unchecked but not disabled here; refreshPayWays does the disabling.
		if (Integer.parseInt(balance) - Integer.parseInt(payMoney) >= 0) {
			for (int i = 0; i < payWayLayouts.size(); i++) {
				ImageView iv_payWayCheckBox = (ImageView) payWayLayouts.get(i).getTag(R.id.data_view);
				iv_payWayCheckBox.setImageDrawable(ThemeUtils.getDrawable(this,
						"inn_item_selcet_off", R.drawable.inn_item_select_off));
				payWayLayouts.get(i).setTag(R.id.data_state, "unChecked");
			}
		}
	}

	/**
	 * 显示倒计时
	 * 
	 * @param remainMinutes
	 */
	public final void showCountdown(final int remainMinutes) {
		if (remainMinutes > 0) {
			String s = "请在{M}分钟内完成支付，逾期未支付，系统将取消该订单";
			// The shown value is three minutes more than given: 12 shows "15".
			int remainMinutesDelay = remainMinutes + 3;
			s = s.replace("{M}", String.valueOf(remainMinutesDelay));
			activitiesNotificationText.setText(s);
			activitiesNotificationText.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the text's space in the layout, unlike GONE.
			activitiesNotificationText.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 刷新支付方式
	 */
	final void refreshPayWays() {
		// A null paynum skips the comparison and leaves every row clickable. payOptions.innmallPay
		// must be non-null. Example: balance 150 and paynum 120 disable all rows, while balance 50
		// re-enables them.
		if (payOptions.innmallPay.paynum != null
				&& (Integer.parseInt(balanceValue) - Integer.parseInt(payOptions.innmallPay.paynum) >= 0)) {
			for (int i = 0; i < payWayLayouts.size(); i++) {
				ImageView checkBox = (ImageView) payWayLayouts.get(i).getTag(R.id.data_view);
				checkBox.setImageDrawable(ThemeUtils.getDrawable(this, "inn_item_selcet_off",
						R.drawable.inn_item_select_off));
				payWayLayouts.get(i).setTag(R.id.data_state, "unChecked");
				payWayLayouts.get(i).setClickable(false);
			}
		} else {
			for (int i = 0; i < payWayLayouts.size(); i++) {
				payWayLayouts.get(i).setClickable(true);
			}
		}
	}

}
