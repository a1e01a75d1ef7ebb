package it.brilevik.gatemarket.gui.tool_package.impl.careordertool;

/** On the event thread: the row of a care order or of its proposal follows it in the orders model. */
class CareOrderRowTask implements Runnable {

    final CareOrderTool tool;
    final Object value;

    CareOrderRowTask(CareOrderTool tool, Object value) {
        this.tool = tool;
        this.value = value;
    }

    public void run() {
        tool.updateRow(value);
    }
}
