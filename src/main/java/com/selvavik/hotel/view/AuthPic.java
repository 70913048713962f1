/*
 * Asks the user to type the text from a captcha image before a verification code is sent to a
 * phone number. onCreate reads the phone number and a flag from the Intent and keeps the commit
 * button disabled while the code field is empty. It then loads the captcha with CaptchaTask, whose
 * result goes to AuthPicUrlCallback. Pressing commit sends the number and the typed text with
 * SendCodeTask, and AuthPicPhoneCallback receives the outcome.
 */
package com.selvavik.hotel.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.dayshotel.android.R;
import com.selvavik.hotel.task.CaptchaTask;
import com.selvavik.hotel.task.SendCodeTask;
import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.theme.drawable.ThemeUtils;
import com.selvavik.hotel.utility.ActivityTransitions;
import com.selvavik.hotel.widget.InnEditText;
import com.selvavik.hotel.widget.RemoteImageView;
import com.selvavik.hotel.widget.TitleBar;

/**
 * 验证图片
 */
public class AuthPic extends InnActivity implements View.OnClickListener{

	TitleBar titleBar ;
	
	InnEditText codeEdit ;
	
	Button commitButton ; 
	
	RemoteImageView captchaImage ;
	
	ProgressBar progressBar ;

	String phoneNum ;
	
	boolean updatePhone ;
	
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent() ;
        
        phoneNum = intent.getStringExtra("phoneNum");
        updatePhone = intent.getBooleanExtra("UpDatePhone" , false );
        // 初始化布局
        setContentView(R.layout.activity_auth_pic);
        
        titleBar = ( TitleBar ) findViewById( R.id.authpic_title ) ;
        codeEdit = ( InnEditText ) findViewById( R.id.code_et ) ;
        captchaImage = (RemoteImageView) findViewById( R.id.auth_pic ) ;
        commitButton = ( Button ) findViewById( R.id.commit ) ;
        
        // Set before the empty check below, which may swap in the disabled-style drawable.
        commitButton.setBackgroundDrawable(ThemeUtils.getDrawable( this, "inn_union_round_btn_fillstyle_selector", R.drawable.inn_union_round_btn_fillstyle_selector));
        
        
        progressBar = ( ProgressBar ) findViewById( R.id.auth_progress ) ;
        
        titleBar.setTitle("");
        titleBar.applyDefaultStyle();
        titleBar.setLeftListener(new AuthPicTitleListener(this));
        
        // The field starts empty in a fresh layout, so the button begins disabled;
        // PhoneCodeWatcher reacts to later edits.
        if (TextUtils.isEmpty( codeEdit.getText())) {
    		commitButton.setEnabled( false );
    		commitButton.setBackgroundDrawable(ThemeUtils.getDrawable( this, "inn_union_round_btn_fillstyle_notext_selector", R.drawable.inn_union_round_btn_fillstyle_notext_selector) );
		}
        codeEdit.addTextChangedListener(new PhoneCodeWatcher(this));
        
        commitButton.setOnClickListener(this);
        
        captchaImage.setOnClickListener( new AuthPicImageClickListener(this) );
        
        loadCaptcha();
    }
    
    
    /**
     * Fetches a captcha in the background without a progress dialog; AuthPicUrlCallback receives
     * the result.
     */
    final void loadCaptcha() {
    	CaptchaTask captchaTask = new CaptchaTask (this);
    	captchaTask.setShowProgress(false);
    	captchaTask.setCallback( new AuthPicUrlCallback(this) );
		TaskManager.execute(captchaTask);
    }


	@Override
	protected final String getPageName() {
		return null;
	}


	@Override
	public void onClick(View view) {
		// Only commitButton uses this listener, so the view is not checked. The typed text is
		// trimmed before sending, and the task shows a progress dialog with its message while it
		// runs.
		String codeAuth = codeEdit.getText().toString().trim();

		SendCodeTask sendTask = new SendCodeTask ( this , "正在请求发送验证码..." , phoneNum , codeAuth );
		sendTask.setShowProgress(true);
		sendTask.setCallback( new AuthPicPhoneCallback(this) );
		TaskManager.execute(sendTask);
	}
	
	Handler  handler = new AuthPicHandler(this) ;

	@Override
	protected final void goBack() {
		super.goBack();
		ActivityTransitions.applyTransition(this);
	}

}
