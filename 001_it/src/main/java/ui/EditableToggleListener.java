/*
 * Ties a checkbox to a text component: while the box is ticked the wrapped component is read-only,
 * and it becomes editable again when unticked.
 */
package ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class EditableToggleListener implements ItemListener {
    final CheckedTextPanel panel;

    EditableToggleListener(CheckedTextPanel checkedTextPanel)
    {
        super();
        panel = checkedTextPanel;
    }

    public void itemStateChanged(ItemEvent e)
    {
        panel.wrapped.setEditable(!panel.checkBox.isSelected());
    }
}
