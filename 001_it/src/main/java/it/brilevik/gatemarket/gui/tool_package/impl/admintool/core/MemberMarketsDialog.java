/*
 * A server-selection dialog for one member. After disposal it re-enables the frame and sets the
 * frame's memberMarketsAvailableServers to null.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.util.List;

import unnamed.Member2;
import unnamed.ServerSelectionDialog;

class MemberMarketsDialog extends ServerSelectionDialog {

	final DeskAdminToolFrame frame;

	MemberMarketsDialog(final DeskAdminToolFrame frame, final DeskAdminToolFrame owner,
						final String title, final Member2 member,
						final List servers) {
		super(owner, title, member, servers);

		this.frame = frame;
	}

	@Override
	public void dispose() {
		super.dispose();

		super.dispose();

		this.frame.setEnabled(true);
		this.frame.memberMarketsAvailableServers = null;
	}
}
