/*
 * Supplies container settings: the JVM default locale and a new plain 12-point Dialog font on each
 * call.
 */
package test;

import java.awt.Font;
import java.util.Locale;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

public class TableSettings implements ContainerSettings {

    public Locale getLocale() {
        return Locale.getDefault();
    }

    public Font getFont() {
        return new Font("Dialog", Font.PLAIN, 12);
    }

}// class TableSettings
