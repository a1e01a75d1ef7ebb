/*
 * Non-modal Swing dialog that creates or modifies one trader group for a member of a market. The
 * constructor reads the tree node selected in the owner, which is a Member, a SegmentGroup under a
 * member or a User2 two levels below one. From it the constructor finds the member, the candidate
 * users and the segment groups. buildLayout then creates the fields and, in MODIFY mode, fills
 * them from the existing group. updateOkButtonState enables OK only when the required fields are
 * filled. submitTraderGroup hands the field values to the owner's addTraderGroup, and showResult
 * reports the answer and closes the dialog on success.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.ui.customelements.CheckableComboModel;
import it.brilevik.gatemarket.gui.ui.customelements.ComboWithCheckBox;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingComboBox;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.typedef.TypeRegistry;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.text.Document;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Dialog for the creation/modify of a trader group.
 */
public class TraderGroupDialog extends JDialog
{

    /**
     * Creates the dialog for a trader group.
     * @param owner the owner of this dialog
     * @param title the title of this dialog
     * @param selectedNode the selected object in the tree of the owner
     * @param market the market to which the trader group refers
     * @param traderGroup the trader group to modify, or null to create a new one.
     */
    public TraderGroupDialog(MarketTraderGroupsDialog owner, String title, DefaultMutableTreeNode selectedNode, Market market, TraderGroup traderGroup)
    {
        // The false argument makes the dialog non-modal, so the owner window stays usable while it
        // is open.
        super(owner, title, false);

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        // A null traderGroup selects ADD (0) and any other selects MODIFY (1). This value is only
        // passed on to addTraderGroup, while buildLayout and showResult test traderGroup directly.
        operation = (traderGroup == null) ? TraderGroupDialog.ADD : TraderGroupDialog.MODIFY;
        this.market = market;
        this.owner = owner;
        toolId = owner.getToolName();

        this.traderGroup = traderGroup;
        
        // The node type decides where the member comes from: a Member node is the member, a
        // SegmentGroup's parent holds it, and a User2 sits two levels below it. Any other user
        // object leaves member null, and buildLayout needs it non-null whenever the market has
        // servers.
        Object selObj = selectedNode.getUserObject();
        if (selObj instanceof Member)
        {
            Member root = (Member)selObj;
            member = root.getMember();
        }
        else if (selObj instanceof SegmentGroup)
        {
            DefaultMutableTreeNode parent = (DefaultMutableTreeNode)selectedNode.getParent();
            Member root = (Member)parent.getUserObject();
            member = root.getMember();
        }
        else if (selObj instanceof User2)
        {
            User2 user = (User2)selObj;
            
            DefaultMutableTreeNode parent = (DefaultMutableTreeNode)selectedNode.getParent();
            DefaultMutableTreeNode parent2 = (DefaultMutableTreeNode)parent.getParent();
            Member root = (Member)parent2.getUserObject();
            member = root.getMember();
            // Opening on a user node records that user's id and sets isUser. isUser later checks
            // and locks the users checkbox and, in MODIFY mode, locks role and segment group.
            userName = user.getUser().getId();
            isUser = true;
        }

        // The names are crossed: collectGroups returns the users and collectItems returns the
        // segment groups, and buildLayout takes them in that order.
        List users = collectGroups(selectedNode);
        List groups = collectItems(selectedNode);
        buildLayout(users, groups);
    }

    /**
     * Collects the segment groups for the selected node.
     * @param node the selected SegmentGroup, User, or Member.
     * @return the list of segment groups.
     */
    private List collectItems(DefaultMutableTreeNode node)
    {
        Object userObject = node.getUserObject();
        List list = new ArrayList();
        if (userObject instanceof Member)
        {
            Member root = (Member)userObject;
            List res = root.getSegmentGroups();
            // A null list from getSegmentGroups gives an empty result. The groups are copied into
            // a new list, so the member's own list is not handed out.
            if(res != null) list.addAll(res);
        }
        else if (userObject instanceof SegmentGroup)
        {
            list.add((SegmentGroup)userObject);
        }
        else if (userObject instanceof User2)
        {
            // A user node resolves to its grandparent member node, so the result is that member's
            // full segment group list.
            DefaultMutableTreeNode parent = (DefaultMutableTreeNode)node.getParent();
            DefaultMutableTreeNode parent2 = (DefaultMutableTreeNode)parent.getParent();
            return collectItems(parent2);
        }
        return list;
    }

