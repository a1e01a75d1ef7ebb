package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Component;
import java.awt.Frame;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.TextSource;

/**
 * Gestore pannelli di impostazioni
 * 
 */
public class SettingsController implements TabbedDialogListener{
    
    private TabbedDialog dialog;
    private ConfigurableTable table;
    private ContainerSettings containerSettings;
    private TextSource textSettings;
    private Map panels;
    private Map titles;
    private List keys;

    /**
     * Costruttore
     * @param table la tabella
     * @param containerSettings impostazioni
     * @param textSettings parametri localizzazione
     */
    public SettingsController(ConfigurableTable table, ContainerSettings containerSettings, TextSource textSettings) {
        this.table = table;
        this.containerSettings = containerSettings;
        this.textSettings = textSettings;

        titles = new HashMap();
        keys = new ArrayList();
        
        panels = new HashMap();
    }

    /**
     * Costruisce la finestra delle impostazioni, se non ancora creata
     */
    private void ensureDialog() {
        if (dialog != null) return;
        
        Component divisor = this.table.getParent();
        
        while (divisor != null && !(divisor instanceof Frame)) {
            divisor = divisor.getParent();
        }
        
        dialog = new TabbedDialog((Frame) divisor, 
                    this.containerSettings, this.textSettings);
        
        dialog.setListener(this);
        
        // Tabs follow the keys list, which keeps registration order. The panels map gives no
        // order.
        Iterator k = keys.iterator();
        
        while (k.hasNext()) {
            String temp = (String) k.next();
            String title = (String) titles.get(temp);    
            TableEditorBase tableEditor = (TableEditorBase) this.panels.get(temp);
            // createPanel is called here for every registered panel when the dialog is first
            // built.
            dialog.addTab(title, tableEditor.createPanel());
        }
    }

    /**
     * Aggiunge un listener per un pannello
     * @param name nome pannello
     * @param listener listener eventi
     */
    public void addPanelListener(String name, UserSettingsListener listener) {
        // The name must already be registered, otherwise the lookup returns null and this call
        // fails.
        TableEditorBase base = (TableEditorBase) this.panels.get(name);
        base.addListener(listener);
    }
    
    /**
     * Rimuove listener da un pannello
     * @param name chiave pannello
     * @param listener listener
     */
    public void removePanelListener(String name, UserSettingsListener listener) {
        TableEditorBase base = (TableEditorBase) this.panels.get(name);
        base.removeListener(listener);
    }
    
    /**
     * Setta i valori di un pannello
     * @param name chiave pannello
     * @param values array valori
     */
    public void setPanelValues(String name, Object[] values) {
        TableEditorBase base = (TableEditorBase) this.panels.get(name);
        base.setValues(values);
    }
    
    /**
     * Setta un oggetto in un pannello
     * @param name chiave pannello
     * @param object l'oggetto
     */
    public void setObject(String name, Object object) {
        TableEditorBase base = (TableEditorBase) this.panels.get(name);
        base.setObject(object);
    }

    /**
     * Esegue find su tutti i pannelli, chiude la finestra e notifica la tabella
     */
    public void find() {
        // All panels act first. Only then is the dialog hidden and the table told to reload.
        Iterator p = this.panels.keySet().iterator();
        
        while (p.hasNext()) {
            TableEditorBase panel = 
                (TableEditorBase) this.panels.get(p.next());
            panel.find();
        }

        ensureDialog();
        this.dialog.setVisible(false);
        this.table.afterSettingsLoad();
    }

    /**
     * Esegue clear su tutti i pannelli
     */
    public void clear() {
        Iterator p = this.panels.keySet().iterator();
        
        while (p.hasNext()) {
            TableEditorBase panel = 
                (TableEditorBase) this.panels.get(p.next());
            
            panel.clear();
        }
    }

    /**
     * Esegue findAll su tutti i pannelli
     */
    public void findAll() {
        Iterator p = this.panels.keySet().iterator();
        
        while (p.hasNext()) {
            TableEditorBase panel = 
                (TableEditorBase) this.panels.get(p.next());
            
            panel.findAll();
        }
    }

