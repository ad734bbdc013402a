package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import com.talvalin.AppActivity;
import com.talvalin.extensions.FCMService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

import standin.Record;

/**
 * The start, not a test: runs the app in Robolectric from its manifest and plays the game's
 * native core from the script -Dscript=FILE, one line at a time (see README). Each line is echoed
 * ("> "), run, the main looper idled, then what it returned ("= ") and the record lines it
 * produced are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    private ActivityController<AppActivity> activity;
    private boolean stopped;
    private int printed;

    @Test
    public void run() throws Exception {
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            String result;
            try {
                result = step(line.trim());
            } catch (InvocationTargetException e) {
                result = "! " + e.getCause();
            }
            shadowOf(Looper.getMainLooper()).idle();
            if (result != null) {
                System.out.println("= " + result);
            }
            while (printed < Record.lines.size()) {
                System.out.println("  " + Record.lines.get(printed++));
            }
        }
    }

    private String step(String line) throws Exception {
        String[] words = line.split(" ", 2);
        String arg = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "start":
                activity = Robolectric.buildActivity(AppActivity.class).create().start().resume();
                return null;
            case "pause":
                activity.pause();
                return null;
            case "resume":
                if (stopped) {
                    activity.restart();
                    stopped = false;
                }
                activity.resume();
                return null;
            case "stop":
                activity.stop();
                stopped = true;
                return null;
            case "destroy":
                activity.destroy();
                return null;
            case "result":
                return answer(arg.equals("ok"));
            case "alarms":
                return "notifications shown:" + String.join("", fireAlarms().stream().map(n -> "\n  " + n).toList());
            case "token":
                Robolectric.buildService(FCMService.class).create().get().onNewToken(arg);
                return null;
            default:
                return call(words[0], arg.isEmpty() ? new String[0] : arg.split("\\|", -1));
        }
    }

    /** Answers the activity most recently started for a result. */
    private String answer(boolean ok) {
        ShadowActivity shadow = shadowOf(activity.get());
        ShadowActivity.IntentForResult last = shadow.getNextStartedActivityForResult();
        if (last == null) {
            return "no activity waits for a result";
        }
        shadow.callOnActivityResult(last.requestCode, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, ok ? new Intent() : null);
        return last.intent.getAction() + " answered";
    }

    /** Fires every scheduled alarm and gives "id: title / text" of each notification shown. */
    public static List<String> fireAlarms() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(alarms.getScheduledAlarms())) {
            alarms.fireAlarm(alarm);
        }
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = new ArrayList<>();
        for (StatusBarNotification n : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
            shown.add(n.getId() + ": " + n.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " / " + n.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        return shown;
    }

    /** A static call as the native core makes it; String, int, long and boolean arguments. */
    private String call(String name, String[] args) throws Exception {
        int dot = name.lastIndexOf('.');
        String className = name.substring(0, dot);
        Class<?> type = Class.forName(className.contains(".") ? className : "com.talvalin.extensions." + className);
        Method found = null;
        Object[] values = null;
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name.substring(dot + 1)) && Modifier.isStatic(method.getModifiers())
                    && method.getParameterCount() == args.length) {
                Object[] converted = convert(method.getParameterTypes(), args);
                if (converted != null && (found == null || method.getParameterTypes()[0] == String.class)) {
                    found = method;
                    values = converted;
                }
            }
        }
        if (found == null) {
            return "no static method " + name + " takes " + String.join("|", args);
        }
        Object result = found.invoke(null, values);
        return found.getReturnType() == void.class ? null : String.valueOf(result);
    }

    private static Object[] convert(Class<?>[] types, String[] args) {
        Object[] values = new Object[args.length];
        try {
            for (int i = 0; i < args.length; i++) {
                if (types[i] == String.class) {
                    values[i] = args[i];
                } else if (types[i] == int.class) {
                    values[i] = Integer.parseInt(args[i]);
                } else if (types[i] == long.class) {
                    values[i] = Long.parseLong(args[i]);
                } else if (types[i] == boolean.class && args[i].matches("true|false")) {
                    values[i] = Boolean.parseBoolean(args[i]);
                } else {
                    return null;
                }
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return values;
    }
}
