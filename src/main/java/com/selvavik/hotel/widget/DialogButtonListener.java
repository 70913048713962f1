package com.selvavik.hotel.widget;

import android.content.DialogInterface;

/**
 * A button handler of a ConfirmDialog / MessageDialog.
 */
public abstract class DialogButtonListener implements DialogInterface.OnClickListener {
}
