package com.selvavik.hotel.view.comment;

/** The tag being edited is to be removed from the photo. */
public final class TagDeleteEvent {
}
