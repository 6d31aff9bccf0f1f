/*
 * Integer rectangle, with a helper that maps layout rectangles onto the screen.
 */
package lib.ruckygames;

/** A rectangle by its top-left corner and its size, in the screen's logical units. */
public class CRect {
	public int x, y, w, h;

	public CRect(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}

	/** Places a rectangle of the 320x480 layout on the screen, as CPoint.center does. */
	public static CRect center(int x, int y, int w, int h) {
		CPoint pos = CPoint.center(x, y);
		// Only the corner gets the vertical offset; at gwidth 480 a 100x40 size becomes 150x60.
		return new CRect(pos.x, pos.y, RKLib.scale(w), RKLib.scale(h));
	}
}
