/*
 * Interface for objects that supply a caption string through getCaption.
 */
package unnamed;

public interface CaptionProvider {

	public String getCaption();
}