    /**
     * Annulla su tutti i pannelli, chiude la finestra e notifica la tabella
     */
    public void cancel() {
        Iterator p = this.panels.keySet().iterator();
        
        while (p.hasNext()) {
            TableEditorBase panel = 
                (TableEditorBase) this.panels.get(p.next());
            
            panel.cancel();
        }
        
        // The dialog is built here if needed, just so it can be hidden.
        ensureDialog();
        this.dialog.setVisible(false);
        this.table.afterSettingsLoad();
    }

    /**
     * Crea per riflessione tutti i panels
     * @param names nomi panels
     * @param titles titoli
     * @param classes classi panels
     */
    public void createPanels(List names, List titles, List classes) {
        TableEditorBase temp = null;
        
        // Every panel class needs a public constructor taking (String, ConfigurableTable,
        // ContainerSettings, TextSource), in that order.
        Class [] classesCost = new Class[4];

        Object [] obj = new Object[] {
            null, this.table, this.containerSettings, this.textSettings
        };

        Constructor cost = null;
        
        String title = null;
        String name = null;
        String className = null;
        
        // The three lists are read in parallel by index. The size of titles sets the count, so
        // names and classes need at least as many entries.
        for (int i=0; i < titles.size(); i++) {
            title = (String) titles.get(i);
            name = (String) names.get(i);
            className = (String) classes.get(i);
            
            try {
                // Slot 0 changes for each panel. The other arguments are shared by all panels.
                obj[0] = name;
                classesCost[0] = Class.forName(String.class.getName());
                classesCost[1] = Class.forName(ConfigurableTable.class.getName());
                classesCost[2] = Class.forName(ContainerSettings.class.getName());
                classesCost[3] = Class.forName(TextSource.class.getName());
                
                Class classe = Class.forName(className);
                cost = classe.getConstructor(classesCost);
                temp = (TableEditorBase) cost.newInstance(obj);
                
                // A panel whose class cannot be loaded or built is printed and skipped. The
                // remaining panels are still created.
                this.registerPanel(name, title, temp);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Registra un pannello
     * @param panelName nome pannello
     * @param panelTitle titolo pannello
     * @param base classe base
     */
    private void registerPanel(String panelName, String panelTitle, TableEditorBase base) {
        // Registering an existing name replaces the instance, but keeps its original title and tab
        // position.
        this.panels.put(panelName, base);
        
        if (this.keys.contains(panelName)) return;
        
        this.keys.add(panelName);
        this.titles.put(panelName, panelTitle);
        
        // Before the dialog exists, the tab is added later by ensureDialog. After that, it is
        // added at once.
        if (dialog == null) return;
        this.dialog.addTab(panelTitle, base.createPanel());
    }

    /**
     * Permette di rendere visibile la dialog
     * @param text titolo della finestra, ignorato se nullo
     */
    public void showDialog(String text) {
        ensureDialog();
        
        if (text != null) this.dialog.setTitle(text);
        this.dialog.setVisible(true);
    }

    /**
     * Restituisce l'insieme dei nomi dei pannelli
     * @return i nomi dei pannelli
     */
    public Set getPanelNames() {
        // A copy is returned, so changes to the returned set do not affect the registered titles.
        Map map = new HashMap(titles);
        return map.keySet();
    }
    
    /**
     * Rimuove un pannello di impostazioni
     * @param panelKey chiave pannello
     * @param panelText testo pannello
     */
    public void removePanel(String panelKey, String panelText) {
        titles.remove(panelKey);
        keys.remove(panelKey);
        
        TableEditorBase tableEditor = (TableEditorBase) this.panels.remove(panelKey);
        
        if (tableEditor != null && dialog != null) {
            // The tab is matched by component identity. It is only removed if createPanel returns
            // the instance already shown.
            dialog.removeTab(tableEditor.createPanel());
        }
    }
    
    /**
     * Dealloca la classe
     */
    public void destroy() {
        if (dialog != null){
            // The dialog is released first, then every panel is destroyed and the collections are
            // emptied.
            dialog.destroy();
            dialog = null;
        }
        
        table = null;
        
        if (panels != null) {
            Iterator itr = panels.values().iterator();
            
            while (itr.hasNext()) {
                TableEditorBase base = (TableEditorBase) itr.next();
                base.destroy();
            }
            
            panels.clear();
        }
        
        if (titles != null) {
            titles.clear();
            titles = null;
        }
        
        if (keys != null) {
            keys.clear();
            keys = null;
        }
    }
}
