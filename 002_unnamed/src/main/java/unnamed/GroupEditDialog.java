package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.LeiAdminToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.UndoableTextField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.DocumentListener;

/**
 * A non-modal dialog that inserts a new group or renames and edits an existing one. OK stays
 * disabled while the group id field is empty.
 */
public class GroupEditDialog extends JDialog {

    private LeiAdminToolFrame owner;
    private String toolId;
    private String memberCode;
    private String oldGroupName;
    /**
     * Chosen by the constructor and used by save() to pick between insertGroup and updateGroup.
     */
    private boolean modify;       //true = modifica, false = inserimento
    /**
     * Only set by the insert constructor. In modify mode it stays false and is not used.
     */
    private boolean isExternal;

    private static final int LABEL_WIDTH = 130;
    private static final int LABEL_HEIGTH = 16;

    private static final int TEXTFIELD_WIDTH = 200;
    private static final int TEXTFIELD_HEIGTH = 25;
    private static final int TEXTFIELD_COLUMNS = 25;
	
	
	/** This is the main panel (with GridLayou and 2 sub-panels). */
	JPanel mainPanel;
	
	/** This is the panel which keeps the 2 buttons 'OK' and 'CANCEL'. */
	JPanel buttonPanel;
	
	/** This is the 'action' button (labelled 'OK'). */
	JButton okButton;

	/** This is the 'action' button (labelled 'CANCEL'). */
	JButton cancelButton;
	
	/** This is the panel containing the group id label and text field. */
	JPanel idPanel;
	
	/** This is the group id label. */
	JLabel idLabel;
	
	/** This is the group id text field. */
	UndoableTextField idTextField;
	
	/** This is the panel containing the group description label and text field. */
	JPanel descriptionPanel;
		
	/** This is the group description label. */
	JLabel descriptionLabel;
	
	/** This is the group description text field. */
	UndoableTextField descriptionTextField;
	
	/** Constructor for insert operation. */
	public GroupEditDialog (LeiAdminToolFrame owner, String title, String idOwner, boolean isExternal) {
		// Non-modal. close() re-enables the owner, so the caller is expected to disable the owner
		// while the dialog is open.
		super (owner, title, false);
		this.owner = owner;
        this.toolId = this.owner.getTool().getToolUnit().getToolId();
        this.memberCode = idOwner;
        this.modify = false; /* insert operation */
        this.isExternal = isExternal;
		buildUi();
	}

	/** Constructor for modify operation. */
	public GroupEditDialog (LeiAdminToolFrame owner, String title, ToolSet group) {
		super (owner, title, false);
		this.owner = owner;
        this.toolId = this.owner.getTool().getToolUnit().getToolId();
        this.memberCode = group.getMemberId();
        // Keeps the id the group had when the dialog opened, because the user may change the id
        // field and the update needs the old id to find the group.
        this.oldGroupName = group.getId();
        this.modify = true; /* modify operation */
		// The fields only exist after buildUi(), so they are filled after it. Setting the id text
		// fires the document listener, which enables OK.
		buildUi();
		idTextField.setText(group.getId());
		descriptionTextField.setText(group.getDescription());
	}

	
	/** Builds the dialog UI. */
	private void buildUi () {
		addWindowListener(new GroupDialogWindowAdapter(this));
		/* Common listeners. */
		ActionListener enterListener = new GroupEditEnterListener(this);
		// One listener is shared by both fields, but it only looks at the id text. Editing the
		// description re-checks the id and does not change the result.
		DocumentListener documentListener =	new GroupEditIdDocumentListener(this);
		KeyAdapter keyListener = new GroupDialogKeyAdapter(this);		
		/* 'Bottom' panel. */
		/* Buttons panel. */
		okButton = new JButton(ResourceBundleRegistry.getString(toolId, "GROUP_OK_BUTTON"));
		okButton.setPreferredSize(new Dimension(73, 26));
		// Disabled at start because the id field is empty. The document listener turns it on once
		// an id is typed.
		okButton.setEnabled(false);
		okButton.addKeyListener(keyListener);
		okButton.addActionListener(new GroupEditOkListener(this));
		cancelButton = new JButton(ResourceBundleRegistry.getString(toolId, "GROUP_CANCEL_BUTTON"));
		cancelButton.setPreferredSize(new Dimension(73, 26));
		cancelButton.addKeyListener(keyListener);
		cancelButton.addActionListener(new GroupEditCancelListener(this));
		buttonPanel= new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		/* Fields panel. */
		/* Id panel. */
		idLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "GROUP_ID_LABEL"));
		idLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
		idTextField = new UndoableTextField(TEXTFIELD_COLUMNS);
		idTextField.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));
		// Enter in either text field behaves like clicking OK, so it does nothing while OK is
		// disabled.
		idTextField.addActionListener(enterListener);
		idTextField.getDocument().addDocumentListener(documentListener);
		idPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		idPanel.add(idLabel);
		idPanel.add(idTextField);
		/* Description panel. */
		descriptionLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "GROUP_DESCR_LABEL"));
		descriptionLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
		descriptionTextField = new UndoableTextField(TEXTFIELD_COLUMNS);
		descriptionTextField.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));
		descriptionTextField.addActionListener(enterListener);
		descriptionTextField.getDocument().addDocumentListener(documentListener);
		descriptionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		descriptionPanel.add(descriptionLabel);
		descriptionPanel.add(descriptionTextField);

		/* Main panel. */
		mainPanel = new JPanel(new GridLayout(2, 1));
		mainPanel.setBorder(new EtchedBorder());
		mainPanel.add(idPanel);
		mainPanel.add(descriptionPanel);

		/* Lays out all widgets in the dialog. */
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		setResizable(false);
		pack();
	}

	/**
	 * Writes the group through the tool and closes the dialog. The type code is "2" when
	 * isExternal is set and "1" otherwise.
	 */
	final void save() {
		String type;
        if (isExternal)
            type = "2";
        else
            type = "1";
        if (!modify)
            owner.getTool().createMemberGroup(memberCode, idTextField.getText(), type, descriptionTextField.getText());
        else
            owner.getTool().modifyMemberGroup(memberCode, oldGroupName, idTextField.getText(), descriptionTextField.getText());
        // Closes without waiting for any result from the insert or update call.
        close();
    }

	final void cancel() {
		close();
	}

	/**
	 * Hides and disposes the dialog, then gives focus and input back to the owner frame. This is
	 * shared by save, cancel and the window close button.
	 */
	final void close () {
		setVisible(false);
		owner.setEnabled(true);
		owner.toFront();
		dispose();
	}
}
