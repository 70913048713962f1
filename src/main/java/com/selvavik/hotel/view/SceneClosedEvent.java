/*
 * Empty event class with no fields or methods, so only its type carries meaning.
 */
package com.selvavik.hotel.view;

public final class SceneClosedEvent {
}
