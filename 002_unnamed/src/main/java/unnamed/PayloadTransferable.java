/*
 * Same transfer wrapper as ObjectTransferable but without the text flavor: only the same-JVM and
 * serialized Payload flavors are offered, and both return the payload object itself. Its
 * remoteFlavor is built from the same class and MIME type, so it compares equal to
 * ObjectTransferable's remote flavor.
 */
package unnamed;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

public class PayloadTransferable implements ClipboardOwner, Transferable {
	public static DataFlavor localFlavor = null;
	public static DataFlavor remoteFlavor = null;
	private static Class clazz = Payload.class;
	private Payload payload;

	static {
		try {
			localFlavor = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + "; class=" + clazz.getName(), "local");
			remoteFlavor = new DataFlavor(clazz, "remote");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public PayloadTransferable(Payload d) {
		payload = d;

	}

	/**
	 * @param flavor il flavor richiesto
	 * @return i dati trasferiti, oppure null se il flavor non è supportato
	 */
	public Object getTransferData(DataFlavor flavor) {
		// Unsupported flavors return null rather than throwing UnsupportedFlavorException.
		if (isDataFlavorSupported(flavor))
			return payload;
		else
			return null;
	}

	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { localFlavor, remoteFlavor };
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		if (flavor.equals(localFlavor) || flavor.equals(remoteFlavor))
			return true;
		else
			return false;
	}

	public void lostOwnership(Clipboard clipboard, Transferable contents) {
		// dummy
	}
}
