/*
 * A non-modal dialog with id and description fields that either creates a portfolio or modifies an
 * existing one through the owner frame's tool. The three-argument constructor sets create mode,
 * and the constructor taking a Folio sets modify mode and prefills the fields. OK calls confirm,
 * which passes the field texts to createPortfolio or modifyPortfolio and then closes. Cancel only
 * closes. Closing re-enables the owner frame, brings it to the front and disposes the dialog.
 * Labels come from ResourceBundleRegistry, keyed by the owner tool's id.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.DeskAdminToolFrame;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class FolioDialog extends JDialog {

    private DeskAdminToolFrame owner;
    private String toolId;
    private String memberCode;
    private Folio folio;
    /**
     * Chooses the branch in confirm: false creates a new portfolio and true modifies the stored
     * folio.
     */
    private boolean modify;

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
    JTextField idTextField;

    JPanel descriptionPanel;
    JLabel descriptionLabel;
    JTextField descriptionTextField;

    public FolioDialog(DeskAdminToolFrame frame, String title, String memberCode) {
        super(frame, title, false);
        this.owner = frame;
        // The tool id is read before buildUi because every label and button text is looked up with
        // it.
        this.toolId = owner.getTool().getToolUnit().getToolId();
        this.memberCode = memberCode;
        this.modify = false;
        buildUi();
    }

    public FolioDialog(DeskAdminToolFrame frame, String title, String memberCode, Folio folio) {
        super(frame, title, false);
        this.owner = frame;
        this.toolId = owner.getTool().getToolUnit().getToolId();
        this.memberCode = memberCode;
        this.folio = folio;
        this.modify = true;
        buildUi();
        // The fields are filled only after buildUi, because they do not exist before it runs.
        idTextField.setText(folio.getId());
        descriptionTextField.setText(folio.getDescription());
    }

    private void buildUi() {

        // The window listener, the text-field action listener and the key listener each receive
        // this dialog.
        this.addWindowListener(new FolioDialogWindowListener(this));
        OkClickListener okClickListener = new OkClickListener(this);
        IdTextListener idTextListener = new IdTextListener(this);
        EnterKeyAdapter2 enterKeyListener = new EnterKeyAdapter2(this);

        okButton = new JButton(ResourceBundleRegistry.getString(this.toolId,
                "FOLIO_OK_BUTTON"));
        okButton.setPreferredSize(new Dimension(73, 26));
        // OK starts disabled. The same IdTextListener watches both text documents.
        okButton.setEnabled(false);
        okButton.addKeyListener(enterKeyListener);
        okButton.addActionListener(new DbActionListener2(this));

        cancelButton = new JButton(ResourceBundleRegistry.getString(this.toolId,
                "FOLIO_CANCEL_BUTTON"));
        cancelButton.setPreferredSize(new Dimension(73, 26));
        cancelButton.addKeyListener(enterKeyListener);
        cancelButton.addActionListener(new DcActionListener2(this));

        buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        idLabel = new JLabel(ResourceBundleRegistry.getString(this.toolId,
                "FOLIO_ID_LABEL"));
        idLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
        idTextField = new JTextField(TEXTFIELD_COLUMNS);
        idTextField.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));
        // Pressing Enter in either text field fires okClickListener.
        idTextField.addActionListener(okClickListener);
        idTextField.getDocument().addDocumentListener(idTextListener);
        idPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        idPanel.add(idLabel);
        idPanel.add(idTextField);

        descriptionLabel = new JLabel(ResourceBundleRegistry.getString(this.toolId,
                "FOLIO_DESCR_LABEL"));
        descriptionLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
        descriptionTextField = new JTextField(TEXTFIELD_COLUMNS);
        descriptionTextField.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));
        descriptionTextField.addActionListener(okClickListener);
        descriptionTextField.getDocument().addDocumentListener(idTextListener);
        descriptionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        descriptionPanel.add(descriptionLabel);
        descriptionPanel.add(descriptionTextField);

        // The two rows, id and description, are stacked in a 2-by-1 grid above the right-aligned
        // button row.
        mainPanel = new JPanel(new GridLayout(2, 1));
        mainPanel.setBorder(new EtchedBorder());
        mainPanel.add(idPanel);
        mainPanel.add(descriptionPanel);

        getContentPane().add(mainPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        setResizable(false);
        // The dialog cannot be resized, and pack sizes it from the preferred sizes set above.
        pack();

    }

    final void confirm() {
        if (!modify) {
            owner.getTool().createPortfolio(memberCode, idTextField.getText(), descriptionTextField.getText());
        } else {
            // The folio's existing id is passed along with the new id from the field, so the id
            // itself can be changed.
            owner.getTool().modifyPortfolio(memberCode, folio.getId(), idTextField.getText(), descriptionTextField.getText());
        }
        close();
    }

    final void cancel() {
        close();
    }

    /**
     * The dialog is hidden before the owner is re-enabled and raised. It is disposed last, so it
     * cannot be shown again.
     */
    final void close() {
        this.setVisible(false);
        owner.setEnabled(true);
        owner.toFront();
        this.dispose();
    }

	/**
	 * Routes the OK button's action to confirm.
	 */
	static class DbActionListener2 implements ActionListener {
		final FolioDialog dialog;

		DbActionListener2(FolioDialog dialog) {
			this.dialog=dialog;
		}

		@Override
		public void actionPerformed(ActionEvent evt) {
			dialog.confirm();
		}
	}

	/**
	 * Routes the Cancel button's action to cancel.
	 */
	static class DcActionListener2 implements ActionListener {
		final FolioDialog dialog;

		DcActionListener2(FolioDialog dialog) {
			this.dialog=dialog;
		}

		@Override
		public void actionPerformed(ActionEvent evt) {
			dialog.cancel();
		}
	}
}
