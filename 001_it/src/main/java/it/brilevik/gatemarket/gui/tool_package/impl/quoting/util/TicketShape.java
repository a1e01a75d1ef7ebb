package it.brilevik.gatemarket.gui.tool_package.impl.quoting.util;

/**
 * The quoting server's push of a quote handed to the user (its subscription's data), and the
 * prefix of a quote's fields set by the user (such as field 9200, shown or hidden).
 */
public final class TicketShape {

	public static final String NOTIFY_ASSIGNED_QUOTE = "Notify.QTS.AssignedQuote";

	public static final String FIELD_PREFIX = "F";

	private TicketShape() {
	}
}
