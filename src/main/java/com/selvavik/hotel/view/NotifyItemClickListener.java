package com.selvavik.hotel.view;

import android.view.View;

import com.selvavik.hotel.model.HotelCard;
import com.selvavik.hotel.model.PullModel;

/** A card's notice row opens that card's detail, where the notice is shown and read. */
final class NotifyItemClickListener implements View.OnClickListener {
	final MemberCardActivity activity;
	final HotelCard card;
	final PullModel model;

	NotifyItemClickListener(MemberCardActivity activity, HotelCard card, PullModel model) {
		this.activity = activity;
		this.card = card;
		this.model = model;
	}

	@Override
	public void onClick(View v) {
		MemberCardDetailActivity.launch(activity, card);
	}
}
