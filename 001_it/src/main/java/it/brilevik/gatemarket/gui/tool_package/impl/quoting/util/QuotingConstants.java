package it.brilevik.gatemarket.gui.tool_package.impl.quoting.util;

/**
 * The quoting console's names of the quoting server's replies and inquiries: the quoting tool's
 * (TextPaneHelper), as both read the same server.
 */
public final class QuotingConstants {

	public static final String CLS_QUOTING_SERVER = TextPaneHelper.QUOTING_SERVER;

	public static final String CLS_CONTRIBUTION_CLASS = TextPaneHelper.CONTRIBUTION_CLASS;

	public static final String CLS_CONTRIBUTION_CLASS_FIELD = TextPaneHelper.CONTRIBUTION_CLASS_FIELD;

	public static final String CLS_MARKET_CONTRIB_CLASS = TextPaneHelper.MARKET_CONTRIB_CLASS;

	public static final String CLS_QUOTE_FIELD = TextPaneHelper.QUOTE_FIELD;

	public static final String CLS_INQUIRE_QUOTE_FIELD = TextPaneHelper.MARKET_FIELDS_INQUIRY;

	public static final String NO_PRICE = TextPaneHelper.EMPTY_PRICE;

	public static final String SEP = TextPaneHelper.SEP;

	private QuotingConstants() {
	}
}
