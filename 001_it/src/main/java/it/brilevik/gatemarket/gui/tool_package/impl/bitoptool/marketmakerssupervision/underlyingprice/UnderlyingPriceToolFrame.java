/*
 * Opens the underlying price tool: it creates an UnderlyingPriceDataComponent as its data
 * component and adds print preview, print and export-to-Excel actions to those set up by the base
 * frame.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.underlyingprice;

import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolContext;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolFrame;
import it.brilevik.gatemarket.util.ActionFactory;
import it.brilevik.gatemarket.util.ListenerAction;
import it.brilevik.gatemarket.util.ToolIdentifier;

import javax.swing.Icon;

public class UnderlyingPriceToolFrame extends BitopToolFrame
{
    private ListenerAction actionPrintPreview;
    private ListenerAction actionPrint;
    private ListenerAction actionExportToExcel;
    
    @Override
    protected void createDataComponent(BitopToolContext bitoptoolcontext)
    {
        // The component receives a fixed name, the context, this frame's tool identifier and the
        // frame itself.
        dc = new UnderlyingPriceDataComponent("UnderlyingPriceDataComponent", bitoptoolcontext, getToolIdentifier(), this);
    }

    @Override
    protected void initActions()
    {
        // The base frame's actions are created first, and these three are added after them.
        super.initActions();
        
        ToolIdentifier toolid = getToolIdentifier();

        // Each action takes a translated label, an icon resource and a command string, with this
        // frame as target. Each is also added to listOfRemovableObject.
        actionPrintPreview = ActionFactory.createAction(
                  ActionFactory.translate("PRINT_PREVIEW", toolid),
                  (Icon)ActionFactory.getResource("gif_ICON_PREVIEW", toolid), "printPreview", this, listOfRemovableObject);

        actionPrint = ActionFactory.createAction(
                  ActionFactory.translate("PRINT", toolid),
                  (Icon)ActionFactory.getResource("gif_ICON_PRINT", toolid), "print", this, listOfRemovableObject);

        actionExportToExcel = ActionFactory.createAction(
                  ActionFactory.translate("EXPORT_TO_EXCEL", toolid),
                  (Icon)ActionFactory.getResource("gif_ICON_EXPORT_TO_EXCEL", toolid), "excel", this, listOfRemovableObject);
    }
}
