/*
 * Abstract fragment base that turns resume, pause and hide changes into onVisible and onInvisible
 * hooks, logs its page name when its view is requested, and keeps a host reference when the
 * activity implements AdwordsCallback. Subclasses must call inflateLayout before onCreateView,
 * because onCreateView returns the rootView built there.
 */
package com.selvavik.hotel.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvavik.hotel.log.ActionLogger;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.utility.inject.ViewInjector;

import de.greenrobot.event.EventBus;

/**
 * Fragment扩展基类
 */
public abstract class InnFragment extends Fragment {

	protected abstract String getPageName();

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.debug("fragment", "onResume");
		// A fragment hidden through InnActivity.hideFragment gets no onVisible on resume, yet
		// onPause still calls onInvisible, so the hooks need not come in pairs.
		if (!isHidden()) {
			onVisible();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.debug("fragment", "onPause");
		onInvisible();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	    EventBus.getDefault().unregister(this);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Logger.debug("fragment", "onHiddenChanged:" + hidden);
		if (hidden) {// 当前Fragment不可见
			onInvisible();
		} else {// 当前Fragment可见
			onVisible();
		}
	}

	protected void onVisible() {

	}

	protected void onInvisible() {

	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	protected final void inflateLayout(int resource) {
		// Inflating with a null parent means the root's layout_ attributes get no parent params;
		// the result is what onCreateView later returns.
		this.rootView = LayoutInflater.from(getActivity()).inflate(resource, null);
		ViewInjector.inject(this, this.rootView, 0);
	}

	AdwordsCallback host;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			if (activity instanceof AdwordsCallback) {
				this.host = (AdwordsCallback) activity;
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ActionLogger.logPage(getPageName());
		return rootView;
	}

	protected final View findView(int viewId) {
		return this.rootView.findViewById(viewId);
	}

	View rootView;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	protected void finishHost() {
		// Going through goBack lets the host activity's back handling apply.
		if (getActivity() instanceof InnActivity) {
			((InnActivity) getActivity()).goBack();
		} else {
			getActivity().finish();
		}
	}
}
