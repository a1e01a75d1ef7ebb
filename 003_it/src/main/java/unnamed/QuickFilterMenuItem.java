/*
 * A popup menu entry that adds three items: Quick Filter, Remove All Quick Filters and Remove
 * Current Quick Filter, each with its own icon and listener. setColumn runs when the popup opens
 * on a column. It stores the column in filterColumn, which the three listeners read, and it
 * enables each item from the table's state: column visibility and the map of active filters.
 * Visibility and release cover all three items, while addActionListener and removeListener touch
 * only the Quick Filter item.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.util.ResourceLoader;

import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

/** menu entries for the quick filter of a column */
public class QuickFilterMenuItem extends AbstractMenuEntry {
    static protected ImageIcon quickFilterIcon;
    static protected ImageIcon removeAllIcon;
    static protected ImageIcon removeCurrentIcon;

    static {
        Image img;

        img =
                new ImageIcon(
                    ResourceLoader.getResource("res/24x24/shadow/filter.png")).getImage();
        img = img.getScaledInstance(24, 24, java.awt.Image.SCALE_DEFAULT);
        quickFilterIcon = new ImageIcon(img);

        img =
                new ImageIcon(
                    ResourceLoader.getResource("res/24x24/shadow/funnels_delete.png"))
                    .getImage();
        img = img.getScaledInstance(24, 24, java.awt.Image.SCALE_DEFAULT);
        removeAllIcon = new ImageIcon(img);

        img =
                new ImageIcon(
                    ResourceLoader.getResource("res/24x24/shadow/funnel_delete.png"))
                    .getImage();
        img = img.getScaledInstance(24, 24, java.awt.Image.SCALE_DEFAULT);
        removeCurrentIcon = new ImageIcon(img);
    }

    /**
     * Read directly by the three listeners, which live in the same package; it is null until
     * setColumn has run.
     */
    protected String filterColumn;

    /**
     * Initialised after the static block, so quickFilterIcon is already loaded.
     */
    protected JMenuItem menuItem = new JMenuItem("Quick Filter",
            quickFilterIcon);

    protected ActionListener listener;

    private JMenuItem removeAllMenuItem;
    private ActionListener removeAllListener;
    private JMenuItem removeCurrentMenuItem;
    private ActionListener removeCurrentListener;

    public QuickFilterMenuItem(TableMenuHost table, TableView view, ContainerSettings cs,
        TextSettings ts) {
        super(table, view, cs, ts);

        menuItem.setToolTipText("Quick Filter");
        listener = new QuickFilterListener(this);
        // addActionListener is overridden to reach only menuItem, so the two remove items are
        // wired directly below.
        addActionListener(listener);

        // The remove items keep their listeners in fields so release can detach exactly those
        // instances.
        removeAllMenuItem = new JMenuItem("Remove All Quick Filters", removeAllIcon);
        removeAllMenuItem.setToolTipText("Remove All Quick Filters");
        removeAllListener = new RemoveAllFiltersListener(this);
        removeAllMenuItem.addActionListener(removeAllListener);

        removeCurrentMenuItem = new JMenuItem("Remove Current Quick Filter", removeCurrentIcon);
        removeCurrentMenuItem.setToolTipText("Remove Current Quick Filter");
        removeCurrentListener = new RemoveCurrentFilterListener(this);
        removeCurrentMenuItem.addActionListener(removeCurrentListener);
    }

    /**
     * @param items List
     */
    @Override
    public void addToMenu(List items) {
        // The order of these calls sets the order in the popup: quick filter, remove all, remove
        // current.
        items.add(menuItem);
        items.add(removeAllMenuItem);
        items.add(removeCurrentMenuItem);
    }

    /**
     * @param column String
     * @param evt MouseEvent
     */
    @Override
    public void setColumn(String column, MouseEvent evt) {
        // Quick filtering is enabled only on a visible column; the remove items depend only on the
        // active filters map.
        filterColumn = column;

        menuItem.setEnabled(table.isColumnVisible(column));

        Map filters = table.getActiveFilters();

        // A null map counts as no filters; because && short-circuits, containsKey below is never
        // called on null.
        boolean filtersActive = (filters != null) && !filters.isEmpty();

        removeAllMenuItem.setEnabled(filtersActive);

        // For example, if the filters map has a key "price" and the popup opened on "price", both
        // remove items are enabled; on any other column only Remove All is.
        removeCurrentMenuItem.setEnabled(filtersActive &&
            filters.containsKey(filterColumn));
    }

    /**
     * @param column String
     * @param visible boolean
     */
    @Override
    public void setState(String column, boolean visible) {
    }

    /**
     * @param column String
     * @param state boolean
     */
    @Override
    public void setItemVisible(String column, boolean state) {
        // The column argument is ignored; all three items are shown or hidden together.
        menuItem.setVisible(state);
        removeAllMenuItem.setVisible(state);
        removeCurrentMenuItem.setVisible(state);
    }

    @Override
    public Set getSelection(boolean[] mask) {
        return null;
    }

    /**
     * @return boolean
     */
    @Override
    public boolean isCustomizable() {
        return true;
    }

    @Override
    public void addActionListener(ActionListener l) {
        menuItem.addActionListener(l);
    }

    /**
     * Checks and removes listeners on the Quick Filter item only; returns whether l was registered
     * there, by identity.
     */
    @Override
    public boolean removeListener(ActionListener l) {
        ActionListener[] al;
        boolean found = false;

        al = menuItem.getListeners(ActionListener.class);

        for (ActionListener de : al) {
            if (de == l) {
                found = true;
                break;
            }
        }

        menuItem.removeActionListener(l);

        return found;
    }

    /**
     * Detaches all three listeners but keeps the menu items, so the entry can still be shown but
     * none of its items react.
     */
    @Override
    public void release() {
        removeListener(listener);

        listener = null;

        removeAllMenuItem.removeActionListener(removeAllListener);
        removeAllListener = null;

        removeCurrentMenuItem.removeActionListener(removeCurrentListener);
        removeCurrentListener = null;
    }
}
