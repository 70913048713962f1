/*
 * Shows a hotel's details in a compound view and turns taps on its rows into actions. The
 * constructors inflate the layout into this frame and fill the annotated child fields, so those
 * fields are ready before bindHotel runs. bindHotel stores the hotel and sets each section from
 * it. onClick then reads that stored hotel to open the route page, dial the phone, open the review
 * page or toggle the favorite. If the user is not logged in when adding a favorite, the view
 * registers on EventBus and toggles once a successful LoginEvent arrives.
 */
package com.selvavik.hotel.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dayshotel.android.R;
import com.selvavik.hotel.data.Constants;
import com.selvavik.hotel.log.ActionLogger;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.model.Hotel.HotelTag;
import com.selvavik.hotel.protocol.model.HotelDetailResult.CommentDetail;
import com.selvavik.hotel.protocol.model.HotelDetailResult.HotelImg;
import com.selvavik.hotel.task.CancelFavoriteTask;
import com.selvavik.hotel.task.FavoriteTask;
import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.theme.drawable.ThemeUtils;
import com.selvavik.hotel.utility.ListUtils;
import com.selvavik.hotel.utility.DisplayUtils;
import com.selvavik.hotel.utility.inject.ViewInjector;
import com.selvavik.hotel.utility.inject.ViewInject;
import com.selvavik.hotel.widget.HackyViewPager;
import com.selvavik.hotel.widget.LineBreakLayout;
import com.selvavik.hotel.widget.RemoteImageView;
import com.selvavik.hotel.widget.StrikRoundTextView;
import com.selvavik.hotel.widget.ToastUtil;

import de.greenrobot.event.EventBus;

public class HotelDetailInfoView extends FrameLayout implements View.OnClickListener {

    @ViewInject(id = R.id.hotelname_tv)
    TextView nameView;

    @ViewInject(id = R.id.hotelimgview)
    HackyViewPager hotelImgPager;

    @ViewInject(id = R.id.hotelimg_tip)
    TextView imageCountTip;
       
    @ViewInject(id = R.id.service_subway)
    ImageView subwayIcon;
    
    @ViewInject(id = R.id.service_park)
    ImageView parkIcon;

    @ViewInject(id = R.id.service_wifi)
    ImageView wifiIcon;
    
    @ViewInject(id = R.id.layout_tags)
    LineBreakLayout tagsLayout;
    
    @ViewInject(id = R.id.detail_pc_img)
    RemoteImageView pcImageView;
    
    @ViewInject(id = R.id.rate_view)
    View rateView;

    @ViewInject(id = R.id.iv_rightArrow)
    ImageView rightArrowView;

    @ViewInject(id = R.id.address_tv)
    TextView addressView;

    @ViewInject(id = R.id.tel_btn)
    TextView phoneView;

    /**
     * Set only by bindHotel and read later by every click handler and by toggleFavorite, so clicks
     * are meant to come after a hotel is bound.
     */
    Hotel hotel;

    public HotelDetailInfoView(Context context) {
        super(context);
        initViews();
    }

