/*
 * Builds the personal-center screen: a header that switches between a login prompt and the
 * signed-in user's name and rank, and a list of rows built from a server result. loadData first
 * paints any result cached under "usercenter", then always requests a fresh one; a successful
 * reply in onResult overwrites that cache and rebuilds the rows. Each row carries its
 * UserCenterItem as a view tag, which lets updateBadges find rows again and lets onClick route by
 * the item's type. Clicks that need a session store a type in pendingAction before opening login,
 * and the LoginEvent handler reads it back to choose its follow-up request.
 */
package com.selvavik.hotel.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dayshotel.android.R;
import com.selvavik.hotel.balance.MyBalanceActivity;
import com.selvavik.hotel.data.Constants;
import com.selvavik.hotel.http.exception.HttpErrorHandler;
import com.selvavik.hotel.model.PullModel;
import com.selvavik.hotel.model.User;
import com.selvavik.hotel.model.UserCenterItem;
import com.selvavik.hotel.order.OrderListActivity;
import com.selvavik.hotel.protocol.model.UserCenterResult;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.CardUpdateEvent;
import com.selvavik.hotel.task.PullDataManager;
import com.selvavik.hotel.task.TaskCallback;
import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.task.UserCenterTask;
import com.selvavik.hotel.task.UserInfoTask;
import com.selvavik.hotel.theme.drawable.ThemeUtils;
import com.selvavik.hotel.utility.ListUtils;
import com.selvavik.hotel.utility.DisplayUtils;
import com.selvavik.hotel.utility.UserPrefs;
import com.selvavik.hotel.utility.inject.ViewInject;
import com.selvavik.hotel.view.consumerservice.ConsumerServiceActivity;
import com.selvavik.hotel.webhacker.cache.CacheManager;
import com.selvavik.hotel.widget.InnTextItem;
import com.selvavik.hotel.widget.NetBaseContainer;
import com.selvavik.hotel.widget.ToastUtil;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Shows the user header and a server-driven list of entries. Task results arrive through
 * onResult, and card and login updates arrive through the EventBus handlers registered in
 * onCreate.
 */
public class UserCenterActivity extends InnFragment implements View.OnClickListener, TaskCallback {
    @ViewInject(id = R.id.mNetBaseContainer)
    NetBaseContainer netContainer;
    @ViewInject(id = R.id.content_view)
    View contentView;
    @ViewInject(id = R.id.userinfo_view)
    View userInfoView;
    @ViewInject(id = R.id.name_tv)
    TextView nameText;
    @ViewInject(id = R.id.login_view)
    View loginView;
    @ViewInject(id = R.id.logined_view)
    View loggedInView;
    @ViewInject(id = R.id.userrank_tv)
    TextView userRankText;
    /**
     * Holds the item rows and the separators between them, so its child count is more than the
     * item count once there are two or more items.
     */
    @ViewInject(id = R.id.itemviewgroup)
    ViewGroup itemGroup;
    /**
     * The last result applied, from the cache or the network; showItems and updateBadges both read
     * it, and it stays null until one of them succeeds.
     */
    UserCenterResult userCenterResult;
    /**
     * Set to the tapped item for the "mykjinfo" type and for "wap" items tapped while logged out.
     */
    UserCenterItem selectedItem;
    /**
     * Type of the entry that sent the user to login; the LoginEvent handler only compares it with
     * "userinfo" to pick a progress-showing reload or a silent one.
     */
    String pendingAction;

    @Override
    protected final String getPageName() {
        return "personalcenter";
    }

