// Stand-in for android.util.FloatMath, which API 23 dropped.
package android.util;

public class FloatMath {
	public static float sqrt(float value) {
		return (float) Math.sqrt(value);
	}
}
