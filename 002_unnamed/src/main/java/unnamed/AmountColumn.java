/*
 * Adapts a combo-plus-list selection panel into a table filter column that matches rows exactly
 * against the chosen values. The constructor builds the panel and an ExactMatchFilter; getFilter
 * copies the panel's current items into that matcher on each call. State moves in and out as a
 * three-slot array: selected items, column key, then combo choices. setObjects and getObjects use
 * this layout, and writeFilter serializes it.
 */
package unnamed;

import it.brilevik.gatemarket.gui.util.TableFactory;

import java.util.List;

import javax.swing.JPanel;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;

public class AmountColumn extends AbstractFilterPanel{

    private ComboFilterPanelBase panel;
    private ExactMatchFilter matcher;
    private String key;

    public AmountColumn(ContainerSettings containerSettings, TextSettings textSettings, String key, ValueChangeListener tabListener) {
        super(containerSettings, textSettings, key, tabListener);
        // createPanel runs from the constructor, so an override executes before the subclass's own
        // field initializers.
        panel = createPanel(containerSettings, textSettings, key, tabListener);
        matcher = new ExactMatchFilter();
    }

    protected ComboFilterPanelBase createPanel(ContainerSettings containerSettings, TextSettings textSettings, String key, ValueChangeListener tabListener) {
        // The column itself, not the given tabListener, is handed to the panel as its change
        // listener.
        return new ComboFilterPanelBase(containerSettings, textSettings, key, this);
    }

    @Override
    public TableFilter getFilter() {
        // An inactive panel yields no filter at all. An active one refreshes the matcher from the
        // current list, so edits made since the last call are picked up.
        if(!panel.isActive())
            return null;
        matcher.setList(panel.getItems());
        return matcher;
    }

    @Override
    public JPanel getPanel() {
        return panel;
    }

    @Override
    public boolean isActive() {
        return panel.isActive();
    }

    @Override
    public void setActive(boolean a) {
        super.setActive(a);
        panel.setActive(a);
    }

    @Override
    public void setObjects(Object[] o) {
        // Slot order must match getObjects. A shorter array or wrong element types throws before
        // any state changes.
        List l = (List)o[0];
        key = (String)o[1];
        List combo = (List)o[2];
        // The key stored in slot 1 becomes the matcher's column, and getObjects later returns it
        // unchanged.
        matcher.setColumnName(key);
        matcher.setList(l);
        panel.setItems(l);
        panel.setComboItems(combo);        
    }


    @Override
    public Object[] getObjects() {
        Object[] o = new Object[3];
        o[0] = panel.getItems();
        o[1] = key;
        o[2] = panel.getComboItems();
        return o;
    }


    /**
     * write the Filter using the specified separator
     * @param sep the parameter-separation string
     * @param vp a list containing Strings that define special parameter-delimitation rules
     */
    @Override
    public void writeFilter(String sep, List vp) {
        // The same three-slot array from getObjects is written, so its order defines the saved
        // format.
        TableFactory.appendList(sep,getObjects(),vp);
    }

    /**
     * load the filter from the specified string
     * @param sObjects
     */                
    @Override
    public void loadFromString(String sObjects) {
        // Only the selected items are restored here; the key and combo choices keep their current
        // values.
        List l = TableFactory.parseList(sObjects);
        matcher.setList(l);
        panel.setItems(l);
    }

}
