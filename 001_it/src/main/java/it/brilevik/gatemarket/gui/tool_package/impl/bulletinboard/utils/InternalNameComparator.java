/*
 * Takes the Instrument stored under the internal-name column of a row map and returns the shared
 * reverse comparator's result for it. The value must be an Instrument or null.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils;

import it.brilevik.gatemarket.gui.dictionary.frame.DictionaryToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.util.Map;

final class InternalNameComparator implements Comparable {
    public int compareInternalName(Map row) {
        Instrument internalName = (Instrument) row.get(DictionaryToolFrame.INSTR_COL_INTERNAL_NAME);
        return Utils.reverseComparator.compareTo(internalName);
    }

    @Override
    public int compareTo(Object obj) {
        return compareInternalName((Map) obj);
    }
}
