/*
 * Wraps an EditText between a left and a right icon, styled from XML attributes at construction.
 * The constructor inflates the layout into this view first, then init reads the attributes into
 * the children found there, so the order of those two calls matters. Taps reach callers through
 * two listeners, one on the right icon and one on the whole layout. Setting the layout listener
 * makes onInterceptTouchEvent claim every touch, so the layout's own click handler runs instead of
 * the children's.
 */
package com.newland.mpos.jsums.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.newland.mpos.jsums.R;

/**
 * @ClassName: IconEditText
 * @Description: 带图标的输入框，可通过属性设置来改变提示文字、是否需要左图标、是否需要右图标，是否可输入等属性来设置达到改变样式的目的
 */
public class IconEditText extends LinearLayout {
	private EditText editText;
	private ImageView iconLeft;
	private ImageView iconRight;
	private OnRightIconClickListener rightOnClickListener;
	private OnLayoutClickListener layoutClickListener;
	private View view;
	private Context context;

	public IconEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		loadLayout(this);
		init(attrs);

		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d("IconEditText", "IconEditText clicked");
				if (layoutClickListener != null)
					layoutClickListener.onClick(IconEditText.this);
			}
		});
	}

	public void setOnRightIconClickListener(
			OnRightIconClickListener clickListener) {
		rightOnClickListener = clickListener;
	}

	public void setOnLayoutClickListener(OnLayoutClickListener clickListener) {
		layoutClickListener = clickListener;
	}

	/**
	 * Passing false still lets setText change the text, but the field can no longer take focus, so
	 * the user cannot type into it.
	 */
	public void enableIconEdit(boolean b) {
		editText.setClickable(b);
		editText.setFocusable(b);
		editText.setFocusableInTouchMode(b);
	}

	public void setText(String string) {
		editText.setText(string);
	}

	public void setRightIcon(int resId) {
		iconRight.setImageResource(resId);
	}

	private void init(AttributeSet attrs) {
		if (attrs != null) {
			// Attributes are read by index into the IconEditText styleable array; unset entries
			// fall back to the given defaults.
			TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.IconEditText);
			editText.setHint(typedArray.getString(1));
			editText.setText(typedArray.getString(2));
			editText.setGravity(typedArray.getInt(3, Gravity.CENTER_VERTICAL));//默认垂直居中
			InputFilter[] filters = { new InputFilter.LengthFilter(typedArray.getInt(6, 30)) };//默认最大长度30
			editText.setFilters(filters);
			editText.setInputType(typedArray.getInt(4, InputType.TYPE_CLASS_TEXT));
			// Padding starts at 5, 8, 0, 8, and each visible icon widens its side to 50; hiding
			// the left icon also sets the right side to 50. Example: both icons on gives 50, 8,
			// 50, 8, and both off gives 5, 8, 50, 8. The values pass through Dimension.dip2px with
			// this view's context.
			int padleft = 5;
			int padtop = 8;
			int padright = 0;
			int padbottom = 8;
			if (typedArray.getBoolean(7,true)) {
				iconLeft.setImageDrawable(typedArray.getDrawable(5));
				padleft = 50;
			}else {
				iconLeft.setVisibility(View.GONE);
				padright = 50;
			}
			if (typedArray.getBoolean(9,true)) {
				iconRight.setVisibility(View.VISIBLE);
				iconRight.setImageDrawable(typedArray.getDrawable(8));
				padright = 50;
			}
			editText.setPadding(Dimension.dip2px(padleft, this.context), Dimension.dip2px(padtop, this.context), Dimension.dip2px(padright, this.context), Dimension.dip2px(padbottom, this.context));
			enableIconEdit(typedArray.getBoolean(10, true));
			typedArray.recycle();
		}

	}

	public String getText() {
		return editText.getText().toString();
	}

	public interface OnRightIconClickListener {
		public void onClick(View v);
	}

	public interface OnLayoutClickListener {
		public void onClick(View v);
	}

	/**
	 * Returning true while a layout listener exists keeps touches away from the EditText and the
	 * right icon, so neither receives them in that state.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return layoutClickListener != null;
	}

	protected View loadLayout(ViewGroup container) {
		// Inflating with container as root attaches the layout to it, so the returned view is the
		// container and the lookups search its whole tree.
		view = LayoutInflater.from(context).inflate(R.layout.l_iconedittext, container);
		iconLeft = (ImageView) view.findViewById(R.id.leftImage);
		iconRight = (ImageView) view.findViewById(R.id.rightImage);
		editText = (EditText) view.findViewById(R.id.et_main);
		iconRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (rightOnClickListener != null)
					rightOnClickListener.onClick(v);
			}
		});
		return view;
	}

}
