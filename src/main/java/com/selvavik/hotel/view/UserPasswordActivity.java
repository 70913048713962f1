/*
 * Changes the password for a card: reads the card number from the intent, checks the old and new
 * passwords in order, and sends them in a ChangePasswordTask whose callback also receives the new
 * password.
 */
package com.selvavik.hotel.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dayshotel.android.R;
import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.theme.drawable.ThemeUtils;
import com.selvavik.hotel.widget.InnTextView;
import com.selvavik.hotel.widget.TitleBar;
import com.selvavik.hotel.widget.ToastUtil;

public class UserPasswordActivity extends InnActivity implements View.OnClickListener {
    private TitleBar titleBar;
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private InnTextView commitButton;
    private String cardNo;

    @Override
    protected final String getPageName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_user_password);
        // May be null when the extra is missing; the commit then does nothing.
        this.cardNo = getIntent().getStringExtra("cardno");
        this.titleBar = (TitleBar) findViewById(R.id.userpassword_title);
        this.titleBar.setTitle("\u4fee\u6539\u5bc6\u7801");
        this.titleBar.setLeftListener(new PasswordBackListener(this));
        this.oldPasswordEdit = (EditText) findViewById(R.id.txt_old_password);
        this.newPasswordEdit = (EditText) findViewById(R.id.txt_new_password);
        this.commitButton = (InnTextView) findViewById(R.id.txt_password_commit);
        this.commitButton.setBackgroundDrawable(ThemeUtils.getDrawable(this, "inn_union_round_btn_fillstyle_selector", R.drawable.inn_union_round_btn_fillstyle_selector));
        this.commitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txt_password_commit) {
            String oldPassword = this.oldPasswordEdit.getText().toString().trim();
            String newPassword = this.newPasswordEdit.getText().toString().trim();
            // Checks run in order, so an empty old password is reported before anything about the
            // new one.
            if (TextUtils.isEmpty(oldPassword)) {
                ToastUtil.makeText(InnmallApp.getInstance(), "\u8f93\u5165\u539f\u5bc6\u7801~", ToastUtil.TYPE_NORMAL).show();
            } else if (TextUtils.isEmpty(newPassword)) {
                ToastUtil.makeText(InnmallApp.getInstance(), "\u8f93\u5165\u65b0\u5bc6\u7801~", ToastUtil.TYPE_NORMAL).show();
            } else if (this.newPasswordEdit.getText().toString().matches("^[^\\s]{6,20}$")) {
                // With no card number no task is sent and no message is shown.
                if (!TextUtils.isEmpty(this.cardNo)) {
                    String cardNo = this.cardNo;
                    ChangePasswordTask task = new ChangePasswordTask(this, this, cardNo, oldPassword, newPassword);
                    // The callback keeps the new password, which it needs once the server answers.
                    task.setCallback(new ChangePasswordCallback(this, newPassword));
                    TaskManager.execute(task);
                }
            } else {
                ToastUtil.makeText(InnmallApp.getInstance(), "\u65b0\u5bc6\u7801\u683c\u5f0f\u9519\u8bef~", ToastUtil.TYPE_NORMAL).show();
            }
        }
    }
}
