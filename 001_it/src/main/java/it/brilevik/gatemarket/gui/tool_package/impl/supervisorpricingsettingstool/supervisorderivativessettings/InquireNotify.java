package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

import java.util.Map;

/** A panel's settings of a market's underlying and period, to be sent by its host: the panel takes the reply. */
public class InquireNotify {

	final InquireData panel;

	final PrincipalKey key;

	final Map data;

	public InquireNotify(InquireData panel, PrincipalKey key, Map data) {
		this.panel = panel;
		this.key = key;
		this.data = data;
	}
}
