package it.brilevik.gatemarket.gui.util;

import javax.swing.UIManager;

/**
 * Look and feel set-up of the desk.
 */
public class GuiConfig
{
	/**
	 * Installs the look and feel of the given class; a failure keeps the current one.
	 */
	public static void initLookAndFeel(String lookAndFeelClassName)
	{
		try
		{ UIManager.setLookAndFeel(lookAndFeelClassName); }
		catch (Exception e)
		{ System.err.println("Unable to set look and feel " + lookAndFeelClassName + ": " + e.getLocalizedMessage()); }
	}
}
