package unnamed;

import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.popup.AbstractPopupController;
import it.brilevik.gatemarket.gui.ui.table.popup.ColumnType;
import it.brilevik.gatemarket.gui.ui.table.popup.TableContext;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.util.ResourceLoader;

/**
 * A combination print/preview menu entry.
 */
public class PrintPreviewMenuItem extends AbstractPopupController
{

    protected static ImageIcon printIcon;
    /**
     * The static block has already set printIcon before any instance field is initialized, so the
     * icon is never null here.
     */
    protected JMenuItem printItem = new JMenuItem(ResourceBundleRegistry.getString("PRINT"),
            PrintPreviewMenuItem.printIcon);
    protected ActionListener printListener;
    protected JMenuItem previewItem;
    protected static ImageIcon previewIcon;
    protected PrintMenuHideListener previewListener;

    static
    {

        Image image;
        image = new ImageIcon(ResourceLoader
                .getResource("res/24x24/shadow/printer.png")).getImage();
        image = image.getScaledInstance(24, 24, Image.SCALE_DEFAULT);
        printIcon = new ImageIcon(image);

        image = new ImageIcon(ResourceLoader
                .getResource("res/24x24/shadow/printer_view.png")).getImage();
        image = image.getScaledInstance(24, 24, Image.SCALE_DEFAULT);
        previewIcon = new ImageIcon(image);
    }

    public PrintPreviewMenuItem(ColumnType th, TableContext om,
            ContainerSettings ss, TextSettings ts)
    {
        super(th, om, ss, ts);

        printItem.setToolTipText(ResourceBundleRegistry.getString("PRINT"));
        previewItem = new JMenuItem(ResourceBundleRegistry.getString("PREVIEW"),
                previewIcon);
        previewItem.setToolTipText(ResourceBundleRegistry.getString("PREVIEW"));

        // The field must be assigned before the addActionListener call, because that override
        // matches listeners by identity against this field.
        printListener = new PreviewMenuListener(this);
        // The override routes this listener to printItem only.
        this.addActionListener(printListener);

        previewListener = new PrintMenuHideListener(this);
        // The override routes this listener to previewItem only.
        this.addActionListener(previewListener);
    }

    @Override
    public void addMenuItems(List menuItems)
    {
        menuItems.add(printItem);
        menuItems.add(previewItem);
    }

    /**
     * We do nothing with the column or mouse event for this entry.
     * 
     * @param columnKey
     * @param e
     */
    @Override
    public void updateForColumn(String columnKey, MouseEvent e)
    {
        // Just pass through
    }

    /**
     * We do nothing with this.
     * 
     * @param source
     * @param visible
     */
    @Override
    public void setColumnOption(String source, boolean visible)
    {
        // Do nothing.
    }

    /**
     * Shows or hides both the print and the preview item.
     * 
     * @param source
     *            the menu option we're changing
     * @param visible
     *            whether it's visible
     */
    @Override
    public void setMenuItemVisible(String source, boolean visible)
    {
        // Both items always share one visibility; source is ignored.
        printItem.setVisible(visible);
        previewItem.setVisible(visible);
    }

    @Override
    public Set getSelection(boolean[] addAll)
    {
        // Callers must handle null; this entry reports no selected columns.
        return null;
    }

    /**
     * @return
     */
    @Override
    public boolean isHidden()
    {
        return false;
    }

    /**
     * Attaches the print listener to the print item and the preview listener
     * to the preview item. Any other listener is ignored.
     * 
     * @param l
     */
    @Override
    public void addActionListener(ActionListener l)
    {
        JMenuItem item = null;

        // Matched by identity, not equals, so only these exact listener instances are attached.
        if (l == printListener)
            item = printItem;
        else
            if (l == previewListener)
                item = previewItem;

        // Any other listener is dropped without error.
        if (item == null)
            return;
        else
            item.addActionListener(l);
    }

    /**
     * Removes the listener from its menu item and returns whether it was
     * registered there.
     */
    @Override
    public boolean removeListener(ActionListener l)
    {
        // A listener that matches neither field is looked up on, and removed from, printItem.
        JMenuItem item = printItem;

        if (l == printListener)
            item = printItem;
        else
            if (l == previewListener)
                item = previewItem;

        boolean result = false;
        if (item == null)
            return result;
        // The result shows whether the listener was registered before removal; removal is
        // attempted either way.
        ActionListener[] listeners = item.getListeners(ActionListener.class);

        for (ActionListener a : listeners)
        {
            if (a == l)
            {
                result = true;
                break;
            }
        }
        item.removeActionListener(l);
        return result;
    }

    /**
     * Closes the table's popup menu.
     */
    void hidePopup()
    {
        popupManager.hidePopup();
    }

    /**
     * The split table whose printers this entry starts.
     */
    SplitTable getSplitTable()
    {
        return (SplitTable) table;
    }

    /*
     * Cleanup of various sub-class local variables.
     */
    @Override
    public void releaseListeners()
    {
        // Listeners are detached while the fields still hold them, since removeListener
        // finds the target item by comparing against these fields.
        this.removeListener(printListener);
        this.removeListener(previewListener);
        printListener = null;
        previewListener = null;
        printItem = null;
        previewItem = null;
    }
}
