package unnamed;

import java.awt.event.MouseEvent;
import java.util.Set;

import javax.swing.JMenuItem;

/** describes the behaviour of the menu container */
public interface TableMenuHost {
    /**
     * @param id Class
     * @return AbstractMenuEntry
     */
    AbstractMenuEntry getMenuItem(Class id);

    /**
     * @param column String
     * @param evt MouseEvent
     */
    public void handleMouse(String column, MouseEvent evt);

    /**
     * Closes the popup menu that holds the entries.
     */
    public void hidePopup();

    /**
     * @param clazz Class
     * @return AbstractMenuEntry
     */
    public AbstractMenuEntry findItem(Class clazz);

    /**
     * Tears down the host and its menu.
     */
    public void destroy();

    /**
     * Returns the items currently selected in the host.
     */
    public Set getSelectedItems();

    /**
     * @param table Class
     */
    public void removeItem(Class table);

    /**
     * @param e JMenuItem
     */
    public void addItem(JMenuItem e);

    /**
     * Overload of removeItem that takes a menu item instead of a class.
     */
    public void removeItem(JMenuItem e);
}
