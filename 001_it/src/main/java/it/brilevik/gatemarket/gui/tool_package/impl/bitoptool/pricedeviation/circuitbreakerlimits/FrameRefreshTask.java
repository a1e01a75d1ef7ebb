/*
 * Wraps a call to refreshView on the given frame as a Runnable, so the refresh can be handed to
 * whatever runs tasks.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.circuitbreakerlimits;

class FrameRefreshTask implements Runnable {
    
    final CBLToolFrame frame;
    
    FrameRefreshTask(CBLToolFrame frame) {
        super();
        this.frame = frame;
    }
    
    @Override
    public void run() {
        frame.refreshView();
    }
}
