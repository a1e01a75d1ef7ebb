package unnamed;

import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * Drag and drop hooks of a frame (ToolFrame implements it with no-op bodies; TickerTransferHandler
 * delegates its TransferHandler calls to one).
 */
public interface DragDropHandler {

	int getSourceActions(JComponent c);

	void exportDone(JComponent c, Transferable t, int action);

	boolean canImport(TransferHandler.TransferSupport s);

	Transferable createTransferable(JComponent c, boolean copy);

	boolean importData(TransferHandler.TransferSupport s);
}
