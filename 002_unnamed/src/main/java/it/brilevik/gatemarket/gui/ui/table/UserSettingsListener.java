package it.brilevik.gatemarket.gui.ui.table;

/**
 * User settings listener
 */
public interface UserSettingsListener {
    /**
     * Each method receives a message of one severity together with the object that raised it.
     */
    public void error(String message, Object source);
    
    public void debug(String message, Object source);
    
    public void fatal(String message, Object source);
    
    public void warn(String message, Object source);
}