    /**
     * Collects the users for the selected node.
     * @param selectedNode the selected SegmentGroup, User, or Member.
     * @return the list of users.
     */
    private List collectGroups(DefaultMutableTreeNode selectedNode)
    {
        Object userObject = selectedNode.getUserObject();
        if (userObject instanceof Member)
        {
            Member root = (Member)userObject;
            // Returns the member's own user list as it is, possibly null. buildLayout then skips
            // setting the users model.
            return root.getUsers();
        }
        else if (userObject instanceof SegmentGroup)
        {
            // A segment group node uses the users of its parent member node.
            return collectGroups((DefaultMutableTreeNode)selectedNode.getParent());
        }
        else if (userObject instanceof User2)
        {
            // A user node yields a one-element list holding only that user, and any other node
            // type gives an empty list.
            List list = new ArrayList();
            User2 user = (User2)userObject;
            list.add(user);
            return list;
        }
        else return new ArrayList();
    }

    /**
     * Construct the layout.
     */
    private void buildLayout(List users, List segmentGroups)
    {
        // Each listener is given this dialog. One document listener is shared by the name,
        // priority and users-editor documents, and one enter-key listener is shared by both
        // buttons.
        addWindowListener(new TraderGroupWindowListener(this));
        final TextEnterListener enterActionListener = new TextEnterListener(this);
        final DocumentChangeListener2 fieldChangeListener = new DocumentChangeListener2(this);
        final EnterKeyListener4 keyEnterListener = new EnterKeyListener4(this);
        
        // setup OK button
        okButton = new JButton(ResourceBundleRegistry.getString(toolId,"TRADER_GROUP_OK_BUTTON"));
        okButton.setPreferredSize(new Dimension(73,26));
        // OK starts disabled, and only updateOkButtonState turns it on.
        okButton.setEnabled(false);
        okButton.addKeyListener(keyEnterListener);
        okButton.addActionListener(new PrimaryActionListener(this));
        
        // setup cancel button
        cancelButton = new JButton(ResourceBundleRegistry.getString(toolId,"TRADER_GROUP_CANCEL_BUTTON"));
        cancelButton.setPreferredSize(new Dimension(73,26));
        cancelButton.addKeyListener(keyEnterListener);
        cancelButton.addActionListener(new SecondaryActionListener2(this));
        
        buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        
        // setup trader group name
        traderGroupName = new JLabel(ResourceBundleRegistry.getString(toolId,"TRADER_GROUP_NAME_LABEL"));
        traderGroupName.setPreferredSize(new Dimension(TraderGroupDialog.LABEL_WIDTH,TraderGroupDialog.LABEL_HEIGTH));
        traderGroupNameTextField = new JTextField(TraderGroupDialog.TEXTFIELD_COLUMNS);
        traderGroupNameTextField.setPreferredSize(new Dimension(TraderGroupDialog.TEXTFIELD_WIDTH,TraderGroupDialog.TEXTFIELD_HEIGTH));
        traderGroupNameTextField.addActionListener(enterActionListener);
        traderGroupNameTextField.getDocument().addDocumentListener(fieldChangeListener);
        traderGrouptNamePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        traderGrouptNamePanel.add(traderGroupName);
        traderGrouptNamePanel.add(traderGroupNameTextField);
        
        // setup priority
        priorityLabel = new JLabel(ResourceBundleRegistry.getString(toolId,"TRADER_GROUP_PRIORITY_LABEL"));
        priorityLabel.setPreferredSize(new Dimension(TraderGroupDialog.LABEL_WIDTH,TraderGroupDialog.LABEL_HEIGTH));
        // The formatter of registry type 2 must be a NumberFormatter2, or the cast throws
        // ClassCastException.
        priorityTextField = new TPFormattedTextField(TraderGroupDialog.TEXTFIELD_COLUMNS,
                (NumberFormatter2)TypeRegistry.getInstance().getType(2).getFormatter());
        priorityTextField.setMaximumFractionDigits(0);
        priorityTextField.setPreferredSize(new Dimension(TraderGroupDialog.TEXTFIELD_WIDTH,TraderGroupDialog.TEXTFIELD_HEIGTH));
        priorityTextField.addActionListener(enterActionListener);
        priorityTextField.getDocument().addDocumentListener(fieldChangeListener);
        priorityPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        priorityPanel.add(priorityLabel);
        priorityPanel.add(priorityTextField);

        // setup role
        roleLabel = new JLabel(ResourceBundleRegistry.getString(toolId,"TRADER_GROUP_ROLE_LABEL"));
        roleLabel.setPreferredSize(new Dimension(TraderGroupDialog.LABEL_WIDTH,TraderGroupDialog.LABEL_HEIGTH));
        // The choices are the nine TraderGroup role strings. submitTraderGroup turns the selected
        // string into a code with roleCodeOf.
        roleTextField = new MatchingComboBox(new String[] {
                TraderGroup.FIRST_ROLE,
                TraderGroup.SECOND_ROLE,
                TraderGroup.THIRD_ROLE,
                TraderGroup.FOURTH_ROLE,
                TraderGroup.FIFTH_ROLE,
                TraderGroup.SIXTH_ROLE,
                TraderGroup.SEVENTH_ROLE,
                TraderGroup.EIGHTH_ROLE,
                TraderGroup.NINTH_ROLE });
        roleTextField.setPreferredSize(new Dimension(TraderGroupDialog.TEXTFIELD_WIDTH,TraderGroupDialog.TEXTFIELD_HEIGTH));
        rolePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        rolePanel.add(roleLabel);
        rolePanel.add(roleTextField);
        
        // setup relation group
        segmentGroupName = new JLabel(ResourceBundleRegistry.getString(toolId,"SEGMENT_GROUP_NAME_LABEL"));
        segmentGroupName.setPreferredSize(new Dimension(TraderGroupDialog.LABEL_WIDTH,TraderGroupDialog.LABEL_HEIGTH));
        segmentGroupNameTextField = new MatchingComboBox();
        // collectItems always returns a list, so the model is set and lists the groups in
        // collection order.
        if(segmentGroups != null)
            segmentGroupNameTextField.setModel(new DefaultComboBoxModel(segmentGroups.toArray()));
        // Not editable, so only one of the listed segment groups can be chosen.
        segmentGroupNameTextField.setEditable(false);
        segmentGroupNameTextField.setPreferredSize(new Dimension(TraderGroupDialog.TEXTFIELD_WIDTH,TraderGroupDialog.TEXTFIELD_HEIGTH));
        segmentGroupNamePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        segmentGroupNamePanel.add(segmentGroupName);
        segmentGroupNamePanel.add(segmentGroupNameTextField);
        
        // setup TRX connection
        trxConnection = new JLabel(ResourceBundleRegistry.getString(toolId,"TRX_CONNECTION_LABEL"));
        trxConnection.setPreferredSize(new Dimension(TraderGroupDialog.LABEL_WIDTH,TraderGroupDialog.LABEL_HEIGTH));
        trxConnectionTextField = new MatchingComboBox();
        
        // A null server list counts as empty. Only servers whose member code equals this member's
        // code are offered, so a server with a null code is left out.
        List connections = market.getServers();
        List conns = (connections == null) ? new Vector() : connections;
        List aux = new Vector();
        for(Iterator it = conns.iterator(); it.hasNext();)
        {
            Server conn = (Server)it.next();
            String code = conn.getMemberCode();
            if(!member.getMemberCode().equals(code))
                continue;
            aux.add(conn);
        }

        // Sorting happens before the leading null is inserted, so ConnectionComparator never
        // receives null.
        Collections.sort(aux, new ConnectionComparator(this));
        // The null at index 0 means no connection, and submitTraderGroup sends an empty id for it.
        aux.add(0, null); // null non è un baco ma un feature
        trxConnectionTextField.setModel(new DefaultComboBoxModel(aux.toArray()));
        
        trxConnectionTextField.setEditable(false);
        trxConnectionTextField.setPreferredSize(new Dimension(TraderGroupDialog.TEXTFIELD_WIDTH,TraderGroupDialog.TEXTFIELD_HEIGTH));
        
        trxConnectionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        trxConnectionPanel.add(trxConnection);
        trxConnectionPanel.add(trxConnectionTextField);
        
        // setup users
        usersList = new ComboWithCheckBox();
        usersList.setEnabled(false);
        // The checkbox starts checked and locked when the dialog was opened on a user node, and
        // unchecked and editable otherwise.
        user = new JCheckBox(ResourceBundleRegistry.getString(toolId,"USERS_NODE_DESCR"), isUser);
        user.setEnabled(!isUser);
        user.setPreferredSize(new Dimension(TraderGroupDialog.LABEL_WIDTH,TraderGroupDialog.LABEL_HEIGTH));
        user.addItemListener(new UserNameToggleListener(this));
        
        if(users != null)
            usersList.setModel(new CheckableComboModel(users.toArray()));
        usersList.setEditable(false);
        usersList.setPreferredSize(new Dimension(TraderGroupDialog.TEXTFIELD_WIDTH,TraderGroupDialog.TEXTFIELD_HEIGTH));
        
        // The cast requires the combo's editor component to be a JTextField. Its document goes to
        // the same change listener as the name and priority fields.
        userListDocument = ((JTextField)usersList.getEditor().getEditorComponent()).getDocument(); 
        userListDocument.addDocumentListener(fieldChangeListener);
        
        usersList.addItemListener(new SelectionChangeListener2(this));
        usersPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        usersPanel.add(user);
        usersPanel.add(usersList);
        
        
        // Six rows, one for each field panel, in the order they are added below.
        mainPanel = new JPanel(new GridLayout(6,1));
        mainPanel.setBorder(new EtchedBorder());
        mainPanel.add(traderGrouptNamePanel);
        mainPanel.add(priorityPanel);
        mainPanel.add(rolePanel);
        mainPanel.add(segmentGroupNamePanel);
        mainPanel.add(trxConnectionPanel);
        mainPanel.add(usersPanel);
        
        // if the operation is MODIFY I must put the values already in the grid
        if(traderGroup != null)
        {
            // In MODIFY mode the name is filled in and then disabled, so an existing group keeps
            // its name.
            traderGroupNameTextField.setText(traderGroup.getName());
            traderGroupNameTextField.setEnabled(false);
            long prio = traderGroup.getPriority();
            // A stored priority of -1, which submitTraderGroup sends for groups of more than one
            // trader, shows as an empty field. A priority of 5 shows as "5".
            priorityTextField.setText((prio == -1L) ? "" : String.valueOf(prio));
            roleTextField.setSelectedItem(traderGroup.getRole());
            roleTextField.setEnabled(!isUser);
            
            segmentGroupNameTextField.setEnabled(!isUser);
            segmentGroupNameTextField.setSelectedItem(
                    SegmentGroup.find(traderGroup.getSegmentGroup()));
            
            // A type equal to 1 checks the users checkbox at the end of this block.
            // submitTraderGroup in turn sends "1" whenever that box is checked.
            boolean ug = traderGroup.getType() == 1L;
            
            CheckableComboModel model = (CheckableComboModel) usersList.getModel();
            List items = model.getAllItems();
            if(items != null)
            {
                // With a single candidate, such as a user node or a member with one user, that
                // user is toggled without any check. With several candidates, only those whose id
                // is in the group's user ids are toggled.
                if(items.size() == 1)
                {
                    for (Iterator iter = items.iterator(); iter.hasNext();)
                    {
                        Object item = iter.next();
                        model.toggleItem(item);
                    }
                }
                else
                {
                    List ls = traderGroup.getUserIds();
                    if(ls != null && !ls.isEmpty())
                    {
                        for (Iterator iter = items.iterator(); iter.hasNext();)
                        {
                            Object item = iter.next();
                            User2 _user = (User2)item;
                            String id = _user.getUser().getId();
                            if(ls.contains(id)) model.toggleItem(item);
                        }
                    }                    
                }
            }
            user.setSelected(ug);
            String order = traderGroup.getServerId();
            // A server that exists in the market but was filtered out by member code is appended
            // to the combo, so the stored connection can still be shown and kept. A missing server
            // selects null, the no-connection entry.
            Server test = market.getServer(order);
            if(test != null && !aux.contains(test))
                trxConnectionTextField.addItem(test);
            trxConnectionTextField.setSelectedItem(test);
            
            // Recomputes the priority and OK states from the values just filled in.
            updateOkButtonState();
        }
        else
        {
            // In ADD mode opened on a user node, the lone candidate is toggled only if its id
            // matches the recorded userName.
            if(userName != null)
            {
                CheckableComboModel model = (CheckableComboModel) usersList.getModel();
                List items = model.getAllItems();
                if(items != null && items.size() == 1)
                {
                    for (Iterator iter = items.iterator(); iter.hasNext();)
                    {
                        Object item = iter.next();
                        String id = ((User2)item).getUser().getId();
                        if(userName.equals(id)) model.toggleItem(item);
                    }                    
                }
            }
        }
        
        getContentPane().add(mainPanel,BorderLayout.CENTER);
        getContentPane().add(buttonPanel,BorderLayout.SOUTH);
        setResizable(false);
        // The dialog is not resizable and is packed once to the preferred sizes set above.
        pack();
    }

