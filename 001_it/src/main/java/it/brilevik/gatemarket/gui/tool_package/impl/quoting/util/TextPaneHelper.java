package it.brilevik.gatemarket.gui.tool_package.impl.quoting.util;

import java.awt.Color;
import java.util.regex.Pattern;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * The quoting tool's names on the wire (the quoting server's inquiries, replies and
 * subscriptions, service QTS: an inquiry Inquire.QTS.X is answered by Notify.QTS.X), its fixed
 * values, and the styled text of the setup panels' headers.
 */
public final class TextPaneHelper {

	/** Separates the parts of a quote key: member, user, item, count. */
	public static final String SEP = "|";

	/** The quote fields (answer to the system configuration's inquiry). */
	public static final String QUOTE_FIELD = "Notify.QTS.QuoteFields";

	/** The inquiry of the quote fields, whose failure goes on to the markets' field values. */
	public static final String MARKET_FIELDS_INQUIRY = "Inquire.QTS.QuoteFields";

	public static final String CONTRIBUTION_CLASS = "Notify.QTS.ContribClasses";

	public static final String CONTRIBUTION_CLASS_FIELD = "Notify.QTS.ContribClassFields";

	public static final String MARKET_CONTRIB_CLASS = "Notify.QTS.MarketContribClasses";

	public static final String DATA_SOURCE_DESCRIPTOR = "Notify.QTS.DSDescriptors";

	public static final String DATA_SOURCE = "Notify.QTS.DataSources";

	public static final String ADJUSTMENT_DEFINITION = "Notify.QTS.AdjDefinitions";

	/** The quoting servers of the markets (answer to INQUIRY_CLASS, service 120). */
	public static final String QUOTING_SERVER = "Notify.QTS.QuotingServers";

	public static final String INQUIRY_CLASS = "Inquire.QTS.QuotingServers";

	/** One quote of the user, asked by its QID. */
	public static final String PT = "Inquire.QTS.UserQuote";

	public static final String USER_QUOTE = "Notify.QTS.UserQuote";

	/** The user's quotes on a market. */
	public static final String PP = "Inquire.QTS.UserQuotes";

	public static final String USER_QUOTES_INQUIRY = PP;

	public static final String USER_QUOTES = "Notify.QTS.UserQuotes";

	/** Another operator's quotes on a market, as the user may see them. */
	public static final String PUBLIC_QUOTES_INQUIRY = "Inquire.QTS.PublicQuotes";

	public static final String PUBLIC_QUOTES = "Notify.QTS.PublicQuotes";

	public static final String OPERATOR_QUOTE_CLASS = "Subscribe.QTS.OperatorQuotes";

	/** The prefixes of the log lines of the replies' checks. */
	public static final String CONTRIB_PREFIX = "onContributionClass";

	public static final String QUOTE_PREFIX = "onQuoteField";

	public static final String ADJUSTMENT_PREFIX = "onAdjustmentDefinition";

	/** The values of field 9200: the quote shown on the market or hidden. */
	public static final String SHOW_VALUE = "Show";

	public static final String HIDE_VALUE = "Hide";

	/** A price the market does not hold. */
	public static final String EMPTY_PRICE = "";

	/** The two kinds of market recovery: the user's quotes started again, or only reloaded. */
	public static final String RECOVERY_RESTART = "Restart";

	public static final String RECOVERY_NOTIFY = "Notify";

	private TextPaneHelper() {
	}

	/** The parts of a quote key (member, user, item, count). */
	public static String[] splitKey(String key) {
		return key.split(Pattern.quote(SEP), -1);
	}

	/**
	 * Appends text to the pane in the named style, set to the font, size, colours and weight given.
	 */
	public static void appendText(JTextPane pane, String text, String styleName, boolean italic, boolean bold,
			String fontFamily, int size, Color background, Color foreground) {
		StyledDocument doc = pane.getStyledDocument();
		Style style = doc.getStyle(styleName);
		if (style == null) {
			style = doc.addStyle(styleName, null);
		}
		StyleConstants.setItalic(style, italic);
		StyleConstants.setBold(style, bold);
		StyleConstants.setFontFamily(style, fontFamily);
		StyleConstants.setFontSize(style, size);
		StyleConstants.setBackground(style, background);
		StyleConstants.setForeground(style, foreground);
		pane.setBackground(background);
		try {
			doc.insertString(doc.getLength(), text, style);
		} catch (BadLocationException e) {
			throw new IllegalStateException(e);
		}
	}
}
