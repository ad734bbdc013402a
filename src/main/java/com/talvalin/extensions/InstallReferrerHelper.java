/*
 * Reads the Play install referrer once, asynchronously, when create is called, and caches the
 * details in static fields. The getters return 0, false or an empty string until the details
 * arrive, or when the connection or the read fails. isReady tells only whether setup answered OK,
 * not whether the details were read.
 */
package com.talvalin.extensions;

import android.app.Activity;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

public class InstallReferrerHelper {

    private static InstallReferrerClient client;
    private static InstallReferrerHelper instance;
    private static ReferrerDetails referrerDetails;
    private static boolean connected;

    private InstallReferrerHelper(Activity activity) {
        client = InstallReferrerClient.newBuilder(activity).build();
        // Starts the connection and returns at once. The listener runs later, so the getters may
        // return defaults right after create.
        client.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                // The setup response is recorded here. The flag stays true after endConnection
                // below, so it does not track the live connection.
                connected = responseCode == InstallReferrerClient.InstallReferrerResponse.OK;
                if (connected) {
                    try {
                        // On RemoteException referrerDetails stays null, so the getters return
                        // defaults even though isReady is true.
                        referrerDetails = client.getInstallReferrer();
                        //response includes: getInstallReferrer(), getReferrerClickTimestampSeconds(), getInstallBeginTimestampSeconds();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                // The connection is closed after the single read, whatever the response code.
                client.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {

            }
        });
    }

    public static void create(Activity activity) {
        // Each call replaces the instance and opens a new connection.
        instance = new InstallReferrerHelper(activity);
    }

    public static long getAppInstallTime() {
        // The value is in seconds, and 0 means no details are available.
        return referrerDetails == null ? 0 : referrerDetails.getInstallBeginTimestampSeconds();
    }

    public static boolean getGooglePlayInstantParam() {
        return referrerDetails == null ? false : referrerDetails.getGooglePlayInstantParam();
    }

    public static long getReferrerClickTimestamp() {
        return referrerDetails == null ? 0 : referrerDetails.getReferrerClickTimestampSeconds();
    }

    public static String getReferrerUrl() {
        return referrerDetails == null ? "" : referrerDetails.getInstallReferrer();
    }

    public static boolean isCreated() {
        return instance != null;
    }

    public static boolean isReady() {
        return isCreated() && connected;
    }
}
