/*
 * Supplies the table with a plain 12-point Dialog font and the JVM's default locale, read anew at
 * each call.
 */
package test;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

import java.awt.Font;
import java.util.Locale;

public class FontAndLocaleProvider implements ContainerSettings {

	@Override
	public Font getFont() {
		return new Font("Dialog", Font.PLAIN, 12);
	}

	@Override
	public Locale getLocale() {
		return Locale.getDefault();
	}

}
