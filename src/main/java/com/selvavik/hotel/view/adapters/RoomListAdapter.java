/*
 * Feeds an expandable list in which each group is one room of the room group's room list and its
 * children are that room's favorable rates. A group row shows the room name, tag views built from
 * the room's description, and a styled base price. A child row shows a rate's name, its price and
 * a book button whose state follows the rate's booking status. An enabled book button passes the
 * room stored in its tag to RoomBookListener.orderRoom, while onChildClick opens RoomPopupDialog
 * for the group room with the same listener. Both row kinds reuse convert views through holder
 * objects kept in the view tag.
 */
package com.selvavik.hotel.view.adapters;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dayshotel.android.R;
import com.selvavik.hotel.model.KeyValueModel;
import com.selvavik.hotel.protocol.model.HotelDetailResult;
import com.selvavik.hotel.protocol.model.HotelDetailResult.Room;
import com.selvavik.hotel.protocol.model.HotelDetailResult.RoomBooking;
import com.selvavik.hotel.protocol.model.HotelDetailResult.RoomDescription;
import com.selvavik.hotel.protocol.model.HotelDetailResult.RoomPrice;
import com.selvavik.hotel.utility.ListUtils;
import com.selvavik.hotel.utility.DisplayUtils;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.view.RoomPopupDialog;
import com.selvavik.hotel.widget.InnTextView;
import com.selvavik.hotel.widget.LineBreakLayout;

/**
 * 房间列表 ExpandableList Adapter
 */
