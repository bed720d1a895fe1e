/*
 * Shows a GL surface that is its own renderer and passes its events on to AppLib: surface size
 * changes become resume, each frame becomes step, pause becomes pause, and touches become touch
 * calls. Once onDestroy has set the flag, later surface-change and frame callbacks no longer reach
 * AppLib.
 */
package com.torbenia.shakethisspace;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

public class AppView extends GLSurfaceView implements GLSurfaceView.Renderer {

	private boolean mDestroyed = false;

	public AppView(Context context) {
		super(context);
		setRenderer(this);
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	public void onSurfaceChanged(GL10 gl, int w, int h) {
		if(!mDestroyed) {
			AppLib.resume(w, h);
		}
	}

	public void onDrawFrame(GL10 gl) {
		if(!mDestroyed) {
			AppLib.step();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		AppLib.pause();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		// A move event carries every active pointer, so each one is reported. Any other action
		// concerns only the pointer at the action index; for example, POINTER_UP at index 1 is
		// reported as masked action 6 for that pointer.
		if(action == MotionEvent.ACTION_MOVE) {
			for(int i = 0; i < event.getPointerCount(); i++) {
				AppLib.touch(action, event.getPointerId(i), event.getX(i), event.getY(i));
			}
		} else {
			int i = event.getActionIndex();
			AppLib.touch(action, event.getPointerId(i), event.getX(i), event.getY(i));
		}
		return true;
	}

	public void onDestroy() {
		mDestroyed = true;
	}
}
