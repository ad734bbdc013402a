/*
 * Drives ExtSocial's Facebook, VK and Huawei sign-in, sharing, analytics and VK API calls through
 * AppActivity, answering by hand each screen that is started for a result. Before each test
 * Facebook and VK are both logged out, so no token carries over, and the record is cleared.
 * Results are read from Record.lines, and VK.answer supplies the JSON that VK requests receive.
 */
package com.talvalin.extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.talvalin.AppActivity;
import com.vk.api.sdk.VK;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import standin.Record;

@RunWith(RobolectricTestRunner.class)
public class SocialTest {
    /**
     * The profile fields that friends.get and users.get requests must carry, along with API
     * version 5.131.
     */
    static final String FIELDS = "fields=first_name_nom,last_name_nom,sex,bdate,city,photo_100";
    ActivityController<AppActivity> app;

    @Before
    public void start() {
        app = Robolectric.buildActivity(AppActivity.class).setup();
        ExtSocial.fbLogout();
        ExtSocial.vkLogout();
        Record.lines.clear();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the screen last started for a result, through AppActivity.onActivityResult. */
    void answer(boolean ok) {
        // An OK answer comes with an empty Intent and a cancel with none. The request code is the
        // one the activity was started with, so each sign-in flow receives its own result.
        ShadowActivity activity = shadowOf(app.get());
        ShadowActivity.IntentForResult started = activity.getNextStartedActivityForResult();
        activity.callOnActivityResult(started.requestCode, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, ok ? new Intent() : null);
        idle();
    }

    boolean recorded(String line) {
        return Record.lines.contains(line);
    }

    @Test
    public void facebookLoginGivesTokenOrCancelAndLogoutClearsIt() {
        // A cancelled login reports onLoginCancelled, and an accepted one reports the token that
        // getAccessToken returns. A login while holding that token records only the token again,
        // with no new Facebook.login.
        ExtSocial.fbLogin();
        assertTrue(recorded("Facebook.login([user_friends])"));
        answer(false);
        assertTrue(recorded("ExtSocial.onLoginCancelled()"));

        ExtSocial.fbLogin();
        answer(true);
        String token = ExtSocial.getAccessToken();
        assertTrue(recorded("ExtSocial.onAccessTokenAcquired(" + token + ")"));

        Record.lines.clear();
        ExtSocial.fbLogin();
        assertEquals(List.of("ExtSocial.onAccessTokenAcquired(" + token + ")"), Record.lines);
        ExtSocial.fbLogout();
        // After logout the token is the empty string.
        assertEquals("", ExtSocial.getAccessToken());
    }

    @Test
    public void inviteOpensGameRequestForNonUsersAndSendsOnOk() {
        ExtSocial.fbInviteFriends("Invite", "Play with me");
        // The invite becomes a game request carrying the message and filtered to APP_NON_USERS; an
        // OK answer makes gameRequestSent the last recorded line.
        assertTrue(recorded("Facebook.gameRequest(Play with me, APP_NON_USERS)"));
        answer(true);
        assertTrue(Record.lines.get(Record.lines.size() - 1).startsWith("Facebook.gameRequestSent("));
    }

    @Test
    public void groupAndPageOpenInTheFacebookAppWhenInstalledElseOnTheWeb() {
        ShadowActivity activity = shadowOf(app.get());
        ExtSocial.fbOpenGroup("12");
        assertEquals("https://facebook.com/groups/12/", activity.getNextStartedActivity().getDataString());
        ExtSocial.fbOpenPage("34");
        assertEquals("https://facebook.com/34/", activity.getNextStartedActivity().getDataString());

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(app.get().getPackageManager()).installPackage(facebook);
        ExtSocial.fbOpenGroup("12");
        assertEquals("fb://group/12", activity.getNextStartedActivity().getDataString());
        ExtSocial.fbOpenPage("34");
        assertEquals("fb://page/34", activity.getNextStartedActivity().getDataString());
    }

    @Test
    public void purchasesScreensAndEventsReachAnalytics() {
        ExtSocial.trackInApp("0.99", "USD");
        FirebaseHelper.analyticsLogCustomEvent("level_up");
        FirebaseHelper.analyticsSetUserId("u7");
        FirebaseHelper.analyticsTrackScreen("shop");
        FirebaseHelper.trackInApp("4.99", "EUR");
        // The order is exact. ExtSocial.trackInApp logs to both AppEventsLogger and Firebase, a
        // custom event with no parameters logs an empty list, and a screen is logged as
        // screen_view with screen_class Native.
        assertEquals(List.of("AppEventsLogger.logPurchase(0.99, USD)", "FirebaseAnalytics.logEvent(purchase, currency=USD price=0.99)",
                "FirebaseAnalytics.logEvent(level_up, )", "FirebaseAnalytics.setUserId(u7)",
                "FirebaseAnalytics.logEvent(screen_view, screen_class=Native screen_name=shop)",
                "FirebaseAnalytics.logEvent(purchase, currency=EUR price=4.99)"), Record.lines);

        // Leaving and returning must deactivate the Facebook event logger and then activate it
        // again.
        app.pause().stop().restart().resume();
        assertTrue(recorded("AppEventsLogger.deactivateApp()"));
        assertTrue(recorded("AppEventsLogger.activateApp()"));
    }

    @Test
    public void vkLoginFetchesFriendsAndSelfOrCancelsAndLogoutClearsToken() throws Exception {
        ExtSocial.vkLogin();
        // VK login asks for six scopes, and a cancel reports onLoginCancelled.
        assertTrue(recorded("VK.login([NOTIFY, OFFLINE, FRIENDS, WALL, PHOTOS, GROUPS])"));
        answer(false);
        assertTrue(recorded("ExtSocial.onLoginCancelled()"));

        ExtSocial.vkLogin();
        // Queues two answers before the OK. The friends.get answer arrives as friends data and the
        // next one as self data, after which the token is set.
        VK.answer("{\"response\":{\"count\":1}}");
        VK.answer("{\"response\":[{\"id\":7}]}");
        answer(true);
        assertTrue(recorded("VK.request(friends.get, {v=5.131, " + FIELDS + "})"));
        assertTrue(recorded("ExtSocial.onFriendsDataArrived({\"response\":{\"count\":1}})"));
        assertTrue(recorded("ExtSocial.onSelfDataArrived({\"response\":[{\"id\":7}]})"));
        assertFalse(ExtSocial.getAccessToken().isEmpty());

        Record.lines.clear();
        ExtSocial.vkLogin();
        // While already signed in, a new login makes no sign-in step, and the second recorded line
        // is already the users.get request.
        assertEquals("VK.request(users.get, {v=5.131, " + FIELDS + "})", Record.lines.get(1));
        ExtSocial.vkLogout();
        assertEquals("", ExtSocial.getAccessToken());
    }

    @Test
    public void vkRequestsSendTheirParametersAndReportAnswersAndFailures() throws Exception {
        // Before any VK login, this call fails with "not signed in".
        ExtSocial.vkGeneric("users.get", "user_ids=1");
        ExtSocial.vkLogin();
        answer(true);
        VK.answer("{\"response\":[]}");
        // Parameters are split on ";" and only key=value pairs are kept: "broken" has no '=' and
        // "a=b=c" has two, so only user_ids=1 and fields=sex are sent.
        ExtSocial.vkGeneric("users.get", "user_ids=1;broken;a=b=c;fields=sex");
        ExtSocial.vkGeneric("wall.get", "");
        ExtSocial.vkInvite("5");
        VK.answer("{\"response\":0}");
        ExtSocial.vkJoinGroup("8");
        VK.answer("{\"response\":1}");
        ExtSocial.vkJoinGroup("9");
        idle();
        assertTrue(recorded("ExtSocial.onVKGenericFailed(users.get, java.lang.IllegalStateException: not signed in)"));
        assertTrue(recorded("VK.request(users.get, {v=5.131, user_ids=1, fields=sex})"));
        assertTrue(recorded("ExtSocial.onVKGenericCompleted(users.get, {\"response\":[]})"));
        assertTrue(recorded("ExtSocial.onVKGenericFailed(wall.get, java.lang.IllegalStateException: no answer)"));
        assertTrue(recorded("VK.request(apps.sendRequest, {v=5.131, user_id=5, type=invite})"));
        assertTrue(recorded("VK.request(groups.join, {v=5.131, group_id=8})"));
        // Only the join of group 9 may raise an SDK event, and only once; the invite and the join
        // of group 8 raise none.
        assertEquals(List.of("ExtSocial.onSDKEvent(groups.join:9)"),
                Record.lines.stream().filter(l -> l.startsWith("ExtSocial.onSDKEvent")).toList());
    }

    @Test
    public void huaweiSignInSucceedsOrFailsAndSignOutIsReported() {
        // Each login is followed by idle and then answered. The OK delivers the token and the id,
        // and the cancel reports onHuaweiLoginFailed, as ExtSocialHuawei.onActivityResult does for
        // any result other than OK.
        ExtSocial.huaweiLogin();
        idle();
        answer(true);
        ExtSocial.huaweiLogin();
        idle();
        answer(false);
        ExtSocial.huaweiLogout();
        idle();
        assertTrue(Record.lines.get(2).startsWith("ExtSocial.onHuaweiLoginCompleted("));
        // Lines with arguments are cut after their first "(", so token and id values drop out and
        // only the order of calls is compared.
        assertEquals(List.of("Huawei.signIn()", "Huawei.signedIn(", "ExtSocial.onHuaweiLoginCompleted(", "Huawei.signIn()",
                "ExtSocial.onHuaweiLoginFailed()", "Huawei.signOut()", "ExtSocial.onHuaweiLogoutCompleted()"),
                Record.lines.stream().map(l -> l.endsWith("()") ? l : l.substring(0, l.indexOf('(') + 1)).toList());
    }
}
