package unnamed;

import java.awt.Font;

/**
 * A component whose font the font dialog changes.
 */
public interface FontProvider {

	Font getPriceFont();

	void changeFont(Font font);

	/** Whether a font of the user's is in effect. */
	boolean isFontSet();
}
