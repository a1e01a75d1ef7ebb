/*
 * Renders the items of a filter combo box and paints in red the item matching the current value of
 * the MailTypeFilter stored under the editor's filter key. When that value is null or empty, the
 * empty-item label is the one painted red. Every other item, and every item when no filter is
 * stored for the key, gets the list's normal or selection foreground.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

class ComboItemColorRenderer extends BasicComboBoxRenderer {

    final FilterPanel filterPanel;
    final FilterEditor filterEditor;

    ComboItemColorRenderer(FilterEditor filterEditor, FilterPanel filterPanel) {
        this.filterEditor = filterEditor;
        this.filterPanel = filterPanel;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // BasicComboBoxRenderer returns this renderer, so the setForeground calls below change the
        // component that is returned.
        Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (filterEditor.filterPanel.filters != null && filterEditor.filterPanel.filters.get(filterEditor.getFilterKey()) != null) {
            // The filter stored under the key is cast to MailTypeFilter; any other filter type
            // there fails with ClassCastException.
            Object defaultUserValue = ((MailTypeFilter) filterEditor.filterPanel.filters.get(filterEditor.getFilterKey())).getValue();
            if ((FilterPanel.EMPTY_ITEM_LABEL.equals(value) && (defaultUserValue == null || defaultUserValue
                    .equals("")))
                    || (defaultUserValue != null && defaultUserValue.equals(value))) {
                setForeground(Color.RED);
            } else {
                if (isSelected) {
                    setForeground(list.getSelectionForeground());
                } else {
                    setForeground(list.getForeground());
                }
            }
        } else {
            if (isSelected) {
                setForeground(list.getSelectionForeground());
            } else {
                setForeground(list.getForeground());
            }
        }
        return c;
    }
}
