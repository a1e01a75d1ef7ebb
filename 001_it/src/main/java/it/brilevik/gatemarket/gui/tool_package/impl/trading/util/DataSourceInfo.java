package it.brilevik.gatemarket.gui.tool_package.impl.trading.util;

import java.util.HashMap;
import java.util.Map;

/**
 * One name's entry of a {@link ServerEntry}: the codes recorded under the name, each with the
 * number of times it was added and not yet removed.
 */
public class DataSourceInfo {

    private final String name;
    /** Code to its count (Integer). */
    private final Map occurrences = new HashMap();
    private int total;

    public DataSourceInfo(String name) {
        this.name = name;
    }

    /** Records one more occurrence of code. */
    public void addValue(String code) {
        Integer count = (Integer) occurrences.get(code);
        occurrences.put(code, Integer.valueOf(count == null ? 1 : count.intValue() + 1));
        total++;
    }

    /**
     * Takes one occurrence of code away (an unknown code changes nothing) and returns how many
     * occurrences of all codes are left under the name.
     */
    public int removeValue(String code) {
        Integer count = (Integer) occurrences.get(code);
        if (count != null) {
            if (count.intValue() == 1) {
                occurrences.remove(code);
            } else {
                occurrences.put(code, Integer.valueOf(count.intValue() - 1));
            }
            total--;
        }
        return total;
    }
}