    /**
     * According to the contents of the field set the enabled status of the OK button.
     */
    final void updateOkButtonState()
    {
        List selItems = usersList.getSelectedItems();

        // Priority is editable only while at most one user is selected. For example, two selected
        // traders disable it, which matches the -1 priority submitTraderGroup sends for them.
        boolean enab = (selItems == null || selItems.size() <= 1);
        priorityTextField.setEnabled(enab);

        // For example, a name, a role and a segment group with one selected user and a blank
        // priority keep OK disabled, while a second selected user enables it.
        boolean okEnabled = 
            (traderGroupNameTextField.getText().length() != 0) &&           // trader group name not empty
            roleTextField.getSelectedItem() != null &&                      // role is not null
            ((selItems != null && selItems.size() > 1) ||                   // a group of traders or a:
            priorityTextField.getText().length() != 0) &&                   // priority is not empty
            segmentGroupNameTextField.getSelectedItem() != null &&          // segment is not null
            segmentGroupNameTextField.getSelectedItem().toString().length() != 0; // ...not empty
        okButton.setEnabled(okEnabled);
    }

    /**
     * Try to modify the trader group.
     */
    final void submitTraderGroup()
    {
        // Called with false before the request is passed on, while showResult calls it with true
        // when the answer arrives.
        setWaitState(false);
        StringBuffer sb = null;
        String priority = priorityTextField.getText();
        // User ids are sent only while the users box is checked. Each id is followed by
        // Constants.USER_SEPARATOR, so ids a and b give a, separator, b, separator.
        if(user.isSelected())
        {
            long countTraders = 0;
            List selTraders = usersList.getSelectedItems();
            if(selTraders != null && !selTraders.isEmpty())
            {
                sb = new StringBuffer();
                for(Iterator it = selTraders.iterator(); it.hasNext();)
                {
                    User2 utrader = (User2)it.next();
                    sb.append(utrader.getUser().getId()).append(Constants.USER_SEPARATOR);
                    countTraders++;
                }
            }
            // More than one selected trader replaces whatever priority was typed with -1.
            if(countTraders > 1)
                priority = "-1";
        }
        Object objTrxConn = trxConnectionTextField.getSelectedItem();
        // The no-connection entry becomes an empty id, and any other selection must be a Server.
        String trxConnId = (objTrxConn == null) ? "" : ((Server)objTrxConn).getId();
        // With no selected users an empty id string is sent. The type flag is "1" when the users
        // box is checked and "0" otherwise.
        owner.addTraderGroup(member.getMemberCode(), (sb == null) ? "" : sb.toString(), market.getName(), traderGroupNameTextField.getText(),
                TraderGroup.roleCodeOf((String)roleTextField.getSelectedItem()), priority, 
                (SegmentGroup)segmentGroupNameTextField.getSelectedItem(), user.isSelected()?"1":"0", isUser, operation, trxConnId);
    }

