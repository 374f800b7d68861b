/*
 * Shared parent of the older warning screens. onCreate copies the login values and endpoint URLs
 * into static fields that request code reads. It also registers the screen with AppManager, and
 * onDestroy unregisters it. showDialog and dismissDialog manage one progress dialog that every
 * screen reaches through the static dialog field. ShowMsgDialog keeps at most one message dialog
 * per screen in MyAlertDialog. Both dialog paths replace an open dialog before showing a new one
 * and skip show() while the screen is finishing.
 */
package pickerview.bigkoo.com.otoappsv.oldWarring.oldBase;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.config.AppManager;
import pickerview.bigkoo.com.otoappsv.config.UserInfo;
import pickerview.bigkoo.com.otoappsv.constants.ActionURL;

/**
 * Base of the exception-handling screens (and NewMachineHWParmActivity). Subclasses call
 * setContentView and findViewById themselves. It offers the progress dialog and the message
 * dialog that ResponseHandler relies on, and the login values the requests send.
 */
public class MyBaseActivity extends FragmentActivity {

	/** Page size ("Rows") of the paged list requests. */
	public static int pageCount = ActionURL.PAGE_COUNT;
	/** Endpoints of HttpConnectionUtil.getErrorByPost and click_log. */
	public static String URL_ERROR = ActionURL.APPURL + "PostAppErrorLog";
	public static String URL_LOG = ActionURL.APPURL + "PostAppClickLog";
	/** Login id and the AES form of the login password, copied from UserInfo in onCreate. */
	public static String UserNumber;
	public static String UserPassword;
	/**
	 * The progress dialog opened last by showDialog. dismissDialog closes it but keeps the
	 * reference, because callers may dismiss it again through this field.
	 */
	public static Dialog dialog;

	/** The message dialog shown by ShowMsgDialog; null while none is shown. */
	public AlertDialog MyAlertDialog;
	/** Branch-coin and O2O-coin actions; nothing turns them on, so they stay hidden. */
	public boolean IsBranchCoins = false;
	public boolean IsO2oCoins = false;

	protected Context mContext;
	protected MyBaseActivity baseActivity;

	/** The progress dialog this screen opened, closed with the screen. */
	private Dialog ownDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		baseActivity = this;
		// The static fields are overwritten each time any screen is created, so all screens read
		// the values from the most recent login state.
		UserNumber = UserInfo.getInstance().getUserNumber();
		UserPassword = UserInfo.getInstance().getUserPassword();
		// Rebuilt from ActionURL.APPURL on every onCreate, so these URLs use the value APPURL
		// holds when the screen is created.
		URL_ERROR = ActionURL.APPURL + "PostAppErrorLog";
		URL_LOG = ActionURL.APPURL + "PostAppClickLog";
		// Paired with finishActivity in onDestroy; each screen is added once and removed once.
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		// Only the progress dialog this screen opened is closed here. The static dialog may belong
		// to another screen that is still alive. Leaving a dialog open on a destroyed activity
		// would leak its window.
		if (ownDialog != null && ownDialog.isShowing()) {
			ownDialog.dismiss();
		}
		if (MyAlertDialog != null && MyAlertDialog.isShowing()) {
			MyAlertDialog.dismiss();
		}
		// Cleared so no later call on this screen touches a dialog from its destroyed window.
		MyAlertDialog = null;
		AppManager.getAppManager().finishActivity(this);
		super.onDestroy();
	}

	/** The shared title bar (title_bar_text) shows the screen's title. */
	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		// The lookup returns null for layouts without the shared title bar, and then nothing
		// happens.
		TextView titleView = (TextView) findViewById(R.id.title_bar_text);
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		// onContentChanged runs after setContentView, so the title bar that has just been inflated
		// gets the title set before it existed.
		onTitleChanged(getTitle(), 0);
	}

	/** The back button of include_title_bar. */
	public void backfinish(View v) {
		finish();
	}

	/**
	 * Shows a progress dialog with the message; the title is used only when not empty. A dialog
	 * still open from an earlier call is replaced.
	 */
	public void showDialog(String title, String msg) {
		// The static dialog may have been opened by another screen. Dismissing it after its window
		// is detached throws IllegalArgumentException, which is ignored.
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (IllegalArgumentException e) {
				// its window is already gone
			}
		}
		ProgressDialog progress = new ProgressDialog(this);
		if (!TextUtils.isEmpty(title)) {
			progress.setTitle(title);
		}
		progress.setMessage(msg);
		progress.setIndeterminate(true);
		progress.setCanceledOnTouchOutside(false);
		dialog = progress;
		// dialog is shared by all screens, while ownDialog records which dialog this screen must
		// close in onDestroy.
		ownDialog = progress;
		// A finishing activity cannot attach a new window, so the dialog is stored but not shown.
		// A later dismissDialog then finds it not showing and does nothing.
		if (!isFinishing()) {
			progress.show();
		}
	}

	/** Closes the progress dialog and the message dialog; MyAlertDialog becomes null. */
	public void dismissDialog() {
		// The shared dialog is closed even when another screen opened it.
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (IllegalArgumentException e) {
				// its window is already gone
			}
		}
		if (MyAlertDialog != null) {
			if (MyAlertDialog.isShowing()) {
				MyAlertDialog.dismiss();
			}
			MyAlertDialog = null;
		}
	}

	/** Shows a message with one OK button and keeps the dialog in MyAlertDialog until it closes. */
	public void ShowMsgDialog(String title, String msg, DialogInterface.OnClickListener ok) {
		// Only one message dialog is shown at a time, so an open one is replaced.
		if (MyAlertDialog != null && MyAlertDialog.isShowing()) {
			MyAlertDialog.dismiss();
		}
		final AlertDialog alert = new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
				.setPositiveButton(R.string.ok, ok).setCancelable(false).create();
		alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				// The identity check handles replaced dialogs. For example, when A is replaced by
				// B, A's dismissal runs with MyAlertDialog already pointing at B, so B stays
				// recorded.
				if (MyAlertDialog == alert) {
					MyAlertDialog = null;
				}
			}
		});
		MyAlertDialog = alert;
		if (!isFinishing()) {
			alert.show();
		}
	}
}
