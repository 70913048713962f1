/*
 * Shows the user's hotel member cards in a list with two tabs: tabType 0 selects the fast group,
 * and any other value selects the high group. loadCards runs a CardListTask whose CardListCallback
 * receives the result, and refreshCardList then binds the list of the chosen group. A sliding
 * panel hosts MemberCardToBindActivity for cards that can still be bound. onCardBindResult moves a
 * newly bound card from the canbinding group into the binding group. onActivityResult does the
 * reverse when the detail screen returns a card that is no longer bound. When the "mode" extra is
 * 1, a bind result is posted as an event and the screen closes.
 */
package com.selvavik.hotel.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dayshotel.android.R;
import com.selvavik.hotel.model.HotelCard;
import com.selvavik.hotel.model.PullModel;
import com.selvavik.hotel.protocol.model.CardListResult;
import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.theme.drawable.ThemeUtils;
import com.selvavik.hotel.utility.ActivityTransitions;
import com.selvavik.hotel.utility.DisplayUtils;
import com.selvavik.hotel.utility.ListUtils;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.utility.inject.ViewInject;
import com.selvavik.hotel.widget.NetBaseContainer;
import com.selvavik.hotel.widget.TitleBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;

public class MemberCardActivity extends InnActivity implements
View.OnClickListener,AdapterView.OnItemClickListener {

	@ViewInject(id=R.id.mNetBaseContainer)
	NetBaseContainer netContainer;

	@ViewInject(id=R.id.titlebar)
	TitleBar titleBar;

	@ViewInject(id=R.id.content_view)
	View contentView;

	@ViewInject(id=R.id.cardToBind_fm)
	ViewGroup cardToBindContainer;

	@ViewInject(id=R.id.switchView)
	RadioGroup switchGroup;

	ListView cardList;
	CardController dataController;
	MemberCardAdapter cardAdapter;
	BroadcastReceiver cardReceiver;
	/**
	 * Holds the two groups: binding for cards already bound and canbinding for cards still
	 * bindable, each split into fast and high lists.
	 */
	CardListResult cardListResult;
	ArrayList<HotelCard> highCards;
	/**
	 * These lists alias the lists inside cardListResult. For example, after fastCards is set to
	 * binding.fast, adding to binding.fast also changes what the adapter shows for fastCards.
	 */
	ArrayList<HotelCard> fastCards;
	ArrayList<HotelCard> highBindableCards;
	ArrayList<HotelCard> fastBindableCards;
	ArrayList<HotelCard> currentCards;

	LinearLayout notifyContainer;
	View footView;
	View noCardView;

	boolean bindingEnabled=false;
	int mode;
	MemberCardToBindActivity cardToBindFragment;
	/**
	 * Starts at -1, which refreshCardList treats like any value other than 0, so the high group is
	 * shown until a tab sets it.
	 */
	int tabType=-1;
	int from;

	static boolean sOpened = false;

	// shows the panel of cards that can still be bound, optionally sliding it in
	static void showCardToBind(MemberCardActivity activity, boolean animate) {
		Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.cardToBind_fm);
		if(fragment == null) {
			activity.cardToBindFragment = MemberCardToBindActivity.newInstance(activity.cardListResult.canbinding, activity.tabType);
			activity.setFragment(R.id.cardToBind_fm, activity.cardToBindFragment);
		}
		else {
			((MemberCardToBindActivity) fragment).updateGroup(activity.cardListResult.canbinding, activity.tabType);
			activity.showFragment(fragment);
		}
		if(animate) {
			Animation animation = new TranslateAnimation(0, 0, activity.cardToBindContainer.getHeight(), 0);
			animation.setDuration(300);
			activity.cardToBindContainer.startAnimation(animation);
		}
		activity.cardToBindContainer.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		from = getIntent().getIntExtra("from", 0);
		mode = getIntent().getIntExtra("mode", 0);
		setContentView(R.layout.membercard_activity);

		titleBar.setListener(new TitleBarListener(this));

		cardList = (ListView) findViewById(R.id.cardList);
		// A vertical header that holds the notification rows. It is at least 10 dp tall even when
		// empty, and is added as non-selectable.
		notifyContainer = new LinearLayout(this);
		notifyContainer.setOrientation(LinearLayout.VERTICAL);
		notifyContainer.setMinimumHeight(DisplayUtils.dip2px(this, 10));
		cardList.addHeaderView(notifyContainer, null, false);

		footView = LayoutInflater.from(this).inflate(R.layout.membercard_footview, null);
		TextView btn_view = (TextView) footView.findViewById(R.id.btn_view);
		btn_view.setBackgroundDrawable(ThemeUtils.getDrawable(
				this, "inn_union_round_btn_fillstyle_selector", R.drawable.inn_union_round_btn_fillstyle_selector));

		btn_view.setOnClickListener(new BindButtonClickListener(this));
		btn_view.setText("绑定会员卡");
		cardList.addFooterView(footView, null, false);
		switchGroup.setOnCheckedChangeListener(new CardTypeCheckedListener(this));
		titleBar.setTitle("我的会员卡");
		netContainer.showLoading();
		loadCards();
	}

	/**
	 * Does nothing until a card list has loaded.
	 */
	final void refreshCardList() {
		if(cardListResult == null) {
			return;
		}

		cardList.setOnItemClickListener(this);
		if(tabType == 0) {
			currentCards = fastCards;
		}
		else {
			currentCards = highCards;
		}

		// For an empty group, noCardView is inflated once and reused. It is removed before being
		// added again so that tab switches do not stack duplicate headers, and its tip text names
		// the current tab's group.
		if(currentCards == null || currentCards.size() <= 0) {
			if(noCardView != null)
				cardList.removeHeaderView(noCardView);
			else
				noCardView = LayoutInflater.from(this).inflate(R.layout.membercard_nocard_view, null);
			((TextView) noCardView.findViewById(R.id.tiptv)).setText(tabType == 0?"还没有绑定快捷酒店":"还没有绑定高端酒店");
			try {
				cardList.addHeaderView(noCardView, null, false);
			}
			catch(Exception ex) {
				Logger.log("bindcard", "addHeaderView error :" + ex);
			}
			// The adapter is created and set only once; later calls just notify it.
			if (cardAdapter == null) {
				cardAdapter = new MemberCardAdapter(this);
				cardList.setAdapter(cardAdapter);
			} else {
				cardAdapter.notifyDataSetChanged();
			}
			fillNotifyItems();

			return;
		}

		if(noCardView != null)
			cardList.removeHeaderView(noCardView);

		if (cardAdapter == null) {
			cardAdapter = new MemberCardAdapter(this);
			cardList.setAdapter(cardAdapter);
		} else {
			cardAdapter.notifyDataSetChanged();
		}

		fillNotifyItems();
	}

	final void loadCards() {
		CardListTask myTask = new CardListTask(this);
		myTask.setShowProgress(false);
		myTask.setCancelable(true);
		myTask.setCallback(new CardListCallback(this));
		TaskManager.execute(myTask);
	}

	/**
	 * Rebuilds the header rows each time. Each card with notification items adds one clickable row
	 * per item with a non-empty hint, and a separator after each row. The loop runs over a copy of
	 * currentCards.
	 */
	private void fillNotifyItems() {
		notifyContainer.removeAllViews();
		if(ListUtils.size(currentCards) <= 0) {
			return;
		}

		ArrayList<HotelCard> cards = new ArrayList<HotelCard>(currentCards.size());
		cards.addAll(currentCards);
		int verticalPadding = DisplayUtils.dip2px(this, 15);
		int horizontalPadding = DisplayUtils.dip2px(this, 12);
		for(HotelCard card : cards) {
			if(ListUtils.size(card.getNotify_items()) <= 0) {
				continue;
			}

			Drawable d=getResources().getDrawable(R.drawable.arrow_lightblack);
			// setCompoundDrawables draws with the drawable's bounds, so bounds are set to its
			// intrinsic size. One drawable is shared by all rows of a card.
			d.setBounds(0,0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

			for(final PullModel model : card.getNotify_items()) {
				if(model == null || TextUtils.isEmpty(model.getHint()))
					continue;

				TextView tv = new TextView(this);
				tv.setTextSize(14);
				tv.setCompoundDrawables(null, null, d, null);
				tv.setTextColor(getResources().getColor(R.color.blacktext));
				tv.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
				tv.setText(model.getHint());
				tv.setBackgroundResource(R.drawable.list_item_grey_selector);
				tv.setOnClickListener(new NotifyItemClickListener(this, card, model));

				notifyContainer.addView(tv, DisplayUtils.defaultLayoutParams());
				LayoutInflater.from(this).inflate(R.layout.sepline_view, notifyContainer, true);
			}
		}
	}

	/**
	 * With mode 1 the result is only reported through BindCardDoneEvent before leaving. A null
	 * card means the panel was closed without binding; in that case the screen leaves if no bound
	 * cards exist in either group. Otherwise the panel slides out through CardToBindHideListener.
	 */
	public final void onCardBindResult(HotelCard card, boolean hasBound) {
		if(mode == 1) {
			EventBus.getDefault().post(new BindCardDoneEvent(hasBound));
			goBack();
			return;
		}

		if(card != null) {
			CardListResult.CardGroup cg = cardListResult.canbinding;
			if(cg != null && card != null) {
				boolean found = false;
				// The fast list is searched before the high list, and brand type is the match key.
				// Example: binding a card of brand X when canbinding.fast is [A, X, B] leaves [A,
				// B] and puts X at the front of binding.fast, with status copied from the removed
				// entry.
				if(ListUtils.size(cg.fast) > 0) {
					HotelCard matched = null;
					for(Iterator<HotelCard> iter = cg.fast.iterator(); iter.hasNext();) {
						HotelCard hc = iter.next();
						if(TextUtils.equals(hc.getBrandType(), card.getBrandType())) {
							found = true;
							matched = hc;
							iter.remove();
							break;
						}
					}

					if(found) {
						if(matched != null)
							card.fillStatus(matched);


						if(cardListResult.binding == null)
							cardListResult.binding = new CardListResult.CardGroup();

						if(cardListResult.binding.fast == null) {
							cardListResult.binding.fast = new ArrayList<HotelCard>(5);
							fastCards = cardListResult.binding.fast;
						}

						if(cardListResult.binding != null)
							cardListResult.binding.fast.add(0, card);

						if(cardAdapter != null) {
							if(noCardView != null)
								cardList.removeHeaderView(noCardView);

							cardAdapter.notifyDataSetChanged();
						}
						else {
							switchGroup.check(R.id.fast_rb);
						}

						found = true;
					}
				}

				if(!found && ListUtils.size(cg.high) > 0) {
					HotelCard matched = null;
					for(Iterator<HotelCard> iter = cg.high.iterator(); iter.hasNext();) {
						HotelCard hc = iter.next();
						if(TextUtils.equals(hc.getBrandType(), card.getBrandType())) {
							found = true;
							matched = hc;
							iter.remove();
							break;
						}
					}

					if(found) {
						if(matched != null) {
							card.fillStatus(matched);
						}

						if(cardListResult.binding == null)
							cardListResult.binding = new CardListResult.CardGroup();

						if(cardListResult.binding.high == null) {
							cardListResult.binding.high = new ArrayList<HotelCard>(5);
							highCards = cardListResult.binding.high;
						}

						if(cardListResult.binding != null)
							cardListResult.binding.high.add(0, card);

						if(cardAdapter != null) {
							if(noCardView != null)
								cardList.removeHeaderView(noCardView);

							cardAdapter.notifyDataSetChanged();
						} else {
							switchGroup.check(R.id.high_rb);
						}
					}
				}
			}

			// After a successful match, or none, a non-null card always opens its detail screen
			// with the flag true.
			MemberCardDetailActivity.launch(this, card, 1, true);
		}
		else {
			if(ListUtils.size(highCards) <= 0 && ListUtils.size(fastCards) <= 0) {
				goBack();
				return;
			}
		}

		TranslateAnimation ta = new TranslateAnimation(0, 0, 0, cardToBindContainer.getHeight());
		ta.setDuration(300);
		ta.setAnimationListener(new CardToBindHideListener(this));

		cardToBindContainer.startAnimation(ta);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the bind panel is visible, back closes the panel through onCardBindResult with no
		// card instead of leaving the screen.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
				&& cardToBindContainer.getVisibility() == View.VISIBLE) {
			if(cardToBindFragment != null) {
				// back closes the bindable-card panel
				((MemberCardActivity) cardToBindFragment.getActivity()).onCardBindResult(null, cardToBindFragment.hasBound);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if(cardReceiver != null) {
				unregisterReceiver(cardReceiver);
			}
			dataController.destroy();
		}
		catch (Exception ex) {}
	}

	@Override
	final protected String getPageName() {
		return "bindcard";
	}

	@Override
	protected final void goBack() {
		if(from == 1) {
			MainActivity.launch(this);
			finish();
		}
		else {
			super.goBack();
			ActivityTransitions.applyTransition(this);
		}
	}

	public static void launch(final Activity context) {
		Intent intent = new Intent(context, MemberCardActivity.class);
		context.startActivity(intent);
		ActivityTransitions.applyTransition(context);
	}

	/**
	 * Mode 1 makes onCardBindResult report the bind through an event and close this screen.
	 */
	public static void launchForBinding(final Activity context) {
		Intent intent = new Intent(context, MemberCardActivity.class);
		intent.putExtra("mode", 1);
		context.startActivity(intent);
		ActivityTransitions.applyTransition(context);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter from the parent includes header and footer positions, whose items come back
		// null here. Those and unbound cards are ignored.
		HotelCard card = (HotelCard) parent.getAdapter().getItem(position);
		if(card != null && card.isBind()) {
			MemberCardDetailActivity.launch(this, card, 1, false);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if(resultCode != RESULT_OK) {
			return;
		}

		// Case 1 is the same number passed to MemberCardDetailActivity.launch. A returned card
		// that is no longer bound moves, by brand type, from the binding group to the front of
		// canbinding, fast first and then high. A card that is still bound replaces every
		// currentCards entry of the same brand type.
		switch(requestCode) {
		case 1:
			if(data != null) {
				HotelCard hc = (HotelCard) data.getSerializableExtra("card");
				if(!hc.isBind()) {
					CardListResult.CardGroup cg = cardListResult.binding;
					if(cg != null && hc != null) {
						boolean found = false;
						if(ListUtils.size(cg.fast) > 0) {
							HotelCard matched = null;
							for(Iterator<HotelCard> iter = cg.fast.iterator(); iter.hasNext();) {
								HotelCard ht = iter.next();
								if(TextUtils.equals(ht.getBrandType(), hc.getBrandType())) {
									found = true;
									matched = ht;
									iter.remove();
									break;
								}
							}

							if(found) {
								if(matched != null) {
									hc.fillStatus(matched);
								}

								if(cardListResult.canbinding == null)
									cardListResult.canbinding = new CardListResult.CardGroup();

								if(cardListResult.canbinding.fast == null) {
									cardListResult.canbinding.fast = new ArrayList<HotelCard>(5);
									fastBindableCards = cardListResult.canbinding.fast;
								}

								if(cardListResult.canbinding != null)
									cardListResult.canbinding.fast.add(0, hc);

								refreshCardList();

								found = true;
							}
						}

						if(!found && ListUtils.size(cg.high) > 0) {
							HotelCard matched = null;
							for(Iterator<HotelCard> iter = cg.high.iterator(); iter.hasNext();) {
								HotelCard ht = iter.next();
								if(TextUtils.equals(ht.getBrandType(), hc.getBrandType())) {
									found = true;
									matched = ht;
									iter.remove();
									break;
								}
							}

							if(found) {
								if(matched != null) {
									hc.fillStatus(matched);
								}

								if(cardListResult.canbinding == null)
									cardListResult.canbinding = new CardListResult.CardGroup();

								if(cardListResult.canbinding.high == null) {
									cardListResult.canbinding.high = new ArrayList<HotelCard>(5);
									highBindableCards = cardListResult.canbinding.high;
								}

								if(cardListResult.canbinding != null)
									cardListResult.canbinding.high.add(0, hc);

								refreshCardList();


							}
						}
					}
				}
				else {
					if(hc != null && currentCards != null) {
						for(int i = 0; i < currentCards.size(); i++) {
							if(TextUtils.equals(hc.getBrandType(), currentCards.get(i).getBrandType())) {
								currentCards.set(i, hc);
								if(cardAdapter != null)
									cardAdapter.notifyDataSetChanged();
							}
						}
					}
				}
			}
			break;
		}
	}
}
