/*
 * Changes the login password. validateInput checks the three fields in a fixed order and throws an
 * Exception whose message onClick shows as a toast; when every check passes it returns the current
 * password. onClick then hands that password, the new one and the user's access token to modify.
 * modify sends a ModifyLoginPasswordMsg through HttpTransfer with an HttpPut inside a Task that
 * shows a per-call dialog in prepare and dismisses it in destroy. Success shows a toast and
 * finishes; a CommonException shows the prompt for its code and clears all fields.
 */
package com.newland.mpos.jsums.ui.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.newland.mpos.jsums.App;
import com.newland.mpos.jsums.CommonException;
import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.component.LabelEdit;
import com.newland.mpos.jsums.component.UiTools;
import com.newland.mpos.jsums.threadpool.Task;
import com.newland.mpos.jsums.transation.http.HttpTransfer;
import com.newland.mpos.jsums.transation.msg.impl.ModifyLoginPasswordMsg;
import com.newland.mpos.jsums.ui.entity.User;
import com.newland.mpos.jsums.utils.Util;

import java.util.Date;

import org.apache.http.client.methods.HttpPut;

/**
 * 登录密码修改
 */
public class PasswordModifyActivity extends BaseWorkingActivity implements View.OnClickListener {
    private LabelEdit labelLoginPassword;// 登录密码

    private LabelEdit labelNewPassword;// 新登录密码

    private LabelEdit labelNewPasswordAgain; // 确认密码

    private Button btnCommit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_modify);
        initTopNavigationBar("修改登录密码");
        labelLoginPassword = (LabelEdit) findViewById(R.id.login_password);
        labelNewPassword = (LabelEdit) findViewById(R.id.new_login_password);
        labelNewPasswordAgain = (LabelEdit) findViewById(R.id.new_login_password_again);
        btnCommit = (Button) findViewById(R.id.commit);
        btnCommit.setOnClickListener(this);
    }

    /**
     * Each empty field takes focus and throws before later fields are checked, then length, then
     * match are tested, so the first failure wins: an empty current password is reported even if
     * the new ones also differ.
     */
    private String validateInput() throws Exception {
        String loginPassword = labelLoginPassword.getText();
        if ("".equals(labelLoginPassword.getText())) {
            labelLoginPassword.requestFocus();
            throw new Exception("请输入登录密码,初始密码为账号后六位!");
        }

        if ("".equals(labelNewPassword.getText())) {
            labelNewPassword.requestFocus();
            throw new Exception("请输入新密码!");
        }

        if ("".equals(labelNewPasswordAgain.getText())) {
            labelNewPasswordAgain.requestFocus();
            throw new Exception("请再次输入新密码!");
        }

        // A short new password, such as "abc12" (5 chars), throws without clearing or refocusing
        // any field.
        if (labelNewPassword.getText().length() < 6) {
            throw new Exception("密码长度不能小于6位");
        }

        // On a mismatch only the confirmation is cleared and focused; the first new password
        // stays.
        if (!labelNewPassword.getText().equals(labelNewPasswordAgain.getText())) {
            labelNewPasswordAgain.setText("");
            labelNewPasswordAgain.requestFocus();
            throw new Exception("两次新密码不一致，请重新输入!");
        }
        return loginPassword;
    }

    /**
     * A new loading dialog is created on each call, and the Task created with it dismisses it in
     * destroy.
     */
    private void modify(final String originPassword, final String newPassword, final String accessToken) {
        final Dialog modifingDialog = UiTools.createLoadingDialog(this, "提交修改信息...");
        execute(new Task() {
            @Override
            public void prepare() {
                modifingDialog.show();
            }

            @Override
            public void run() {
                final ModifyLoginPasswordMsg modifyMsg = new ModifyLoginPasswordMsg();
                modifyMsg.setWebServiceURL(App.webServiceURL);
                modifyMsg.setVersion(App.webServiceVersion);
                modifyMsg.setDate(Util.date());
                modifyMsg.setAccessToken(accessToken);
                modifyMsg.setOrginPasswd(originPassword);
                modifyMsg.setNewPasswd(newPassword);

                HttpTransfer<HttpPut> transfer = new HttpTransfer<HttpPut>();
                try {
                    // transate signals failure by throwing CommonException; if a response comes
                    // back unsuccessful, neither branch runs and the screen stays open with its
                    // fields intact.
                    ModifyLoginPasswordMsg.ModifyLoginPasswordResponse response = (ModifyLoginPasswordMsg.ModifyLoginPasswordResponse) transfer.transate(modifyMsg);
                    if (response.isModifyLoginPasswordSuccess()) {
                        UiTools.showToast(PasswordModifyActivity.this, "修改成功");
                        finish();
                    }
                } catch (CommonException e) {
                    // The prompt uses the exception's code, and the fields are reset afterwards.
                    UiTools.showPromptOfErrCode(PasswordModifyActivity.this, e.getCode());
                    // runOnUiThread makes the field resets happen on the main thread, where view
                    // updates belong.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            labelLoginPassword.setText("");
                            labelNewPassword.setText("");
                            labelNewPasswordAgain.setText("");
                        }
                    });
                }
            }

            @Override
            public void destroy() {
                if (modifingDialog != null && modifingDialog.isShowing()) {
                    modifingDialog.dismiss();
                }
            }

            @Override
            public Date getCreateTaskDate() {
                return null;
            }

            @Override
            public int getTimeout() {
                return 0;
            }
        });
    }

    @Override
    public void onClick(View v) {
        try {
            String originPassword;
            originPassword = validateInput();
            // The access token is read from the current user at click time.
            User user = App.getInstance().getCurrentUser();
            modify(originPassword, labelNewPassword.getText(), user.getAccessToken());
        } catch (Exception e) {
            UiTools.showToast(PasswordModifyActivity.this, e.getMessage());
        }
    }
}
