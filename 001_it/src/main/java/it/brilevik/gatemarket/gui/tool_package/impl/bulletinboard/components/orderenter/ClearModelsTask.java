/*
 * Runnable that drops the tool's instrument combo model, instrument service and customers combo
 * model by setting each to null.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.components.orderenter;

class ClearModelsTask implements Runnable {

  final OrderEntryTool tool;

  ClearModelsTask(OrderEntryTool aTool) {
    this.tool = aTool;
  }

  @Override
  public void run() {
    tool.comboBoxInstrumentsModel = null;
    tool.newInstrumentService = null;
    tool.customersComboBoxModel = null;
  }

}
