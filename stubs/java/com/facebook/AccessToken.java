package com.facebook;

/** Stand-in for Facebook's access token (a sign-in service): the one current token of the signed-in user. */
public final class AccessToken {
    private static AccessToken current;
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    /** Signs in (a token) or out (null). */
    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    /** The current token, or null. */
    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /** True while a current token is held. */
    public static boolean isCurrentAccessTokenActive() {
        return current != null;
    }

    /** The token string. */
    public String getToken() {
        return token;
    }
}
