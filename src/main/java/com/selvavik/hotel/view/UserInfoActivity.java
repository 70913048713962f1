/*
 * Shows and edits the signed-in user's profile: VIP type, points, name, phone and email, with
 * logout offered from the title bar. onCreate binds the stored user at once, or asks the server
 * first when none is stored or the intent flag is set. The static helpers take the activity as an
 * argument so other classes can bind a user, submit edits, flag a load or log out. A save sends
 * the pending new values, and a successful onResult copies them into the shared currentUser,
 * persists it and closes the screen.
 */
package com.selvavik.hotel.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dayshotel.android.R;
import com.selvavik.hotel.log.ActionLogger;
import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.model.User;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskCallback;
import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.task.UserInfoTask;
import com.selvavik.hotel.task.WxAuthTask;
import com.selvavik.hotel.theme.drawable.ThemeUtils;
import com.selvavik.hotel.utility.ActivityTransitions;
import com.selvavik.hotel.utility.ListUtils;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.utility.UserPrefs;
import com.selvavik.hotel.view.wxapi.WxAuthResult;
import com.selvavik.hotel.widget.ConfirmDialog;
import com.selvavik.hotel.widget.InnTextView;
import com.selvavik.hotel.widget.TitleBar;
import com.selvavik.hotel.widget.ToastUtil;

import de.greenrobot.event.EventBus;

public class UserInfoActivity extends InnActivity implements View.OnClickListener, TaskCallback {
    /**
     * Shared by every instance, loaded in onCreate and changed in place by onResult before being
     * saved.
     */
    static User currentUser;
    /**
     * Set from the "isGoToUserInfo" extra; true forces a server load even when a stored user
     * exists.
     */
    boolean goToUserInfo;
    private TitleBar titleBar;
    private View roomPointLayout;
    private TextView userTypeText;
    private TextView roomPointText;
    EditText nameEdit;
    EditText phoneEdit;
    EditText emailEdit;
    private View passwordLayout;
    private TextView passwordText;
    private InnTextView commitButton;
    /**
     * idcard and the three new values are what a save sends and what onResult copies into
     * currentUser on success.
     */
    String idcard;
    String newName;
    String newPhone;
    String newEmail;
    /**
     * Filled by bindUser from the user being shown; the field watchers are built with these
     * values.
     */
    private String originalName;
    String originalPhone;
    String originalIdcard;
    String originalEmail;
    /**
     * When true, onCreate skips loadUserInfo; markLoadRequested is the only place shown that sets
     * it.
     */
    boolean loadRequested;
    public final int requestCode = 273;

    /**
     * Lets other classes bind a user through the private bindUser.
     */
    static void applyUser(UserInfoActivity activity, User user) {
        activity.bindUser(user);
    }

    // sends the edited name, phone and email to the server
    static void submitChanges(UserInfoActivity activity) {
        // Sends whatever newName, newPhone and newEmail hold at this moment; the result arrives in
        // onResult.
        UpdateUserInfoTask task = new UpdateUserInfoTask(activity, activity, activity.newName, activity.newPhone, activity.newEmail);
        task.setCallback(activity);
        TaskManager.execute(task);
    }

    /**
     * Always returns true after setting the flag.
     */
    static boolean markLoadRequested(UserInfoActivity activity) {
        activity.loadRequested = true;
        return true;
    }

    static void logout(UserInfoActivity activity) {
        // The task gets the activity twice, as context and as its second argument, plus a progress
        // message.
        LogoutTask task = new LogoutTask(activity, activity, "\u6b63\u5728\u9000\u51fa~");
        TaskManager.execute(task);
        task.setCallback(new LogoutCallback(activity));
        // Each event in this class is logged right after setEventParams with two empty strings.
        ActionLogger.setEventParams("", "");
        ActionLogger.onEvent("profile_Cancellation");
    }

