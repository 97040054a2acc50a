/*
 * Splash screen. With the title bar hidden, two images slide into place over one second, one from
 * above and one from below. Two seconds after creation, a delayed message 0 reaches
 * forwardHandler, which opens MainActivity through startActivityAndFinishMySelf. onDestroy drops
 * that pending message, so leaving early does not start the next screen. The animations and the
 * two-second timer run independently.
 */
package com.example.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.example.kongzhifu.R;

public class WelcomeActivity extends CommonActivity{
	protected void onCreate(Bundle savedInstanceState) {
		//隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The content is set after the title feature request above, because Android needs window
		// features requested before content is added.
		setContentView(R.layout.welcome_activity_layout);
		super.onCreate(savedInstanceState);
		// Message 0 fires after 2000 ms, one second after both 1000 ms slides have finished.
		forwardHandler.sendEmptyMessageDelayed(0, 2000);
		init();
	}
	
	private void init(){
		ImageView up = (ImageView)findViewById(R.id.welcome_up);
		ImageView down = (ImageView)findViewById(R.id.welcome_down);
		
		// The Y offsets are relative to the view's own height: the view starts one full height
		// above its layout position (-1.0) and ends at it (0.0).
		TranslateAnimation upAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF,-1.0f,
				TranslateAnimation.RELATIVE_TO_SELF,0.0f);
		upAnimation.setDuration(1000);
		// Without fill-after the image would jump back to its starting offset once the animation
		// ends.
		upAnimation.setFillAfter(true);
		
		// The mirror of the upper slide: the view starts one own height below its place (1.0) and
		// ends at 0.0.
		TranslateAnimation downAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF,1.0f,
				TranslateAnimation.RELATIVE_TO_SELF,0.0f);
		downAnimation.setDuration(1000);
		downAnimation.setFillAfter(true);
		up.startAnimation(upAnimation);
		down.startAnimation(downAnimation);
	}
	
	@SuppressLint("HandlerLeak")
	private Handler forwardHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only message 0 triggers forwarding, the same value that onCreate posts and onDestroy
			// removes.
			if(msg.what==0){
				forwardActivity();
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		// Left before the two seconds are up: the main screen is no longer opened.
		forwardHandler.removeMessages(0);
		super.onDestroy();
	}

	private void forwardActivity(){
		startActivityAndFinishMySelf(new Intent(WelcomeActivity.this, MainActivity.class));
	}
}
