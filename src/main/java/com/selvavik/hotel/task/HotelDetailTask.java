/*
 * Loads either a hotel's detail information (request type "1") or its room groups for a stay
 * (request type "2") on a background task, and reports every outcome as an EventBus event instead
 * of a return value. Each path first posts any usable copy from the local database, then asks the
 * API, posts the fresh data and saves it back to the database. Room data cached more than two
 * hours ago is not shown, and its change time is replaced by an empty string in the request. The
 * server can also ask for a second "r" fetch or for a list of grab actions, which are run as
 * separate WebActionTasks. The roomsSent flag records that rooms have already reached listeners,
 * so later empty or failed outcomes are not posted over them.
 */
package com.selvavik.hotel.task;

import android.content.Context;
import android.text.TextUtils;

import com.selvavik.hotel.data.HotelDetailDbUtil;
import com.selvavik.hotel.model.ActionParam;
import com.selvavik.hotel.model.ActionParams;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.protocol.model.HotelDetailResult;
import com.selvavik.hotel.utility.ListUtils;
import com.selvavik.hotel.utility.TimeUtil;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.webhacker.WebActionTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

public final class HotelDetailTask extends BaseTask {
    String hotelId;
    String checkIn;
    String checkOut;
    String requestType;
    String source;

    /**
     * When true, a room request only asks the server for grab actions and runs them, skipping the
     * database and the detail request.
     */
    private boolean grabOnly;
    /**
     * Fetch type sent with the first room request; the follow-up request for data status 2 uses
     * "r" instead.
     */
    private String fetchType = "f";
    /**
     * Set once any non-empty room group has been posted; the empty-result and error posts check it
     * so they don't replace rooms listeners already have.
     */
    boolean roomsSent = false;
    boolean grabbing = false;
    /**
     * Replaced with a new counter starting at zero each time a batch of grab actions is started.
     */
    AtomicInteger finishedCount;

    public HotelDetailTask(Context context, String progressMsg, String hotelId, String checkIn, String checkOut, String requestType, String source, boolean grabOnly) {
        super(context, progressMsg);
        this.hotelId = hotelId;
        this.checkIn = checkIn;
        this.checkOut = checkOut;
        this.requestType = requestType;
        this.source = source;
        this.grabOnly = grabOnly;
    }

    @Override
    protected final Object doInBackground() {
        return doLoad();
    }

