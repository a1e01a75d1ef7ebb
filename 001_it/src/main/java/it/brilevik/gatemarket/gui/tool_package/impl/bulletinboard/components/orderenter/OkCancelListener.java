/*
 * Handles the dialog's "ok" and "cancel" commands for an order entry and re-enables the tool's
 * component whenever the dialog closes.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.components.orderenter;

import it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils.Utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.EntryDialog;

class OkCancelListener implements ActionListener {

  final ComboOrderTool orderData;
  final EntryDialog dialog;
  final OrderEntryTool tool;

  OkCancelListener(OrderEntryTool aTool, ComboOrderTool aOrderData, EntryDialog aDialog) {
    this.tool = aTool;
    this.orderData = aOrderData;
    this.dialog = aDialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    String cmd = e.getActionCommand();
    if (cmd.equals("ok")) {
      // If submitNscLegs returns false, the dialog stays open and the tool stays disabled;
      // commands other than these two are ignored.
      if (tool.submitNscLegs(orderData, dialog)) {
        dialog.close();
        Utils.setComponentEnabledOnEdt(tool.component, true);
      }
    } else if (cmd.equals("cancel")) {
      dialog.close();
      Utils.setComponentEnabledOnEdt(tool.component, true);
    }
  }

}
