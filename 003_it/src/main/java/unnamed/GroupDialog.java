/*
 * A non-modal dialog that creates a member group or edits an existing one; the constructor used
 * decides which. initComponents builds the id and description fields, the OK and Cancel buttons,
 * and, for external groups only, a risk checkbox. It wires small listener classes that call back
 * into saveGroup, cancelEdit and closeDialog. OK is enabled only while the id field is non-empty.
 * saveGroup turns the dialog state into a type code and a risk flag, asks the owner's tool to
 * create or modify the group, and closes the dialog. Closing also gives control back to the owner
 * frame.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolFrame;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class GroupDialog extends JDialog {

    /**
     * Frame that supplies the tool for the create and modify calls and is told when the dialog
     * closes.
     */
    private AdminToolFrame owner;
    /**
     * Bundle key used to look up all localized labels, so it must be set before initComponents
     * runs.
     */
    private String toolId;
    /**
     * oldGroupName holds the group id as it was before editing; it stays null in create mode.
     */
    private String memberCode, oldGroupName;
    /**
     * modify picks create or modify in saveGroup. isExternal decides whether the checkbox is laid
     * out and which codes are sent.
     */
    private boolean modify, isExternal;
    private static final int TEXTFIELD_COLUMNS=25;

    /**
     * Package-visible so the separate listener classes can reach okButton and idTextField.
     */
    JPanel mainPanel;
    JPanel buttonPanel;
    JButton okButton, cancelButton;
    JLabel idLabel;
    JTextField idTextField;
    JLabel descriptionLabel;
    JTextField descriptionTextField;
    /**
     * Always created so saveGroup and the edit constructor can read it, but it is added to the
     * layout only for external groups.
     */
    private JCheckBox addRiskToolChk;
    
    /**
     * costruisce il dialog per aggiungere un nuovo gruppo
     * @param title il titolo del dialog
     * @param memberCode il codice del membro al quale appartiene il gruppo
     */  
    public GroupDialog(AdminToolFrame owner, String title,
            String memberCode, boolean isExternal) {        
        // The false argument makes the dialog non-modal.
        super(owner, title, false);

        this.owner = owner;
        // Set before initComponents, because every label lookup there uses toolId.
        toolId = this.owner.getTool().getToolUnit().getToolId();
        this.memberCode = memberCode;
        this.modify = false; 
        this.isExternal = isExternal;
        initComponents();
    }
     
    
    /**
     * costruisce il dialog per editare un gruppo
     * @param title il titolo del dialog
     * @param group il gruppo da modificare
     */    
    public GroupDialog(AdminToolFrame owner, String title, GroupInfo group) {
        super(owner, title, false);

        this.owner = owner;
        toolId = this.owner.getTool().getToolUnit().getToolId();
        this.memberCode = group.getMember();
        this.oldGroupName = group.getId();
        this.modify = true;
        // Type "2" is the same code saveGroup writes for external groups, so an edited group keeps
        // its kind.
        this.isExternal = "2".equals(group.getType()); // 2 è external group type
        // The fields must exist before the texts below are set, so initComponents runs first.
        initComponents();

        // The document listener is already attached, so setting a non-empty id here enables OK at
        // once in edit mode.
        idTextField.setText(group.getId());
        descriptionTextField.setText(group.getDescription());
        if (this.isExternal) {
            // Functionality "1" checks the box, matching the risk flag "1" that saveGroup sends
            // when it is checked.
            addRiskToolChk.setSelected("1".equals(group.getFunctionality()));
        }
    }

    
    /**
     * inizializza i componenti
     */    
    private void initComponents() {

        // The window close box goes through closeDialog, so the owner is restored exactly as with
        // OK or Cancel.
        addWindowListener(new GroupDialogWindowListener(this));
        // One Enter listener serves both text fields. It clicks OK, so the button's enabled state
        // still decides whether saving happens.
        GroupDialogEnterListener gdEnterListener = new GroupDialogEnterListener(this);
        GroupIdDocumentListener groupIdDocumentListener = new GroupIdDocumentListener(this);
        GroupDialogKeyListener groupDialogKeyListener = new GroupDialogKeyListener(this);

        // crea ok button
        okButton =
            new JButton(ResourceBundleRegistry.getString(toolId, "GROUP_OK_BUTTON"));

        okButton.setPreferredSize(new Dimension(73, 26));
        // Starts disabled; the document listener enables it once the id field has text.
        okButton.setEnabled(false);

        // Lets Enter pressed on a focused button click that button.
        okButton.addKeyListener(groupDialogKeyListener);
            
        okButton.addActionListener(new GroupDialogOkListener(this));

        // crea cancel button
        cancelButton =
            new JButton(ResourceBundleRegistry.getString(toolId, "GROUP_CANCEL_BUTTON"));
        cancelButton.setPreferredSize(new Dimension(73, 26));

        cancelButton.addKeyListener(groupDialogKeyListener);

        cancelButton.addActionListener(new GroupDialogCancelListener(this));
        
        // crea bottoni panel
        buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        
        // crea label per l'id del gruppo
        idLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "GROUP_ID_LABEL"));

        // crea textfield per l'id del gruppo
        idTextField = new RestrictedTextField(TEXTFIELD_COLUMNS);

        idTextField.addActionListener(gdEnterListener);
        idTextField.getDocument().addDocumentListener(groupIdDocumentListener);
        
        // crea label per la descrizione del gruppo
        descriptionLabel =
            new JLabel(ResourceBundleRegistry.getString(toolId, "GROUP_DESCR_LABEL"));

        // crea textfield per la descrizione del gruppo
        descriptionTextField = new RestrictedTextField(TEXTFIELD_COLUMNS);
        descriptionTextField.addActionListener(gdEnterListener);
        // Edits to the description also rerun the check, which looks only at the id field.
        descriptionTextField.getDocument().addDocumentListener(groupIdDocumentListener);

        addRiskToolChk = new JCheckBox("Enable Risk management");
        
        // crea il main panel
        mainPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gridBagConstraints;
   
            
        // aggiunge id label
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        mainPanel.add(idLabel, gridBagConstraints);

        //       aggiunge id textfield
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        mainPanel.add(idTextField, gridBagConstraints);
        
        // aggiunge description label
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        mainPanel.add(descriptionLabel, gridBagConstraints);
        
        // aggiunge description textfield
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        mainPanel.add(descriptionTextField, gridBagConstraints);

        if (isExternal) {
            // aggiunge addRiskToolChk
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 2;
            // The checkbox takes a third row spanning both columns.
            gridBagConstraints.gridwidth = 2;
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints.insets = new Insets(5, 5, 5, 5);
            mainPanel.add(addRiskToolChk, gridBagConstraints);
        }

        // configura content pane
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        setResizable(false);
        // pack runs after every component is added, so the fixed-size dialog fits its content.
        pack();
    }

    
    /**
     * salva le modifiche al gruppo
     */
    final void saveGroup() {
        String LBOMemberType, memberType, riskFlag;

        // External with the box checked sends type "2" and flag "1", and with it unchecked "2" and
        // "0". Local groups always send "1" and "1".
        if (isExternal) {
            memberType = "2"; // External Group Type
            if (addRiskToolChk.isSelected())
                riskFlag = "1";
            else
                riskFlag = "0";
        }
        else { // Local Group
            memberType = "1"; // Local Group Type
            riskFlag = "1"; // Risk is always managed
        }
        LBOMemberType = "";

        // Create sends the type. Modify sends the old id with the new one, so a changed id renames
        // the group.
        if (!modify) {
            // nuovo gruppo
            owner.getTool().createMemberGroup(memberCode, // codice del membro
                    idTextField.getText(), //id del gruppo
                    memberType,
                    descriptionTextField.getText(), //descrizione del gruppo
                    riskFlag);
        }
        else {
            owner.getTool().modifyMemberGroup(memberCode, // codice del membro
                    oldGroupName,
                    idTextField.getText(),
                    descriptionTextField.getText(),
                    riskFlag);
        }

        // Closing happens only after the tool call returns.
        closeDialog();
    }       
    
    
    /**
     * cancella le modifiche
     */
    final void cancelEdit() {
        closeDialog();
    }        
    
    
    /**
     * chiude la dialog
     */
    final void closeDialog() {        
        // The dialog is hidden before the owner is re-enabled and notified, and it is disposed
        // last.
        setVisible(false);
        owner.setInteractive(true);
        owner.onClosed();
        dispose();
    }
}
