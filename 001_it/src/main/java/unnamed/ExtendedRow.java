package unnamed;

import java.util.HashMap;

import it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils.BitFlagSet;

/**
 * One order of the bulletin board as the book tables hold it: its fields by name, and the flags the
 * reservation gives it (0 reserved for trade, 1 reserved for change).
 */
public class ExtendedRow extends HashMap {
    private final BitFlagSet flags = new BitFlagSet();

    public BitFlagSet getFlags() {
        return flags;
    }
}
