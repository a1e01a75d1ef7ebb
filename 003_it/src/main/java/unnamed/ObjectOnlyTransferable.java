/*
 * Wraps a BaseObject so it can be dragged or put on the clipboard as an object only. The local
 * flavor passes the reference within one JVM, and the remote flavor passes it by its BaseObject
 * class. A flavor outside these two yields null rather than an exception.
 */
package unnamed;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

public class ObjectOnlyTransferable implements ClipboardOwner, Transferable {
	public static DataFlavor localFlavor = null;
	public static DataFlavor remoteFlavor = null;
	private static Class baseClass = BaseObject.class;
	
	static {
		// If construction fails, the stack trace is printed and both flavors stay null.
		try {
			localFlavor = new DataFlavor("application/x-java-jvm-local-objectref; class=" + baseClass.getName(), "local");
			remoteFlavor = new DataFlavor(baseClass, "remote");
		}
		catch (final Exception e) {
			e.printStackTrace();
		}
	}

	private BaseObject object;

	public ObjectOnlyTransferable(final BaseObject obj) {
		object = obj;
	}

	public Object getTransferData(final DataFlavor flavor) {
		if (isDataFlavorSupported(flavor)) {
			return object;
		}
		else
			return null;
	}

	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { localFlavor, remoteFlavor };
	}

	public boolean isDataFlavorSupported(final DataFlavor flavor) {
		return flavor.equals(localFlavor) || flavor.equals(remoteFlavor);
	}

	/**
	 * Losing clipboard ownership needs no cleanup here.
	 */
	public void lostOwnership(final Clipboard clipboard, final Transferable contents) {
	}
}
