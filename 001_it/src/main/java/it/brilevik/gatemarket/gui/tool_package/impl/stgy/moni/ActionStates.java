package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyClass;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Which of the monitor's actions an instance's state allows (a Boolean each): a stopped instance
 * may be loaded, changed or removed; a running one suspended or unloaded; a suspended one resumed
 * or unloaded. The class model's rules (its subscription status) decide the class's actions.
 */
final class ActionStates {

    private ActionStates() {
    }

    static Map computeForClass(StgyClass stgyClass, String rules) {
        return DictionaryListener.getDictionary(stgyClass, rules);
    }

    static void compute(Instance instance, Map actions, Ids model, String rules) {
        String state = instance.getState();
        boolean active = StgyMonitorToolFrame.isActiveState(state);
        boolean stopped = !active;
        actions.put("LOAD", Boolean.valueOf(stopped && !"Removed".equals(state)));
        actions.put("UNLOAD", Boolean.valueOf(active));
        actions.put("UNLOAD_AND_REMOVE", Boolean.valueOf(active));
        actions.put("REMOVE", Boolean.valueOf(stopped));
        actions.put("SUSPEND", Boolean.valueOf("Started".equals(state)));
        actions.put("RESUME", Boolean.valueOf("Suspended".equals(state)));
        actions.put("CHG_PARAM_VALUES", Boolean.valueOf(stopped || "Suspended".equals(state)));
        actions.put("AUTOREMOVAL", Boolean.TRUE);
        actions.put("VIEW_OUTPUT", Boolean.TRUE);
        actions.put("MOVE_TO", Boolean.TRUE);
        actions.put("EXPORT", Boolean.TRUE);
        actions.put("IMPORT", Boolean.TRUE);
        actions.put("SHOWALERTS", Boolean.valueOf(instance.hasAlerts()));
        actions.put("SHOWERRS", Boolean.valueOf(instance.hasErrors()));
        actions.put("ACKALERTS", Boolean.valueOf(instance.isAlertShowing()));
        actions.put("ACKERRS", Boolean.valueOf(instance.isErrorShowing()));
        actions.put("ADD_EXT_LINK", Boolean.TRUE);
        actions.put("REM_EXT_LINK", Boolean.valueOf(instance.getDataVariables().length > 0));
        actions.putAll(computeForClass(instance.getStgyClass(), rules));
    }

    /** the actions every instance given allows */
    static Map computeForInstances(Instance[] instances, Ids model, String rules) {
        Map all = null;
        for (int i = 0; i < instances.length; i++) {
            Map one = new HashMap();
            compute(instances[i], one, model, rules);
            if (all == null) {
                all = one;
                continue;
            }
            for (Iterator k = all.keySet().iterator(); k.hasNext();) {
                Object key = k.next();
                all.put(key, Boolean.valueOf(Boolean.TRUE.equals(all.get(key)) && Boolean.TRUE.equals(one.get(key))));
            }
        }
        return all != null ? all : new HashMap();
    }
}
