package it.brilevik.gatemarket.gui.tool_package.impl.bseadmintool;

import java.text.MessageFormat;

import unnamed.ResourceBundleRegistry;

/**
 * The rule tree's and rule editors' names: the actions sent with a binding, the editors' types (the
 * action the tree opens them for), the price quotation rule's three row types, the popup texts and
 * the editors' titles.
 */
public final class AdminConstants {

	/** The tool id the admin tool's messages are registered under. */
	public static final String TOOL_ID = "bseadmin";

	/** Matches every value of a field: a binding sent with it covers all the rows of the field. */
	public static final String WILDCARD = "*";

	public static final String ACTION_ADD = "ADD";
	public static final String ACTION_MODIFY = "MODIFY";
	public static final String ACTION_REMOVE = "REMOVE";

	/** An editor's type is the action the tree opens it for. */
	public static final String INSERT_TYPE = ACTION_ADD;
	public static final String MODIFY_TYPE = ACTION_MODIFY;

	/** The price quotation rule's row types, sent as DataType. */
	public static final String PRICE_QUOTATION = "PriceQuotation";
	public static final String TIME_PARAMETERS = "TimeParameters";
	public static final String ALTERNATIVE_RULES = "AlternativeRules";
	/** The time parameters rows hold the supervision time. */
	public static final String SUPERVISION_QR_TYPE = TIME_PARAMETERS;
	public static final String ALTERNATIVE_QR_TYPE = ALTERNATIVE_RULES;

	/** A spread rule row's value: the editor writes it as its spread column, the tree sends it as the key. */
	public static final String SPREAD_COLUMN = "Spread";
	public static final String ACTIVE_KEY = SPREAD_COLUMN;

	public static final String ADD_PSR_TEXT = "Add PSR";
	public static final String MODIFY_PSR_TEXT = "Modify PSR";
	public static final String REMOVE_PSR_TEXT = "Remove PSR";
	public static final String ADD_PQR_TEXT = "Add PQR";
	public static final String MODIFY_PQR_TEXT = "Modify PQR";
	public static final String REMOVE_PQR_TEXT = "Remove PQR";
	public static final String ADD_MM_TEXT = "Add MM";
	public static final String MODIFY_MM_TEXT = "Modify MM";
	public static final String REMOVE_MM_TEXT = "Remove MM";

	public static final String NEW_TITLE = "New PSR";
	public static final String NEW_PQR_TITLE = "New PQR";
	public static final String NEW_MM_TITLE = "New MM";
	public static final String ADMIN_TOOL_TITLE = "Rules";

	private AdminConstants() {}

	/** The key of a row given by a lower and an upper limit. */
	public static String buildKey( String lower, String upper ) { return lower + "-" + upper; }

	/** The tool's message under the key, its {0}, {1}, … filled with the values. */
	public static String getMessage( String key, String[] values ) {
		return MessageFormat.format( ResourceBundleRegistry.getString( TOOL_ID, key ), (Object[])values );
	}

	/** A market maker's firm id as the tree keys its node. */
	public static FirmKey parseFirmId( String firmId ) { return new FirmKey( firmId.trim() ); }

	public static final class FirmKey {
		private final String firmId;
		FirmKey( String firmId ) { this.firmId = firmId; }
		public String getNodeKey() { return firmId; }
	}

}
