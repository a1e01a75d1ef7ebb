/*
 * Variant of the remove-column popup item that differs only in its icon and in the type code 8
 * returned by getTypeCode.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.popup.ColumnType;
import it.brilevik.gatemarket.gui.ui.table.popup.TableContext;
import it.brilevik.gatemarket.util.ResourceLoader;

import java.awt.Image;

import javax.swing.ImageIcon;

import unnamed.TextSettings;

public class RemoveUnrefColumnsPopupController
extends RemoveColumnPopupController {
    private static ImageIcon icon;
    private static Integer typeCode;

    static {
        // Static initialization runs before any instance exists, so getIcon already returns this
        // icon when the base constructor builds the menu item.
        typeCode = new Integer(8);
        Image image = new ImageIcon(ResourceLoader.getResource("res/24x24/shadow/columns_delete.png")).getImage().getScaledInstance(18, 18, 1);
        icon = new ImageIcon(image);
    }

    /**
     * Class-wide code, the same for every instance.
     */
    public Integer getTypeCode() {
        return typeCode;
    }

    public RemoveUnrefColumnsPopupController(ColumnType columnType, TableContext tableContext, ContainerSettings containerSettings, TextSettings textSettings) {
        super(columnType, tableContext, containerSettings, textSettings);
    }

    @Override
    protected ImageIcon getIcon() {
        return icon;
    }
}
