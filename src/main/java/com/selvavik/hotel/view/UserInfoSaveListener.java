/*
 * Checks the user info form and submits it. It copies the trimmed name, phone and email into the
 * activity and leaves without saving when every field's Boolean tag is true; otherwise all three
 * fields must be non-empty. Masked phone and ID card values that still match the originals are
 * swapped back for the originals. Only values that differ from the originals must then pass
 * FormValidator before submitChanges runs.
 */
package com.selvavik.hotel.view;

import android.text.TextUtils;
import android.view.View;

import com.selvavik.hotel.utility.FormValidator;
import com.selvavik.hotel.widget.ToastUtil;

final class UserInfoSaveListener implements View.OnClickListener {
    final UserInfoActivity activity;

    UserInfoSaveListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.newName = activity.nameEdit.getText().toString().trim();
        activity.newPhone = activity.phoneEdit.getText().toString().trim();
        activity.newEmail = activity.emailEdit.getText().toString().trim();
        // A field with no tag counts as false, so any untagged field forces the checks below.
        if (((activity.nameEdit.getTag() != null)
                && (((Boolean) activity.nameEdit.getTag()).booleanValue()))
                && ((activity.phoneEdit.getTag() != null)
                && (((Boolean) activity.phoneEdit.getTag()).booleanValue()))
                && ((activity.emailEdit.getTag() != null) && (((Boolean) activity
                .emailEdit.getTag()).booleanValue()))) {
            activity.goBack();
        } else if (TextUtils.isEmpty(activity.newName)) {
            ToastUtil.makeText(InnmallApp.getInstance(), "输入姓名~", ToastUtil.TYPE_NORMAL).show();
        } else if (TextUtils.isEmpty(activity.newPhone)) {
            ToastUtil.makeText(InnmallApp.getInstance(), "输入手机号码~", ToastUtil.TYPE_NORMAL).show();
        } else if (TextUtils.isEmpty(activity.newEmail)) {
            ToastUtil.makeText(InnmallApp.getInstance(), "输入邮箱地址~", ToastUtil.TYPE_NORMAL).show();
        } else {
            // A masked phone is restored when its length matches, the piece before the first *
            // occurs in the original, and the piece after the last * equals the original's last
            // four characters. For example, 138****5678 splits into 138 … 5678, both of which fit
            // 13812345678, so the original comes back.
            if ((!TextUtils.isEmpty(activity.newPhone)) && (activity.newPhone.contains("*")) && (activity.newPhone.length() == activity.originalPhone.length())) {
                String[] arr = activity.newPhone.split("\\*");
                if (activity.originalPhone.contains(arr[0])) {
                    if (arr[(arr.length - 1)].equals(activity.originalPhone.substring(activity.originalPhone.length() - 4, activity.originalPhone.length()))) {
                        activity.newPhone = activity.originalPhone;
                    }
                }
            }

            // The ID card uses the same split but compares only the last piece with the original's
            // final character. So 110101**********X is restored when the original contains 110101
            // and ends in X.
            if ((!TextUtils.isEmpty(activity.idcard)) && (activity.idcard.contains("*"))) {
                String[] arr = activity.idcard.split("\\*");
                if (activity.originalIdcard.contains(arr[0])) {
                    if (arr[(arr.length - 1)].equals("" + activity.originalIdcard.charAt(activity.originalIdcard.length() - 1))) {
                        activity.idcard = activity.originalIdcard;
                    }
                }
            }

            // A restored or unchanged phone equals originalPhone and skips the validity check, so
            // only edited numbers are checked; the email follows the same rule.
            if ((!TextUtils.equals(activity.newPhone, activity.originalPhone))
                    && (!FormValidator.isValidPhone(activity.newPhone))) {
                ToastUtil.makeText(InnmallApp.getInstance(), "输入有效手机号码~", ToastUtil.TYPE_NORMAL).show();
            } else {
                if ((!TextUtils.equals(activity.newEmail, activity.originalEmail))
                        && (!FormValidator.isValidEmail(activity.newEmail))) {
                    ToastUtil.makeText(InnmallApp.getInstance(), "输入有效邮箱~", ToastUtil.TYPE_NORMAL).show();
                } else {
                    UserInfoActivity.submitChanges(activity);
                }
            }
        }
    }
}
