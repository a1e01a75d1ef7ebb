/*
 * Callbacks for members added or removed, given as sets, and for forwarding a member, market and
 * context selection.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.connectionmonitoring;

import java.util.Set;

public interface SelectionListener {
	public void membersAdded(Set selections);
	public void membersRemoved(Set selections);
	public void applySelection(String forwardMember, String forwardMarket, String forwardContext);
}
