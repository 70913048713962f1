/*
 * Exercises binding, viewing, syncing and unbinding a brand member card through the card screens
 * against the test server and BrandSiteRoutes. Each test signs a user in, registers a brand
 * account for them and goes through bindJinjiang, which walks the card list, bind panel and brand
 * login page; jinjiangDetail adds the step into the card's detail screen. The tests also change
 * the server-side records (the user's cards, the brand account's fields) directly, to set what a
 * screen should fetch and to check what it saved.
 */
package com.selvavik.hotel.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dayshotel.android.R;
import com.selvavik.hotel.TestHelper;
import com.selvavik.hotel.model.HotelCard;
import com.selvavik.hotel.stub.BrandSiteRoutes;
import com.tencent.mm.sdk.WeChatService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Member card jobs through the app's screens against the stub server and the brand-site stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MemberCardFlowTest extends TestHelper.WithServer {

    /**
     * Opens the card list, whose bind panel opens itself with no card bound, taps the Jinjiang card
     * and, with no brand login kept, types the account on the brand's login page.
     */
    private static MemberCardActivity bindJinjiang(String account, String passwd) throws Exception {
        MemberCardActivity cards = Robolectric.buildActivity(MemberCardActivity.class).setup().get();
        TestHelper.settle();
        assertEquals(View.VISIBLE, cards.cardToBindContainer.getVisibility());
        MemberCardToBindActivity panel = cards.cardToBindFragment;
        // Selects the high_rb tab, then item-clicks each position whose card has the "jinjiang"
        // brand type; list positions are taken to equal indexes in panel.cards.
        panel.switchView.check(R.id.high_rb);
        for (int i = 0; i < panel.cards.size(); i++) {
            if ("jinjiang".equals(panel.cards.get(i).getBrandType())) {
                shadowOf(panel.cardListView).performItemClick(i);
            }
        }
        WebViewActivity page = TestHelper.brandLoginPage(cards, account, passwd);
        // The url check catches a tap on the wrong card, since only this brand's login path
        // passes.
        assertTrue(page.getIntent().getStringExtra("url").endsWith("/brand/jinjiang/loginpage"));
        return cards;
    }

    /** A new user's Jinjiang card, just bound, in its detail. */
    private static MemberCardDetailActivity jinjiangDetail() throws Exception {
        JSONObject user = TestHelper.signIn(server, "王五");
        // The brand account name is the user's phone behind a "jj" prefix, registered as a brand
        // member before binding.
        String account = "jj" + user.getString("phone");
        TestHelper.brandMember(server, "jinjiang", account);
        return TestHelper.next(bindJinjiang(account, "pw1"), MemberCardDetailActivity.class);
    }

    @Test
    public void bindWithTheBrandAccountThenDetailThenUnbind() throws Exception {
        JSONObject user = TestHelper.signIn(server, "王五");
        String account = "jj" + user.getString("phone");
        TestHelper.brandMember(server, "jinjiang", account);
        // Cash and two comma-separated coupons are set on the brand-site account; the detail later
        // shows the cash as is and the coupons as the count "2张".
        BrandSiteRoutes.accountOf("jinjiang", account).put("cash", "300");
        BrandSiteRoutes.accountOf("jinjiang", account).put("coupons", "满200减20,免费早餐");
        MemberCardActivity cards = bindJinjiang(account, "pw1");
        // user is the object signIn returned; reading its cards after binding relies on it being
        // the record the test server updates.
        JSONObject bound = user.getJSONObject("cards").getJSONObject("jinjiang");
        assertEquals(account, bound.getString("username"));
        assertEquals("金卡", bound.getString("cardName"));
        assertEquals("jinjiang", cards.highCards.get(0).getBrandType());
        cards.switchGroup.check(R.id.high_rb);
        View row = cards.cardAdapter.getView(0, null, cards.cardList);
        assertEquals("金卡", ((TextView) row.findViewById(R.id.card_name_tv)).getText().toString());
        assertEquals("0", ((TextView) row.findViewById(R.id.card_note_tv)).getText().toString());

        // The point is set on the server record only after binding, so the detail can show it only
        // by fetching it; 1200 is expected with grouping as "1,200".
        bound.put("point", "1200");
        MemberCardDetailActivity detail = TestHelper.next(cards, MemberCardDetailActivity.class);
        assertEquals("1,200", detail.pointTv.getText().toString());
        assertTrue(detail.pointTv.isShown());
        assertEquals("300", detail.moneyTv.getText().toString());
        assertEquals("2张", detail.couponTv.getText().toString());
        assertEquals("13911112222", detail.mobileTv.getText().toString());

        // a new card offers to share it to WeChat friends; the corporate row opens the brand's list
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestHelper.settle();
        AlertDialog share = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the share list must send to a chat session, checked through the last scene and
        // title WeChatService recorded.
        shadowOf(share.getListView()).performItemClick(0);
        TestHelper.settle();
        assertEquals(WeChatService.SCENE_SESSION, WeChatService.lastScene);
        assertTrue(WeChatService.lastTitle.endsWith("金卡"));
        detail.couponView.performClick();
        Intent coupons = shadowOf(detail).getNextStartedActivity();
        assertEquals(server.baseUrl() + "/brand/jinjiang/coupons?username=" + account, coupons.getStringExtra("url"));
        detail.cropView.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CorpListDialog);

        detail.unBindTv.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming removes the server's card entry, finishes the detail and returns the card
        // marked unbound for the caller.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHelper.settle();
        assertNull(user.getJSONObject("cards").getJSONObject("jinjiang"));
        assertTrue(detail.isFinishing());
        HotelCard back = (HotelCard) shadowOf(detail).getResultIntent().getSerializableExtra("card");
        assertFalse(back.isBind());
    }

    @Test
    public void syncShowsTheBrandSitePointsAndKeepsTheCorpRow() throws Exception {
        MemberCardDetailActivity detail = jinjiangDetail();
        // Only the brand-site account changes here, so "1,500" after pull-to-refresh shows the
        // sync reads the brand site; the corp row and share data must survive the refresh.
        BrandSiteRoutes.accountOf("jinjiang", detail.card.getUsername()).put("point", "1500");
        detail.pullRefreshScrollView.pullToRefresh();
        TestHelper.settle();
        assertEquals("1,500", detail.pointTv.getText().toString());
        assertEquals(View.VISIBLE, detail.cropView.getVisibility());
        assertNotNull(detail.card.getShare());
    }

    @Test
    public void tappingACompanyBindsThenUnbindsIt() throws Exception {
        MemberCardDetailActivity detail = jinjiangDetail();
        detail.cropView.performClick();
        // Item 0 binds the first company; tapping item 0 again in a fresh dialog unbinds it and
        // the row returns to its prompt text.
        shadowOf(((CorpListDialog) ShadowDialog.getLatestDialog()).listView).performItemClick(0);
        TestHelper.settle();
        assertEquals("华东电力集团", detail.cropTv.getText().toString());
        detail.cropView.performClick();
        shadowOf(((CorpListDialog) ShadowDialog.getLatestDialog()).listView).performItemClick(0);
        TestHelper.settle();
        assertEquals("绑定企业账号后可享受企业协议价", detail.cropTv.getText().toString());
    }

    @Test
    public void wrongBrandPasswordIsRefused() throws Exception {
        JSONObject user = TestHelper.signIn(server, "王五");
        String account = "jj" + user.getString("phone");
        TestHelper.brandMember(server, "jinjiang", account);
        MemberCardActivity cards = bindJinjiang(account, "not-the-password");
        // After a refused login the cards record may be absent or empty and highCards may never
        // have been loaded, so null and empty both count as nothing bound.
        assertTrue(user.getJSONObject("cards") == null || user.getJSONObject("cards").isEmpty());
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(0, cards.highCards == null ? 0 : cards.highCards.size());
    }
}
