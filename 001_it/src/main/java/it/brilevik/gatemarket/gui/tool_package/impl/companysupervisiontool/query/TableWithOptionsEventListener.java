/*
 * Forwards each action event, unchanged, to the table-with-options query's onPageUp, leaving the
 * paging logic in the query class.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.query;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TableWithOptionsEventListener implements ActionListener {
    final CompanySupervisionTableWithOptionsQuery query;

    TableWithOptionsEventListener(CompanySupervisionTableWithOptionsQuery query) {
        this.query = query;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        query.onPageUp(event);
    }
}
