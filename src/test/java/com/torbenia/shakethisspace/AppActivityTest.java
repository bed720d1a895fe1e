/*
 * Robolectric tests drive AppActivity and its AppView, then check the game.log file in the
 * activity's files directory. The first line of that file is the init record, and later lines are
 * the calls that followed in order. Each test starts a fresh activity through start(), which
 * log(), calls() and view() rely on.
 */
package com.torbenia.shakethisspace;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.*;
import android.content.Intent;
import android.hardware.*;
import android.provider.Settings;
import android.view.*;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	private ActivityController<AppActivity> mController;

	/**
	 * setup() runs create, start and resume. The controller is kept so later helpers and lifecycle
	 * steps act on this same activity.
	 */
	private AppActivity start() {
		mController = Robolectric.buildActivity(AppActivity.class).setup();
		return mController.get();
	}

	private List<String> log() throws Exception {
		return Files.readAllLines(new File(mController.get().getFilesDir(), "game.log").toPath());
	}

	private List<String> calls() throws Exception {
		// Drops the init line so only the calls made after launch remain.
		return log().stream().skip(1).toList();
	}

	private AppView view() {
		ViewGroup content = mController.get().findViewById(android.R.id.content);
		// Expects the AppView as the first child of the first child under the content frame.
		return (AppView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	@Test
	public void launchInitsEngine() throws Exception {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "id42");
		ShadowBuild.setModel("Pixel 8");
		AppActivity activity = start();
		assertEquals("com.torbenia.shakethisspace", activity.getPackageName());
		// The init line is the files path with a trailing slash, the Android ID, and the model
		// with its space removed, so "Pixel 8" becomes "Pixel8".
		assertEquals("init " + activity.getFilesDir().getAbsolutePath() + "/ id42 Pixel8", log().get(0));
	}

	@Test
	public void deviceNameIsGoogleAccountBeforeAtElseModel() throws Exception {
		ShadowAccountManager accounts = shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()));
		accounts.addAccount(new Account("Jo Doe@mail.com", "com.google"));
		start();
		// Only the part of the Google account name before '@' is used, with spaces removed: "Jo
		// Doe" becomes "JoDoe".
		assertTrue(log().get(0).endsWith(" JoDoe"));
		accounts.removeAllAccounts();
		accounts.addAccount(new Account("@", "com.google"));
		start();
		// An empty part before '@' falls back to the device model, which Robolectric reports as
		// "robolectric".
		assertTrue(log().get(0).endsWith(" robolectric"));
	}

	private static SensorEvent sensorEvent(int type, float... values) {
		return SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(type)).setValues(values).build();
	}

	@Test
	public void tiltSendsUnitVectorOrRawValues() throws Exception {
		AppActivity activity = start();
		activity.onSensorChanged(sensorEvent(Sensor.TYPE_ACCELEROMETER, 0, 3, 4));
		activity.onSensorChanged(sensorEvent(Sensor.TYPE_ACCELEROMETER, 0.001f, 0, 0.002f));
		activity.onSensorChanged(sensorEvent(Sensor.TYPE_GYROSCOPE, 1, 2, 3));
		// The vector (0,3,4) has length 5, so it is sent as (0,0.6,0.8). The tiny second vector is
		// sent raw, and the gyroscope event is ignored.
		assertEquals(List.of("sensor 0 0.6 0.8", "sensor 0.001 0 0.002"), calls());
	}

	@Test
	public void backGoesToEngineWithoutFinishing() throws Exception {
		AppActivity activity = start();
		activity.onBackPressed();
		// Back is sent as a touch with action -2 and zero values instead of closing the activity.
		assertEquals(List.of("touch -2 0 0 0"), calls());
		assertFalse(activity.isFinishing());
	}

	private static MotionEvent motion(int action) {
		MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		coords[0].x = 1;
		coords[1].x = 3;
		// Two pointers, with ids 5 and 6, at x 1 and x 3; y is 0 for both.
		return MotionEvent.obtain(0, 0, action, 2, new int[] {5, 6}, coords, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void touchSendsMovePerPointerAndOtherActionsForTheirPointer() throws Exception {
		start();
		view().dispatchTouchEvent(motion(MotionEvent.ACTION_MOVE));
		view().dispatchTouchEvent(motion(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
		assertEquals(List.of("touch 2 5 1 0", "touch 2 6 3 0", "touch 6 6 3 0"), calls());
	}

	@Test
	public void surfaceResumesEngineAndFramesStep() throws Exception {
		start();
		// A null GL is accepted because AppView never uses it.
		view().onSurfaceChanged(null, 800, 480);
		view().onDrawFrame(null);
		view().onDrawFrame(null);
		assertEquals(List.of("resume 800 480", "step", "step"), calls());
	}

	@Test
	public void pausePausesEngineAndTilt() throws Exception {
		ShadowSensorManager sensors = shadowOf(start().getSystemService(SensorManager.class));
		mController.pause();
		assertEquals(List.of("pause"), calls());
		// Pausing unregisters the activity as a sensor listener, and resuming registers it again.
		assertFalse(sensors.hasListener(mController.get()));
		mController.resume();
		assertTrue(sensors.hasListener(mController.get()));
	}

	@Test
	public void closeEndsEngineAndLaterFramesDoNotReachIt() throws Exception {
		start();
		AppView view = view();
		mController.pause().stop().destroy();
		view.onDrawFrame(null);
		// Destroy logs close, and the frame drawn afterwards adds no step.
		assertEquals(List.of("pause", "close"), calls());
	}

	@Test
	public void exitFinishes() {
		AppActivity activity = start();
		activity.exit();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void openUrlStartsViewIntent() {
		AppActivity activity = start();
		activity.openURL("http://example.com/a");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://example.com/a", intent.getDataString());
	}
}
