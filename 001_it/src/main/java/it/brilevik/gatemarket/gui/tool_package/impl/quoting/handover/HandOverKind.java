package it.brilevik.gatemarket.gui.tool_package.impl.quoting.handover;

/**
 * The two directions of a quote's hand-over between operators: a request the user received or one
 * the user sent. A hand-over window hands its kind back as this very object.
 */
public final class HandOverKind {

	public static final String INBOUND = "Inbound";

	public static final String OUTBOUND = "Outbound";

	private HandOverKind() {
	}
}
