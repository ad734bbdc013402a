/*
 * Robolectric tests that resolve the heartbeat and library-version components through a real
 * ComponentRuntime and check the codes and strings they give back. Heartbeats are kept in the
 * app's SharedPreferences, and each check records what it finds due, so a later call sees the
 * earlier call's record.
 */
package com.google.firebase.heartbeatinfo;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.platforminfo.LibraryVersion;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {
    Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a runtime whose executor runs tasks inline on the calling thread, and which always
     * provides the test application as Context, the dependency both component kinds require.
     */
    ComponentRuntime runtime(Component<?>... components) {
        ComponentRuntime.Builder builder = ComponentRuntime.builder(Runnable::run).addComponent(Component.of(context, Context.class));
        for (Component<?> component : components) {
            builder.addComponent(component);
        }
        return builder.build();
    }

    @Test
    public void heartbeatIsCombinedFirstThenNoneThenWhatIsDue() {
        HeartBeatInfo heartbeat = runtime(DefaultHeartBeatInfo.component()).get(HeartBeatInfo.class);
        // Nothing is recorded yet, so the SDK and global heartbeats are both due and both get
        // recorded; the same SDK name then finds neither due, and "fire-auth", never recorded, is
        // due alone while global is not.
        assertEquals(HeartBeatInfo.HeartBeat.COMBINED, heartbeat.getHeartBeatCode("fire-core"));
        assertEquals(HeartBeatInfo.HeartBeat.NONE, heartbeat.getHeartBeatCode("fire-core"));
        assertEquals(HeartBeatInfo.HeartBeat.SDK, heartbeat.getHeartBeatCode("fire-auth"));
    }

    @Test
    public void globalHeartbeatAloneIsDueADayAfterTheLast() {
        long now = System.currentTimeMillis();
        // Records the SDK heartbeat one hour back and the global one 25 hours back; at now, 1 h <
        // 24 h keeps the SDK heartbeat undue, while 25 h ≥ 24 h makes the global one due.
        HeartBeatInfoStorage.getInstance(context).shouldSendSdkHeartBeat("fire-core", now - 3600_000L);
        HeartBeatInfoStorage.getInstance(context).shouldSendGlobalHeartBeat(now - 25 * 3600_000L);
        assertEquals(HeartBeatInfo.HeartBeat.GLOBAL, runtime(DefaultHeartBeatInfo.component()).get(HeartBeatInfo.class).getHeartBeatCode("fire-core"));
    }

    @Test
    public void libraryVersionIsFixedOrComputedFromTheContainersContext() {
        ComponentRuntime runtime = runtime(LibraryVersionComponent.create("fire-core", "20.1.0"), LibraryVersionComponent.fromContext("fire-android", Context::getPackageName));
        Set<String> versions = new TreeSet<>();
        for (LibraryVersion version : runtime.setOf(LibraryVersion.class)) {
            versions.add(version.toString());
        }
        // The TreeSet sorts the strings, and "fire-android" sorts before "fire-core"; the
        // context-derived version is the test application's package name.
        assertEquals("[fire-android/com.talvalin, fire-core/20.1.0]", versions.toString());
    }
}