    public void setWaitState(boolean waitState)
    {
        ToolFrame.setWaitState(this,waitState);
    }

    
    final void closeDialog()
    {
        dispose();
    }

    public void dispose()
    {
        super.dispose();
    }

    /**
     * Shows the outcome of the creation or modification request.
     *
     * @param success       is the status of the action
     * @param message       the error message
     */
    public void showResult(boolean success, String message, String str1, String str2, String str3, String str4, String marketLocalTime, String str6)
    {
        // The message text depends only on whether an existing group was passed in. A failure
        // appends the given message and leaves the dialog open for another attempt, while a
        // success disposes it after the message box closes.
        setWaitState(true);
        String mess;
        int type;
        if(success)
        {
            mess = (traderGroup == null) ? "Trader Group Creation Accepted" : "Trader Group Modification Accepted";
            type = JOptionPane.INFORMATION_MESSAGE;
        }
        else
        {
            mess = (traderGroup == null) ? "Trader Group Creation Failed" : "Trader Group Modification Failed";
            mess += ": " + message;
            type = JOptionPane.ERROR_MESSAGE;
        }
        JOptionPane.showMessageDialog(this,mess,getTitle(),type);
        if(success) this.dispose();
    }
    
    // grafica
    private static final int LABEL_WIDTH = 130;
    private static final int LABEL_HEIGTH = 16;
    private static final int TEXTFIELD_WIDTH = 200;
    private static final int TEXTFIELD_HEIGTH = 25;
    private static final int TEXTFIELD_COLUMNS = 25;
    
