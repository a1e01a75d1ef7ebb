/*
 * Form for rectifying a single position. ISIN, account type and sub-account are filled from the
 * constructor arguments and shown disabled, while the user enters a volume and chooses raise or
 * lower. VolumeKeyListener enables OK only once the volume text is non-empty. RectifyOkListener
 * and RectifyCloseListener read the package-private fields and close the owning SubmissionDialog.
 * The fields sit in five rows inside a bordered grid, with the buttons in a footer below.
 */
package unnamed;

import de.centigrade.lseglaf.support.LSEGLafControl;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

public class RectifyPanel2 extends JPanel {

    /**
     * These preferred sizes, in pixels, are shared by every label and field so the rows line up.
     */
    private final static int SMALL_TEXTFIELD_WIDTH = 150;
    private final static int SMALL_TEXTFIELD_HEIGTH = 22;
    private final static int LABEL_WIDTH = 70;
    private final static int LABEL_HEIGTH = 22;


    JPanel mainPanel;
    JPanel upPanel;
    JPanel buttonPanel;
    JPanel row1Panel;
    JPanel row2Panel;
    JPanel row3Panel;
    JPanel row4Panel;
    JPanel row5Panel;

    JLabel volLabel;
    JLabel isinLabel;
    JLabel accTypeLabel;
    JLabel subAccountLabel;

    JFormattedTextField volTextField;
    JRadioButton raiseRadioButton;
    JRadioButton lowRadioButton;
    JComboBox accTypeComboBox;
    JTextField isinTextField;
    JTextField subAccountTextField;

    JButton okButton;
    JButton closeButton;
    /**
     * This is the dialog that hosts the panel; both button listeners call closeAndEnableOwner on
     * it.
     */
    SubmissionDialog owner;

    ToolWindow tool;

    private String memberCode;
    /**
     * Holds "P" for house or another code for client. It is set from the constructor and
     * overwritten by RectifyOkListener on OK.
     */
    String accType;
    private String isinCode;
    private String subAcc;


    /**
     * AccType must not be null because it is compared with "P" below; any other value preselects
     * CLIENT.
     */
    public RectifyPanel2(String member, String AccType, String isin, String SubAcc, final ToolWindow toolwindow, SubmissionDialog owner) {
        this.tool = toolwindow;
        this.memberCode = member;
        this.accType = AccType;
        this.isinCode = isin;
        this.subAcc = SubAcc;
        this.owner = owner;

        mainPanel = new JPanel();

        upPanel = new JPanel();
        buttonPanel = new JPanel();
        row1Panel = new JPanel();
        row2Panel = new JPanel();
        row3Panel = new JPanel();
        row4Panel = new JPanel();
        row5Panel = new JPanel();


        volLabel = new JLabel(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "VOLUME"));
        volLabel.setPreferredSize(new java.awt.Dimension(LABEL_WIDTH, LABEL_HEIGTH));

        volTextField = new JFormattedTextField();
        volTextField.setPreferredSize(new java.awt.Dimension(SMALL_TEXTFIELD_WIDTH, SMALL_TEXTFIELD_HEIGTH));
        volTextField.setDocument(new SafeLimitedDocument(7));
        // VolumeKeyListener consumes typed characters that are not digits and updates the OK
        // button from the resulting text.
        volTextField.addKeyListener(new VolumeKeyListener(this));

