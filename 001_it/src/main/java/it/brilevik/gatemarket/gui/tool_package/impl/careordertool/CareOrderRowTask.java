package it.brilevik.gatemarket.gui.tool_package.impl.careordertool;

import unnamed.CareOrder;

/** On the event thread: the care order's row of the orders model follows its fields. */
class CareOrderRowTask implements Runnable {

    final CareOrderTool tool;
    final CareOrder careOrder;

    CareOrderRowTask(CareOrderTool tool, CareOrder careOrder) {
        this.tool = tool;
        this.careOrder = careOrder;
    }

    public void run() {
        tool.updateCareOrderRow(careOrder);
    }
}
