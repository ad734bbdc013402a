package com.vk.api.sdk;

import android.app.Activity;
import android.content.Intent;

import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.auth.VKScope;
import com.vk.api.sdk.requests.VKRequest;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Queue;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import standin.Record;

/**
 * Stand-in for the VK SDK (a sign-in service with an API server). Sign-in opens its screen for a
 * result; an ok result signs a user in with a new token. Each API request is recorded and answered
 * with the next answer queued by answer(json), or fails when nobody is signed in or nothing is queued.
 */
public final class VK {
    public static final int REQUEST_CODE = 282;
    private static final Queue<Object> answers = new ArrayDeque<>();
    private static VKAccessToken token;
    private static VKTokenExpiredHandler logoutHandler;

    /** Queues the server's answer to the next request. */
    public static void answer(String json) throws JSONException {
        answers.add(new JSONObject(json));
    }

    /** Sets the handler told of a sign-out. */
    public static void addTokenExpiredHandler(VKTokenExpiredHandler handler) {
        logoutHandler = handler;
    }

    /** Sends a request. */
    public static void execute(VKRequest request, VKApiCallback callback) {
        Record.call("VK.request", request.method, request.params);
        Object answer = token == null ? null : answers.poll();
        if (answer == null) {
            callback.fail(new IllegalStateException(token == null ? "not signed in" : "no answer"));
        } else {
            callback.success(answer);
        }
    }

    /** The API version. */
    public static String getApiVersion() {
        return "5.131";
    }

    /** True while a user is signed in. */
    public static boolean isLoggedIn() {
        return token != null;
    }

    /** Signs in with the scopes. */
    public static void login(Activity activity, Collection<VKScope> scopes) {
        Record.call("VK.login", scopes);
        activity.startActivityForResult(new Intent("com.vk.LOGIN"), REQUEST_CODE);
    }

    /** Signs out. */
    public static void logout() {
        Record.call("VK.logout");
        token = null;
        if (logoutHandler != null) {
            logoutHandler.onTokenExpired();
        }
    }

    /** Takes a sign-in result; false when the request code is not its own. */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKAuthCallback callback) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            token = new VKAccessToken(UUID.randomUUID().toString());
            callback.onLogin(token);
        } else {
            callback.onLoginFailed(1);
        }
        return true;
    }
}
