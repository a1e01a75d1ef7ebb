/*
 * Calls the table-with-options query's preview method on any action event. The event is ignored,
 * so every source wired to this listener triggers the same preview.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.query;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TableWithOptionsCommandListener implements ActionListener {
    final CompanySupervisionTableWithOptionsQuery query;

    TableWithOptionsCommandListener(CompanySupervisionTableWithOptionsQuery query) {
        this.query = query;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        query.preview();
    }
}
