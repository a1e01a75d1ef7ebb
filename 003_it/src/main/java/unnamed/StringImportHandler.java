/*
 * Transfer handler that takes plain text from a paste or drop and passes the string to a
 * StringReceiver; as a source it offers copying alone.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

public class StringImportHandler extends TransferHandler {
	private StringReceiver handler;
	
	/**
	 * The receiver gets the string of each successful import.
	 */
	public StringImportHandler(StringReceiver handler) {
		this.handler = handler;
	}

	@Override
	public boolean canImport(JComponent c, DataFlavor[] df) {
		
		// Accepts only data that is offered as text.
		for (DataFlavor f : df) {
			if (DataFlavor.stringFlavor.equals(f)) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public int getSourceActions(JComponent c) {
		return COPY;
	}
	
	@Override
	public boolean importData(JComponent c, Transferable t)  {
		// Reports success only when text was received.
		boolean status = true;
		try {
			// Runtime exceptions from receive are not caught here and reach the caller.
			String s = (String) t.getTransferData(DataFlavor.stringFlavor);
			handler.receive(s);
		} catch (UnsupportedFlavorException ufe) {
			ufe.printStackTrace();
			status = false;
		} catch (IOException ieo) {
			ieo.printStackTrace();
			status = false;
		}
		
		return status;
	}
}
