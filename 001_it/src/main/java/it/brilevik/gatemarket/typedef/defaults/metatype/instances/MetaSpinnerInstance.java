package it.brilevik.gatemarket.typedef.defaults.metatype.instances;

import it.brilevik.gatemarket.gui.ui.table.ObjectComparator;
import it.brilevik.gatemarket.typedef.MetaType;
import it.brilevik.gatemarket.typedef.MetaTypeInstance;

import java.text.Format;
import java.text.NumberFormat;
import java.util.Comparator;

/**
 * A customisation of the spinner template: whole numbers between its minimum and maximum (null for
 * no bound), moved by its step, starting from its default value.
 */
public class MetaSpinnerInstance extends MetaTypeInstance {

    private final Comparator comparator = new ObjectComparator();
    private Integer minimum;
    private Integer maximum;
    private Integer step;
    private Integer defaultValue;

    public MetaSpinnerInstance(MetaType metaType, String name) {
        super(metaType, name);
        triggerEvents.addAll(metaType.getFiredEvents());
    }

    public Integer getMinimum() {
        return minimum;
    }

    public void setMinimum(Integer minimum) {
        this.minimum = minimum;
    }

    public Integer getMaximum() {
        return maximum;
    }

    public void setMaximum(Integer maximum) {
        this.maximum = maximum;
    }

    public Integer getStep() {
        return step;
    }

    public void setStep(Integer step) {
        this.step = step;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    /** sets the default value (null for none) */
    public void setDefaultValue(Integer value) {
        this.defaultValue = value;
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
