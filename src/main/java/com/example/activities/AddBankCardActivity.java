/*
 * Collects a bank card's details, front and back card images and a payment channel, then uploads
 * them as one request. Tapping the front or back label opens a popup offering camera or gallery.
 * The chosen source returns through onActivityResult, which stores a local file path in frontUrl
 * or backUrl. Tapping the channel label fetches the channel list; the callback parses it into
 * getInterfaceEntity and posts to the handler, which shows a radio dialog whose confirm button
 * sets selectedInterface. Upload first checks every text field and the channel, then sends the
 * entity while the progress dialog stays up until the callback dismisses it.
 */
package com.example.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.application.MyApplication;
import com.example.entity.GetInterfaces4BankcardsEntity;
import com.example.entity.GetInterfaces4BankcardsEntity.InterfaceEntity;
import com.example.entity.UploadBankCardEntity;
import com.example.helper.FileHelper;
import com.example.kongzhifu.R;
import com.example.net.HttpSendGetCallBack;
import com.example.net.NetUtils;

import java.io.File;
import java.util.ArrayList;

public class AddBankCardActivity extends CommonActivity
{
    /**
     * Every one of these fields must be non-empty before upload; the order they are added to the
     * list in validInformation decides which one gets the error first.
     */
    private EditText                                          bankName, bankAddress, bankAddress2, bankProvince,
                bankCity, userName, bankNum;

    private TextView                                          frontCard, backCard, bindInterface;

    private Button                                            uploadBtn;

    private AddBankCardActivityCallBack                       callBack;

    private AddBankCardOnClickListener                        listener;

    private AddBankCardActivityHandler                        handler;

    private PopupWindow                                       pop;

    private LinearLayout                                      rootView;

    /**
     * Local file paths of the chosen images, null until an image result arrives. They go to the
     * upload entity as they stand, and nothing in this class checks them before sending.
     */
    private String                                            frontUrl, backUrl;

    private AlertDialog                                       selectInterfaceDialog;

    /**
     * Codes 1 to 4 route onActivityResult, and codes 5 and 6 route the network callback, so all
     * six values must stay distinct.
     */
    private final int                                         CAMERA_FRONT_REQUEST_CODE     = 0x01;

    private final int                                         CAMERA_BACK_REQUEST_CODE      = 0x02;

    private final int                                         ALBUMS_FRONT_REQUEST_CODE     = 0x03;

    private final int                                         ALBUMS_BACK_REQUEST_CODE      = 0x04;

    private final int                                         UPLOAD_BANK_CARD_CODE         = 0x05;

    /**
     * Also used as the Message.what value that the handler switches on.
     */
    private final int                                         GETUSERCHANNELENTITYCODE      = 0x06;

    private ProgressDialog                                    uploadingDialog;

    /**
     * Holds the latest channel request and, after the callback, its parsed channel list. It is
     * replaced on each tap of the channel label.
     */
    private GetInterfaces4BankcardsEntity        getInterfaceEntity;

