package host;

import com.talvalin.extensions.ExtSocial;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import standin.Record;

/** Stand-in for the game's native core, ExtSocial's side (a Robolectric shadow of its native methods): it records each call. */
@Implements(ExtSocial.class)
public class NativeSocial {
    @Implementation
    protected static void onLoginCancelled() {
        Record.call("ExtSocial.onLoginCancelled");
    }

    @Implementation
    protected static void onAccessTokenAcquired(String token) {
        Record.call("ExtSocial.onAccessTokenAcquired", token);
    }

    @Implementation
    protected static void onFriendsDataArrived(String result) {
        Record.call("ExtSocial.onFriendsDataArrived", result);
    }

    @Implementation
    protected static void onSelfDataArrived(String result) {
        Record.call("ExtSocial.onSelfDataArrived", result);
    }

    @Implementation
    protected static void onVKGenericCompleted(String method, String result) {
        Record.call("ExtSocial.onVKGenericCompleted", method, result);
    }

    @Implementation
    protected static void onVKGenericFailed(String method, String result) {
        Record.call("ExtSocial.onVKGenericFailed", method, result);
    }

    @Implementation
    protected static void onGCMTokenAcquired(String token) {
        Record.call("ExtSocial.onGCMTokenAcquired", token);
    }

    @Implementation
    protected static void onHuaweiLoginFailed() {
        Record.call("ExtSocial.onHuaweiLoginFailed");
    }

    @Implementation
    protected static void onHuaweiLoginCompleted(String huaweiAccessToken, String hmsPlayerId) {
        Record.call("ExtSocial.onHuaweiLoginCompleted", huaweiAccessToken, hmsPlayerId);
    }

    @Implementation
    protected static void onHuaweiLogoutCompleted() {
        Record.call("ExtSocial.onHuaweiLogoutCompleted");
    }

    @Implementation
    protected static void onSDKEvent(String event) {
        Record.call("ExtSocial.onSDKEvent", event);
    }
}
