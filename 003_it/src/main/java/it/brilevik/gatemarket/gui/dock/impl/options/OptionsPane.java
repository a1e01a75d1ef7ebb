package it.brilevik.gatemarket.gui.dock.impl.options;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.JTabbedPane;

import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.SettingsStore;
import unnamed.Constants;

/**
 * Options pane for dockable application.
 *
 * This class sets and uses the tabs that will compose the options dialog. The
 * options are loaded from the value stored under <code>SAVING_KEY</code>;
 * when they are loaded or committed, the registered listeners are notified
 * with the items of the changed tabs.
 * */
public class OptionsPane extends JTabbedPane {

    /**
     * Key under which the serialized properties for this options are stored.
     * */
    private static final String SAVING_KEY = "GL_OPT";

    /**
     * Listeners are notified in the order they were added.
     */
    protected List listeners = new ArrayList();
    /**
     * Lazily created on first call with no synchronization, so it is meant for the event dispatch
     * thread only.
     */
    private static OptionsPane instance;

    public OptionsPane() {
        this.initTabs();
    }

    /**
     * Returns an instance of this class
     *
     * @return An instance of this class
     * */
    public static OptionsPane getInstance() {

        if (instance == null) {

            instance = new OptionsPane();

        }

        return instance;
    }

    private void initTabs() {

        // With no tabs configured the pane stays empty, and commit then neither stores nor
        // notifies.
        if (Constants.OPTION_TABS == null) {
            return;
        }

        OptionPanel tab = null;

        for (int i = 0; i < Constants.OPTION_TABS.length; i++) {

            try {

                // A tab that fails to build is logged and skipped, so the other tabs still load.
                tab = OptionPanelRegistry.getPanel(Constants.OPTION_TABS[i]);
                this.addTab(tab.getName(), tab);

            } catch (Exception e) {

                e.printStackTrace();

            }

        }

    }

    /**
     * Loads the preferences stored under SAVING_KEY.
     * */
    public void loadSettings() {

        String prop = (String) SettingsStore.get(SAVING_KEY);

        // With nothing stored there is nothing to apply, and listeners are not notified.
        if (prop == null || prop.length() == 0) {
            return;
        }

        Properties properties = PropertyParser.parse(prop, Constants.KEY_VALUE_SEPARATOR, Constants.ENTRY_SEPARATOR);
        List l = new ArrayList();
        OptionPanel tab;

        // Each component is assumed to be an OptionPanel; anything else added to the pane would
        // throw ClassCastException.
        for (Component c : this.getComponents()) {

            tab = (OptionPanel) c;

            // Only tabs that report they took values from the properties are refreshed and passed
            // to listeners.
            if (tab.restore(properties)) {

                l.add(tab);
                tab.refresh();

            }

        }

        if (l.size() != 0) {

            this.notifyListeners(l);

        }

    }

    /**
     * Refresh tabs states and content
     * */
    public void refresh() {
        for (Component c : this.getComponents()) {
            ((OptionPanel) c).refresh();
        }

    }

    /**
     * Commit changes in all tabs
     * */
    public void commit() {

        Component[] components = this.getComponents();
        OptionPanel tab;
        Properties properties = new Properties();
        StringBuffer definitive = new StringBuffer();
        String key;
        List l = new ArrayList();

        // Each tab writes its entry into the shared properties and returns its key; that entry is
        // then appended as key, separator, value, entry separator.
        for (Component c : components) {

            tab = (OptionPanel) c;
            tab.commit();
            l.add(tab);
            key = tab.save(properties);
            definitive.append(key).append(Constants.KEY_VALUE_SEPARATOR).append(properties.getProperty(key))
                    .append(Constants.ENTRY_SEPARATOR);

        }

        // The store is written only when at least one tab exists; every tab counts as modified on
        // commit.
        if (l.size() != 0) {

            SettingsStore.put(SAVING_KEY, definitive.toString());
            this.notifyListeners(l);

        }

    }

    /**
     * Add a new registry listener to this class
     *
     * @param rl
     *            The listener to add
     * */
    public void addListener(RegistryListener rl) {

        listeners.add(rl);

    }

    /**
     * Remove a registry listener from this class
     *
     * @param rl
     *            The listener to remove
     * */
    public void removeListener(RegistryListener rl) {

        for (Iterator it = listeners.iterator(); it.hasNext();) {

            // Matches by identity and removes only the first occurrence, so a listener added twice
            // stays registered once.
            if (it.next() == rl) {

                it.remove();
                return;

            }

        }

    }

    private void notifyListeners(List modified) {

        // All listeners get the same registry, built from the items of the modified tabs; items of
        // equal class from different tabs overwrite each other.
        ItemRegistry ir = new ItemRegistry();
        OptionSource[] items;

        for (int i = 0; i < modified.size(); i++) {

            items = ((OptionPanel) modified.get(i)).getOptionProviders();

            for (int j = 0; j < items.length; j++) {

                ir.register(items[j]);

            }

        }

        RegistryListener rl;

        for (Iterator it = listeners.iterator(); it.hasNext();) {

            rl = (RegistryListener) it.next();
            rl.onChanged(ir);

        }

    }

}
