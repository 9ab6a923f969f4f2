/*
 * Collects the login password and a new director password typed twice, and checks them on the UI
 * thread. It then sends a ModifyDirectorPasswordMsg through HttpTransfer with an HttpPut inside a
 * Task, whose prepare shows the shared loading dialog and whose destroy hides it. A successful
 * response shows a toast and finishes the screen. A rejected response or a CommonException makes
 * run post MODIFY_FAILURE to mHandler, which shows the error prompt and clears all three fields.
 */
package com.newland.mpos.jsums.ui.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.newland.mpos.jsums.App;
import com.newland.mpos.jsums.CommonException;
import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.component.LabelEdit;
import com.newland.mpos.jsums.component.LoadingDialog;
import com.newland.mpos.jsums.component.UiTools;
import com.newland.util.security.pwd.Password;
import com.newland.mpos.jsums.threadpool.Task;
import com.newland.mpos.jsums.transation.http.HttpTransfer;
import com.newland.mpos.jsums.transation.msg.impl.ModifyDirectorPasswordMsg;
import com.newland.mpos.jsums.ui.entity.Operator;
import com.newland.mpos.jsums.ui.entity.User;
import com.newland.mpos.jsums.utils.Util;

import java.util.Date;

import org.apache.http.client.methods.HttpPut;

/**
 * 主管密码设置
 */
public class PasswordDirectorModifyActivity extends BaseWorkingActivity implements View.OnClickListener {

    private LabelEdit letLoginPassword;
    private LabelEdit letNewDirectorPassword, letNewDirectorPassword2;
    private Button btnCommit;
    private Dialog loaddingDialog;
    private User user; // 当前登录的用户

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_director_modify);
        initTopNavigationBar("\u8bbe\u7f6e\u4e3b\u7ba1\u5bc6\u7801");
        initViews();
    }


    private void initViews() {
        letLoginPassword = (LabelEdit) findViewById(R.id.login_password);
        letNewDirectorPassword = (LabelEdit) findViewById(R.id.new_director_password);
        letNewDirectorPassword2 = (LabelEdit) findViewById(R.id.new_director_password2);
        btnCommit = (Button) findViewById(R.id.btn_commit);
        btnCommit.setOnClickListener(this);
        // Created once here and shared by every submission's Task, so repeated clicks show and
        // dismiss the same dialog instance.
        loaddingDialog = LoadingDialog.create(this, R.string.waitting);
        // Read once at startup; the request later takes the access token, merchant and store from
        // this object, so it reflects the user current when the screen opened.
        user = App.getInstance().getCurrentUser();
    }

    /**
     * One message code covers both a rejected response and a CommonException; arg1 carries the
     * error code.
     */
    private static final int MODIFY_FAILURE = 0x11;
    /**
     * Created without a Looper argument while the activity is built on the main thread, so
     * handleMessage runs there and can update the fields on behalf of the Task.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MODIFY_FAILURE:
                    int errCode = msg.arg1;
                    UiTools.showPromptOfErrCode(PasswordDirectorModifyActivity.this, errCode);
                    // All three fields are cleared, including the login password, so the user
                    // retypes everything after any failure.
                    letLoginPassword.setText("");
                    letNewDirectorPassword.setText("");
                    letNewDirectorPassword2.setText("");
                    break;
                default:
            }
        }
    };

    @Override
    public void onClick(View v) {
        final String loginPassword = letLoginPassword.getText().toString();
        final String newPw = letNewDirectorPassword.getText().toString();
        final String repeatPw = letNewDirectorPassword2.getText().toString();

        // The checks run in order (empty fields, then length, then match), and the first failing
        // check shows a toast and returns before any request is sent.
        if ("".equals(loginPassword) || "".equals(newPw)
                || "".equals(repeatPw)) {
            UiTools.showToast(this, "密码不能为空");
            return;
        }
        // Length counts chars: "12345" (5) is refused and clears both new fields, while "123456"
        // (6) passes.
        if (newPw.length() < 6) {
            UiTools.showToast(this, "密码长度不能小于6位");
            letNewDirectorPassword.setText("");
            letNewDirectorPassword2.setText("");
            letNewDirectorPassword.requestFocus();
            return;
        }
        // On a mismatch only the confirmation field is cleared and focused, keeping the first new
        // password.
        if (!newPw.equals(repeatPw)) {
            UiTools.showToast(this, "两次密码输入不一样，请重新输入");
            letNewDirectorPassword2.setText("");
            letNewDirectorPassword2.requestFocus();
            return;
        }

        // The inputs were captured as final locals so this anonymous Task can still read them
        // after onClick returns.
        execute(new Task() {

            @Override
            public void run() {
                HttpTransfer<HttpPut> ht = new HttpTransfer<HttpPut>();
                ModifyDirectorPasswordMsg request = new ModifyDirectorPasswordMsg();
                request.setWebServiceURL(App.webServiceURL);
                request.setVersion(App.webServiceVersion);
                request.setAccessToken(user.getAccessToken());  //用户操作凭证
                request.setDate(Util.date());   //交易请求日期
                request.setMerchantNo(user.getMerchant().getMrchNo());  //商户编号
                // This requires the current user to be an Operator; for any other User subtype the
                // cast throws ClassCastException, which is not a CommonException.
                request.setStoreNo(((Operator) user).getStore().getStoreNo()); //门店编号
                // Both passwords are wrapped in Password and sent in its toString form rather than
                // as typed.
                request.setNewPasswd(new Password(newPw).toString());  //新主管密码
                request.setLoginPasswd(new Password(loginPassword).toString());    //登录密码
                try {
                    // A CommonException from transate skips the success check and goes to the
                    // catch with its code.
                    ModifyDirectorPasswordMsg.ModifyDirectorPasswordResponse response = (ModifyDirectorPasswordMsg.ModifyDirectorPasswordResponse) ht.transate(request);
                    if (response.isModifyDirectorPasswordSuccess()) {
                        UiTools.showToast(PasswordDirectorModifyActivity.this, "修改成功");
                        finish();
                    } else {
                        // An empty message leaves arg1 at 0, so a rejected response reaches
                        // showPromptOfErrCode with code 0.
                        mHandler.sendEmptyMessage(MODIFY_FAILURE);
                    }
                } catch (CommonException e) {
                    // The exception's code rides in arg1 so the handler can pick the prompt.
                    Message msg = Message.obtain();
                    msg.what = MODIFY_FAILURE;
                    msg.arg1 = e.getCode();
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void prepare() {
                loaddingDialog.show();
            }

            @Override
            public int getTimeout() {
                return 0;
            }

            @Override
            public Date getCreateTaskDate() {
                return null;
            }

            @Override
            public void destroy() {
                // The null and isShowing checks let destroy run safely even if the dialog was
                // never shown or is already gone.
                if (loaddingDialog != null) {
                    if (loaddingDialog.isShowing()) {
                        loaddingDialog.dismiss();
                    }
                }
            }
        });
    }
}
