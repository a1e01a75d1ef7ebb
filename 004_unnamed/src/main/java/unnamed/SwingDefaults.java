/*
 * The table background is read from UIManager once, when the class loads.
 */
package unnamed;

import java.awt.Color;

import javax.swing.UIManager;

public class SwingDefaults {

	public static Color tableBackground = UIManager.getColor("Table.background");
	public static final String BIT_TAG = "BIT";

	
}
