package com.selvavik.hotel.task;

/**
 * Counts the finished grab actions of one HotelDetailTask. When the last one ends and no rooms were
 * posted yet, an empty RoomGroupEvent is posted so the screen stops waiting.
 */
final class GrabResultCallback implements TaskCallback {
    final HotelDetailTask task;
    final int total;

    GrabResultCallback(HotelDetailTask task, int total) {
        this.task = task;
        this.total = total;
    }

    @Override
    public void onResult(Object result, BaseTask source, Exception e) {
        if (task.finishedCount.incrementAndGet() >= total && !task.roomsSent && !task.isCancelled()) {
            RoomGroupEvent event = new RoomGroupEvent();
            event.hotelId = task.hotelId;
            event.checkIn = task.checkIn;
            event.checkOut = task.checkOut;
            event.exception = e;
            de.greenrobot.event.EventBus.getDefault().post(event);
        }
    }
}
