package it.brilevik.gatemarket.gui.ui.table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import unnamed.TextSource;

/**
 * Base for a settings panel. Subclasses are created by reflection through the four-argument
 * constructor.
 */
public abstract class TableEditorBase implements TabbedDialogListener{
    
    protected ContainerSettings containerSettings;
    protected TextSource textSettings;
    public ConfigurableTable table;
    /**
     * This is the panel key given to every listener, so one listener can serve several panels.
     */
    private String name;
    
    private List listeners;

    /**
     * Costruttore
     * @param name chiave panello
     * @param table tabella
     * @param containerSettings impostazioni
     * @param textSettings parametri localizzazione
     */
    public TableEditorBase(String name, ConfigurableTable table, ContainerSettings containerSettings, TextSource textSettings) {
        this.table = table;
        this.containerSettings = containerSettings;
        this.textSettings = textSettings;
        this.name = name;
        
        listeners = new ArrayList();
    }

    /**
     * Aggiunge un listener per il pannello
     * @param listener listener pannello
     */
    public void addListener(UserSettingsListener listener) {
        // Duplicates are allowed. A listener added twice is notified twice, and remove drops only
        // one copy.
        this.listeners.add(listener);
    }

    /**
     * Rimuove un listener per il pannello
     * @param listener listener pannello
     */
    public void removeListener(UserSettingsListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Notifica evento cambio valore
     * @param value oggetto
     */
    protected void fireValueChanged(Object value) {
        // Listeners are notified in the order they were added. The size is re-read on each step.
        for (int i=0; i < this.listeners.size(); i++) {
            UserSettingsListener listener = (UserSettingsListener) this.listeners.get(i);
            listener.valueChanged(name, value);
        }
    }

    /**
     * Notifica evento valore aggiunto
     * @param value oggetto
     */
    protected void fireValueAdded(Object value) {
        for (int i=0; i < this.listeners.size(); i++) {
            UserSettingsListener listener = (UserSettingsListener) this.listeners.get(i);
            listener.valueAdded(name, value);
        }
    }

    /**
     * Notifica evento valore rimosso
     * @param value oggetto
     */
    protected void fireValueRemoved(Object value) {
        for (int i=0; i < this.listeners.size(); i++) {
            UserSettingsListener listener = (UserSettingsListener) this.listeners.get(i);
            listener.valueRemoved(name, value);
        }
    }

    /**
     * Notifica evento valore selezionato
     * @param value oggetto
     */
    protected void fireValueSelected(Object value) {
        for (int i=0; i < this.listeners.size(); i++) {
            UserSettingsListener listener = (UserSettingsListener) this.listeners.get(i);
            listener.valueSelected(name, value);
        }
    }

    /**
     * Dealloca classe
     */
    public void destroy() {
        // After this, the fire methods and addListener fail, because the listener list is gone.
        this.table = null;
        
        if (this.listeners != null) {
            this.listeners.clear();
            this.listeners = null;
        }
    }
    
    /**
     * Setta i valori per il pannello
     * @param values valori
     */
    public abstract void setValues(Object [] values);
    
    /**
     * Setta oggetto pannello
     * @param object oggetto
     */
    public abstract void setObject(Object object);
    
    /**
     * Costruisce pannello impostazioni
     * @return pannello impostazioni
     */
    public abstract JPanel createPanel();
}
