/*
 * Shows three email text fields and a Save button, and checks each field as the user types. Every
 * edit reaches updateSaveState through one shared document listener. That method validates all
 * fields, marks bad ones with a red border and a tooltip, clears the controller's saved flag, and
 * enables Save only when every field is empty or well formed. Saving first asks for confirmation
 * if addresses were stored before, then hands the three texts to the controller. Updates made by
 * code detach the listener, so they are not treated as user edits.
 */
package it.brilevik.gatemarket.clearing.tools.notifications;

import de.centigrade.lseglaf.support.LSEGLafControl;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.event.DocumentListener;

public class EmailsConfigPanel extends JPanel {

    private final EmailsConfigController controller;

    private JTextField email1Txt;

    private JTextField email2Txt;

    private JTextField email3Txt;

    /**
     * A single shared instance, so validateField can tell by identity whether a field currently
     * shows the error border.
     */
    private final Border errorBorder = BorderFactory.createLineBorder(Color.RED);

    /**
     * Border each field had the first time it was seen focused and not in error. validateField
     * restores it while that field keeps the focus.
     */
    private Map defaultFocusedBordersForComponent;

    /**
     * Border each field had when it was created, restored when the field is valid and not focused.
     */
    private Map defaultBordersForComponent;

    private static final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

    private JButton saveBtn;

    private String[] storedEmails;

    private DocumentListener emailDocListener;

    public EmailsConfigPanel(EmailsConfigController controller) {
        this.controller = controller;

        setBorder(BorderFactory.createTitledBorder("Emails Config"));
        defaultFocusedBordersForComponent = new HashMap(3);
        defaultBordersForComponent = new HashMap(3);

        initComponents();
    }

