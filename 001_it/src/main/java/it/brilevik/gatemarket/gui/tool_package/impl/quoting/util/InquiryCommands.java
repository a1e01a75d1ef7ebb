package it.brilevik.gatemarket.gui.tool_package.impl.quoting.util;

/**
 * The quoting tool's start-up inquiries to the quoting server (service QTS); each is answered by
 * the reply of the same name (Inquire.QTS.X by Notify.QTS.X, TextPaneHelper).
 */
public final class InquiryCommands {

	/** The quote fields: asked once for all quoting tools. */
	public static final String SYSTEM_CONFIG = TextPaneHelper.MARKET_FIELDS_INQUIRY;

	/** The contribution classes; then the markets' classes (MARKET_LIMIT). */
	public static final String QUOTE_SETTING = "Inquire.QTS.ContribClasses";

	/** The fields of one contribution class (ClassName). */
	public static final String CLASS_NAME = "Inquire.QTS.ContribClassFields";

	/** The contribution classes of a market (MarketName). */
	public static final String MARKET_LIMIT = "Inquire.QTS.MarketContribClasses";

	/** The data sources' descriptors; then the data sources (GROUPS). */
	public static final String QUOTE_ENTRY_SETTING = "Inquire.QTS.DSDescriptors";

	public static final String GROUPS = "Inquire.QTS.DataSources";

	/** The adjustments and protection limits, asked once for all classes. */
	public static final String PROTECTION_LIMIT = "Inquire.QTS.AdjDefinitions";

	private InquiryCommands() {
	}
}
