package it.brilevik.gatemarket.gui.ui.table.popup;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

import it.brilevik.gatemarket.gui.ui.table.BaseOptionPanel;
import it.brilevik.gatemarket.util.ResourceLoader;
import unnamed.ResourceBundleRegistry;

/**
 * A menu item that either autofits a column or packs all columns, depending
 * on its text.
 */
public class AutoFitColumnMenuItem extends JMenuItem implements
        MenuEntry, ActionListener
{
    /**
     * Key of the column set by the last setColumn call; null until the first call.
     */
    private String internalColumn;
    ColumnActionListener listener;
    private static ImageIcon pack;
    private static ImageIcon packAll;

    /**
     * Icons are loaded once for the class and scaled from the 24x24 resources down to 18x18.
     */
    static
    {

        Image image;
        image = new ImageIcon(ResourceLoader
                .getResource("res/24x24/shadow/packColumn.png")).getImage();
        image = image.getScaledInstance(18, 18, Image.SCALE_DEFAULT);
        pack = new ImageIcon(image);

        image = new ImageIcon(ResourceLoader.getResource("res/24x24/shadow/packAll.png"))
                .getImage();
        image = image.getScaledInstance(18, 18, Image.SCALE_DEFAULT);
        packAll = new ImageIcon(image);
    }

    public AutoFitColumnMenuItem(String name, ColumnActionListener l)
    {
        super(name);
        this.bindListener(l);
    }

    private void bindListener(ColumnActionListener l)
    {
        listener = l;
        this.addActionListener(this);
        // Only an item whose text equals the localized AUTOFIT_COLUMN string gets the
        // single-column icon. Any other text gets the pack-all icon.
        this
                .setIcon(ResourceBundleRegistry.getString("AUTOFIT_COLUMN").equals(this
                        .getText()) ? pack : packAll);
    }

    @Override
    public void destroy()
    {
        this.removeActionListener(this);
        listener = null;
    }

    /**
     * Returns true for the autofit-column item.
     * 
     * @return
     */
    public boolean isCustomizable()
    {
        // Uses the same text comparison as the icon choice, so only the autofit item is
        // customizable.
        return ResourceBundleRegistry.getString("AUTOFIT_COLUMN").equals(this.getText());
    }

    @Override
    public JMenuItem getMenuItem()
    {
        return this;
    }
    @Override
    public boolean isHidden()
    {
        return ResourceBundleRegistry.getString("AUTOFIT_COLUMN").equals(this.getText());
    }


    @Override
    public Integer getOrder()
    {
        return Integer.valueOf(0);
    }

    @Override
    public void updateForTable(BaseOptionPanel panel, String header)
    {
        // The column label does not apply to the AutoFit / Pack menu item.
    }

    /**
     * Stores the column that the next action applies to.
     */
    @Override
    public void forwardMouseEvent(String key, MouseEvent m)
    {
        // Kept until the next call, so a click acts on the column of the most recent setColumn.
        internalColumn = key;
    }

    /**
     * Our listener for the click event. We just dispatch this to the listener.
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // The stored key is passed through unchanged and may be null.
        listener.actionPerformed(e, internalColumn);
    }

    /**
     * @param name
     *            the menu option we're changing
     * @param visible
     *            whether it's visible
     */
    @Override
    public void setItemVisible(String name, boolean visible)
    {
        // The name is ignored; the whole item is shown or hidden.
        super.setVisible(visible);
    }
}
