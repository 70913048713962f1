package com.selvavik.hotel.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Tags its field Boolean.TRUE while the text equals the value it started with, FALSE once edited;
 * UserInfoSaveListener closes without saving when every field is still TRUE.
 */
final class UserFieldWatcher implements TextWatcher {
    final UserInfoActivity activity;
    final EditText edit;
    final String original;

    UserFieldWatcher(UserInfoActivity activity, EditText edit, String original) {
        this.activity = activity;
        this.edit = edit;
        this.original = original;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        edit.setTag(Boolean.valueOf(TextUtils.equals(s.toString(), original)));
    }
}
