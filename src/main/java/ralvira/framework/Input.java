/*
 * Delivers the touch-downs gathered since the last call as fixed coordinate pairs; AndroidInput
 * fills and drains them.
 */
package ralvira.framework;

import java.util.List;

public interface Input {
	/** A touch that went down, in the view's pixels times the input's scale. */
	public static class TouchEvent {
		public final int x, y;

		public TouchEvent(int x, int y) {
			this.x = x;
			this.y = y;
		}
	}

	/** The touches since the last call; each is handed out once. */
	public List<TouchEvent> getTouchEvents();
}
