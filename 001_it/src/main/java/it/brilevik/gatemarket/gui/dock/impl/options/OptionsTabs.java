package it.brilevik.gatemarket.gui.dock.impl.options;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.SettingsStore;
import unnamed.Constants;

/**
 * Components group which shows all option panels. The classes of the panels
 * are listed in <code>Constants.OPTION_PANELS</code>; each of them must extend
 * the <code>OptionPanel</code> abstract class.
 * <p>The settings of all panels are joined into one String which is stored
 * under a single key.
 */
public class OptionsTabs extends JTabbedPane {
    /**
     * key under which the settings are stored
     */
    private static final String SAVING_KEY = "GL_OPT";
    
    /**
     * Listeners are compared by identity on removal. The same listener can be added more than
     * once.
     */
    protected List listeners = new ArrayList();
    
    private static OptionsTabs instance;
    
    public static OptionsTabs getInstance() {
        if (instance == null)
            instance = new OptionsTabs();
        return instance;
    }
    
    
    /**
     * Creates the tabs
     */
    public OptionsTabs() {
        loadTabs();
    }
    
    /**
     * add all tools listed in <code>OPTION_PANELS</code>.
     */
    private void loadTabs() {
    	
        if (Constants.OPTION_PANELS == null)
            return;
        
        OptionPanel component = null;
        for (int i = 0; i < Constants.OPTION_PANELS.length; i++) {
            try {
            	// Panels are cached per class name, so every tab shares the registry instance. A
            	// panel that fails to load is skipped without a tab.
            	component = OptionPanelRegistry.getPanel(Constants.OPTION_PANELS[i]);
                addTab(component.getName(), component);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }
    
    /**
     * Read saved settings and load on their own tool to restore
     * everything as last time.
     */
    public void loadSettings() {
        // read the stored option String
        String value = (String) SettingsStore.get(SAVING_KEY);
        
        if (value == null || value.length() == 0)
            return;
        
        // every setting start with name of tool, read one per time ...
        Properties props = PropertyParser.parse(value, Constants.FIELD_SEPARATOR, Constants.RECORD_SEPARATOR);
        
        List modificati = new ArrayList();
        Component[] components = getComponents();
        for (int i = 0; i < components.length; i++) {
            // Every tab must be an OptionPanel, or the cast fails.
            OptionPanel option = (OptionPanel) components[i];
            if (option.restore(props)) {
                modificati.add(option);
                // Only a panel whose settings changed is refreshed, and only those panels are
                // reported to listeners.
                option.refresh();
            }
        }
        if (!modificati.isEmpty()) {
            notifyOptionChanged(modificati);
        }
    }
    
    /**
     * refresh all panels
     */
    public void refresh() {
        Component[] components = getComponents();
        for (int i = 0; i < components.length; i++) {
            ((OptionPanel) components[i]).refresh();
        }
    }
    
    /**
     * Restores the defaults of the selected panel after confirmation.
     */
    public void restoreDefaults() {
        OptionPanel keyOptionPanel = (OptionPanel) getSelectedComponent();
        int res = JOptionPane.showConfirmDialog(this,
                                                "Are you sure you want to restore default setting for the selected option?",
                                                "Option Manager", JOptionPane.YES_NO_CANCEL_OPTION);
        
        if (res != JOptionPane.YES_OPTION)
            return;
        
        // A reset is saved and announced straight away through commit.
        if (keyOptionPanel.restoreDefaults())
            commit();
    }
    
    public void commit() {
        Component[] components = getComponents();
        
        Properties props = new Properties();
        StringBuilder optionString = new StringBuilder();
        List modificati = new ArrayList();
        
        // every component must save its option
        for (int i = 0; i < components.length; i++) {
            OptionPanel option = (OptionPanel) components[i];
            String name;
            option.commit();
            modificati.add(option);
            name = option.save(props);
            // The record is name FIELD_SEPARATOR value RECORD_SEPARATOR, which is the format
            // loadSettings parses.
            optionString.append(name)
            			.append(Constants.FIELD_SEPARATOR)
            			.append(props.getProperty(name))
            			.append(Constants.RECORD_SEPARATOR);
        }
        if (!modificati.isEmpty()) {
        	SettingsStore.put(SAVING_KEY, optionString.toString());
        	notifyOptionChanged(modificati);
        }
    }
    
    public void addChangeListener(RegistryListener listener) {
        listeners.add(listener);
    }
    
    public void removeChangeListener(RegistryListener listener) {
        for (Iterator iter = listeners.iterator(); iter.hasNext();) {
            Object temp = iter.next();
            if (temp == listener) {
                iter.remove();
                return;
            }
        }
    }
    
    private void notifyOptionChanged(List modificati) {
        ItemRegistry event = new ItemRegistry();
        for (int i = 0; i < modificati.size(); i++) {
            OptionSource[] sources = ((OptionPanel) modificati.get(i)).getOptionProviders();
            for (int j = 0; j < sources.length; j++) {
                event.register(sources[j]);
            }
        }
        
        for (Iterator iter = listeners.iterator(); iter.hasNext();) {
            RegistryListener element = (RegistryListener) iter.next();
            // Every listener receives one event that gathers the sources of all modified panels.
            element.onChanged(event);
        }
    }
}
