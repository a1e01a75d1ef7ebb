package unnamed;

import java.awt.Color;

/**
 * The colours of a tool table's instrument cells (market, trading phase, currency, the tree): by
 * the row's subscription and instrument statuses.
 */
public class RowColors extends BaseCellColorizer {
    /** The selection background of an inactive instrument's cell. */
    public static Color instrInactiveSelBck = new Color(160, 160, 160);

    public RowColors(RowStatusSource rowStatusSource) {
        super(rowStatusSource);
    }
}
