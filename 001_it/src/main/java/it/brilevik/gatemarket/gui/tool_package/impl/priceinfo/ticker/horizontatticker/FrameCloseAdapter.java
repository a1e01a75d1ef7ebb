package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.ticker.horizontatticker;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.util.Comparator;

/**
 * Orders instruments by the field the ticker shows (Symbol or Description); an instrument without
 * the field comes first.
 */
class FrameCloseAdapter implements Comparator {

    final String field;

    FrameCloseAdapter(String field) {
        this.field = field;
    }

    @Override
    public int compare(Object a, Object b) {
        String first = ((Instrument) a).getProperty(field);
        String second = ((Instrument) b).getProperty(field);
        if (first == null) {
            return second == null ? 0 : -1;
        }
        return second == null ? 1 : first.compareTo(second);
    }
}
