/*
 * End-to-end account tests that drive the real screens under Robolectric against the stub server
 * from TestHelper.WithServer. Each test checks both what the screen shows and the stub's own user
 * records, which the tests read and edit directly. The @Before step signs out both in memory and
 * in saved prefs, so every test starts alike. Helpers host the user centre fragment in a plain
 * FragmentActivity, find a centre row by its item type, and fetch the page that a web screen was
 * opened on.
 */
package com.selvavik.hotel.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.dayshotel.android.R;
import com.selvavik.hotel.TestHelper;
import com.selvavik.hotel.data.Constants;
import com.selvavik.hotel.model.User;
import com.selvavik.hotel.model.UserCenterItem;
import com.selvavik.hotel.stub.AccountRoutes;
import com.selvavik.hotel.task.SyncTask;
import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.utility.UserPrefs;
import com.selvavik.hotel.view.consumerservice.ConsumerServiceActivity;
import com.selvavik.hotel.widget.InnTextItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs through the app's screens against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowTest extends TestHelper.WithServer {

    /**
     * Clears the token in Constants and in saved prefs and saves an empty User. This stops a
     * sign-in left by an earlier test from leaking into the next one.
     */
    @Before
    public void signedOut() {
        Constants.token = "";
        UserPrefs.saveString(InnmallApp.getInstance(), "token", "");
        UserPrefs.saveUser(new User());
    }

    /** The user centre tab as MainActivity shows it. */
    static UserCenterActivity centre(FragmentActivity host) {
        // Adds the fragment to the host's content view and runs the pending transaction at once,
        // so its views exist on return. settle then lets its startup loads finish before callers
        // read rows or badges.
        UserCenterActivity centre = new UserCenterActivity();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, centre).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        TestHelper.settle();
        return centre;
    }

    /** The centre's row of the item type. */
    static InnTextItem row(UserCenterActivity centre, String type) {
        // Looks for a row tagged with a UserCenterItem of the given type. If none matches it
        // returns null, so a caller that clicks the result fails with a NullPointerException.
        for (int i = 0; i < centre.itemGroup.getChildCount(); i++) {
            Object tag = centre.itemGroup.getChildAt(i).getTag();
            if (tag instanceof UserCenterItem && type.equals(((UserCenterItem) tag).getType())) {
                return (InnTextItem) centre.itemGroup.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void newPhoneLogsInWithTheTextedCode() {
        String phone = TestHelper.phone();
        PhoneLoginCommitActivity login = Robolectric.buildActivity(PhoneLoginCommitActivity.class).setup().get();
        login.phoneEdit.setText(phone);
        login.getCodeView.performClick();

        // Asking for a code first opens the picture-captcha screen. Appending x to the stub's
        // captcha for the current token makes an answer that cannot be right.
        AuthPic pic = TestHelper.next(login, AuthPic.class);
        // a wrong captcha keeps the screen open with a new one to type
        pic.codeEdit.setText(AccountRoutes.captcha(Constants.token) + "x");
        pic.commitButton.performClick();
        TestHelper.settle();
        assertEquals("图片验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(pic.isFinishing());
        pic.codeEdit.setText(AccountRoutes.captcha(Constants.token));
        assertTrue(pic.commitButton.isEnabled());
        pic.commitButton.performClick();

        // A correct captcha hands on to the code-entry screen with the phone number already filled
        // in.
        PhoneLoginCommitActivity commit = TestHelper.next(pic, PhoneLoginCommitActivity.class);
        assertEquals(phone, commit.phoneEdit.getText().toString());
        String code = AccountRoutes.smsCode(phone);
        // Picks a code that cannot match: 000000, or 111111 when the texted code happens to be
        // 000000.
        commit.codeEdit.setText(code.equals("000000") ? "111111" : "000000");
        commit.commitView.performClick();
        TestHelper.settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(Constants.isLoggedIn());

        commit.codeEdit.setText(code);
        commit.commitView.performClick();
        TestHelper.settle();
        assertTrue(Constants.isLoggedIn());
        assertTrue(commit.isFinishing());
        // The stub now holds a user for this phone. Its card number is later checked against the
        // end of the centre's rank line.
        JSONObject user = server.data().userByPhone(phone);
        assertEquals(phone, UserPrefs.loadUser().getPhone());

        UserCenterActivity centre = centre(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        // 0 is View.VISIBLE. A signed-in centre is expected to list 17 rows.
        assertEquals(0, centre.loggedInView.getVisibility());
        assertTrue(centre.userRankText.getText().toString().endsWith(user.getString("cardno")));
        assertEquals(17, centre.itemGroup.getChildCount());
    }

    @Test
    public void registerThenRetrieveThenChangePassword() {
        String phone = TestHelper.phone();
        UserRegisterActivity register = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
        register.phoneEdit.setText(phone);
        register.passwordEdit.setText("secret1");
        register.confirmEdit.setText("secret1");
        register.emailEdit.setText("a@example.com");
        register.submitView.performClick();
        // This is checked without settle, so the name prompt must come synchronously from the
        // screen itself.
        assertEquals("输入姓名~", ShadowToast.getTextOfLatestToast());
        register.nameEdit.setText("赵六");
        register.submitView.performClick();
        TestHelper.settle();
        assertTrue(register.isFinishing());
        JSONObject user = server.data().userByPhone(phone);
        // Reading the stub's record back shows that the registration reached the server with the
        // chosen password.
        assertEquals("secret1", user.getString("password"));

        UserRetrievePwActivity retrieve = Robolectric.buildActivity(UserRetrievePwActivity.class).setup().get();
        retrieve.phoneEdit.setText(phone);
        retrieve.emailEdit.setText("a@example.com");
        retrieve.passwordEdit.setText("secret2");
        retrieve.confirmEdit.setText("secret2");
        retrieve.nextView.performClick();
        TestHelper.settle();
        assertTrue(retrieve.isFinishing());
        // user is the same stub object read after registration, so this check relies on the
        // retrieve call changing that record in place.
        assertEquals("secret2", user.getString("password"));

        // Signs in through the stub directly rather than through the login screens. The centre's
        // name line then shows that the token is accepted.
        Constants.setToken(server.data().signIn(user));
        assertEquals("赵六", centre(Robolectric.buildActivity(FragmentActivity.class).setup().get()).nameText.getText().toString());
        Intent intent = new Intent().putExtra("cardno", user.getString("cardno"));
        UserPasswordActivity change = Robolectric.buildActivity(UserPasswordActivity.class, intent).setup().get();
        android.widget.EditText old = (android.widget.EditText) change.findViewById(R.id.txt_old_password);
        android.widget.EditText neu = (android.widget.EditText) change.findViewById(R.id.txt_new_password);
        old.setText("wrong99");
        neu.setText("secret3");
        change.findViewById(R.id.txt_password_commit).performClick();
        TestHelper.settle();
        // A wrong old password must show the old-password error. The second attempt uses secret2,
        // set by the retrieve step, and is expected to store secret3.
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        old.setText("secret2");
        change.findViewById(R.id.txt_password_commit).performClick();
        TestHelper.settle();
        assertTrue(change.isFinishing());
        assertEquals("secret3", user.getString("password"));
    }

    @Test
    public void profileSaveThenLogout() {
        JSONObject user = TestHelper.signIn(server, "王五");
        String phone = user.getString("phone");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TestHelper.settle();
        assertEquals("王五", info.nameEdit.getText().toString());
        info.nameEdit.setText("王小五");
        info.emailEdit.setText("wang@example.com");
        info.findViewById(R.id.txt_user_commit).performClick();
        TestHelper.settle();
        // Saving must send the edited name to the stub, leave the phone as it was, and update the
        // locally saved user.
        assertEquals("王小五", user.getString("name"));
        assertEquals(phone, user.getString("phone"));
        assertEquals("王小五", UserPrefs.loadUser().getName());

        // Puts unread counts on the stub user, and a sync fetches them. The centre is then
        // expected to show the card count 2 as the badge on the mycards row.
        user.put("notices", JSONObject.parseObject("{card: {count: 2}, customservice: {count: 1}}"));
        TaskManager.execute(new SyncTask());
        UserCenterActivity centre = centre(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        assertEquals("2", row(centre, "mycards").getBadge());
        UserInfoActivity again = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // Calling onClick with a null view is expected to raise the logout confirmation. Pressing
        // its positive button signs the user out.
        again.onClick(null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHelper.settle();
        assertFalse(Constants.isLoggedIn());
        assertNull(server.data().user(Constants.token));
        assertTrue(again.isFinishing());
        // These checks reuse the centre built before logout, so its existing badges must be
        // cleared, not only those of a newly built centre.
        assertEquals("", row(centre, "mycards").getBadge());
        assertEquals("", row(centre, "feedback").getBadge());
    }

    @Test
    public void favouritesListOpensTheHotel() {
        JSONObject user = TestHelper.signIn(server, "王五");
        com.alibaba.fastjson.JSONArray fav = new com.alibaba.fastjson.JSONArray();
        fav.add("1004");
        fav.add("1001");
        // Favourites are kept on the stub user as hotel ids, in the order 1004 then 1001.
        user.put("favorites", fav);
        FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        TestHelper.settle();
        assertEquals(2, favorites.listView.getAdapter().getCount());
        assertEquals("锦江饭店", favorites.hotels.get(0).getName());
        // Tapping the first entry must start the hotel detail screen.
        shadowOf(favorites.listView).performItemClick(0);
        Intent detail = shadowOf(favorites).getNextStartedActivity();
        assertEquals(HotelDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void messageToServiceIsSentAndLoadedAgain() {
        JSONObject user = TestHelper.signIn(server, "王五");
        Activity chat = Robolectric.buildActivity(ConsumerServiceActivity.class).setup().get();
        TestHelper.settle();
        ((EditText) chat.findViewById(R.id.consumer_input_et)).setText("能开发票吗");
        chat.findViewById(R.id.consumer_send_tv).performClick();
        TestHelper.settle();
        // The stub stores the sent text as the user's first message. A second screen must then
        // load it back from the server.
        assertEquals("能开发票吗", user.getJSONArray("messages").getJSONObject(0).getString("text"));
        Activity again = Robolectric.buildActivity(ConsumerServiceActivity.class).setup().get();
        TestHelper.settle();
        assertEquals("能开发票吗", ((ListView) again.findViewById(R.id.consumer_list)).getAdapter().getItem(0));
    }

    @Test
    public void moreShowsTheAboutTextAndTheNewerVersion() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.more_about_row).performClick();
        TestHelper.settle();
        // Opening the about row must fill aboutText with text that names the stub's latest
        // version.
        assertTrue(more.aboutText.getText().toString().contains(server.data().app().getString("latestVersion")));

        more.findViewById(R.id.more_version_tv).performClick();
        TestHelper.settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getTitle().toString().endsWith(server.data().app().getString("latestVersion")));
        // Accepting the update dialog must start a view intent on the stub's base URL joined with
        // the app's url path.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHelper.settle();
        assertEquals(server.baseUrl() + server.data().app().getString("url"), shadowOf(more).getNextStartedActivity().getDataString());
    }

    @Test
    public void couponAndWebRowsOpenTheirPages() throws Exception {
        TestHelper.signIn(server, "王五");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserCenterActivity centre = centre(host);
        // Each row must open the web screen, and the page fetched from its url must contain that
        // row's title.
        row(centre, "mycoupons").performClick();
        assertTrue(page(shadowOf(host).getNextStartedActivity()).contains("我的优惠券"));
        row(centre, "guide").performClick();
        assertTrue(page(shadowOf(host).getNextStartedActivity()).contains("入住指南"));
    }

    /** The page that the web screen was opened on, as the server serves it. */
    private static String page(Intent open) throws Exception {
        // Fails unless the intent targets WebViewActivity, then reads the url extra over a live
        // connection.
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
        // The \A delimiter matches only at the start of input, so next() returns the whole body as
        // one token. An empty body would throw NoSuchElementException.
        return new java.util.Scanner(new java.net.URL(open.getStringExtra("url")).openStream(), "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void walletRowsOpenTheBalance() {
        JSONObject user = TestHelper.signIn(server, "王五");
        user.put("balance", 88);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        row(centre(host), "mywallet").performClick();
        UserWalletActivity wallet = TestHelper.next(host, UserWalletActivity.class);
        // The wallet is expected to list three rows, and its first row must open the balance
        // screen.
        assertEquals(3, wallet.itemGroup.getChildCount());
        assertEquals("\uffe588", wallet.wallet.walletList.get(0).note.name);
        wallet.itemGroup.getChildAt(0).performClick();
        assertEquals(UserBalanceActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bankCardNumberIsReturned() {
        Intent intent = new Intent(InnmallApp.getInstance(), BindBankCardActivity.class).putExtra("totalPay", "199");
        BindBankCardActivity bind = Robolectric.buildActivity(BindBankCardActivity.class, intent).setup().get();
        // Pressing OK with an empty card number must keep the screen open.
        bind.okButton.performClick();
        assertFalse(bind.isFinishing());
        bind.cardNumEdit.setText("6222000011112222");
        bind.okButton.performClick();
        assertTrue(bind.isFinishing());
        // Once a number is filled in, the screen must finish with result code requestCodeResult
        // and return the number in the bankCardNum extra.
        assertEquals(BindBankCardActivity.requestCodeResult, shadowOf(bind).getResultCode());
        assertEquals("6222000011112222", shadowOf(bind).getResultIntent().getStringExtra("bankCardNum"));
    }
}
