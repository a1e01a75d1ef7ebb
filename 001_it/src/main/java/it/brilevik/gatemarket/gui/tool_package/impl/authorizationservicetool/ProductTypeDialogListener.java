package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.util.GuiConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.AuthNode;
import unnamed.ObjectCategory;
import unnamed.ObjectSelectorListener;

/** The product type dialog's pick: a row for the product type ("id description") in the product type table. */
class ProductTypeDialogListener implements ObjectSelectorListener {

    final AuthorizationServiceToolFrame frame;

    ProductTypeDialogListener(AuthorizationServiceToolFrame frame) {
        this.frame = frame;
    }

    @Override
    public List getObjects(String marketKey, ObjectCategory category) {
        List types = new ArrayList();
        Map groups = (Map) AuthorizationServiceTool.mapOfGroups.get(marketKey);
        for (Iterator it = groups == null ? new ArrayList().iterator() : groups.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            types.add(e.getValue() + " " + e.getKey());
        }
        return types;
    }

    @Override
    public void objectSelected(String marketKey, String productType, String orderType) {
        String[] market = GuiConstants.splitMarketKey(marketKey);
        AuthNode node = (AuthNode) frame.tree.getSelectionPath().getLastPathComponent();
        frame.updateCell(frame.selectedTable, frame.selectedTableID, marketKey, productType,
                ToolFrame.service.getMarketInfo(market[0], market[1]), orderType, node, frame.selectedTableID);
    }
}