    @Override
    public final void onResult(Object obj, BaseTask baseTask, Exception exception) {
        // A null result means the request produced nothing; any non-null result of another type
        // would throw ClassCastException here.
        UserCenterResult userCenterResult = (UserCenterResult) obj;
        if (userCenterResult != null) {
            // Only a stat of 1 is applied and cached; any other value shows the server's message
            // and leaves the current rows as they are.
            if (userCenterResult.getStat() == 1) {
                try {
                    // Saved under the key loadData reads, so the next visit can paint before the
                    // network answers; a failed save is ignored because the rows are still shown
                    // from memory.
                    CacheManager.getInstance(getActivity()).save("usercenter", new ByteArrayInputStream(ListUtils.serialize(userCenterResult)));
                } catch (Exception e) {
                }
                this.userCenterResult = userCenterResult;
                showItems();
                updateBadges();
            } else {
                ToastUtil.show(getActivity(), userCenterResult.getMsg());
            }
        } else if (itemGroup == null || itemGroup.getChildCount() <= 0) {
            netContainer.showError(HttpErrorHandler.getErrorMessage(getActivity(), exception), new UserCenterRetryListener(this));
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The injected views are used on the next lines, so this inflation must come first.
        inflateLayout(R.layout.usercenter_activity);
        userInfoView.setBackgroundDrawable(ThemeUtils.getDrawable(getActivity(), "userinfo_bg", R.drawable.userinfo_bg));
        // Registration lets both onEventMainThread handlers below receive CardUpdateEvent and
        // LoginEvent.
        EventBus.getDefault().register(this);
        loadData();
    }

    final void loadData() {
        // Content stays hidden behind the loading state until showItems runs, either from the
        // cache below or from onResult.
        contentView.setVisibility(View.GONE);
        netContainer.showLoading();
        try {
            InputStream stream = CacheManager.getInstance(getActivity()).load("usercenter");
            if (stream != null) {
                // The cached bytes are deserialized with the same ListUtils pair that onResult
                // used to store them; a corrupt entry throws and is swallowed by the catch.
                UserCenterResult userCenterResult = (UserCenterResult) ListUtils.deserialize(ListUtils.readBytes(stream));
                if (userCenterResult != null) {
                    this.userCenterResult = userCenterResult;
                    showItems();
                    updateBadges();
                }
            }
        } catch (Exception e) {
            // the cached copy is optional; the network request below refreshes it
        }
        // The network request runs even after a cache hit, and its reply comes back to this
        // fragment's onResult.
        UserCenterTask userCenterTask = new UserCenterTask(getActivity());
        userCenterTask.setCallback(this);
        TaskManager.execute(userCenterTask);
        // The profile refresh uses its own callback object, so a user reply never reaches onResult
        // and is never cast to UserCenterResult.
        if (Constants.isLoggedIn()) {
            UserInfoTask userInfoTask = new UserInfoTask(getActivity());
            userInfoTask.setShowProgress(false);
            userInfoTask.setCallback(new UserInfoRefreshCallback(this));
            TaskManager.execute(userInfoTask);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header is rebuilt on every resume, so a login or profile change made on another
        // screen shows when the user returns.
        refreshUserState();
    }

    final void refreshUserState() {
        User user = UserPrefs.loadUser();
        if (Constants.isLoggedIn()) {
            loggedInView.setVisibility(View.VISIBLE);
            loginView.setVisibility(View.GONE);
            nameText.setText(user.getName());
            // Joins the VIP name, a separator character and the card number into the single rank
            // line.
            this.userRankText.setText(ListUtils.concat(user.getVipName(), "\uff1a", user.getCardno()));
        } else {
            loggedInView.setVisibility(View.GONE);
            loginView.setVisibility(View.VISIBLE);
        }
        // The header listens in both states; onClick opens the profile or starts login depending
        // on the session.
        userInfoView.setOnClickListener(this);
    }

    private void showItems() {
        if (this.userCenterResult != null) {
            netContainer.hideStatus(false);
            contentView.setVisibility(View.VISIBLE);
            ArrayList<UserCenterItem> items = this.userCenterResult.getItems();
            // A count of 0 skips the rebuild and only hides the group, leaving any older rows
            // inside it.
            int count = ListUtils.size(items);
            if (count > 0) {
                // Clearing first stops a cached render followed by a network render from doubling
                // the rows.
                itemGroup.removeAllViews();
                itemGroup.setVisibility(View.VISIBLE);
                int i = 0;
                while (i < count) {
                    UserCenterItem userCenterItem = items.get(i);
                    InnTextItem innTextItem = new InnTextItem(getActivity());
                    innTextItem.setTitle(userCenterItem.getName());
                    innTextItem.showArrow();
                    innTextItem.setOnClickListener(this);
                    innTextItem.setIcon(userCenterItem.getLogo());
                    // The tag is the item itself; updateBadges and onClick both depend on it.
                    innTextItem.setTag(userCenterItem);
                    itemGroup.addView(innTextItem, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // Separators go between rows only: 4 items give separators after indexes 0, 1
                    // and 2, for 7 children.
                    if (i != count - 1) {
                        View separator = LayoutInflater.from(getActivity()).inflate(R.layout.sepline_view, itemGroup, false);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Indents the separator by 53 dp converted to pixels for this screen's
                        // density.
                        layoutParams.leftMargin = DisplayUtils.dip2px(getActivity(), 53.0f);
                        itemGroup.addView(separator, layoutParams);
                    }
                    i++;
                }
                // Returning here skips the hide below, which is reached only when the result has
                // no items.
                return;
            }
            itemGroup.setVisibility(View.GONE);
        }
    }

    private void updateBadges() {
        // Needs a result with items and the row group; otherwise there are no rows to badge.
        if (this.userCenterResult != null && ListUtils.size(this.userCenterResult.getItems()) > 0 && this.itemGroup != null) {
            Iterator<UserCenterItem> it = this.userCenterResult.getItems().iterator();
            while (it.hasNext()) {
                UserCenterItem userCenterItem = it.next();
                // findViewWithTag compares tags with equals, so items from the current result find
                // the rows built from them.
                View view = this.itemGroup.findViewWithTag(userCenterItem);
                if (view instanceof InnTextItem) {
                    InnTextItem innTextItem = (InnTextItem) view;
                    if (TextUtils.equals(userCenterItem.getType(), "mycards")) {
                        innTextItem.setBadge(PullDataManager.getInstance().getCardBadge());
                    } else if (!TextUtils.equals(userCenterItem.getType(), "other")) {
                        if (TextUtils.equals(userCenterItem.getType(), "mycoupons")) {
                            PullModel model = PullDataManager.getInstance().getPullModel("coupon");
                            // A missing model or a count of 0 or less clears the badge; a count of
                            // 3 shows "3".
                            if (model == null || model.getCount() <= 0) {
                                innTextItem.setBadge("");
                            } else {
                                innTextItem.setBadge(String.valueOf(model.getCount()));
                            }
                        } else if (TextUtils.equals(userCenterItem.getType(), "feedback")) {
                            PullModel model2 = PullDataManager.getInstance().getPullModel("customservice");
                            if (model2 == null || model2.getCount() <= 0) {
                                innTextItem.setBadge("");
                            } else {
                                innTextItem.setBadge(String.valueOf(model2.getCount()));
                            }
                        } else if (TextUtils.equals(userCenterItem.getType(), "wallet")) {
                            innTextItem.setBadge(PullDataManager.getInstance().getWalletBadge());
                        }
                    }
                }
            }
        }
    }

    public void onEventMainThread(CardUpdateEvent cardUpdateEvent) {
        // A card change recomputes every row's badge, not just the cards row.
        updateBadges();
    }

    public void onEventMainThread(LoginEvent loginEvent) {
        // Events can arrive while the fragment is detached, when getActivity would give no host
        // for the tasks below.
        if (!isAdded()) {
            return;
        }
        if (loginEvent != null && loginEvent.success) {
            refreshUserState();
            UserInfoTask userInfoTask;
            // A login started from the header reloads the profile with a progress message; any
            // other pending action reloads silently.
            if (TextUtils.equals(this.pendingAction, "userinfo")) {
                userInfoTask = new UserInfoTask(getActivity());
                userInfoTask.setProgressMessage("\u6b63\u5728\u52a0\u8f7d\u60a8\u7684\u4fe1\u606f...");
                userInfoTask.setShowProgress(true);
                userInfoTask.setCallback(new UserCenterInfoCallback(this));
                TaskManager.execute(userInfoTask);
            } else {
                userInfoTask = new UserInfoTask(getActivity());
                userInfoTask.setShowProgress(false);
                userInfoTask.setCallback(new UserCenterNavigateCallback(this));
                TaskManager.execute(userInfoTask);
            }
        }
    }

    private void startLoginFor(String action) {
        // Stored before leaving so the LoginEvent handler can tell which entry started the login.
        this.pendingAction = action;
        PhoneLoginCommitActivity.launch(getActivity());
    }

    @Override
    public void onClick(View view) {
        // The header view is the one view here with its own id check; every other click is treated
        // as a row.
        if (view.getId() == R.id.userinfo_view) {
            if (Constants.isLoggedIn()) {
                UserInfoActivity.launch(getActivity());
            } else {
                startLoginFor("userinfo");
            }
        } else {
            UserCenterItem userCenterItem;
            if (view.getTag() != null) {
                userCenterItem = (UserCenterItem) view.getTag();
            } else {
                userCenterItem = null;
            }
            if (userCenterItem != null) {
                if (TextUtils.equals(userCenterItem.getType(), "mycards")) {
                    if (Constants.isLoggedIn()) {
                        MemberCardActivity.launch(getActivity());
                        // Badges are recomputed right after opening the card screen.
                        updateBadges();
                    } else {
                        startLoginFor("mycards");
                    }
                } else if (TextUtils.equals(userCenterItem.getType(), "wallet")) {
                    if (Constants.isLoggedIn()) {
                        MyBalanceActivity.start(getActivity());
                    } else {
                        startLoginFor("wallet");
                    }
                } else if (TextUtils.equals(userCenterItem.getType(), "myorders")) {
                    if (Constants.isLoggedIn()) {
                        OrderListActivity.launch(getActivity());
                    } else {
                        startLoginFor("myorders");
                    }
                } else if (TextUtils.equals(userCenterItem.getType(), "myhotels")) {
                    if (Constants.isLoggedIn()) {
                        FavoriteActivity.launch(getActivity());
                    } else {
                        startLoginFor("myhotels");
                    }
                } else if (TextUtils.equals(userCenterItem.getType(), "other")) {
                    MoreActivity.launch(getActivity());
                } else if (TextUtils.equals(userCenterItem.getType(), "feedback")) {
                    ConsumerServiceActivity.launch(getActivity());
                    // The service badge source is marked read as the screen opens.
                    PullDataManager.getInstance().markRead("customservice");
                } else if (TextUtils.equals(userCenterItem.getType(), "mykjinfo")) {
                    UserPrefs.loadUser();
                    this.selectedItem = userCenterItem;
                    startLoginFor("mykjinfo");
                } else if (TextUtils.equals(userCenterItem.getType(), "mywallet")) {
                    if (Constants.isLoggedIn()) {
                        UserWalletActivity.start(getActivity());
                    } else {
                        startLoginFor("mywallet");
                    }
                } else if (TextUtils.equals(userCenterItem.getType(), "phone")) {
                    // Dials the phone number carried by the item itself.
                    DisplayUtils.dialPhone(getActivity(), userCenterItem.getPhone());
                } else if (TextUtils.equals(userCenterItem.getItemtype(), "wap")) {
                    if (Constants.isLoggedIn()) {
                        if (TextUtils.equals(userCenterItem.getType(), "mycoupons")) {
                            User user = UserPrefs.loadUser();
                            try {
                                // The user name is URL-encoded, while the phone number is appended
                                // as it is; the page name passed is "Coupon".
                                WebViewActivity.openUrlWithPageName(getActivity(),
                                        userCenterItem.getUrl() + "?username=" + URLEncoder.encode(user.getName(), "utf-8") + "&mobile=" + user.getPhone(),
                                        "Coupon");
                                // Marked read only after the page opens; an encoding failure skips
                                // both and just prints the trace.
                                PullDataManager.getInstance().markRead("coupon");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            WebViewActivity.openUrl(getActivity(), userCenterItem.getUrl() + "?channel=" + Constants.appType);
                        }
                    } else {
                        this.selectedItem = userCenterItem;
                        // Any "wap" item stores "mycoupons" as the pending action, whatever its
                        // own type.
                        startLoginFor("mycoupons");
                    }
                } else {
                    // Types and kinds this screen does not handle end here with a toast.
                    ToastUtil.makeText(getActivity(), "\u5f53\u524d\u7248\u672c\u6682\u4e0d\u652f\u6301\u8be5\u64cd\u4f5c\uff0c\u8bf7\u5347\u7ea7\u7248\u672c~", ToastUtil.DEFAULT_DURATION).show();
                }
            }
        }
    }
}
