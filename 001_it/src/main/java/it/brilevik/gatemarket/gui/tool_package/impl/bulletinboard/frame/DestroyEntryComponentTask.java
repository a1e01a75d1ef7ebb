/*
 * Cleanup task that destroys the frame's entry data component. It then removes the given frame
 * from that component's "submit" property listeners.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.frame;

class DestroyEntryComponentTask implements Runnable {

    final OrdersBookToolFrame listener;
    final OrdersBookToolFrame that;
    DestroyEntryComponentTask(OrdersBookToolFrame that, OrdersBookToolFrame listener) {
        this.that=that;
        this.listener=listener;
    }

    public void run() {
        that.entryDataComponent.destroy();
        that.entryDataComponent.removePropertyChangeListener("submit", listener);
    }
}
