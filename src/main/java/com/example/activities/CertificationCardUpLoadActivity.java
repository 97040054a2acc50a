/*
 * Collects up to three identity photos (front, back, life photo) from the camera or the gallery,
 * previews the one chosen in the radio group, and uploads them. Tapping the preview opens a popup
 * that starts the camera or gallery, and onActivityResult stores the returned path in frontStr,
 * backStr or lifeStr and redraws the preview. Those three path fields are the state shared by the
 * result handler, the radio listener and the upload. The upload button validates the paths and
 * sends them through NetUtils; the callback closes the progress dialog, and on success deletes the
 * cached camera files and finishes.
 */
package com.example.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.application.MyApplication;
import com.example.entity.UpLoadCertificateEntity;
import com.example.helper.FileHelper;
import com.example.helper.ImageHelper;
import com.example.kongzhifu.R;
import com.example.net.HttpSendGetCallBack;
import com.example.net.NetUtils;

import java.io.File;

public class CertificationCardUpLoadActivity extends CommonActivity {
	private View rootView;
	private RadioGroup radioGroup;
	private ImageView previewImage;
	private TextView previewText;
	private Button uploadBtn;
	private CertificationCardUpLoadActivityOnClickedListener listener;
	private CertificationCardUpLoadActivityCallBack callBack;
	private ProgressDialog uploadingDialog;
	/**
	 * Each path is null until a photo for that side is taken or picked, and is only set by
	 * onActivityResult.
	 */
	private String frontStr;
	private String backStr;
	private String lifeStr;
	/**
	 * Code 0 tags the upload request in the callback. Codes 1 to 3 (camera) and 4 to 6 (album) are
	 * both the activity request codes and the page values that callCamera and callAlbums switch
	 * on.
	 */
	private final int UPLOADCARD_CODE = 0x0;
	private final int CAMERA_FRONT_REQUEST_CODE = 0x1;
	private final int CAMERA_BACK_REQUEST_CODE = 0x2;
	private final int CAMERA_LIFE_REQUEST_CODE = 0x3;
	private final int ALBUMS_FRONT_REQUEST_CODE = 0x4;
	private final int ALBUMS_BACK_REQUEST_CODE = 0x5;
	private final int ALBUMS_LIFE_REQUEST_CODE = 0x6;
	/**
	 * The decoded preview currently shown; setImage recycles it before decoding the next one, so
	 * only one preview bitmap is held.
	 */
	private Bitmap bitmap;
	/**
	 * Kept in a field so onKeyDown can dismiss the popup on the back key.
	 */
	private PopupWindow pop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_certificates);
		// init looks views up with findViewById, so the content view must already be set.
		init();
		super.onCreate(savedInstanceState);
		setActionBar(getString(R.string.idcard));
	}

	private void init() {
		callBack = new CertificationCardUpLoadActivityCallBack();
		listener = new CertificationCardUpLoadActivityOnClickedListener();
		radioGroup = (RadioGroup) findViewById(R.id.idcard_group);
		previewImage = (ImageView) findViewById(R.id.idcard_preview);
		previewText = (TextView) findViewById(R.id.preview);
		uploadBtn = (Button) findViewById(R.id.certificate_upload);
		rootView = findViewById(R.id.rootview);
		uploadBtn.setOnClickListener(listener);
		previewImage.setOnClickListener(listener);
		previewText.setOnClickListener(listener);
		initProgressDialog();
		// Deletes the three fixed camera files at startup so no capture from an earlier visit is
		// left at the paths that onActivityResult reads.
		clearImageCache();
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Redraws the preview from the stored path of the newly checked side; setImage
				// shows the upload placeholder whenever decoding returns null.
				switch (getCurrentImage()) {
				case 0:
					setImage(frontStr);
					break;
				case 1:
					setImage(backStr);
					break;
				case 2:
					setImage(lifeStr);
					break;

				default:
					break;
				}
			}
		});

	}

	private void showPictures() {
		// Builds a page with three headings (front, back, life photo), each followed by a
		// full-width image. The image sources are server URLs from getUrl, so WebActivity shows
		// what the server holds, not the local files.
		String postData = "<!DOCTYPE html>"
				+ "<html xmlns='http://www.w3.org/1999/xhtml' style='height: 100%;'>"
				+ "<head>" + "<title></title>"
				+ "<meta charset='utf-8' />" + "<style type='text/css'>" + "h1{"
				+ "text-align: center;" + "}" + "img{" + "width: 100%;" + "}"
				+ "</style>" + "</head>" + "<body>" + "<h1>正面</h1>"
				+ "<img src='" + getUrl("idcard_front") + "' />" + "<h1>背面</h1>"
				+ "<img src='" + getUrl("idcard_back") + "' />" + "<h1>生活照</h1>"
				+ "<img src='" + getUrl("idcard_manalonewithhimself") + "' />"
				+ "</body>" + "</html>";
		Intent i = new Intent(this, WebActivity.class);
		i.putExtra("html", postData);
		startActivity(i);
	}

	/**
	 * Always asks for a logged-in URL; moreQuery is appended last, e.g.
	 * "&type=GetCertifications&detailtype=idcard_front".
	 */
	private String getUrl(String moreQuery) {
		return getUri("&type=GetCertifications&detailtype="
				+ moreQuery, true);
	}

	private String getUri(String moreQuery, boolean needLogin) {
		// Math.random gives each call a different random parameter, so two URLs built for the same
		// query still differ.
		return getUrlWithTag(moreQuery, needLogin, Math.random());
	}

	/**
	 * The host string is placed directly before "username=" with no separator, so any separator
	 * must already be part of R.string.host.
	 */
	public String getUrlWithTag(String moreQuery, boolean needLogin, Object tag) {
		String account = application.getUsername();
		String password = application.getPassword();
		return String
				.format("%susername=%s&password=%s&key=%s&random=%s%s",
						getString(R.string.host), account, password,
						getResources().getString(R.string.login_key), tag,
						moreQuery);
	}

	private void uploadCard() {
		// Only the front and back are checked, so lifeStr may still be null when it is passed to
		// the entity.
		if (validInformation()) {
			UpLoadCertificateEntity uploadCertificateEntity = new UpLoadCertificateEntity(
					this);
			uploadCertificateEntity.setFrontParam(frontStr);
			uploadCertificateEntity.setBackParam(backStr);
			uploadCertificateEntity.setLifeParam(lifeStr);
			// createParams runs after every setter. The dialog is shown before the pooled send, so
			// it is visible before the callback can dismiss it.
			uploadCertificateEntity.setProgressDialog(uploadingDialog);
			uploadCertificateEntity.createParams();
			uploadingDialog.show();
			NetUtils.getInstence().sendUpLoadPostByPool(UPLOADCARD_CODE,
					uploadCertificateEntity, callBack);
		}
	}

	private void clearImageCache() {
		// Each path is external storage / package name / file name from MyApplication, the same
		// paths the camera branches of onActivityResult read back.
		FileHelper.deleteFile(Environment.getExternalStorageDirectory()
				+ File.separator + getPackageName() + File.separator
				+ ((MyApplication) getApplication()).getIdCardFront());
		FileHelper.deleteFile(Environment.getExternalStorageDirectory()
				+ File.separator + getPackageName() + File.separator
				+ ((MyApplication) getApplication()).getIdCardBack());
		FileHelper.deleteFile(Environment.getExternalStorageDirectory()
				+ File.separator + getPackageName() + File.separator
				+ ((MyApplication) getApplication()).getIdCardLife());
	}

	private void initProgressDialog() {
		uploadingDialog = new ProgressDialog(this);
		// Horizontal style with a maximum of 100, and not cancelable, so the user cannot close it;
		// only the callback dismisses it.
		uploadingDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		uploadingDialog.setMessage("正在上传，请稍候……");
		uploadingDialog.setCancelable(false);
		uploadingDialog.setMax(100);
	}

	private void callCamera(int page) {
		String fileName = null;
		int requestCode = -1;
		// Page values outside 1 to 3 leave fileName null and requestCode at -1.
		switch (page) { // 根据传入参数（身份证的哪一面）确定文件名和请求码
		case 1:
			fileName = ((MyApplication) getApplication()).getIdCardFront();
			requestCode = CAMERA_FRONT_REQUEST_CODE;
			break;
		case 2:
			fileName = ((MyApplication) getApplication()).getIdCardBack();
			requestCode = CAMERA_BACK_REQUEST_CODE;
			break;
		case 3:
			fileName = ((MyApplication) getApplication()).getIdCardLife();
			requestCode = CAMERA_LIFE_REQUEST_CODE;
			break;

		default:
			break;
		}
		String dirstr = ((MyApplication) getApplication()).getImageCacheDir();
		File dir = new File(dirstr);
		// Creates the cache directory if it is missing, so the camera app has somewhere to write
		// its output file.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, fileName);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT tells the camera app to write the full image to this file. The result
		// intent then carries no image, which is why onActivityResult rebuilds the path itself.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
		startActivityForResult(intent, requestCode);
	}

	private void callAlbums(int page) {
		int requestCode = -1;
		switch (page) {
		case 4:
			requestCode = ALBUMS_FRONT_REQUEST_CODE;
			break;
		case 5:
			requestCode = ALBUMS_BACK_REQUEST_CODE;
			break;
		case 6:
			requestCode = ALBUMS_LIFE_REQUEST_CODE;
			break;
		default:
			break;
		}
		// Opens a picker over external images; the chosen content URI is turned into a file path
		// in onActivityResult.
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Checks the front, then the back, and shows a toast only for the first side that is missing.
	 * A null path and a path to a file that does not exist both count as missing.
	 */
	private boolean validInformation() {
		boolean valid = false;
		if (frontStr == null) {
			showToast(R.string.idcard_front_unexist);
		} else {
			File file = new File(frontStr);
			if (!file.exists()) {
				showToast(R.string.idcard_front_unexist);
			} else if (backStr == null) {
				showToast(R.string.idcard_back_unexist);
			} else {
				file = new File(backStr);
				if (!file.exists()) {
					showToast(R.string.idcard_back_unexist);
				} else {
					valid = true;
				}
			}
		}
		return valid;
	}

	private void showImagePopWindow(final int page) {
		// The popup fills the screen and is not focusable, so the back key reaches this activity's
		// onKeyDown, which dismisses it.
		pop = new PopupWindow(LayoutInflater.from(this).inflate(
				R.layout.imageselected_pop_layout, null));
		pop.setHeight(LayoutParams.MATCH_PARENT);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setTouchable(true);
		pop.setOutsideTouchable(true);
		pop.setFocusable(false);

		Button selectFromCemera = (Button) pop.getContentView().findViewById(
				R.id.select_from_cemera);
		Button selectFromAlbum = (Button) pop.getContentView().findViewById(
				R.id.select_from_album);
		selectFromCemera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Maps page 0 to 2 from getCurrentImage onto codes 1 to 3, which are the page
				// values callCamera switches on. The album button below maps the same pages onto 4
				// to 6.
				if (page == 0) {
					callCamera(CAMERA_FRONT_REQUEST_CODE);
				} else if (page == 1) {
					callCamera(CAMERA_BACK_REQUEST_CODE);
				} else if (page == 2) {
					callCamera(CAMERA_LIFE_REQUEST_CODE);
				}
				pop.dismiss();
			}
		});

		selectFromAlbum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (page == 0) {
					callAlbums(ALBUMS_FRONT_REQUEST_CODE);
				} else if (page == 1) {
					callAlbums(ALBUMS_BACK_REQUEST_CODE);
				} else if (page == 2) {
					callAlbums(ALBUMS_LIFE_REQUEST_CODE);
				}
				pop.dismiss();
			}
		});
		pop.showAtLocation(rootView, Gravity.CENTER, 0, 0);
	}

	/**
	 * A content URI is queried for the DATA column of its first row; a file URI returns its path.
	 * Any other scheme, an empty cursor or a failed query returns null.
	 */
	private String getFilePathFromAlbumsUrl(Uri uri) {
		String imgPath = null;
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			String[] projection = { MediaStore.Images.Media.DATA };

			Cursor cursor = null;
			try {
				cursor = getContentResolver().query(uri, projection,
						null, null, null);
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				if (cursor.moveToFirst()) {
					imgPath = cursor.getString(column_index);

				}
			} catch (Exception e) {
				// Eat it
			} finally {
				if (cursor != null) cursor.close();
			}
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			imgPath = uri.getPath();
		}
		return imgPath;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case CAMERA_FRONT_REQUEST_CODE:
			// Only an OK result updates the path. A cancelled capture leaves the stored path and
			// the preview unchanged.
			if (resultCode != RESULT_OK) break;
			frontStr = Environment.getExternalStorageDirectory() + File.separator + getPackageName() + File.separator
			+ ((MyApplication) getApplication()).getIdCardFront();
			setImage(frontStr);
			break;
		case CAMERA_BACK_REQUEST_CODE:
			if (resultCode != RESULT_OK) break;
			backStr = Environment.getExternalStorageDirectory() + File.separator + getPackageName() + File.separator
			+ ((MyApplication) getApplication()).getIdCardBack();
			setImage(backStr);
			break;
		case CAMERA_LIFE_REQUEST_CODE:
			if (resultCode != RESULT_OK) break;
			lifeStr = Environment.getExternalStorageDirectory() + File.separator + getPackageName() + File.separator
			+ ((MyApplication) getApplication()).getIdCardLife();
			setImage(lifeStr);
			break;
		case ALBUMS_FRONT_REQUEST_CODE:
			// If nothing was returned or the path cannot be resolved, the previous path is kept
			// and shown again. A cancelled pick therefore redisplays the earlier photo, or the
			// placeholder if there was none.
			String frontPath = data != null && data.getData() != null ? getFilePathFromAlbumsUrl(data.getData()) : null;
			if (frontPath != null) {
				frontStr = frontPath;
			}
			setImage(frontStr);
			break;
		case ALBUMS_BACK_REQUEST_CODE:
			String backPath = data != null && data.getData() != null ? getFilePathFromAlbumsUrl(data.getData()) : null;
			if (backPath != null) {
				backStr = backPath;
			}
			setImage(backStr);
			break;
		case ALBUMS_LIFE_REQUEST_CODE:
			String lifePath = data != null && data.getData() != null ? getFilePathFromAlbumsUrl(data.getData()) : null;
			if (lifePath != null) {
				lifeStr = lifePath;
			}
			setImage(lifeStr);
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed only to close a visible popup; otherwise the default handling
		// decides.
		boolean handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (pop != null && pop.isShowing()) {
				pop.dismiss();
				handled = true;
				break;
			}
			// no popup shown: fall through to the default handling

		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}

	private void setImage(String file) {
		if (bitmap != null) {
			bitmap.recycle();
		}
		// Decodes through ImageHelper. A null result, for example on a missing file, falls back to
		// the upload drawable.
		bitmap = ImageHelper.compressImageFromFile(file);
		if (bitmap != null) {
			previewImage.setImageBitmap(bitmap);
		} else {
			previewImage.setImageResource(R.drawable.upload);
		}
	}

	private int getCurrentImage() {
		// With no checked button, or an unknown id, this returns 0, so the front side is the
		// default.
		int checkInt = 0;
		switch (radioGroup.getCheckedRadioButtonId()) {
		case R.id.idcard_front:
			checkInt = 0;
			break;
		case R.id.idcard_back:
			checkInt = 1;
			break;
		case R.id.idcard_life:
			checkInt = 2;
			break;
		}
		return checkInt;
	}

	private class CertificationCardUpLoadActivityCallBack implements
			HttpSendGetCallBack {

		@Override
		public void onResult(int requestCode, int httpResult, String result) {
			switch (requestCode) {
			case UPLOADCARD_CODE:
				uploadingDialog.dismiss();
				// Success needs HTTP 200 and a body other than exactly "false"; any other body,
				// including an empty one, counts as success. Only then are the cached camera files
				// deleted and the screen closed.
				if (httpResult == 200) {
					if (!"false".equals(result)) {
						clearImageCache();
						showToast(R.string.add_suc);
						finish();
					} else {
						showToast(R.string.add_fail);
					}
				} else {
					showToast(R.string.check_net);
				}
				break;
			default:
				break;
			}
		}

	}

	private class CertificationCardUpLoadActivityOnClickedListener implements
			View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Routes the three clickable views: the preview opens the source popup for the checked
			// side, the upload button sends, and the preview text opens the server-side gallery.
			switch (v.getId()) {
			case R.id.idcard_preview:
				showImagePopWindow(getCurrentImage());
				break;
			case R.id.certificate_upload:
				uploadCard();
				break;
			case R.id.preview:
				showPictures();
				break;
			default:
				break;
			}
		}

	}
}
