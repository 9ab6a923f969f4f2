/*
 * Shows a label and a content text side by side, filled from two XML attributes or through the
 * setters. Both constructors inflate the layout into this view before any text is set. The
 * attribute constructor then applies both strings in one call, each coloured with text_color.
 */
package com.newland.mpos.jsums.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.newland.mpos.jsums.R;

/**
 * @ClassName: LabelContentItem
 * @Description: 两段文本展示控件，左边主要用于显示标签，右边显示的是内容
 */
public class LabelContentItem extends LinearLayout {

	private LayoutInflater inflater;
	private TextView tvLabel;
	private MarqueeTextView tvContent;

	public LabelContentItem(Context context) {
		super(context);
		initViews();
	}

	public LabelContentItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		if (attrs != null) {
			TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.labelcontentitem);
			setLabelAndContent(typedArray.getString(0), typedArray.getString(1));
			typedArray.recycle();
		}
	}

	private void initViews() {
		inflater = LayoutInflater.from(getContext());
		// Attaching to this lets the findViewById calls below search the inflated children. The
		// content view must be a MarqueeTextView in the layout, or the cast throws
		// ClassCastException.
		inflater.inflate(R.layout.l_labelcontentitem, this);
		tvLabel = (TextView) findViewById(R.id.tv_label);
		tvContent = (MarqueeTextView) findViewById(R.id.tv_content);
	}

	public void setLabel(String label) {
		tvLabel.setText(label);
	}

	public String getLabel() {
		return tvLabel.getText().toString();
	}

	public void setContent(String content) {
		tvContent.setText(content);
	}

	public String getContent() {
		return tvContent.getText().toString();
	}

	public void setLabelAndContent(String label, String content) {

		// Uses the same text_color for label and content; the four-argument form takes separate
		// colours.
		setLabelAndContent(label, getResources().getColor(R.color.text_color), content, getResources().getColor(R.color.text_color));
	}
	public void setLabelAndContent(String label,int c1, String content,int c2) {
		tvLabel.setText(label);
		tvLabel.setTextColor(c1);
		tvContent.setText(content);
		tvContent.setTextColor(c2);
	}

	/**
	 * TextView.setTextSize(float) takes scaled pixels, so this fixes the label at 10sp.
	 */
	public void setLabelTextSize() {
		LabelContentItem.this.tvLabel.setTextSize(10);
	}

	public void setContentTextSize() {
		LabelContentItem.this.tvContent.setTextSize(10);
	}
}
