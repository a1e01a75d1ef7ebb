package it.brilevik.gatemarket.typedef.defaults.metatype;

import it.brilevik.gatemarket.gui.ui.table.ObjectComparator;
import it.brilevik.gatemarket.typedef.MetaType;

import java.text.Format;
import java.text.NumberFormat;
import java.util.Comparator;

/**
 * Template of the whole-number types shown by a spinner; each customisation (see
 * instances.MetaSpinnerInstance) sets its bounds, step and default value.
 */
public class MetaSpinner extends MetaType {

    private final Comparator comparator = new ObjectComparator();

    public MetaSpinner(Integer id, Integer secondaryId) {
        super(id, secondaryId);
        name = "Spinner";
        triggerEvents.clear();
        triggerEvents.add("ValueChanged");
    }

    public Integer getAlignment() {
        return ALIGN_RIGHT;
    }

    public Comparator getComparator() {
        return comparator;
    }

    public Format getFormatter() {
        return NumberFormat.getIntegerInstance();
    }

    public String formatValue(Object value) {
        return value == null ? null : value.toString();
    }
}
