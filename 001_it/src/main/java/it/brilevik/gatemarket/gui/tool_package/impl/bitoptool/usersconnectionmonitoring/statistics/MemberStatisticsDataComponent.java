/*
 * Supplies the data side of the member statistics view by building the table panel that shows the
 * rows, naming the statistics object as its data class and filtering incoming server entries
 * through BitopToolConstants.isAcceptable. It keeps no state of its own; the constructor only
 * passes the name, session channel, tool identifier and frame to the base class.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.usersconnectionmonitoring.statistics;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolDataComponent;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolPanel;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolConstants;
import it.brilevik.gatemarket.util.ToolIdentifier;

import unnamed.ServerEntry2;
import unnamed.SessionChannel;

public class MemberStatisticsDataComponent extends BitopToolDataComponent {

	public MemberStatisticsDataComponent(String name, SessionChannel context,
			ToolIdentifier toolIdentifier, ToolFrame toolFrame) {
		super(name, context, toolIdentifier, toolFrame);
	}

	@Override
	protected BitopToolPanel createPanel() {
		// Each call builds a new panel with this component as its context.
		return new MemberStatisticsTablePanel(this);
	}

	@Override
	protected void destroy() {

	}

	/** The members' connection statistics (a row a member: its firm id and its counts of each logon status). */
	@Override
	public String getDataClassName() {
		return BitopToolConstants.STATISTICS_OBJECT;
	}

	@Override
	public String getCaption() {
		// No caption is supplied, so callers get null.
		return null;
	}

	@Override
	public boolean accept(ServerEntry2 serverEntry) {
		return BitopToolConstants.isAcceptable(serverEntry);
	}

}
