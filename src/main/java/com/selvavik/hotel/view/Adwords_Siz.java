/*
 * Shows two lists built from an AdwordsSizBean and sends the user on to other screens from them.
 * start packs the search option, the city and the current network state into an Intent. onCreate
 * reads them back and then does one of three things: it loads list data with AdwordsSizLoadTask,
 * builds the lists from a bean passed in the Intent, or hands off at once to AdwordsActivity
 * through openAdwordsActivity. setupLists binds both adapters and creates, once, the popup holding
 * the history list, which onClick shows from the handle view. The activity registers with EventBus
 * in onCreate and finishes when an OrderEvent asks it to.
 */
package com.selvavik.hotel.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dayshotel.android.R;
import com.selvavik.hotel.data.LocationHistory;
import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.model.AdwordsFeedBack;
import com.selvavik.hotel.model.AdwordsSizBean;
import com.selvavik.hotel.model.City;
import com.selvavik.hotel.order.OrderEvent;
import com.selvavik.hotel.task.FeedbackTask;
import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.utility.ActivityTransitions;
import com.selvavik.hotel.utility.ListUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.HashMap;

public class Adwords_Siz extends InnBaseActivity implements View.OnClickListener {

	AdwordsSizListAdapter bizAdapter ;
	
	AdwordsHotelListAdapter historyAdapter ;
	
	ListView bizListView ;
	
	ListView historyListView ;
	
	View handleView ;
	
	View historyView ;
	
	City city;
	
	HotelSearchActivity.SearchOption searchOption ;
	
	/**
	 * Fills the feedback record for the chosen item and sends it with FeedbackTask. index must be
	 * a valid position in bean.result.results, because the chosen item is read from there, and the
	 * same index is sent back as a decimal string. The current city comes from the app's location
	 * service, and every link of that call chain is null-checked before getCity is read.
	 */
	static void sendFeedback(Adwords_Siz activity, AdwordsFeedBack feedBack, String cityName, AdwordsSizBean bean,
			int index, HotelSearchActivity.SearchOption option) {
		feedBack.curcity = InnmallApp.getInstance().locationService != null
				&& InnmallApp.getInstance().locationService.getLocation() != null
				&& InnmallApp.getInstance().locationService.getLocation().getCity() != null
						? InnmallApp.getInstance().locationService.getLocation().getCity() : "";
		String source = "";
		// The entry value depends on the option's scene, compared without regard to case. A null
		// option or any other scene leaves entry as the caller set it.
		if (option != null) {
			if ("official".equalsIgnoreCase(option.scene)) {
				source = "";
				feedBack.entry = "";
			} else if ("travel".equalsIgnoreCase(option.scene)) {
				source = "";
				feedBack.entry = "viewp";
			} else if ("appointment".equalsIgnoreCase(option.scene)) {
				feedBack.entry = "rend";
			} else if ("default".equalsIgnoreCase(option.scene)) {
				feedBack.entry = "";
			}
		}
		feedBack.source = source;
		feedBack.city = cityName;
		AdwordsSizBean.Results.Bizs bizs = bean.result.results.get(index);
		// The current time in milliseconds, written in decimal, serves as the request id.
		feedBack.uuid = Long.toString(System.currentTimeMillis());
		HashMap<String, String> map = new HashMap<>();
		map.put("sitename", bizs.name);
		map.put("location", bizs.location);
		feedBack.result = map;
		feedBack.index = Integer.toString(index);
		new FeedbackTask(activity, feedBack).send();
	}

	/**
	 * Rebuilds both adapters from a new bean; setupLists reuses the popup created on its first
	 * call.
	 */
	static void refreshLists(Adwords_Siz activity, AdwordsSizBean bean) {
		activity.setupLists(bean);
	}

	/**
	 * 保存最近位置，最多保留两条
	 */
	static void saveHistoryLocation(String name, InnLocation location) {
		// A name already stored is skipped. Otherwise, once two entries exist, the oldest is
		// dropped before the add, so storing C into [A, B] leaves [B, C]. The duplicate check uses
		// name while add stores location, so callers pass the name of that same location.
		if (!LocationHistory.contains(InnmallApp.getInstance(), name)) {
			if (LocationHistory.getAll(InnmallApp.getInstance()).size() < 2) {
				LocationHistory.add(InnmallApp.getInstance(), location);
			} else {
				LocationHistory.removeOldest(InnmallApp.getInstance());
				LocationHistory.add(InnmallApp.getInstance(), location);
			}
		}
	}

