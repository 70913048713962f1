/*
 * Full-screen dialog showing one room's details from a hotel detail result. The create methods
 * inflate the popup layout and pass it to the constructor. The constructor fills the @ViewInject
 * fields, binds name, prices, picture, tips and a two-column list of room descriptions, then sets
 * the layout as content. Tapping the back-page view or the scroll area dismisses the dialog, and
 * the order button area is hidden whenever prices are bound.
 */
package com.selvavik.hotel.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dayshotel.android.R;
import com.selvavik.hotel.model.KeyValueModel;
import com.selvavik.hotel.protocol.model.HotelDetailResult;
import com.selvavik.hotel.theme.drawable.ThemeUtils;
import com.selvavik.hotel.utility.ListUtils;
import com.selvavik.hotel.utility.inject.ViewInject;
import com.selvavik.hotel.utility.inject.ViewInjector;
import com.selvavik.hotel.view.adapters.RoomBookListener;
import com.selvavik.hotel.widget.RemoteImageView;

import java.util.ArrayList;

public final class RoomPopupDialog extends Dialog {

	RoomBookListener bookListener;
	HotelDetailResult.Room room;


	@ViewInject(R.id.backpage)
	View backPageView;

	@ViewInject(R.id.roomname_tv)
	TextView roomNameView;

	@ViewInject(R.id.marketprice_tv)
	TextView marketPriceView;

	@ViewInject(R.id.memberprice_tv)
	TextView memberPriceView;

	@ViewInject(R.id.ortherprice_tv)
	TextView otherPriceView;

	@ViewInject(R.id.roompic)
	RemoteImageView roomPicView;

	@ViewInject(R.id.tip_tv)
	TextView tipTextView;

	@ViewInject(R.id.tipsepline)
	View tipSeparatorView;

	@ViewInject(R.id.serviceview)
	LinearLayout serviceLayout;
	@ViewInject(R.id.scrollview)
	View scrollView;

	@ViewInject(R.id.orderBtnView)
	View orderButtonView;

	@ViewInject(R.id.pricelable_tv)
	TextView priceLabelView;

	@ViewInject(R.id.btmprice_tv)
	TextView bottomPriceView;

	@ViewInject(R.id.next_btn)
	TextView nextButton;

	/**
	 * Same as the three-argument create, with no book listener.
	 */
	public static RoomPopupDialog create(Context context, HotelDetailResult.Room room) {
		return create(context, room, null);
	}
	public static RoomPopupDialog create(Context context, HotelDetailResult.Room room, RoomBookListener bookListener) {
		// Inflated with no parent; the constructor later makes it the dialog's content.
		View contentView = LayoutInflater.from(context).inflate(R.layout.hoteldetail_roompopup_view, null);
		return new RoomPopupDialog(context, contentView, room, bookListener, 0);
	}

