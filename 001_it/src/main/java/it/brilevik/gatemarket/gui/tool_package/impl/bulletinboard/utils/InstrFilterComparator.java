/*
 * Compares an Instrument first with the shared ordered comparator and returns any non-zero result
 * as is. On a tie it returns -1 for an unusable Call/Put, one specific Prod value or a disabled
 * row, and 0 otherwise.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

final class InstrFilterComparator implements Comparable {
    public int compareInstr(Instrument row) {
        int cmp = Utils.orderedComparator.compareTo(row);
        if (cmp != 0)
            return cmp;

        String prod = row.getProperty("Prod");
        String cP = row.getProperty("Call/Put");
        // Call/Put passes only when it is empty or is P or C in any case, so "c" passes while "X"
        // or null gives -1.
        if (cP == null || (cP.length() != 0 && !cP.equalsIgnoreCase("P") && !cP.equalsIgnoreCase("C"))
                || prod.equals("{TM2_NSC}") || row.isDisabled())
            return -1;
        else
            return 0;
    }

    @Override
    public int compareTo(Object obj) {
        return compareInstr((Instrument) obj);
    }
}
