package it.brilevik.gatemarket.gui.tool_package.impl.quoting.handover;

import unnamed.CustomerFieldNames;

/**
 * The two directions of a quote's hand-over between operators: a request the user received or one
 * the user sent (the kinds of the proposals' hand-over frames). A hand-over window hands its kind
 * back as this very object.
 */
public final class HandOverKind {

	public static final String INBOUND = CustomerFieldNames.HANDOVER_INBOUND;

	public static final String OUTBOUND = CustomerFieldNames.HANDOVER_OUTBOUND;

	private HandOverKind() {
	}
}
