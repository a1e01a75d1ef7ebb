/*
 * Tool frame for monitoring user connections. It creates a ConnectionMonitoringDataComponent bound
 * to this frame and to its tool identifier, then adds print preview, print and Excel export
 * actions on top of the base frame's actions. Each action gets its label and icon from
 * ActionFactory for this tool identifier.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.usersconnectionmonitoring;

import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolContext;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolFrame;
import it.brilevik.gatemarket.util.ActionFactory;
import it.brilevik.gatemarket.util.ListenerAction;
import it.brilevik.gatemarket.util.ToolIdentifier;

import javax.swing.Icon;

public class ConnectionMonitoringToolFrame extends BitopToolFrame {
   private ListenerAction actionPrintPreview;
   private ListenerAction actionPrint;
   private ListenerAction actionExportToExcel;

   @Override
   protected void createDataComponent(BitopToolContext context) {
      this.dc = new ConnectionMonitoringDataComponent("ConnectionMonitoringDataComponent", context, this.getToolIdentifier(), this);
   }

   @Override
   protected void initActions() {
      // The base actions are set up first, and the three extra actions follow them.
      super.initActions();
      ToolIdentifier toolIdentifier = this.getToolIdentifier();
      String label = ActionFactory.translate("PRINT_PREVIEW", toolIdentifier);
      // Each action gets a translated label, an icon resource, a command name ("printPreview",
      // "print" or "excel") and this frame as its target, and is also given listOfRemovableObject.
      this.actionPrintPreview = ActionFactory.createAction(label, (Icon)ActionFactory.getResource("gif_ICON_PREVIEW", toolIdentifier), "printPreview", this, this.listOfRemovableObject);
      label = ActionFactory.translate("PRINT", toolIdentifier);
      this.actionPrint = ActionFactory.createAction(label, (Icon)ActionFactory.getResource("gif_ICON_PRINT", toolIdentifier), "print", this, this.listOfRemovableObject);
      label = ActionFactory.translate("EXPORT_TO_EXCEL", toolIdentifier);
      this.actionExportToExcel = ActionFactory.createAction(label, (Icon)ActionFactory.getResource("gif_ICON_EXPORT_TO_EXCEL", toolIdentifier), "excel", this, this.listOfRemovableObject);
   }
}
