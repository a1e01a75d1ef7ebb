package unnamed;

import java.util.Vector;

/**
 * The members (MarketEntry: abi code and description) that a pair of linked abi combos offer; both
 * combo models read the same data set, each showing one column of it.
 */
public class AbiDataSet {

    private final Vector entries = new Vector();

    public Vector getEntries() {
        return entries;
    }

    public void setEntries(Vector newEntries) {
        entries.clear();
        entries.addAll(newEntries);
    }
}