    private void initComponents() {
        setLayout(new GridBagLayout());

        JLabel email1Label = new JLabel("Email1");
        JLabel email2Label = new JLabel("Email2");
        JLabel email3Label = new JLabel("Email3");

        // The same listener instance is attached to all three documents, so it can be removed and
        // added again as a unit.
        emailDocListener = new EmailDocumentListener(this);
        
        email1Txt = new JTextField();
        email2Txt = new JTextField();
        email3Txt = new JTextField();
        
        email1Txt.getDocument().addDocumentListener(emailDocListener);
        email2Txt.getDocument().addDocumentListener(emailDocListener);
        email3Txt.getDocument().addDocumentListener(emailDocListener);

        email1Txt.setHorizontalAlignment(JTextField.CENTER);
        email2Txt.setHorizontalAlignment(JTextField.CENTER);
        email3Txt.setHorizontalAlignment(JTextField.CENTER);

        // Captured before any validation changes the borders, so these are the unstyled originals.
        defaultBordersForComponent.put(email1Txt, email1Txt.getBorder());
        defaultBordersForComponent.put(email2Txt, email2Txt.getBorder());
        defaultBordersForComponent.put(email3Txt, email3Txt.getBorder());

        email1Label.setLabelFor(email1Txt);
        email2Label.setLabelFor(email2Txt);
        email3Label.setLabelFor(email3Txt);

        saveBtn = new EmailSaveButton(this, "Save");
        // Save starts disabled; only updateSaveState enables it, after a user edit.
        saveBtn.setEnabled(false);
        
        saveBtn.addActionListener(e -> {
            final String[] emails = new String[] { email1Txt.getText(), email2Txt.getText(), email3Txt.getText() };
            
            boolean hasChanged = false;
            boolean modify = true;
            
            // storedEmails stays null until setStoredEmails is first called. In that case the
            // texts are saved without asking.
            if (storedEmails != null) {
                for(int i=0; i<emails.length; i++) {
                    // The confirmation is triggered if any previously stored address is non-blank,
                    // whether or not the fields now differ from it. The loop reads storedEmails at
                    // indexes 0 to 2.
                    if (!storedEmails[i].trim().isEmpty()) {
                        hasChanged = true;
                        modify = false;
                        break;
                    }    
                }
                
                if (hasChanged) {
                    // Only OK allows the save. Cancel or closing the dialog leaves modify false,
                    // and nothing is sent.
                    if (JOptionPane.showConfirmDialog(this, "Modifying/Removing an email changes the relationships with stored notifications", "Remove email", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION) {
                        modify = true;
                    }
                }
            }
        
            if (modify) {
                controller.saveEmails(emails, new Runnable() {
                    @Override
                    public void run() {
                        // Runs only when the controller completes the matching request, not at
                        // click time.
                        saveBtn.setEnabled(false);
                        controller.setSaved(true);
                    }
                });
            }
        });

        JPanel buttonPanel = new JPanel();
        buttonPanel.add(saveBtn);

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.HORIZONTAL;
        // A 10-pixel top gap above the first row. Later rows use 5 pixels.
        constraints.insets = new Insets(10, 0, 0, 0);

        constraints.gridy = 0;
        constraints.gridx = 0;
        // Labels take 5 percent of spare width and fields take 95 percent. Each field spans
        // columns 1 and 2.
        constraints.weightx = 0.05;
        this.add(email1Label, constraints);
        constraints.gridy = 0;
        constraints.gridx = 1;
        constraints.weightx = 0.95;
        constraints.gridwidth = 2;
        this.add(email1Txt, constraints);

        constraints.insets = new Insets(5, 0, 0, 0);

        constraints.gridy = 1;
        constraints.gridx = 0;
        constraints.weightx = 0.05;
        constraints.gridwidth = 1;
        this.add(email2Label, constraints);
        constraints.gridy = 1;
        constraints.gridx = 1;
        constraints.weightx = 0.95;
        constraints.gridwidth = 2;
        this.add(email2Txt, constraints);

        constraints.gridy = 2;
        constraints.gridx = 0;
        constraints.weightx = 0.05;
        constraints.gridwidth = 1;
        this.add(email3Label, constraints);
        constraints.gridy = 2;
        constraints.gridx = 1;
        constraints.weightx = 0.95;
        constraints.gridwidth = 2;
        this.add(email3Txt, constraints);

        // The button panel sits in column 3, below and to the right of the fields. weighty 1.0
        // gives it all spare height, and PAGE_END pushes it to the bottom.
        constraints.gridy = 3;
        constraints.gridx = 3;
        constraints.weightx = 0;
        constraints.gridwidth = 1;
        constraints.anchor = GridBagConstraints.PAGE_END;
        constraints.weighty = 1.0;
        constraints.insets = new Insets(10, 0, 0, 0);
        this.add(buttonPanel, constraints);

        LSEGLafControl.get().setStyle(saveBtn, ":lseglaf:ToolBar");
    }

    /**
     * Called from the document listener on each edit to any field.
     */
    final void updateSaveState() {
        boolean valid = true;
        // &= still calls validateField for every field, even after one has failed, so every border
        // and tooltip is refreshed.
        valid &= validateField(email1Txt);
        valid &= validateField(email2Txt);
        valid &= validateField(email3Txt);
        
        // Any edit marks the emails as unsaved, even if the text ends up equal to what was stored.
        controller.setSaved(false);
        saveBtn.setEnabled(valid);
    }

    private boolean validateField(JTextField field) {
        boolean valid = false;
        String email = field.getText();
        
        // The focused border is recorded only once per field, and never while the error border is
        // showing. That keeps the red border from being saved as a default.
        if (field.hasFocus()) {
            Border currentBorder = field.getBorder();
            if ((currentBorder != errorBorder) && !defaultFocusedBordersForComponent.containsKey(field)) {
                defaultFocusedBordersForComponent.put(field, currentBorder);
            }
        }
        
        // Blank fields are allowed. For example, "  " is valid and just gets its normal border
        // back.
        if (!email.trim().isEmpty()) {
            if (email.matches(EMAIL_PATTERN)) {
                valid = true;
                
                if (field.hasFocus()) {
                    field.setBorder((Border) defaultFocusedBordersForComponent.get(field));
                } else {
                    field.setBorder((Border) defaultBordersForComponent.get(field));
                }
                field.setToolTipText(null);
            } else {
                field.setBorder(errorBorder);
                field.setToolTipText("Invalid email address");
            }
        } else {
            valid = true;
            
            if (field.hasFocus()) {
                field.setBorder((Border) defaultFocusedBordersForComponent.get(field));
            } else {
                field.setBorder((Border) defaultBordersForComponent.get(field));
            }
            field.setToolTipText(null);
        }
        
        return valid;
    }

    public void setStoredEmails(final String[] storedEmails) {
        // The listener is detached so the setText calls below do not run updateSaveState, which
        // would clear the saved flag and enable Save.
        email1Txt.getDocument().removeDocumentListener(emailDocListener);
        email2Txt.getDocument().removeDocumentListener(emailDocListener);
        email3Txt.getDocument().removeDocumentListener(emailDocListener);
        
        // The array reference is kept, not copied. The save action reads it later to decide
        // whether to ask for confirmation.
        this.storedEmails = storedEmails;
        email1Txt.setText(storedEmails[0]);
        email2Txt.setText(storedEmails[1]);
        email3Txt.setText(storedEmails[2]);
        
        // The emails count as saved if at least one stored address is non-empty. The array must
        // hold three non-null strings.
        controller.setSaved(!storedEmails[0].isEmpty() || !storedEmails[1].isEmpty() || !storedEmails[2].isEmpty());
        saveBtn.setEnabled(false);

        email1Txt.getDocument().addDocumentListener(emailDocListener);
        email2Txt.getDocument().addDocumentListener(emailDocListener);
        email3Txt.getDocument().addDocumentListener(emailDocListener);
    }

    /**
     * Empties the fields without firing validation. The saved flag and the stored array are left
     * as they are.
     */
    public void clear() {
        email1Txt.getDocument().removeDocumentListener(emailDocListener);
        email2Txt.getDocument().removeDocumentListener(emailDocListener);
        email3Txt.getDocument().removeDocumentListener(emailDocListener);
        
        email1Txt.setText("");
        email2Txt.setText("");
        email3Txt.setText("");
        
        email1Txt.getDocument().addDocumentListener(emailDocListener);
        email2Txt.getDocument().addDocumentListener(emailDocListener);
        email3Txt.getDocument().addDocumentListener(emailDocListener);
    }
}
