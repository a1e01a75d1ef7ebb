/*
 * A submenu with an icon that groups column menu entries and keeps a by-key index of items so each
 * key is added once. It forwards header, column and destroy calls to every child that is itself a
 * ColumnMenuEntry, so nested group menus pass them on in turn. Its own visibility follows its
 * children: after setItemVisible, the whole menu is hidden as soon as any child is hidden. Its
 * sort position comes from an Integer order that must be set through setOrder before the menu is
 * compared.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import it.brilevik.gatemarket.gui.ui.table.AbstractTableView;

public class GroupMenu extends JMenu implements ColumnMenuEntry,Comparable {
//items by key, so that each entry is added only once
private Map items = new HashMap();
/**
 * Sort key; stays null until setOrder is called, and compareOrder needs it non-null.
 */
private Integer order;

public void setOrder(Integer i){order = i;}
    public GroupMenu(String title) {
        super(title);
        String key = title;
        // Cuts the title at the first "..." so a title like "Columns..." looks up its icon under
        // "Columns"; keys with no icon fall back to the default icon.
        if (key.endsWith("...")) {
            int index = key.indexOf("...");
            key = key.substring(0,index);
        }
        ImageIcon icon = (ImageIcon)IconMenuItem.icons.get(key);
        if (icon == null) icon = IconMenuItem.defIcon;
        setIcon(icon);
    }

    public void destroy()
    {
            Component[] items = getMenuComponents();
            for (int i = 0; i < items.length; i++)
            {
                Component item = (Component)items[i];
                if (item instanceof ColumnMenuEntry)
                {
                    ColumnMenuEntry columnItem = (ColumnMenuEntry)item;
                    columnItem.destroy();
                }
            }
    }
    
    /**
     * Passes the table and title to each ColumnMenuEntry child; children of other types are
     * skipped.
     */
    public void setHeader(AbstractTableView table,String title) {
        Component[] items = getMenuComponents();
        for (int i = 0; i < items.length; i++) {
            Component item = (Component)items[i];
            if (item instanceof ColumnMenuEntry) {
                ColumnMenuEntry columnItem = (ColumnMenuEntry)item;
                columnItem.setHeader(table,title);
            }
        }
    }

    public void setColumn(String key,MouseEvent evt)
    {
         Component[] items = getMenuComponents();
         for (int i = 0; i < items.length; i++) {
            Component item = (Component)items[i];
            if (item instanceof ColumnMenuEntry) {
                ColumnMenuEntry columnItem = (ColumnMenuEntry)item;
                columnItem.setColumn(key,evt);
            }
        }
    }

    public JMenuItem asMenuItem() {
        return this;
    }
    
    public Integer getOrder() {
        return order;
    }
    
    /**
     * A null entry gives -1, so this menu sorts before it; otherwise the Integer orders decide,
     * e.g. 2 against 5 gives a negative result.
     */
    public int compareOrder(ColumnMenuEntry item) {
        if (item == null) return -1;
        if (item == this) return 0;
        return getOrder().compareTo(item.getOrder());
    }
    
    public boolean containsKey(String key) {
        return items.containsKey(key);
    }
    
    /**
     * Duplicate keys are ignored, so the first item registered under a key stays; items added
     * through add directly are not indexed, and removeItem cannot find them.
     */
    public void addItem(String key,JMenuItem item) {
        if (containsKey(key)) return;
        items.put(key,item);
        add(item);
    }
    
    public JMenuItem add(JMenuItem item) {
        return super.add(item);
    }

    public void removeItem(String key) {
        JMenuItem item = (JMenuItem)items.remove(key);
        if (item != null) remove(item);
    }
    
    /**
     * An unknown key changes no item but still recomputes the menu's own visibility.
     */
    public void setItemVisible(String key,boolean isVisible) {
        JMenuItem item = (JMenuItem)items.get(key);
        if (item != null) item.setVisible(isVisible);
        Component[] comps = getMenuComponents();
        // Starts true, so a menu with no components stays visible; with item A visible and item B
        // hidden, the loop ends false and the whole menu is hidden.
        boolean foundVisible = true;
        for (Component comp : comps) foundVisible = comp.isVisible() && foundVisible;
        super.setVisible(foundVisible);
    }

    /**
     * Returns the map's live values view, in hash order rather than menu order.
     */
    public Collection getItems() {
        return items.values();
    }
    
    public boolean isCustomizable() {
        return false;
    }

    public int compareTo(Object o) {
        return compareOrder((ColumnMenuEntry)o);
    }
}
