package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.rfq;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolDataComponent;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolPanel;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.TreeMap;

import unnamed.DataComponent;
import unnamed.SessionChannel;

/**
 * The RFQ window's data: the requests for quote the bitop server holds (its "RFQ" rows, by KEY) that
 * match the filter added (exchange, security type, market maker, underlying, maturity, symbol, type).
 */
public class RowDataModel extends BitopToolDataComponent {

	public RowDataModel(String name, SessionChannel channel, ToolIdentifier unit, ToolFrame frame) {
		super(name, channel, unit, frame);
	}

	@Override
	protected BitopToolPanel createPanel() {
		return new RfqPanel(this);
	}

	@Override
	public String getDataClassName() {
		return "RFQ";
	}


	/** The filter applied: the table takes the time filter (From, To) and the window subscribes anew. */
	@Override
	public void messagesUpdated(DataComponent component, TreeMap messages) {
		if (ui instanceof RfqPanel) ((RfqPanel) ui).applyFilters();
		super.messagesUpdated(component, messages);
	}

	/** A filter added: the window shows the requests it matches. */
	@Override
	public void messagesAdded(DataComponent component, TreeMap filter) {
		applyFilter(filter);
	}
}
