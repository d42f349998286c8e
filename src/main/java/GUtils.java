/*
 * Static linear interpolation helpers for floats and colours.
 */
import org.newdawn.slick.Color;

public class GUtils {
	public static float Lerp(float start, float end, float t) {
		return start + (end - start) * t;
	}
	
	/**
	 * Clamps t to [0,1] first, so ClampLerp(10, 20, 1.5) gives 20.
	 */
	public static float ClampLerp(float start, float end, float t) {
		if (t<0)t=0;
		if (t>1)t=1;
		return start + (end - start) * t;
	}
	
	/**
	 * Uses the unclamped Lerp, so a t outside [0,1] pushes channels past their ends.
	 */
	public static Color ColorLerp(Color startColor, Color endColor, float t) {
		Color newCol = new Color(0,0,0);
		newCol.r = Lerp(startColor.r,endColor.r,t);
		newCol.g = Lerp(startColor.g,endColor.g,t);
		newCol.b = Lerp(startColor.b,endColor.b,t);
		newCol.a = Lerp(startColor.a,endColor.a,t);
		return newCol;
	}
}
