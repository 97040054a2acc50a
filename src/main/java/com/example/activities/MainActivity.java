/*
 * Hosts the main screen: a three-page ViewPager (settings, functions, user center) with a bottom
 * bar of image buttons that both switch pages and show which page is current, plus many public
 * handlers that views call to open menus, web pages, dialogs and login-gated screens. Every
 * network call goes through NetUtils with one shared MainActivityCallBack. Each request is tagged
 * with a request code; the callback parses the reply into the entity field for that code and posts
 * the code to MainActivityHanlder, which builds the UI. Login state is read from, and cleared on,
 * MyApplication.
 */
package com.example.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.example.application.MyApplication;
import com.example.entity.Check4UpdateEntity;
import com.example.entity.GetNewsEntity;
import com.example.entity.GetUserInfoEntity;
import com.example.entity.SignOutEntity;
import com.example.helper.CommonHelper;
import com.example.helper.FileHelper;
import com.example.kongzhifu.R;
import com.example.net.HttpSendGetCallBack;
import com.example.net.NetUtils;
import com.example.widget.Functions;
import com.example.widget.UserCenter;
import com.example.widget.ViewPagerAdapter;
import com.example.widget.WebItem;

import java.io.File;
import java.util.ArrayList;

public class MainActivity extends CommonActivity {
	/**
	 * The user-center page. It is also the view passed to showUser and showUserInfo, so its layout
	 * must contain the userinfo_* TextView ids they look up.
	 */
	UserCenter usercenter;
	/**
	 * The functions page; showUserInfo passes it the true name once user info arrives.
	 */
	Functions functions;


	/**
	 * Request code for the change-password screen; onActivityResult matches it, and a result code
	 * of 1 sends the user to login.
	 */
	private final int CHANGEPASSWORD_ACTIVITY_CODE = 1;




	
	/**
	 * One callback shared by every network request in this class; it tells replies apart only by
	 * request code.
	 */
	private HttpSendGetCallBack callBack;
	private MainActivityHanlder handler;
	private View.OnClickListener listener;
	/**
	 * Request codes for NetUtils, reused as Message.what values for the handler, so they must stay
	 * distinct from each other because both switches dispatch on them. EXIT sends the same
	 * sign-out request but finishes the activity instead of opening login.
	 */
	private final static int SIGNOUT_CODE=4;
	private final static int UPDATE_CODE=2;
	private final static int GETQUESTION_CODE=3;
	private final static int EXIT=6;
	private final static int GETUSERINFOREQUESTCODE=1;

	private final static int GET_NEWS_CODE = 5;//获取新闻代码
	/**
	 * 主界面底部按钮
	 */
	private ImageView functionsImage;
	private ImageView userCenterImage;
	private ImageView settingImage;
	private ImageView footView;
	private final static float RATE_BEFORE = 0.5f;
	private final static long MAINBOTTOMBARDURATION = 800;
	
