/*
 * Mouse listener that, after the default release handling, asks the editable combo to fire its
 * selection-changed notification on every button release.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseReleaseListener extends MouseAdapter {
    final EditableComboBox owner;

    MouseReleaseListener(EditableComboBox editableComboBox) {
        owner = editableComboBox;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        super.mouseReleased(e);
        owner.fireSelectionChanged();
    }
}
