/*
 * Integer pair used for positions and sizes, with a helper that maps layout points onto the
 * screen.
 */
package lib.ruckygames;

/** A point, or a size, in the screen's logical units. */
public class CPoint {
	public int x, y;

	public CPoint(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/** Places a point of the 320x480 layout on the screen, the layout centred on its height. */
	public static CPoint center(int x, int y) {
		// With gwidth 480 and gheight 800, layout point (100, 0) gives (150, 40).
		return new CPoint(RKLib.scale(x), RKLib.scale(y) + (RKLib.gheight - RKLib.scale(RKLib.mheight)) / 2);
	}

	public static CPoint center(CPoint pos) {
		return center(pos.x, pos.y);
	}
}
