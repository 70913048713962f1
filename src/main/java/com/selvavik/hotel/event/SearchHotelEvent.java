package com.selvavik.hotel.event;

/**
 * Posted on the EventBus to bring the search tab of the main screen to the front.
 */
public class SearchHotelEvent {
	public SearchHotelEvent() {
	}
}
