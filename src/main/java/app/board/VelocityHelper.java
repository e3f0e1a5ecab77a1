/*
 * Returns a VelocityTracker's X velocity for one pointer id.
 */
package app.board;

import android.view.VelocityTracker;

class VelocityHelper{
	
	public static float xVelocity(VelocityTracker tracker, int pointer_id) {
		return tracker.getXVelocity(pointer_id);
	}

}
