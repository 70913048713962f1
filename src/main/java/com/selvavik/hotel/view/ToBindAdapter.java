/*
 * Feeds the brand cards held by MemberCardToBindActivity to its list. It reads the fragment's
 * cards field afresh on every call instead of keeping a copy of its own.
 */
package com.selvavik.hotel.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dayshotel.android.R;
import com.selvavik.hotel.model.HotelCard;
import com.selvavik.hotel.utility.ListUtils;
import com.selvavik.hotel.utility.ViewHolder;
import com.selvavik.hotel.widget.RemoteImageView;

/** Rows of the brands that can be bound: logo, brand name, and "已绑定" once bound. */
final class ToBindAdapter extends BaseAdapter {
	final MemberCardToBindActivity fragment;

	ToBindAdapter(MemberCardToBindActivity fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return ListUtils.size(fragment.cards);
	}

	@Override
	public Object getItem(int position) {
		return fragment.cards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// A row is inflated only when no recycled view is offered. A recycled row is refilled
			// below, so every field has to be set each time.
			view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.account_card_item, parent, false);
		}
		HotelCard card = (HotelCard) getItem(position);
		ViewHolder holder = ViewHolder.get(view);
		holder.setText(R.id.card_name_tv, card.getBrandName());
		// The note is set to an empty string rather than left alone, because a recycled row may
		// still show 已绑定 from a bound card.
		holder.setText(R.id.card_note_tv, card.isBind() ? "已绑定" : "");
		((RemoteImageView) holder.getView(R.id.card_logo)).setImageUrl(card.getDetailLogo());
		return view;
	}
}
