/*
 * Returns 0 when an Instrument's market is in the allowed list and -1 otherwise, including for a
 * null instrument or a null list. The list is kept by reference, so later changes to it affect the
 * results.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.util.List;

final class ListMembershipComparator implements Comparable {
    final List allowed;

    ListMembershipComparator(List allowed) {
        this.allowed = allowed;
    }

    public int matchesList(Instrument row) {
        if (row == null)
            return -1;

        boolean isIncluded = false;
        if (allowed != null)
            isIncluded = allowed.contains(row.getMarket());
        return isIncluded ? 0 : -1;
    }

    @Override
    public int compareTo(Object obj) {
        return matchesList((Instrument) obj);
    }
}
