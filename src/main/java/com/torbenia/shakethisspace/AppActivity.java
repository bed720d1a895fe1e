/*
 * Hosts the game: builds a layout holding an AppView, then hands the native library the asset
 * manager, a private files path, the ANDROID_ID and a user name. Lifecycle callbacks forward to
 * the view and the native side. On resume the view resumes before the accelerometer is registered,
 * and on pause the listener is dropped first. Readings are scaled to unit length before they are
 * passed on. Calling exit() makes onDestroy end the whole process.
 */
package com.torbenia.shakethisspace;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.FloatMath;
import android.util.Log;
import android.widget.RelativeLayout;

public class AppActivity extends Activity implements SensorEventListener {
	
	private static final String TAG = "IDK";
	private boolean mExit = false; 
	private AppView mView = null;
	private SensorManager sensorManager;

	protected void onCreate(Bundle icicle) {
        Log.w(TAG, "AppActivity - onCreate");
        super.onCreate(icicle);

        RelativeLayout layout = new RelativeLayout(this);

		mView = new AppView(this);
		layout.addView(mView);
		setContentView(layout);
        
        // init native
        AssetManager asset_manager = getAssets();
        // The trailing "/" lets native code append file names directly.
        String private_path = getApplicationContext().getFilesDir().getAbsolutePath() + "/";

        String device_id = getDeviceID();
        // Comes from the first account's part before "@", or from the device model, with spaces
        // removed.
        String user_name = getDeviceName();

		AppLib.init(this, asset_manager, private_path, device_id, user_name);
        
		// accelerometer
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        
        Log.w(TAG, getApplicationContext().getFilesDir().getAbsolutePath());
	}
	
	public void exit() {
		// Set before finish() so that onDestroy, which the finish leads to, sees it and exits the
		// process.
		mExit = true;
		finish();
	}

	@Override
	public void onDestroy() {
		Log.w(TAG, "Activity - onDestroy");
		
		AppLib.close();
		
		// destroy GL shit
		mView.onDestroy();
		
        super.onDestroy();

        // terminate the process when exit() was requested
        if (mExit) {
        	Log.w(TAG, "Activity - exit");
        	// Runs only after super.onDestroy has returned and the native library is closed.
        	System.exit(0);
        }
	}
	
    @Override
    protected void onPause() {
		Log.w(TAG, "Activity - onPause");
        super.onPause();
        
		// Unregistering first means no readings reach AppLib.sensor while the view is paused.
		sensorManager.unregisterListener(this);
        mView.onPause();
    }    
	
    @Override
    protected void onResume() {
		Log.w(TAG, "Activity - onResume");
        super.onResume();
        
        mView.onResume();
        // Registration must be repeated on every resume because onPause drops it.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onBackPressed() {
    	// Skips super, so the activity stays open; native code instead gets action -2 with id 0
    	// and zero coordinates.
    	AppLib.touch(-2, 0, 0.0f, 0.0f);
    }

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public void onSensorChanged(SensorEvent event) {
		// acceleromter
		if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];
			
			// For example, (0, 0, 9.81) has length 9.81 and becomes (0, 0, 1); vectors of length
			// 0.01 or less are passed unscaled, which avoids dividing by zero.
			float len = FloatMath.sqrt(x * x + y * y + z * z);
			if(len > 0.01f) {
				x /= len;
				y /= len;
				z /= len;
			}
			
			AppLib.sensor(x,y,z);
		}
	}
	
	public void openURL(String url) {
    	Log.w(TAG, "openURL " + url);
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
	
	public String getDeviceID() {
        return Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID); 
	}
	
	private Account getAccount(AccountManager accountManager) {
        // Only the first "com.google" account is used; null is returned when there is none.
        Account[] accounts = accountManager.getAccountsByType("com.google");
        Account account;
        if (accounts.length > 0) {
                account = accounts[0];
        } else {
                account = null;
        }
        return account;
	}
	
	public String getDeviceFullName() {
        AccountManager accountManager = AccountManager.get(getApplicationContext()); 
        Account account = getAccount(accountManager);

        if (account == null) {
			return Build.MODEL;
        } else {
        		// For example, "name@host" gives "name"; a name starting with "@" gives an empty
        		// string.
        		String[] tokens = account.name.split("@");
        		if(tokens.length > 0 && tokens[0] != null) {
        			return tokens[0];
        		}		
		}
		
		// Reached when the split yields no tokens, for example when the account name is just "@".
		return Build.MODEL;
	}
	
	public String getDeviceName() {
		String name = getDeviceFullName();
		// For example, model "Nexus 5" becomes "Nexus5"; trim then only drops other edge
		// whitespace.
		name = name.replaceAll(" ", "").trim();
		return name;
	}
}
