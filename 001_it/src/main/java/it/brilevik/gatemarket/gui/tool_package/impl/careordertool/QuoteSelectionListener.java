package it.brilevik.gatemarket.gui.tool_package.impl.careordertool;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.repository.AbstractProposalRepository;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Popup > Outbound hand-over > user > customer: the selected order is handed over to the user
 * whose menu holds the chosen customer.
 */
class QuoteSelectionListener implements ActionListener {

    final CareOrderWindow window;

    QuoteSelectionListener(CareOrderWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent e) {
        JMenuItem item = (JMenuItem) e.getSource();
        JMenu userMenu = (JMenu) ((JPopupMenu) item.getParent()).getInvoker();
        int row = window.treeTable.getSelectedRow();
        if (row < 0)
            return;
        Object key = window.model.getRowKey(window.treeTable.getRowController().toModelRow(row));
        if (key == null || AbstractProposalRepository.findProposal(key.toString()) == null)
            return;
        // the request names the user it goes to (RequestedGMOperator) and the care order
        String request = window.getProposalInboundData(key.toString(), true, new StringBuffer(userMenu.getText()), new StringBuffer());
        if (request != null)
            window.careOrderTool.submitOutboundHandOver(request, key.toString(), userMenu.getText(), key.toString());
    }
}
