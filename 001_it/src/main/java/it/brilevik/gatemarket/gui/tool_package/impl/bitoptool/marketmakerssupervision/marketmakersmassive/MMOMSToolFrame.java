/*
 * Tool frame with saving disabled, no status bar and no actions, whose only job is to build an
 * MMOMSDataComponent bound to the context, this tool's identifier and the frame itself.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakersmassive;

import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolContext;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolFrame;

public class MMOMSToolFrame extends BitopToolFrame {

	public MMOMSToolFrame() {
        setSaveEnabled(false);
	}

	@Override
	public void createStatusBar() { }
	
	@Override
	protected void createDataComponent (BitopToolContext context) {
		this.dc = new MMOMSDataComponent(
				"MMOMSDataComponent",
				context,
				this.getToolIdentifier(),
				this);
	}

	@Override
	protected void initActions() {};
	
}
