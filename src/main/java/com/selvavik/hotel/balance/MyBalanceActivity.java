/*
 * Shows the user's balance and a help overlay, and links to the transaction list. On create it
 * sizes the help panel to the screen and starts a BalanceAmountTask for the card number. Results
 * arrive as EventBus events on the main thread: BalanceAmountEvent formats the balance, and
 * BalanceHelpEvent fills the help text and toggles the overlay. The overlay is closed by its
 * background, its close button or any key press before the activity handles keys itself.
 */
package com.selvavik.hotel.balance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dayshotel.android.R;
import com.nineoldandroids.animation.ObjectAnimator;
import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.utility.ActivityTransitions;
import com.selvavik.hotel.utility.UserPrefs;
import com.selvavik.hotel.utility.inject.ViewInject;
import com.selvavik.hotel.view.InnBaseActivity;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;

/**
 * 我的账户界面
 */
public class MyBalanceActivity extends InnBaseActivity implements OnClickListener{
	
	@ViewInject(id = R.id.tv_accountDetails)
	TextView accountDetailsView;
	@ViewInject(id = R.id.ll_help)
	LinearLayout helpLayout;
	@ViewInject(id = R.id.rl_help)
	RelativeLayout helpPanel;
	@ViewInject(id = R.id.sv_help)
	ScrollView helpScroll;
	@ViewInject(id = R.id.money_tv)
	TextView moneyView;
	@ViewInject(id = R.id.ivbt_help_close)
	ImageView helpCloseButton;
	@ViewInject(id = R.id.tv_helpContent)
	TextView helpContent;
	
	String notice = "";
	private String cardNo = "";
	@Override
	protected final String getPageName() {
		return null;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_balance);
		setTitleText(getString(R.string.my_balance));
		EventBus.getDefault().register(this);
		
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// The panel is seven eighths of the screen wide and two thirds of it tall, with a top
		// margin of one twelfth of the height, using integer division. A 1080×1920 screen gives
		// 945×1280 with a 160 px margin.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(metric.widthPixels - metric.widthPixels/8, metric.heightPixels/3*2);
		lp.setMargins(0, (metric.heightPixels/6)/2, 0, 0);
		helpPanel.setLayoutParams(lp);
		setLeftClickListener(new BackClickListener(this));
		addRightButton(getString(R.string.balance_help),new HelpClickListener(this));
		accountDetailsView.setOnClickListener(this);
		helpLayout.setOnClickListener(this);
		helpCloseButton.setOnClickListener(this);
		hideContent();
		
		BalanceAmountTask task = new BalanceAmountTask(MyBalanceActivity.this,UserPrefs.loadUser().getCardno());
		task.setCallback(new AmountCallback(this));
		TaskManager.execute(task);
	}
	
    public static void start(Context context) {
        context.startActivity(new Intent(context, MyBalanceActivity.class));
        ActivityTransitions.applyTransition(context);
    }

    /**
     * Only INVISIBLE counts as hidden. In that case the layout is shown with a 500 ms fade-in of
     * the scroll view; from VISIBLE or GONE it becomes INVISIBLE.
     */
    public final void toggleHelp() {
    	if (helpLayout.getVisibility() == View.INVISIBLE) {
    		helpLayout.setVisibility(View.VISIBLE);
    		ObjectAnimator helpAnimator = ObjectAnimator.ofFloat(helpScroll, "alpha", 0.0f,1.0f);
    		helpAnimator.setDuration(500L);
    		helpAnimator.start();
    	} else {
    		helpLayout.setVisibility(View.INVISIBLE);
    	}
    }
    
    public void onEventMainThread(BalanceHelpEvent event) {
    	String notice = event.model.getNotice();
    	helpContent.setText(notice);
    	toggleHelp();
    }
    /**
     * Expects the amount as a whole-number string. For example, "1234" becomes item_unit followed
     * by "1234.00", and the first character of the result is drawn at half size.
     */
    public void onEventMainThread(BalanceAmountEvent event) {
    	DecimalFormat df = new DecimalFormat("######0.00");
    	Long amountLefts = Long.parseLong(event.model.getAmountLefts());
    	String amount = getString(R.string.item_unit) + df.format(amountLefts);
    	SpannableString ssb = new SpannableString(amount);
    	ssb.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    	moneyView.setText(ssb);
    }

    /**
     * Any key first closes a visible help overlay and is consumed. Otherwise the default handling
     * applies.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (helpLayout.getVisibility() == View.VISIBLE) {
        	helpLayout.setVisibility(View.INVISIBLE);
        	handled = true;
        } else {
         handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    	
    }
    @Override
    protected final void goBack(){
    	super.goBack();
    }

    /**
     * Tapping the overlay background or its close button hides a visible overlay. The details link
     * opens AccountDetailsActivity.
     */
    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.tv_accountDetails:
			AccountDetailsActivity.start(this);
			break;
		case R.id.ll_help:
			if (helpLayout.getVisibility() == View.VISIBLE) {
				helpLayout.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.ivbt_help_close:
			if (helpLayout.getVisibility() == View.VISIBLE) {
				helpLayout.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			break;
		}
    }
}
