/*
 * Dials the phone number the user picks from the chooser built in RoomBookingHandler.
 */
package com.selvavik.hotel.order;

import android.content.DialogInterface;

import com.selvavik.hotel.model.KeyValueModel;
import com.selvavik.hotel.utility.DisplayUtils;

import java.util.ArrayList;

final class TelDialClickListener implements DialogInterface.OnClickListener
{
    final RoomBookingHandler owner;
    final ArrayList tels;

    TelDialClickListener(RoomBookingHandler roombookinghandler, ArrayList arraylist)
    {
        owner = roombookinghandler;
        tels = arraylist;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // Negative values, which Android uses for dialog buttons, and out-of-range indexes dial
        // nothing, but the dialog is dismissed either way.
        if(i >= 0 && i < tels.size())
        {
            KeyValueModel keyvaluemodel = (KeyValueModel)tels.get(i);
            DisplayUtils.dialPhone(owner.activity, keyvaluemodel.getValue());
        }
        dialoginterface.dismiss();
    }
}
