package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakersalarms;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolDataComponent;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolPanel;
import it.brilevik.gatemarket.util.ToolIdentifier;

import unnamed.SessionChannel;

/**
 * The alarms window's rows: each row of "MarketMakersAlarms" the bitop server sends is one alarm, keyed
 * by its KEY field.
 */
public class MMAlarmsDataComponent extends BitopToolDataComponent {

	public MMAlarmsDataComponent(String name, SessionChannel channel, ToolIdentifier unit, ToolFrame frame) {
		super(name, channel, unit, frame);
	}

	@Override
	protected BitopToolPanel createPanel() {
		return new MarketMakerAlarmsPanel(this);
	}

	@Override
	protected void destroy() {
	}

	@Override
	public String getDataClassName() {
		return "MarketMakersAlarms";
	}

}
