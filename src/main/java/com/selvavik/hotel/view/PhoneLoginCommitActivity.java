/*
 * Validates the phone field before either phone action. Getting a code hands off to AuthPic and
 * closes this screen, while committing runs LoginTask in the background. LoginTask stores the
 * token, and the profile when it is available, before it returns. onResult then repeats the same
 * success test, so the login events are posted only after the token has been saved. The register
 * and retrieve-password buttons skip every check.
 */
package com.selvavik.hotel.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dayshotel.android.R;
import com.selvavik.hotel.data.Constants;
import com.selvavik.hotel.http.exception.HttpErrorHandler;
import com.selvavik.hotel.model.User;
import com.selvavik.hotel.model.UserAuthResult;
import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskCallback;
import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.utility.ActivityTransitions;
import com.selvavik.hotel.utility.FormValidator;
import com.selvavik.hotel.utility.UserPrefs;
import com.selvavik.hotel.widget.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * Log in by phone: the phone number, then the code texted to it (after the image captcha in
 * AuthPic), sent to /user/union/authphone. A successful login stores the token and the user and
 * posts LoginEvent. Register and retrieve-password are reached from here.
 */
public class PhoneLoginCommitActivity extends InnBaseActivity implements View.OnClickListener, TaskCallback {
    EditText phoneEdit;
    EditText codeEdit;
    TextView getCodeView;
    TextView commitView;
    /**
     * Comes from the UpDatePhone extra and is only passed on to AuthPic; nothing else here reads
     * it.
     */
    boolean updatePhone;

    @Override
    protected final String getPageName() {
        return "login";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_login_commit_activity);
        setTitleText("手机号登录");
        setLeftClickListener(null);
        phoneEdit = (EditText) findViewById(R.id.login_phone_et);
        codeEdit = (EditText) findViewById(R.id.login_code_et);
        getCodeView = (TextView) findViewById(R.id.login_getcode_tv);
        commitView = (TextView) findViewById(R.id.login_commit_tv);
        Intent intent = getIntent();
        updatePhone = intent.getBooleanExtra("UpDatePhone", false);
        // Prefills the number. An empty or absent extra leaves the field as laid out.
        String phone = intent.getStringExtra("phone");
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
        }
        // Coming back from AuthPic means the code has been sent: the code field is next.
        if (intent.getBooleanExtra("AuthPicRight", false)) {
            codeEdit.requestFocus();
        }
        getCodeView.setOnClickListener(this);
        commitView.setOnClickListener(this);
        findViewById(R.id.login_register_tv).setOnClickListener(this);
        findViewById(R.id.login_retrieve_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read and trimmed before the id is checked, so the register and retrieve branches, which
        // are tested first, ignore it.
        String phone = phoneEdit.getText().toString().trim();
        int id = v.getId();
        if (id == R.id.login_register_tv) {
            startActivity(new Intent(this, UserRegisterActivity.class));
        } else if (id == R.id.login_retrieve_tv) {
            startActivity(new Intent(this, UserRetrievePwActivity.class));
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(this, "输入手机号码~");
        } else if (!FormValidator.isValidPhone(phone)) {
            ToastUtil.show(this, "输入有效手机号码~");
        } else if (id == R.id.login_getcode_tv) {
            Intent intent = new Intent(this, AuthPic.class);
            intent.putExtra("phoneNum", phone);
            intent.putExtra("UpDatePhone", updatePhone);
            startActivity(intent);
            // AuthPic opens a new login screen with the phone once the code is sent.
            finish();
        } else if (id == R.id.login_commit_tv) {
            String code = codeEdit.getText().toString().trim();
            // A blank or whitespace-only code is refused locally, and no request is sent.
            if (TextUtils.isEmpty(code)) {
                ToastUtil.show(this, "输入验证码~");
                return;
            }
            LoginTask task = new LoginTask(this, phone, code);
            task.setCallback(this);
            TaskManager.execute(task);
        }
    }

    @Override
    public void onResult(Object result, BaseTask task, Exception e) {
        UserAuthResult auth = (UserAuthResult) result;
        // A null result means the task failed, and e goes to HttpErrorHandler. A result with a
        // stat other than 1, or with no token, shows the server's msg.
        if (auth == null) {
            HttpErrorHandler.handle(this, e);
        } else if (auth.getStat() != 1 || TextUtils.isEmpty(auth.getToken())) {
            ToastUtil.show(this, auth.getMsg());
        } else {
            // On success, LoginEvent with success set and LoginDoneEvent(true) are posted on the
            // default EventBus before the screen goes back.
            LoginEvent event = new LoginEvent();
            event.success = true;
            EventBus.getDefault().post(event);
            EventBus.getDefault().post(new LoginDoneEvent(true));
            goBack();
        }
    }

    /** Signs in, then stores the token and the user's profile, all off the main thread. */
    static final class LoginTask extends BaseTask {
        final String phone;
        final String code;

        LoginTask(Context context, String phone, String code) {
            super(context, "正在登录...");
            this.phone = phone;
            this.code = code;
        }

        /**
         * Runs off the main thread. It returns the auth answer even when the profile fetch fails
         * or returns a stat other than 1, so a login without a saved profile still counts as
         * success.
         */
        @Override
        protected Object doInBackground() throws Exception {
            UserAuthResult auth = ApiRequests.authPhone(phone, code);
            if (auth != null && auth.getStat() == 1 && !TextUtils.isEmpty(auth.getToken())) {
                // The token is stored first; getUserInfo, which takes no arguments, is called only
                // after it.
                Constants.setToken(auth.getToken());
                User user = ApiRequests.getUserInfo();
                if (user != null && user.getStat() == 1) {
                    UserPrefs.saveUser(user);
                }
            }
            return auth;
        }
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, PhoneLoginCommitActivity.class));
        // Applies the app's transition right after starting, using the same context.
        ActivityTransitions.applyTransition(context);
    }
}
