/*
 * Builds a home-screen block that inflates its layout, fills a ViewPager with six banner bitmaps
 * that advance every 2048 ms, pops nine tiles in one after another with scale animations, and
 * starts PayActivity or CheckActivity for a result when the pay or check tile is tapped. A Timer
 * drives the banner: each tick hops to the UI thread through the Activity and moves the pager by
 * offset pages, and the touch listener sets offset from the swipe direction. Touching the pager or
 * detaching from the window cancels the timer, while lifting the finger or reattaching starts a
 * new one. The context must be an Activity whose application is a MyApplication, since both are
 * cast. Decoded bitmaps are kept so cleanBitmap can recycle them.
 */
package com.example.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.activities.CheckActivity;
import com.example.activities.CommonActivity;
import com.example.activities.PayActivity;
import com.example.application.MyApplication;
import com.example.kongzhifu.R;

import java.util.Timer;
import java.util.TimerTask;

public class Functions extends LinearLayout{
	/**
	 * Length in milliseconds of each tile's scale-in animation, read by getScaleAnimation.
	 */
	private static final long DURATIKON = 500;
	private ViewPager banners;
	
	/**
	 * Filled by initiateBanner in the same order as the pages, so cleanBitmap can recycle each
	 * one.
	 */
	private Bitmap[] bitMaps;
	
	private RelativeLayout payImageView;
	private RelativeLayout checkImageView;
	private OnClickListener listener;
	
	/**
	 * The running auto-scroll timer, or null while scrolling is stopped; stopScroll cancels it and
	 * clears the field.
	 */
	private Timer timer;
	
	/**
	 * Pages moved per tick: 1 after a leftward swipe, -1 after a rightward one, read on the UI
	 * thread by the timer's runnable.
	 */
	int offset = 1;
	
	/**
	 * The hosting Activity; the constructor's cast throws ClassCastException for any other kind of
	 * context.
	 */
	Activity context;
	
	/**
	 * The two request codes go to startActivityForResult so the host can tell which screen
	 * returned a result.
	 */
	private int payActivityRequestCode = 1;
	private int checkActivityRequestCode = 2;
	
