/*
 * Builds a non-modal form for creating or editing a trader group under the member that a selected
 * tree node belongs to. The constructor reads the member's category from the node or its
 * ancestors, gathers the user and segment group choices, and hands both to buildComponents. Each
 * field change runs updateOkButtonState, so OK is enabled only while the required fields are
 * filled, and OK runs submitTraderGroup, which passes the values to the owning TraderGroupsDialog.
 * showResult reports an outcome in a message box and closes the dialog only on success.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.UndoableTextField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class LeiTraderGroupDialog extends JDialog
{

	private String toolId;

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
	UndoableTextField traderGroupNameTextField;
	JPanel segmentGroupNamePanel;
	JLabel segmentGroupName;
	JComboBox segmentGroupNameTextField;
	JPanel userNamePanel;
	JCheckBox userName;
	JComboBox userNameTextField;


	private JLabel priorityLabel;
	private UndoableTextField priorityTextField;
	private JPanel priorityPanel;

	private JLabel roleLabel;
	private JComboBox roleTextField;
	private JPanel rolePanel;

	private TraderGroupsDialog owner;

	private String member;
	private String marketId;
	private boolean isUser = false;

	private TraderGroup traderGroup;


	public LeiTraderGroupDialog(TraderGroupsDialog owner, String title, DefaultMutableTreeNode node, String marketId, TraderGroup traderGroup)
	{
		// Non-modal, so the owning dialog stays usable while this form is open; closing disposes
		// the dialog instead of hiding it.
		super(owner, title, false);
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.marketId = marketId;
		this.owner = owner;
		// Resource bundle key for every label built later, so it must be set before
		// buildComponents runs.
		toolId = owner.getResourceBundleName();
		this.traderGroup = traderGroup;
		// Expected tree layout: a member node, segment group nodes under it, and user nodes two
		// levels below the member; any other user object leaves member null and isUser false.
		Object o = node.getUserObject();

		if (o instanceof MemberEntry)
		{
			MemberEntry memberEntry = (MemberEntry) o;
			member = memberEntry.getMember().getCategory();
		} else if (o instanceof SegmentGroup)
		{
			// The cast assumes the parent holds a MemberEntry; any other parent throws
			// ClassCastException.
			MemberEntry memberEntry = (MemberEntry) ((DefaultMutableTreeNode) node.getParent()).getUserObject();
			member = memberEntry.getMember().getCategory();
		} else if (o instanceof TraderGroupUser)
		{
			// A user node reaches its member through its grandparent.
			MemberEntry memberEntry = (MemberEntry) ((DefaultMutableTreeNode) ((DefaultMutableTreeNode) node.getParent()).getParent()).
					getUserObject();
			member = memberEntry.getMember().getCategory();
			isUser = true;
		}

		// Both lists and isUser must be ready before buildComponents, which fills the combo boxes
		// from the lists and sets the checkbox from isUser.
		List users = collectUsers(node);
		List segments = collectSegments(node);
		buildComponents(users, segments);
	}

	/**
	 * Offers every trader group of the member for a member node, only the node's own group for a
	 * segment group node, and an empty list for any other node.
	 */
	private List collectSegments(DefaultMutableTreeNode traderNode)
	{
		Object o = traderNode.getUserObject();
		List segmentGroupList = new ArrayList();
		if (o instanceof MemberEntry)
		{
			MemberEntry memberEntry = (MemberEntry) o;
			List mEntry = memberEntry.getTraderGroups();
			if (mEntry != null)
				segmentGroupList.addAll(mEntry);
		} else if (o instanceof SegmentGroup)
		{
			SegmentGroup segmentGroup = (SegmentGroup) o;
			segmentGroupList.add(segmentGroup);
		} else if (o instanceof TraderGroupUser)
		{
			// A user node defers to its grandparent, the member node, so all the member's groups
			// are offered.
			return collectSegments((DefaultMutableTreeNode) ((DefaultMutableTreeNode) traderNode.getParent()).getParent());

		}

		return segmentGroupList;
	}

	/**
	 * Member and segment group nodes offer all the member's users; a user node offers only itself,
	 * so its combo box holds one entry.
	 */
	private List collectUsers(DefaultMutableTreeNode traderNode)
	{
		Object o = traderNode.getUserObject();

		if (o instanceof MemberEntry)
		{
			MemberEntry memberEntry = (MemberEntry) o;
			// buildComponents tolerates a null list here by leaving the user combo box empty.
			return memberEntry.getUsers();
		} else if (o instanceof SegmentGroup)
		{
			return collectUsers((DefaultMutableTreeNode) traderNode.getParent());
		} else if (o instanceof TraderGroupUser)
		{
			List users = new ArrayList();
			users.add((TraderGroupUser) o);
			return users;
		}

		return new ArrayList();
	}

	private void buildComponents(List userList, List segmentGroupList)
	{
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				dispose();
			}
		});

		// Enter in either text field clicks OK; a disabled button ignores doClick, so Enter
		// submits only once the form passes validation.
		final ActionListener textActionListener = e -> okButton.doClick();
		final DocumentListener documentListener = new DocumentListener()
		{
			public void changedUpdate(DocumentEvent e)
			{
			}

			public void removeUpdate(DocumentEvent e)
			{
				updateOkButtonState();
			}

			public void insertUpdate(DocumentEvent e)
			{
				updateOkButtonState();
			}
		};
		final KeyListener keyListener = new KeyAdapter()
		{
			@Override
			public void keyPressed(KeyEvent e)
			{
				if (e.getKeyCode() == KeyEvent.VK_ENTER)
				{
					((JButton) e.getSource()).doClick();
				}
			}
		};

		okButton = new JButton(ResourceBundleRegistry.getString(toolId, "TRADER_GROUP_OK_BUTTON"));
		okButton.setPreferredSize(new Dimension(73, 26));

		// Starts disabled because the name and priority fields start empty; updateOkButtonState
		// decides from then on.
		okButton.setEnabled(false);
		okButton.addKeyListener(keyListener);
		okButton.addActionListener(e -> submitTraderGroup());

		cancelButton = new JButton(ResourceBundleRegistry.getString(toolId, "TRADER_GROUP_CANCEL_BUTTON"));
		cancelButton.setPreferredSize(new Dimension(73, 26));
		cancelButton.addKeyListener(keyListener);
		cancelButton.addActionListener(e -> closeDialog());

		// Button panel

		buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		traderGroupName = new JLabel(ResourceBundleRegistry.getString(toolId, "TRADER_GROUP_NAME_LABEL"));
		traderGroupName.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));

		traderGroupNameTextField = new UndoableTextField(TEXTFIELD_COLUMNS);
		traderGroupNameTextField.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));
		traderGroupNameTextField.addActionListener(textActionListener);
		traderGroupNameTextField.getDocument().addDocumentListener(documentListener);

		traderGrouptNamePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		traderGrouptNamePanel.add(traderGroupName);
		traderGrouptNamePanel.add(traderGroupNameTextField);

		priorityLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "TRADER_GROUP_PRIORITY_LABEL"));
		priorityLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));

		priorityTextField = new UndoableTextField(TEXTFIELD_COLUMNS);
		priorityTextField.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));
		priorityTextField.addActionListener(textActionListener);
		priorityTextField.getDocument().addDocumentListener(documentListener);

		priorityPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		priorityPanel.add(priorityLabel);
		priorityPanel.add(priorityTextField);

		roleLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "TRADER_GROUP_ROLE_LABEL"));
		roleLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));

		roleTextField = new JComboBox(new String[]{TraderGroup.TRADING, TraderGroup.QUOTING, TraderGroup.TRADING_AND_QUOTING});
		roleTextField.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));


		rolePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		rolePanel.add(roleLabel);
		rolePanel.add(roleTextField);

		segmentGroupName = new JLabel(ResourceBundleRegistry.getString(toolId, "SEGMENT_GROUP_NAME_LABEL"));
		segmentGroupName.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));

		segmentGroupNameTextField = new JComboBox();
		if (segmentGroupList != null)
		{
			// DefaultComboBoxModel selects the first group, so a non-empty list needs no user
			// choice; an empty list leaves the selection null and OK disabled.
			segmentGroupNameTextField.setModel(new DefaultComboBoxModel(segmentGroupList.toArray()));
		}

		segmentGroupNameTextField.setEditable(false);
		segmentGroupNameTextField.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));
		segmentGroupNameTextField.addItemListener(new ModeChangeListener(this));
		segmentGroupNamePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		segmentGroupNamePanel.add(segmentGroupName);
		segmentGroupNamePanel.add(segmentGroupNameTextField);

		userNameTextField = new JComboBox();
		// Stays disabled until the user checkbox is ticked, through the checkbox listener below.
		userNameTextField.setEnabled(false);

		// For a user node the box starts ticked and is locked, so such a dialog always submits
		// with that one user's id.
		userName = new JCheckBox(ResourceBundleRegistry.getString(toolId, "USERS_NODE_DESCR"), isUser);
		userName.setEnabled(!isUser);
		userName.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
		// Ticking or clearing the box toggles the user combo and re-runs validation, since a user
		// is required only while the box is ticked.
		userName.addItemListener(e ->
		{
			userNameTextField.setEnabled(userName.isSelected());
			updateOkButtonState();
		});

		if (userList != null)
		{

			DefaultComboBoxModel model = new DefaultComboBoxModel(userList.toArray());
			userNameTextField.setModel(model);
		}
		userNameTextField.setEditable(false);
		userNameTextField.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));
		userNameTextField.addItemListener(new ModeChangeListener(this));
		userNamePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		userNamePanel.add(userName);
		userNamePanel.add(userNameTextField);

		// One grid row per sub-panel; adding a row means changing the row count here too.
		mainPanel = new JPanel(new GridLayout(5, 1));
		mainPanel.setBorder(new EtchedBorder());

		mainPanel.add(traderGrouptNamePanel);
		mainPanel.add(priorityPanel);
		mainPanel.add(rolePanel);
		mainPanel.add(segmentGroupNamePanel);
		mainPanel.add(userNamePanel);


		// Edit mode fills the fields only after every component exists, because each setText fires
		// the document listener and updateOkButtonState reads all of them. Example: editing group
		// G1 with priority 5 and a preselected segment group enables OK at once.
		if (traderGroup != null)
		{
			traderGroupNameTextField.setText(traderGroup.getName());
			// The name cannot change while editing; TraderGroup equality rests on the name alone.
			traderGroupNameTextField.setEnabled(false);
			priorityTextField.setText(String.valueOf(traderGroup.getPriorityValue()));
			// A role outside the three listed names is not in the combo box, so this call leaves
			// the first item, Trading, selected.
			roleTextField.setSelectedItem(traderGroup.getRole());

		}

		getContentPane().add(mainPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		// Fixed size; pack sizes the window from the preferred sizes set above.
		setResizable(false);
		pack();
	}

	/**
	 * OK needs a non-empty name and priority, a role, and a segment group with non-empty text;
	 * with the user box ticked it also needs a user with non-empty text. Priority is only checked
	 * for being non-empty, so any text passes.
	 */
	final void updateOkButtonState()
	{
		// Despite its name, this holds the segment group selection.
		Object userSelectedItem = segmentGroupNameTextField.getSelectedItem();
		boolean enabled = false;
		if (userName.isSelected())
		{
			Object group = userNameTextField.getSelectedItem();
			enabled = traderGroupNameTextField.getText().length() != 0 && roleTextField.getSelectedItem() != null &&
					priorityTextField.getText().length() != 0 && userSelectedItem != null && userSelectedItem.toString().length() != 0 &&
					group != null && group.toString().length() != 0;
		} else
		{

			enabled = traderGroupNameTextField.getText().length() != 0 && roleTextField.getSelectedItem() != null &&
					priorityTextField.getText().length() != 0 && userSelectedItem != null && userSelectedItem.toString().length() != 0;
		}
		okButton.setEnabled(enabled);
	}

	/**
	 * Sends the form to the owner: the role name becomes its code string, so Quoting becomes 2,
	 * and priority goes as raw text.
	 */
	final void submitTraderGroup()
	{
		setBusy(false);
		String userId = null;
		// userId stays null when the box is clear or no user is selected.
		if (userName.isSelected())
		{
			TraderGroupUser user = (TraderGroupUser) userNameTextField.getSelectedItem();
			userId = user == null ? null : user.getAccount().getId();
		}
		owner.updateTraderGroup(member, userId, marketId, traderGroupNameTextField.getText(), TraderGroup.roleCodeOf((String) roleTextField.getSelectedItem
				()), priorityTextField.getText(), (SegmentGroup) segmentGroupNameTextField.getSelectedItem());
	}

	public void setBusy(boolean busy)
	{
		ToolFrame.setWaitState(this, busy);
	}

	final void closeDialog()
	{
		this.dispose();
	}

	@Override
	public void dispose()
	{
		super.dispose();
	}

	/**
	 * Only success and msg shape the message; whether traderGroup was given picks the create or
	 * modify wording.
	 */
	public void showResult(boolean success, String msg, String memberId, String marketId, String groupName, String quotingRole, String
			priority, String tradingSegmentName)
	{
		this.setBusy(true);
		String cancelSummary;
		int messageError = success ? JOptionPane.INFORMATION_MESSAGE : JOptionPane.ERROR_MESSAGE;
		if (success)
		{
			cancelSummary = traderGroup == null ? "Trader Group Created Successfully" : "Trader Group Modified Successfully";
		} else
		{
			cancelSummary = traderGroup == null ? "Trader Group Created Failed" : "Trader Group Modification Failed";
			cancelSummary = cancelSummary + ": " + msg;
		}
		javax.swing.JOptionPane.showMessageDialog(this, cancelSummary, getTitle(), messageError);
		// On failure the dialog stays open, keeping the entered values for another try.
		if (success)
		{
			this.dispose();
		}
	}
}
