/*
 * Checks that an FCM token arriving before the native core is up is held until
 * retrieveInctanceToken asks for it. A token arriving after AppActivity setup is passed on at
 * once.
 */
package com.talvalin.extensions;

import static org.junit.Assert.assertEquals;

import com.talvalin.AppActivity;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sg.CoreHelper;
import standin.Record;

@RunWith(RobolectricTestRunner.class)
public class MessagingTest {
    @Test
    public void tokenBeforeTheCoreIsKeptForRetrieveAfterItGoesStraightOn() throws Exception {
        // Clears CoreHelper's static ok field through reflection, so the first token arrives while
        // the core is marked not up.
        Field coreUp = CoreHelper.class.getDeclaredField("ok");
        coreUp.setAccessible(true);
        coreUp.set(null, false);
        FCMService service = Robolectric.buildService(FCMService.class).create().get();
        Record.lines.clear();

        service.onNewToken("early");
        assertEquals(List.of(), Record.lines);
        FCMService.retrieveInctanceToken();
        assertEquals(List.of("FCMService.takeInctanceToken(early)"), Record.lines);

        Robolectric.buildActivity(AppActivity.class).setup();
        Record.lines.clear();
        service.onNewToken("late");
        assertEquals(List.of("FCMService.takeInctanceToken(late)"), Record.lines);
    }
}
