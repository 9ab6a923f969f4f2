/*
 * Pairs a label with an EditText, both set from XML attributes after the layout is inflated into
 * this view.
 */
package com.newland.mpos.jsums.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.newland.mpos.jsums.R;

public class LabelEdit extends LinearLayout {
	private TextView textView;
	private EditText editText;
	private Context context;
	private LinearLayout centerContainer;

	public LabelEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		loadLayout(this);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		if (attrs != null) {
			TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LabelEdit);
			textView.setText(typedArray.getString(0));
			// The input type falls back to plain text when the attribute is not set.
			editText.setInputType(typedArray.getInt(1, InputType.TYPE_CLASS_TEXT));
			typedArray.recycle();
		}

	}

	public void setText(String str) {
		editText.setText(str);
	}

	public String getText() {
		return editText.getText().toString();
	}

	/**
	 * The lookups run on this view, not on container, so they only find the children when
	 * container is this view, as the constructor passes it.
	 */
	protected ViewGroup loadLayout(ViewGroup container) {
		LayoutInflater.from(getContext()).inflate(R.layout.l_label_edittext, container);
		editText = (EditText) findViewById(R.id.et_label_pwd);
		textView = (TextView) findViewById(R.id.tv_label_pwd);
		centerContainer = (LinearLayout) findViewById(R.id.ll_label_et);
		return centerContainer;
	}

}
