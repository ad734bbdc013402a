package com.google.firebase.n;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.firebase.components.n;
import com.google.firebase.q.h;

import java.util.Collections;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {
    Context context = RuntimeEnvironment.getApplication();
    n container = new n() {
        @Override
        public <T> T a(Class<T> type) {
            return type.cast(context);
        }

        @Override
        public <T> Set<T> c(Class<T> type) {
            return Collections.emptySet();
        }
    };

    @Test
    public void heartbeatIsCombinedFirstThenNoneThenWhatIsDue() {
        f_2 heartbeat = d_2.b().c().a(container);
        assertEquals(f_2.a.COMBINED, heartbeat.a("fire-core"));
        assertEquals(f_2.a.NONE, heartbeat.a("fire-core"));
        assertEquals(f_2.a.SDK, heartbeat.a("fire-auth"));
    }

    @Test
    public void globalHeartbeatAloneIsDueADayAfterTheLast() {
        long now = System.currentTimeMillis();
        g_2.a(context).d("fire-core", now - 3600_000L);
        g_2.a(context).c(now - 25 * 3600_000L);
        assertEquals(f_2.a.GLOBAL, d_2.b().c().a(container).a("fire-core"));
    }

    @Test
    public void libraryVersionIsFixedOrComputedFromTheContainersContext() {
        assertEquals("fire-core/20.1.0", h.a("fire-core", "20.1.0").c().a(container).toString());
        assertEquals("fire-android/com.talvalin", h.b("fire-android", Context::getPackageName).c().a(container).toString());
    }
}
