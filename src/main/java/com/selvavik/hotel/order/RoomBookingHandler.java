/*
 * Starts a booking from a room on the hotel detail screen, choosing the route from the room's
 * booking status. Status 2 offers the hotel's phone numbers. Status 1 fills the shared Order from
 * the hotel and the room, then takes one of two routes. If the brand session defines a
 * create_order action, it books through the brand website with an OrderSubmitter. Otherwise it
 * runs the app's own OrderVerifyTask, whose VerifyOrderCallback opens the confirmation screen.
 * Both routes first require an app login. Any other status does nothing beyond logging the click
 * event.
 */
package com.selvavik.hotel.order;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

import com.selvavik.hotel.data.Constants;
import com.selvavik.hotel.log.ActionLogger;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.model.KeyValueModel;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.model.User;
import com.selvavik.hotel.protocol.model.HotelDetailResult;
import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.utility.DisplayUtils;
import com.selvavik.hotel.utility.ListUtils;
import com.selvavik.hotel.utility.UserPrefs;
import com.selvavik.hotel.view.LoginEvent;
import com.selvavik.hotel.view.PhoneLoginCommitActivity;
import com.selvavik.hotel.webhacker.BrandHelper;
import com.selvavik.hotel.webhacker.WebSessionHelper;
import com.selvavik.hotel.widget.ConfirmDialog;
import com.selvavik.hotel.widget.PopupDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;

public final class RoomBookingHandler
{

    Order order;
    Hotel hotel;
    Activity activity;

    public RoomBookingHandler(Order order, Hotel hotel, Activity activity)
    {
        this.order = order;
        this.hotel = hotel;
        this.activity = activity;
    }

    public final void handleRoomBooking(HotelDetailResult.Room room)
    {
        ActionLogger.onEvent("hoteldetailorder");
        if(room != null && room.getBooking() != null)
        {
            HotelDetailResult.RoomBooking roombooking = room.getBooking();
            if(roombooking != null)
            {
                if(roombooking.getStatus() == 2)
                {
                    // booking only by phone: offer the hotel's numbers
                    ArrayList<KeyValueModel> tels = roombooking.getTels();
                    // With several numbers, a chooser lists their keys in list order, so the
                    // clicked index maps back to the same entry in tels. A single number is
                    // dialled at once, and a list of size zero does nothing.
                    if(ListUtils.size(tels) > 1)
                    {
                        ConfirmDialog confirmdialog = new ConfirmDialog(activity);
                        String names[] = new String[tels.size()];
                        Iterator<KeyValueModel> iterator = tels.iterator();
                        int i = 0;
                        while(iterator.hasNext())
                        {
                            names[i] = iterator.next().getKey();
                            i++;
                        }
                        confirmdialog.setItems(names, new TelDialClickListener(this, tels));
                        confirmdialog.setTitle("\u62E8\u6253\u7535\u8BDD");
                        confirmdialog.show();
                    } else
                    if(ListUtils.size(tels) == 1)
                    {
                        KeyValueModel tel = tels.get(0);
                        if(tel != null)
                            DisplayUtils.dialPhone(activity, tel.getValue());
                    }
                } else
                if(roombooking.getStatus() == 1)
                {
                    if(room != null && room.getBooking() != null)
                    {
                        // Defaults for a new booking: one person, one room, a fixed payment label
                        // and booking type 1. Both room type fields get the booking's room id.
                        order.setPerson(1);
                        order.setRoomNum(1);
                        order.setPayment("\u5230\u5E97\u4ED8\u6B3E");
                        order.setHid(hotel.getHid());
                        order.setHotelName(hotel.getName());
                        order.setHotelTel(hotel.getPhone());
                        order.setHotelAddress(hotel.getAddress());
                        order.setHotelBrand(hotel.getBrand());
                        order.setLat(hotel.getLat());
                        order.setLnt(hotel.getLnt());
                        order.setRoomType(room.getBooking().getRoomId());
                        order.setInternalRoomType(room.getBooking().getRoomId());
                        order.setRoomTypeName(room.getRoomName());
                        order.setBookingType(1);
                        order.setRatePlanId(room.getBooking().getRatePlanId());
                        order.setChannelDesc(hotel.getBrand());
                    }
                    // A room of a hotel whose brand website takes bookings is booked there.
                    if(isWebBooking())
                    {
                        bookOnBrandSite();
                        return;
                    }
                    // The app's own route, where booking type stays at the 1 set above.
                    BookingContext bookingcontext = new BookingContext(activity, order, hotel, room);
                    if(bookingcontext.room != null && bookingcontext.room.getBooking() != null)
                    {
                        String roomId = bookingcontext.room.getBooking().getRoomId();
                        bookingcontext.order.setRoomType(roomId);
                        // Without an app login, only the login screen is opened. This path
                        // registers no listener, so this method does not carry the booking on
                        // after login.
                        if(!Constants.isLoggedIn())
                        {
                            PhoneLoginCommitActivity.launch(bookingcontext.activity);
                        } else
                        {
                            // Guest details come from the saved user, and the verify task runs
                            // without its own progress display.
                            User user = UserPrefs.loadUser();
                            bookingcontext.order.setGuestName(user.getName());
                            bookingcontext.order.setGuestPhone(user.getPhone());
                            OrderVerifyTask orderverifytask = new OrderVerifyTask(bookingcontext.activity, "\u6B63\u5728\u9A8C\u8BC1\u8BA2\u5355", bookingcontext.order);
                            orderverifytask.setShowProgress(false);
                            orderverifytask.setCallback(new VerifyOrderCallback(bookingcontext));
                            TaskManager.execute(orderverifytask);
                        }
                    }
                }
            }
        }
    }

    /** The hotel's brand has website rules that can create an order. */
    private boolean isWebBooking()
    {
        // Returns false when there is no session for the brand, no actions object, or no
        // create_order key inside it.
        JSONObject session = WebSessionHelper.getInstance(activity).getSession(BrandHelper.getBrandId(hotel.getGroupId()));
        return session != null && session.getJSONObject("actions") != null
                && session.getJSONObject("actions").containsKey("create_order");
    }

    /** Books on the brand website: the submitter starts once the user is logged in to the app. */
    private void bookOnBrandSite()
    {
        // Replaces the booking type 1 set in handleRoomBooking. OrderSubmitter.submit and
        // PriceCallback set 0 again later.
        order.setBookingType(0);
        OrderSubmitter submitter = new OrderSubmitter(activity, order, hotel);
        if(!Constants.isLoggedIn())
        {
            // Registered before the login screen opens, so the LoginEvent posted after login
            // reaches the submitter, which unregisters itself after one event.
            EventBus.getDefault().register(submitter);
            PhoneLoginCommitActivity.launch(activity);
        } else
        {
            // When the user is already logged in, a success event is built and passed in directly,
            // so the session task starts at once without going through EventBus.
            LoginEvent event = new LoginEvent();
            event.success = true;
            submitter.onEventMainThread(event);
        }
    }
}
