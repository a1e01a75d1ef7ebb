/*
 * When run, clears the split table's transfer handler and then destroys the ticker transfer
 * handler, so the table no longer holds that handler when it is destroyed.
 */
package it.brilevik.gatemarket.gui.dictionary.dictcomponent;

import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;

import unnamed.TickerTransferHandler;

class TransferHandlerCleanup implements Runnable {
    final SplitTable tableComponent;
    final TickerTransferHandler resource;
    final ClearButtonHandler owner;

    TransferHandlerCleanup(ClearButtonHandler handler, SplitTable comp1, TickerTransferHandler resource) {
        owner = handler;
        tableComponent = comp1;
        this.resource = resource;
    }

    @Override
    public void run() {
        tableComponent.setTransferHandler(null);
        resource.destroy();
    }
}
