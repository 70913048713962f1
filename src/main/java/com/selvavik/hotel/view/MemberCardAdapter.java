/*
 * Adapts MemberCardActivity.currentCards to list rows, reading the field on every call so that a
 * replaced list shows after the adapter is refreshed. Each row shows the card name, its points
 * formatted by ListUtils and a logo loaded from its URL.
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

/** Rows of the bound cards of the current tab: logo, card name and points. */
final class MemberCardAdapter extends BaseAdapter {
	final MemberCardActivity activity;

	MemberCardAdapter(MemberCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return ListUtils.size(activity.currentCards);
	}

	@Override
	public Object getItem(int position) {
		return activity.currentCards.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A row is inflated only when the list passes no view to reuse. attachToRoot false leaves
		// adding the view to the list itself.
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.account_card_item, parent, false);
		}
		HotelCard card = (HotelCard) getItem(position);
		ViewHolder holder = ViewHolder.get(view);
		holder.setText(R.id.card_name_tv, card.getCardName());
		holder.setText(R.id.card_note_tv, ListUtils.formatNumber(card.getPoint()));
		((RemoteImageView) holder.getView(R.id.card_logo)).setImageUrl(card.getDetailLogo());
		return view;
	}
}