    JPanel mainPanel;
    JPanel buttonPanel;
    
    JButton okButton;
    JButton cancelButton;
    
    JPanel traderGrouptNamePanel;
    JLabel traderGroupName;
    JTextField traderGroupNameTextField;
    
    JPanel segmentGroupNamePanel;
    JLabel segmentGroupName;
    MatchingComboBox segmentGroupNameTextField;

    JPanel usersPanel;
    JCheckBox user;
    ComboWithCheckBox usersList;

    JPanel trxConnectionPanel;
    JLabel trxConnection;
    MatchingComboBox trxConnectionTextField;
    
    // campi specifici del gruppo di trader

    private JLabel priorityLabel;
    private TPFormattedTextField priorityTextField;
    private JPanel priorityPanel;

    private JLabel roleLabel;
    private MatchingComboBox roleTextField;
    private JPanel rolePanel;

    private MarketTraderGroupsDialog owner;
    private Member2 member;
    private Market market;
    /**
     * True only when the dialog was opened on a user node.
     */
    private boolean isUser = false;
    private TraderGroup traderGroup;
    private int operation;
    /**
     * Values stored in operation and passed unchanged to the owner's addTraderGroup.
     */
    private static int ADD = 0;
    private static int MODIFY = 1;
    private String toolId;
    /**
     * Id of the user node the dialog was opened on, or null for any other node.
     */
    private String userName = null;
    private Document userListDocument;

}
