/*
 * A popup menu entry that wraps one JMenuItem labelled with the HIDE_COLUMN resource string and
 * attaches a HideColumnListener to it. setColumn records the column under the mouse in
 * internalColumn, and the entry keeps that value for the column to hide. Visibility and listener
 * handling touch only the wrapped item. release detaches the listener but keeps menuItem, unlike
 * the export entry.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.util.ResourceLoader;

import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

/** menu entry that hides the clicked column */
public class HideColumnMenuItem extends AbstractMenuEntry {
    static protected ImageIcon icon;

    static {
        Image img;

        img =
                new ImageIcon(
                    ResourceLoader.getResource("res/24x24/shadow/column_hide.png")).getImage();
        img = img.getScaledInstance(24, 24, java.awt.Image.SCALE_DEFAULT);
        icon = new ImageIcon(img);
    }

    /**
     * Holds the column from the last setColumn call; it is null until the popup has been opened on
     * a column.
     */
    protected String internalColumn;

    /**
     * Built in a field initialiser, which runs after the static block has loaded icon.
     */
    protected JMenuItem menuItem = new JMenuItem(ResourceBundleRegistry.getString("HIDE_COLUMN"), icon);

    protected ActionListener listener;

    public HideColumnMenuItem(TableMenuHost table, TableView view, ContainerSettings cs,
        TextSettings ts) {
        super(table, view, cs, ts);

        menuItem.setToolTipText(ResourceBundleRegistry.getString("HIDE_COLUMN"));
        listener = new HideColumnListener(this);
        // The overridden addActionListener attaches the listener to menuItem; menuItem is already
        // built once super returns.
        addActionListener(listener);
    }

    /**
     * @param items List
     */
    @Override
    public void addToMenu(List items) {
        items.add(menuItem);
    }

    /**
     * @param column String
     * @param evt MouseEvent
     */
    @Override
    public void setColumn(String column, MouseEvent evt) {
        // Stored without checks, so a null column passes through to whatever reads internalColumn.
        internalColumn = column;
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
        // The column argument is ignored; the one item is shown or hidden.
        menuItem.setVisible(state);
    }

    @Override
    public Set getSelection(boolean[] mask) {
        // This entry has no selection to report, so callers get null.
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
     * Returns true only if l was registered, found by identity, and calls removeActionListener
     * even when it was not, which leaves the item unchanged.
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

    @Override
    public void release() {
        // Detaches the listener the constructor created; menuItem stays, so the entry can still be
        // added to a menu but no longer reacts to clicks.
        removeListener(listener);

        listener = null;
    }
}
