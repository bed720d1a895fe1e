// Stand-in for android.util.FloatMath, which Android dropped in API 23 (SDK 35 lacks it).
package android.util;

public class FloatMath {
	public static float sqrt(float value) {
		return (float) Math.sqrt(value);
	}
}
