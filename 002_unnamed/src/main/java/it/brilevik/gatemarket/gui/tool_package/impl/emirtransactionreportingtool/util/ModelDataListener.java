/*
 * Cancel handler for FieldsDialog that disposes it without notifying any listener, so row edits
 * are discarded.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModelDataListener
    implements ActionListener
{

    ModelDataListener(FieldsDialog fieldsdialog)
    {
        dialog = fieldsdialog;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        dialog.dispose();
    }

    final FieldsDialog dialog;
}
