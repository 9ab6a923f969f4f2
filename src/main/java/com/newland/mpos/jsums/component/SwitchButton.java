/*
 * Places a status label and a checkbox drawn as a switch side by side, with the label showing the
 * on or off text for the current state. Defaults come from the field initializers. When the view
 * is inflated from XML, the SwitchButton styleable attributes replace them. A tap does not toggle
 * the checkbox; it only reports the requested state to OnChangedListener. The state actually
 * changes when code calls setChecked, which also updates the label.
 */
package com.newland.mpos.jsums.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.newland.mpos.jsums.R;

/**
 * 开关
 *
 */
public class SwitchButton extends LinearLayout {
    public static final int TEXT_ALIGN_LEFT = 1;
    public static final int TEXT_ALIGN_RIGHT = 2;
    public static final int TEXT_SIZE = 15;
    /**
     * Decides which side the label sits on: 1 puts it before the switch and 2 after. Any other
     * value adds neither view.
     */
    private int textAlign = TEXT_ALIGN_LEFT;
    private String onText = "已开启";
    private String offText = "已关闭";
    private int txtSize = TEXT_SIZE;
    /**
     * Field initializers run after the super constructor and before initViews, so getResources is
     * usable here. These defaults apply when there are no attrs.
     */
    private int txtColor = getResources().getColor(R.color.text_color);
    private Drawable switchBg = getResources().getDrawable(R.drawable.switchbutton);

    public interface OnChangedListener {
        void onChanged(SwitchButton switchButton, boolean checked);
    }

    private OnChangedListener listener;
    private TextView text;
    private CheckBox checkBox;

    public SwitchButton(Context context) {
        super(context);
        initViews(null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    private void initViews(AttributeSet attrs) {
        boolean checked = false;
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.SwitchButton);
            // Reads each attribute by raw index, so every number must match that attribute's
            // position in R.styleable.SwitchButton.
            textAlign = ta.getInt(0, TEXT_ALIGN_LEFT);
            onText = ta.getString(1);
            offText = ta.getString(2);
            checked = ta.getBoolean(4, false);
            txtSize = ta.getInt(5, TEXT_SIZE);
            txtColor = ta.getColor(6, getResources().getColor(R.color.text_color));
            switchBg = ta.getDrawable(3);
            ta.recycle();
        }

        text = new TextView(getContext());
        // TextView.setTextSize(float) uses sp units, so the default 15 means 15 sp.
        text.setTextSize(txtSize);
        text.setTextColor(txtColor);
        // checked stays false unless the XML attributes set it.
        text.setText(checked ? onText : offText);

        checkBox = new CheckBox(getContext());
        checkBox.setChecked(checked);
        checkBox.setButtonDrawable(switchBg);
        checkBox.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // On finger-up, reports the opposite of the current state; for example, an off
                // switch reports true. The checkbox itself stays unchanged.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (listener != null) {
                        listener.onChanged(SwitchButton.this, !checkBox.isChecked());
                    }
                }
                // Returning true consumes every touch, so the checkbox's own click handling never
                // runs and it never toggles itself.
                return true;
            }
        });
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Keeps the label in step with every state change, including those made through
                // setChecked.
                text.setText(isChecked ? onText : offText);
            }
        });

        switch (textAlign) {
            case TEXT_ALIGN_LEFT:
                addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                addView(checkBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                break;
            case TEXT_ALIGN_RIGHT:
                addView(checkBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                break;
        }
    }

    public void setOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public void setChecked(boolean checked) {
        // Changes the state without calling OnChangedListener; the label still updates through the
        // checked-change listener.
        checkBox.setChecked(checked);
    }

}
