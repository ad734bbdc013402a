package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

import java.util.UUID;

import standin.Record;

/**
 * Stand-in for the Huawei account service (a sign-in service): a sign-in screen's result that
 * carries data signs a user in with a new token and open id; one without data is a failure.
 */
public final class AccountAuthManager {
    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService();
    }

    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        if (data == null) {
            Record.call("Huawei.signInFailed");
            return new Task<>(null);
        }
        AuthAccount account = new AuthAccount(UUID.randomUUID().toString(), UUID.randomUUID().toString());
        Record.call("Huawei.signedIn", account.getOpenId());
        return new Task<>(account);
    }
}
