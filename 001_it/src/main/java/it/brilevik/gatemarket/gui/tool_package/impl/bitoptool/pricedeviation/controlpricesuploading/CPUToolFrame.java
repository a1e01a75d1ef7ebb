package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.controlpricesuploading;

import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolContext;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolFrame;

/** The control prices uploading window. */
public class CPUToolFrame extends BitopToolFrame {

	@Override
	protected void createDataComponent(BitopToolContext context) {
		dc = new ControlPricesUploadingTool("CPUDataComponent", context, getToolIdentifier(), this);
	}
}
