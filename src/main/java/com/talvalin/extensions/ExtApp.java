/*
 * Application entry point that reads the "use_google" manifest meta-data flag, then starts event
 * tracking. A failed lookup sets the flag to false.
 */
package com.talvalin.extensions;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.multidex.MultiDexApplication;

public class ExtApp extends MultiDexApplication
{
	protected static Boolean useGoogle;
	/**
	 * The result is null until onCreate has run.
	 */
	public static Boolean IsGoogleUsed() { return useGoogle; }

	@Override
	public void onCreate() {
		String googleAppId = getString(R.string.app_ga_id);
		String message = "ExtApp onCreate: "+googleAppId;
		super.onCreate();
		try
		{
			ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			// A missing key gives false, while absent meta-data makes bundle null, and the catch
			// below then sets false.
			useGoogle = bundle.getBoolean("use_google");
		}
		catch( Exception e )
		{
			e.printStackTrace();
			useGoogle = false;
		}
		// Runs after super.onCreate and the flag lookup, so trackers start with the application
		// fully created.
		EventTracker.create(this);
	}
}
