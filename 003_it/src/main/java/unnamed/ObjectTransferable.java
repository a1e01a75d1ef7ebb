/*
 * Wraps a BaseObject for drag and clipboard use, like ObjectOnlyTransferable, and adds the plain
 * string flavor. That flavor returns the object's toString, which for a LabeledObject is its text.
 * Any other flavor yields null instead of an exception.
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

	private static Class baseClass = BaseObject.class;

	static {
		// If a flavor fails to build, the stack trace is printed and the later ones stay unset.
		try {
			localFlavor = new DataFlavor("application/x-java-jvm-local-objectref; class=" + baseClass.getName(), "local");
			remoteFlavor = new DataFlavor(baseClass, "remote");
			stringFlavor = DataFlavor.stringFlavor;
		}
		catch (final Exception e) {
			e.printStackTrace();
		}
	}

	private BaseObject object;

	public ObjectTransferable(final BaseObject obj) {
		object = obj;
	}

	public Object getTransferData(final DataFlavor flavor) {
		if (isDataFlavorSupported(flavor)) {
			// The string flavor is checked first so that text targets get toString rather than the
			// object itself.
			if (flavor.equals(stringFlavor)) return object.toString();
			return object;
		}
		else
			return null;
	}

	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { localFlavor, remoteFlavor, stringFlavor };
	}

	public boolean isDataFlavorSupported(final DataFlavor flavor) {
		return flavor.equals(localFlavor) || flavor.equals(remoteFlavor) || flavor.equals(stringFlavor);
	}

	public void lostOwnership(final Clipboard clipboard, final Transferable contents) {
	}
}
