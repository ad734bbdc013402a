/*
 * Bridges native game code to Facebook and VK login, friend and user data requests, invites, group
 * and page links, and purchase tracking, and passes Huawei login and logout on to ExtSocialHuawei.
 * The constructor must run first: it stores the activity and creates the event logger, the
 * Facebook callback manager, the game request dialog and the login callbacks, and it creates
 * FirebaseHelper when ExtApp.IsGoogleUsed() is true. Static state is shared across calls:
 * loginProvider records which login or logout ran last, and getAccessToken reads it. The host
 * activity must forward onActivityResult so that VK, Facebook and Huawei receive login results.
 * Most results go back through the native methods, posted to the GL thread with
 * CoreHelper.runOnGLThread.
 */
package com.talvalin.extensions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.vk.api.sdk.VK;
import com.vk.api.sdk.VKApiCallback;
import com.vk.api.sdk.VKTokenExpiredHandler;
import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.auth.VKScope;
import com.vk.api.sdk.requests.VKRequest;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Currency;
import java.util.List;

import org.json.JSONObject;

import sg.CoreHelper;

public class ExtSocial {
    /**
     * Created in the constructor. Until then trackInApp skips the Facebook purchase log and only
     * Firebase can receive the purchase.
     */
    static AppEventsLogger appEventsLogger;
    //region Facebook VK
    static GameRequestDialog shareDialog;
    /**
     * Set by the VK auth callback in onActivityResult. It is cleared on token expiry, on a failed
     * login and by vkLogout. While it is null, getAccessToken returns an empty string for VK.
     */
    static VKAccessToken vkAccessToken;
    /**
     * getAccessToken switches on this field, and a switch on null throws NullPointerException, so
     * the constructor must have set it to NA first.
     */
    static LoginProvider loginProvider;
    static Activity activity;
    /**
     * Scopes requested from VK.login when no VK session exists yet.
     */
    private static final List<VKScope> vkScopes = Arrays.asList(VKScope.NOTIFY, VKScope.OFFLINE, VKScope.FRIENDS, VKScope.WALL, VKScope.PHOTOS, VKScope.GROUPS);
    /**
     * Read permissions that fbLogin passes to LoginManager when it has to show the login screen.
     */
    private static List<String> facebookPermissions = Arrays.asList("user_friends");
    //endregion

    //region Listeners
    static VKTokenExpiredHandler vkLogoutCallback = new VKTokenExpiredHandler() {
        @Override
        public void onTokenExpired() {
            vkAccessToken = null;
        }
    };

    /**
     * onActivityResult passes results that VK did not consume to this manager, which drives the
     * dialog and login callbacks registered in the constructor.
     */
    private CallbackManager callbackManager;

    //region JNI Bridge
    public static native void onLoginCancelled();

    /**
     * Native methods are bound through JNI. Each one carries a result from the Java side back to
     * native code.
     */
    public static native void onAccessTokenAcquired(String token);

    public static native void onFriendsDataArrived(String result);

    public static native void onSelfDataArrived(String result);

    public static native void onVKGenericCompleted(String method, String result);

    public static native void onVKGenericFailed(String method, String result);

    public static native void onGCMTokenAcquired(String token);

    public static native void onHuaweiLoginFailed();

    public static native void onHuaweiLoginCompleted(String huaweiAccessToken, String hmsPlayerId);

    public static native void onHuaweiLogoutCompleted();

    public static native void onSDKEvent(String event);
    //endregion

    public static void fbInviteFriends(String title, String message) {
        // The APP_NON_USERS filter limits the request dialog to friends who do not use the app
        // yet. shareDialog exists only after the constructor has run.
        GameRequestContent.Builder builder = new GameRequestContent.Builder();
        builder.setMessage(message);
        builder.setFilters(GameRequestContent.Filters.APP_NON_USERS);
        shareDialog.show(builder.build());
    }

    /**
     * An active current token is reported at once with no UI. Otherwise the login screen opens,
     * and the outcome arrives through the LoginManager callback once the activity forwards
     * onActivityResult.
     */
    public static void fbLogin() {
        loginProvider = LoginProvider.FB;
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (AccessToken.isCurrentAccessTokenActive()) {
            // isCurrentAccessTokenActive() is true only when a current token exists, so token is
            // not null here.
            onAccessTokenAcquired(token.getToken());
        } else {
            LoginManager.getInstance().logInWithReadPermissions(activity, facebookPermissions);
        }
    }

    public static void fbLogout() {
        LoginManager.getInstance().logOut();
        // With NA set, getAccessToken returns an empty string.
        loginProvider = LoginProvider.NA;
    }

    public static void fbOpenGroup(String groupId) {
        Intent intent;
        try {
            // getPackageInfo throws when the Facebook app is not installed, and that exception is
            // what sends control to the web URL in the catch block.
            activity.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            //fb group uri - fb://group/GROUP_ID
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://group/" + groupId));
            // The new-task flag is added only on the app path.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } catch (Exception e) {
            //normal group url - https://facebook.com/groups/GROUP_ID/
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://facebook.com/groups/" + groupId + "/"));
        }
        // Needs the activity stored by the constructor.
        activity.startActivity(intent);
    }

