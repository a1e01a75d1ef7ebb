package it.brilevik.gatemarket.gui.ui.table;

/**
 * User settings listener
 */
public interface UserSettingsListener {
    /**
     * Each method receives the key of the settings panel and the value the user chose there.
     */
    public void onOk(String message, Object source);
    
    public void onCancel(String message, Object source);
    
    public void onTry(String message, Object source);
    
    public void onApply(String message, Object source);
}
