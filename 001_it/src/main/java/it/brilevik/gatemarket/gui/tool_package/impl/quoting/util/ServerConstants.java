package it.brilevik.gatemarket.gui.tool_package.impl.quoting.util;

/**
 * The quoting server's inquiry of another operator's quotes on a market (PR), as the quoting tool
 * sends it when it recovers them.
 */
public final class ServerConstants {

	public static final String PR = TextPaneHelper.PUBLIC_QUOTES_INQUIRY;

	private ServerConstants() {
	}
}
