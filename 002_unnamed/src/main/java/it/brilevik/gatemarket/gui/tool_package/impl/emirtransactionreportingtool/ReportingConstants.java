package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool;

import java.awt.image.BufferedImage;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * The EMIR reporting tool's constants: only what its built files call (the release of an error dialog's details, the
 * member tree's icons).
 * Its other members, most under one- or two-letter names, hide their text and are not written.
 */
public class ReportingConstants
{
	/**
	 * The member tree's icons: the root's, a member row's (even and odd rows) and a deactivated member's. No file holds
	 * their images, so each is a blank placeholder.
	 */
	public static ImageIcon emptyIcon = blankIcon();
	public static ImageIcon evenIcon = blankIcon();
	public static ImageIcon oddIcon = blankIcon();
	public static ImageIcon disabledEvenIcon = blankIcon();
	public static ImageIcon disabledOddIcon = blankIcon();

	private static ImageIcon blankIcon()
	{
		return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
	}

	/** A dialog's details, once its labels hold their text, are let go. */
	public static void releaseMetaData(Map metaData)
	{
		metaData.clear();
	}
}
