/*
 * Loads sounds from asset files into playable Sound objects.
 */
package ralvira.framework;

public interface Audio {
	public Sound newSound(String filename);
}
