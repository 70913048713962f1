/*
 * Order confirmation screen. onCreate reads the order, hotel and verify answer from the intent,
 * fills the guest fields and adds a room-count row ahead of the form. Choosing another room count
 * rebuilds the order as a separate object and verifies it with OrderVerifyTask, showing the new
 * count while pendingItem and pendingValue keep the previous one. Submit checks the name and a
 * mobile number, then runs either a web action on the brand site or an app create call that also
 * fetches the created order's detail. The app path posts an OrderEvent with the outcome and, on
 * success, opens OrderSuccessActivity through onOrderCreated.
 */
package com.selvavik.hotel.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dayshotel.android.R;
import com.selvavik.hotel.http.exception.HttpErrorHandler;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.model.KeyValueModel;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.model.OrderCreateInfo;
import com.selvavik.hotel.model.OrderFormItem;
import com.selvavik.hotel.model.OrderVerifyInfo;
import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskCallback;
import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.utility.ActivityTransitions;
import com.selvavik.hotel.utility.ListUtils;
import com.selvavik.hotel.utility.TimeUtil;
import com.selvavik.hotel.utility.inject.ViewInject;
import com.selvavik.hotel.webhacker.BrandHelper;
import com.selvavik.hotel.webhacker.WebActionTask;
import com.selvavik.hotel.webhacker.WebResponseHandler;
import com.selvavik.hotel.widget.HuoliInputItem;
import com.selvavik.hotel.widget.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Confirms a verified order: guest name and phone, the number of rooms (a change is verified
 * again), the price; submit creates the order through the app server (/order/v1/create) or, for
 * a web order (booking type 0), on the brand website.
 */
public class OrderConfirmActivity extends OrderBaseActivity {
    /**
     * Number of room choices when the order has no positive roomMaxNum; chooseRooms then lists 1
     * to 5.
     */
    static final int DEFAULT_MAX_ROOMS = 5;

    @ViewInject(id = R.id.confirm_hotel_tv)
    TextView hotelText;
    @ViewInject(id = R.id.confirm_room_tv)
    TextView roomText;
    @ViewInject(id = R.id.confirm_form)
    ViewGroup formLayout;
    @ViewInject(id = R.id.confirm_name_et)
    EditText nameEdit;
    @ViewInject(id = R.id.confirm_phone_et)
    EditText phoneEdit;
    @ViewInject(id = R.id.confirm_price_tv)
    TextView priceText;
    @ViewInject(id = R.id.confirm_submit_btn)
    TextView submitButton;

    /**
     * Replaced wholesale by the fetched detail after a successful app create, so anything reading
     * it later sees the new object.
     */
    Order order;
    Hotel hotel;
    OrderVerifyInfo verifyInfo;
    int orderFailCount;
    /**
     * Set by changeRooms to the room row and its value before the change, e.g. "1間" is kept while
     * "2间" is being checked.
     */
    OrderFormItem pendingItem;
    String pendingValue;
    HuoliInputItem roomItemView;
    /**
     * The room row model. Its value mirrors order.getRoomNum() after each refreshOrderViews.
     */
    final OrderFormItem roomItem = new OrderFormItem();

    /**
     * Passes the order, hotel and verify answer as serializable extras under the keys onCreate
     * reads back.
     */
    public static void start(Activity activity, Order order, Hotel hotel, OrderVerifyInfo verifyInfo) {
        Intent intent = new Intent(activity, OrderConfirmActivity.class);
        intent.putExtra("order", order);
        intent.putExtra("hotel", hotel);
        intent.putExtra("verifyInfo", verifyInfo);
        activity.startActivity(intent);
        ActivityTransitions.applyTransition(activity);
    }

