/*
 * Shares the look-and-feel table background color and a fixed type tag.
 */
package unnamed;

import java.awt.Color;

import javax.swing.UIManager;

public class TableTheme {


    public static Color tableBackground = UIManager.getColor("Table.background");
    public static final String TYPE_TAG = "BIT";
    
}
