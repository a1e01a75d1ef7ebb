/*
 * Takes the Instrument stored under the internal-name column of a row map and returns the shared
 * ordered comparator's result for it. It differs from InternalNameComparator only in the
 * comparator it uses.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils;

import it.brilevik.gatemarket.gui.dictionary.frame.DictionaryToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.util.Map;

final class SortKeyComparator implements Comparable {
    public int compareSortKey(Map row) {
        Instrument sortKey = (Instrument) row.get(DictionaryToolFrame.INSTR_COL_INTERNAL_NAME);
        return Utils.orderedComparator.compareTo(sortKey);
    }

    @Override
    public int compareTo(Object obj) {
        return compareSortKey((Map) obj);
    }
}