public final class RoomListAdapter extends BaseExpandableListAdapter implements
		View.OnClickListener, ExpandableListView.OnChildClickListener {

    Context context;//用于渲染的context

    HotelDetailResult.RoomGroup roomGroup;//房间分组

    RoomBookListener listener;//房间订购回调

    /**
     * create RoomListAdapter
     * @param context 用于渲染的context
     * @param roomGroup 房间分组含有的 RoomList ( 房间结果数据 ）
     * @param listener 房间订购回调 ( 也传给房间详细弹窗 )
     */
    public RoomListAdapter(Context context, HotelDetailResult.RoomGroup roomGroup, RoomBookListener listener) {
        this.context = context;
        this.roomGroup = roomGroup;
        this.listener = listener;
    }

    @Override
    public final int getGroupCount() {
        // A null room group yields no groups; otherwise the count is ListUtils.size of its room
        // list.
        return roomGroup != null ?
                ListUtils.size(roomGroup.getHdRooms()) : 0;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        // Children are the favorable rates of the room at groupPosition. A null group, an empty
        // room list or a room without rates gives zero.
        return (roomGroup != null && ListUtils.size(roomGroup.getHdRooms()) > 0 && ListUtils.size((roomGroup.getHdRooms().get(groupPosition)).getFavorableRooms()) > 0) ?
                ListUtils.size((roomGroup.getHdRooms().get(groupPosition)).getFavorableRooms()) : 0;
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return (roomGroup != null && ListUtils.size(roomGroup.getHdRooms()) > 0) ?
                roomGroup.getHdRooms().get(groupPosition) : null;
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        // Returns the rate at childPosition under the same checks as getChildrenCount, or null
        // when any of those checks fails.
        return (roomGroup != null && ListUtils.size(roomGroup.getHdRooms()) > 0 && ListUtils.size((roomGroup.getHdRooms().get(groupPosition)).getFavorableRooms()) > 0) ?
                (roomGroup.getHdRooms().get(groupPosition)).getFavorableRooms().get(childPosition) : null;
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public final boolean hasStableIds() {
        // Group and child ids are plain positions that change whenever the data shifts, so stable
        // ids are reported as false.
        return false;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The tapped child's parent room is looked up through the list's own adapter, so the popup
        // shows the whole room rather than the single rate.
        HotelDetailResult.Room room = (Room) parent.getExpandableListAdapter().getGroup(groupPosition);
        RoomPopupDialog.create(context, room, listener).show();
        // Returning true marks the child click as handled.
        return true;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder = null;
        // A new row inflates the group layout and caches its views in a holder; a recycled row
        // reads its holder back from the tag.
        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.hoteldetail_roomlist_item_group, null);
            groupViewHolder.switchIcon = (ImageView) convertView.findViewById(R.id.iv_itemSwitch);
            groupViewHolder.roomTypeView = (TextView) convertView.findViewById(R.id.tv_roomType);
            groupViewHolder.extraTagLayout = (LineBreakLayout) convertView.findViewById(R.id.ll_extraTag);
            groupViewHolder.pricesView = (TextView) convertView.findViewById(R.id.tv_prices);
            groupViewHolder.baseInfoLayout = (LineBreakLayout) convertView.findViewById(R.id.ll_baseInfoTag);
            convertView.setTag(groupViewHolder);
        } else
            groupViewHolder = (GroupViewHolder) convertView.getTag();

        // The arrow is set on every bind, because a recycled row may still show the other
        // expansion state.
        if (isExpanded)
            groupViewHolder.switchIcon.setImageResource(R.drawable.hoteldetail_icon_off_arrow);
        else
            groupViewHolder.switchIcon.setImageResource(R.drawable.hoteldetail_icon_on_arrow);

        Room group = this.roomGroup.getHdRooms().get(groupPosition);
        groupViewHolder.roomTypeView.setText(group.getRoomName());

        LineBreakLayout extraTag = groupViewHolder.extraTagLayout;
        LineBreakLayout baseInfoTag = groupViewHolder.baseInfoLayout;

        //  由于 convertView 重用问题 需要重置
        extraTag.removeAllViews();
        baseInfoTag.removeAllViews();

        //绑定房间详情到指定View
        if (group != null) {
            // Tags come from the room's description. Back cash and room count go into the extra
            // tag line, and each description value goes into the base info line; a null
            // description adds no tags.
            RoomDescription description = group.getDescription();

            if (description != null) {
                //绑定返现 ( 红包 )
                if (!TextUtils.isEmpty(description.getBackCash())) {
                    TextView backCashView = createDescriptionView(description.getBackCash());
                    extraTag.addView(backCashView);
                }

                //绑定房间数量描述
                if (!TextUtils.isEmpty(description.getRoomNumDesc())) {
                    TextView roomNumView = createDescriptionView(description.getRoomNumDesc());
                    // The room count tag differs from the back cash tag only in its yellow text
                    // color.
                    roomNumView.setTextColor(context.getResources().getColor(R.color.search_condition_text_yellow));
                    extraTag.addView(roomNumView);
                }

                //更新房间基础信息 ( 为 RoomDescriptions 每项的值生成文本视图 )
                if (ListUtils.size(description.getRoomDescriptions()) > 0) {
                    for (KeyValueModel roomDes : description.getRoomDescriptions()) {
                        // Entries with a null value are skipped, but an empty string still
                        // produces an empty tag.
                        if (roomDes.getValue() != null) {
                            TextView desView = new TextView(context);
                            String desText = roomDes.getValue();
                            // The padding is 1dp vertically and 5dp horizontally, converted to
                            // pixels for this context's density.
                            int spaceTopBottom = DisplayUtils.dip2px(context, 1);
                            int spaceLeftRight = DisplayUtils.dip2px(context, 5);
                            desView.setPadding(spaceLeftRight, spaceTopBottom, spaceLeftRight, spaceTopBottom);//设置文本离背景的距离
                            desView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.round_graystroke));
                            desView.setTextSize(12);
                            desView.setTextColor(context.getResources().getColor(R.color.greytext));
                            desView.setText(desText);
                            baseInfoTag.addView(desView);
                        }
                    }
                }
            }
        }

        //房间基础价格
        RoomBooking booking = group.getBooking();
        // Every group room must carry a booking with a room price, because both are read here
        // without null checks.
        RoomPrice roomPrice = booking.getRoomPrice();
        final String STR_PRICES = roomPrice.getSymbol() + roomPrice.getPriceDesc() + roomPrice.getPriceSuffix();
        // The span starts at index 1, so the first character (the symbol) keeps the view's own
        // style. It runs to the end when the suffix is empty, otherwise it stops one character
        // short. For example, symbol "$", description "120" and suffix "+" give "$120+" of length
        // 5, and the span covers indices 1 to 4, which is "120".
        SpannableString prices = new SpannableString(STR_PRICES);
        //设置文字（除去符号）的样式
        prices.setSpan(new TextAppearanceSpan(context, R.style.hoteldetail_group_price_text),
                1, TextUtils.isEmpty(roomPrice.getPriceSuffix()) ? STR_PRICES.length() : STR_PRICES.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        groupViewHolder.pricesView.setText(prices);
        return convertView;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder = null;
        // A new row inflates the child layout and caches its views in a holder; a recycled row
        // reads its holder back from the tag.
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.hoteldetail_roomlist_item_child, null);
            childViewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_vipTypeName);
            childViewHolder.priceView = (TextView) convertView.findViewById(R.id.tv_roomPrice);
            childViewHolder.bookButton = (InnTextView) convertView.findViewById(R.id.tvbt_book);
            convertView.setTag(childViewHolder);
        } else
            childViewHolder = (ChildViewHolder) convertView.getTag();

        // Each child is the favorable rate at childPosition under its group room, and that rate's
        // booking drives its price, button state and tag.
        Room room = this.roomGroup.getHdRooms().get(groupPosition).getFavorableRooms().get(childPosition);

        //订购数据 RoomBooking ( 用于订购按钮的显示状态与文字 )
        RoomBooking booking = room.getBooking();

        childViewHolder.nameView.setText(room.getFavRoomName());
        if (booking != null) {
            final String unit = InnmallApp.getInstance().getResources().getString(R.string.item_unit);
            // The span from index 1 leaves only the first character of the unit string unstyled.
            // For example, with a unit of "$" and a description of "99", the styled part is "99".
            final String STR_PRICE = unit + booking.getRoomPrice().getPriceDesc();
            final SpannableString price = new SpannableString(STR_PRICE);
            price.setSpan(new TextAppearanceSpan(context, R.style.hoteldetail_child_price_text),
                    1, STR_PRICE.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            childViewHolder.priceView.setText(price);

            // Status 0 marks the rate as not bookable: the button is disabled and loses its
            // listener, and the price takes the unable color. Any other status enables booking
            // through this adapter's onClick.
            if (booking.getStatus() == 0) {
                childViewHolder.bookButton.setEnabled(false);
                childViewHolder.bookButton.setOnClickListener(null);
                childViewHolder.priceView.setTextColor(context.getResources().getColor(R.color.confirm_shape_unable_color));
            } else {
                childViewHolder.bookButton.setEnabled(true);
                childViewHolder.bookButton.setOnClickListener(this);
                childViewHolder.priceView.setTextColor(context.getResources().getColor(R.color.darkcyancolor));
            }
            // The button text comes from the booking whatever the status is.
            childViewHolder.bookButton.setText(booking.getButton());
            childViewHolder.bookButton.setTag(room);//将房间保存到预订按钮中,用于点击回调
        } else {
            // A reused row keeps no price or room of the rate it showed before, so it books nothing.
            childViewHolder.priceView.setText("");
            childViewHolder.bookButton.setOnClickListener(null);
            childViewHolder.bookButton.setTag(null);
        }
        return convertView;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports as selectable, which lets child clicks reach onChildClick.
        return true;
    }

    /**
     * 用于创建红包信息 与 房间数量描述视图（TextView) 因视图样式一致可以使用同一生成方法
     * @param content 显示的文本
     * @return 文本视图
     */
    private TextView createDescriptionView(String content) {
        // Unlike the base info tags, these get no padding or background, only 12sp grey text.
        TextView cashView = new TextView(this.context);
        cashView.setTextSize(12);
        cashView.setTextColor(context.getResources().getColor(R.color.greytext));
        cashView.setText(content);
        return cashView;
    }

    @Override
    public final void onClick(View v) {
        // Only the book button is handled here. Its tag holds the rate room set in getChildView,
        // and a cleared tag or a null listener drops the click.
        switch (v.getId()) {
            case R.id.tvbt_book://房间的订购处理
                Room room = (Room) v.getTag();
                if (room != null && listener != null) {
                    listener.orderRoom(room);
                }
                break;
        }
    }

}