    /**
     * Always returns null; the result reaches listeners only through the posted events. Any other
     * request type posts nothing.
     */
    private Void doLoad() {
        try {
            if (TextUtils.equals(requestType, "1")) {
                // 酒店信息
                String changeTime = null;
                // The cached detail is posted before the network call so the screen has data at
                // once, and its change time goes with the request.
                HotelDetailResult.HotelInfo hotelInfo = HotelDetailDbUtil.getHotelDetailInfo(hotelId);
                if (hotelInfo != null) {
                    changeTime = hotelInfo.getDetailChangeTime();
                    postHotelResult(hotelInfo, null, null);
                }
                HotelDetailResult result = ApiRequests.getHotelDetail(
                        hotelId, checkIn, checkOut,
                        requestType, "f", source, changeTime, null);
                // A stat of 1 marks success; anything else, or no response at all, posts a null
                // hotel with the message, or an empty string when there is no response.
                if (result != null && (result.getStat() == 1)) {
                    HotelDetailResult.HotelInfo tmpInfo = result.getDetail();
                    // A detail is posted only if it carries both an id and a full name.
                    boolean dataValid = (tmpInfo != null
                            && !TextUtils.isEmpty(tmpInfo.getHid())
                            && !TextUtils.isEmpty(tmpInfo.getFullName()));
                    if (dataValid) {
                        postHotelResult(tmpInfo, result.getMsg(), null);
                    }

                    // With nothing cached, the detail from the response is saved. Otherwise the
                    // row is rewritten only when the server's change time is non-empty and the
                    // cached one is null or sorts lower. The comparison is on strings, so it
                    // follows time order only for timestamps in one fixed-width format.
                    if (hotelInfo == null) {
                        // 数据库中无数据
                        HotelDetailDbUtil.saveHotelDetailInfo(hotelId, tmpInfo);
                    } else if (tmpInfo != null && !TextUtils.isEmpty(tmpInfo.getDetailChangeTime())) {
                        if (hotelInfo.getDetailChangeTime() == null
                                || tmpInfo.getDetailChangeTime().compareTo(hotelInfo.getDetailChangeTime()) > 0) {
                            // 数据更新
                            HotelDetailDbUtil.updateHotelDetailInfo(hotelId, tmpInfo);
                        }
                    }

                } else {
                    postHotelResult(null, (result != null) ? result.getMsg() : "", null);
                }

            } else if (TextUtils.equals(requestType, "2")) {
                // Grab actions start only when the response holds a non-empty grab list; otherwise
                // nothing is posted.
                if (grabOnly) {
                    ActionParams actionParams = ApiRequests.clientGrab(hotelId, checkIn, checkOut);
                    if (actionParams != null) {
                        if (ListUtils.size(actionParams.getGrab()) > 0) {
                            startGrabActions(actionParams.getGrab());
                        }
                    }

                } else {
                    // 房间信息
                    String changeTime = null;
                    HotelDetailResult.RoomGroup roomGroup = HotelDetailDbUtil.getRoomGroup(hotelId, checkIn, checkOut);
                    if (roomGroup != null) {
                        changeTime = roomGroup.getRoomStatusChangeTime();
                        // If the cached change time cannot be parsed, it is sent unchanged, but
                        // the cached rooms are not posted.
                        Date date = TimeUtil.parseDateTime(changeTime);
                        if (date != null) {
                            long diff = new Date().getTime() - date.getTime();
                            // 2 * 60 * 60 * 1000 = 7,200,000 ms, which is two hours. Older room
                            // data is skipped, and the empty change time sent in its place marks
                            // the cache as stale.
                            if (diff > 2 * 60 * 60 * 1000) {
                                // 2小时以前的,认为无效的房型数据,需要重新拉
                                changeTime = "";
                            } else {
                                // 2小时之内的,认为在有效期内
                                boolean roomsValid = hasRooms(roomGroup);
                                if (roomsValid) {
                                    postRoomResult(roomGroup, null, null);
                                    roomsSent = true;
                                }
                            }
                        }

                    }

                    // The room change time goes in the last argument; the hotel change time is
                    // null here.
                    HotelDetailResult result = ApiRequests.getHotelDetail(hotelId, checkIn, checkOut, requestType, fetchType, source,
                            null, changeTime);
                    if (result != null && result.getStat() == 1) {
                        // 房态和部分房型信息
                        HotelDetailResult.RoomGroup tmpRoomGroup = result.getRoomGroup();
                        if (tmpRoomGroup != null) {
                            if (hasRooms(tmpRoomGroup)) {
                                postRoomResult(tmpRoomGroup, null, null);
                                roomsSent = true;
                            }
                            // On first load the response is saved as a new row. Later, it
                            // overwrites the cached row only when it has a non-empty status change
                            // time, which is also kept in changeTime for the "r" request.
                            if (roomGroup == null) {
                                // 数据库中初次无数据
                                HotelDetailDbUtil.saveRoomGroup(hotelId, tmpRoomGroup);
                            } else if (tmpRoomGroup != null && !TextUtils.isEmpty(tmpRoomGroup.getRoomStatusChangeTime())) {
                                changeTime = tmpRoomGroup.getRoomStatusChangeTime();
                                // 数据更新
                                HotelDetailDbUtil.updateRoomGroup(hotelId, checkIn, checkOut, tmpRoomGroup);
                            }

                            int dataStatus = tmpRoomGroup.getDataStatus();

                            // Data status 2 with no grab list triggers a second request with fetch
                            // type "r". If that returns rooms, they are saved, posted and followed
                            // by a status-2 event. Otherwise an empty result is posted only if
                            // nothing was sent before.
                            if (dataStatus == 2 && result.getGrab() == null) {
                                HotelDetailResult tmpResult = ApiRequests.getHotelDetail(hotelId,
                                        checkIn, checkOut, requestType, "r", source, null, changeTime);
                                tmpRoomGroup = (tmpResult != null) ? tmpResult.getRoomGroup() : null;
                                if (tmpRoomGroup != null && hasRooms(tmpRoomGroup)) {
                                    HotelDetailDbUtil.updateRoomGroup(hotelId, checkIn, checkOut, tmpRoomGroup);
                                    postRoomResult(tmpRoomGroup, null, null);
                                    postRoomStatus(2);

                                } else if (!roomsSent) {
                                    postRoomResult(null, null, null);
                                }
                            } else {
                                // A grab list takes precedence: its actions are started and no
                                // room event is posted from this branch.
                                if (result.getGrab() != null) {
                                    startGrabActions(result.getGrab());
                                } else if (!roomsSent) {
                                    postRoomResult(null, null, null);
                                }
                            }

                        } else if (!roomsSent) {
                            postRoomResult(null, null, null);
                        }
                    } else if (!roomsSent) {
                        postRoomResult(null, (result != null) ? result.getMsg() : "", null);
                    }
                }
            }


        } catch (Exception e) {
            // Errors are posted with the exception and an empty message. For rooms, nothing is
            // posted if rooms were already sent.
            if (TextUtils.equals(requestType, "1")) {
                postHotelResult(null, "", e);

            } else if (TextUtils.equals(requestType, "2") && !roomsSent) {
                postRoomResult(null, "", e);
            }
        }
        return null;
    }

