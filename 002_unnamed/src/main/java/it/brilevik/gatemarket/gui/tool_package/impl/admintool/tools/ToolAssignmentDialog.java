package it.brilevik.gatemarket.gui.tool_package.impl.admintool.tools;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.LeiAdminToolFrame;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import unnamed.ResourceBundleRegistry;
import unnamed.Role;
import unnamed.Subscription;

/**
 * A dialog that lists the tools of a member's group together with their subscriptions;
 * on confirmation it passes the disabled tools and the subscriptions to the owner's tool.
 *
 */
public class ToolAssignmentDialog extends JDialog {
  LeiAdminToolFrame owner = null;
  private String toolId = null;
  ToolsDialogPanel toolsInfoPanel = null;
  
  String memberId = null;
  String groupId = null;
  /**
   * Running sequence number passed to each disable and subscription call on confirm; reset to 0
   * after each confirm.
   */
  int count = 0;
  
  public ToolAssignmentDialog(LeiAdminToolFrame owner, String title, List listOfTools,String memberId, String groupId, List listOfItemsInPermissions) {

    // Non-modal dialog; close() re-enables and raises the owner, so the caller is expected to
    // disable the owner while the dialog is open.
    super(owner, title,false);
    
    this.owner = owner;
    this.toolId = this.owner.getTool().getToolUnit().getToolId();
    this.memberId = memberId;
    this.groupId = groupId;
    this.addWindowListener(new DialogCloseListener(this));

    this.toolsInfoPanel = new ToolsDialogPanel(toolId,memberId,groupId);
    
      
    // the row of buttons in the lower area
    
    JPanel buttonsPanel = new JPanel();
    
    JButton button = null;
    
   button = new JButton(ResourceBundleRegistry.getString(toolId,"TOOLS_OK_BUTTON"));
   button.addActionListener(new ConfirmButtonListener(this));
    
   buttonsPanel.add(button);
      
   button = new JButton(ResourceBundleRegistry.getString(toolId,"TOOLS_CANCEL_BUTTON"));
   button.addActionListener(new CancelButtonListener(this));
   buttonsPanel.add(button);
    
   
    // we add each tool to the panel
    for(int i = 0; i < listOfTools.size(); i++)
    {
      Role tool = (Role)listOfTools.get(i);
      // Tools are added before permissions are applied at the end of the constructor, since
      // applyPermissions works on tools already in the panel.
      toolsInfoPanel.addTool(tool,false,false);
    }
    
    // we assemble the content pane
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(toolsInfoPanel,BorderLayout.CENTER);
    getContentPane().add(buttonsPanel,BorderLayout.SOUTH);

    setSize(640,480);
    // Subscriptions are applied after the layout is built; the list must not be null.
    this.addItems(listOfItemsInPermissions);
   }
  
  // applies a single subscription to the tools panel
  public void addItem(Subscription permission) {
    this.toolsInfoPanel.applyPermissions(permission);
  }
  public void addItems(List listOfPermissions) {
    
    for(int i = 0; i < listOfPermissions.size(); i++) {
      Subscription permission = (Subscription) listOfPermissions.get(i);
      this.toolsInfoPanel.applyPermissions(permission);
     }
   }
  
  // closing handlers
  final void close()
  {
    // Hides, then gives control back to the owner before releasing the dialog's resources.
    setVisible(false);
    owner.setEnabled(true);
    owner.toFront();
    dispose();
  }
}