    @Override
    protected final String getPageName() {
        return "profile";
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_user_info);
        EventBus.getDefault().register(this);
        // May be null when nothing is stored, which sends onCreate down the load branch below.
        currentUser = UserPrefs.loadUser();
        this.goToUserInfo = getIntent().getBooleanExtra("isGoToUserInfo", false);
        // Logs an empty string instead of dereferencing a null user.
        Logger.debug("onCreate", currentUser == null ? "" : currentUser.getPhone());
        this.titleBar = (TitleBar) findViewById(R.id.userinfo_title);
        this.titleBar.setTitle("\u4e2a\u4eba\u8d44\u6599");
        this.titleBar.setLeftListener(new UserInfoBackListener(this));
        // A plain focusable TextView becomes the title bar's right button; its clicks reach
        // onClick, which asks for logout confirmation.
        TextView textView = new TextView(this);
        textView.setFocusable(true);
        textView.setBackgroundColor(getResources().getColor(R.color.transparent));
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);
        textView.setText("\u9000\u51fa");
        this.titleBar.setRightView(textView);
        textView.setOnClickListener(this);
        this.roomPointLayout = findViewById(R.id.layout_user_roompoint);
        this.roomPointLayout.setBackgroundColor(ThemeUtils.getColor(this, "inn_user_roompoint_rect_bg", R.color.inn_user_roompoint_rect_bg));
        this.userTypeText = (TextView) findViewById(R.id.txt_user_type);
        this.roomPointText = (TextView) findViewById(R.id.txt_user_roompoint);
        this.nameEdit = (EditText) findViewById(R.id.txt_user_name);
        this.phoneEdit = (EditText) findViewById(R.id.txt_user_phone);
        this.emailEdit = (EditText) findViewById(R.id.txt_user_email);
        this.passwordLayout = findViewById(R.id.ld_user_password);
        this.passwordText = (TextView) findViewById(R.id.txt_user_password);
        this.commitButton = (InnTextView) findViewById(R.id.txt_user_commit);
        this.commitButton.setBackgroundDrawable(ThemeUtils.getDrawable(this, "inn_union_round_btn_fillstyle_selector", R.drawable.inn_union_round_btn_fillstyle_selector));
        // A missing user or the forcing flag loads from the server, unless a load was already
        // flagged; otherwise the stored user is shown at once.
        if (currentUser == null || this.goToUserInfo) {
            if (!this.loadRequested) {
                loadUserInfo();
            }
        } else {
            bindUser(currentUser);
        }
        this.passwordLayout.setOnClickListener(new UserPhoneClickListener(this));
        // Each watcher gets the original value as it stands now, which bindUser above has set only
        // when a stored user was bound.
        UserFieldWatcher nameWatcher = new UserFieldWatcher(this, this.nameEdit, this.originalName);
        UserFieldWatcher phoneWatcher = new UserFieldWatcher(this, this.phoneEdit, this.originalPhone);
        UserFieldWatcher emailWatcher = new UserFieldWatcher(this, this.emailEdit, this.originalEmail);
        this.nameEdit.addTextChangedListener(nameWatcher);
        this.phoneEdit.addTextChangedListener(phoneWatcher);
        this.emailEdit.addTextChangedListener(emailWatcher);
        this.nameEdit.setTag(Boolean.valueOf(true));
        this.phoneEdit.setTag(Boolean.valueOf(true));
        this.emailEdit.setTag(Boolean.valueOf(true));
        this.commitButton.setOnClickListener(new UserInfoSaveListener(this));
    }

    @Override
    public void onClick(View view) {
        // Every click routed here opens the logout confirmation; the confirm and cancel listeners
        // decide what follows.
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTitle("\u9000\u51fa\u767b\u5f55");
        confirmDialog.setMessage("\u60a8\u786e\u8ba4\u9000\u51fa\u767b\u5f55\u5417\uff1f");
        confirmDialog.setNegativeButton("\u53d6\u6d88", new LogoutCancelListener(this));
        confirmDialog.setPositiveButton("\u786e\u8ba4", new LogoutConfirmListener(this));
        confirmDialog.show();
    }

    @Override
    public final void onResult(Object data, BaseTask baseTask, Exception exception) {
        BaseModel baseModel = (BaseModel) data;
        if (baseModel != null) {
            // A stat of 1 means the save went through; anything else toasts the server's message
            // and logs a failure.
            if (baseModel.getStat() == 1) {
                ToastUtil.makeText(InnmallApp.getInstance(), "\u606d\u559c,\u4fee\u6539\u6210\u529f!", ToastUtil.TYPE_NORMAL).show();
                ActionLogger.setEventParams("", "");
                ActionLogger.onEvent("profile_Modifysuccess");
                // Requires currentUser to be non-null, as it is once onCreate has bound or loaded
                // a user.
                currentUser.setName(this.newName);
                currentUser.setIdcard(this.idcard);
                currentUser.setPhone(this.newPhone);
                currentUser.setEmail(this.newEmail);
                UserPrefs.saveUser(currentUser);
                // The screen closes only on success, so a failed save leaves the edits in place
                // for another try.
                goBack();
                return;
            }
            ToastUtil.makeText(InnmallApp.getInstance(), baseModel.getMsg(), ToastUtil.TYPE_NORMAL).show();
            ActionLogger.setEventParams("", "");
            ActionLogger.onEvent("profile_Modifyfailure");
            return;
        }
        // A null result counts as a server error and is logged as a failed modification.
        ToastUtil.makeText(InnmallApp.getInstance(), "\u670d\u52a1\u5668\u51fa\u4e86\u70b9\u5c0f\u9519,\u8bf7\u91cd\u8bd5~", ToastUtil.TYPE_NORMAL).show();
        ActionLogger.setEventParams("", "");
        ActionLogger.onEvent("profile_Modifyfailure");
    }

    final void loadUserInfo() {
        UserInfoTask userInfoTask = new UserInfoTask(this);
        userInfoTask.setCallback(new UserInfoLoadCallback(this));
        TaskManager.execute(userInfoTask);
    }

    private void bindUser(User user) {
        this.userTypeText.setText(user.getVipName());
        // Empty points show "0" and an empty name or ID card becomes an empty string, so the
        // originals are never null for those two fields.
        this.roomPointText.setText(TextUtils.isEmpty(user.getPointTotal()) ? "0" : user.getPointTotal());
        this.originalName = TextUtils.isEmpty(user.getName()) ? "" : user.getName();
        this.originalIdcard = TextUtils.isEmpty(user.getIdcard()) ? "" : user.getIdcard();
        this.originalPhone = user.getPhone();
        this.originalEmail = user.getEmail();
        this.nameEdit.setText(this.originalName);
        // The phone field shows a masked form, while originalPhone keeps the raw number.
        this.phoneEdit.setText(ListUtils.maskPhone(this.originalPhone));
        this.emailEdit.setText(this.originalEmail);
    }

    public void onEventMainThread(WxAuthResult wxAuthResult) {
        // Only a result carrying a non-empty authorization code starts the exchange task.
        if (wxAuthResult != null && !TextUtils.isEmpty(wxAuthResult.code)) {
            WxAuthTask wxAuthTask = new WxAuthTask(this, wxAuthResult.code);
            wxAuthTask.setShowProgress(false);
            // Runs without a progress dialog or error toast; the callback receives both the
            // activity and the original result.
            wxAuthTask.disableErrorToast();
            wxAuthTask.setCallback(new UserAuthCallback(this, wxAuthResult));
            TaskManager.execute(wxAuthTask);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected final void goBack() {
        super.goBack();
        // The transition is applied after the parent finishes its own back handling.
        ActivityTransitions.applyTransition(this);
    }

    public static final void launch(Context context) {
        context.startActivity(new Intent(context, UserInfoActivity.class));
        // Applies the same transition on entry that goBack uses on exit.
        ActivityTransitions.applyTransition(context);
    }
}
