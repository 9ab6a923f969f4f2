/*
 * Dialog with a title and one text field, using the common dialog style. Both buttons route to
 * onClick, which closes the dialog first and then hands the entered text to the confirm or cancel
 * listener, depending on which button was pressed.
 */
package com.newland.mpos.jsums.component;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.newland.mpos.jsums.R;

/**
 * @ClassName: EditTextDialog
 * @Description: 带标题和一个输入框的对话框，确定、取消都先关闭对话框，再把输入的文字交给各自的监听
 */
public class EditTextDialog extends Dialog implements View.OnClickListener {
	private TextView title;
	private EditText input;
	private View ok;
	private EtOnClickListener positiveListener;
	private EtOnClickListener negativeListener;

	public EditTextDialog(Context context) {
		super(context, R.style.common_dialog);
		View v = LayoutInflater.from(context).inflate(R.layout.l_input_dialog_layout, null);
		title = (TextView) v.findViewById(R.id.title);
		input = (EditText) v.findViewById(R.id.input);
		ok = v.findViewById(R.id.ok);
		ok.setOnClickListener(this);
		v.findViewById(R.id.cancel).setOnClickListener(this);
		setContentView(v);
	}

	public void setMyTitle(String text) {
		title.setText(text);
	}

	public void setMyInputType(int inputType) {
		input.setInputType(inputType);
	}

	public void setMaxLen(int maxLen) {
		// Replaces any existing input filters with a single length limit.
		input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLen) });
	}

	public void setMyPositiveListener(EtOnClickListener listener) {
		positiveListener = listener;
	}

	public void setMyNegativeListener(EtOnClickListener listener) {
		negativeListener = listener;
	}

	@Override
	public void onClick(View v) {
		dismiss();
		// Only the ok view selects the positive listener; any other click, here the cancel button,
		// selects the negative one.
		EtOnClickListener listener = v == ok ? positiveListener : negativeListener;
		if (listener != null) {
			// The text is read after dismiss; if no listener is set for the pressed button, the
			// click only closes the dialog.
			listener.onClick(v, input.getText().toString());
		}
	}

	public interface EtOnClickListener {
		void onClick(View v, String inputText);
	}
}
