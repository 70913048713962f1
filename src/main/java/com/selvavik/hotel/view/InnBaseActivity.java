/*
 * Abstract activity that wraps each subclass layout inside a shared base layout holding a title
 * bar, a dimmable root and a NetBaseContainer for loading and error states. setContentView must
 * run first, since every other method uses the views it looks up; after that, hideContent,
 * showContent and showError switch between the content and the container's status views.
 */
package com.selvavik.hotel.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.dayshotel.android.R;
import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.utility.inject.ViewInjector;
import com.selvavik.hotel.widget.InnDimableLayout;
import com.selvavik.hotel.widget.NetBaseContainer;
import com.selvavik.hotel.widget.TitleBar;

/**
 * 包含了加载, 错误显示,内容显示的Activity
 */
public abstract class InnBaseActivity extends InnActivity{
	@Override
	public void setContentView(int layoutResID) {
		// 先设置父layout
		super.setLayout(R.layout.huoli_base_activity, false);
		this.baseContent = (InnDimableLayout) this.findViewById(R.id.baseActivityContent);
		this.titleBar = (TitleBar)this.findViewById(R.id.titlebar);
		this.netContainer = (NetBaseContainer)this.findViewById(R.id.mNetBaseContainer);
		this.netContainer.reset();
		// 设置子content
		this.contentContainer = (ViewGroup)this.findViewById(R.id.content_view);
		// With attachToRoot true, inflate returns the root, so contentView is contentContainer
		// itself and hiding it hides everything the child layout added.
		this.contentView = LayoutInflater.from(this).inflate(layoutResID, this.contentContainer, true);
		// Injection runs only here, after the child is inflated, because setLayout above was told
		// not to inject.
		ViewInjector.inject(this, this, 0);
	}
	
	/**
	 * 加载数据
	 */
	protected void loadInitialData(){
		TaskManager.execute(new DataLoadTask(this, this));
		this.hideContent();
	}
	
	public final void hideContent() {
		this.contentView.setVisibility(View.GONE);
		this.netContainer.showLoading();
	}

	public final void showContent() {
		this.contentView.setVisibility(View.VISIBLE);
		this.netContainer.hideStatus(false);
	}

	public final void showError(String hint) {
		this.showError(hint, null);
	}
	
	public final void showError(String hint, OnClickListener clickListener){
		this.contentView.setVisibility(View.GONE);
		if(clickListener != null){
			this.netContainer.showError(hint, clickListener);
		}else{
			// Without a listener, one RetryClickListener is created lazily and reused for later
			// errors.
			if(this.retryListener == null){
				this.retryListener = new RetryClickListener(this);
			}
			this.netContainer.showError(hint, retryListener);
		}
	}
	
	protected final void setTitleText(String title){
		this.titleBar.setTitle(title);
	}
	
	protected final void setWhiteBackground(){
		this.baseContent.setBackgroundColor(Color.WHITE);
	}
	
	protected final void addRightButton(String title, OnClickListener listener){
		this.titleBar.addRightButton().setText(title).setOnClickListener(listener);
	}
	
	protected final void setLeftClickListener(OnClickListener listener){
		if(listener == null){
			// A null listener installs BackClickListener instead of clearing the left button's
			// handler.
			this.titleBar.setLeftListener(new BackClickListener(this));
		}else{
			this.titleBar.setLeftListener(listener);
		}
	}
	
	public final void setTitleBarButton(int type){
		this.titleBar.setButtonMode(0);
		this.titleBar.setButtonType(type);
	}

	public NetBaseContainer netContainer;
	protected ViewGroup contentContainer;
	View contentView;
	OnClickListener retryListener;
	InnDimableLayout baseContent;
	protected TitleBar titleBar;
}
