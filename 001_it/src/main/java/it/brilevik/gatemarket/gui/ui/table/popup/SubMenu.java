/*
 * A popup submenu that is itself a MenuEntry. Its icon is looked up in PopupMenuEntry.icons by its
 * text with a trailing "..." cut off, and falls back to the default icon. Items added by key are
 * tracked in a map for removal and visibility changes. destroy, updateForTable and
 * forwardMouseEvent are passed to every child component that is also a MenuEntry. Ordering
 * compares the Integer set by setOrder, which makes submenus sortable.
 */
package it.brilevik.gatemarket.gui.ui.table.popup;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import it.brilevik.gatemarket.gui.ui.table.BaseOptionPanel;

public class SubMenu extends JMenu implements MenuEntry, Comparable {
    /**
     * Key to item, holding only items added through addItem; children added by other means are
     * absent.
     */
    private Map items = new HashMap();
    private Integer order;

    public void setOrder(Integer order) {
        this.order = order;
    }

    public SubMenu(String text) {
        super(text);
        String iconKey = text;
        // "Export..." becomes "Export". Because indexOf finds the first "...", "A...B..." becomes
        // "A".
        if(text.endsWith("...")) {
            iconKey = text.substring(0, text.indexOf("..."));
        }

        ImageIcon icon = (ImageIcon)PopupMenuEntry.icons.get(iconKey);
        if(icon == null) {
            icon = PopupMenuEntry.defIcon;
        }

        this.setIcon(icon);
    }

    /**
     * Recurses only into MenuEntry children; the key map is left as is.
     */
    @Override
    public void destroy() {
        Component[] components = this.getMenuComponents();
        Component[] array = components;
        int length = components.length;

        for(int index = 0; index < length; ++index) {
            Component component = array[index];
            if(component instanceof MenuEntry) {
                ((MenuEntry)component).destroy();
            }
        }

    }

    /**
     * Passes the same panel and column to each nested entry, so deeper submenus update
     * recursively.
     */
    @Override
    public void updateForTable(BaseOptionPanel panel, String columnName) {
        Component[] components = this.getMenuComponents();
        Component[] array = components;
        int length = components.length;

        for(int index = 0; index < length; ++index) {
            Component component = array[index];
            if(component instanceof MenuEntry) {
                ((MenuEntry)component).updateForTable(panel, columnName);
            }
        }

    }

    /**
     * Passes the same event to every MenuEntry child, not only to one under the pointer.
     */
    @Override
    public void forwardMouseEvent(String columnName, MouseEvent event) {
        Component[] components = this.getMenuComponents();
        Component[] array = components;
        int length = components.length;

        for(int index = 0; index < length; ++index) {
            Component component = array[index];
            if(component instanceof MenuEntry) {
                ((MenuEntry)component).forwardMouseEvent(columnName, event);
            }
        }

    }

    @Override
    public JMenuItem getMenuItem() {
        return this;
    }
    @Override
    public boolean isHidden() {
        // Always false; visibility is handled by setItemVisible.
        return false;
    }

    /** The menu items of this submenu, in menu order. */
    public List getMenuItems() {
        // A new list on each call. Nested SubMenus count, since JMenu is a JMenuItem; separators
        // do not.
        List menuItems = new ArrayList();
        Component[] components = this.getMenuComponents();
        for(int index = 0; index < components.length; ++index) {
            if(components[index] instanceof JMenuItem) {
                menuItems.add(components[index]);
            }
        }
        return menuItems;
    }


    @Override
    public Integer getOrder() {
        return this.order;
    }

    /**
     * A null other sorts after this. Both orders must have been set: a null order on either side
     * throws NullPointerException through unboxing in compareTo.
     */
    public int compareOrder(MenuEntry other) {
        if(other == null) {
            return -1;
        } else if(other == this) {
            return 0;
        } else {
            Integer thisOrder = this.getOrder();
            Integer otherOrder = other.getOrder();
            return thisOrder.compareTo(otherOrder);
        }
    }

    public boolean containsKey(String key) {
        return this.items.containsKey(key);
    }

    /**
     * A duplicate key is ignored, so the first item added under a key wins.
     */
    public void addItem(String key, JMenuItem item) {
        if(!this.containsKey(key)) {
            this.items.put(key, item);
            this.add(item);
        }
    }

    /**
     * An unknown key does nothing.
     */
    public void removeItem(String key) {
        JMenuItem item = (JMenuItem)this.items.remove(key);
        if(item != null) {
            this.remove(item);
        }

    }

    @Override
    public void setItemVisible(String key, boolean visible) {
        JMenuItem item = (JMenuItem)this.items.get(key);
        if(item != null) {
            item.setVisible(visible);
        }

        // The submenu itself shows only when every child component is visible, separators
        // included. Hiding any single item hides the whole submenu; an empty submenu stays
        // visible.
        boolean allVisible = true;
        Component[] components = this.getMenuComponents();
        Component[] array = components;
        int length = components.length;

        for(int index = 0; index < length; ++index) {
            Component component = array[index];
            allVisible = component.isVisible() && allVisible;
        }

        super.setVisible(allVisible);
    }

    /**
     * Throws ClassCastException for anything that is not a MenuEntry.
     */
    @Override
    public int compareTo(Object other) {
        return this.compareOrder((MenuEntry)other);
    }
}
