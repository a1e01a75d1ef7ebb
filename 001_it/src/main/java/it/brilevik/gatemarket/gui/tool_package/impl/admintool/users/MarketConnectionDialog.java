/*
 * Builds a non-modal dialog that shows a user's connections panel, filled with the given markets,
 * above ok and cancel buttons. The tool id is read from the owner frame's tool unit and keys both
 * the resource bundle labels and the panel. Closing the window goes through closeDialog, which
 * hides the dialog, re-enables and raises the owner frame, then disposes the dialog.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.users;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.DeskAdminToolFrame;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import unnamed.ResourceBundleRegistry;
import unnamed.User;
import unnamed.Market;

public class MarketConnectionDialog extends JDialog {
    DeskAdminToolFrame owner;
    private String toolId;
    UserConnectionsPanel mktConnDialogPanel;

    public MarketConnectionDialog(DeskAdminToolFrame owner,
                                  String title,
                                  java.util.List markets,
                                  User user) {
        // The third argument, false, makes the dialog non-modal, so input to other windows is not
        // blocked while it is open.
        super(owner, title, false);
        this.owner = owner;
        this.toolId = this.owner.getTool().getToolUnit().getToolId();
        this.addWindowListener(new DialogCloseListener(MarketConnectionDialog.this));
        this.mktConnDialogPanel = new UserConnectionsPanel(toolId, user);
        JButton ok = new JButton(ResourceBundleRegistry.getString(toolId, "MKTCONN_OK_BUTTON"));
        ok.addActionListener(new OkActionListener2(MarketConnectionDialog.this));
        JButton cancel = new JButton(ResourceBundleRegistry.getString(toolId, "MKTCONN_CANCEL_BUTTON"));
        cancel.addActionListener(new CancelActionListener2(MarketConnectionDialog.this));
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(ok);
        buttonPanel.add(cancel);
        // Each list element must be a Market, or the cast throws ClassCastException. An empty list
        // leaves the panel with no markets.
        for (int i = 0; i < markets.size(); i++) {
            Market market = (Market) markets.get(i);
            mktConnDialogPanel.addMarket(market);
        }
        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(mktConnDialogPanel, BorderLayout.CENTER);
        this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        this.setSize(640, 480);
    }

    /**
     * The owner is re-enabled before toFront so that it can be raised and take input again once
     * this dialog is disposed.
     */
    final void closeDialog() {
        this.setVisible(false);
        owner.setEnabled(true);
        owner.toFront();
        this.dispose();
    }
}
