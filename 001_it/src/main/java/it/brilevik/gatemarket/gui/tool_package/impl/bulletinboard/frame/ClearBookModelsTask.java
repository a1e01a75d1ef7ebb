/*
 * Cleanup task that sets to null the frame's references to its shared book data component, its nsi
 * field and both combo box models.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.frame;

class ClearBookModelsTask implements Runnable {
    
    final OrdersBookToolFrame that;
    
    ClearBookModelsTask(OrdersBookToolFrame that) {
        this.that=that;
    }

    public void run() {
        that.ordersBookCommonDataComponent=null;
        that.nsi=null;
        that.comboBoxInstrumentsModel=null;
        that.customersComboBoxModel=null;
    }
}
