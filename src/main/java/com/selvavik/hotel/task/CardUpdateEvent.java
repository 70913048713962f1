package com.selvavik.hotel.task;

/**
 * Posted on the EventBus when the server's badge counts (PullDataManager) have changed.
 */
public class CardUpdateEvent {
}
