/*
 * Shows a read-only text field with an optional left icon and a check box used as a drop-down
 * arrow, for choosing among fixed options. onInterceptTouchEvent takes every touch: a press
 * toggles the check box and hands the current text to the layout listener. isSpinning and
 * closeSpinning read and reset that check box state. Callers show a chosen value with setText.
 */
package com.newland.mpos.jsums.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.newland.mpos.jsums.R;

/**
 * @ClassName: IconTextSpinner
 * @Description: 带下拉效果的自定义View，适用于一些固定选项的选择输入
 */
public class IconTextSpinner extends LinearLayout {

	private EditText editText;
	private CheckBox checkBox;
	private OnLayoutClickListener layoutClickListener;

	private ImageView iconLeft;
	private Drawable icon;
	private int textAlign = TEXT_ALIGN_LEFT;
	private Context context;
	/**
	 * Field initializers run after the LinearLayout constructor, so getResources is usable here.
	 * Attribute 4 can replace this drawable in initViews.
	 */
	private Drawable spinerBg = getResources().getDrawable(R.drawable.arrow); // 选择按钮的默认图片
	private float txtSize = TEXT_SIZE;
	private boolean checked = false;

	/**
	 * 靠左显示
	 */
	public final static int TEXT_ALIGN_LEFT = 1;
	/**
	 * 居中显示
	 */
	public final static int TEXT_ALIGN_CENTER = 2;
	/**
	 * 靠右显示
	 */
	public final static int TEXT_ALIGN_RIGHT = 3;

	public final static int TEXT_SIZE = 16;


	public IconTextSpinner(Context context) {
		super(context);
		this.context = context;
		initViews(null);
	}

	public IconTextSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews(attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Acting on ACTION_DOWN only gives one toggle per gesture. Returning true for every event
		// keeps all touches from the children.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			checkBox.toggle();
			if (layoutClickListener != null)
				layoutClickListener.onClick(editText.getText().toString());
		}
		return true;
	}

	private View view;

	private void initViews(AttributeSet attrs) {
		view = LayoutInflater.from(getContext()).inflate(R.layout.l_icon_text_spinner, null);
		iconLeft = (ImageView) view.findViewById(R.id.icon);
		editText = (EditText) view.findViewById(R.id.et_main);
		// Disabled so the field only displays text; its content comes through setText.
		editText.setEnabled(false);
		checkBox = (CheckBox) view.findViewById(R.id.checkbox);

		if (attrs != null) {
			TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.IconTextSpinner);
			textAlign = ta.getInt(0, TEXT_ALIGN_LEFT);
			editText.setHint(ta.getString(2));
			String text = ta.getString(6);
			// An empty text attribute leaves the field as inflated, while a missing one passes
			// null to setText.
			if (!"".equals(text)) {
				editText.setText(text);
			}
			// Padding starts at 5, 0, 0, 0. A shown icon sets left to 50, a hidden one sets right
			// to 50, and a shown check box sets right to 50. Example: icon hidden and check box
			// shown gives 5, 0, 50, 0.
			int padleft = 5;
			int padtop = 0;
			int padright = 0;
			int padbottom = 0;
			if (ta.getBoolean(7, true)) {
				icon = ta.getDrawable(1);
				iconLeft.setImageDrawable(icon);
				padleft = 50;
			} else {
				iconLeft.setVisibility(View.GONE);
				padright = 50;
			}
			if (ta.getBoolean(8, true)) {
				checkBox.setVisibility(View.VISIBLE);
				if (ta.hasValue(4)) {
					spinerBg = ta.getDrawable(4);
				}
				checkBox.setButtonDrawable(spinerBg);
				checked = ta.getBoolean(5, false);
				checkBox.setChecked(checked);
				padright = 50;
			}
			editText.setPadding(Dimension.dip2px(padleft, this.context), Dimension.dip2px(padtop, this.context), Dimension.dip2px(padright, this.context), Dimension.dip2px(padbottom, this.context));
			ta.recycle();
		}

		// Without attributes, or with the icon turned off, icon is still null here and the image
		// is cleared.
		iconLeft.setImageDrawable(icon);

		// A textAlign value other than 1, 2 or 3 matches no case and keeps the field's gravity
		// from the layout.
		switch (textAlign) {
		case TEXT_ALIGN_LEFT:
			editText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			break;

		case TEXT_ALIGN_CENTER:
			editText.setGravity(Gravity.CENTER);
			break;

		case TEXT_ALIGN_RIGHT:
			editText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			break;
		}

		// Inflated without a parent, so the child gets this LinearLayout's default layout params.
		addView(view);
	}

	public void setOnLayoutClickListener(OnLayoutClickListener clickListener) {
		layoutClickListener = clickListener;
	}
	public void setText(String text){
		editText.setText(text);
	}
	public String getText(){
		return editText.getText().toString().trim();
	}

	public interface OnLayoutClickListener {
		void onClick(String text);
	}

	public boolean isSpinning() {
		return checkBox.isChecked();
	}

	/**
	 * Unchecks the box only when it is checked, so calling this on a closed spinner does nothing.
	 */
	public void closeSpinning() {
		if (isSpinning()) {
			checkBox.toggle();
		}
	}

	public void setCheckboxVisibility(int visible) {
		if (checkBox != null) {
			checkBox.setVisibility(visible);
		}
	}
}
