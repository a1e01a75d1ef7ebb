/*
 * Non-modal dialog that creates or renames a group of trader desks for one member. The first
 * constructor opens it empty in create mode with an ownership kind. The second fills it from an
 * existing TraderGroup2 for modification and remembers the old group id. OK and Cancel, or Enter
 * on the buttons and fields, end in confirm or cancel. Both call close, which re-enables and
 * raises the owner frame and disposes the dialog.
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

public class DeskGroupDialog extends JDialog {

    private DeskAdminToolFrame owner;

    private String toolId;

    private String memberCode;

    /**
     * Set only in modify mode; it identifies the group being renamed when the new id is sent.
     */
    private String oldGroupName;

    private boolean modify;

    /**
     * Read only when creating a group; the modify constructor leaves it false.
     */
    private boolean isExternal;

    /**
     * Preferred pixel sizes for labels and text fields, so both rows line up.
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
    JTextField idTextField;
    JPanel descriptionPanel;
    JLabel descriptionLabel;
    JTextField descriptionTextField;

    public DeskGroupDialog(final DeskAdminToolFrame owner, final String title, final String selectedMemberCode, final boolean isExternal) {
        super(owner, title, false);
        this.owner = owner;
        this.toolId = this.owner.getTool().getToolUnit().getToolId();
        this.memberCode = selectedMemberCode;
        this.modify = false;
        this.isExternal = isExternal;
        buildLayout();
    }

    public DeskGroupDialog(final DeskAdminToolFrame owner, final String title, final TraderGroup2 groups) {
        super(owner, title, false);
        this.owner = owner;
        this.toolId = this.owner.getTool().getToolUnit().getToolId();
        this.memberCode = groups.getMemberCode();
        this.oldGroupName = groups.getId();
        this.modify = true;
        // buildLayout must run before the fields are filled, because it creates them.
        buildLayout();
        this.idTextField.setText(groups.getId());
        this.descriptionTextField.setText(groups.getGroupDescription());
    }

    private void buildLayout() {
        addWindowListener(new DeskGroupCloseAdapter(this));
        final OkButtonAction okButtonAction = new OkButtonAction(this);
        final IdFieldListener idFieldListener = new IdFieldListener(this);
        EnterKeyAdapter enterKeyAdapter = new EnterKeyAdapter(this);

        okButton = new JButton(ResourceBundleRegistry.getString(toolId, "GROUP_OK_BUTTON"));
        okButton.setPreferredSize(new Dimension(73, 26));
        // OK starts disabled. Edits to either field are reported to the shared IdFieldListener.
        okButton.setEnabled(false);
        // The same Enter-key adapter is added to both buttons.
        okButton.addKeyListener(enterKeyAdapter);
        okButton.addActionListener(new DeskGroupOkListener(this));
        cancelButton = new JButton(ResourceBundleRegistry.getString(toolId, "GROUP_CANCEL_BUTTON"));
        cancelButton.setPreferredSize(new Dimension(73, 26));
        cancelButton.addKeyListener(enterKeyAdapter);
        cancelButton.addActionListener(new DeskGroupCancelListener(this));
        buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        idLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "GROUP_ID_LABEL"));
        idLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
        idTextField = new JTextField(TEXTFIELD_COLUMNS);
        idTextField.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));
        // Pressing Enter in either field fires the shared OkButtonAction.
        idTextField.addActionListener(okButtonAction);
        idTextField.getDocument().addDocumentListener(idFieldListener);
        idPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        idPanel.add(idLabel);
        idPanel.add(idTextField);
        descriptionLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "GROUP_DESCR_LABEL"));
        descriptionLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
        descriptionTextField = new JTextField(TEXTFIELD_COLUMNS);
        descriptionTextField.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));
        descriptionTextField.addActionListener(okButtonAction);
        descriptionTextField.getDocument().addDocumentListener(idFieldListener);
        descriptionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        descriptionPanel.add(descriptionLabel);
        descriptionPanel.add(descriptionTextField);
        mainPanel = new JPanel(new GridLayout(2, 1));
        mainPanel.setBorder(new EtchedBorder());
        mainPanel.add(idPanel);
        mainPanel.add(descriptionPanel);
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        setResizable(false);
        // pack sizes the dialog from the preferred sizes set above.
        pack();
    }

    final void confirm() {
        // "2" marks an external group, "1" an own group
        String gownership;
        if(isExternal)
            gownership = "2";
        else
            gownership = "1";

        // Create mode sends the ownership code, while modify mode sends the old and new ids
        // instead. The field text is passed exactly as typed.
        if(!modify) {
            owner.getTool().createMemberGroup(memberCode, idTextField.getText(), gownership, descriptionTextField.getText());
        }
        else {
            owner.getTool().modifyMemberGroup(memberCode, oldGroupName, idTextField.getText(), descriptionTextField.getText());
        }
        // close runs only if the tool call returns without throwing.
        close();
    }

    final void cancel() {
        close();
    }

    /**
     * Hides the dialog, gives control back to the owner frame, brings it to the front, then
     * releases the dialog's resources.
     */
    final void close() {
        setVisible(false);
        owner.setEnabled(true);
        owner.toFront();
        dispose();
    }
}
