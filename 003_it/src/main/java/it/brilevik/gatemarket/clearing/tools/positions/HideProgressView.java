/*
 * Closes the progress dialog, re-enables the frame and brings it to the front, undoing what the
 * progress-starting Runnables set up. tool.progView must already be set.
 */
package it.brilevik.gatemarket.clearing.tools.positions;

class HideProgressView implements Runnable {
    final PositionsTool tool;
    HideProgressView(PositionsTool param1) {
        tool=param1;
    }
        @Override
    public void run(){
            tool.progView.dispose();
            tool.positionsToolFrame.setEnabled(true);
            tool.positionsToolFrame.toFront();
    }
}
