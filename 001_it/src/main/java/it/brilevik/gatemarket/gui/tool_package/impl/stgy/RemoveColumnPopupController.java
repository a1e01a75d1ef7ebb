/*
 * Popup controller that puts one icon menu item into a table's column header popup and forwards
 * its actions to listeners added through addActionListener. setToolTipText sets the item's label
 * and tooltip. The item is enabled or shown as a whole, whatever column name is passed. Subclasses
 * change the icon through getIcon.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.popup.AbstractPopupController;
import it.brilevik.gatemarket.gui.ui.table.popup.ColumnType;
import it.brilevik.gatemarket.gui.ui.table.popup.PopupRegistry;
import it.brilevik.gatemarket.gui.ui.table.popup.TableContext;
import it.brilevik.gatemarket.util.ResourceLoader;

import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

import unnamed.TextSettings;

public class RemoveColumnPopupController
extends AbstractPopupController {
    /**
     * Loaded once when the class is initialized, scaled from the 24x24 resource to 18x18 pixels.
     */
    private static ImageIcon icon;
    protected JMenuItem removeMI;

    static {
        Image image = new ImageIcon(ResourceLoader.getResource("res/24x24/shadow/column_delete.png")).getImage().getScaledInstance(18, 18, 1);
        icon = new ImageIcon(image);
    }

    /**
     * getIcon is overridable, and a subclass's static icon is already set before any of its
     * instances is built, so the menu item created here carries the subclass icon. register
     * receives the runtime class, which may be a subclass.
     */
    public RemoveColumnPopupController(ColumnType columnType, TableContext tableContext, ContainerSettings containerSettings, TextSettings textSettings) {
        super(columnType, tableContext, containerSettings, textSettings);
        this.createMenuItem(this.getIcon());
        PopupRegistry.register(this.getClass());
    }

    protected ImageIcon getIcon() {
        return icon;
    }

    protected void createMenuItem(ImageIcon imageIcon) {
        this.removeMI = new JMenuItem(imageIcon);
    }

    @Override
    public void addActionListener(ActionListener actionListener) {
        this.removeMI.addActionListener(actionListener);
    }

    @Override
    public void releaseListeners() {
    }

    @Override
    public Set getSelection(boolean[] flags) {
        return null;
    }

    @Override
    public void addMenuItems(List list) {
        list.add(this.removeMI);
    }

    @Override
    public void updateForColumn(String columnName, MouseEvent mouseEvent) {
    }

    /**
     * Reports whether the listener was registered, comparing by identity, then removes it either
     * way. Removing a listener that was never added leaves the item unchanged.
     */
    @Override
    public boolean removeListener(ActionListener actionListener) {
        ActionListener[] listeners = this.removeMI.getListeners(ActionListener.class);
        boolean found = false;
        ActionListener[] registered = listeners;
        int count = registered.length;
        for (int i = 0; i < count; ++i) {
            if (registered[i] != actionListener) continue;
            found = true;
            break;
        }
        this.removeMI.removeActionListener(actionListener);
        return found;
    }

    @Override
    public void setColumnOption(String columnName, boolean enabled) {
        this.removeMI.setEnabled(enabled);
    }

    @Override
    public void setMenuItemVisible(String columnName, boolean visible) {
        this.removeMI.setVisible(visible);
    }

    public void setToolTipText(String text) {
        this.removeMI.setToolTipText(text);
        this.removeMI.setText(text);
    }
}
