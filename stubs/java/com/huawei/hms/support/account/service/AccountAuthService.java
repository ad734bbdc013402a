package com.huawei.hms.support.account.service;

import android.content.Intent;

import standin.Record;

/** Stand-in for the Huawei account service's client. */
public class AccountAuthService {
    /** The intent of the sign-in screen. */
    public Intent getSignInIntent() {
        Record.call("Huawei.signIn");
        return new Intent("com.huawei.hms.account.SIGN_IN");
    }

    public void signOut() {
        Record.call("Huawei.signOut");
    }
}
