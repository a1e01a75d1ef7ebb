/*
 * A popup menu entry that wraps one JMenuItem labelled with the EXPORT_TO_EXCEL resource string
 * and wires an ExportActionListener to it. The entry does nothing on column changes and has no
 * state, so only visibility, listener management and release affect the wrapped item. release is
 * meant to be the last call: it clears both the listener and the menu item.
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

/** menu entry that exports the table to Excel */
public class ExportMenuItem extends AbstractMenuEntry {
    static protected ImageIcon icon;

    static {
        // The icon is read from the resource path and scaled to 24 by 24, once for the class,
        // before any instance field initialiser uses it.
        Image img;

        img =
                new ImageIcon(
                    ResourceLoader.getResource("res/24x24/shadow/disk_green.png")).getImage();
        img = img.getScaledInstance(24, 24, java.awt.Image.SCALE_DEFAULT);
        icon = new ImageIcon(img);
    }

    /**
     * Static initialisation has already run when this initialiser runs, so icon is set here.
     */
    protected JMenuItem menuItem = new JMenuItem(ResourceBundleRegistry.getString("EXPORT_TO_EXCEL"), icon);

    protected ActionListener listener;

    public ExportMenuItem(TableMenuHost table, TableView view, ContainerSettings cs,
        TextSettings ts) {
        // Field initialisers run as soon as super returns, so menuItem exists before the listener
        // is attached below.
        super(table, view, cs, ts);

        menuItem.setToolTipText(ResourceBundleRegistry.getString("EXPORT_TO_EXCEL"));
        listener = new ExportActionListener(this);
        // The overridden addActionListener sends the listener to menuItem, not to this entry.
        addActionListener(listener);
    }
    
    /**
     * @param items List
     */
    @Override
    public void addToMenu(List items) {
        // Adds the single wrapped item; the list is used raw, with no element type.
        items.add(menuItem);
    }

    /**
     * @param column String
     * @param evt MouseEvent
     */
    @Override
    public void setColumn(String column, MouseEvent evt) {
    }

    /**
     * @param column String
     * @param state boolean
     */
    @Override
    public void setState(String column, boolean state) {
    }

    /**
     * @param column String
     * @param state boolean
     */
    @Override
    public void setItemVisible(String column, boolean state) {
        // The column argument is ignored and visibility applies to the one item.
        menuItem.setVisible(state);
    }

    @Override
    public Set getSelection(boolean[] mask) {
        // Export has no selection, so callers get null rather than an empty set.
        return null;
    }

    /**
     * @return boolean
     */
    @Override
    public boolean isCustomizable() {
        return false;
    }

    @Override
    public void addActionListener(ActionListener l) {
        menuItem.addActionListener(l);
    }

    /**
     * Scans the registered listeners by identity to report whether l was attached, then removes it
     * either way; a listener that was never added leaves the item unchanged and the call returns
     * false.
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
        // menuItem is set to null after this, so addToMenu, setItemVisible and addActionListener
        // cannot be used on a released entry.
        removeListener(listener);

        listener = null;

        menuItem = null;
    }
}
