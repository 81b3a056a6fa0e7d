/*
 * Builds a dialog from the dialog_custom layout with a title, an optional caller-supplied content
 * view and up to two buttons. The Builder collects the title, the content view and the text and
 * listener for each button. create() inflates the layout, hides each part left unset and wires the
 * buttons. A button click calls its listener with the dialog and BUTTON_POSITIVE or
 * BUTTON_NEGATIVE but never dismisses the dialog, so the listener must do that.
 */
package com.example.kxyaoshi;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 自定义对话框：标题、调用者给的内容View、确定和取消两个按钮。
 * 按钮的回调收到这个对话框，由回调自己dismiss。
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private String title;
		private View contentView;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context);
			// The window title bar must be turned off before setContentView, which create() calls
			// last, so the layout's own title view is the only title shown.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View layout = View.inflate(context, R.layout.dialog_custom, null);

			TextView titleView = (TextView) layout.findViewById(R.id.dialog_title);
			// A null title hides the title view rather than showing it empty.
			if (title != null) {
				titleView.setText(title);
			} else {
				titleView.setVisibility(View.GONE);
			}

			// Without a content view the dialog_content area stays as the layout defines it; a
			// given view is added at full width and its own height.
			if (contentView != null) {
				LinearLayout content = (LinearLayout) layout.findViewById(R.id.dialog_content);
				content.addView(contentView, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}

			setButton((Button) layout.findViewById(R.id.dialog_positive),
					positiveButtonText, positiveButtonClickListener, dialog,
					DialogInterface.BUTTON_POSITIVE);
			setButton((Button) layout.findViewById(R.id.dialog_negative),
					negativeButtonText, negativeButtonClickListener, dialog,
					DialogInterface.BUTTON_NEGATIVE);

			dialog.setContentView(layout);
			return dialog;
		}

		/**
		 * Null text hides the button, so a button appears only once its text is set; a shown
		 * button with a null listener does nothing when clicked.
		 */
		private void setButton(Button button, String text,
				final DialogInterface.OnClickListener listener,
				final CustomDialog dialog, final int which) {
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				// The listener gets which (BUTTON_POSITIVE or BUTTON_NEGATIVE), so one listener
				// can serve both buttons.
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(dialog, which);
					}
				}
			});
		}
	}
}
