package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * The EMIR reporting tool's constants: only what its built files call (the release of an error dialog's details, the
 * member tree's icons, a report view's message and the column its link cells name their row by).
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

	/** The column a report table's row is named by, which a link cell's click hands on. */
	public static final String ROW_ID_COLUMN = "RowID";

	/**
	 * Shows a report view's message (an export saved or failed) over the window: the message and, under it, each
	 * parameter as "name: value"; the type and options are JOptionPane's.
	 */
	public static void openReport(Window owner, String caption, Map params, String message, int messageType, int optionType)
	{
		StringBuffer text = new StringBuffer(message);
		if (params != null)
		{
			for (Iterator it = params.entrySet().iterator(); it.hasNext();)
			{
				Map.Entry entry = (Map.Entry) it.next();
				text.append('\n').append(entry.getKey()).append(": ").append(entry.getValue());
			}
		}
		JOptionPane.showOptionDialog(owner, text.toString(), caption, optionType, messageType, null, null, null);
	}
}