	/**
	 * Created during construction on the UI thread, so each delayed message from initAnimation
	 * starts its tile's animation there; a message whose obj is not a RelativeLayout is ignored.
	 */
	private Handler animationHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.obj != null && msg.obj instanceof RelativeLayout){
				RelativeLayout icon = (RelativeLayout) msg.obj;
				icon.startAnimation(getScaleAnimation(context, icon));
			}
		};
	};
	
	/**
	 * Keeps the X where a gesture began and the latest X seen while moving, so that on release the
	 * scroll direction follows the swipe; returning false leaves the ViewPager to handle paging
	 * itself.
	 */
	private OnTouchListener touchListener = new OnTouchListener() {
		private float donwX;
		private float moveX;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Every touch event cancels the timer and only ACTION_UP or ACTION_CANCEL schedules a
			// new one, so auto-scroll stays paused while the finger is down.
			stopScroll();
			int action = event.getAction();
			if(action == MotionEvent.ACTION_DOWN){
				donwX = event.getX();
			}else if(action == MotionEvent.ACTION_MOVE){
				moveX = event.getX();
			}else if(action == MotionEvent.ACTION_UP){
				// Example: down at x=300 and last move at x=100 gives 300>100, so offset is 1 and
				// ticks go forward; down at 100 and move to 300 gives -1, as do equal values.
				offset = donwX>moveX? 1 : -1;
				startScroll();
			}else if(action == MotionEvent.ACTION_CANCEL){
				// A cancelled gesture resumes scrolling without changing the direction.
				startScroll();
			}
			return false;
		}
	};

	/**
	 * Inflation must come first because every later step finds views by id, and startScroll
	 * follows initiateBanner because the timer task reads banners.
	 */
	public Functions(final Context context) {
		super(context);
		this.context = (Activity)context;
		((Activity)context).getLayoutInflater().inflate(R.layout.functions, this);
		initiateBanner();
		startScroll();
		initAnimation(context);
		init();
	}

	private void init() {
		listener = new FunctionOnClickListener();
		payImageView = (RelativeLayout)findViewById(R.id.pay_out);
		checkImageView = (RelativeLayout)findViewById(R.id.check_out);
		payImageView.setOnClickListener(listener);
		checkImageView.setOnClickListener(listener);
		
		// Without a login, the name field shows a fixed welcome prompt in place of a name.
		if(!((MyApplication) context.getApplication()).isLogin()){
			((TextView) findViewById(R.id.function_username)).setText("欢迎登陆");
		}
	}
	
	/**
	 * Shows the name only while the application reports a login; otherwise it writes back the same
	 * prompt init uses, so a name left from an earlier login is replaced.
	 */
	public void setTrueName(String name){
		if(((MyApplication) context.getApplication()).isLogin()){			
			TextView userNameTextView = (TextView) findViewById(R.id.function_username);
			userNameTextView.setText(name);
		}else {
			((TextView) findViewById(R.id.function_username)).setText("欢迎登陆");
		}
	}

	/**
	 * Queues one delayed message per tile: pay and check both at 500 ms, menu3 at 600, and each
	 * later tile 100 ms after the one before, ending with share at 1200 ms.
	 */
	private void initAnimation(Context context) {
		RelativeLayout payImageView = (RelativeLayout)findViewById(R.id.pay_out);
		RelativeLayout checkImageView = (RelativeLayout)findViewById(R.id.check_out);
		RelativeLayout menu3ImageView = (RelativeLayout)findViewById(R.id.menu3_out);
		RelativeLayout entertainmentImageView = (RelativeLayout)findViewById(R.id.entertainment_out);
		RelativeLayout goShoppingImageView = (RelativeLayout)findViewById(R.id.goshopping_out);
		RelativeLayout extraProfitImageView = (RelativeLayout)findViewById(R.id.extraprofit_out);
		RelativeLayout systemNewsImageView = (RelativeLayout)findViewById(R.id.systemnews_out);
		RelativeLayout mainCreditCardImageView = (RelativeLayout)findViewById(R.id.creditcard_out);
		RelativeLayout shareImageView = (RelativeLayout)findViewById(R.id.share_out);

		long timeDelay = 500;
		long addPerTime = 100;
		Message msgpay = new Message();
		msgpay.obj = payImageView;
		animationHandler.sendMessageDelayed(msgpay, timeDelay);
		
		Message msgChenk = new Message();
		msgChenk.obj = checkImageView;
		animationHandler.sendMessageDelayed(msgChenk, timeDelay);
		
		timeDelay += addPerTime;
		Message msgMenu3 = new Message();
		msgMenu3.obj = menu3ImageView;
		animationHandler.sendMessageDelayed(msgMenu3, timeDelay);
		
		timeDelay += addPerTime;
		Message msgEntertainment = new Message();
		msgEntertainment.obj = entertainmentImageView;
		animationHandler.sendMessageDelayed(msgEntertainment, timeDelay);
		
		timeDelay += addPerTime;
		Message msgGoShopping = new Message();
		msgGoShopping.obj = goShoppingImageView;
		animationHandler.sendMessageDelayed(msgGoShopping, timeDelay);
		
		timeDelay += addPerTime;
		Message msgExtraProfit = new Message();
		msgExtraProfit.obj = extraProfitImageView;
		animationHandler.sendMessageDelayed(msgExtraProfit, timeDelay);
		
		timeDelay += addPerTime;
		Message msgNews = new Message();
		msgNews.obj = systemNewsImageView;
		animationHandler.sendMessageDelayed(msgNews, timeDelay);
		
		timeDelay += addPerTime;
		Message msgCreditCard = new Message();
		msgCreditCard.obj = mainCreditCardImageView;
		animationHandler.sendMessageDelayed(msgCreditCard, timeDelay);
		
		timeDelay += addPerTime;
		Message msgShare = new Message();
		msgShare.obj = shareImageView;
		animationHandler.sendMessageDelayed(msgShare, timeDelay);
	}

	/**
	 * Decodes each drawable to a bitmap, stretches it to fill its page with FIT_XY, and keeps it
	 * in bitMaps; the pager then gets the adapter, page 0 and the touch listener.
	 */
	private void initiateBanner() {
		banners = (ViewPager)findViewById(R.id.banners);
		int[] bannerIds = {
			R.drawable.ad_1,
			R.drawable.ad_2,
			R.drawable.ad_3,
			R.drawable.ad_4,
			R.drawable.ad_5,
			R.drawable.ad_6
		};
		bitMaps = new Bitmap[bannerIds.length];
		ImageView[] bannerViews = new ImageView[bannerIds.length];
		for(int i=0; i<bannerViews.length; i++){
			bannerViews[i] = new ImageView(getContext());
			Bitmap bm = BitmapFactory.decodeResource(getResources(), bannerIds[i]);
			bitMaps[i] = bm;
			bannerViews[i].setImageBitmap(bm);
			bannerViews[i].setScaleType(ImageView.ScaleType.FIT_XY);
		}
		PagerAdapter adapter = new ViewPagerAdapter(bannerViews, true);
		banners.setAdapter(adapter);
		banners.setCurrentItem(0);
		banners.setOnTouchListener(touchListener);
		FixedSpeedScroller.fix(banners, 2048);
	}
	
	
	/**
	 * The task first fires 2048 ms after scheduling and then every 2048 ms. Views can't be changed
	 * from the timer thread, so each tick posts a Runnable to the UI thread, and any exception
	 * from setCurrentItem is caught there. An existing timer is not cancelled here, so callers
	 * stop it or check for null first.
	 */
	private void startScroll(){
		timer = new Timer();
		TimerTask task = new TimerTask() {
			
			@Override
			public void run() {
				Activity activity = (Activity)getContext();
				Runnable action = new Runnable() {

					@Override
					public void run() {
						try{
							banners.setCurrentItem(banners.getCurrentItem() + offset);
						}catch(Exception e){
							
						}
					}
				};
				activity.runOnUiThread(action);
			}
		};
		timer.schedule(task, 2048, 2048);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The constructor has already started a timer, so this check stops the first attach from
		// adding a second one; after a detach, timer is null and scrolling restarts.
		if(timer == null){
			startScroll();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// The timer holds the activity; it stops when the block leaves the window.
		stopScroll();
		super.onDetachedFromWindow();
	}

	/**
	 * Clearing the field after cancel lets onAttachedToWindow see that no timer runs; calling this
	 * twice does nothing more.
	 */
	private void stopScroll(){
		if(timer != null){
			timer.cancel();
			timer = null;
		}
	}
	
	/**
	 * Recycles each kept bitmap once, skipping null or already recycled ones; the ImageViews still
	 * hold them, so call this only once the banner will not be drawn again.
	 */
	public void cleanBitmap(){
		if(bitMaps != null){
			for(Bitmap bitmap : bitMaps){
				if(bitmap != null && !bitmap.isRecycled()){
					bitmap.recycle();
				}
			}
		}
	}
	
	/**
	 * Only the pay and check tiles are handled, and a screen starts only when the host is a
	 * CommonActivity; any other click does nothing.
	 */
	class FunctionOnClickListener implements OnClickListener{
		@Override
		public void onClick(View view) {
			if(view.getId() == R.id.pay_out){
				if(context instanceof CommonActivity){
					((CommonActivity)context).startActivityForResult(new Intent(context,PayActivity.class), payActivityRequestCode);
				}
			}else if(view.getId() == R.id.check_out){
				if(context instanceof CommonActivity){
					((CommonActivity)context).startActivityForResult(new Intent(context, CheckActivity.class), checkActivityRequestCode);
				}
				
			}
		}
	}
	
	
	/**
	 * Grows the view from zero to full size about its own center over DURATIKON ms, then sets it
	 * VISIBLE when the animation ends.
	 */
	public static ScaleAnimation getScaleAnimation(Context context, final View view) {

		ScaleAnimation scale = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scale.setDuration(DURATIKON);

		scale.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {

				view.setVisibility(VISIBLE);
			}
		});

		return scale;
	}
}
