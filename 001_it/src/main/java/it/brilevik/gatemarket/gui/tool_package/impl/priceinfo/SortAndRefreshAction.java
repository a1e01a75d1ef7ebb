/*
 * Timer action that sorts the list by natural order and then tells the shared group list model
 * that its contents changed.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.List;

import javax.swing.Timer;

import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities;

class SortAndRefreshAction implements ActionListener {

    final List list;
    final PriceInfoTool tool;

    SortAndRefreshAction(PriceInfoTool tool2, List list) {
        this.tool = tool2;
        this.list = list ;
    }

    public void actionPerformed(ActionEvent evt) {
        ((Timer)evt.getSource()).stop();
        Collections.sort(list);
        ((ItemsListModel)InfoUtilities.groupListModel).fireContentsChanged();
    }

}
