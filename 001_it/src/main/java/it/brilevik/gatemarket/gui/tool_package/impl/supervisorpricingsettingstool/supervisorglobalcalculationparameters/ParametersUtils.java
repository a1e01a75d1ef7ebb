/*
 * Shared constants and dialog helpers for the curve tool. It holds the frame type and title, the
 * command names and field keys the controller joins into request parameter strings, and the Chain
 * values. showMessage opens a message pane titled after the frame, with an empty title when the
 * frame is null. formatMessage prefixes a message with a class name.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorglobalcalculationparameters;

import it.brilevik.gatemarket.gui.core.ToolFrame;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class ParametersUtils {

	// costante che contiene il tipo del tool
	public static final String TYPE_GLOBAL = "GLOBALSETT";
	public static final String TITLE = "Supervisor Interest Rate";
	public static final String REQUESTED_MEMBER_KEY = "RequestedMember";
	public static final String REQUESTED_OPERATOR_KEY = "RequestedGMOperator";
	public static String INQUIRE_CURVE_COMMAND = "Inquire.PS.UserInterestCurve";
	public static String NOTIFY_CURVE_COMMAND = "Notify.PS.UserInterestCurve";
	public static final String DATE_KEY = "Date";
	public static final String INTEREST_KEY = "Interest";
	public static final String CHAIN_UNSET = "-1";
	public static final String CHAIN_START = "0";
	public static final String CHAIN_MIDDLE = "1";
	public static final String CHAIN_END = "2";
	public static final String CHAIN_KEY = "Chain";
	public static String SUBMIT_CURVE_COMMAND = "Submit.PS.UserInterestCurve";
	public static final String CURRENCY_ID_KEY = "CurrencyID";
	public static final String TRADER_PATH_NAME = "TRADER_PATH";
	public static final String PRICING_SETTINGS_NAME = "PRICING_SETTINGS";

	/**
	 * mostra in un pane il messaggio str con il titolo del frame.
	 * 
	 * @param frame
	 * @param str
	 */
	public static void showMessage(JFrame frame, String str) {
		String title = frame != null ? frame.getTitle() : "";
		ToolFrame.getMessagePane(frame, false, title, str, JOptionPane.OK_OPTION, JOptionPane.DEFAULT_OPTION).setVisible(true);
	}

	/**
	 * Example: formatMessage("X", "failed") returns "X: failed", and a null message gives "X:
	 * null".
	 */
	public static String formatMessage(String className, String message) {
		return className + ": " + message;
	}

}
