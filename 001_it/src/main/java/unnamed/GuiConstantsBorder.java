package unnamed;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * Borders of the order panel's toggles.
 */
public class GuiConstantsBorder {

	/** A pressed toggle. */
	public static Border createSelectedBorder() {
		return BorderFactory.createLoweredBevelBorder();
	}
}
