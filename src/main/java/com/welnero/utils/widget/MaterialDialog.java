/*
 * A dialog without a window title that uses its own layout, with its title, message and two
 * buttons set through that layout's ids. setTitle is overridden so the text lands in the layout's
 * title view instead of the window title, which is turned off.
 */
package com.welnero.utils.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.welnero.utils.R;

public class MaterialDialog extends Dialog {

	public MaterialDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.top_utils_materialdialog);
	}

	@Override
	public void setTitle(CharSequence title) {
		((TextView) findViewById(R.id.title)).setText(title);
	}

	public void setMessage(CharSequence message) {
		((TextView) findViewById(R.id.message)).setText(message);
	}

	public void setMessage(int messageId) {
		setMessage(getContext().getText(messageId));
	}

	public void setPositiveButton(int textId, View.OnClickListener listener) {
		setButton(R.id.btn_p, textId, listener);
	}

	public void setNegativeButton(int textId, View.OnClickListener listener) {
		setButton(R.id.btn_n, textId, listener);
	}

	/**
	 * The listener is the button's only click handling, so the dialog stays open unless the
	 * listener dismisses it.
	 */
	private void setButton(int id, int textId, View.OnClickListener listener) {
		Button button = findViewById(id);
		button.setText(textId);
		button.setOnClickListener(listener);
	}
}
