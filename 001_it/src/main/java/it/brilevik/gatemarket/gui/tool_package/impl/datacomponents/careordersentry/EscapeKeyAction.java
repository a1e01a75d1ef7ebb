/*
 * An action that calls callDispose on its GCareOrderEntry when it fires. GCareOrderEntry binds it
 * to Escape release under the key "Esc".
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.careordersentry;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class EscapeKeyAction extends AbstractAction {
	final GCareOrderEntry entry;
	EscapeKeyAction(final GCareOrderEntry entry, String title) {
        super(title);
		this.entry = entry;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    	entry.callDispose();
    }
}
