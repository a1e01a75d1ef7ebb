/*
 * A non-modal dialog that lists tools for one member and group, preselects the given ones, and on
 * close hands control back to the admin frame. The OK button and the window's close box both end
 * in closeDialog. The panel built in the constructor is what the OK listener later queries for
 * removals and changes.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolFrame;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class ToolsDialog extends JDialog {
    AdminToolFrame owner;
    private String toolId;
    String memberId;
    String groupId;
    /**
     * Numbers each remove or submit request that the OK listener sends, counting up from 0 within
     * one batch.
     */
    int count = 0;
    protected MemberToolsPanel toolsDialogPanel;

    public ToolsDialog(AdminToolFrame adminToolFrame, String title, List tools, String memberId, String groupId, List selectedTools) {
        super(adminToolFrame, title, false);
        this.owner = adminToolFrame;
        this.toolId = this.owner.getTool().getToolUnit().getToolId();
        this.memberId = memberId;
        this.groupId = groupId;
        addWindowListener(new ToolsDialogCloseListener(this));
        this.toolsDialogPanel = new MemberToolsPanel(this.toolId, this.memberId, this.groupId);
        JPanel jPanel = new JPanel();
        JButton jButton = new JButton(ResourceBundleRegistry.getString(this.toolId, "TOOLS_OK_BUTTON"));
        jButton.addActionListener(new ToolsDialogOkListener(this));
        JButton jButton2 = new JButton(ResourceBundleRegistry.getString(this.toolId, "TOOLS_CANCEL_BUTTON"));
        jButton2.addActionListener(new GroupButtonListener(this));
        jPanel.add(jButton);
        jPanel.add(jButton2);
        for (int i = 0; i < tools.size(); i++) {
            this.toolsDialogPanel.addTool((Tool) tools.get(i));
        }
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(this.toolsDialogPanel, "Center");
        getContentPane().add(jPanel, "South");
        setSize(640, 480);
        // Runs last, after every tool in the list has been added to the panel.
        setTools(selectedTools);
    }

    public void setTools(List list) {
        this.toolsDialogPanel.applyMembers(list);
    }

    /**
     * Hides the dialog, makes the admin frame interactive again, notifies it, then disposes. The
     * OK listener and the window-close listener both call this.
     */
    final void closeDialog() {
        setVisible(false);
        this.owner.setInteractive(true);
        this.owner.onClosed();
        dispose();
    }
}
