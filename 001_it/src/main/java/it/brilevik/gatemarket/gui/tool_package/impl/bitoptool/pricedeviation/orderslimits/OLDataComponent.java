/*
 * Data component for the orders-limits tool: construction is passed straight to
 * BitopToolDataComponent, the panel it builds is an OLTablePanel given this component as its
 * context, and instruments offered through addComponent are ignored.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.orderslimits;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolPanel;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolDataComponent;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.util.ToolIdentifier;

import unnamed.SessionChannel;

public class OLDataComponent extends BitopToolDataComponent {

	public OLDataComponent(String name, SessionChannel parent, ToolIdentifier ti, ToolFrame listener) {
		super(name, parent, ti, listener);
	}

	@Override
	protected BitopToolPanel createPanel() {
		return new OLTablePanel(this);
	}
	
	@Override
	public void addComponent(Instrument instrument) { }

}
