/*
 * Renders a hotel's map marker into a bitmap. It fills one reused layout with the hotel's price,
 * type name and optional promotion icon, styles it by hotel status and focus, then lays it out at
 * its natural size and copies its drawing cache. The view is held through a WeakReference in a
 * static field, so calls share one view and must not overlap. Once the garbage collector drops
 * that view, the next call inflates a new one. A null hotel returns null.
 */
package com.selvavik.hotel.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dayshotel.android.R;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.theme.drawable.ThemeUtils;
import com.selvavik.hotel.utility.ViewUtils;
import com.selvavik.hotel.view.InnmallApp;

import java.lang.ref.WeakReference;

public final class MapOverlayFactory {
	
	static WeakReference<View> cachedView;
	
	public static Bitmap createOverlayBitmap(Context context, Hotel hotel, boolean isFocused) {
		if (hotel == null) {
			return null;
		}

		View view = null;
		if (cachedView != null) {
			view = cachedView.get();
		}

		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.mapoverlay, null);
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			cachedView = new WeakReference<View>(view);
		}

		TextView price = (TextView) view.findViewById(R.id.price);
		TextView tvType = (TextView) view.findViewById(R.id.tv_hotelType);
		ImageView imgView = (ImageView) view.findViewById(R.id.proIcon);
		View contentView = view.findViewById(R.id.content);
		
		// priceDesc must be non-empty, because charAt(0) throws on an empty string.
		String priceDesc = hotel.getMinPriceDesc();
		SpannableString priceText = new SpannableString(priceDesc);
		// Only the first character gets the rmb style. A four-character price that starts with
		// this sign and ends in 起 gets spans on [0,1) and [3,4).
		if (priceDesc.charAt(0) == '\uffe5') {
			priceText.setSpan(new TextAppearanceSpan(context, R.style.mapoverlay_rmb_text), 0, 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (priceDesc.charAt(priceDesc.length() - 1) == '起') {
			priceText.setSpan(new TextAppearanceSpan(context, R.style.mapoverlay_qi_text), priceDesc.length() - 1,
					priceDesc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		price.setText(priceText);
		
		Bitmap product = null;
		// The icon is drawn only when the image is already cached. Otherwise a load is requested
		// and this bitmap is made without the icon, so a later call can pick the image up from the
		// cache.
		if (!TextUtils.isEmpty(hotel.getAct())) {
			if (InnmallApp.getInstance().getWrappedCache().exists(hotel.getAct())) {
				product = InnmallApp.getInstance().getWrappedCache().getBitmap(hotel.getAct());
			} else {
				InnmallApp.getInstance().getWrappedCache().load(hotel.getAct(), true, null);
			}
		}
		if (product != null) {
			imgView.setVisibility(View.VISIBLE);
			imgView.setImageBitmap(product);
		} else {
			imgView.setVisibility(View.GONE);
		}
		
		String typeName = hotel.getHotelTypeName();
		// Status 1 uses the map_hotel_click background with white text at the normal sizes. Any
		// other status uses the themed map_hotel_full background, the color 0xFF9CA6B0 and the
		// full dimensions. In both cases an empty type name falls back to the app_brand string.
		if (hotel.getStatus() == 1) {
			if(!TextUtils.isEmpty(typeName)){
				tvType.setText(typeName);
			}else{
				String appBrandStr = InnmallApp.getInstance().getResources().getString(R.string.app_brand);
				tvType.setText(appBrandStr);
			}
			
			contentView.setBackgroundDrawable(contentView.getResources().getDrawable(R.drawable.map_hotel_click));
			// getDimensionPixelSize already returns pixels, so the sizes are set with
			// COMPLEX_UNIT_PX to avoid scaling them twice.
			float priceSize = contentView.getResources().getDimensionPixelSize(R.dimen.mapoverlay_pricetext);
			float typeSize = contentView.getResources().getDimensionPixelSize(R.dimen.mapoverlay_hoteltype);
			price.setTextSize(TypedValue.COMPLEX_UNIT_PX, priceSize);
			price.setTextColor(Color.WHITE);
			tvType.setTextSize(TypedValue.COMPLEX_UNIT_PX, typeSize);
			tvType.setTextColor(Color.WHITE);
		} else {
			if(!TextUtils.isEmpty(typeName)){
				tvType.setText(typeName);
			}else{
				String appBrandStr = InnmallApp.getInstance().getResources().getString(R.string.app_brand);
				tvType.setText(appBrandStr);
			}
			contentView.setBackgroundDrawable(ThemeUtils.getDrawable(context, "map_hotel_full", R.drawable.map_hotel_full));
			price.setTextColor(0xFF9CA6B0);
			price.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentView.getResources().getDimensionPixelSize(R.dimen.mapoverlay_full_pricetext));
			tvType.setTextColor(0xFF9CA6B0);
			tvType.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentView.getResources().getDimensionPixelSize(R.dimen.mapoverlay_full_hoteltype));
		}
		
		// The filter goes on the background chosen by the status branch, so this step must come
		// after it.
		if (isFocused) {
			Drawable bg = contentView.getBackground();
			bg.setColorFilter(new ColorMatrixColorFilter(ViewUtils.NORMAL_MATRIX));
			contentView.setBackgroundDrawable(bg);
		} else {
			Drawable bg = contentView.getBackground();
			bg.setColorFilter(new ColorMatrixColorFilter(ViewUtils.DIMMED_MATRIX));
			contentView.setBackgroundDrawable(bg);
		}

		// UNSPECIFIED specs let the view measure to its content size, and the layout at (0,0) is
		// needed before a drawing cache can be built.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		// The cache is copied as an immutable bitmap before destroyDrawingCache frees it, so the
		// returned bitmap outlives the shared view's cache.
		Bitmap bitmap = view.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
		view.destroyDrawingCache();

		return bitmap;
	}

}
