package it.brilevik.gatemarket.gui.dock.impl.options;

import java.util.Properties;

import javax.swing.JPanel;

/**
 * A settings tab. commit and restore return true when something changed; save returns the key it
 * wrote into the Properties.
 */
abstract public class OptionPanel extends JPanel {
    /**
     * update all elements to commit new setting
     */
    public abstract boolean commit();
    
    public abstract boolean restore(Properties prop);
    
    /**
     * fill all elements with loaded settings
     */
    public abstract void refresh();
    
    public abstract String save(Properties prop);
    
    public abstract OptionSource[] getOptionProviders();
    
    public abstract boolean restoreDefaults();
}
