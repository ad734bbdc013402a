/*
 * Checks that the manifest's application class is ExtApp and that it has created the event tracker
 * at start. It then checks that setting up AppActivity hands the activity to the billing and
 * social bridges and creates the delegate, the Firebase helper and the ad bridge.
 */
package com.talvalin.extensions;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.talvalin.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Record;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void appFromManifestStartsTrackerThenActivityBuildsBridges() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ExtApp);
        assertTrue(EventTracker.isCreated());
        assertTrue(ExtApp.IsGoogleUsed());

        // setup() drives the activity through create, start and resume, so every bridge must be in
        // place once it returns.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        assertSame(activity, ExtBilling.activity);
        assertNotNull(ExtBilling.billingClient);
        assertSame(activity, ExtSocial.activity);
        assertNotNull(ExtDelegate.getInstance());
        assertTrue(FirebaseHelper.isCreated());
        assertTrue(Record.lines.contains("AdBridge.init()"));
    }
}