	private ViewPager viewPager;
	/**
	 * Latest request entity of each kind. Each is replaced when a new request of that kind is sent
	 * and is read back when its reply arrives, so a second request sent before the first reply
	 * replaces the entity the callback will fill.
	 */
	private Check4UpdateEntity checkEntity;
	private SignOutEntity signOutEntity;
	private GetUserInfoEntity getUserInfoEntity;
	private GetNewsEntity getNewsEntity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 禁用标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		// init must run after setContentView because it looks up views in activity_main.
		init();  
		// share() later reads a file named share.png from the application's image cache directory,
		// and this call is given that name as its target.
		FileHelper.saveFileFromAssets(this,"flag.png","share.png");
	}

	/**
	 * Creates the callback, handler and click listener first, because initViewPager ends with
	 * showUser, which may already send a request using callBack.
	 */
	private void init() {
		callBack=new MainActivityCallBack();
		handler=new MainActivityHanlder();
		listener=new MainActivityOnClickListener();
		viewPager = (ViewPager) findViewById(R.id.content);
		functionsImage = (ImageView) findViewById(R.id.functions);
		userCenterImage = (ImageView) findViewById(R.id.usercenter);
		settingImage = (ImageView) findViewById(R.id.settings);

		// Tapping a bottom-bar icon only moves the pager; the icon images are then changed by the
		// page listener.
		functionsImage.setOnClickListener(listener);
		userCenterImage.setOnClickListener(listener);
		settingImage.setOnClickListener(listener);

		initViewPager();
		footView = (ImageView)findViewById(R.id.main_foot_id);
		
	}
	/**
	 * 初始化横向滚动的View
	 */
	
	private void initViewPager() {
		usercenter = new UserCenter(this);
		functions = new Functions(this);

		LayoutInflater inflater = getLayoutInflater();
		View settings = inflater.inflate(R.layout.settings, null);
		// Array order fixes the page indexes: 0 settings, 1 functions, 2 user center.
		// switchButtom, onKeyDown, the click listener and showUserCenter/showSettings all rely on
		// these numbers.
		View[] views = { settings, functions, usercenter };
		viewPager.setAdapter(new ViewPagerAdapter(views, false));
		// Selection fires for swipes and for setCurrentItem calls alike, so the bottom bar is
		// refreshed in one place.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int index) {
				switchButtom(index);
			}
		});
		viewPager.setCurrentItem(1);
		// Fills or clears the user-center fields at once, depending on login state.
		showUser(usercenter);
	}
	/**
	 * 退出当前登录状态
	 */
	private void signOut(int requestCode){
		signOutEntity=new SignOutEntity(this);
		signOutEntity.createParams();
		showNetWaitingDialog();
		NetUtils.getInstence().sendGetByPool(requestCode, signOutEntity, callBack, false);
	}
	/**
	 * Time of the last back press in milliseconds. Starting at -1 makes the first press always
	 * fall outside the 2000 ms window.
	 */
	private long backClicked=-1;
	private int lastSwitchIndex=0;

	/**
	 * 切换底部导航按钮图片
	 */
	private void switchButtom(int index) {
		switch (index) {
		case 0: {
				functionsImage.setImageDrawable(getResources().getDrawable(R.drawable.functions));
				userCenterImage.setImageDrawable(getResources().getDrawable(R.drawable.usercenter));
				settingImage.setImageDrawable(getResources().getDrawable(R.drawable.settings_current));

			break;
		}
		case 1: {
				functionsImage.setImageDrawable(getResources().getDrawable(R.drawable.functions_current));
				userCenterImage.setImageDrawable(getResources().getDrawable(R.drawable.usercenter));
				settingImage.setImageDrawable(getResources().getDrawable(R.drawable.settings));
			break;
		}
		case 2: {
				functionsImage.setImageDrawable(getResources().getDrawable(R.drawable.functions));
				userCenterImage.setImageDrawable(getResources().getDrawable(R.drawable.usercenter_current));
				settingImage.setImageDrawable(getResources().getDrawable(R.drawable.settings));
			break;
		}
		default:
			break;
		}
		lastSwitchIndex = index;
	}

	public void showUserCenter(View v) {
		viewPager.setCurrentItem(2);
	}

	public void showSettings(View v) {
		viewPager.setCurrentItem(0);
	}
	/**
	 * Shows the stored user info in a dialog and does nothing if no info request has been made
	 * yet. Unlike showUserInfo, it shows the user name and the unmasked phone number in both phone
	 * fields.
	 */
	private void showUserInfoDialog(){
		closeNetWaitingDialog();
		if (getUserInfoEntity!=null) {
			Dialog dialog=new Dialog(this);
			dialog.setContentView(R.layout.userinfo_layout);
			TextView usernameView=(TextView) dialog.findViewById(R.id.userinfo_username);
			TextView userBalance=(TextView) dialog.findViewById(R.id.userinfo_userbalance);
			TextView userPayment=(TextView) dialog.findViewById(R.id.userinfo_payment);
			TextView agnetBalance=(TextView) dialog.findViewById(R.id.userinfo_agnetbalance);
			TextView telPhone =(TextView) dialog.findViewById(R.id.userinfo_telphone);
			TextView telePhone=(TextView) dialog.findViewById(R.id.userinfo_telephone);
			usernameView.setText(getUserInfoEntity.getUsernameValue());
			userBalance.setText("￥"+getUserInfoEntity.getUserBalanceValue());
			userPayment.setText(getUserInfoEntity.getUserPaymentValue());
			agnetBalance.setText(getUserInfoEntity.getAgnetBalanceValue());
			telPhone.setText(getUserInfoEntity.getTelPhoneValue());
			telePhone.setText(getUserInfoEntity.getTelePhoneValue());
			dialog.setTitle(R.string.userinfo);
			dialog.show();
		}
	}
	/**
	 * Runs from the handler after a successful info reply, so getUserInfoEntity is set by then. It
	 * fills v's fields with the true name and a masked phone number, and passes the true name on
	 * to the functions page.
	 */
	private void showUserInfo(View v) {
		TextView usernameView=(TextView) v.findViewById(R.id.userinfo_username);
		TextView userBalance=(TextView) v.findViewById(R.id.userinfo_userbalance);
		TextView userPayment=(TextView) v.findViewById(R.id.userinfo_payment);
		TextView agnetBalance=(TextView) v.findViewById(R.id.userinfo_agnetbalance);
		TextView telPhone =(TextView) v.findViewById(R.id.userinfo_telphone);
		TextView telePhone=(TextView) v.findViewById(R.id.userinfo_telephone);
		usernameView.setText(getUserInfoEntity.getTrueNameValue());
		userBalance.setText("￥"+getUserInfoEntity.getUserBalanceValue());
		userPayment.setText(getUserInfoEntity.getUserPaymentValue());
		agnetBalance.setText(getUserInfoEntity.getAgnetBalanceValue());
		telPhone.setText(getUserInfoEntity.getTelPhoneValue());

		// Masks the phone for the second field. A value longer than 7 characters keeps its first 7
		// and gets four asterisks appended, so 12345678901 becomes 1234567****. A value of 7 or
		// fewer characters is shown as it is, and null gives an empty text.
		String telephoneNum = "";
		if (getUserInfoEntity.getTelPhoneValue() != null) {
			if (getUserInfoEntity.getTelPhoneValue().length() > 7) {
				telephoneNum = getUserInfoEntity.getTelPhoneValue().subSequence(0, 7) + "****";
			} else {
				telephoneNum = getUserInfoEntity.getTelPhoneValue();
			}
		}
		telePhone.setText(telephoneNum);
		functions.setTrueName(getUserInfoEntity.getTrueNameValue());
	}
	
	/**
	 * Every caller passes -1 as parentId and its own menu id, logo and title.
	 */
	private WebItem createItem(int menuId,int parentId,int logoResID,String title,String link){
		WebItem item=new WebItem();
		item.setMenuId(menuId);
		item.setParentId(parentId);
		item.setLogoResId(logoResID);
		item.setLink(link);
		item.setTitle(title);
		return item;
	}
	/**
	 * Blanks the same six fields that showUserInfo fills; used when nobody is logged in.
	 */
	private void clearUserInfo(View v) {
		TextView usernameView=(TextView) v.findViewById(R.id.userinfo_username);
		TextView userBalance=(TextView) v.findViewById(R.id.userinfo_userbalance);
		TextView userPayment=(TextView) v.findViewById(R.id.userinfo_payment);
		TextView agnetBalance=(TextView) v.findViewById(R.id.userinfo_agnetbalance);
		TextView telPhone =(TextView) v.findViewById(R.id.userinfo_telphone);
		TextView telePhone=(TextView) v.findViewById(R.id.userinfo_telephone);
		usernameView.setText("");
		userBalance.setText("");
		userPayment.setText("");
		agnetBalance.setText("");
		telPhone.setText("");
		telePhone.setText("");
	}
	/**
	 * WebItem must be Parcelable to go into this extra. Every caller passes -1 as the clicked
	 * index, together with the item list and the screen title.
	 */
	private void startWebItemActivity(int clickedIndex,ArrayList<WebItem> itemArray,String title){
		Intent intent=new Intent(this,FuncionItemsActivity.class);
		intent.putParcelableArrayListExtra("menu",itemArray);
		intent.putExtra("clickedIndex",clickedIndex);
		intent.putExtra("title",title);
		this.startActivity(intent);
	}
	
	/**
	 * When logged in, this does not update the fields itself: it only sends the request. The
	 * fields are filled later by the handler through showUserInfo(usercenter), whatever view was
	 * passed here.
	 */
	public void showUser(View v) {
		if(!((MyApplication)getApplication()).isLogin()){
			clearUserInfo(v);
		}else{
			getUserInfoEntity=new GetUserInfoEntity(this);
			getUserInfoEntity.createParams();
			NetUtils.getInstence().sendGetByPool(GETUSERINFOREQUESTCODE, getUserInfoEntity, callBack, false);
		}
	}
	/**
	 * Login-gated entry: logged-in users get the target screen, and others are sent to the login
	 * screen while this activity finishes. The showMenu, showOrdersList, showBanksList,
	 * showCertification, showCheck and showChangePassword handlers follow the same pattern.
	 */
	public void showCheckList(View v) {
		if (((MyApplication)getApplication()).isLogin()) {
			this.startActivity(new Intent(this,CheckListActivity.class));
		}else{
			this.startActivityAndFinishMySelf(new Intent(this,LoginActivity.class));
		}
	}
	/**
	 * Builds a list of web entries (ids counting from 1, parent -1) and opens them in
	 * FuncionItemsActivity under one title.
	 */
	public void showMenu1(View v) {
		if (((MyApplication)getApplication()).isLogin()) {
			ArrayList<WebItem> itemArray=new ArrayList<WebItem>();
			itemArray.add(createItem(1, -1, R.drawable.meituan, "美团", "http://i.meituan.com/"));
			itemArray.add(createItem(2, -1, R.drawable.lashou, "拉手", "http://wap.lashou.com/"));
			itemArray.add(createItem(3, -1, R.drawable.nuomi, "糯米", "http://m.nuomi.com/"));
			startWebItemActivity(-1, itemArray, "吃喝玩乐");
		}else{
			this.startActivityAndFinishMySelf(new Intent(this,LoginActivity.class));
		}
	}
	public void showMenu2(View v) {
		if (((MyApplication)getApplication()).isLogin()) {
			ArrayList<WebItem> itemArray=new ArrayList<WebItem>();
			itemArray.add(createItem(1, -1, R.drawable.xiecheng, "携程", "http://wap.ctrip.com"));
			itemArray.add(createItem(2, -1, R.drawable.qunar, "去哪", "http://phone.qunar.com/"));
			startWebItemActivity(-1, itemArray, "商旅出行");
		}else{
			this.startActivityAndFinishMySelf(new Intent(this,LoginActivity.class));
		}
	}
	public void showMenu3(View v) {
		if (((MyApplication)getApplication()).isLogin()) {
			goWeb("http://m.duobao89.com");
		}else{
			this.startActivityAndFinishMySelf(new Intent(this,LoginActivity.class));
		}
	}
	public void showMenu4(View v) {
		if (((MyApplication)getApplication()).isLogin()) {
			goWeb("https://auth.alipay.com/");
		}else{
			this.startActivityAndFinishMySelf(new Intent(this,LoginActivity.class));
		}
	}
	public void showMenu5(View v) {
		if (((MyApplication)getApplication()).isLogin()) {
			startActivityForResult(new Intent(this,PayActivity.class), payActivityRequestCode);
		}else{
			this.startActivityAndFinishMySelf(new Intent(this,LoginActivity.class));
		}
	}
	public void showMenu6(View v) {
		if (((MyApplication)getApplication()).isLogin()) {
			ArrayList<WebItem> itemArray=new ArrayList<WebItem>();
			itemArray.add(createItem(1, -1, R.drawable.xinyongka, "信用卡申请", "http://m.cardbaobao.com/"));
			itemArray.add(createItem(2, -1, R.drawable.huankuan, "信用卡还款", "http://bill.alipay.com/"));
			startWebItemActivity(-1, itemArray, "信用卡");
		}else{
			this.startActivityAndFinishMySelf(new Intent(this,LoginActivity.class));
		}
	}
	public void showMenu7(View v) {
		if (((MyApplication)getApplication()).isLogin()) {
			goWeb("https://auth.alipay.com/");
		}else{
			this.startActivityAndFinishMySelf(new Intent(this,LoginActivity.class));
		}
	}
	/**
	 * Only shows a toast, with no login check.
	 */
	public void showMenu8(View v) {
		showToast("敬请期待");
	}
	/**
	 * Opens a single page in WebActivity, passing the address in the "url" extra.
	 */
	private void goWeb(String url){
		Intent intent = new Intent(this, WebActivity.class);
		intent.putExtra("url",url);
		this.startActivity(intent);
	}
	public void showOrdersList(View v) {
		if (((MyApplication)getApplication()).isLogin()) {
			this.startActivity(new Intent(this, OrdersActivity.class));
		} else {
			this.startActivityAndFinishMySelf(new Intent(this,
					LoginActivity.class));
		}
	}

	public void showBanksList(View v) {
		if (((MyApplication)getApplication()).isLogin()) {
			this.startActivity(new Intent(this, BanksListActivity.class));
		} else {
			this.startActivityAndFinishMySelf(new Intent(this,
					LoginActivity.class));
		}
	}

	public void showCertification(View v) {
		if (((MyApplication)getApplication()).isLogin()) {
			this.startActivity(new Intent(this, CertificationCardUpLoadActivity.class));
		} else {
			this.startActivityAndFinishMySelf(new Intent(this,
					LoginActivity.class));
		}
	}
	/**
	 * A logged-out user is sent to login; otherwise a dialog asks for confirmation first. The yes
	 * label sits on the negative button and runs signOut, and the no label sits on the positive
	 * button and only dismisses.
	 */
	public void logout(View v) {
		if (!((MyApplication)getApplication()).isLogin()) {
			this.startActivityAndFinishMySelf(new Intent(this,
					LoginActivity.class));
		}else{
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
			builder.setTitle(R.string.if_logout);
			builder.setNegativeButton(R.string.yes, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					signOut(SIGNOUT_CODE);
				}
			});
			builder.setPositiveButton(R.string.no, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			AlertDialog dialog=builder.create();
			dialog.show();
		}
	}

	public void showChangePassword(View v) {
		if (((MyApplication)getApplication()).isLogin()) {
			this.startActivityForResult(new Intent(this,ChangePasswordActivity.class),CHANGEPASSWORD_ACTIVITY_CODE);
		} else {
			this.startActivityAndFinishMySelf(new Intent(this,
					LoginActivity.class));
		}
	}
	/**
	 * Only the change-password request is handled here: result code 1 replaces this screen with
	 * login. Every request code is still passed on to the superclass.
	 */
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data) {
		switch(requestCode){
		case CHANGEPASSWORD_ACTIVITY_CODE:
			if (resultCode==1) {
				this.startActivityAndFinishMySelf(new Intent(this,LoginActivity.class));
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * Builds the share link from the application host. It keeps everything before the first slash
	 * found at or after index 7, so the search starts past a seven-character prefix such as the
	 * http scheme with its two slashes, then appends /fenxiang. The host must contain such a
	 * slash; otherwise indexOf returns -1 and subSequence throws.
	 */
	public void share(View v) {
		File pic=new File(((MyApplication)getApplication()).getImageCacheDir()+File.separator+"share.png");
		String host=this.application.getHost();
		int res=host.indexOf("/",7);
		String result=host.subSequence(0,res).toString();
		String title="空支付无卡头手机POS机:";
		String url=result+"/fenxiang";
        // The SDK is initialized on every share call, right before the share panel is built.
        ShareSDK.initSDK(this); 
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize(); 
        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setText(url);
        oks.setImagePath(pic.getAbsolutePath());
        oks.setUrl(url);
        oks.setComment(url);
        oks.setSite(this.getString(R.string.app_name));
        oks.setSiteUrl(url);
        oks.show(this);
	}
	/**
	 * Sends a news request for the frequent questions (type "8"); the handler shows the reply
	 * like getNews.
	 */
	public void getQuestion(View v) {
		getNewsEntity=new GetNewsEntity(this);
		getNewsEntity.setNewsTypeParam("8");
		getNewsEntity.createParams();
		showNetWaitingDialog();
		NetUtils.getInstence().sendGetByPool(GETQUESTION_CODE, getNewsEntity, callBack, false);
	}
	public void update(View v) {
		upData();
	}
	/**
	 * Sends the update check. The reply goes through the callback to the handler, which calls
	 * CommonHelper.showUpDate.
	 */
	private void upData(){
		showNetWaitingDialog();
		checkEntity=new Check4UpdateEntity(this);
		checkEntity.createParams();
		NetUtils.getInstence().sendGetByPool(UPDATE_CODE, checkEntity, callBack, false);
	}
	/**
	 * Not login-gated, unlike the showMenu handlers. Item ids here start at 10, and entertainment,
	 * huafeidianka and creditCard use the 20s, 30s and 50s.
	 */
	public void lvyou(View v) {
		ArrayList<WebItem> itemArray=new ArrayList<WebItem>();
		itemArray.add(createItem(10, -1, R.drawable.menpiao, "门票", "http://m.tuniu.com/"));
		itemArray.add(createItem(11, -1, R.drawable.jipiao, "机票", "http://m.tuniu.com/"));
		itemArray.add(createItem(12, -1, R.drawable.huochepiao, "火车票", "http://m.tuniu.com/"));
		itemArray.add(createItem(13, -1, R.drawable.jiudian, "酒店", "http://m.tuniu.com/"));
		itemArray.add(createItem(15, -1, R.drawable.qianzheng, "签证", "http://m.tuniu.com/"));
		startWebItemActivity(-1, itemArray, "旅游");
	}
	public void entertainment(View v) {
		ArrayList<WebItem> itemArray=new ArrayList<WebItem>();
		itemArray.add(createItem(20, -1, R.drawable.meituan, "美团", "http://i.meituan.com/"));
		itemArray.add(createItem(21, -1, R.drawable.lashou, "拉手", "http://m.lashou.com/"));
		itemArray.add(createItem(22, -1, R.drawable.nuomi, "糯米", "http://m.nuomi.com/"));
		startWebItemActivity(-1, itemArray, "吃喝玩乐");
	}
	public void huafeidianka(View v) {
		ArrayList<WebItem> itemArray=new ArrayList<WebItem>();
		itemArray.add(createItem(30, -1, R.drawable.quchongzhi, "去充值", "http://mobile.alipay.com/index.htm"));
		startWebItemActivity(-1, itemArray, "话费点卡");
	}
	public void creditCard(View v) {
		ArrayList<WebItem> itemArray=new ArrayList<WebItem>();
		itemArray.add(createItem(50, -1, R.drawable.xinyongka, "信用卡申请", "http://m.cardbaobao.com/"));
		itemArray.add(createItem(51, -1, R.drawable.huankuan, "信用卡还款", "http://bill.alipay.com/"));
		startWebItemActivity(-1, itemArray, "信用卡");
	}

	/**
	 * Sends a news request with type parameter "7". The handler shows the reply as a dialog with
	 * the news title and its HTML content in a WebView.
	 */
	public void getNews(View v) {
		getNewsEntity=new GetNewsEntity(this);
		getNewsEntity.setNewsTypeParam("7");
		getNewsEntity.createParams();
		showNetWaitingDialog();
		NetUtils.getInstence().sendGetByPool(GET_NEWS_CODE, getNewsEntity, callBack, false);
	}


	public void licai(View v) {
		showToast("待开发");
	}
	public void temp(View v) {
		showToast("待添加");
	}
	/**
	 * Back on any page other than functions returns to functions. On the functions page, two
	 * presses within 2000 ms sign out with EXIT: a press at 10000 ms shows the exit toast and
	 * stores 10000, and a press at 11500 ms gives 1500, which is not over 2000, so signOut runs.
	 * Back is consumed; other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) { 
			case KeyEvent.KEYCODE_BACK:
				if (viewPager.getCurrentItem()!=1) {
					viewPager.setCurrentItem(1);
				}else{
					long now=System.currentTimeMillis();
					if (now-backClicked>2000) {
						this.showToast(R.string.exit);
						backClicked=now;
					}else{
						signOut(EXIT);
					}
				}
				break;
			default:
				return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	public void showShareImage(View view) {
		showShareImagePop();
	}
	/**
	 * Shows the share_image layout in a dialog that any touch on its root closes; returning false
	 * leaves the touch event unconsumed.
	 */
	private void showShareImagePop(){
		LayoutInflater layoutInflater= (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View popView=layoutInflater.inflate(R.layout.share_image, null);

		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setView(popView);
		final AlertDialog alert = builder.create();
		popView.findViewById(R.id.share_root).setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				alert.dismiss();
				
				return false;
			}
		});
		alert.show();
	}
	public void showCheck(View v) {
		if (((MyApplication)getApplication()).isLogin()) {
			this.startActivityForResult(new Intent(this,CheckActivity.class),checkActivityRequestCode);
		}else{
			this.startActivityAndFinishMySelf(new Intent(this,LoginActivity.class));
		}
	}
	/**
	 * Request codes for startActivityForResult; onActivityResult reacts only to
	 * CHANGEPASSWORD_ACTIVITY_CODE.
	 */
	private int payActivityRequestCode = 1;
	private int checkActivityRequestCode = 2;
	/**
	 * Every branch closes the waiting dialog first. On HTTP 200 the reply is parsed into the
	 * entity for that code, and the code is posted to the handler, which builds the UI. Any other
	 * status only shows the check_net toast. Sign-out and exit are completed here directly by
	 * clearing login, then opening the login screen or finishing.
	 */
	class MainActivityCallBack implements HttpSendGetCallBack{

		@Override
		public void onResult(int requestCode, int resultCode, String result) {
			switch(requestCode){
				case GETUSERINFOREQUESTCODE:
					closeNetWaitingDialog();
					if (resultCode==200) {
						getUserInfoEntity.setCallBackParams(result);
						handler.sendEmptyMessage(GETUSERINFOREQUESTCODE);
					}else{
						showToast(R.string.check_net);
					}
					break;
				case UPDATE_CODE:
					closeNetWaitingDialog();
					if (resultCode==200) {
						checkEntity.setCallBackParams(result);
						handler.sendEmptyMessage(requestCode);
					}else{
						showToast(R.string.check_net);
					}
					break;
				case GETQUESTION_CODE:
					closeNetWaitingDialog();
					if (resultCode==200) {
						// Parses into getNewsEntity, the same entity that GET_NEWS_CODE uses.
						getNewsEntity.setCallBackParams(result);
						handler.sendEmptyMessage(requestCode);
					}else{
						showToast(R.string.check_net);
					}
					break;
				case SIGNOUT_CODE:
					closeNetWaitingDialog();
					if (resultCode==200) {
						((MyApplication)getApplication()).setLogin(false);
						startActivityAndFinishMySelf(new Intent(MainActivity.this,LoginActivity.class));
					}else{
						showToast(R.string.check_net);
					}
					break;
				case GET_NEWS_CODE:
					closeNetWaitingDialog();
					if (resultCode==200) {
						getNewsEntity.setCallBackParams(result);
						handler.sendEmptyMessage(requestCode);
					}else{
						showToast(R.string.check_net);
					}
					break;
				case EXIT:
					closeNetWaitingDialog();
					if (resultCode==200) {
						((MyApplication)getApplication()).setLogin(false);
					}else{
						showToast(R.string.check_net);
					}
					finish();
					break;

			}
		}
		
	}
	
	/**
	 * Created in init on the UI thread, so with the no-argument constructor it runs messages on
	 * that thread's Looper, where views and dialogs can be built. Message.what carries the request
	 * code posted by the callback.
	 */
	@SuppressLint("HandlerLeak")
	class MainActivityHanlder extends Handler{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GETUSERINFOREQUESTCODE:
				showUserInfo(usercenter);
				break;
			case UPDATE_CODE:
				CommonHelper.showUpDate(MainActivity.this, checkEntity);
				break;
			case GETQUESTION_CODE:
				AlertDialog.Builder b=new AlertDialog.Builder(MainActivity.this);
				b.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				b.setTitle(getNewsEntity.getNewsTitleValue());
				WebView view=new WebView(MainActivity.this);
				// The content is HTML, loaded as UTF-8 text as it stands (not as a URL-encoded data URL).
				view.loadDataWithBaseURL(null, getNewsEntity.getNewsContentValue(), "text/html", "UTF-8", null);
				b.setView(view);
				b.show();
				break;
			case GET_NEWS_CODE:
				AlertDialog.Builder builder=new AlertDialog.Builder(MainActivity.this);
				builder.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.setTitle(getNewsEntity.getNewsTitleValue());
				WebView view1=new WebView(MainActivity.this);
				view1.loadDataWithBaseURL(null, getNewsEntity.getNewsContentValue(), "text/html", "UTF-8", null);
				builder.setView(view1);
				builder.show();
				break;

			default:
				break;
			}
		}
		
	}
	/**
	 * Maps each bottom-bar icon id to its page index; views with any other id are ignored.
	 */
	class MainActivityOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			if (view.getId()==R.id.functions) {
				viewPager.setCurrentItem(1);
			}else if(view.getId()==R.id.usercenter){
				viewPager.setCurrentItem(2);
			}else if(view.getId()==R.id.settings){
				viewPager.setCurrentItem(0);
			}
		}
		
	}
	public void callHotLine(View view){
		// ACTION_DIAL only opens the dialer with the hotline number filled in; the user still
		// places the call.
		Intent intent=new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+this.getResources().getString(R.string.service_hotline)));
		startActivity(intent);
	}
	public void showLogin(View view){
		if (!((MyApplication)getApplication()).isLogin()) {
			this.startActivityAndFinishMySelf(new Intent(this,LoginActivity.class));
		}
	}

	/**
	 * Builds the dialog in code: a scroll view holding the launcher icon above the text that
	 * CommonHelper.readText returns for aboutus. A failing read propagates as the declared
	 * Exception, and no dialog is shown.
	 */
	@SuppressLint("ResourceAsColor")
	public void aboutus(View v) throws Exception {
		AlertDialog dialog=new AlertDialog.Builder(this).create();
		dialog.setTitle(R.string.aboutus);
		//ScrollView滚动
		ScrollView scroll = new ScrollView(this);
		scroll.setBackgroundResource(android.R.color.white);
		LinearLayout rootLayout = new LinearLayout(this);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		TextView textView = new TextView(this);
		textView.setText(CommonHelper.readText(this, "aboutus"));
		ImageView image = new ImageView(this);
		image.setImageResource(R.drawable.ic_launcher);
		rootLayout.addView(image);
		rootLayout.addView(textView);
		scroll.addView(rootLayout);
		dialog.setView(scroll);
		dialog.show();
	}
	/**
	 * If reading help.txt fails, the stack trace is printed and the dialog still shows with only
	 * its title; member and agreement below work the same way.
	 */
	public void help(View v){
		AlertDialog dialog=new AlertDialog.Builder(this).create();
		dialog.setTitle("使用帮助");
		try {
			dialog.setMessage(CommonHelper.readText(this,"help.txt"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		dialog.show();
	}
	public void member(View v){
		AlertDialog dialog=new AlertDialog.Builder(this).create();
		dialog.setTitle("会员须知");
		try {
			dialog.setMessage(CommonHelper.readText(this,"member.txt"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		dialog.show();
	}
	public void agreement(View v){
		AlertDialog dialog=new AlertDialog.Builder(this).create();
		dialog.setTitle("用户协议");
		try {
			dialog.setMessage(CommonHelper.readText(this,"agreement.txt"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		dialog.show();
	}
	
}
