/*
 * Dialog wrapping a RecipientPanel for choosing members. The caller fills it through setMembers
 * and can clear it with reset. Hiding it reports back through the RecipientSelectionListener,
 * which receives the dialog itself and can read getSelectedMembers and getSummary from it.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.mailtool;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.List;

import javax.swing.JDialog;

import unnamed.MarketMemberKey;

public class MemberSelectDialog extends JDialog
{

    private RecipientPanel panel;
    private RecipientSelectionListener listener;

    public MemberSelectDialog(JDialog owner, boolean modal, RecipientSelectionListener selectionListener)
    {
        super(owner, modal);
        listener = selectionListener;
        Container container = getContentPane();
        container.setLayout(new BorderLayout());
        panel = new RecipientPanel();
        container.add(panel);
        pack();
        setResizable(false);
        setTitle("Select Members");
        setLocationRelativeTo(owner);
    }

    /**
     * Every call with false notifies the listener, even on a dialog that is already hidden;
     * showing does not. For a modal dialog, super.setVisible(true) blocks until the dialog is
     * hidden.
     */
    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
        if(!visible)
            listener.recipientsSelected(this);
    }

    public Object[] getSelectedMembers()
    {
        return panel.getResult();
    }

    public void reset()
    {
        panel.reset();
    }

    public void setMembers(MarketMemberKey sender, List list)
    {
        panel.setSender(sender, list);
    }

    public String getSummary()
    {
        return panel.getSelectedMarket();
    }
}
