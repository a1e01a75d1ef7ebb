package it.brilevik.gatemarket.gui.ui.table;

import javax.swing.JComboBox;

/**
 * A filter editor that picks the filter's value in a combo; its first item is
 * {@link FilterPanel#EMPTY_ITEM_LABEL}.
 */
class ComboEditor extends FilterEditor {

    final JComboBox comboBox;

    /** True while the editor itself changes the combo's selection. */
    boolean selecting;

    ComboEditor(FilterPanel filterPanel, String filterKey, JComboBox comboBox) {
        super(filterPanel, filterKey);
        this.comboBox = comboBox;
    }

    void select(int index) {
        selecting = true;
        try {
            comboBox.setSelectedIndex(index);
        } finally {
            selecting = false;
        }
    }

    void cancel() {
        comboBox.setPopupVisible(false);
        Object value = null;
        if (filterPanel.filters != null && filterPanel.filters.get(getFilterKey()) != null)
            value = ((MailTypeFilter) filterPanel.filters.get(getFilterKey())).getValue();
        int index = 0;
        for (int i = 0; value != null && i < comboBox.getItemCount(); i++) {
            if (value.equals(comboBox.getItemAt(i)))
                index = i;
        }
        select(index);
    }

    void handleOutsideClick() {
        comboBox.setPopupVisible(false);
    }
}
