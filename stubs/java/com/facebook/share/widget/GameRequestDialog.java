package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import standin.Record;

/**
 * Stand-in for Facebook's game request dialog: showing it opens the request screen for a result;
 * an ok result sends the request to one friend, under a new id; any other result is a cancel.
 */
public class GameRequestDialog {
    public static final int REQUEST_CODE = 64213;
    private final Activity activity;

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        callbackManager.register(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                String id = UUID.randomUUID().toString();
                Record.call("Facebook.gameRequestSent", id);
                callback.onSuccess(new Result(Collections.singletonList(id)));
            } else {
                callback.onCancel();
            }
        });
    }

    /** Shows the dialog for the request. */
    public void show(GameRequestContent content) {
        Record.call("Facebook.gameRequest", content.message, content.filters);
        activity.startActivityForResult(new Intent("com.facebook.GAME_REQUEST"), REQUEST_CODE);
    }

    public static final class Result {
        private final List<String> recipients;

        Result(List<String> recipients) {
            this.recipients = recipients;
        }

        /** The ids of the friends the request went to. */
        public List<String> getRequestRecipients() {
            return recipients;
        }
    }
}
