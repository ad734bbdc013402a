/*
 * Main activity that, on creation, starts ads, billing, social, Firebase, delegate and
 * install-referrer helpers, then forwards activity results and lifecycle events to them. Social
 * and delegate hooks are static calls, while billing and social are per-instance fields created in
 * onCreate.
 */
package com.talvalin;

import android.content.Intent;
import android.os.Bundle;

import com.talvalin.extensions.ExtBilling;
import com.talvalin.extensions.ExtDelegate;
import com.talvalin.extensions.ExtSocial;
import com.talvalin.extensions.FirebaseHelper;
import com.talvalin.extensions.InstallReferrerHelper;

import sg.AdBridge;
import sg.CoreActivity;

public class AppActivity extends CoreActivity
{
	ExtSocial social;
	ExtBilling billing;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs after the superclass so the social helper sees results only once the core activity
		// has handled them.
		social.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AdBridge.init();
		final String googleBase64EncodedPublicKey = 
			"YOUR_GOOGLE_PLAY_LICENSE_KEY";
		billing = new ExtBilling(this, googleBase64EncodedPublicKey);
		social = new ExtSocial( this );
		// The guard keeps the Firebase helper from being created a second time when the activity
		// is recreated.
		if( !FirebaseHelper.isCreated() )
			FirebaseHelper.create(this);
		new ExtDelegate();
		InstallReferrerHelper.create(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// billing is assigned only in onCreate, so this check avoids a null dereference if that
		// step never ran.
		if( billing != null ) 
			billing.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		ExtDelegate.onResume();
		ExtSocial.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
		ExtSocial.onStop();
		ExtDelegate.onStop();
	}
}
