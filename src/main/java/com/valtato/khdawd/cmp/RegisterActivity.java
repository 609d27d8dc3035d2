/*
 * Takes a phone number and posts it through AssortApi.register while a LoginDialog shows. A
 * cancelled result with state false is set up front, so leaving by the back icon or the system
 * back reports false. Only a successful answer replaces it with RESULT_OK and true, then closes
 * the screen. On failure the dialog closes and the user can try again.
 */
package com.valtato.khdawd.cmp;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.valtato.khdawd.core.api.AssortApi;
import com.valtato.khdawd.core.base.BaseActivity;
import com.valtato.khdawd.core.dialog.LoginDialog;
import com.valtato.khdawd.core.helper.CommonUtils;
import com.valtato.khdawd.core.network.callback.ResultCallback;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Registration for the rebate features with a phone number. The result's "state" is true once the
 * server accepts the number and false when the user leaves.
 */
public class RegisterActivity extends BaseActivity {

    @BindView(R.id.register_back)
    ImageView mBack;
    @BindView(R.id.register_phone)
    EditText mPhone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initViewsAfter() {
        super.initViewsAfter();
        adjustIcon(mBack);
        // The default result is set before any input, so every exit other than a successful
        // register reports state false.
        setResult(RESULT_CANCELED, new Intent().putExtra("state", false));
    }

    @OnClick({R.id.register_back, R.id.register_btn})
    public void onClicked(View v) {
        if (v.getId() == R.id.register_back) {
            finish();
            return;
        }
        LoginDialog loginDialog = new LoginDialog(this);
        loginDialog.show();
        // The number is trimmed but not checked here, so an empty number is still sent.
        AssortApi.register(mPhone.getText().toString().trim(), new ResultCallback() {
            @Override
            public void onData(String raw) {
                // onData is the success path. The failure path below leaves the screen open with
                // the cancelled result still set.
                loginDialog.cancelDialog();
                setResult(RESULT_OK, new Intent().putExtra("state", true));
                finish();
            }

            @Override
            public void onFailure(int code, String message) {
                loginDialog.cancelDialog();
                CommonUtils.showToast("注册失败");
            }
        });
    }
}
