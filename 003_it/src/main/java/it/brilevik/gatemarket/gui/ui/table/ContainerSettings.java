/*
 * Declares the two settings an implementer supplies: a font and a locale.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Font;
import java.util.Locale;

public interface ContainerSettings {
	
	public Font getFont();
	
	public Locale getLocale();  
	
}
