package it.brilevik.gatemarket.gui.util;

import java.awt.Color;
import java.awt.Font;

import javax.swing.UIManager;

/**
 * The look and feel's colours and fonts by key ("Table.oddCellBackground", ...); null where it has none.
 */
public class UiDefaults {

    public static Color getColor(String key) {
        return UIManager.getColor(key);
    }

    public static Font getFont(String key) {
        return UIManager.getFont(key);
    }
}
