package com.selvavik.hotel.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dayshotel.android.R;
import com.selvavik.hotel.TestHelper;
import com.selvavik.hotel.data.Constants;
import com.selvavik.hotel.model.HotelCard;
import com.selvavik.hotel.model.User;
import com.selvavik.hotel.stub.StubServer;
import com.selvavik.hotel.utility.UserPrefs;
import com.selvavik.hotel.webhacker.BrandHelper;
import com.selvavik.hotel.webhacker.FormSaver;
import com.selvavik.hotel.webhacker.WebHackerManager;
import com.selvavik.hotel.webhacker.WebSessionHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Member card jobs through the app's screens against the stub server and the brand-site stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MemberCardFlowTest {
    private static StubServer server;
    private static int phones = 0;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static JSONObject signIn() {
        JSONObject u = server.data().createUser("1350000" + String.format("%04d", ++phones));
        Constants.setToken(server.data().signIn(u));
        User user = new User();
        user.setPhone(u.getString("phone"));
        UserPrefs.saveUser(user);
        return u;
    }

    /** A member of the brand's website, with the login the app keeps for that brand. */
    private static void brandMember(String brand, String username, String savedPassword) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/brand/" + brand + "/register").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = c.getOutputStream();
        out.write(("username=" + username + "&passwd=pw1&name=Wang&mobile=13911112222&rank=%E9%87%91%E5%8D%A1").getBytes("UTF-8"));
        out.close();
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
        WebHackerManager.getInstance(InnmallApp.getInstance()).start();
        long end = System.currentTimeMillis() + 10000;
        while (WebSessionHelper.getInstance(InnmallApp.getInstance()).getSessions().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        FormSaver saver = FormSaver.getInstance(InnmallApp.getInstance(), BrandHelper.getBrandId(brand));
        saver.save("username", username);
        saver.save("passwd", savedPassword);
    }

    /** Opens the card list, whose bind panel opens itself with no card bound, on the high tab. */
    private static MemberCardActivity openBindPanel() {
        MemberCardActivity cards = Robolectric.buildActivity(MemberCardActivity.class).setup().get();
        TestHelper.settle();
        assertEquals(View.VISIBLE, cards.cardToBindContainer.getVisibility());
        cards.cardToBindFragment.switchView.check(R.id.high_rb);
        return cards;
    }

    private static int position(MemberCardToBindActivity panel, String brand) {
        for (int i = 0; i < panel.cards.size(); i++) {
            if (brand.equals(panel.cards.get(i).getBrandType())) {
                return i;
            }
        }
        throw new AssertionError(brand + " not bindable");
    }

    @Test
    public void bindWithTheBrandAccountThenDetailThenUnbind() throws Exception {
        JSONObject user = signIn();
        brandMember("jinjiang", "jj-card" + phones, "pw1");
        MemberCardActivity cards = openBindPanel();
        MemberCardToBindActivity panel = cards.cardToBindFragment;
        shadowOf(panel.cardListView).performItemClick(position(panel, "jinjiang"));
        TestHelper.settle();
        JSONObject bound = user.getJSONObject("cards").getJSONObject("jinjiang");
        assertEquals("jj-card" + phones, bound.getString("username"));
        assertEquals("金卡", bound.getString("cardName"));
        assertEquals("jinjiang", cards.highCards.get(0).getBrandType());

        bound.put("point", "1200");
        Intent intent = shadowOf(cards).getNextStartedActivity();
        while (intent != null && !MemberCardDetailActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(cards).getNextStartedActivity();
        }
        assertNotNull(intent);
        MemberCardDetailActivity detail = Robolectric.buildActivity(MemberCardDetailActivity.class, intent).setup().get();
        TestHelper.settle();
        assertEquals("1,200", detail.pointTv.getText().toString());
        assertEquals("13911112222", detail.mobileTv.getText().toString());

        detail.unBindTv.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHelper.settle();
        assertNull(user.getJSONObject("cards").getJSONObject("jinjiang"));
        assertTrue(detail.isFinishing());
        HotelCard back = (HotelCard) shadowOf(detail).getResultIntent().getSerializableExtra("card");
        assertFalse(back.isBind());
    }

    @Test
    public void wrongBrandPasswordIsRefused() throws Exception {
        JSONObject user = signIn();
        brandMember("jinjiang", "jj-bad" + phones, "not-the-password");
        MemberCardActivity cards = openBindPanel();
        MemberCardToBindActivity panel = cards.cardToBindFragment;
        shadowOf(panel.cardListView).performItemClick(position(panel, "jinjiang"));
        TestHelper.settle();
        assertTrue(user.getJSONObject("cards") == null || user.getJSONObject("cards").isEmpty());
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(0, cards.highCards == null ? 0 : cards.highCards.size());
    }
}
