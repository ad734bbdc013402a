package host;

import com.talvalin.extensions.FCMService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import standin.Record;

/** Stand-in for the game's native core, FCMService's side (a Robolectric shadow of its native method): it records each call. */
@Implements(FCMService.class)
public class NativeMessaging {
    @Implementation
    protected static void takeInctanceToken(String token) {
        Record.call("FCMService.takeInctanceToken", token);
    }
}
