/*
 * Wires an ActiveFilterPanel to a WildcardFilter: the panel holds the patterns the user enters,
 * and its checkbox decides whether any filter applies. getFilter copies the panel's current items
 * into the filter on each call, so edits take effect without extra syncing. Saved state is a
 * two-element array holding the item list and the column name, written and parsed through
 * TableFactory.
 */
package unnamed;

import it.brilevik.gatemarket.gui.util.TableFactory;

import java.util.List;

import javax.swing.JPanel;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;

public class ListFilterPanel2 extends AbstractFilterPanel {
    
    private ActiveFilterPanel activePanel;//dove si aggiungono i filtri
    
    private WildcardFilter filter;//filtro da usare
    private String columnName;

    public ListFilterPanel2(ContainerSettings settings, TextSettings textSettings,
                             String columnName, ValueChangeListener valueChanger) {
        super(settings, textSettings, columnName, valueChanger);

        // This object is handed to the panel as its ValueChangeListener.
        activePanel = new ActiveFilterPanel(settings, textSettings,columnName, this);
        filter = new WildcardFilter();

    }

    
    public TableFilter getFilter() {
        
        // Returns null while the checkbox is off, so callers get no filter at all rather than an
        // empty one.
        if (!activePanel.isActive()) return null;
        
        
        filter.setList(activePanel.getItems());
        return filter;
    }

  
    public JPanel getPanel() {
        return activePanel;
    }

  
    public boolean isActive() {
        return activePanel.isActive();
    }
    
    public void setActive(boolean active) {
        super.setActive(active);
        activePanel.setActive(active);//pure sul pannello       
     }
    
    /**
     * Expects args[0] to be a List and args[1] to be the column name as a String; other types
     * throw ClassCastException. This is the only place where the column name reaches the filter
     * and the columnName field.
     */
    public void setObjects(Object[] args) {
        List listDefault = (List) args[0];
        columnName = (String) args[1];
        filter.setColumnName(columnName);
        filter.setList(listDefault);
        activePanel.setItems(listDefault);
    }

    
    /**
     * Uses the same layout that setObjects reads, so the pair round-trips. The column stays null
     * until setObjects has run.
     */
    public Object[] getObjects() {
        Object[] objects = new Object[2];
        objects[0] = activePanel.getItems();
        objects[1] = columnName;
        return objects;
    }
    
    
    
     public void writeFilter(String charset, List bufferedWriters ) {
         TableFactory.appendList(charset, getObjects(), bufferedWriters);
     }
    
    
    /**
     * Replaces the items in both the filter and the panel but leaves the column name as it was.
     */
    public void loadFromString(String bufferAsString) {
        List list = TableFactory.parseList(bufferAsString);
        filter.setList(list);
        activePanel.setItems(list);
    }
}
