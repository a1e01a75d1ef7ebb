/*
 * Forwards each action event, unchanged, to the table-with-options query's onPageDown, so paging
 * logic stays in the query and this class only routes the event.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.query;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TableWithOptionsDelegateListener implements ActionListener {
    final CompanySupervisionTableWithOptionsQuery query;

    TableWithOptionsDelegateListener(CompanySupervisionTableWithOptionsQuery tableWithOptionsQuery) {
        this.query = tableWithOptionsQuery;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        query.onPageDown(e);
    }
}
