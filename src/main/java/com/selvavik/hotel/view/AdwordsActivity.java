/*
 * Destination-search screen. onCreate reads the city, search option and scene from the intent,
 * sets up views and listeners, and queues AdwordsLoadTask for ad data. showSearchPopup lists
 * stored history under the search box. Typed text is searched through startSearch, searchKeyword
 * or submitSearch with AdwordsSearchTask, and results fill searchListView through
 * SearchResultAdapter. Chosen results are reported by sendFeedback and kept by saveHistory. The
 * handler, listeners and callbacks receive this activity and work on its package-visible fields;
 * cancelSearch and clearSearchState return the screen to idle.
 */
package com.selvavik.hotel.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvavik.hotel.data.SearchHistory;
import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.location.LocationCallback;
import com.selvavik.hotel.model.AdwordsBean.ADResult;
import com.selvavik.hotel.model.AdwordsFeedBack;
import com.selvavik.hotel.model.SearchAdBean;
import com.selvavik.hotel.order.OrderEvent;
import com.selvavik.hotel.task.FeedbackTask;
import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.theme.drawable.ThemeUtils;
import com.selvavik.hotel.utility.ActivityTransitions;
import com.selvavik.hotel.widget.TitleBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AdwordsActivity extends InnActivity implements LocationCallback, AdwordsCallback {
	
	TitleBar titleBar;
	EditText searchEdit;
	ImageButton clearTextButton;
	Button clearButton;
	ListView searchListView;
	View searchBoxLayout;
	/** 左侧内容摸板. */
	public View leftContentView;
	public View contentFrame;
	/** 左侧主体. */
	public View contentMain;
	ListView popupListView;
	PopupWindow searchPopup;
	
	String[] historyAddresses;
	
	TextView historyFooter;
	String tagName;
	private String cityAddress;
	
	ArrayAdapter<String> historyAdapter;
	SearchResultAdapter adapter;
	List<ADResult> adResults;
	
	int selectedIndex;
	String selectedKeyword;
	String keyword;
	String lastKeyword;
	boolean hasSearched = false;
	
	public String scene;//选择城市所在的场景
	
	Handler handler = new AdwordsHandler(this);
	
	@Override
	protected final String getPageName() {
		return "selectlocation";
	}

	View footView;
	InputMethodManager inputMethodManager;
	LinearLayout commonShowLayout;
	String defaultCity;
	ProgressBar progressBar;
	String cityName;
	InnLocation cityLocation;
	HotelSearchActivity.SearchOption searchOption;
	View retryView;
	View footProgress;
	TextView footText;
	// 记录用户的历史搜索记录
	Set<String> keywordSet = new LinkedHashSet<String>();
	/**
	 * Rebuilt from keywordSet on each sendFeedback, so it follows the set's insertion order and
	 * holds no duplicates.
	 */
	ArrayList<String> keywordList = new ArrayList<String>();
	RelativeLayout progressLayout;
	TextView errorText;
	View retryLayout;
	Button retryButton;
	boolean searching;
	/** 本次打开的时间. */
	public long startTime;
	
	SearchAdBean searchAd;
	
	/** 提交搜索结果的反馈. */
	final void sendFeedback(AdwordsFeedBack back, InnLocation location, String source, String siteName,
			String locationName, int index, String entryType) {
		// Each link of the location chain is checked before the next call; if any is missing,
		// curcity becomes an empty string.
		back.curcity = InnmallApp.getInstance().locationService != null
				&& InnmallApp.getInstance().locationService.getLocation() != null
				&& InnmallApp.getInstance().locationService.getLocation().getCity() != null
				? InnmallApp.getInstance().locationService.getLocation().getCity() : "";
		back.city = location.getCity();
		// Matching ignores case: official maps to biz, travel to viewp, appointment to rend,
		// default to td. An empty or unknown type leaves back.entry unchanged.
		if (!TextUtils.isEmpty(entryType)) {
			if ("official".equalsIgnoreCase(entryType)) {
				back.entry = "biz";
			} else if ("travel".equalsIgnoreCase(entryType)) {
				back.entry = "viewp";
			} else if ("appointment".equalsIgnoreCase(entryType)) {
				back.entry = "rend";
			} else if ("default".equalsIgnoreCase(entryType)) {
				back.entry = "td";
			}
		}
		back.source = source;
		back.keyword = keyword;
		// With seven distinct keywords, only the first five entered are reported. The sublist is
		// copied because subList is only a view of keywordList.
		keywordList = new ArrayList<String>(keywordSet);
		// 最多上报5个关键字
		if (keywordList.size() > 5) {
			back.keywordlist = new ArrayList<String>(keywordList.subList(0, 5));
		} else {
			back.keywordlist = new ArrayList<String>(keywordList);
		}
		back.uuid = Long.toString(startTime);
		HashMap<String, String> result = new HashMap<String, String>();
		result.put("sitename", siteName);
		result.put("location", locationName);
		result.put("tag", tagName);
		back.result = result;
		back.index = Integer.toString(index);
		new FeedbackTask(this, back).send();
	}
	
	/** 显示搜索结果列表. */
	final void showSearchResult(SearchAdBean bean) {
		searchListView.setVisibility(View.VISIBLE);
		commonShowLayout.setVisibility(View.GONE);
		searchListView.setOnItemClickListener(new SearchResultItemClickListener(this, bean));
		adapter = new SearchResultAdapter(this, bean);
		// 设置adapter前先添加footer, 之后再移除
		searchListView.removeFooterView(footView);
		searchListView.addFooterView(footView);
		searchListView.setAdapter(adapter);
		searchListView.removeFooterView(footView);
		searchListView.setOnScrollListener(new SearchScrollListener(this));
	}
	
	final void searchKeyword(String text, Message msg) {
		AdwordsSearchTask task = new AdwordsSearchTask(this, this, text);
		task.setShowProgress(false);
		task.setCallback(new KeywordSearchCallback(this, msg));
		TaskManager.execute(task);
	}
	
	/** 保存到历史记录, 最多保留3条. */
	static void saveHistory(String address, InnLocation location) {
		// A known address is skipped. Otherwise, with 3 entries stored the oldest is removed
		// first, so the count stays 3; with 2 stored, the new one makes 3. Presence is checked by
		// address, but the whole location is stored.
		if (!SearchHistory.contains(InnmallApp.getInstance(), address)) {
			if (SearchHistory.getHistory(InnmallApp.getInstance()).size() < 3) {
				SearchHistory.add(InnmallApp.getInstance(), location);
			} else {
				SearchHistory.removeOldest(InnmallApp.getInstance());
				SearchHistory.add(InnmallApp.getInstance(), location);
			}
		}
	}
	
	final void startSearch(String text) {
		Message msg = Message.obtain();
		// Each call starts a new SearchThread with a Message taken from the pool.
		new SearchThread(this, text, msg).start();
	}
	
	final void submitSearch() {
		// Searches the trimmed box text. hasSearched is set once the task is queued, before any
		// result arrives.
		AdwordsSearchTask task = new AdwordsSearchTask(this, this, searchEdit.getText().toString().trim());
		task.setShowProgress(false);
		task.setCallback(new InputSearchCallback(this));
		TaskManager.execute(task);
		hasSearched = true;
	}
	
	/** 退出搜索状态. */
	final void cancelSearch() {
		// Needs searchPopup from showSearchPopup and inputMethodManager from onResume; both must
		// exist before this runs.
		searchPopup.setFocusable(false);
		inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		clearButton.setVisibility(View.GONE);
		titleBar.setVisibility(View.VISIBLE);
		commonShowLayout.setVisibility(View.VISIBLE);
		// Slides contentMain from one title-bar height above down to its place over 300 ms.
		// fillAfter keeps the end position once the animation finishes.
		TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, -titleBar.getHeight(), 1.0F);
		animation.setDuration(300L);
		animation.setFillAfter(true);
		contentMain.startAnimation(animation);
		searchEdit.setText("");
		popupListView.setVisibility(View.GONE);
		searching = false;
		searchEdit.setCursorVisible(false);
		searchPopup.dismiss();
		clearSearchState();
	}
	
	/** 弹出搜索框下方的历史记录. */
	final void showSearchPopup() {
		RelativeLayout layout = new RelativeLayout(this);
		layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		layout.setBackgroundColor(getResources().getColor(com.dayshotel.android.R.color.translucent_lght_grey));
		// Must be created before loadHistory, which adds the footer and adapter to this list.
		popupListView = new ListView(this);
		loadHistory();
		layout.addView(popupListView);
		searchPopup = new PopupWindow(layout, RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// INPUT_METHOD_NEEDED lets the popup work with the soft keyboard open. showAsDropDown puts
		// the popup's top at the bottom of searchBoxLayout.
		searchPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		searchPopup.showAsDropDown(searchBoxLayout, 0, 0);
		layout.setOnTouchListener(new PopupTouchListener(this, layout));
		popupListView.setOnTouchListener(new PopupListTouchListener(this));
		popupListView.setOnItemClickListener(new HistoryItemClickListener(this));
	}
	
	final void showLeftContent() {
		AdwordsLeftContentFragment fragment = new AdwordsLeftContentFragment();
		// commitAllowingStateLoss still commits after the activity state is saved; the cost is
		// that the fragment change can be lost on restore.
		getSupportFragmentManager().beginTransaction()
				.replace(com.dayshotel.android.R.id.ad_left_content, fragment, "LeftContentFragment")
				.commitAllowingStateLoss();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityTransitions.applyTransition(this);
		super.onCreate(savedInstanceState);
		startTime = System.currentTimeMillis();
		setContentView(com.dayshotel.android.R.layout.activity_adwords);
		
		Intent intent = getIntent();
		cityLocation = (InnLocation) intent.getSerializableExtra("cityName");
		searchOption = (HotelSearchActivity.SearchOption) intent.getSerializableExtra("searchOption");
		scene = intent.getStringExtra("scene");
		
		retryView = findViewById(com.dayshotel.android.R.id.isfouce);
		titleBar = (TitleBar) this.findViewById(com.dayshotel.android.R.id.city_title);
		progressBar = (ProgressBar) this.findViewById(com.dayshotel.android.R.id.progressBar);

		retryLayout = this.findViewById(com.dayshotel.android.R.id.ad_retry);
		retryButton = (Button) retryLayout.findViewById(com.dayshotel.android.R.id.retry_btn);
		
		clearTextButton = (ImageButton)this.findViewById(com.dayshotel.android.R.id.cleartext);
		clearButton = (Button) this.findViewById(com.dayshotel.android.R.id.clear_btn);
		searchListView =(ListView) this.findViewById(com.dayshotel.android.R.id.adsearch_lv);

		int bg2ColorAction = ThemeUtils.getColor(this, "action_tab_bright_bg_color", com.dayshotel.android.R.color.action_tab_bright_bg_color);
		clearButton.setBackgroundColor(bg2ColorAction);
		clearButton.setOnClickListener(new ClearButtonListener(this));
		
		commonShowLayout = (LinearLayout)this.findViewById(com.dayshotel.android.R.id.ad_commonshow);
		progressLayout = (RelativeLayout)this.findViewById(com.dayshotel.android.R.id.ad_progressBar);
		errorText = (TextView)progressLayout.findViewById(com.dayshotel.android.R.id.errorInfo);
		leftContentView = findViewById(com.dayshotel.android.R.id.ad_left_content);
		contentFrame = findViewById(com.dayshotel.android.R.id.ad_content_fl);
		
		titleBar.setTitle("选择目的地");
		titleBar.setLeftListener(new TitleLeftClickListener(this));
		
		searchEdit = (EditText) this.findViewById(com.dayshotel.android.R.id.sh);
		contentMain = this.findViewById(com.dayshotel.android.R.id.ad_content_main);
		searchBoxLayout = findViewById(com.dayshotel.android.R.id.searchBox_ll);
		int bg2BarInfoColor = ThemeUtils.getColor(this, "action_tab_bright_bg_color", com.dayshotel.android.R.color.inn_user_roompoint_rect_bg);
		searchBoxLayout.setBackgroundColor(bg2BarInfoColor);
		searchEdit.setHint("酒店名/商圈/地址");
		searchEdit.setOnTouchListener(new SearchEditTouchListener(this));
		clearTextButton.setOnClickListener(new ClearTextClickListener(this));
		
		SharedPreferences sp = getSharedPreferences("lastCity", MODE_PRIVATE);
		if (cityLocation != null) {
			cityName = cityLocation.getCity();
			cityAddress = cityLocation.getAddress();
			// A type 3 location shows its address as the hint and reveals the clear-text button.
			// That changed hint is also what stops onKeyDown from setting RESULT_OK.
			if (cityLocation.getType() == 3) {
				searchEdit.setHint(cityAddress);
				clearTextButton.setVisibility(View.VISIBLE);
			}
		}
		// With no city in the intent, a location request starts and the last saved city is used
		// for now. Its fallback, defaultCity, is assigned only in onLocated. A known city is saved
		// with commit, which writes synchronously.
		if (TextUtils.isEmpty(cityName)) {
			InnmallApp.getInstance().locationService.addCallback(this);
			InnmallApp.getInstance().locationService.requestLocation();
			cityName = sp.getString("lastCity", defaultCity);
		} else {
			sp.edit().putString("lastCity", cityName).commit();
		}
		// footView must exist before showSearchResult and clearSearchState add or remove it.
		footView = getLayoutInflater().inflate(com.dayshotel.android.R.layout.footview, null);
		footProgress =footView.findViewById(com.dayshotel.android.R.id.progressBar);
		footText =(TextView)footView.findViewById(com.dayshotel.android.R.id.textView);
		loadAdData();

        // Registers on the default EventBus so that onEventMainThread receives each OrderEvent on
        // the main thread.
        EventBus.getDefault().register(this);
	}

	@Override
	public final void onLocationPicked(Object obj) {
	}


    public void onEventMainThread(OrderEvent event) {
        if (event.shouldFinish) {
            finish();
        }
    }
	
	final void loadHistory() {
		List<InnLocation> locHistory = SearchHistory.getHistory(InnmallApp.getInstance());
		// Nothing is shown when history is empty. The footer-count check adds the footer only
		// once, because this runs each time the popup is built.
		if (locHistory.size() > 0) {
			historyFooter = new TextView(InnmallApp.getInstance());
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			historyFooter.setText("删除记录");
			historyFooter.setTextColor(getResources().getColor(com.dayshotel.android.R.color.aadwords_history));
			historyFooter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			
			// Left padding is a third of the screen width, e.g. 360 px on a display 1080 px wide,
			// with 15 px above and below.
			historyFooter.setPadding(dm.widthPixels / 3, 15, 0, 15);
			historyFooter.setBackgroundColor(Color.WHITE);
			if (popupListView.getFooterViewsCount() <= 0) {
				popupListView.addFooterView(historyFooter);
			}
			if (locHistory != null) {
				historyAddresses = new String[locHistory.size()];
				for (int i = 0; i < locHistory.size(); i++) {
					historyAddresses[i] = locHistory.get(i).getAddress();
				}
				List<String> arrayList = Arrays.asList(historyAddresses);
				// Arrays.asList is backed by historyAddresses, so reversing the list reverses the
				// array the adapter shows: entries appear in the opposite of stored order.
				Collections.reverse(arrayList);
				historyAdapter = new ArrayAdapter<String>(InnmallApp.getInstance(), com.dayshotel.android.R.layout.city_popu_listview, historyAddresses);
				popupListView.setAdapter(historyAdapter);
				searchListView.setVisibility(View.GONE);
			}
		}
	}
	
	
	@Override
	protected final void goBack() {
    	super.goBack();
        // searchPopup stays null until showSearchPopup runs. Dismissing it here keeps it from
        // staying on screen after the user leaves.
        if (searchPopup != null) {
        	searchPopup.dismiss();
		}
        ActivityTransitions.applyTransition(this);
    }
	
    @Override
	protected void onResume() {
		super.onResume();
		// Fetched again on each resume; cancelSearch uses it to hide the soft keyboard.
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	}
	
	@Override
	public final void onLocated(InnLocation loc) {
		// Only records the city used as the lastCity fallback in onCreate; no view is updated.
		defaultCity = loc.getCity();
	}
	
	public final void loadAdData() {
		Message msg = Message.obtain();
		AdwordsLoadTask task = new AdwordsLoadTask(this, this);
		task.setShowProgress(false);
		task.setCallback(new AdDataCallback(this, msg));
		// 提交任务
		TaskManager.execute(task);
	}
	
	final void clearSearchState() {
		hasSearched = false;
		selectedKeyword = null;
		// The null checks let this run before footView or the result list has been set up.
		if (footView != null && searchListView != null) {
			searchListView.removeFooterView(footView);
		}
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // RESULT_OK is set only while the default hint is shown. Back always leads to goBack
            // and is reported as handled; other keys go to the default handling.
            if (TextUtils.equals(searchEdit.getHint(), "酒店名/商圈/地址")) {
                setResult(RESULT_OK,new Intent());
            }
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
