package com.selvavik.hotel.order;

import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.model.UploadOrderResult;
import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.utility.Logger;

/** Uploads a web order to the app server (/order/v1/upload); null when the upload failed. */
final class OrderUploader {
    private OrderUploader() {
    }

    static UploadOrderResult upload(Order order) {
        try {
            return ApiRequests.uploadOrder(order);
        } catch (Exception e) {
            Logger.warn("OrderUploader", String.valueOf(e));
            return null;
        }
    }
}
