/*
 * A Runnable that rebuilds the query's table and then asks the query's companyListener to run that
 * query.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.query;

class TableWithOptionsRefreshTask implements Runnable {
    final CompanySupervisionTableWithOptionsQuery query;

    TableWithOptionsRefreshTask(CompanySupervisionTableWithOptionsQuery query) {
        this.query = query;
    }

    @Override
    public void run() {
        // createTable runs first, so runQuery receives the query after its table has been rebuilt.
        query.createTable();
        query.companyListener.runQuery(query);
    }
}
