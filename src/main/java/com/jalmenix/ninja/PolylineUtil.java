/*
 * Tests whether a swipe path, given as a flat array of x,y pairs, touches a circle by checking
 * each segment between consecutive points.
 */
package com.jalmenix.ninja;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector2;

public class PolylineUtil {
	/**
	 * Scratch vectors are reused across calls rather than allocated for every segment.
	 */
	static final Vector2 circleCenter = new Vector2();
	static final Vector2 segmentStart = new Vector2();
	static final Vector2 segmentEnd = new Vector2();

	public static boolean overlaps(float[] polyline, Circle circle) {
		circleCenter.set(circle.x, circle.y);
		// libGDX's intersectSegmentCircle expects the squared radius.
		float radius2 = circle.radius * circle.radius;
		for (int i = 0; i < polyline.length; i += 2) {
			// Index 0 has no previous point, so the first segment is checked at i = 2, joining
			// points 0 and 1.
			if (i==0) continue;
			if (Intersector.intersectSegmentCircle(
					segmentStart.set(polyline[i - 2], polyline[i - 1]),
					segmentEnd.set(polyline[i], polyline[i + 1]),
					circleCenter,
					radius2)) {
				return true;
			}
		}
		return false;
	}
}
