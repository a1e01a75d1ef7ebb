/*
 * Prints the tree selection model of its table to standard output whenever the watched property
 * changes. The frame registers it for the tree's selectionModel property, so it reports the shared
 * model after the frame swaps it in.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.membercontrol.marketoperators.marketoperatorframe;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTable;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class SelectionChangeListener implements PropertyChangeListener
{
    final TreeTable table;
    final MarketOperatorFrame frame;

    SelectionChangeListener(MarketOperatorFrame operatorFrame, TreeTable t)
    {
        frame = operatorFrame;
        table = t;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event)
    {
        System.out.println("MarketOperatorFrame::propertyChange. SelectionModel " + table.getTree().getSelectionModel());
    }
}
