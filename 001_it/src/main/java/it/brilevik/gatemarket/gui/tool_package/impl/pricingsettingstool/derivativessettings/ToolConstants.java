package it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.derivativessettings;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.ToolFrame;

import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * What the trader's derivatives settings panels share: the names of the settings in a request's Params and the codes
 * the settings are sent under, the same as the supervisor's panels send (a choice's place in its list; a future's
 * algorithms 3 and 4), and the error messages.
 */
class ToolConstants {

	static final String TAG_DAYCOUNTING = "DayCounting", TAG_BASEPRICETYPE = "BasePriceType", TAG_TRADEDPRICETYPE = "TradedPriceType",
			TAG_AMOUNTDATE = "AmountDate";

	/** The key column of the date and amount table (none: the table numbers its rows) and its add/remove column. */
	static final String TAG_ID = null, COLUMN_ACTION = "ID";

	/** The call/put of a future's settings, which are neither. */
	static final String PUT_CALL_FUTURE = "N";

	static final String ALGORITHM_FIRST = "First", ALGORITHM_SECOND = "Second", ALGORITHM_FIRST_CODE = "3", ALGORITHM_SECOND_CODE = "4";

	static final String DAY_COUNTING_ALTERNATIVE = "Alternative", DAY_COUNTING_DEFAULT = "Default";

	private static final List DAY_COUNTINGS = Arrays.asList(DAY_COUNTING_ALTERNATIVE, DAY_COUNTING_DEFAULT);

	private static final List PRICE_TYPES = Arrays.asList("Bid\\Ask", "Last", "Bid", "Ask", "Mid");

	static String algorithmToCode(String algorithm) {
		return ALGORITHM_FIRST.equals(algorithm) ? ALGORITHM_FIRST_CODE : ALGORITHM_SECOND.equals(algorithm) ? ALGORITHM_SECOND_CODE : algorithm;
	}

	static String algorithmFromCode(String code) {
		return ALGORITHM_FIRST_CODE.equals(code) ? ALGORITHM_FIRST : ALGORITHM_SECOND_CODE.equals(code) ? ALGORITHM_SECOND : code;
	}

	static String dayCountingToCode(String dayCounting) {
		return toCode(DAY_COUNTINGS, dayCounting);
	}

	static String dayCountingFromCode(String code) {
		return fromCode(DAY_COUNTINGS, code);
	}

	static String priceTypeToCode(String priceType) {
		return toCode(PRICE_TYPES, priceType);
	}

	static String priceTypeFromCode(String code) {
		return fromCode(PRICE_TYPES, code);
	}

	/** The choice's place in the list, or the choice itself when the list lacks it. */
	private static String toCode(List choices, String choice) {
		int i = choices.indexOf(choice);
		return i < 0 ? choice : String.valueOf(i);
	}

	private static String fromCode(List choices, String code) {
		try {
			return (String) choices.get(Integer.parseInt(code));
		} catch (RuntimeException notACode) {
			return code;
		}
	}

	/** The text of a failed request's answer: the request's class name and the server's reason. */
	static String formatError(String className, String error) {
		return className + ": " + error;
	}

	static void showError(JFrame owner, String text) {
		MessageDialog pane = ToolFrame.getMessagePane(owner, true, owner == null ? "Error" : owner.getTitle(), text,
				JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
		pane.setLocationRelativeTo(owner);
		pane.setVisible(true);
	}
}
