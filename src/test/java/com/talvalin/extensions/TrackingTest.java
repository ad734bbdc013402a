/*
 * Checks under Robolectric which calls EventTracker and AppActivity pass on to Adjust and
 * MyTracker, by comparing the ordered strings they leave in Record.lines.
 */
package com.talvalin.extensions;

import static org.junit.Assert.assertEquals;

import com.talvalin.AppActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Record;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    @Before
    public void clear() {
        // Record.lines is static, so calls from an earlier test would otherwise stay in the list
        // and break each exact-list assertion.
        Record.lines.clear();
    }

    @Test
    public void userIdGoesToMyTracker() {
        EventTracker.setUserId("u42");
        assertEquals(List.of("MyTracker.setCustomUserId(u42)"), Record.lines);
    }

    @Test
    public void eventGoesToAdjustWithItsTokenAndAlwaysToMyTracker() {
        EventTracker.trackEvent("purchase");
        EventTracker.trackEvent("level_up");
        // There is no Adjust line for level_up: only purchase gets an Adjust event, with token
        // purchase-token, while MyTracker gets both events.
        assertEquals(List.of("Adjust.trackEvent(purchase-token, null, null, null)", "MyTracker.trackEvent(purchase)",
                "MyTracker.trackEvent(level_up)"), Record.lines);
    }

    @Test
    public void purchaseSendsRevenueAndOrderThenFlushesUnlessJsonIsBroken() {
        String sku = "{\"productId\":\"gems\",\"price_amount_micros\":1990000,\"price_currency_code\":\"EUR\"}";
        EventTracker.trackPurchase(sku, "{\"orderId\":\"GPA.7\"}", "sig");
        EventTracker.trackPurchase(sku, "not json", "sig");
        EventTracker.trackPurchase("{}", "{\"orderId\":\"GPA.8\"}", "sig");
        // Only the first call adds lines: 1990000 micros divided by 1,000,000 give 1.99 EUR, and
        // its orderId GPA.7 reaches both trackers.
        assertEquals(List.of("Adjust.trackEvent(purchase-token, 1.99, EUR, GPA.7)", "MyTracker.trackPurchaseEvent(gems, GPA.7, sig)",
                "MyTracker.flush()"), Record.lines);
    }

    @Test
    public void activityResumeAndPauseReachAdjust() {
        Robolectric.buildActivity(AppActivity.class).setup().pause();
        // setup() runs create, start and resume, which gives onResume before pause adds onPause;
        // the filter drops every line that does not start with "Adjust.".
        assertEquals(List.of("Adjust.onResume()", "Adjust.onPause()"),
                Record.lines.stream().filter(l -> l.startsWith("Adjust.")).toList());
    }
}
