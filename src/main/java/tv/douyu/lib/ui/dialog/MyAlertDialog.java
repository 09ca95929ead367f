/*
 * A themed alert dialog with a message, an optional title, an optional note line and two text
 * buttons, all taken from a fixed layout. The constructor inflates that layout straight away, so
 * the setters can fill the views before the dialog is shown. onCreate wires both buttons to one
 * shared click listener and sizes the window from the screen's shape. A click dismisses the dialog
 * and then reports to the optional EventCallBack. Most methods first call PatchProxy.proxy and
 * return without running their body when it reports isSupport.
 */
package tv.douyu.lib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

import tv.douyu.lib.ui.R;
import tv.douyu.lib.ui.utils.WindowUtils;

public class MyAlertDialog extends Dialog {
	public static PatchRedirect patchRedirect;

	/**
	 * Receives the outcome of a button click, once per click, after the dialog has already been
	 * dismissed.
	 */
	public interface EventCallBack {
		PatchRedirect patchRedirect = null;

		public void onPositiveClick();
		public void onNegativeClick();
	}

	/**
	 * May stay null, in which case a click only dismisses the dialog.
	 */
	public EventCallBack callBack;

	public MyAlertDialog(Context context) {
		// Falls back to the error_dialog style when no theme is given.
		this(context, R.style.error_dialog);
	}
	
	public MyAlertDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		// Runs inside the constructor, so every view field is assigned before any setter or
		// onCreate reads it.
		initViews();
	}

	/**
	 * Puts the layout into the dialog's window and caches each child view by its id for the
	 * setters and for onCreate.
	 */
	private void initViews() {
		if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "50c937c6", new Class[0], Void.TYPE).isSupport) {
			return;
		}
		Window window = getWindow();
		window.setContentView(R.layout.alert_dialog_view);

		messageText = (TextView)window.findViewById(R.id.msg_txt);
		titleText = (TextView)window.findViewById(R.id.title_txt);
		dividerView = window.findViewById(R.id.fgx_view);
		positiveButton = (TextView)window.findViewById(R.id.positive_btn);
		negativeButton = (TextView)window.findViewById(R.id.negative_btn);
		psText = (TextView) window.findViewById(R.id.ps_txt);
	}

	public void setCallBack(EventCallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * Clears all three of clickable, focusable and enabled, so the positive button neither reacts
	 * to taps nor takes focus; nothing in this class turns them back on.
	 */
	public void disablePositiveButton() {
		if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "b7bdac92", new Class[0], Void.TYPE).isSupport) {
			return;
		}
		positiveButton.setClickable(false);
		positiveButton.setFocusable(false);
		positiveButton.setEnabled(false);
	}

	public void setMessage(CharSequence message) {
		if (PatchProxy.proxy(new Object[]{message}, this, patchRedirect, false, "7e847b3c", new Class[]{CharSequence.class}, Void.TYPE).isSupport) {
			return;
		}
		messageText.setText(message);
	}

	public void setMessage(int res) {
		if (PatchProxy.proxy(new Object[]{Integer.valueOf(res)}, this, patchRedirect, false, "b9d6326e", new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
			return;
		}
		messageText.setText(res);
	}

	public void setPsText(String message) {
		if (PatchProxy.proxy(new Object[]{message}, this, patchRedirect, false, "1b71d06d", new Class[]{String.class}, Void.TYPE).isSupport) {
			return;
		}
		// The note line is revealed only here, while setMessage changes text alone.
		psText.setText(message);
		psText.setVisibility(View.VISIBLE);
	}

	public void setNegativeButtonText(String message) {
		if (PatchProxy.proxy(new Object[]{message}, this, patchRedirect, false, "9cd9cc3f", new Class[]{String.class}, Void.TYPE).isSupport) {
			return;
		}
		negativeButton.setText(message);
	}

	public void setNegativeButtonText(int res) {
		if (PatchProxy.proxy(new Object[]{Integer.valueOf(res)}, this, patchRedirect, false, "03b76e8b", new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
			return;
		}
		negativeButton.setText(res);
	}

	@Override
	public void setTitle(CharSequence title) {
		if (PatchProxy.proxy(new Object[]{title}, this, patchRedirect, false, "5659ab4c", new Class[]{CharSequence.class}, Void.TYPE).isSupport) {
			return;
		}
		// Writes into the layout's own title view and reveals it, instead of setting the window
		// title as the Dialog version does.
		titleText.setText(title);
		titleText.setVisibility(View.VISIBLE);
	}

	public void showButtons() {
		if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "4101b40c", new Class[0], Void.TYPE).isSupport) {
			return;
		}
		// Only makes both buttons visible; the layout decides how they look before this is called.
		positiveButton.setVisibility(View.VISIBLE);
		negativeButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "d211ec98", new Class[]{Bundle.class}, Void.TYPE).isSupport) {
			return;
		}
		super.onCreate(savedInstanceState);
		// One listener instance serves both buttons and tells them apart by view id.
		View.OnClickListener onClickListener = new OnClickListener();
		positiveButton.setOnClickListener(onClickListener);
		negativeButton.setOnClickListener(onClickListener);
		int width;
		// Portrait: screen width minus 60dp; landscape: half the screen width
		if (WindowUtils.getScreenWidth(getContext()) < WindowUtils.getScreenHeight(getContext())) {
			width = WindowUtils.getScreenWidth(getContext()) - (int) (WindowUtils.getDensity(getContext()) * 60.0F);
		} else {
			width = WindowUtils.getScreenWidth(getContext()) / 2;
		}
		// Height follows the content. For example, a 1080x1920 portrait screen at density 3.0
		// gives 1080 - 180 = 900 px, and a 1920x1080 landscape screen gives 1920 / 2 = 960 px.
		this.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * The private constructor means only the enclosing dialog can create this listener.
	 */
	public class OnClickListener implements View.OnClickListener {
		public static PatchRedirect patchRedirect;

		private OnClickListener() {
		}

		@Override
		public void onClick(View v) {
			if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "2a06bf95", new Class[]{View.class}, Void.TYPE).isSupport) {
				return;
			}
			int id = v.getId();
			if (id == R.id.positive_btn) {
				// The dialog is dismissed before the callback runs, so the callback always sees it
				// closed. Clicks on views with any other id are ignored.
				MyAlertDialog.this.dismiss();
				if (callBack != null)
					callBack.onPositiveClick();
			} else if (id == R.id.negative_btn) {
				MyAlertDialog.this.dismiss();
				if (callBack != null)
					callBack.onNegativeClick();
			}
		}
	}

	/**
	 * Kept from the constructor so show() can pass it to WindowUtils.prepareWindow.
	 */
	public final Context context;
	public TextView messageText;
	public TextView psText;
	public TextView positiveButton;
	public TextView negativeButton;
	public TextView titleText;
	public View dividerView;

	@Override
	public void show() {
		if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "e647743f", new Class[0], Void.TYPE).isSupport) {
			return;
		}
		// FLAG_NOT_FOCUSABLE is set only around super.show() and cleared right after. The window
		// is therefore attached while it cannot take focus, then becomes focusable again for its
		// buttons. Both flag steps are skipped if there is no window.
		WindowUtils.prepareWindow(context, this);
		if (getWindow() != null) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		}
		super.show();
		if (getWindow() != null) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		}
	}

}
