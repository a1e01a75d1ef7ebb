/*
 * Tool frame for market maker control, whose data component is a ControlPanelHolder named
 * "MMDataComponent". initActions adds print preview, print and Excel export actions after the base
 * actions. Each action gets a label and icon looked up for this tool.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakerscontrol;

import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolContext;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolFrame;
import it.brilevik.gatemarket.util.ActionFactory;
import it.brilevik.gatemarket.util.ListenerAction;
import it.brilevik.gatemarket.util.ToolIdentifier;

import javax.swing.Icon;

public class MMCToolFrame extends BitopToolFrame
{

    private ListenerAction actionPrintPreview;
    private ListenerAction actionPrint;
    private ListenerAction actionExportToExcel;

    @Override
    protected void createDataComponent(BitopToolContext toolContext)
    {
        dc = new ControlPanelHolder("MMDataComponent", toolContext, getToolIdentifier(), this);
    }
    
    @Override
    protected void initActions()
    {
        super.initActions();

        ToolIdentifier ti = getToolIdentifier();

        // The command names "printPreview", "print" and "excel" are passed along with this frame,
        // and each action is registered in listOfRemovableObject.
        actionPrintPreview = ActionFactory.createAction(ActionFactory.translate("PRINT_PREVIEW", ti), (Icon) ActionFactory.getResource("gif_ICON_PREVIEW", ti), "printPreview", this, listOfRemovableObject);
        actionPrint = ActionFactory.createAction(ActionFactory.translate("PRINT", ti), (Icon) ActionFactory.getResource("gif_ICON_PRINT", ti), "print", this, listOfRemovableObject);
        actionExportToExcel = ActionFactory.createAction(ActionFactory.translate("EXPORT_TO_EXCEL", ti), (Icon) ActionFactory.getResource("gif_ICON_EXPORT_TO_EXCEL", ti), "excel", this, listOfRemovableObject);

    }


}
