package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakersalarms;

import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolContext;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolFrame;

/**
 * The market makers' alarms window: the alarms the bitop server raises on the market makers, filtered by
 * market maker.
 */
public class MMAlarmsToolFrame extends BitopToolFrame {

	@Override
	protected void createDataComponent(BitopToolContext context) {
		this.dc = new MMAlarmsDataComponent("MMAlarmsDataComponent", context, getToolIdentifier(), this);
	}
}
