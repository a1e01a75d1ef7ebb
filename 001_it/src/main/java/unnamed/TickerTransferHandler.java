package unnamed;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * Transfer handler that hands every drag and drop decision to a DragDropHandler. The flag of
 * createTransferable tells a copy to the clipboard from a drag. After destroy() it lets the handler
 * go and neither exports nor imports.
 */
public class TickerTransferHandler extends TransferHandler {

    private DragDropHandler handler;
    private boolean clipboardExport;

    public TickerTransferHandler(DragDropHandler handler) {
        this.handler = handler;
    }

    public void destroy() {
        handler = null;
    }

    @Override
    public int getSourceActions(JComponent c) {
        return handler != null ? handler.getSourceActions(c) : NONE;
    }

    @Override
    protected Transferable createTransferable(JComponent c) {
        return handler != null ? handler.createTransferable(c, clipboardExport) : null;
    }

    @Override
    public void exportToClipboard(JComponent c, Clipboard clip, int action) {
        clipboardExport = true;
        try {
            super.exportToClipboard(c, clip, action);
        } finally {
            clipboardExport = false;
        }
    }

    @Override
    protected void exportDone(JComponent c, Transferable t, int action) {
        if (handler != null) {
            handler.exportDone(c, t, action);
        }
    }

    @Override
    public boolean canImport(TransferSupport support) {
        return handler != null && handler.canImport(support);
    }

    @Override
    public boolean importData(TransferSupport support) {
        return handler != null && handler.importData(support);
    }
}
