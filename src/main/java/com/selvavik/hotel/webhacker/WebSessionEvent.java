package com.selvavik.hotel.webhacker;

/**
 * Posted when a brand web session changed for a hotel (hotelKey as ChannelUtils.getChannel).
 */
public final class WebSessionEvent {
    public String hotelKey;
}