    public HotelDetailInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HotelDetailInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        // With attachToRoot true the inflated layout becomes a child of this FrameLayout. The view
        // it returns is the one handed to the injector, which looks up the @ViewInject ids.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.hoteldetail_info_view, this, true);
        ViewInjector.inject(this, view, 0);
    }
    
    /**
     * A null hotel is ignored, so the previous binding stays. Empty strings in the name or address
     * also keep the old text, because those branches only write on non-empty values.
     */
    public final void bindHotel(Hotel hotel) {
        if (hotel != null) {
            this.hotel = hotel;
            
            // 设置酒店名称
            String name = hotel.getName();
            if (!TextUtils.isEmpty(name)) {
                SpannableString span = new SpannableString(name);
                nameView.setText(span);
            }
            
            // 设置酒店图片
            HotelImg hotelImgObj = hotel.getHotelImg();
            if (hotelImgObj != null && ListUtils.size(hotelImgObj.getHotelImgs()) > 0) {
                imageCountTip.setVisibility(View.VISIBLE);
                // The count comes from the image list's size, so three images show as "3张".
                imageCountTip.setText(hotelImgObj.getHotelImgs().size() + "张");
            } else {
                imageCountTip.setVisibility(View.GONE);
            }
            // A new adapter is set on each bind, even when there are no images.
            hotelImgPager.setAdapter(new HotelImageAdapter(this));
            
            // 设置酒店服务状态
            String sv = hotel.getSv();      
            // Each service code is checked as a separate substring, so the order does not matter.
            // For example, "sw,pk" shows the subway and park icons and the "none" wifi icon. A
            // null or empty string shows all three as "none".
            if (!TextUtils.isEmpty(sv)) {
                if (sv.contains("sw")) {
                    subwayIcon.setImageDrawable(ThemeUtils.getDrawable(getContext(), "hoteldetail_subway", R.drawable.hoteldetail_subway));
                } else {
                    subwayIcon.setImageDrawable(ThemeUtils.getDrawable(getContext(), "hoteldetail_subway_none", R.drawable.hoteldetail_subway_none));
                }
                if (sv.contains("wf")) {
                    wifiIcon.setImageDrawable(ThemeUtils.getDrawable(getContext(), "hoteldetail_wifi", R.drawable.hoteldetail_wifi));
                } else {
                    wifiIcon.setImageDrawable(ThemeUtils.getDrawable(getContext(), "hoteldetail_wifi_none", R.drawable.hoteldetail_wifi_none));
                }
                if (sv.contains("pk")) {
                    parkIcon.setImageDrawable(ThemeUtils.getDrawable(getContext(), "hoteldetail_park", R.drawable.hoteldetail_park));
                } else {
                    parkIcon.setImageDrawable(ThemeUtils.getDrawable(getContext(), "hoteldetail_park_none", R.drawable.hoteldetail_park_none));
                }
            } else {
                subwayIcon.setImageDrawable(ThemeUtils.getDrawable(getContext(), "hoteldetail_subway_none", R.drawable.hoteldetail_subway_none));
                wifiIcon.setImageDrawable(ThemeUtils.getDrawable(getContext(), "hoteldetail_wifi_none", R.drawable.hoteldetail_wifi_none));    
                parkIcon.setImageDrawable(ThemeUtils.getDrawable(getContext(), "hoteldetail_park_none", R.drawable.hoteldetail_park_none));
            }
            
            // 设置酒店pc标识
            if(!TextUtils.isEmpty(hotel.getPc())){
                pcImageView.setVisibility(View.VISIBLE);
                pcImageView.setImageResource(R.drawable.inn_right_hotel_collected);
            }else{
                pcImageView.setVisibility(View.GONE);
            }
            
            // 设置酒店评论
            CommentDetail commentDetail = hotel.getCommentDetail();
            if (commentDetail != null) {
                rateView.setVisibility(View.VISIBLE);
                rightArrowView.setVisibility(View.VISIBLE);                
                // The rate row gets a click listener only when a detail URL exists, so the
                // rate_view branch in onClick is reached only for a non-empty URL.
                if(!TextUtils.isEmpty(commentDetail.getDetailUrl())){
                    rateView.setOnClickListener(this);
                } else {
                    rateView.setOnClickListener(null);
                }
            } else {
                rateView.setVisibility(View.GONE);
                rightArrowView.setVisibility(View.GONE);
            }
            
            // 设置酒店标签
            if (hotel.getTags() != null && hotel.getTags().size() > 0) {
                // Old tags are cleared first so that binding again does not add a duplicate set.
                tagsLayout.removeAllViews();
                tagsLayout.setVisibility(View.VISIBLE);
                for (HotelTag tag : hotel.getTags()) {
                    if (!TextUtils.isEmpty(tag.getContent())) {
                        try {
                            StrikRoundTextView tagView = new StrikRoundTextView(getContext());
                            int color;
                            if (TextUtils.isEmpty(tag.getColour())) {
                                color = getResources().getColor(R.color.inn_strik_line_textcolor);
                            } else {
                                // Color.parseColor throws IllegalArgumentException on a string it
                                // cannot parse. The catch below then drops just that tag and the
                                // loop goes on to the next one.
                                color = Color.parseColor(tag.getColour());
                            }
                            tagView.setStrokeColor(color);
                            tagView.setTextColor(color);
                            tagView.setText(tag.getContent());
                            tagView.setTextSize(13f);
                            tagView.setGravity(Gravity.CENTER);
                            // 2dp becomes pixels for this screen, and horizontal padding is
                            // doubled, giving 4dp left/right and 2dp top/bottom.
                            int padding = DisplayUtils.dip2px(getContext(), 2.0F);
                            tagView.setPadding(padding * 2, padding, padding * 2, padding);
                            tagsLayout.addView(tagView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                tagsLayout.removeAllViews();
                tagsLayout.setVisibility(View.GONE);
            }
            
            //设置酒店地址
            if (!TextUtils.isEmpty(hotel.getAddress())) {
                addressView.setText(hotel.getAddress());
                addressView.setOnClickListener(this);
            } else {
                // Without an address the click listener is removed, but any text from an earlier
                // bind stays in place.
                addressView.setOnClickListener(null);                
            }
                        
            //设置酒店电话
            phoneView.setText(hotel.getPhone());
            // The listener is set even for an empty phone; onClick checks for an empty number
            // before dialing.
            phoneView.setOnClickListener(this);
        }
    }
    
    /**
     * An isFavorite value of 0 adds the hotel as a favorite, and any other value cancels it.
     */
    private void toggleFavorite() {
        if (hotel.getIsFavorite() == 0) {
            FavoriteTask task = new FavoriteTask(getContext(), "正在收藏酒店...", hotel);
            task.setCallback(new FavoriteAddCallback(this));
            TaskManager.execute(task);

        } else {
            // Cancelling passes only the hotel id, while adding passes the whole hotel object.
            CancelFavoriteTask cancelTask = new CancelFavoriteTask(getContext(), "正在取消收藏...", hotel.getHid());
            cancelTask.setCallback(new FavoriteCancelCallback(this));
            TaskManager.execute(cancelTask);
        }
    }
    
    /**
     * The onEventMainThread name makes EventBus deliver this event on the UI thread. It
     * unregisters after a successful login, so a failed login keeps it waiting for a later
     * success until the view leaves its window.
     */
    public void onEventMainThread(LoginEvent event) {
        if (event != null && event.success) {
            toggleFavorite();
            // Unregistering after the toggle means one login prompt leads to at most one toggle.
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach stops a detached view from acting on a later login.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.address_tv:
            // Also logs a "detail_address" action. The listener is attached only when the address
            // was non-empty at bind time.
            HotelRouteActivity.launch(getContext(), hotel);                
            ActionLogger.onEvent("detail_address");
            break;
        case R.id.tel_btn:
            if (!TextUtils.isEmpty(hotel.getPhone())) {
                DisplayUtils.dialPhone(getContext(), hotel.getPhone());
            }
            // The phone tap is logged even when there is no number to dial.
            ActionLogger.onEvent("detail_phone");
            break;
        case R.id.fav_btn:
            if (Constants.isLoggedIn()) {
                toggleFavorite();
            } else {
                PhoneLoginCommitActivity.launch(getContext());
                // The isRegistered check avoids a second register call when the button is tapped
                // again before login, since EventBus throws on a repeat registration.
                if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
                ToastUtil.makeText(getContext(), "请先登录~", ToastUtil.DEFAULT_DURATION).show();
            }
            break;
        case R.id.rate_view:
            // The null checks guard this path, though the listener is normally set only after
            // bindHotel saw a comment detail with a URL.
            if(hotel!=null && hotel.getCommentDetail()!=null) {
                WebViewActivity.openUrlWithPageName(getContext(), hotel.getCommentDetail().getDetailUrl(), "hotelreview");
            }
            break;
        default:
            break;
        }
    }    
}
