package it.brilevik.gatemarket.typedef.defaults.metatype;

import it.brilevik.gatemarket.gui.ui.table.ObjectComparator;
import it.brilevik.gatemarket.typedef.MetaType;

import java.text.Format;
import java.util.Comparator;

/**
 * Template of the types chosen from a group of radio buttons, key - label items; each customisation (see
 * instances.MetaRadioGroupInstance) holds its items and default key. A value is the chosen key.
 */
public class MetaRadioGroup extends MetaType {

    private final Comparator comparator = new ObjectComparator();

    public MetaRadioGroup(Integer id, Integer secondaryId) {
        super(id, secondaryId);
        name = "RadioGroup";
        triggerEvents.clear();
        triggerEvents.add("ItemChanged");
    }

    public Integer getAlignment() {
        return ALIGN_LEFT;
    }

    public Comparator getComparator() {
        return comparator;
    }

    public Format getFormatter() {
        return null;
    }

    public String formatValue(Object value) {
        return value == null ? null : value.toString();
    }
}
