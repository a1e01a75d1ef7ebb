package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util.AlignmentRenderer;

import java.awt.Component;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * What the EMIR field dialogs share: the date-time fields whose values carry no zone mark of their own, and the
 * error dialog that lists the details of a refusal above its message.
 */
public class TransactionReportingSupport
{
	/** The date-time fields whose values are sent with the "Z" (UTC) suffix. */
	public static final String NO_ZONE_TYPE_1 = "NoZoneType1";

	public static final String NO_ZONE_TYPE_2 = "NoZoneType2";

	/** The message under its details (name and value a row), in an option pane of that message and option type. */
	public static void showErrorDialog(Component parent, String title, Map details, String message, int messageType,
		int optionType, boolean modal)
	{
		JOptionPane pane = new JOptionPane(new AlignmentRenderer(message, details), messageType, optionType);
		JDialog dialog = pane.createDialog(parent, title);
		dialog.setModal(modal);
		dialog.setVisible(true);
	}
}
