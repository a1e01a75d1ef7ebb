package unnamed;

import it.brilevik.gatemarket.gui.util.GuiConstants;
import quickfix.DataDictionary;

/**
 * Turns FIX field values back into the display labels of the order panels: the FIX dictionary's
 * name of the value written in words, as FixValueEncoder reads the labels ("G" of ExecInst is
 * ALL_OR_NONE, "All or none").
 */
public class FieldFormatter {

	public static String decodeExecInst(String value) {
		return decode("ExecInst", value);
	}

	/** The labels of the TTS order's codes (FixValueEncoder's inverses). */
	public static String decodeMinimumVolumeCondition(String value) {
		return decode("MinimumVolumeCondition", value);
	}

	public static String decodeDiscretionaryCondition(String value) {
		return decode("DiscretionaryCondition", value);
	}

	public static String decodePegMarketPlace(String value) {
		return decode("PegMarketPlace", value);
	}

	public static String decodeVisibility(String value) {
		return decode("Visibility", value);
	}

	public static String decodeValidFrom(String value) {
		return decode("ValidFrom", value);
	}

	public static String decodeOrderSource(String value) {
		return decode("OrderSource", value);
	}

	/** The anonymity label of its code (FixValueEncoder.encodeAnonymity); an unknown code as it is. */
	public static String decodeAnonymity(String value) {
		String[] labels = { GuiConstants.DEFAULT_ANONYMITY, GuiConstants.ALTERNATE_ANONYMITY, GuiConstants.ANONYMITY_ITEM_GROUP };
		for (int i = 0; i < labels.length; i++) {
			if (labels[i].substring(0, 1).equals(value))
				return labels[i];
		}
		return value;
	}

	public static String toDisplayValue(String value) {
		return decodeExecInst(value);
	}

	public static String formatAccountType(String value) {
		return decode("AccountType", value);
	}

	public static String formatPriceInstr(String value) {
		return decode("PriceInstr", value);
	}

	public static String decodeHandlInst(String value) {
		return decode("HandlInst", value);
	}

	public static String decodeRoutingInst(String value) {
		return decode("RoutingInst", value);
	}

	public static String decodeOrderSubType(String value) {
		return decode("OrderSubType", value);
	}

	public static String decodePassiveOnlyOrder(String value) {
		return decode("PassiveOnlyOrder", value);
	}

	public static String formatOrderType(String value) {
		return decode("OrdType", value);
	}

	public static String formatSide(String value) {
		return decode("Side", value);
	}

	public static String formatLifeTime(String value) {
		return decode("TimeInForce", value);
	}

	/** The lifetime's code (the entry's LifeTimeType, DAY) from the value its order carries ("0"), as toCode reads it. */
	public static String parseLifeTime(String value) {
		return toCode(value);
	}

	/** A lifetime's code from the value its order carries (FixValueEncoder.encode's inverse: "0" is DAY); a value the dictionary doesn't name is its own code. */
	public static String toCode(String value) {
		DataDictionary dd = FixValueEncoder.getDictionary();
		String name = value == null || value.length() == 0 ? null : dd.getValueName(dd.getFieldTag("TimeInForce"), value);
		return name == null ? value : name;
	}

	/** The own/third party, trade status and trade type codes are in no file: they show as they come. */
	public static String formatOwnThirdParty(String value) {
		return value;
	}

	public static String formatTradeStatus(String value) {
		return value;
	}

	public static String formatTradeTypeIndicator(String value) {
		return value;
	}

	/** The label of the named FIX field's value; a field the dictionary doesn't know gives the value. */
	public static String decode(String fieldName, String value) {
		return label(FixValueEncoder.getDictionary().getFieldTag(fieldName), value);
	}

	public static String formatOrderStatus(String value) {
		return label(FixValueEncoder.getDictionary().getFieldTag("OrdStatus"), value);
	}

	public static String formatTradeType(String value) {
		return label(FixValueEncoder.getDictionary().getFieldTag("TrdType"), value);
	}

	/** The trade reports' venue, market and instrument id, FIX fields of free text: as they are. */
	public static String formatVenue(String value) {
		return label(FixValueEncoder.getDictionary().getFieldTag("LastMkt"), value);
	}

	public static String formatMarket(String value) {
		return label(FixValueEncoder.getDictionary().getFieldTag("SecurityExchange"), value);
	}

	public static String formatInstrumentId(String value) {
		return label(FixValueEncoder.getDictionary().getFieldTag("SecurityID"), value);
	}

	/**
	 * The form of the callers that name no field: the label of the first field, in tag order, that
	 * has the value, as FixValueEncoder.encode(label) looks the labels up ("G" is ExecInst's, tag 18).
	 */
	public static String format(String value) {
		if (value == null || value.length() == 0)
			return value;
		DataDictionary dd = FixValueEncoder.getDictionary();
		for (int tag : dd.getOrderedFields()) {
			if (dd.getValueName(tag, value) != null)
				return label(tag, value);
		}
		return value;
	}

	/** A value the field doesn't name, an empty one included, is returned unchanged. */
	private static String label(int tag, String value) {
		String name = value == null || value.length() == 0 ? null : FixValueEncoder.getDictionary().getValueName(tag, value);
		if (name == null)
			return value;
		String words = name.toLowerCase().replace('_', ' ');
		return Character.toUpperCase(words.charAt(0)) + words.substring(1);
	}
}
