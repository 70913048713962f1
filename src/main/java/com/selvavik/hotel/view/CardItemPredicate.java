package com.selvavik.hotel.view;

import android.text.TextUtils;

import com.selvavik.hotel.model.ItemModel;
import com.selvavik.hotel.utility.ListUtils;

/** Matches the wallet row whose type is the argument (e.g. "card"). */
final class CardItemPredicate implements ListUtils.ListMatcher<ItemModel> {
	final UserWalletActivity activity;

	CardItemPredicate(UserWalletActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean match(ItemModel item, Object arg) {
		return item != null && TextUtils.equals(item.type, (String) arg);
	}
}
