/*
 * Contract for option tabs: commit and loadState move values between UI and live settings; save
 * and load move them to and from Properties.
 */
package it.brilevik.gatemarket.gui.dock.impl.options;

import java.util.Properties;

import javax.swing.JPanel;

/**
 * Base class for the panels of application options.
 */
public abstract class OptionsPanel extends JPanel {
    public abstract boolean commit();
    public abstract void loadState();
    public abstract String save(Properties prop);
    public abstract boolean load(Properties prop);
    public abstract OptionItem[] getActions();
}
