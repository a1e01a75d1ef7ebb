/*
 * Cancel handler for FilteredComboBoxModel that disposes the dialog without calling its listener,
 * so edits made in the rows are dropped.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EmptyMessage
    implements ActionListener
{

    EmptyMessage(FilteredComboBoxModel filteredcomboboxmodel)
    {
        dialog = filteredcomboboxmodel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        dialog.dispose();
    }

    final FilteredComboBoxModel dialog;
}
