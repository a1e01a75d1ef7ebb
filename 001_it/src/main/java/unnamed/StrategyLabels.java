package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;

import java.util.List;

/**
 * How a strategy instance names an item of a choice: one of its parameters with the value it
 * holds ("name = value"), anything else by its own text.
 */
public class StrategyLabels {

    public static String getLabel(Instance instance, Object value) {
        if (value == null) {
            return "";
        }
        List keys = instance.getKeys();
        String[] values = instance.getValues();
        int i = keys.indexOf(value.toString());
        if (i < 0 || values == null || i >= values.length || values[i] == null) {
            return value.toString();
        }
        return value + " = " + values[i];
    }
}
