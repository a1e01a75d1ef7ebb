package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.LeiAdminToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.UndoableTextField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

/**
 * Desc: Dialog for the creation/modification of a customer
 *
 */

public class CustomerEditDialog extends JDialog {

	/**
	 * The owner is re-enabled and brought to front whenever the dialog closes.
	 */
	private LeiAdminToolFrame owner;
	
	/**
	 * Id of the tool
	 */
	private String toolId;
	
	/**
	 * Code of the firm
	 */
	private String memberCode;
	
	/**
	 * Customer to modify (null if it is a create request)
	 */
	private Attribute customer;
	
	/**
	 * Flag for modify operation
	 */
	private boolean modify;
	
	/**
	 * Fixed label widths make both text fields start at the same position.
	 */
	private static final int LABEL_WIDTH = 130;
	private static final int LABEL_HEIGTH = 16;
	private static final int TEXTFIELD_WIDTH = 200;
	private static final int TEXTFIELD_HEIGTH = 25;
	private static final int TEXTFIELD_COLUMNS = 25;
	
	JPanel mainPanel;
	JPanel buttonPanel;
	JButton okButton;
	JButton cancelButton;
	
	JPanel idPanel;
	JLabel idLabel;
	UndoableTextField idTextField;
	
	JPanel descriptionPanel;
	JLabel descriptionLabel;
	UndoableTextField descriptionTextField;
	
	/**
	 * Constructor for the creation of a new customer 
	 * @param owner Reference to the parent window
	 * @param title Title of the dialog
	 * @param memberCode Code of a member firm
	 */
	public CustomerEditDialog(LeiAdminToolFrame owner, String title, String memberCode) {
		// The dialog is non-modal, and closeDialog re-enables the owner when it ends.
		super(owner, title, false);
		this.owner = owner;
		// toolId selects the resource bundle for every label and button text.
		this.toolId = this.owner.getTool().getToolUnit().getToolId();
		this.memberCode = memberCode;
		modify = false;
		initLayout();
	}
	
	/**
	 * Constructor for the modification of an existing customer
	 * @param owner Reference to the parent window
	 * @param title Title of the dialog
	 * @param memberCode Code of a member firm
	 * @param customer Attribute to modify
	 */
	public CustomerEditDialog(LeiAdminToolFrame owner, String title, String memberCode, Attribute customer) {
		super(owner, title, false);
		this.owner = owner;
		this.toolId = this.owner.getTool().getToolUnit().getToolId();
		this.memberCode = memberCode;
		// customer must not be null, because the fields are filled from it and submit reads its
		// original id.
		this.customer = customer;
		modify = true;
		// initLayout creates the text fields, so it must run before they are filled. A non-empty
		// id then enables OK through the document listener.
		initLayout();
		
		// Fill the data into the textfield
		idTextField.setText(this.customer.getId());
		descriptionTextField.setText(this.customer.getDescription());
		
	}
	
	/**
	 * Initialize the layout of the dialog
	 */
	private void initLayout() {
		
		// Declare this as a listener to the window close event
		addWindowListener(new DialogCloseListener4(this));
		
		// Action listeners
		EnterKeyOkListener enterKeyListener = new EnterKeyOkListener(this);
		// One listener serves both fields but checks only the id, so the description never affects
		// OK.
		CustomerOkStateListener okStateListener = new CustomerOkStateListener(this);
		CustomerEnterKeyAdapter enterKeyAdapter = new CustomerEnterKeyAdapter(this);
		
		// Create the buttons panel
		okButton = new JButton(ResourceBundleRegistry.getString(toolId, "CUSTOMER_OK_BUTTON"));
		okButton.setPreferredSize(new Dimension(73, 26));
		// OK stays disabled until the id field has text, which covers the create case where both
		// fields start empty.
		okButton.setEnabled(false);
		// Enter on a focused button clicks that button.
		okButton.addKeyListener(enterKeyAdapter);
		okButton.addActionListener(new CustomerSubmitListener(this));
		cancelButton = new JButton(ResourceBundleRegistry.getString(toolId, "CUSTOMER_CANCEL_BUTTON"));
		cancelButton.setPreferredSize(new Dimension(73, 26));
		cancelButton.addKeyListener(enterKeyAdapter);
		cancelButton.addActionListener(new CancelListener10(this));
		// Add to the panel
		buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		
		// Create the id panel
		idLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "CUSTOMER_ID_LABEL"));
		idLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
		idTextField = new UndoableTextField(TEXTFIELD_COLUMNS);
		idTextField.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));
		// Add action listener for the OK button (can be used when Enter key is pressed)
		idTextField.addActionListener(enterKeyListener);
		// Add listener for state of the OK button
		idTextField.getDocument().addDocumentListener(okStateListener);
		// Add
		idPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		idPanel.add(idLabel);
		idPanel.add(idTextField);	
		
		// Create the description panel
		descriptionLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "CUSTOMER_DESCR_LABEL"));
		descriptionLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
		descriptionTextField = new UndoableTextField(TEXTFIELD_COLUMNS);
		descriptionTextField.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));
		// Add action listener for the OK button (can be used when Enter key is pressed)
		descriptionTextField.addActionListener(enterKeyListener);
		// Add listener for state of the OK button
		descriptionTextField.getDocument().addDocumentListener(okStateListener);
		// Add
		descriptionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		descriptionPanel.add(descriptionLabel);
		descriptionPanel.add(descriptionTextField);	
		
		// Add everything to the main panel
		mainPanel = new JPanel(new GridLayout(2,1));
		mainPanel.setBorder(new EtchedBorder());
		mainPanel.add(idPanel);
		mainPanel.add(descriptionPanel);
		
		// Add to the dialog
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		
		// Set dialog properties
		setResizable(false);
		// pack sizes the dialog from the preferred sizes above, so it must come after the panels
		// are added.
		pack();
	}

	/**
	 * Action for the submit button
	 */
	final void submit() {
		
		// Call the logic
		if(!modify) {
			// No attribute to modify
			owner.getTool().createCustomer(memberCode, idTextField.getText(), descriptionTextField.getText());
		} else {
			// Modify an existing customer
			owner.getTool().modifyCustomer(memberCode, customer.getId(), idTextField.getText(), descriptionTextField.getText());
		}
		
		// Close the dialog
		closeDialog();
	}

	/**
	 * Action for the cancel button
	 */
	final void cancel() {
		closeDialog();
	}
	
	/**
	 * Makes the dialog non visible again after performing disposal operations
	 */
	final void closeDialog() {
		// OK, Cancel and the window's close button all end here. The owner is restored before the
		// dialog is released.
		setVisible(false);
		owner.setEnabled(true);
		owner.toFront();
		dispose();
	}
		
}
