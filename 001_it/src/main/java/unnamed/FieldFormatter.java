package unnamed;

import it.brilevik.gatemarket.gui.util.GuiConstants;

/**
 * Turns FIX field values back into the display labels of the order panels: of the labels a
 * panel's combo offers, the one FixValueEncoder encodes to the value.
 */
public class FieldFormatter {

	/**
	 * Returns the label among labels that stands for value of the FIX field fieldName; a value no
	 * label stands for is returned unchanged.
	 */
	public static String decode(String fieldName, String value, Object[] labels) {
		for (Object label : labels) {
			String text = String.valueOf(label);
			if (text.equals(value) || value.equals(FixValueEncoder.encode(fieldName, text)))
				return text;
		}
		return value;
	}

	/** The order status among the desk's status labels (GuiConstants.STATUS_VALUES). */
	public static String formatOrderStatus(String value) {
		return decode("OrdStatus", value, GuiConstants.STATUS_VALUES.toArray());
	}

	/** The trade type among the desk's trade type labels (GuiConstants.TRADE_TYPES). */
	public static String formatTradeType(String value) {
		return decode("TrdType", value, GuiConstants.TRADE_TYPES.toArray());
	}

	/** The FIX dictionary names no values of the venue (LastMkt): the value is its own label. */
	public static String formatVenue(String value) {
		return value;
	}

	/** The FIX dictionary names no values of the instrument (SecurityID): the value is its own label. */
	public static String formatInstrumentId(String value) {
		return value;
	}

	/** The FIX dictionary names no values of the market (SecurityExchange): the value is its own label. */
	public static String formatMarket(String value) {
		return value;
	}
}
