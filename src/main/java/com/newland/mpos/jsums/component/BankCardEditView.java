package com.newland.mpos.jsums.component;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.newland.mpos.jsums.utils.Util;

/**
 * @ClassName: BankCardEditView
 * @Description: 银行卡号输入框，输入时每4位数字用空格隔开，getText() 含空格
 */
public class BankCardEditView extends EditText {

	public BankCardEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The replace below comes back here once more, then the text is already grouped.
				String grouped = Util.formatBankNo(s.toString().replace(" ", ""));
				if (!grouped.equals(s.toString())) {
					s.replace(0, s.length(), grouped);
				}
			}
		});
	}
}
