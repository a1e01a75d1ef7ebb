/*
 * Builds the member statistics window: when the base frame asks for its data component, it creates
 * one named MemberStatisticsDataComponent around the given context.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.usersconnectionmonitoring.statistics;

import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolContext;

public class MemberStatisticsToolFrame extends BitopToolFrame {
	@Override
	protected void createDataComponent(BitopToolContext bitopToolContext) {
		dc = new MemberStatisticsDataComponent(
				"MemberStatisticsDataComponent", bitopToolContext,
				getToolIdentifier(), this);
	}
}
