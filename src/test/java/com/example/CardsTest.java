/*
 * Robolectric tests of the bank card list, adding a card with its channel and card images, and
 * uploading ID certificate images, against the backend that AppTest resets before each test.
 * pickImage drives the image popup and answers the album or camera request as the system would. It
 * writes small files with image, so the upload and the later preview can be compared byte for
 * byte. Views are driven with click, and waitUntil runs the main looper until the network reply
 * shows.
 */
package com.example;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.activities.AddBankCardActivity;
import com.example.activities.BanksListActivity;
import com.example.activities.CertificationCardUpLoadActivity;
import com.example.activities.WebActivity;
import com.example.kongzhifu.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CardsTest extends AppTest {

	/**
	 * The list screen loads its cards over the network, and the adapter is set only when the reply
	 * arrives, which ends the wait.
	 */
	private static ListView cardList() {
		BanksListActivity banks = start(BanksListActivity.class);
		ListView list = (ListView) banks.findViewById(R.id.bank_resultlist);
		waitUntil(() -> list.getAdapter() != null);
		return list;
	}

	/** A small image file that the test makes. */
	private static byte[] image(File file, int colour) throws Exception {
		// The content depends on colour: 1 for album picks and 2 for camera shots, so the front
		// and back uploads can be told apart.
		byte[] bytes = ("fake-jpeg-" + colour).getBytes("UTF-8");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(bytes);
		}
		return bytes;
	}

	/**
	 * Picks an image through the popup: from the album, or by taking a photo with the camera. Not
	 * taken, the album hands back an entry with no file and the camera is cancelled.
	 */
	private static void pickImage(Activity activity, int opener, boolean album, File picked, boolean taken) throws Exception {
		click(activity, opener);
		// The chooser is a PopupWindow, so it is found through the application's shadow rather
		// than among the activity's views.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		popup.findViewById(album ? R.id.select_from_album : R.id.select_from_cemera).performClick();
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		Intent data = null;
		if (album) {
			assertEquals(Intent.ACTION_PICK, request.intent.getAction());
			if (taken) {
				image(picked, 1);
			}
			// When taken, the data is a file URI to the written image; otherwise it is a content
			// URI with no file behind it.
			data = new Intent().setData(taken ? Uri.fromFile(picked) : Uri.parse("content://media/external/images/media/7"));
		} else {
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
			if (taken) {
				// The camera's result goes to the path the activity put in EXTRA_OUTPUT, so the
				// test writes the image there.
				image(new File(((Uri) request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 2);
			}
		}
		// Album replies are RESULT_OK even in the no-file case; the camera reply is OK only when a
		// photo was taken and is cancelled otherwise.
		shadowOf(activity).receiveResult(request.intent, album || taken ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
		idle();
	}

	@Test
	public void cardListShowsCardsAndOpensAddCard() {
		loggedIn();
		ListView list = cardList();
		// Only one card is listed at the start, and its row shows the approved state.
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("工商银行", text(row, R.id.card_name));
		assertEquals("6222020200112233445", text(row, R.id.card_num));
		assertEquals("已审核", text(row, R.id.card_ispass));
		Activity banks = (Activity) list.getContext();
		click(banks, R.id.add_bank);
		assertEquals(AddBankCardActivity.class.getName(), shadowOf(banks).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void addCardNeedsItsFieldsAndChannelThenUploadsWithImages() throws Exception {
		loggedIn();
		AddBankCardActivity add = start(AddBankCardActivity.class);
		int[] fields = { R.id.bankname, R.id.bankaddress, R.id.bankaddress2, R.id.province, R.id.city, R.id.bank_username, R.id.cardnumber };
		String[] values = { "招商银行", "上海市浦东支行", "陆家嘴分理处", "上海", "上海", "张三", "6225880011223344" };
		((EditText) add.findViewById(R.id.bankname)).setText(values[0]);
		click(add, R.id.upload);
		// With only bankname filled, the next field, bankaddress, gets the is_null error.
		assertEquals(add.getString(R.string.is_null), ((EditText) add.findViewById(R.id.bankaddress)).getError());
		for (int i = 0; i < fields.length; i++) {
			((EditText) add.findViewById(fields[i])).setText(values[i]);
		}
		click(add, R.id.upload);
		// With every field filled but no channel chosen, upload stops at a toast.
		assertEquals(add.getString(R.string.channel_name), ShadowToast.getTextOfLatestToast());
		// Splitting on "BankCardID" gives one more piece than there are matches, so this counts
		// the server's cards and confirms nothing was added.
		assertEquals(1, call("type=GetBanks").split("BankCardID").length - 1);
		click(add, R.id.bind_interface);
		// The channel dialog appears only after the channel list has loaded.
		waitUntil(() -> ShadowAlertDialog.getLatestDialog().findViewById(R.id.allinterfaces_group) != null);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((RadioButton) ((RadioGroup) dialog.findViewById(R.id.allinterfaces_group)).getChildAt(0)).setChecked(true);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// Checking the first radio and confirming puts that channel's name on the button.
		assertEquals("T+1结算", text(add, R.id.bind_interface));
		pickImage(add, R.id.front_page, true, null, false);
		pickImage(add, R.id.back_page, false, null, false);
		// Neither the album entry with no file nor the cancelled camera sets an image, so both
		// labels keep their prompt.
		assertEquals("银行卡正面：点击选择图片", text(add, R.id.front_page));
		assertEquals("银行卡背面：点击选择图片", text(add, R.id.back_page));
		pickImage(add, R.id.front_page, true, new File(add.getCacheDir(), "front.jpg"), true);
		click(add, R.id.upload);
		// A front image alone is not enough, and the upload ends with the add_fail toast.
		waitUntil(() -> add.getString(R.string.add_fail).equals(ShadowToast.getTextOfLatestToast()));
		pickImage(add, R.id.back_page, false, null, true);
		// A camera photo for the back changes its label to page_again_hint.
		assertEquals(add.getString(R.string.page_again_hint), text(add, R.id.back_page));
		click(add, R.id.upload);
		waitUntil(add::isFinishing);
		assertEquals(add.getString(R.string.add_suc), ShadowToast.getTextOfLatestToast());
		ListView list = cardList();
		// The new card is the second row and awaits approval.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("招商银行", text(row, R.id.card_name));
		assertEquals("未审核", text(row, R.id.card_ispass));
	}

	@Test
	public void certificatesNeedFrontAndBackOnlyThenUploadAndPreview() throws Exception {
		loggedIn();
		CertificationCardUpLoadActivity cert = start(CertificationCardUpLoadActivity.class);
		click(cert, R.id.certificate_upload);
		// Upload checks for the front image first and then for the back.
		assertEquals(cert.getString(R.string.idcard_front_unexist), ShadowToast.getTextOfLatestToast());
		ImageView preview = (ImageView) cert.findViewById(R.id.idcard_preview);
		// placeholder records the drawable resource shown before any pick, so the test can see a
		// picked image replace it.
		int placeholder = shadowOf(preview.getDrawable()).getCreatedFromResId();
		pickImage(cert, R.id.idcard_preview, true, new File(cert.getCacheDir(), "front.jpg"), true);
		assertNotEquals(placeholder, shadowOf(preview.getDrawable()).getCreatedFromResId());
		click(cert, R.id.certificate_upload);
		assertEquals(cert.getString(R.string.idcard_back_unexist), ShadowToast.getTextOfLatestToast());
		((RadioButton) cert.findViewById(R.id.idcard_back)).setChecked(true);
		// Switching to the back radio resets the preview to the upload drawable.
		assertEquals(R.drawable.upload, shadowOf(preview.getDrawable()).getCreatedFromResId());
		pickImage(cert, R.id.idcard_preview, false, null, true);
		click(cert, R.id.certificate_upload);
		waitUntil(cert::isFinishing);
		assertEquals(cert.getString(R.string.add_suc), ShadowToast.getTextOfLatestToast());
		click(cert, R.id.preview);
		Intent web = shadowOf(cert).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		// The preview opens WebActivity with HTML whose img src URLs point at the uploaded files;
		// fetching them in order must return the front bytes and then the back bytes.
		Matcher images = Pattern.compile("src='([^']*)'").matcher(web.getStringExtra("html"));
		byte[][] expected = { "fake-jpeg-1".getBytes("UTF-8"), "fake-jpeg-2".getBytes("UTF-8") };
		for (byte[] bytes : expected) {
			assertTrue(images.find());
			try (InputStream in = new URL(images.group(1)).openStream()) {
				assertArrayEquals(bytes, in.readAllBytes());
			}
		}
	}
}
