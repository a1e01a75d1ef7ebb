package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.util.GuiConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.AuthNode;
import unnamed.ObjectCategory;
import unnamed.ObjectSelectorListener;

/** The group dialog's pick: a row for the market's product group in the group table the popup was opened on. */
class GroupDialogListener implements ObjectSelectorListener {

    final AuthorizationServiceToolFrame frame;

    GroupDialogListener(AuthorizationServiceToolFrame frame) {
        this.frame = frame;
    }

    /** The descriptions of the market's product groups. */
    @Override
    public List getObjects(String marketKey, ObjectCategory category) {
        Map groups = (Map) AuthorizationServiceTool.mapOfGroups.get(marketKey);
        return groups == null ? new ArrayList() : new ArrayList(groups.keySet());
    }

    @Override
    public void objectSelected(String marketKey, String group, String orderType) {
        String[] market = GuiConstants.splitMarketKey(marketKey);
        AuthNode node = (AuthNode) frame.tree.getSelectionPath().getLastPathComponent();
        frame.addGroupRow(frame.selectedTable, frame.selectedTableID, marketKey, group,
                ToolFrame.service.getMarketInfo(market[0], market[1]), orderType, node, frame.selectedTableID);
    }
}