	final void hideKeyboard() {
		((android.view.inputmethod.InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}

	/**
	 * Null check needed because the popup only exists after setupLists has run.
	 */
	static void dismissPopup(Adwords_Siz activity) {
		if (activity.popupWindow != null) {
			activity.popupWindow.dismiss();
		}
	}
	
	/**
	 * Starts this screen with the search option, the city and a boolean network flag, which
	 * onCreate reads to decide whether to load data. The transition is applied after
	 * startActivity.
	 */
	public static final void start(Context context , HotelSearchActivity.SearchOption option ,  City cityName) {
		Intent intent = new Intent(context , Adwords_Siz.class );
		intent.putExtra("searchOption", option );
		intent.putExtra("city", cityName );
		intent.putExtra("", (Serializable)null );
		intent.putExtra( "" , ListUtils.isNetworkConnected(context ) ) ;
		context.startActivity(intent);
		ActivityTransitions.applyTransition( context ) ;
	}
	
	PopupWindow popupWindow ;
	
	AdwordsSizBean adwordsBean ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_adwords_siz);
		
		Intent intent = getIntent() ;
		
		searchOption = (HotelSearchActivity.SearchOption) intent.getSerializableExtra("searchOption");
		
		Serializable serializable = intent.getSerializableExtra("city");
		
		// searchOption and its loc must be present whenever a city is passed, because the city
		// name is written into loc straight away.
		if (serializable != null) {
			this.city = (City) serializable ;
			searchOption.loc.setCity(this.city.cityName);
		}
		
		Serializable serializableExtra = intent.getSerializableExtra("");
		
		// The bean is taken only when the extra holds an AdwordsSizBean; anything else, including
		// null, leaves adwordsBean null.
		if (serializableExtra instanceof AdwordsSizBean) {
			adwordsBean = (AdwordsSizBean) serializableExtra ;
		}
		
		
		// The network flag defaults to true when absent. When it is set, a missing bean starts a
		// fetch, and a bean whose result has no entries goes straight to AdwordsActivity. When it
		// is cleared, AdwordsActivity opens at once. openAdwordsActivity finishes this activity,
		// but the rest of onCreate still runs.
		if (intent.getBooleanExtra("" , true)) {
			if (adwordsBean == null) {
				loadAdwordsData();
			} else if (adwordsBean!=null && adwordsBean.result != null) {
				if (adwordsBean.result.results==null || adwordsBean.result.results.size() == 0) {
					openAdwordsActivity();
				}
			}
			
		} else {
			openAdwordsActivity();
		}
		
		if (city != null && !TextUtils.isEmpty(city.cityName)) {
			titleBar.setTitle(city.cityName);
		}
		
		titleBar.setLeftListener(new AdwordsSizTitleListener(this));

		
		// 设置Action为文字
		TextView textView = new TextView(this);
		
		textView.setTextSize( TypedValue.COMPLEX_UNIT_SP , 16 );
		textView.setFocusable( true );
		textView.setText( "" );
		textView.setTextColor( Color.WHITE );
		textView.setBackgroundColor( getResources().getColor( R.color.transparent ) );
		
		titleBar.setRightView( textView ) ;
		// This view's id matches no case in onClick, so its clicks fall to the default branch and
		// relaunch the hotel search.
		textView.setOnClickListener( this );
		
		bizListView = (ListView) findViewById( R.id.adwords_siz_lv ) ;
		handleView = findViewById( R.id.layout_siz_handle ) ;
		findViewById( R.id.adwords_morelocal ).setOnClickListener( this ) ;
		historyListView = (ListView) findViewById( R.id.adwords_hiz_lv ) ;
		// The history list lives inside this inflated layout, which becomes the popup content. The
		// next line replaces the list found in the activity layout with the one inside it, so the
		// history adapter ends up in the popup.
		historyView = ( ( LayoutInflater ) this.getSystemService( Context.LAYOUT_INFLATER_SERVICE ) ).inflate( R.layout.layout_adwords_historyhotel, null ) ;
		historyListView = (ListView) historyView.findViewById( R.id.adwords_hiz_lv ) ;
		
		// Runs even when adwordsBean is null, giving adapters built from a null bean; refreshLists
		// rebuilds them from a later bean.
		setupLists( adwordsBean );
		
		
		// Needed so that onEventMainThread receives OrderEvent posts.
		EventBus.getDefault().register( this );
	}

	@Override
	protected final void loadInitialData() {
		loadAdwordsData();
	}

	@Override
	protected final String getPageName() {
		return "Adwords_Siz" ;
	}

	AdapterView.OnItemClickListener bizItemClickListener = new AdwordsSizItemClickListener( this );
	
	AdapterView.OnItemClickListener historyItemClickListener = new AdwordsHotelItemClickListener( this );

