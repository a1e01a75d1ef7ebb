package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;

import java.util.Map;

/**
 * Accepts the rows of one tree node (its key in the FilterColumn).
 */
class EditorPanel implements TableFilter {

    final AuthorizationServiceTool tool;
    final String nodeKey;

    EditorPanel(AuthorizationServiceTool tool, String nodeKey) {
        this.tool = tool;
        this.nodeKey = nodeKey;
    }

    @Override
    public boolean accept(Map row, Object rowKey, GTable table) {
        return nodeKey.equals(row.get("FilterColumn"));
    }
}
