/*
 * A non-modal Swing dialog that collects one user's id, two name fields, a description and a
 * password, then creates or modifies that user through the owner frame's tool. The constructor
 * chosen sets the mode. The member and group constructor leaves modify false for a new user, while
 * the Account constructor sets it true and pre-fills every field. Both constructors run
 * buildComponents before anything touches the text fields. Saving and cancelling both end in
 * closeDialog, which hides and disposes the dialog and brings the owner back to the front.
 */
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

public class UserEditDialog
    extends JDialog
{
    /**
     * Frame that supplies the tool used for saving, and that is re-enabled and raised when the
     * dialog closes.
     */
    private LeiAdminToolFrame owner;
    /**
     * Read from the owner's tool unit; every label and button text is looked up under this key.
     */
    private String toolId;
    private String memberCode;
    private String groupName;
    /**
     * Set only by the Account constructor, to the id the account had when the dialog opened.
     * modifyUser therefore still receives it even if the id field is edited. In create mode it
     * stays null and is not read.
     */
    private String userName;
    /**
     * Selects createUser or modifyUser in saveUser.
     */
    private boolean modify;

    /**
     * Preferred sizes in pixels; the width given by setPreferredSize overrides the column count
     * when the layout sizes a field.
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

    JPanel firstNamePanel;
    JLabel firstNameLabel;
    UndoableTextField firstNameTextField;

    JPanel lastNamePanel;
    JLabel lastNameLabel;
    UndoableTextField lastNameTextField;

    JPanel descriptionPanel;
    JLabel descriptionLabel;
    UndoableTextField descriptionTextField;

    JPanel passwordPanel;
    JLabel passwordLabel;
    UndoableTextField passwordTextField;

    public UserEditDialog( LeiAdminToolFrame owner, String title, String memberCode, String groupName )
    {
        // false makes the dialog non-modal, so showing it does not block the caller.
        super( owner, title, false );

        this.owner = owner;
        this.toolId = this.owner.getTool().getToolUnit().getToolId();
        this.memberCode = memberCode;
        this.groupName = groupName;
        modify = false;
        buildComponents();
    }

    public UserEditDialog( LeiAdminToolFrame owner, String title, Account account )
    {
        super( owner, title, false );
        this.owner = owner;
        this.toolId = this.owner.getTool().getToolUnit().getToolId();
        this.memberCode = account.getMemberId();
        this.groupName = account.getGroupId();
        this.userName = account.getId();
        modify = true;

        buildComponents();

        // The fields exist only after buildComponents, so these calls must come after it. The
        // document listener is already attached and sees each of these edits. Account values are
        // mapped as written: username to first name, email to last name, note to description.
        idTextField.setText( account.getId() );
        firstNameTextField.setText( account.getUsername() );
        lastNameTextField.setText( account.getEmail() );
        descriptionTextField.setText( account.getNote() );
        passwordTextField.setText( account.getPassword() );
    }

    private void buildComponents()
    {
        addWindowListener( new OwnerWindowCloser( this ) );

        // One instance of each listener is shared by all five fields and both buttons, so each
        // listener serves the whole dialog rather than a single field.
        UserEditOkListener okClickListener = new UserEditOkListener( this );
        UserEditIdFieldListener idFieldListener = new UserEditIdFieldListener( this );
        UserEditEnterKeyListener enterKeyListener = new UserEditEnterKeyListener( this );

        okButton = new JButton( ResourceBundleRegistry.getString( toolId, "USER_OK_BUTTON" ) );
        okButton.setPreferredSize( new Dimension( 73, 26 ) );
        // Starts disabled; nothing in this class enables it again, so that is left to the
        // listeners.
        okButton.setEnabled( false );
        okButton.addKeyListener( enterKeyListener );
        okButton.addActionListener( new SaveButtonListener( this ) );
        cancelButton = new JButton( ResourceBundleRegistry.getString( toolId, "USER_CANCEL_BUTTON" ) );
        cancelButton.setPreferredSize( new Dimension( 73, 26 ) );
        cancelButton.addKeyListener( enterKeyListener );
        cancelButton.addActionListener( new CancelButtonListener( this ) );
        buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add( okButton );
        buttonPanel.add( cancelButton );

        idLabel = new JLabel( ResourceBundleRegistry.getString( toolId, "USER_ID_LABEL" ) );
        idLabel.setPreferredSize( new Dimension( LABEL_WIDTH, LABEL_HEIGTH ) );
        idTextField = new UndoableTextField(TEXTFIELD_COLUMNS);
        idTextField.setPreferredSize( new Dimension( TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH ) );
        idTextField.addActionListener( okClickListener );
        // The same document listener goes on every field, so an edit in any of the five reaches
        // it.
        idTextField.getDocument().addDocumentListener( idFieldListener );
        idPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        idPanel.add( idLabel );
        idPanel.add( idTextField );

        firstNameLabel = new JLabel( ResourceBundleRegistry.getString( toolId, "USER_FIRSTNAME_LABEL" ) );
        firstNameLabel.setPreferredSize( new Dimension( LABEL_WIDTH, LABEL_HEIGTH ) );
        firstNameTextField = new UndoableTextField(TEXTFIELD_COLUMNS);
        firstNameTextField.setPreferredSize( new Dimension( TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH ) );
        firstNameTextField.addActionListener( okClickListener );
        firstNameTextField.getDocument().addDocumentListener( idFieldListener );
        firstNamePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        firstNamePanel.add( firstNameLabel );
        firstNamePanel.add( firstNameTextField );

        lastNameLabel = new JLabel( ResourceBundleRegistry.getString( toolId, "USER_LASTNAME_LABEL" ) );
        lastNameLabel.setPreferredSize( new Dimension( LABEL_WIDTH, LABEL_HEIGTH ) );
        lastNameTextField = new UndoableTextField(TEXTFIELD_COLUMNS);
        lastNameTextField.setPreferredSize( new Dimension( TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH ) );
        lastNameTextField.addActionListener( okClickListener );
        lastNameTextField.getDocument().addDocumentListener( idFieldListener );
        lastNamePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        lastNamePanel.add( lastNameLabel );
        lastNamePanel.add( lastNameTextField );

        descriptionLabel = new JLabel( ResourceBundleRegistry.getString( toolId, "USER_DESCR_LABEL" ) );
        descriptionLabel.setPreferredSize( new Dimension( LABEL_WIDTH, LABEL_HEIGTH ) );
        descriptionTextField = new UndoableTextField(TEXTFIELD_COLUMNS);
        descriptionTextField.setPreferredSize( new Dimension( TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH ) );
        descriptionTextField.addActionListener( okClickListener );
        descriptionTextField.getDocument().addDocumentListener( idFieldListener );
        descriptionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        descriptionPanel.add( descriptionLabel );
        descriptionPanel.add( descriptionTextField );

        passwordLabel = new JLabel( ResourceBundleRegistry.getString( toolId, "USER_PASSWD_LABEL" ) );
        passwordLabel.setPreferredSize( new Dimension( LABEL_WIDTH, LABEL_HEIGTH ) );
        passwordTextField = new UndoableTextField(TEXTFIELD_COLUMNS);
        passwordTextField.setPreferredSize( new Dimension( TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH ) );
        passwordTextField.addActionListener( okClickListener );
        passwordTextField.getDocument().addDocumentListener( idFieldListener );
        passwordPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        passwordPanel.add( passwordLabel );
        passwordPanel.add( passwordTextField );


        // Il pannello che cotiene Testo e TextField.
        mainPanel = new JPanel(new GridLayout(5, 1));
        mainPanel.setBorder(new EtchedBorder());
        // Five rows of equal height, one per field panel in this order; adding a field also means
        // raising the row count of the grid.
        mainPanel.add( idPanel );
        mainPanel.add( firstNamePanel );
        mainPanel.add( lastNamePanel );
        mainPanel.add( descriptionPanel );
        mainPanel.add( passwordPanel );

        getContentPane().add(mainPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // pack comes last, so the fixed size is worked out from the preferred sizes after every
        // panel is in place.
        setResizable( false );
        pack();
    }

    final void saveUser()
    {
        // Field texts are passed as they stand, with no checks here. In modify mode the stored
        // userName is passed ahead of the id field's current text.
        if( !modify )
            owner.getTool().createUser( memberCode, groupName,
                    idTextField.getText(), firstNameTextField.getText(), lastNameTextField.getText(),
                    descriptionTextField.getText(), passwordTextField.getText() );
        else
            owner.getTool().modifyUser( memberCode, groupName, userName,
                    idTextField.getText(), firstNameTextField.getText(), lastNameTextField.getText(),
                    descriptionTextField.getText(), passwordTextField.getText() );

        // The dialog closes after either call, whatever the tool did with the request.
        closeDialog();
    }

    final void  cancel()
    {
        closeDialog();
    }

    final void closeDialog()
    {
        // Hide first, then re-enable and raise the owner so it takes focus back, and finally
        // dispose to release the dialog's native window resources.
        setVisible( false );
        owner.setEnabled( true );
        owner.toFront();
        dispose();
    }
}
