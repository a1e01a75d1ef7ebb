package it.brilevik.gatemarket.gui.service;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

import it.brilevik.gatemarket.util.Market;
import unnamed.InstrumentFilter2;

/**
 * How a sorted view of a market's instruments was built, so that the service can keep it in order
 * as instruments change.
 */
class SortedStructure {

    final ServiceTool tool;
    final List fields;
    final Market marketInfo;
    final Comparator comparator;
    final InstrumentFilter2 filter;
    final Map fieldToComparator;

    SortedStructure(ServiceTool tool, List fields, Market marketInfo, Comparator comparator, InstrumentFilter2 filter,
            Map fieldToComparator) {
        this.tool = tool;
        this.fields = fields;
        this.marketInfo = marketInfo;
        this.comparator = comparator;
        this.filter = filter;
        this.fieldToComparator = fieldToComparator;
    }

    /** The view was released: its comparators go. */
    void destroy() {
        if (fieldToComparator != null) {
            fieldToComparator.clear();
        }
    }
}