    /**
     * Stays null until a channel is confirmed in the dialog; validInformation refuses to upload
     * while it is null.
     */
    private InterfaceEntity selectedInterface = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The content view is set first so that the lookups in init resolve against this layout.
        setContentView(R.layout.activity_addbanklayout);
        super.onCreate(savedInstanceState);
        init();
        setActionBar(getString(R.string.add_bank));
    }

    private void init()
    {
        callBack = new AddBankCardActivityCallBack();
        listener = new AddBankCardOnClickListener();
        handler = new AddBankCardActivityHandler();
        rootView = (LinearLayout) findViewById(R.id.rootview);
        bankName = (EditText) findViewById(R.id.bankname);
        bankAddress = (EditText) findViewById(R.id.bankaddress);
        bankAddress2 = (EditText) findViewById(R.id.bankaddress2);
        bankProvince = (EditText) findViewById(R.id.province);
        bankCity = (EditText) findViewById(R.id.city);
        userName = (EditText) findViewById(R.id.bank_username);
        bankNum = (EditText) findViewById(R.id.cardnumber);
        frontCard = (TextView) findViewById(R.id.front_page);
        backCard = (TextView) findViewById(R.id.back_page);
        uploadBtn = (Button) findViewById(R.id.upload);
        bindInterface = (TextView) findViewById(R.id.bind_interface);
        frontCard.setOnClickListener(listener);
        backCard.setOnClickListener(listener);
        bindInterface.setOnClickListener(listener);
        uploadBtn.setOnClickListener(listener);
        initProgressDialog();
        // Removes front and back image files left from an earlier visit before new ones are taken.
        clearImageCache();
        setTitle(getResources().getString(R.string.banklist));
    }

    /**
     * Horizontal bar with a range of 0 to 100 that the user cannot dismiss. Only the upload
     * callback closes it.
     */
    private void initProgressDialog()
    {
        uploadingDialog = new ProgressDialog(this);
        uploadingDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        uploadingDialog.setMessage(getString(R.string.uploading));
        uploadingDialog.setCancelable(false);
        uploadingDialog.setMax(100);
    }

    /**
     * Checks the fields in list order and stops at the first empty one, marking it with an error.
     * For example, if the bank name is filled but the first address is blank, only the address
     * gets the error. When all text is present, it still returns false with a toast until a
     * channel has been chosen.
     */
    private boolean validInformation()
    {
        boolean status = false;
        ArrayList<EditText> array = new ArrayList<EditText>();
        array.add(bankName);
        array.add(bankAddress);
        array.add(bankAddress2);
        array.add(bankProvince);
        array.add(bankCity);
        array.add(userName);
        array.add(bankNum);
        for (EditText view : array)
        {
            if (view.getText().toString() == null || "".equals(view.getText().toString()))
            {
                view.setError(getString(R.string.is_null));
                return status;
            }
        }
        if (selectedInterface == null)
        {
            showToast(R.string.channel_name);
        } else
        {
            status = true;
        }
        return status;
    }

    /**
     * Page 1 selects the front file name and request code, and page 2 the back. Any other value
     * leaves fileName null and the code at -1. The camera app is told to write the photo to that
     * file in the image cache directory, which is created if missing. That is why onActivityResult
     * needs only the request code and no returned data.
     */
    private void callCamera(int page)
    {
        String fileName = null;
        int requestCode = -1;
        switch (page)
        {
            case 1:
                fileName = ((MyApplication) getApplication()).getFrontName();
                requestCode = CAMERA_FRONT_REQUEST_CODE;
                break;
            case 2:
                fileName = ((MyApplication) getApplication()).getBackName();
                requestCode = CAMERA_BACK_REQUEST_CODE;
                break;

            default:
                break;
        }
        String dirStr = ((MyApplication) getApplication()).getImageCacheDir();
        File dir = new File(dirStr);
        if (!dir.exists())
        {
            dir.mkdirs();
        }
        File imageFile = new File(dir, fileName);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Builds a full-screen popup with camera and gallery buttons; page 0 is the front and page 1
     * the back. Each button turns the page into the numbering its target expects, then closes the
     * popup. For example, back (1) becomes callCamera(2) or callAlbums(4).
     */
    private void showImagePopWindow(final int page)
    {
        pop = new PopupWindow(LayoutInflater.from(this).inflate(R.layout.imageselected_pop_layout, null));
        pop.setHeight(LayoutParams.MATCH_PARENT);
        pop.setWidth(LayoutParams.MATCH_PARENT);
        pop.setTouchable(true);
        pop.setOutsideTouchable(true);
        // Left unfocusable, so key events stay with the activity, where onKeyDown closes the popup
        // on back.
        pop.setFocusable(false);
        Button selectFromCemera = (Button) pop.getContentView().findViewById(R.id.select_from_cemera);
        Button selectFromAlbum = (Button) pop.getContentView().findViewById(R.id.select_from_album);
        selectFromCemera.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (page == 0)
                {
                    callCamera(1);
                } else if (page == 1)
                {
                    callCamera(2);
                }
                pop.dismiss();
            }
        });
        selectFromAlbum.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (page == 0)
                {
                    callAlbums(3);
                } else if (page == 1)
                {
                    callAlbums(4);
                }
                pop.dismiss();
            }
        });
        pop.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    /**
     * Page 3 selects the front request code and page 4 the back. The picker answers with a URI
     * that onActivityResult turns into a path.
     */
    private void callAlbums(final int page)
    {
        int requestCode = -1;
        switch (page)
        {
            case 3:
                requestCode = this.ALBUMS_FRONT_REQUEST_CODE;
                break;
            case 4:
                requestCode = this.ALBUMS_BACK_REQUEST_CODE;
                break;

            default:
                break;
        }
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Turns the picker's URI into a file path. For a content URI it queries the "_data" column of
     * the first row; a file URI gives its path directly. Any other scheme, an empty result or a
     * failing query yields null, and the earlier frontUrl or backUrl is kept.
     */
    private String getFilePathFromAlbumsUrl(Uri uri)
    {
        if ("content".equalsIgnoreCase(uri.getScheme()))
        {
            String[] projection =
            {
                "_data"
            };
            Cursor cursor = null;
            try
            {
                cursor = this.getContentResolver().query(uri, projection, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow("_data");
                if (cursor.moveToFirst())
                {
                    return cursor.getString(column_index);
                }
            } catch (Exception e)
            {
                // path cannot be resolved, fall through to null
            } finally
            {
                if (cursor != null) cursor.close();
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme()))
        {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Each tap starts a new request and shows the waiting dialog. The callback closes that dialog
     * whatever the result code.
     */
    private void getInterface()
    {
        showNetWaitingDialog();
        getInterfaceEntity = new GetInterfaces4BankcardsEntity(this);
        getInterfaceEntity.createParams();
        NetUtils.getInstence().sendGetByPool(GETUSERCHANNELENTITYCODE, getInterfaceEntity, callBack, false);
    }

    private void uploadBankCard()
    {
        // Nothing is sent unless every field and the channel pass; validInformation has already
        // reported which one failed.
        if (validInformation())
        {
            UploadBankCardEntity uploadBankCardEntity = new UploadBankCardEntity(this);
            uploadBankCardEntity.setBankAddressParam(bankAddress.getText().toString());
            uploadBankCardEntity.setBankAddress2Param(bankAddress2.getText().toString());
            uploadBankCardEntity.setBankCardNumberParam(bankNum.getText().toString());
            uploadBankCardEntity.setBankNameParam(bankName.getText().toString());
            uploadBankCardEntity.setCityParam(bankCity.getText().toString());
            uploadBankCardEntity.setProvinceParam(bankProvince.getText().toString());
            uploadBankCardEntity.setRemarkParam(selectedInterface.getInterfaceIdValue()); //是通道的Id
            uploadBankCardEntity.setBankUserNameParam(userName.getText().toString());
            // The progress dialog is handed to the entity and shown just before the send. The
            // callback dismisses it on any result.
            uploadBankCardEntity.setProgressDialog(uploadingDialog);
            uploadBankCardEntity.setFrontParam(frontUrl);
            uploadBankCardEntity.setBackParam(backUrl);
            uploadBankCardEntity.createParams();
            uploadingDialog.show();
            NetUtils.getInstence().sendUpLoadPostByPool(UPLOAD_BANK_CARD_CODE, uploadBankCardEntity, callBack);
        }
    }
    
    /**
     * Confirm handler of the channel dialog; it reads the checked radio button's tag back as the
     * InterfaceEntity. With nothing checked, the id is -1, no view is found and the current
     * selection is kept.
     */
    class SelectInterfaceDialogButtonOnClickListener implements DialogInterface.OnClickListener{
	    
    	RadioGroup group;
	    public SelectInterfaceDialogButtonOnClickListener(RadioGroup group){
	    	this.group = group;
	    }
	    
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if(group.findViewById(group.getCheckedRadioButtonId())!=null){
				selectedInterface =(InterfaceEntity) group.findViewById(group.getCheckedRadioButtonId()).getTag();
				setChannelDetails();
			}
		}
    }
    
    /**
     * Builds a fresh dialog on each call, with one radio button per channel. Each button carries
     * the entity as its tag, and ids count up from 0, so three channels give ids 0, 1 and 2. The
     * confirm listener keeps the group so it can read the choice later.
     */
    private AlertDialog createAllInterfacesDialog(){
    	View view = getLayoutInflater().inflate(R.layout.alertdialog_selectinterface, null);
    	RadioGroup group = (RadioGroup)view.findViewById(R.id.allinterfaces_group);
    	// Empties the group so it holds only the buttons generated below.
    	group.removeAllViews();
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setPositiveButton(getResources().getString(R.string.confirm),new SelectInterfaceDialogButtonOnClickListener(group));
    	builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
    	AlertDialog dialog = builder.create();
    	int i=0;
    	for(InterfaceEntity interfaces : getInterfaceEntity.getAllInterfaces()){
    		RadioButton button = new RadioButton(this);
    		button.setText(interfaces.getInterfaceNameValue());
    		button.setTag(interfaces);
    		button.setId(i++);
    		group.addView(button);
    	}
    	dialog.setView(view);
    	dialog.setTitle(R.string.please_select_interface);
    	return dialog;
    }

    /**
     * Camera results rebuild the path from external storage, the package name and the stored front
     * or back name, unless the camera was cancelled. Gallery results are used only when a data URI
     * came back and resolves to a file. In both cases the label then switches to the retake hint.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            case CAMERA_FRONT_REQUEST_CODE:
                if (resultCode != RESULT_OK) break;
                frontUrl = Environment.getExternalStorageDirectory() + File.separator + getPackageName() + File.separator
                            + ((MyApplication) getApplication()).getFrontName();
                frontCard.setText(R.string.page_again_hint);
                break;
            case CAMERA_BACK_REQUEST_CODE:
                if (resultCode != RESULT_OK) break;
                backUrl = Environment.getExternalStorageDirectory() + File.separator + getPackageName() + File.separator
                            + ((MyApplication) getApplication()).getBackName();
                backCard.setText(R.string.page_again_hint);
                break;
            case ALBUMS_FRONT_REQUEST_CODE:
                String frontPath = data != null && data.getData() != null ? getFilePathFromAlbumsUrl(data.getData()) : null;
                if (frontPath != null)
                {
                    frontUrl = frontPath;
                    frontCard.setText(R.string.page_again_hint);
                }
                break;
            case ALBUMS_BACK_REQUEST_CODE:
                String backPath = data != null && data.getData() != null ? getFilePathFromAlbumsUrl(data.getData()) : null;
                if (backPath != null)
                {
                    backUrl = backPath;
                    backCard.setText(R.string.page_again_hint);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the chosen channel's name on the channel label; does nothing while no channel is
     * selected.
     */
    private void setChannelDetails()
    {
    	if (selectedInterface!=null){
        	bindInterface.setText(selectedInterface.getInterfaceNameValue());
        }
    }
    
    /**
     * The back key first closes an open image popup and consumes the event. Otherwise, and for
     * every other key, default handling applies.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                if (pop != null && pop.isShowing())
                {
                    pop.dismiss();
                } else
                {
                    return super.onKeyDown(keyCode, event);
                }
                break;

            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Deletes the front and back files under external storage and the package name. Runs on entry
     * and again after a successful upload.
     */
    private void clearImageCache()
    {
        FileHelper.deleteFile(Environment.getExternalStorageDirectory() + File.separator + this.getPackageName()
                    + File.separator + ((MyApplication) getApplication()).getFrontName());
        FileHelper.deleteFile(Environment.getExternalStorageDirectory() + File.separator + this.getPackageName()
                    + File.separator + ((MyApplication) getApplication()).getBackName());
    }

    /**
     * Routes network results by request code: the upload result and the channel-list result.
     */
    private class AddBankCardActivityCallBack implements HttpSendGetCallBack
    {
        @Override
        public void onResult(int requestCode, int resultCode, String result)
        {
            switch (requestCode)
            {
                case UPLOAD_BANK_CARD_CODE:
                    uploadingDialog.dismiss();
                    // Only status 200 with a body of exactly "true" counts as success; then the
                    // images are removed and the screen closes. Any other body with status 200
                    // reports failure, and any other status reports a network problem.
                    if (resultCode == 200)
                    {
                        if ("true".equals(result))
                        {
                            clearImageCache();
                            showToast(R.string.add_suc);
                            AddBankCardActivity.this.finish();
                        } else
                        {
                            showToast(R.string.add_fail);
                        }
                    } else
                    {
                        showToast(R.string.check_net);
                    }
                    break;
                case GETUSERCHANNELENTITYCODE:
                	closeNetWaitingDialog();
                    if (resultCode == 200)
                    {
                    	// Parses the response into the entity, then leaves display to the handler.
                    	// The handler was created on the thread that ran init, so the dialog is
                    	// built there.
                    	getInterfaceEntity.setCallBackParams(result);
                        handler.sendEmptyMessage(requestCode);
                    } else
                    {
                        showToast(R.string.check_net);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Front and back labels open the image popup with page 0 or 1. Upload validates and sends, and
     * the channel label fetches the channels.
     */
    private class AddBankCardOnClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.front_page:
                    showImagePopWindow(0);
                    break;
                case R.id.back_page:
                    showImagePopWindow(1);
                    break;
                case R.id.upload:
                    uploadBankCard();
                    break;
                case R.id.bind_interface:
                    getInterface();
                    break;

                default:
                    break;
            }
        }
    }
    
    /**
     * 处理从网络上获取到的通道信息
     */
    @SuppressLint("HandlerLeak")
    private class AddBankCardActivityHandler extends Handler
    {
        /**
         * Opens the channel dialog only when the parsed list is non-null and non-empty; otherwise
         * a toast reports that there is no channel.
         */
        @Override
        public void handleMessage(Message msg)
        {

            switch (msg.what)
            {
                case GETUSERCHANNELENTITYCODE:
                	if(getInterfaceEntity.getAllInterfaces()!=null && getInterfaceEntity.getAllInterfaces().size()>0){
	                	selectInterfaceDialog = createAllInterfacesDialog();
	                	selectInterfaceDialog.show();
                	}else{
                		showToast(R.string.no_channel_selected);
                	}
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
