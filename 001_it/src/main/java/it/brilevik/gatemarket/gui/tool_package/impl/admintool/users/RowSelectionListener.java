/*
 * When a table row is selected, reads the user id under key "0" and the domain under "2". It then
 * asks the owner for that user's folio set, portfolios and user object, and refreshes the panel's
 * scope trees with them. Finally it repositions the divider.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.users;

import java.util.List;
import java.util.Map;
import java.util.Set;

import it.brilevik.gatemarket.gui.ui.table.SelectionChangeListener;
import it.brilevik.gatemarket.gui.ui.table.GTable;

import unnamed.User;

class RowSelectionListener implements SelectionChangeListener {
    private final UsersPanel panel;

    RowSelectionListener(UsersPanel panel) {
        this.panel = panel;
    }

    public void selectionChanged(GTable tableView, int rowIndex, int mouseButton) {
        Map row = panel.tableModel.getRow(rowIndex);
        String userId = ((String) row.get("0"));
        String domain = ((String) row.get("2"));
        Set folioSet = panel.owner.getFolioSet(userId);
        List portfolios = panel.owner.getPortfolios(userId);
        User user = panel.owner.getUser(userId, domain);
        panel.updateScopeTrees(user, folioSet, portfolios);
        // With exactly two rows across both trees, for example 1 + 1, the divider goes to
        // MAX_VALUE. DividerLocationListener ignores that value, so the saved position survives.
        if ((panel.scopeGroupsTree.getRowCount() + panel.scopeUsersTree.getRowCount()) == 2) {
            panel.split.setDividerLocation(Integer.MAX_VALUE);
        } else {
            panel.split.setDividerLocation(panel.splitDividerLocation);
        }
    }
}
