package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.LeiAdminToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.UndoableTextField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.KeyAdapter;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

/**
 * A non-modal dialog that edits one data-source connection of a market: user, password and default
 * service. The id field cannot be edited.
 */
public class ConnectionEditDialog
        extends JDialog {

    ToolDefinition conn;
    Application market;
    LeiAdminToolFrame owner;
    private String toolId;

    private static final int LABEL_WIDTH = 130;
    private static final int LABEL_HEIGTH = 16;

    private static final int TEXTFIELD_WIDTH = 200;
    private static final int TEXTFIELD_HEIGTH = 25;
    private static final int TEXTFIELD_COLUMNS = 25;

	
	/** This is the main panel (with GridLayou and 4 sub-panels). */
	JPanel mainPanel;
	
	/** This is the panel which keeps the 2 buttons 'OK' and 'CANCEL'. */
	JPanel buttonPanel;
	
	/** This is the 'action' button (labelled 'OK'). */
	JButton okButton;

	/** This is the 'action' button (labelled 'CANCEL'). */
	JButton cancelButton;
	
	/** This is the panel containing the connection id label and text field. */
	JPanel idPanel;
	
	/** This is the connection id label. */
	JLabel idLabel;
	
	/** This is the connection id text field. */
	UndoableTextField idTextField;

	/** This is the panel containing the marketdata user label and text field. */
	JPanel mktUserPanel;
	
	/** This is the marketdata user label. */
	JLabel mktUserLabel;
	
	/** This is the marketdata user text field. */
	UndoableTextField mktUserTextField;
	
	/** This is the panel containing the marketdata password label and text field. */
	JPanel pwdPanel;
	
	/** This is the marketdata password label. */
	JLabel pwdLabel;
	
	/** This is the marketdata password text field. */
	UndoableTextField pwdTextField;
	
	/** This is the panel with default service (combobox). */
	JPanel defSrvPanel;
	
	/** This is the label of default service combobox. */
	JLabel defSrvLabel;
	
	/** This is the default service combobox. */
	JComboBox defSrvComboBox;

	/** Constructor. */
	public ConnectionEditDialog (LeiAdminToolFrame owner, String title, Application market, String component) {
		super (owner, title, false);
		this.owner = owner;
        this.toolId = this.owner.getTool().getToolUnit().getToolId();
        this.market = market;
		// Looked up by the component name. buildUi reads it right away, so it must exist.
		this.conn = this.market.getComponent(component);
		buildUi();
	}


	/** Builds the dialog UI. */
	private void buildUi () {
		addWindowListener(new ConnectionDialogWindowAdapter(this));
		/* Common listeners. */
		KeyAdapter keyListener = new ConnectionDialogKeyAdapter(this);		
		/* 'Bottom' panel. */
		/* Buttons panel. */
		okButton = new JButton(ResourceBundleRegistry.getString(toolId, "DSCONN_OK_BUTTON"));
		// Enabled further down only if the saved notes match an item in the service list.
		okButton.setEnabled(false);
		okButton.setPreferredSize(new Dimension(73, 26));
		okButton.addKeyListener(keyListener);
		okButton.addActionListener(new ConnectionOkListener(this));
		cancelButton = new JButton(ResourceBundleRegistry.getString(toolId, "DSCONN_CANCEL_BUTTON"));
		cancelButton.setPreferredSize(new Dimension(73, 26));
		cancelButton.addKeyListener(keyListener);
		cancelButton.addActionListener(new ConnectionCancelListener(this));
		buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		/* Fields panel. */
		/* Id panel. */
		idLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "DSCONN_ID_LABEL"));
		idLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
		idTextField = new UndoableTextField();
		idTextField.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));
		idTextField.setText(this.conn.getId());
		// The id is the key of the connection being saved, so it is shown but cannot be changed.
		idTextField.setEditable(false);
		idPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		idPanel.add(idLabel);
		idPanel.add(idTextField);
		/* Market user panel. */
		mktUserLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "DSCONN_MKTUSER_LABEL"));
		mktUserLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
		mktUserTextField = new UndoableTextField();
		mktUserTextField.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));
		mktUserTextField.setText(this.conn.getUserName());
		mktUserPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		mktUserPanel.add(mktUserLabel);
		mktUserPanel.add(mktUserTextField);
		/* Password panel. */
		pwdLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "DSCONN_PWD_LABEL"));
		pwdLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
		pwdTextField = new UndoableTextField();
		pwdTextField.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));
		pwdTextField.setText(this.conn.getPassword());
		pwdPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pwdPanel.add(pwdLabel);
		pwdPanel.add(pwdTextField);
		/* Default service panel. */
		defSrvLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "DSCONN_DEFSRV_LABEL"));
		defSrvLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
		defSrvComboBox = new JComboBox(new Vector(this.market.getAdminRightList()));
        // The saved default service is kept in the notes. If it is not in the list, nothing is
        // selected and OK stays disabled until the user picks a service.
        defSrvComboBox.setSelectedIndex(-1);
        defSrvComboBox.setSelectedItem(conn.getNotes());
        if (defSrvComboBox.getSelectedItem() != null)
            okButton.setEnabled(true);
		defSrvComboBox.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));
		defSrvComboBox.addKeyListener(keyListener);
		defSrvComboBox.addItemListener(new DefaultServerItemListener(this));
		defSrvPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		defSrvPanel.add(defSrvLabel);
		defSrvPanel.add(defSrvComboBox);

		/* Main panel. */
		mainPanel = new JPanel(new GridLayout(4, 1));
		mainPanel.setBorder(new EtchedBorder());
		mainPanel.add(idPanel);
		mainPanel.add(mktUserPanel);
		mainPanel.add(pwdPanel);
		mainPanel.add(defSrvPanel);

		/* Lays out all widgets in the dialog. */
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		setResizable(false);
		pack();
	}

	/**
	 * Hides this dialog first and lets the confirmation decide whether to save.
	 * ConnectionConfirmListener reads the field values later from this disposed dialog, which
	 * keeps them after dispose.
	 */
	final void confirm() {
        owner.getTool().showConfirmDialog(ResourceBundleRegistry.getString(toolId, "INFO_DIALOG_REMINDER")).addPropertyChangeListener(new ConnectionConfirmListener(this));

        setVisible(false);
        dispose();
    }

	/**
	 * Discards the edits and gives focus and input back to the owner.
	 */
	final void cancel() {

		setVisible(false);
		owner.setEnabled(true);
		owner.toFront();
		dispose();
	}
}