    public static void fbOpenPage(String pageId) {
        Intent intent;
        try
        {
            // Same check as fbOpenGroup: if the Facebook app is missing, the catch block builds
            // the web page URL from pageId.
            activity.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            //fb page uri - fb://page/PAGE_ID
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + pageId));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        catch (Exception e)
        {
            //normal page url - https://facebook.com/PAGE_ID/
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://facebook.com/" + pageId + "/"));
        }
        activity.startActivity(intent);
    }

    public static String getAccessToken() {
        String accessToken = "";
        // NA returns an empty string. VK returns an empty string until the auth callback has
        // stored a token. FB reads the SDK's current token directly.
        switch (loginProvider) {
            case FB:
                accessToken = AccessToken.getCurrentAccessToken().getToken();
                break;
            case VK:
                if (vkAccessToken != null) {
                    accessToken = vkAccessToken.getAccessToken();
                }
                break;
        }
        return accessToken;
    }

    public static void huaweiLogin() {
        // Posted to the GL thread rather than called on the caller's thread.
        CoreHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                ExtSocialHuawei.login();
            }
        });
    }

    public static void huaweiLogout() {
        CoreHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                ExtSocialHuawei.logout();
            }
        });
    }

    /**
     * The host should call this from its own onResume so that Facebook app events see activations.
     */
    public static void onResume() {
        AppEventsLogger.activateApp(activity);
    }

    public static void onStop() {
        AppEventsLogger.onContextStop();
    }

    public static void trackInApp(String price, String currency) {
        // A non-numeric price throws NumberFormatException before either log call.
        // Currency.getInstance throws for an unknown ISO code. For "0.99" and "USD", Facebook gets
        // BigDecimal 0.99 and Firebase gets the double 0.99.
        BigDecimal dprice = new BigDecimal(price);
        //Facebook log of in-app purchase event
        if (appEventsLogger != null) {
            appEventsLogger.logPurchase(dprice, Currency.getInstance(currency));
        }
        //Firebase log of in-app purchase event
        if (FirebaseHelper.isCreated()) {
            FirebaseHelper.trackInApp(dprice.doubleValue(), currency);
        }
    }

    public static void vkFetchData() {
        // Two independent asynchronous requests, friends.get and users.get, use this same field
        // list. Their callbacks can arrive in either order, and only success responses reach
        // native code.
        List<String> fields = Arrays.asList("first_name_nom", "last_name_nom", "sex", "bdate", "city", "photo_100");
        //Fetching friends request
        VKRequest friendsRequest = new VKRequest("friends.get", VK.getApiVersion());
        friendsRequest.addParam("fields", fields);
        //fetch list of friends
        VK.execute(friendsRequest, new VKApiCallback() {
            @Override
            public void success(Object result) {
                String message = "FriendsRequest result: (" + result.getClass().getName() + ") " + result.toString();
                // The callback thread is left to the SDK, so the native call is handed to the GL
                // thread.
                CoreHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        onFriendsDataArrived(result.toString());
                    }
                });
            }

            @Override
            public void fail(Exception exc) {
                String message = "FriendsRequest error: " + exc.toString();
            }
        });
        //fetching self-user request
        VKRequest selfRequest = new VKRequest("users.get", VK.getApiVersion());
        selfRequest.addParam("fields", fields);
        VK.execute(selfRequest, new VKApiCallback() {
            @Override
            public void success(Object result) {
                String message = "SelfRequest result: " + result.toString();
                CoreHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        onSelfDataArrived(result.toString());
                    }
                });
            }

            @Override
            public void fail(Exception exc) {
                String message = "SelfRequest error: " + exc.toString();
            }
        });
    }

    public static void vkGeneric(String method, String entries) {
        // entries holds key=value pairs separated by ";". For example,
        // "user_ids=1;fields=photo_100" adds two params.
        String startMessage = "vkGeneric started: " + method + " thread: " + Thread.currentThread().getId();
        VKRequest request = new VKRequest(method, VK.getApiVersion());
        String[] entries_array = entries.split(";");
        for (int i = 0; i < entries_array.length; i++) {
            String[] keyval = entries_array[i].split("=");
            // Pieces that do not split into exactly two parts are dropped. For example, "a=b=c"
            // gives 3 parts, and "key=" gives 1 part because split removes the trailing empty
            // string. An empty entries string adds nothing.
            if (keyval.length == 2) {
                request.addParam(keyval[0], keyval[1]);
            }
        }
        VK.execute(request, new VKApiCallback() {
            @Override
            public void success(Object result) {
                String message = "Request result: " + result.toString();
                CoreHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // The method name is echoed back on both success and failure, so native
                        // code can match the reply to its request.
                        onVKGenericCompleted(method, result.toString());
                    }
                });
            }

            @Override
            public void fail(Exception exc) {
                String message = "Request error: " + exc.toString();
                CoreHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        onVKGenericFailed(method, exc.toString());
                    }
                });
            }
        });
    }

    //region Class Implementation

    public static void vkInvite(String user_id) {
        // Sends an invite-type app request to one user. The response stays local and no native
        // callback is made.
        VKRequest request = new VKRequest("apps.sendRequest", VK.getApiVersion());
        request.addParam("user_id", user_id);
        request.addParam("type", "invite");
        VK.execute(request, new VKApiCallback() {
            public void success(Object response) {
                String message = "apps.sendRequest request responded: " + response.toString();
            }

            public void fail(Exception exception) {
                String message = "apps.sendRequest request with error: " + exception.toString();
            }
        });
    }

    public static void vkJoinGroup(String group_id) {
        VKRequest request = new VKRequest("groups.join", VK.getApiVersion());
        request.addParam("group_id", group_id);
        VK.execute(request, new VKApiCallback() {
            @Override
            public void success(Object result) {
                String message = "GroupJoin result: " + result.toString();
                // onSDKEvent fires only when the result is a JSONObject whose "response" reads as
                // "1", and optString turns a numeric 1 into "1". For group_id "42" the event is
                // "groups.join:42".
                if (result instanceof JSONObject) {
                    JSONObject jobj = (JSONObject) result;
                    if ("1".equals(jobj.optString("response"))) {
                        CoreHelper.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                onSDKEvent("groups.join:" + group_id);
                            }
                        });
                    }
                }
            }

            @Override
            public void fail(Exception exc) {
                String message = "GroupJoin error: " + exc.toString();
            }
        });
    }

    public static void vkLogin() {
        // The provider is set before login. When VK.isLoggedIn() is true, data is fetched at
        // once. Otherwise the outcome arrives through onActivityResult.
        loginProvider = LoginProvider.VK;
        if (VK.isLoggedIn()) {
            vkFetchData();
        } else {
            // On success, the VKAuthCallback in onActivityResult stores the token and calls
            // vkFetchData.
            VK.login(activity, vkScopes);
        }
    }

    public static void vkLogout() {
        // The token and provider are cleared here so getAccessToken returns an empty string right
        // away.
        VK.logout();
        vkAccessToken = null;
        loginProvider = LoginProvider.NA;
    }

    //endregion

    //region Interface Implementation
    public ExtSocial(Activity context) {
        // Everything set here is static, so a later construction replaces the activity, dialog and
        // logger for all static methods.
        loginProvider = LoginProvider.NA;
        activity = context;

        //region VK Social Setup
        VK.addTokenExpiredHandler(vkLogoutCallback);
        //endregion

        //region Facebook Social Setup
        FacebookSdk.setAutoInitEnabled(true);
        // The logger is bound to this activity and used by trackInApp.
        appEventsLogger = AppEventsLogger.newLogger(activity);
        //endregion

        //region FireBase Setup
        if (ExtApp.IsGoogleUsed()) {
            FirebaseHelper.create(context);
        }
        //endregion

        //region Callback managers setup
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new GameRequestDialog(context);
        // Cancel and error are ignored, so native code receives nothing from the invite dialog.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException exception) {
                    }

                    @Override
                    public void onSuccess(GameRequestDialog.Result result) {
                        // Recipient ids are not passed on to native code.
                        for (String recipientId : result.getRequestRecipients()) {
                            String message = "GameRequestDialog.Result " + recipientId;
                        }
                    }
                }
        );
        // Cancel and error both map to onLoginCancelled, so native code cannot tell them apart.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                onAccessTokenAcquired(AccessToken.getCurrentAccessToken().getToken());
            }

            @Override
            public void onCancel() {
                onLoginCancelled();
            }

            @Override
            public void onError(FacebookException exception) {
                onLoginCancelled();
            }
        });
        //endregion

        //region Huawei Setup
        ExtSocialHuawei.setup(activity);
        //endregion
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // VK.onActivityResult returns true when the result was a VK auth result. Only otherwise
        // does the Facebook callback manager see it.
        if (!VK.onActivityResult(requestCode, resultCode, data, new VKAuthCallback() {
            // User passed authorization
            public void onLogin(VKAccessToken token) {
                vkAccessToken = token;
                vkFetchData();
            }

            // User didn't pass authorization
            public void onLoginFailed(int reason) {
                vkAccessToken = null;
                // A failed VK login is reported the same way as a cancelled Facebook login.
                onLoginCancelled();
            }
        })) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        // Huawei receives every result, whether or not VK or Facebook handled it.
        ExtSocialHuawei.onActivityResult(requestCode, resultCode, data);
    }

    //endregion

    enum LoginProvider {
        /**
         * NA means no provider, set at construction and by either logout.
         */
        FB, VK, NA
    }

}
