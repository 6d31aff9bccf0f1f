/*
 * Declares no members; the drawing shown goes through GLGraphics and RKGraphic.
 */
package ralvira.framework;

public interface Graphics {
}
