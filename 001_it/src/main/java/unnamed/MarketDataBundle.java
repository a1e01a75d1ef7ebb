package unnamed;

import java.io.Serializable;

/**
 * Copied cells: a matrix of cells (sheet cells as CellCopy, market data as MarketDataCell) and their text,
 * tab-separated columns and newline-separated rows.
 */
public class MarketDataBundle implements Serializable {

    public final Object obj;
    public final String text;

    public MarketDataBundle(Object obj, String text) {
        this.obj = obj;
        this.text = text;
    }
}
