package host;

import com.talvalin.extensions.ExtDelegate;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import standin.Record;

/**
 * Stand-in for the game's native core, ExtDelegate's side (a Robolectric shadow of its native
 * methods). It records each call and answers the values set on it (0 or "" until set).
 */
@Implements(ExtDelegate.class)
public class NativeDelegate {
    private static long energySeconds;
    private static long rouletteSeconds;
    private static int maxNotificationId;
    private static String userId = "";

    public static void setSecondsTillEnergyReady(long seconds) {
        energySeconds = seconds;
    }

    public static void setSecondsTillRouletteReady(long seconds) {
        rouletteSeconds = seconds;
    }

    public static void setMaxLocalNotificationsID(int id) {
        maxNotificationId = id;
    }

    public static void setNativeUserID(String id) {
        userId = id;
    }

    @Implementation
    protected static void createLocalNotifications() {
        Record.call("ExtDelegate.createLocalNotifications");
    }

    @Implementation
    protected static String getNativeUserID() {
        Record.call("ExtDelegate.getNativeUserID");
        return userId;
    }

    @Implementation
    protected static long getSecondsTillEnergyReady() {
        Record.call("ExtDelegate.getSecondsTillEnergyReady");
        return energySeconds;
    }

    @Implementation
    protected static long getSecondsTillRouletteReady() {
        Record.call("ExtDelegate.getSecondsTillRouletteReady");
        return rouletteSeconds;
    }

    @Implementation
    protected static int getMaxLocalNotificationsID() {
        Record.call("ExtDelegate.getMaxLocalNotificationsID");
        return maxNotificationId;
    }
}