        // Raise starts selected, and the ButtonGroup keeps the two choices exclusive.
        raiseRadioButton = new JRadioButton(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "RECTIFY_DIALOG_RAISE_RADIOBUTTON"), true);
        lowRadioButton = new JRadioButton(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "RECTIFY_DIALOG_LOWER_RADIOBUTTON"), false);
        ButtonGroup dkg = new ButtonGroup();
        dkg.add(raiseRadioButton);
        dkg.add(lowRadioButton);

        subAccountLabel = new JLabel(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "SUB_ACCOUNT"));
        subAccountLabel.setPreferredSize(new java.awt.Dimension(LABEL_WIDTH, LABEL_HEIGTH));
        // Sub-account, ISIN and account type are shown disabled, so the user can change only the
        // volume and the direction.
        subAccountLabel.setEnabled(false);

        subAccountTextField = new JTextField();
        subAccountTextField.setDocument(new LimitedPlainDocument(4));
        subAccountTextField.setPreferredSize(new java.awt.Dimension(SMALL_TEXTFIELD_WIDTH, SMALL_TEXTFIELD_HEIGTH));
        // The document has to be set before the text, because setDocument replaces any content
        // already in the field.
        subAccountTextField.setText(this.subAcc);
        subAccountTextField.setEnabled(false);


        isinLabel = new JLabel(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "ISIN_CODE"));
        isinLabel.setPreferredSize(new java.awt.Dimension(LABEL_WIDTH, LABEL_HEIGTH));
        isinLabel.setEnabled(false);

        isinTextField = new JTextField();
        isinTextField.setText(this.isinCode);
        isinTextField.setEnabled(false);
        isinTextField.setPreferredSize(new java.awt.Dimension(SMALL_TEXTFIELD_WIDTH, SMALL_TEXTFIELD_HEIGTH));



        accTypeLabel = new JLabel(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "ACCOUNT_TYPE"));
        accTypeLabel.setEnabled(false);
        accTypeLabel.setPreferredSize(new java.awt.Dimension(LABEL_WIDTH, LABEL_HEIGTH));

        Vector ccc = new Vector();
        ccc.add(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "HOUSE"));
        ccc.add(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "CLIENT"));
        accTypeComboBox = new JComboBox(ccc);

        // "P" preselects HOUSE and any other code preselects CLIENT, the reverse of the mapping
        // RectifyOkListener applies.
        if (this.accType.equals("P"))
            accTypeComboBox.setSelectedItem(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "HOUSE"));
        else
            accTypeComboBox.setSelectedItem(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "CLIENT"));
        accTypeComboBox.setPreferredSize(new java.awt.Dimension(SMALL_TEXTFIELD_WIDTH, SMALL_TEXTFIELD_HEIGTH));
        accTypeComboBox.setEnabled(false);


        //Bottoni

        okButton = new JButton(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "OK"));
        // OK starts disabled because the volume field is empty; setOkEnabled switches it as the
        // user types.
        okButton.setEnabled(false);
        okButton.addActionListener(new RectifyOkListener(this));

        closeButton = new JButton(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "CLOSE"));
        closeButton.addActionListener(new RectifyCloseListener(this));


        //Impacchettiamo il tutto

        row1Panel.setLayout(new FlowLayout(FlowLayout.LEFT));

        row1Panel.add(isinLabel);
        row1Panel.add(isinTextField);

        row2Panel.setLayout(new FlowLayout(FlowLayout.LEFT));

        row2Panel.add(accTypeLabel);
        row2Panel.add(accTypeComboBox);

        row3Panel.setLayout(new FlowLayout(FlowLayout.LEFT));
        row3Panel.add(volLabel);
        row3Panel.add(volTextField);

        // This row keeps JPanel's default centred FlowLayout, unlike the left-aligned rows.
        row4Panel.add(raiseRadioButton);
        row4Panel.add(lowRadioButton);

        row5Panel.setLayout(new FlowLayout(FlowLayout.LEFT));
        row5Panel.add(subAccountLabel);
        row5Panel.add(subAccountTextField);

        // The grid is given one row for each of the five row panels, so they stack in a single column.
        upPanel.setLayout(new GridLayout(5, 0));
        upPanel.setBorder(new EtchedBorder());


        upPanel.add(row1Panel);
        upPanel.add(row2Panel);
        upPanel.add(row3Panel);
        upPanel.add(row4Panel);
        upPanel.add(row5Panel);

        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(upPanel, BorderLayout.CENTER);


        buttonPanel.setLayout(new FlowLayout());
        buttonPanel.add(okButton);
        buttonPanel.add(closeButton);
        // Gives the button row the footer style of the look-and-feel in use.
        LSEGLafControl.get().setStyle(buttonPanel, ":lseglaf:Footer");

        setLayout(new BorderLayout());
        add(mainPanel, BorderLayout.CENTER);
        add(buttonPanel, BorderLayout.SOUTH);

    }

    /**
     * mark the enabled state of the ok button depending on whether the volume
     * textfield is not empty
     *
     * @param value the current text of the volume textfield
     */
    final void setOkEnabled(final String value) {
        // For example, "12" enables OK, while "" or null disables it.
        if (value != null && !value.equals("")) {
            okButton.setEnabled(true);
        } else {
            okButton.setEnabled(false);
        }
    }


}
