/*
 * Tabbed container of option panels with persistence. Tabs are created once from the class names
 * in Constants.globalOptionPanels through PanelLoader. restore reads one stored string, splits it
 * into per-panel properties and lets each panel load its part, while commit asks every panel to
 * apply its UI, joins each panel's saved entry into that same format and stores it. Either path
 * may end by passing the OptionItems of the affected panels to the registered FontStyleListeners.
 */
package it.brilevik.gatemarket.gui.dock.impl.options;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.JTabbedPane;

import unnamed.Constants;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.SettingsStore;

/**
 * Application's tab panel used to display various options categories.
 */
public class OptionsTabbedPane extends JTabbedPane {

    /**
     * SettingsStore key holding all panels' entries as one string of name, equal constant, value,
     * semicolon constant, repeated for each panel.
     */
    private static final String SAVING_KEY = "GL_OPT";
    protected List listeners = new ArrayList();
    private static OptionsTabbedPane instance;
    
    /**
     * Created on the first call and reused afterwards.
     */
    public static OptionsTabbedPane getInstance() {
        if (instance == null) {
            instance = new OptionsTabbedPane();
        }
        return instance;
    }
    
    public OptionsTabbedPane() {
        loadTabs();
    }
    
    private void loadTabs() {
        if (Constants.globalOptionPanels == null) {
        	return;
        }
        
        Object comp = null;
        
        // A panel class that fails to load or cast is printed and skipped, so the remaining tabs
        // are still added.
        for (int i = 0; i < Constants.globalOptionPanels.length; i++) {
            try {
                //add the tab for the panel class named in AppConfig.globalOptionPanels[i]
                comp = PanelLoader.loadPanel(Constants.globalOptionPanels[i]);
                addTab(((OptionsPanel)comp).getName(), (OptionsPanel)comp);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    
    /**
     * Restore the previous state of panel.
     */
    public void restore() {
        // Nothing stored yet means no panel is changed and nobody is notified.
        String key = (String)SettingsStore.get(SAVING_KEY);
        
        if (key == null || key.length() == 0) {
            return;
        }
        
        Properties prop = PropertyParser.parse(key, Constants.equalChar, Constants.semicolonChar);
        
        List modifiedPanels = new ArrayList();
        
        OptionsPanel panel = null;
        
        Component[] components = getComponents();
        
        for (int i = 0; i < components.length; i++) {
            // Each tab component is cast to OptionsPanel, relying on loadTabs having added only
            // panels.
            panel = (OptionsPanel)components[i];
            
            // loadState runs only for panels whose load changed something, so the checkboxes or
            // tables of those panels show the restored values.
            if (panel.load(prop) == true) {
                modifiedPanels.add(panel);
                panel.loadState();
            }
        }
        
        // Listeners hear only about panels whose settings actually changed.
        if (modifiedPanels.size() != 0) {
            notifyListeners(modifiedPanels);
        }
    }
    
    /**
     * refresh the loaded state of the panel
     */
    public void refresh() {
        Component[] components = getComponents();
        
        for (int i = 0; i < components.length; i++) {
            ((OptionsPanel)components[i]).loadState();
        }
    }
    
    /**
     * Commits every option panel, stores their settings and notifies the listeners.
     */
    public void commit() {
        Component[] components = getComponents();
        
        Properties prop = new Properties();
        
        OptionsPanel panel = null;
        
        StringBuffer sbuf = new StringBuffer();
        List committedPanels = new ArrayList();

        for (int i = 0; i < components.length; i++) {
            panel = (OptionsPanel)components[i];
            
            // The commit result is not checked: every panel is saved and included in the
            // notification, whether or not it changed.
            panel.commit();
            committedPanels.add(panel);
            
            String key = panel.save(prop);
            // Example: a panel named Display that saved "1,0,1," adds Display, the equal constant,
            // 1,0,1, and the semicolon constant, which restore splits back apart.
            sbuf.append(key).append(Constants.equalChar).append(prop.getProperty(key)).append(Constants.semicolonChar);
        }
        
        // With no tabs nothing is stored and nobody is notified.
        if (committedPanels.size() != 0) {
            SettingsStore.put(SAVING_KEY, sbuf.toString());
            notifyListeners(committedPanels);
        }
    }
    
    public void addListener(FontStyleListener listener) {
    	listeners.add(listener);
    }
    
    public void removeListener(FontStyleListener listener) {
        // Removes only the first entry that is the same object as listener; comparison is by
        // reference, not equals.
        Iterator iterator = listeners.iterator();
        
        while (iterator.hasNext()) {
            if (iterator.next() == listener) {
                iterator.remove();
                break;
            }
        }
    }
    
    private void notifyListeners(List modifiedPanels) {
        // A fresh registry for each notification; since items are keyed by class, if two panels
        // supply the same item class the later panel's item is kept.
        OptionItemRegistry reg = new OptionItemRegistry();
        
        OptionsPanel panel;
        
        for (int i = 0; i < modifiedPanels.size(); i++) {
            panel = (OptionsPanel)modifiedPanels.get(i);
            OptionItem[] array = panel.getActions();
            for (int j = 0; j < array.length; j++) {
                reg.register(array[j]);
            }
        }
        
        FontStyleListener il;
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            il = (FontStyleListener)iterator.next();
            il.optionsChanged(reg);
        }
    }
}
