package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

import it.brilevik.gatemarket.gui.ui.table.GTable;

import java.util.List;

import unnamed.AuthNode;
import unnamed.EditableColumnTable;

/**
 * What the authorization service window asks of its tool: the markets and their filters, the
 * clients, and the sending of a node's changed rows.
 */
interface TreeListener {

    boolean isMarketActive(String market);

    boolean isMarketFilterAvailable(String market, int filterId);

    int indexOfTable(GTable table);

    void applyColumnVisibility(String rowKey, String market, EditableColumnTable table, int tableId);

    List getCustomerList();

    boolean hasCustomers();

    AuthNode addClient(String parentKey, String name, String description, boolean underRoot);

    void removeNode(AuthNode node);

    void removeFilter(AuthNode node, int tableIndex, String rowKey, String column, boolean delete);

    void submitRowUpdate(AuthNode node, int tableIndex, String rowKey, int action, String orderType);

    void clearMaxVarPriceVar();
}
