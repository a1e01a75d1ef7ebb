package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.ordersentry;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that will close the frame on escape.
 */
class GOrderEntryEscapeAction extends AbstractAction {

    final GOrderEntry orderEntry;
    
    /**
     * Constructor.
     * @param entry the order entry frame.
     * @param name the action name.
     */
    GOrderEntryEscapeAction(GOrderEntry entry, String name) {
        super(name);
        this.orderEntry = entry;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // Escape runs the full dispose path, including observer notification in subclasses.
        this.orderEntry.callDispose();
    }
}
