/*
 * Shows the brands whose membership cards can be bound, taking the list from either the fast or
 * the high list of a CardListResult.CardGroup. newInstance stores the group and showMode in the
 * fragment arguments. When showMode is -1, onCreate shows a radio switch; otherwise it renders at
 * once, and updateGroup can later swap the data. Tapping a card opens a wap bind page, shows the
 * card's hint when binding is unavailable, or runs get_userinfo for that brand. A CardBindEvent
 * for a listed brand either removes that card or marks it bound.
 */
package com.selvavik.hotel.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.dayshotel.android.R;
import com.selvavik.hotel.model.HotelCard;
import com.selvavik.hotel.protocol.model.CardListResult;
import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.utility.DisplayUtils;
import com.selvavik.hotel.utility.ListUtils;
import com.selvavik.hotel.utility.inject.ViewInject;
import com.selvavik.hotel.webhacker.BrandHelper;
import com.selvavik.hotel.webhacker.WebActionTask;
import com.selvavik.hotel.widget.ToastUtil;
import com.selvavik.hotel.widget.TitleBar;
import com.selvavik.hotel.event.CardBindEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MemberCardToBindActivity extends InnFragment implements AdapterView.OnItemClickListener {
    static final String KEY_MODE = "mode";
    static final String KEY_CARDGROUP = "cardGroup";
    
    @ViewInject(id=R.id.titlebar)
    TitleBar titleBar;
    @ViewInject(id=R.id.cardlist_view)
    ListView cardListView;
    @ViewInject(id=R.id.nothingToAdd)
    View emptyView;
    
    @ViewInject(id=R.id.switchView)
    RadioGroup switchView;
    @ViewInject(id=R.id.switch_view_holder)
    View switchViewHolder;    
    
    ToBindAdapter adapter;
    CardListResult.CardGroup cardGroup;
    ArrayList<HotelCard> cards;
    /**
     * In MODE_NEW a bound card is removed from the list. In MODE_BIND it is marked bound and
     * reported to the hosting activity.
     */
    int mode;
    /**
     * 0 selects the fast list and any other value selects the high list. -1 leaves the choice to
     * the radio switch.
     */
    int showMode;
    /**
     * Set once any CardBindEvent matches a listed card.
     */
    boolean hasBound;
    private LinearLayout footerLayout;

    @Override
    protected final String getPageName() {
        return "selectbrand";
    }

    public static MemberCardToBindActivity newInstance(CardListResult.CardGroup vipCards, int showMode) {
    	MemberCardToBindActivity newFragment = new MemberCardToBindActivity();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_CARDGROUP, vipCards);
        // newInstance always stores 0, which is MODE_BIND.
        bundle.putInt(KEY_MODE, 0);
        bundle.putInt("showMode", showMode);
        newFragment.setArguments(bundle);
        return newFragment;
    }    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Bundle args = getArguments();
        if (args != null) {
            cardGroup = (CardListResult.CardGroup) args.getSerializable(KEY_CARDGROUP);
            // Without arguments, mode keeps 0 and showMode keeps 0, so the fast list is used.
            mode = args.getInt(KEY_MODE, MODE_BIND);
            showMode = args.getInt("showMode", -1);
        }
        
        inflateLayout(R.layout.membercard_tobind_activity);        
        
        titleBar.setTitle("可绑定品牌");
        titleBar.setListener(new ToBindTitleBarListener(this));

        // A non-selectable footer, at least 50dp tall, leaves blank space below the last card.
        footerLayout = new LinearLayout(getActivity());
        footerLayout.setOrientation(LinearLayout.VERTICAL);
        footerLayout.setMinimumHeight(DisplayUtils.dip2px(getActivity(), 50));
        cardListView.addFooterView(footerLayout, null, false);

        if(showMode == -1){
            switchViewHolder.setVisibility(View.VISIBLE);
            switchView.setOnCheckedChangeListener(new BrandCheckedListener(this));
            // RadioGroup.check fires the checked-change listener, so the first list shows without
            // a user tap.
            switchView.check(R.id.fast_rb);
        }else{
            refreshList();
        }
        
        EventBus.getDefault().register(this);
    }

    public final void updateGroup(CardListResult.CardGroup group, int type) {
        this.cardGroup = group;
        this.showMode = type;
        
        // The switch is hidden only when the caller fixes the mode. Passing -1 leaves it as it
        // was.
        if(showMode!= -1){
            switchViewHolder.setVisibility(View.GONE);
        }
        
        refreshList();
    }
    
    /**
     * Does nothing while cardGroup is null. With an empty list, only the visibility changes, and
     * the previous adapter stays attached but hidden.
     */
    final void refreshList(){
        if(cardGroup != null){
            if(showMode == 0){
                cards = cardGroup.fast;
            }else{
                cards = cardGroup.high;
            }
            
            this.cardListView.setOnItemClickListener(this);
            if(ListUtils.size(cards) > 0){
                this.emptyView.setVisibility(View.GONE);
                this.cardListView.setVisibility(View.VISIBLE);
                adapter = new ToBindAdapter(this);
                this.cardListView.setAdapter(adapter);
            }else{
                this.emptyView.setVisibility(View.VISIBLE);
                this.cardListView.setVisibility(View.GONE);
            }
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Uses the parent's adapter, which includes the footer wrapper. The footer is not
        // selectable, so positions reaching here map to cards.
        HotelCard item = (HotelCard) parent.getAdapter().getItem(position);
        if (item != null) {
            if(item.getBind_params() != null && TextUtils.equals(item.getBind_params().getType(), "wap") ){
                WebViewActivity.openUrl(getActivity(), item.getBind_params().getUrl());
            }else{
                // Status 0 means binding is unavailable; the card's hint is shown, or the default
                // text when the hint is empty.
                if (item.getStatus() == 0) {
                    String hint = item.getHint();
                    if(TextUtils.isEmpty(hint)){
                        hint = "非常抱歉，该酒店暂停会员卡绑定操作~";
                    }
                    
                    ToastUtil.makeText(getActivity(), hint, ToastUtil.DEFAULT_DURATION).show();
                } else {
                    String brand = item.getBrandType();
                    Map<String, String> params = new HashMap<String, String>(2);
                    params.put("from", "bindcard");
                    WebActionTask task = WebActionTask.create(getActivity(), "get_userinfo", BrandHelper.getBrandId(brand));
                    // Shows a progress dialog while the user info loads. BindResultListener gets
                    // the brand and the tapped card.
                    task.showDialog();
                    task.setResultListener(new BindResultListener(this, brand, item));
                    TaskManager.execute(task);
                }
            }
        }
    }
    
    public void onEventMainThread(CardBindEvent event){
        // Matches event.cardId against each card's brand type, not a card number.
        HotelCard cc = ListUtils.find(this.cards, new ListUtils.ListMatcher<HotelCard>() {
            public final boolean match(HotelCard obj, Object arg) {
                String cardSn = (String) arg;
                return TextUtils.equals(cardSn, obj.getBrandType());
            }
        }, event.cardId);
        if (cc != null) {
            this.hasBound = true;
            if (mode == MODE_NEW) {                    
                cards.remove(cc);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                // Casts the host to MemberCardActivity, so in this mode the fragment must be
                // hosted by that activity.
                cc.setBind(true);
                ((MemberCardActivity) getActivity()).onCardBindResult(event.card, true);
            }
        }
    }

    static final int MODE_NEW = 1;
    static final int MODE_BIND = 0;
}
