/*
 * An event with no fields; its type alone is the signal.
 */
package com.selvavik.hotel.app.photo.event;

public final class PhotoThumbnailResetEvent {
}
