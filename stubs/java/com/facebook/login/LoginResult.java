package com.facebook.login;

import com.facebook.AccessToken;

/** Stand-in for Facebook's login result: the token signed in with. */
public class LoginResult {
    public final AccessToken token;

    LoginResult(AccessToken token) {
        this.token = token;
    }
}
