/*
 * Wraps one Payload for drag and clipboard transfer in three flavors: a same-JVM object flavor and
 * a serialized flavor, both for the Payload class, and plain text. Object flavors hand back the
 * payload itself, the string flavor its toString, and any other flavor null instead of an
 * exception.
 */
package unnamed;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

public class ObjectTransferable implements ClipboardOwner, Transferable {
	public static DataFlavor localFlavor = null;
	public static DataFlavor remoteFlavor = null;
	public static DataFlavor stringFlavor = null;
	private static Class clazz = Payload.class;
	private Payload payload;

	static {
		// If building a flavor fails, the error is printed and that flavor and the ones after it
		// stay null.
		try {
			localFlavor = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + "; class=" + clazz.getName(), "local");
			remoteFlavor = new DataFlavor(clazz, "remote");
			stringFlavor = DataFlavor.stringFlavor;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ObjectTransferable(Payload d) {
		payload = d;

	}

	/**
	 * @param flavor il flavor richiesto
	 * @return i dati nel flavor richiesto, oppure null se il flavor non è supportato
	 */
	public Object getTransferData(DataFlavor flavor) {
		if (isDataFlavorSupported(flavor)) {
			if (flavor.equals(stringFlavor)) {
				return payload.toString();
			} else {
				return payload;
			}
		} else
			return null;
	}

	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { localFlavor, remoteFlavor, stringFlavor };
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		if (flavor.equals(localFlavor) || flavor.equals(remoteFlavor) || flavor.equals(stringFlavor))
			return true;
		else
			return false;
	}

	/**
	 * Losing clipboard ownership needs no cleanup.
	 */
	public void lostOwnership(Clipboard clipboard, Transferable contents) {
		// dummy
	}
}