    /**
     * True when either the plain or the starred room list is non-empty; a null group counts as
     * having no rooms.
     */
    private static boolean hasRooms (HotelDetailResult.RoomGroup roomGroup) {
        return (roomGroup != null) && (ListUtils.size(roomGroup.getHdRooms()) > 0
                || ListUtils.size(roomGroup.getStarHdRooms()) > 0);
    }

    /**
     * Starts one WebActionTask in grab mode for each action. Each task gets a callback holding
     * this task and the total count of actions. Tasks run through TaskManager, so this returns
     * before they finish. Cancelling stops only the remaining launches; tasks already started keep
     * running.
     */
    private void startGrabActions(ArrayList<ActionParam> grabList) {
        int num = ListUtils.size(grabList);
        if (num > 0) {
            finishedCount = new AtomicInteger(0);
            for (ActionParam actionParam : grabList) {
                if (isCancelled()) {
                    break;
                }

                WebActionTask webActionTask = WebActionTask.create(InnmallApp.getInstance(), actionParam.getAction(), actionParam.getRule());
                webActionTask.setParams(actionParam.getParamMap());
                webActionTask.setGrabMode(true);
                webActionTask.setCallback(new GrabResultCallback(this, num));
                TaskManager.execute(webActionTask);
            }
        }
    }

    /**
     * Nothing is posted after cancellation. The event carries the hotel id, so listeners can match
     * it even when hotelInfo is null.
     */
    private void postHotelResult(HotelDetailResult.HotelInfo hotelInfo, String msg, Exception e) {
        if (isCancelled()) {
            return;
        }
        HotelInfoEvent event = new HotelInfoEvent();
        event.hotelInfo = hotelInfo;
        event.hotelId = hotelId;
        event.exception = e;
        event.msg = msg;

        de.greenrobot.event.EventBus.getDefault().post(event);
    }

    /**
     * The event carries the hotel id and the stay dates, so listeners can tell which query it
     * answers; it is dropped after cancellation.
     */
    private void postRoomResult(HotelDetailResult.RoomGroup roomGroup, String msg, Exception e) {
        if (isCancelled()) {
            return;
        }
        RoomGroupEvent event = new RoomGroupEvent();
        event.roomGroup = roomGroup;
        event.hotelId = hotelId;
        event.checkIn = checkIn;
        event.checkOut = checkOut;
        event.exception = e;
        event.msg = msg;

        de.greenrobot.event.EventBus.getDefault().post(event);
    }


    /**
     * Reports only the data status (posted with 2 after a successful "r" fetch) and the hotel id.
     */
    private void postRoomStatus(int dataStatus) {
        if (isCancelled()) {
            return;
        }
        RoomPriceStatusEvent event = new RoomPriceStatusEvent();
        event.dataStatus = dataStatus;
        event.hotelId = hotelId;

        de.greenrobot.event.EventBus.getDefault().post(event);
    }

    /**
     * Does nothing if either argument is null. The id and name are copied only when non-empty.
     * Every other field is overwritten as is, including with null values.
     */
    public static void copyHotelInfo(Hotel hotel, HotelDetailResult.HotelInfo hotelInfo) {
        if (hotel == null || hotelInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(hotelInfo.getHid())) {
            hotel.setHid(hotelInfo.getHid());
        }
        if (!TextUtils.isEmpty(hotelInfo.getFullName())) {
            hotel.setName(hotelInfo.getFullName());
        }
        hotel.setLat(hotelInfo.getLat());
        hotel.setLnt(hotelInfo.getLnt());
        hotel.setAddress(hotelInfo.getAddress());
        hotel.setRegion(hotelInfo.getRegion());
        hotel.setShortName(hotelInfo.getShortName());
        hotel.setBrand(hotelInfo.getGroup());
        hotel.setHotelShare(hotelInfo.getShare());
        hotel.setHotelImg(hotelInfo.getHotelImg());
        hotel.setPhone(hotelInfo.getPhone());
        hotel.setSv(hotelInfo.getService());
        hotel.setCommentDetail(hotelInfo.getCommentDetail());
        hotel.setIsFavorite(hotelInfo.getIsFavorite());
        hotel.setDetailChangeTime(hotelInfo.getDetailChangeTime());
        hotel.setHotelGroupName(hotelInfo.getHotelGroupName());

    }
}
