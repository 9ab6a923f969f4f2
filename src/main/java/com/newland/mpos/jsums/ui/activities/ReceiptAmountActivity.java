/*
 * Lets the user key in a receipt amount on a numeric pad and passes it on to card-swipe
 * consumption. Digits build up in sb_num as a count of cents, and after every press the display is
 * rebuilt as yuan with two decimals. The swipe button sends the displayed text to ConsumeActivity
 * as the "amount" extra and closes this screen. Both the system back key and the navigation bar's
 * back go to the home page.
 */
package com.newland.mpos.jsums.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.component.UiTools;
import com.newland.mpos.jsums.interfaces.OnIBackPressedListener;

public class ReceiptAmountActivity extends BaseWorkingActivity implements OnIBackPressedListener {
    /**
     * Limit on integer digits; isUserfulInput adds two for the cents, so sb_num holds at most 10
     * digits.
     */
    public static final int AMOUNT_INPUT_MAX_LEN = 8;
    private Button[] btns_calculate;
    /**
     * Holds only the digits 0-9, with no leading zero and no decimal point; the last two digits
     * are the cents.
     */
    private StringBuffer sb_num;
    private TextView tvAmount;
    private Vibrator vibrator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_amount);
        initTopNavigationBar("收款", true, this, false);

        initViews();
        initComponent();
        registerListener();
    }

    private void initViews() {
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);//获取手机震动的服务
    }

    private void initComponent() {
        // Thirteen buttons share one listener: indexes 0-9 are the digits, then back, clear and
        // swipe.
        btns_calculate = new Button[13];
        btns_calculate[0] = (Button) findViewById(R.id.btn_0);
        btns_calculate[1] = (Button) findViewById(R.id.btn_1);
        btns_calculate[2] = (Button) findViewById(R.id.btn_2);
        btns_calculate[3] = (Button) findViewById(R.id.btn_3);
        btns_calculate[4] = (Button) findViewById(R.id.btn_4);
        btns_calculate[5] = (Button) findViewById(R.id.btn_5);
        btns_calculate[6] = (Button) findViewById(R.id.btn_6);
        btns_calculate[7] = (Button) findViewById(R.id.btn_7);
        btns_calculate[8] = (Button) findViewById(R.id.btn_8);
        btns_calculate[9] = (Button) findViewById(R.id.btn_9);
        btns_calculate[10] = (Button) findViewById(R.id.btn_back);
        btns_calculate[11] = (Button) findViewById(R.id.btn_clear);
        btns_calculate[12] = (Button) findViewById(R.id.btn_swip);

        tvAmount = (TextView) findViewById(R.id.tv_num);

        sb_num = new StringBuffer();
    }

    private void registerListener() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every press vibrates for 80 ms before it is handled, including presses that
                // change nothing.
                vibrator.vibrate(80);
                switch (view.getId()) {
                    case R.id.btn_cancel:
                        back();
                        break;
                    case R.id.btn_1:
                        if (isUserfulInput())
                            sb_num.append("1");
                        break;
                    case R.id.btn_2:
                        if (isUserfulInput())
                            sb_num.append("2");
                        break;
                    case R.id.btn_3:
                        if (isUserfulInput())
                            sb_num.append("3");
                        break;
                    case R.id.btn_4:
                        if (isUserfulInput())
                            sb_num.append("4");
                        break;
                    case R.id.btn_5:
                        if (isUserfulInput())
                            sb_num.append("5");
                        break;
                    case R.id.btn_6:
                        if (isUserfulInput())
                            sb_num.append("6");
                        break;
                    case R.id.btn_7:
                        if (isUserfulInput())
                            sb_num.append("7");
                        break;
                    case R.id.btn_8:
                        if (isUserfulInput())
                            sb_num.append("8");
                        break;
                    case R.id.btn_9:
                        if (isUserfulInput())
                            sb_num.append("9");
                        break;
                    case R.id.btn_clear:
                        sb_num.delete(0, sb_num.length());
                        break;
                    case R.id.btn_0:
                        // Zero is ignored while the buffer is empty, which keeps leading zeros
                        // out; pressing 0 then 5 gives 5 cents, shown as 0.05.
                        if (isUserfulInput() && sb_num.length() != 0)
                            sb_num.append("0");
                        break;

                    case R.id.btn_back:
                        if (!"".equals(sb_num.toString()))
                            sb_num.deleteCharAt(sb_num.length() - 1);
                        break;
                    case R.id.btn_swip:
                        startSwip();
                        break;
                }
                // The display is recomputed from sb_num after every press, whichever button it
                // was.
                if (sb_num.length() == 0) {
                    tvAmount.setText("0.00");
                } else {
                    // At most ten digits (9999999999) fit well within a long, so this parse cannot
                    // overflow.
                    long num = Long.parseLong(sb_num.toString());
                    // Splits cents into yuan and a two-digit fraction, padding a single digit:
                    // 1234 gives 12.34, 105 gives 1.05 and 7 gives 0.07.
                    tvAmount.setText(num / 100 + "." + (num % 100 < 10 ? ("0" + num % 100) : num % 100));
                }
            }
        };
        for (int i = 0; i < btns_calculate.length; i++) {
            btns_calculate[i].setOnClickListener(listener);
        }
    }

    /**
     * 检查数据是否有效
     *
     * @return 输入位数未超出上限时为 true
     */
    private boolean isUserfulInput() {
        // Accepts another digit only while fewer than 10 are stored, so the largest amount is
        // 99999999.99 yuan.
        if (sb_num.length() < AMOUNT_INPUT_MAX_LEN + 2) {
            return true;
        } else {
            return false;
        }
    }

    private void back() {
        finish();
    }

    private void startSwip() {
        // Moves on only when the display isn't the zero text "0.00"; otherwise a toast asks for an
        // amount.
        if (!"0.00".equals(tvAmount.getText())) {
            Intent intent = new Intent(this, ConsumeActivity.class);
            // The formatted yuan text is passed on, not the count of cents.
            intent.putExtra("amount", tvAmount.getText());
            startActivity(intent);
            // Finishing here means that returning from ConsumeActivity doesn't land back on this
            // keypad.
            finish();
        } else {
            UiTools.showToast(this, "请输入收款金额!");
        }

    }

    @Override
    public void onBackPressed() {
        // Both back paths go to the home page instead of just finishing this screen.
        forwardHomePage();
    }

    @Override
    public void onIBackPressed() {
        forwardHomePage();
    }
}