    @Override
    protected String getPageName() {
        return "orderconfirm";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // start must supply order and hotel, because onCreate and the later steps call methods on
        // them without null checks.
        order = (Order) getIntent().getSerializableExtra("order");
        hotel = (Hotel) getIntent().getSerializableExtra("hotel");
        verifyInfo = (OrderVerifyInfo) getIntent().getSerializableExtra("verifyInfo");
        setContentView(R.layout.order_confirm_activity);
        setTitleText("填写订单");
        setLeftClickListener(null);
        // Prefills the name last confirmed on the order, falling back to the guest name; the phone
        // line works the same way.
        nameEdit.setText(!TextUtils.isEmpty(order.getRealCheckName()) ? order.getRealCheckName() : order.getGuestName());
        phoneEdit.setText(!TextUtils.isEmpty(order.getRealCheckPhone()) ? order.getRealCheckPhone() : order.getGuestPhone());
        roomItem.setKey("房间数");
        roomItem.setType("roomNum");
        roomItemView = new HuoliInputItem(this);
        roomItemView.setLabel(roomItem.getKey());
        // The row is not typed into; a tap opens the room chooser instead.
        roomItemView.setEditable(false);
        // The model is kept as the view's tag, so code given the view can reach the row.
        roomItemView.setTag(roomItem);
        roomItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseRooms();
            }
        });
        // Index 0 puts the room row ahead of the form's other children.
        formLayout.addView(roomItemView, 0);
        submitButton.setOnClickListener(new ConfirmClickListener(this));
        // Runs after the room view exists, since the refresh writes into roomItemView.
        refreshOrderViews();
    }

    final void refreshOrderViews() {
        hotelText.setText(order.getHotelName());
        String nights = "";
        try {
            // The night count is the day difference of the two dates, e.g. a two-day gap gives "
            // 2晚". Any parse failure leaves it empty.
            nights = "  " + TimeUtil.daysBetweenStrings(order.getCheckIn(), order.getCheckOut(), "yyyy-MM-dd") + "晚";
        } catch (Exception e) {
            // dates unreadable: no night count
        }
        // Room type on the first line, then the dates followed by any night count.
        roomText.setText(order.getRoomTypeName() + "\n" + order.getCheckIn() + " - " + order.getCheckOut() + nights);
        roomItem.setValue(order.getRoomNum() + "间");
        roomItemView.setValue(roomItem.getValue());
        String price = order.getTotalPrice();
        // Adds the ￥ sign only when it is missing: "320" shows as "￥320", "￥320" stays as is, and
        // an empty or null price is set unchanged.
        priceText.setText(TextUtils.isEmpty(price) || price.contains("\uffe5") ? price : "\uffe5" + price);
    }

    private void chooseRooms() {
        // A roomMaxNum of 0 or less falls back to the default, so a max of 3 lists "1间" to "3间"
        // and 0 lists five choices.
        int max = order.getRoomMaxNum() > 0 ? order.getRoomMaxNum() : DEFAULT_MAX_ROOMS;
        String[] items = new String[max];
        for (int i = 0; i < max; i++) {
            items[i] = (i + 1) + "间";
        }
        new AlertDialog.Builder(this).setTitle("房间数").setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the 0-based list position, so the first item asks for 1 room.
                changeRooms(which + 1);
            }
        }).show();
    }

    /** Verifies the order again with another number of rooms; the old value stays until it passes. */
    final void changeRooms(int rooms) {
        // Choosing the current count does nothing, so no check is started.
        if (rooms == order.getRoomNum()) {
            return;
        }
        Order changed;
        try {
            // changed is built from the serialized form of order and then altered; order itself is
            // not written here.
            changed = (Order) ListUtils.deserialize(ListUtils.serialize(order));
        } catch (Exception e) {
            // If the copy fails, the change is dropped silently and the row keeps its old value.
            return;
        }
        changed.setRoomNum(rooms);
        ArrayList<KeyValueModel> choice = new ArrayList<KeyValueModel>();
        KeyValueModel kv = new KeyValueModel();
        kv.setKey("roomNum");
        kv.setValue(String.valueOf(rooms));
        choice.add(kv);
        // The new count also goes into choiceData under the key "roomNum", e.g. 3 rooms gives
        // roomNum=3.
        changed.setChoiceData(choice);
        // Saved before the row shows the new count, e.g. pendingValue "1间" while the row reads
        // "2间".
        pendingItem = roomItem;
        pendingValue = roomItem.getValue();
        roomItem.setValue(rooms + "间");
        roomItemView.setValue(roomItem.getValue());
        OrderVerifyTask task = new OrderVerifyTask(this, "正在验证订单", changed);
        // The callback is given this screen and the changed order.
        task.setCallback(new OrderVerifyCallback(this, changed));
        TaskManager.execute(task);
    }

    /** Confirm clicked: checks the guest fields and creates the order. */
    final void submit() {
        String name = nameEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(this, "请填写入住人姓名");
            return;
        }
        // The mobile number must be 1 followed by exactly ten digits. Ten digits in all, or a
        // leading +, fails.
        if (!phone.matches("1\\d{10}")) {
            ToastUtil.show(this, "请填写正确的手机号");
            return;
        }
        // The checked values are written to the order before either create path, and both paths
        // read them.
        order.setRealCheckName(name);
        order.setRealCheckPhone(phone);
        // Booking type 0 takes the web path; any other type goes through the app server.
        if (order.getBookingType() == 0) {
            createWebOrder();
        } else {
            createAppOrder();
        }
    }

    private void createWebOrder() {
        // The brand is looked up from the hotel's group id, so hotel must be set.
        WebActionTask task = WebActionTask.create(this, "create_order", BrandHelper.getBrandId(hotel.getGroupId()));
        if (order.getWebOrderInfo() != null) {
            // Stored web order info is set first, and the explicit params follow it.
            task.setParams(order.getWebOrderInfo());
        }
        task.putParam("hotelid", order.getWebHotelId());
        task.putParam("roomtype", order.getRoomType());
        task.putParam("checkin", order.getCheckIn());
        task.putParam("checkout", order.getCheckOut());
        task.putParam("roomcount", String.valueOf(order.getRoomNum()));
        task.putParam("guestname", order.getRealCheckName());
        task.putParam("mobile", order.getRealCheckPhone());
        task.showDialog();
        task.setResponseHandler(new WebResponseHandler() {
            @Override
            public void onResponse(Map<String, Object> result, WebActionTask t, int status) {
                // A successful web answer is merged into the order's web info, keeping earlier
                // keys unless the answer repeats them. A failed or null answer leaves the info as
                // is.
                if (status == 1 && result != null) {
                    HashMap<String, Object> info = order.getWebOrderInfo() == null
                            ? new HashMap<String, Object>() : order.getWebOrderInfo();
                    info.putAll(result);
                    order.setWebOrderInfo(info);
                }
            }
        });
        task.setCallback(new OrderCreateCallback(this));
        TaskManager.execute(task);
    }

    private void createAppOrder() {
        BaseTask task = new BaseTask(this, "正在提交订单...") {
            @Override
            protected Object doInBackground() {
                OrderCreateInfo info = ApiRequests.createOrder(order);
                if (info != null && info.getStat() == 1) {
                    Order created = ApiRequests.getOrderDetail(info.getInnerId());
                    if (created != null && created.getStat() == 1) {
                        // A good detail answer replaces order entirely. Otherwise the existing
                        // order only gets the inner id as its order id.
                        order = created;
                    } else {
                        order.setOrderId(info.getInnerId());
                    }
                }
                // The callback receives the create answer, not the detail.
                return info;
            }
        };
        task.setCallback(new TaskCallback() {
            @Override
            public void onResult(Object result, BaseTask t, Exception e) {
                OrderCreateInfo info = (OrderCreateInfo) result;
                // An OrderEvent is posted for every outcome, with success true only for stat 1, so
                // listeners hear of failures too.
                OrderEvent event = new OrderEvent();
                event.hotelId = hotel.getHid();
                event.success = info != null && info.getStat() == 1;
                EventBus.getDefault().post(event);
                // A null result means the request itself failed, so HttpErrorHandler reports the
                // exception.
                if (info == null) {
                    HttpErrorHandler.handle(OrderConfirmActivity.this, e);
                } else if (info.getStat() == 1) {
                    onOrderCreated(info);
                } else {
                    // An empty server message is replaced by a general retry hint.
                    ToastUtil.show(OrderConfirmActivity.this,
                            TextUtils.isEmpty(info.getMsg()) ? "订单出错了，请尝试重新预订~" : info.getMsg());
                }
            }
        });
        TaskManager.execute(task);
    }

    /** The order exists: the success screen takes over. */
    final void onOrderCreated(OrderCreateInfo info) {
        // Hands the possibly replaced order, the hotel and the create answer to the success
        // screen.
        OrderSuccessActivity.launch(this, order, hotel, info);
    }
}
