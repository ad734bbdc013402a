package com.vk.api.sdk;

import android.app.Activity;
import android.content.Intent;

import com.vk.api.sdk.p.f_2;
import com.vk.api.sdk.t.b;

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
public final class a {
    public static final int REQUEST_CODE = 282;
    private static final Queue<Object> answers = new ArrayDeque<>();
    private static com.vk.api.sdk.p.a token;
    private static o logoutHandler;

    /** Queues the server's answer to the next request. */
    public static void answer(String json) throws JSONException {
        answers.add(new JSONObject(json));
    }

    /** Sets the handler told of a sign-out. */
    public static void a(o handler) {
        logoutHandler = handler;
    }

    /** Sends a request. */
    public static void b(b request, c callback) {
        Record.call("VK.request", request.method, request.params);
        Object answer = token == null ? null : answers.poll();
        if (answer == null) {
            callback.b(new IllegalStateException(token == null ? "not signed in" : "no answer"));
        } else {
            callback.a(answer);
        }
    }

    /** The API version. */
    public static String f() {
        return "5.131";
    }

    /** True while a user is signed in. */
    public static boolean k() {
        return token != null;
    }

    /** Signs in with the scopes. */
    public static void l(Activity activity, Collection<f_2> scopes) {
        Record.call("VK.login", scopes);
        activity.startActivityForResult(new Intent("com.vk.LOGIN"), REQUEST_CODE);
    }

    /** Signs out. */
    public static void m() {
        Record.call("VK.logout");
        token = null;
        if (logoutHandler != null) {
            logoutHandler.a();
        }
    }

    /** Takes a sign-in result; false when the request code is not its own. */
    public static boolean n(int requestCode, int resultCode, Intent data, com.vk.api.sdk.p.b callback) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            token = new com.vk.api.sdk.p.a(UUID.randomUUID().toString());
            callback.b(token);
        } else {
            callback.a(1);
        }
        return true;
    }
}