	/**
	 * Builds new adapters on every call, so calling it with a fresh bean replaces the content of
	 * both lists.
	 */
	private void setupLists(AdwordsSizBean adwordsSizBean) {
		historyAdapter = new AdwordsHotelListAdapter( this , adwordsSizBean );
		bizAdapter = new AdwordsSizListAdapter( this , adwordsSizBean );
		 
		historyListView.setAdapter( historyAdapter );
		historyListView.setOnItemClickListener( this.historyItemClickListener );
		
		bizListView.setAdapter( bizAdapter );
		bizListView.setOnItemClickListener( this.bizItemClickListener );
		
		
		// The handle that opens the history popup appears only when the bean carries at least one
		// hotel; otherwise it is removed from the layout.
		if (adwordsSizBean != null && adwordsSizBean.result != null && adwordsSizBean.result.hotels != null
				&& adwordsSizBean.result.hotels.size() > 0) {
			handleView.setVisibility(View.VISIBLE);
			handleView.setOnClickListener( this );
		} else {
			handleView.setVisibility(View.GONE);
		}
		

		
		// The popup is created once, on the first call where historyView exists, and later calls
		// reuse it.
		if (historyView != null && popupWindow == null) {
			WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
	        int width = wm.getDefaultDisplay().getWidth();
	        int h = wm.getDefaultDisplay().getHeight();
	        // Full display width and half the display height: a 1080 x 1920 display gives a 1080 x
	        // 960 popup.
	        int height = h / 2; //内容
	    

	        popupWindow = new PopupWindow(historyView, width, height);
	        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
	        popupWindow.setFocusable(true);
	        popupWindow.setOutsideTouchable(true);
	        // PopupWindow needs a background drawable for outside touches and the back key to
	        // dismiss it. An empty BitmapDrawable meets that without drawing anything.
	        BitmapDrawable d = new BitmapDrawable();
	        popupWindow.setBackgroundDrawable(d);
	        
	        popupWindow.setOnDismissListener(new AdwordsDismissListener( this ));
		}
	}
	
	/**
	 * 加载数据
	 */
	private void loadAdwordsData() {
		
		AdwordsSizLoadTask  sizLoadTask = new AdwordsSizLoadTask(this, this);
		sizLoadTask.setShowProgress(false);
		TaskManager.execute(sizLoadTask);
		
		sizLoadTask.setCallback(new AdwordsSizLoadCallback(this));
	}

	/**
	 * Does nothing when searchOption is null. Otherwise it forwards the option and its scene, adds
	 * the city as an InnLocation when the city has a name, and finishes this activity so that back
	 * does not return here.
	 */
	final void openAdwordsActivity() {
		Intent intent = new Intent( this , AdwordsActivity.class );
		if (searchOption != null) {
			
			if (city != null
					&& (!TextUtils.isEmpty(city.latitude + ""))
					&& (!TextUtils.isEmpty(city.longitude + ""))
					&& (!TextUtils.isEmpty(city.cityName))) {
				
				InnLocation aLocation = new InnLocation () ;
				aLocation.setCity( city.cityName ) ;
				// Double.parseDouble throws on a coordinate that is not a number, and nothing here
				// catches it.
				aLocation.setLatitude( Double.parseDouble(city.latitude) ) ;
				aLocation.setLongitude( Double.parseDouble(city.longitude) ) ;
				intent.putExtra( "cityName", aLocation);
			}
			
			intent.putExtra( "searchOption", searchOption);
			intent.putExtra("scene", searchOption.scene);
			
			this.startActivity(intent);
			finish();
			ActivityTransitions.applyTransition(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch ( v.getId() ) {
		// Passes the option's own location as the city and leaves this screen through the base
		// goBack.
		case R.id.adwords_morelocal:							// 切换到列表
			Intent intent = new Intent( this , AdwordsActivity.class );
			if (searchOption != null) {
				intent.putExtra( "cityName", searchOption.loc);
				intent.putExtra( "searchOption", searchOption);
				intent.putExtra("scene", searchOption.scene);
				startActivity( intent );
				super.goBack();
				ActivityTransitions.applyTransition(this);
			}

			break;
		case R.id.layout_siz_handle:							// 最近入住的酒店
			// Refreshes the history rows, then shows the popup just below the title bar. The mask
			// starts at the title bar's height, so only the area under the title is dimmed.
			if (historyAdapter != null) {
				historyAdapter.notifyDataSetChanged();
			}
			if (popupWindow != null)  {
				popupWindow.showAsDropDown( titleBar , 0 , 0 ) ;
				baseContent.setMaskVisible( true );
				baseContent.setMaskMargins( 0 , titleBar.getHeight() , 0, 0 );
			}
			
			break ;
		default:
			// Any other view, including the title's text action, sends the search back with
			// location type 3.
			if (searchOption != null) {
				searchOption.loc.setType(3);
				HotelSearchActivity.launchWithLocation(this, searchOption, searchOption.loc);
				super.goBack();
				ActivityTransitions.applyTransition(this);
			}
			break;
		}
	}
	

	/**
	 * EventBus calls this on the main thread for each OrderEvent posted while the activity is
	 * registered.
	 */
	public void onEventMainThread(OrderEvent event) {
		if(event.shouldFinish){
			finish();
		}
	}

	@Override
	protected final void goBack() {
		super.goBack();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the transition and consumes the key, skipping the base class
		// handling; other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityTransitions.applyTransition(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
