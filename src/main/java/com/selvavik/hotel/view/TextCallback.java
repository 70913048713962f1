/*
 * Callback interface with a single method that receives a result string.
 */
package com.selvavik.hotel.view;

public interface TextCallback {
    void onText(String resultStr);
}
