package com.selvavik.hotel.event;

/** A comment was added: the comment screens close and the order detail shows "view comment". */
public final class CommentChangedEvent {
}
