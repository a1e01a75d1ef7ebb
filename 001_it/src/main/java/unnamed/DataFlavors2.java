package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * Sheet cells on the clipboard: a bundle of cells, offered under the primary cells flavor (within this program), the
 * secondary one (serialized, for another desk) and as plain text.
 */
public class DataFlavors2 implements Transferable {

    public static final DataFlavor PRIMARY_CELLS_FLAVOR = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType
            + ";class=" + MarketDataBundle.class.getName(), "Cells");
    public static final DataFlavor SECONDARY_CELLS_FLAVOR = new DataFlavor(DataFlavor.javaSerializedObjectMimeType
            + ";class=" + MarketDataBundle.class.getName(), "Serialized cells");
    public static final DataFlavor stringFlavor = DataFlavor.stringFlavor;
    /** Book cells dragged within a book (a ClipboardPayload) travel as cells. */
    public static final DataFlavor CLIPBOARD_FLAVOR = PRIMARY_CELLS_FLAVOR;
    /** The names the Excel listener's rows take: cells within this program, else serialized. */
    public static final DataFlavor PRIMARY_FLAVOR = PRIMARY_CELLS_FLAVOR;
    public static final DataFlavor FALLBACK_FLAVOR = SECONDARY_CELLS_FLAVOR;
    /** The names the market data handler's drops take: cells within this program, else serialized. */
    public static final DataFlavor marketDataFlavor = PRIMARY_CELLS_FLAVOR;
    public static final DataFlavor marketDataArrayFlavor = SECONDARY_CELLS_FLAVOR;

    private final MarketDataBundle bundle;

    public DataFlavors2(MarketDataBundle bundle) {
        this.bundle = bundle;
    }

    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] {PRIMARY_CELLS_FLAVOR, SECONDARY_CELLS_FLAVOR, stringFlavor};
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return flavor.equals(PRIMARY_CELLS_FLAVOR) || flavor.equals(SECONDARY_CELLS_FLAVOR) || flavor.equals(stringFlavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, java.io.IOException {
        if (flavor.equals(stringFlavor)) {
            return bundle.text;
        }
        if (flavor.equals(PRIMARY_CELLS_FLAVOR) || flavor.equals(SECONDARY_CELLS_FLAVOR)) {
            return bundle;
        }
        throw new UnsupportedFlavorException(flavor);
    }
}
