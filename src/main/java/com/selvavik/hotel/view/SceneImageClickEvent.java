package com.selvavik.hotel.view;

/** A bundled scene picture (one without a link) was tapped: the home screen opens its promotion tab. */
public final class SceneImageClickEvent {
}
