package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyClass;

import java.util.HashMap;
import java.util.Map;

/**
 * What a user may do with a strategy class. Changing classes (new, edit, remove) needs the tool's
 * base capability; a class is customised (an instance made of it) only while the classes'
 * subscription is up.
 */
public final class DictionaryListener {

    /** whether the user has the tool's base capability (capability 0): classes may be changed */
    public static boolean baseCapability;

    private DictionaryListener() {
    }

    /** the class's actions (Boolean each) for the classes' subscription status given */
    public static Map getDictionary(StgyClass stgyClass, String subscrStatus) {
        boolean up = subscrStatus == null || subscrStatus.length() == 0 || "CONNECTION_UP".equals(subscrStatus);
        Map actions = new HashMap();
        actions.put("NEW", Boolean.valueOf(baseCapability));
        actions.put("NEWCLASSES", Boolean.TRUE);
        actions.put("CLASS_DETAIL", Boolean.valueOf(stgyClass != null));
        actions.put("CUSTOMIZE", Boolean.valueOf(stgyClass != null && up));
        actions.put("REFRESH", Boolean.valueOf(stgyClass != null && up));
        actions.put("EDIT", Boolean.valueOf(stgyClass != null && baseCapability && up));
        actions.put("CLASS_REMOVE", Boolean.valueOf(stgyClass != null && baseCapability && up));
        return actions;
    }
}
