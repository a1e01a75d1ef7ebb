package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.util.ResourceLoader;

/**
 * Menu entry that opens the find dialog for the clicked column. It is enabled only for columns
 * that have find turned on.
 */
public class FindMenuItem extends AbstractMenuEntry
{
    // Core search entity
    protected FindController finder;

    // Column searched
    protected String currentColumn;
    protected String columnLabel;

    protected static ImageIcon findIcon;
    protected JMenuItem findItem;
    protected ActionListener findListener;

    static
    {
        Image image;
        image = new ImageIcon(ResourceLoader.getResource("res/24x24/shadow/find.png"))
                .getImage();
        image = image.getScaledInstance(24, 24, Image.SCALE_DEFAULT);
        findIcon = new ImageIcon(image);
    }

    public FindMenuItem(TableMenuHost th, GTable om, ContainerSettings ss,
            TextSettings ts)
    {
        super(th, om, ss, ts);
        // Each entry owns its own controller for the same table.
        finder = new FindController(om, ss, ts);

        findItem = new JMenuItem(ts.getFindMenuText(), findIcon);
        findItem.setToolTipText(ts.getFindMenuText());

        findListener = new FindMenuListener(this);
        // The overridden addActionListener attaches this listener to findItem.
        this.addActionListener(findListener);
    }

    /**
     * Adds the single find item to the menu.
     */
    @Override
    public void populateMenu(List menuItems)
    {
        menuItems.add(findItem);
    }

    /**
     * Setter so that we know which column was clicked on for the next find
     * event.
     * 
     * @param columnKey
     * @param m
     */
    @Override
    public void setColumn(String columnKey, MouseEvent m)
    {
        currentColumn = columnKey;

        columnLabel = table.getColumnTitle(currentColumn);
        // Recomputed on every column click, so the item is greyed out on columns without find
        // enabled.
        findItem.setEnabled(finder.isColumnEnabled(columnKey));
    }

    /**
     * Enables or disables find for the given column.
     * 
     * @param columnKey
     * @param selected
     */
    @Override
    public void setItemSelected(String columnKey, boolean selected)
    {
        finder.setColumnEnabled(columnKey, selected);
    }

    /**
     * Handles the menu shown/hidden property for the find item.
     * 
     * @param source
     * @param visible
     */
    @Override
    public void setItemVisible(String source, boolean visible)
    {
        findItem.setVisible(visible);
    }

    /**
     * Sets the first flag and returns the set of column keys which have had the
     * search option explicitly enabled.
     * 
     * @param select
     *            array with value to indicate all items should select
     * @return Set of column keys with find enabled
     */
    @Override
    public Set collectSelected(boolean[] select)
    {
        // The caller must pass an array of length at least 1. The returned set is the controller's
        // live set, not a copy.
        select[0] = true;
        return finder.getEnabledColumns();
    }

    /**
     * @return
     */
    @Override
    public boolean isCustomizable()
    {
        return true;
    }

    /**
     * Attaches the listener to the find item.
     * 
     * @param l
     */
    @Override
    public void addActionListener(ActionListener l)
    {
        findItem.addActionListener(l);
    }

    /**
     * Removes the listener from the find item and returns whether it was
     * registered there.
     */
    @Override
    public boolean removeActionListener(ActionListener l)
    {
        ActionListener[] listeners = findItem.getListeners(ActionListener.class);
        boolean result = false;

        for (ActionListener a : listeners)
        {
            // Matched by identity. The result reflects registration before removal, and removal is
            // attempted either way.
            if (a == l)
            {
                result = true;
                break;
            }
        }
        findItem.removeActionListener(l);
        return result;
    }

    @Override
    public void releaseResources()
    {
    }
}