	int position = 0;
	private RoomPopupDialog(Context context, View view, HotelDetailResult.Room room, RoomBookListener bookListener, int position) {
		super(context, R.style.fullscreenDialog);
		this.bookListener = bookListener;
		this.position = 0;
		this.room = room;

		// With a null room no views are injected or bound, but the bare layout still becomes the
		// content at the end.
		if (this.room != null) {
			// Must run before any annotated field is read; those fields are null until then.
			ViewInjector.inject(this, view, 0);
			backPageView.setOnClickListener(new BackPageClickListener(this));

			scrollView.setOnClickListener(new ScrollViewClickListener(this));

			roomNameView.setText(room.getRoomName());

			// Everything past the name, including picture and descriptions, is bound only when the
			// room has a booking with a room price.
			if (room.getBooking() != null && room.getBooking().getRoomPrice() != null) {
				HotelDetailResult.RoomPrice roomPrice = room.getBooking().getRoomPrice();
				marketPriceView.setText(ListUtils.concat("门市价：", roomPrice.getSymbol(), roomPrice.getPriceMarket()));
				memberPriceView.setTextColor(ThemeUtils.getColor(context, "order_btmprice_member_color", R.color.order_btmprice_member_color));
				if (!TextUtils.isEmpty(roomPrice.getMember())) {
					memberPriceView.setVisibility(View.VISIBLE);
					memberPriceView.setText(ListUtils.concat(roomPrice.getMember(), roomPrice.getSymbol(), roomPrice.getPrice()));
				} else {
					memberPriceView.setVisibility(View.GONE);
				}

				// Member prices are joined with four spaces, each written as member, the item_unit
				// string, then price: two entries give "A<unit>10    B<unit>20". When nothing is
				// appended, the view is hidden.
				final ArrayList<HotelDetailResult.MemberPrice> prices = roomPrice.getMemberPrices();
				StringBuffer sb = new StringBuffer();
				if (ListUtils.size(prices) > 0) {
					for (HotelDetailResult.MemberPrice mp : prices) {
						if (sb.length() > 0) {
							sb.append("    ");
						}
						sb.append(mp.getMember()).append(context.getString(R.string.item_unit)).append(mp.getPrice());
					}
				}
				otherPriceView.setTextColor(ThemeUtils.getColor(context, "order_btmprice_other_color", R.color.order_btmprice_other_color));
				if (sb.length() > 0) {
					otherPriceView.setVisibility(View.VISIBLE);
					otherPriceView.setText(sb.toString());
				} else {
					otherPriceView.setVisibility(View.GONE);
				}

				// With no image URL the picture view is left as inflated.
				if (!TextUtils.isEmpty(room.getRoomImg())) {
					roomPicView.setImageUrl(room.getRoomImg());
				}
				// The tip text and separator depend only on the description existing, not on the
				// tip being non-empty.
				if (room.getDescription() != null) {
					tipSeparatorView.setVisibility(View.VISIBLE);
					tipTextView.setText(room.getDescription().getRoomTips());
				} else {
					tipSeparatorView.setVisibility(View.GONE);
				}
				if (room.getDescription() != null && ListUtils.size(room.getDescription().getRoomDescriptions()) > 0) {
					serviceLayout.setVisibility(View.VISIBLE);
					serviceLayout.removeAllViews();
					ArrayList<KeyValueModel> rds = room.getDescription().getRoomDescriptions();
					// two descriptions per row
					for (int i = 0, size = rds.size(); i < size; i++) {
						final KeyValueModel m1 = rds.get(i);
						final KeyValueModel m2;
						if (i + 1 < size) {
							m2 = rds.get(i + 1);
						} else {
							m2 = null;
						}
						i++;
						View v = LayoutInflater.from(getContext()).inflate(R.layout.hoteldetail_roompopup_service_item, serviceLayout, false);

						if(null != m1){
							TextView t01 = (TextView) v.findViewById(R.id.title1);
							TextView v01 = (TextView) v.findViewById(R.id.value1);
							t01.setText(m1.getKey());
							v01.setText(m1.getValue());
						}
						if(null != m2){
							TextView t02 = (TextView) v.findViewById(R.id.title2);
							TextView v02 = (TextView) v.findViewById(R.id.value2);
							t02.setText(m2.getKey());
							v02.setText(m2.getValue());
						}
						serviceLayout.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					}
				} else {
					serviceLayout.setVisibility(View.GONE);
				}

				nextButton.setBackgroundDrawable(ThemeUtils.getDrawable(context, "inn_union_order_confirm_btm_btn_selector", R.drawable.inn_union_order_confirm_btm_btn_selector));
				priceLabelView.setTextColor(ThemeUtils.getColor(context, "order_pricelable_nor_color", R.color.order_pricelable_nor_color));
				bottomPriceView.setTextColor(ThemeUtils.getColor(context, "order_btmprice_nor_color", R.color.order_btmprice_nor_color));

				orderButtonView.setVisibility(View.GONE);
			}
		}

		this.setContentView(view);
	}
}
