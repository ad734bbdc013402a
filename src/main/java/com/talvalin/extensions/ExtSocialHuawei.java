package com.talvalin.extensions;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

/**
 * Huawei ID sign-in for ExtSocial. The sign-in screen's result comes back through
 * ExtSocial.onActivityResult under REQUEST_SIGN_IN, and the outcome goes to native code.
 */
public class ExtSocialHuawei {
    static final int REQUEST_SIGN_IN = 8888;
    static Activity activity;
    static AccountAuthService authService;

    public static void setup(Activity act) {
        activity = act;
        authService = AccountAuthManager.getService(act, AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME);
    }

    public static void login() {
        activity.startActivityForResult(authService.getSignInIntent(), REQUEST_SIGN_IN);
    }

    public static void logout() {
        authService.signOut();
        ExtSocial.onHuaweiLogoutCompleted();
    }

    /**
     * Results of other request codes are ignored. A cancel or a failed sign-in reports a failure.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SIGN_IN) return;
        if (resultCode == Activity.RESULT_OK) {
            Task<AuthAccount> task = AccountAuthManager.parseAuthResultFromIntent(data);
            if (task.isSuccessful()) {
                AuthAccount account = task.getResult();
                ExtSocial.onHuaweiLoginCompleted(account.getAccessToken(), account.getOpenId());
                return;
            }
        }
        ExtSocial.onHuaweiLoginFailed();
    }
}
