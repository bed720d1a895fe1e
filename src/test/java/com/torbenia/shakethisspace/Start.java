/*
 * Launches AppActivity once under Robolectric with framework log output printed to stdout; it
 * makes no assertions.
 */
package com.torbenia.shakethisspace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		ShadowLog.stream = System.out;
		Robolectric.buildActivity(AppActivity.class).setup();
	}
}
