// Stand-in for the Tencent street-view SDK's ItemizedOverlay (markers drawn over a street view).
package com.tencent.tencentmap.streetviewsdk.overlay;

public abstract class ItemizedOverlay {
}
