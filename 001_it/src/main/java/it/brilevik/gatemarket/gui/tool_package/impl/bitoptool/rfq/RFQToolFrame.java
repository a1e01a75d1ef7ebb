/*
 * Tool frame for RFQs: its data component is a RowDataModel, and initActions adds print preview,
 * print and export actions to those built by BitopToolFrame.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.rfq;

import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolContext;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolFrame;
import it.brilevik.gatemarket.util.ActionFactory;
import it.brilevik.gatemarket.util.ListenerAction;
import it.brilevik.gatemarket.util.ToolIdentifier;

import javax.swing.Icon;

public class RFQToolFrame extends BitopToolFrame {
	
	private ListenerAction actionPrintPreview;
	private ListenerAction actionPrint;
	private ListenerAction actionExportToExcel;


	@Override
	protected void createDataComponent(final BitopToolContext listener) {
		dc = new RowDataModel("RFQDataComponent", 
				listener, 
				this.getToolIdentifier(), 
				this);
	}
	
	@Override
	protected void initActions() {
		// The superclass actions are built first; the three here are added after them.
		super.initActions();
		final ToolIdentifier ti = this.getToolIdentifier();

		// Each action gets a translated label, an icon resource, a command string, this frame as
		// target and listOfRemovableObject, all looked up with the frame's tool identifier.
		this.actionPrintPreview = ActionFactory.createAction(ActionFactory.translate("PRINT_PREVIEW", ti),
				(Icon) ActionFactory.getResource("gif_ICON_PREVIEW", ti), 
				"printPreview", 
				this, this.listOfRemovableObject);
		
		this.actionPrint = ActionFactory.createAction(ActionFactory.translate("PRINT", ti),
				(Icon) ActionFactory.getResource("gif_ICON_PRINT", ti), 
				"print", 
				this, this.listOfRemovableObject);
		
		this.actionExportToExcel = ActionFactory.createAction(ActionFactory.translate("EXPORT_TO_EXCEL", ti),
				(Icon) ActionFactory.getResource("gif_ICON_EXPORT_TO_EXCEL", ti), 
				"excel", 
				this, this.listOfRemovableObject);
		
	}

}
