package com.selvavik.hotel.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

/** Asks for the recharge amount and hands it to the callback. */
public final class PayDialog {
    private PayDialog() {
    }

    public static AlertDialog show(Activity activity, final PayPasswordCallback callback) {
        final EditText input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setHint("充值金额(元)");
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("余额充值")
                .setView(input)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        String value = input.getText().toString().trim();
                        if (!TextUtils.isEmpty(value) && callback != null) {
                            callback.onPassword(value);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
        return dialog;
    }
}
