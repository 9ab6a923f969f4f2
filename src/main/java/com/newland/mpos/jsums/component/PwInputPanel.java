/*
 * Provides a PIN keypad. init inflates the keypad layout, tags each of the twelve buttons with its
 * key code, and attaches a click listener chosen by that code. Digit keys feed the linked
 * PwDisplayPanel, the back key removes its last digit, and the confirm key calls
 * KeyListener.onOkPressed. Every press vibrates briefly first. setDisplayView and setKeyListener
 * can be called at any time; until they are, presses still vibrate but reach nothing.
 */
package com.newland.mpos.jsums.component;

import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.newland.mpos.jsums.R;

/**
 * 密码输入，包括数字按钮、退格、确认
 * 
 * 
 */
public class PwInputPanel extends LinearLayout {

	private KeyListener listener;
	private Vibrator vibrator;
	/**
	 * Key codes 0 to 9 equal the digit they enter. Codes 10 and 11 lie outside that range, so
	 * decorateButton can tell them apart from digits.
	 */
	private static final int PW_0 = 0;
	private static final int PW_1 = 1;
	private static final int PW_2 = 2;
	private static final int PW_3 = 3;
	private static final int PW_4 = 4;
	private static final int PW_5 = 5;
	private static final int PW_6 = 6;
	private static final int PW_7 = 7;
	private static final int PW_8 = 8;
	private static final int PW_9 = 9;
	private static final int PW_BACK = 10;
	private static final int PW_CONFIRM = 11;
	protected Context context;
	protected PwDisplayPanel displayPanel;
	
	private String infoMsg;

	public void setDisplayView(PwDisplayPanel displayPanel) {
		this.displayPanel = displayPanel;
	}

	public void setKeyListener(KeyListener listener) {
		this.listener = listener;
	}

	public PwInputPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
        this.context = context;
		init();
	}
    
    public PwInputPanel(Context context) {
        super(context);
        this.context = context;
        init();
    }

	/**
	 * 显示初始化
	 */
	private void init() {
		// The Vibrator is fetched once here and reused by every key press.
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Inflated without a parent, then added to this panel as its single child once all buttons
        // are set up.
        View panel = LayoutInflater.from(context).inflate(R.layout.l_pwinput_panel, null);
		decorateButton((Button) panel.findViewById(R.id.btn_0), PW_0);
		decorateButton((Button) panel.findViewById(R.id.btn_1), PW_1);
		decorateButton((Button) panel.findViewById(R.id.btn_2), PW_2);
		decorateButton((Button) panel.findViewById(R.id.btn_3), PW_3);
		decorateButton((Button) panel.findViewById(R.id.btn_4), PW_4);
		decorateButton((Button) panel.findViewById(R.id.btn_5), PW_5);
		decorateButton((Button) panel.findViewById(R.id.btn_6), PW_6);
		decorateButton((Button) panel.findViewById(R.id.btn_7), PW_7);
		decorateButton((Button) panel.findViewById(R.id.btn_8), PW_8);
		decorateButton((Button) panel.findViewById(R.id.btn_9), PW_9);
		decorateButton((Button) panel.findViewById(R.id.btn_back), PW_BACK);
		decorateButton((Button) panel.findViewById(R.id.btn_confirm), PW_CONFIRM);
        addView(panel);
	}

	
	public Button decorateButton(Button button, int b) {
		// Stores the code as a string tag, which NumClickListener parses back; for example, button
		// 7 carries "7" and sends 7 to the display.
		button.setTag(b + "");
		// Digits show their own number as text. A code outside 0 to 11 gets only the tag, with no
		// text and no listener.
		if (b >= PW_0 && b <= PW_9) {
			button.setText(b + "");
			button.setOnClickListener(new NumClickListener());
		} else if (b == PW_BACK) {
			button.setText("清除");
			button.setOnClickListener(new DeleteClickListener());
		} else if (b == PW_CONFIRM) {
			button.setText("确认");
			button.setOnClickListener(new PositiveClickListener());
		}
		return button;
	}

	public class NumClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			vibrate();
			if (displayPanel != null) {
                // Does nothing while no display panel is linked, apart from the vibration.
                displayPanel.input(Integer.parseInt((String) v.getTag()));
			}
		}
	}

	public class DeleteClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			vibrate();
			if (displayPanel != null) {
				displayPanel.clear();
			}
		}
	}

	public class PositiveClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			vibrate();
			// Confirm passes no value to the listener. The entered digits stay in the display
			// panel, where getInputPw returns them.
			if (listener != null) {
				listener.onOkPressed();
			}
		}
	}

	private void vibrate() {
		// Vibrator.vibrate takes milliseconds, so each key press gives a 30 ms pulse.
		vibrator.vibrate(30);
	}

	public interface KeyListener {
		void onOkPressed();
	}

}
