package it.brilevik.gatemarket.gui.tool_package.impl.quoting.protectiondata;

import java.util.ArrayList;
import java.util.List;

/**
 * What a protection entry is set for, each with the choices the protection data dialog offers: the
 * traders (their ids) and the underlyings (MarketEntry, with their instrument groups by kind), set
 * by the window that opens the dialog.
 */
public enum ProtectionTarget {
	traders, underlyings;

	private List content = new ArrayList();

	public List getContent() {
		return content;
	}

	public void setContent(List content) {
		this.content = content;
	}
}
