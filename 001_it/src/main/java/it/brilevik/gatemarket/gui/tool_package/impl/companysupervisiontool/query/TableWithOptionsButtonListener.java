/*
 * Calls the table-with-options query's print method on any action event it receives. The event
 * itself is not used and nothing is passed to print.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.query;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TableWithOptionsButtonListener implements ActionListener {
    final CompanySupervisionTableWithOptionsQuery query;

    TableWithOptionsButtonListener(CompanySupervisionTableWithOptionsQuery query) {
        this.query = query;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        query.print();
    }
}
