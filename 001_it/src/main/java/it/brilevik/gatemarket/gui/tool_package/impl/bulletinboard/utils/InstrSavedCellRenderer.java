/*
 * Pattern cell renderer that replaces the default empty icon with a saved-instrument icon on rows
 * whose flag 0 is set.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.Image;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import unnamed.ExtendedRow;

class InstrSavedCellRenderer extends PatternCellRenderer {

    private ImageIcon instrSavedIcon;

    public InstrSavedCellRenderer(PatternTemplate pd, ToolIdentifier unit, Set cancelled) {
        super(pd, unit, cancelled);
        // The icon is scaled to 16x16 like the parent's empty icon, so marked and unmarked rows
        // line up; the tool property must be an ImageIcon.
        instrSavedIcon = new ImageIcon((((ImageIcon) ToolInstance.getToolProperty(unit, "gif_INSTR_SAVED")).getImage()).getScaledInstance(16, 16, Image.SCALE_SMOOTH));
    }

    @Override
    protected Icon getDefaultIcon(Object value) {
        Icon icon = super.getDefaultIcon(value);
        if (value instanceof ExtendedRow && ((ExtendedRow) value).getFlags().isFlagSet(0))
            icon = instrSavedIcon;
        return icon;
    }
}
