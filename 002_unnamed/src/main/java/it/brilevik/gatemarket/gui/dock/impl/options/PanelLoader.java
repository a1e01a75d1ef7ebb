package it.brilevik.gatemarket.gui.dock.impl.options;

import java.util.HashMap;
import java.util.Map;

/**
 * Loader of particular OptionPanel from the cache 
 * or creates that and loads into the cache.
 */
public class PanelLoader {
    private static Map panelCache = new HashMap();
    
    /**
     * Each class name is created once through its no-argument constructor and the same instance is
     * returned afterwards.
     */
    public static OptionsPanel loadPanel(String className) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        OptionsPanel panel = (OptionsPanel)panelCache.get(className);
        if (panel == null) {
            panel = (OptionsPanel)Class.forName(className).newInstance();
            panelCache.put(className, panel);
        }
        return panel;
    }
}
