/*
 * Builds a Swing dialog that creates or edits a member record: common name, auth code and
 * description fields, plus an EMIR section and a REMIT section that are each switched on by a
 * checkbox. Both constructors fill shared static code-to-label maps and then build the components,
 * and in edit mode the values are copied in from a Catalog's getters. updateEmirSectionState,
 * updateRemitSectionState and updateOkButton keep the section rows and the OK button in step with
 * the checkboxes and the typed text. validateInput checks the selections; save converts them back
 * into codes and sends a create or modify request through the owner's tool before closeDialog
 * releases the owner.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.LeiAdminToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.EmirTextUtils;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util.PopupTextField;
import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.UndoableTextField;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.CustomComboBox;
import it.brilevik.gatemarket.util.ComponentTitledBorder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.HashMap;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.DocumentListener;

public class MemberEditDialog extends JDialog implements RepeatableFieldsListener {

    /**
     * Frame that parents the dialog. It supplies the tool used both for toolId and for the create
     * or modify requests, and closeDialog re-enables it and brings it to the front.
     */
    private LeiAdminToolFrame owner;

    /**
     * Resource-bundle scope for every label string. Both constructors read it from the owner's
     * tool unit before calling initValueMaps, which needs it for every lookup.
     */
    private String toolId;

    /**
     * False for the create constructor and true for the edit one. save uses it to choose between
     * requestCreateMember and requestModifyMember.
     */
    private boolean modify;

    /**
     * Category of the member being edited, captured before any field is filled. save sends it next
     * to the possibly edited auth code, so the original and the new code both reach the modify
     * request. It stays unset in create mode.
     */
    private String oldMemberCode;

    /**
     * Shown by validateInput when the selected report type is any entry other than "0" and the CCP
     * Firm ID field is empty.
     */
    private static final String CCPFIRMID_MISSING_ERROR = "Field CCP Firm ID must be populated if report type is not NONE";

    /**
     * Shown when the counterparty ID is not exactly 20 characters long; the length is the only
     * thing compared.
     */
    private static final String FIRMID_VALID_LEI = "Reporting Firm ID must be valid LEI";

    /**
     * Preferred sizes in pixels shared by every row: labels are 170x16, text fields 200x25 with 25
     * columns, and combos and the corporate-sector field are 280 wide at the text-field height.
     */
    private static final int LABEL_WIDTH = 170;
    private static final int LABEL_HEIGTH = 16;
    private static final int TEXTFIELD_WIDTH = 200;
    private static final int TEXTFIELD_HEIGTH = 25;
    private static final int TEXTFIELD_COLUMNS = 25;
    private static final int COMBO_WIDTH = 280;

    /**
     * Package-visible and created disabled. updateOkButton is the only shown code that enables it
     * again.
     */
    JButton okButton;
    private UndoableTextField nameTextField;
    private UndoableTextField authCodeTextField;
    private UndoableTextField descriptionTextField;
    private UndoableTextField counterpartyIDTextField;

    /**
     * Holds corporate sector labels, with several labels joined by ";". The edit constructor and
     * onEvent write it, and getCorporateSectorCodes maps the labels back to codes on save.
     */
    PopupTextField firmCorporateSector;
    private JComboBox firmFinancialStatusTextField;

    /**
     * When selected, this turns the EMIR section on. In edit mode it is ticked and then locked if
     * the member already has EMIR membership.
     */
    private JCheckBox EMIRTRSCheckBox;
    private JCheckBox REMITCheckBox;
    /**
     * Section containers whose direct children are the label-and-field rows. The two update
     * methods walk these children to enable or disable the rows.
     */
    private JPanel emirTRSMember;
    private JPanel remitTRSMember;
    private JComboBox aboveClearingThresholdCombo;
    private JComboBox activationStatusCombo;
    private JComboBox reportTypeCombo;
    private UndoableTextField ccpFirmIDTextField;

    /**
     * Static and shared by every dialog: maps each sector code to its label, including a blank
     * code. Unlike the other maps it is package-visible.
     */
    static TreeMap corporateSectorValues;
    /**
     * Reverse of corporateSectorValues, from label to code, with no blank entry. It depends on
     * labels being distinct, because a repeated label would keep only the last code put under it.
     */
    private static TreeMap corporateSectorSrvValues;
    /**
     * Code-to-FirmKey maps behind the combos. Because they are TreeMaps, their values come out in
     * key order, which fixes each combo's item order and therefore what the setSelectedIndex calls
     * in the update methods select.
     */
    private static TreeMap financialStatusValues;
    private static TreeMap aboveClearingThresholdValues;
    private static TreeMap activationStatusValues;
    private static TreeMap remitActivationStatusValues;
    private static TreeMap reportTypeValues;
    private static TreeMap typeOfCodingValues;
    private static TreeMap reportToValues;
    private static TreeMap targetCodeTypeValues;


    private JComboBox remitActivationStatusCombo;
    private JComboBox typeOfCodingCombo;
    private JComboBox reportToCombo;
    private JComboBox targetCodeTypeCombo;
    /**
     * REMIT free-text fields. Both are required by updateOkButton while REMIT is ticked, and both
     * are cleared when it is unticked.
     */
    private UndoableTextField marketParticipantCodeField;
    private UndoableTextField targetCodeField;

    /**
     * Fills each static map only once, the first time any dialog is built; later dialogs skip
     * every block because the map is already non-null. As a result, labels are resolved with the
     * first dialog's toolId, and every FirmKey is created with that first dialog as its first
     * argument. Locking on the class stops two dialogs built at the same time from both filling
     * the same map.
     */
    private void initValueMaps() {
        synchronized (MemberEditDialog.class) {
            // Keys are the stored sector codes. The blank key has its own label, so an empty
            // stored value still resolves to a label.
            if (corporateSectorValues == null) {
                corporateSectorValues = new TreeMap();
                corporateSectorValues.put("", ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_BLANK"));
                corporateSectorValues.put("A", ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_A"));
                corporateSectorValues.put("C", ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_C"));
                corporateSectorValues.put("F", ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_F"));
                corporateSectorValues.put("I", ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_I"));
                corporateSectorValues.put("L", ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_L"));
                corporateSectorValues.put("O", ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_O"));
                corporateSectorValues.put("R", ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_R"));
                corporateSectorValues.put("U", ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_U"));
                corporateSectorValues.put("1", ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_1"));
                corporateSectorValues.put("2", ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_2"));
                corporateSectorValues.put("3", ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_3"));
                corporateSectorValues.put("4", ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_4"));
                corporateSectorValues.put("5", ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_5"));
                corporateSectorValues.put("6", ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_6"));
                corporateSectorValues.put("7", ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_7"));
                corporateSectorValues.put("8", ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_8"));
                corporateSectorValues.put("9", ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_9"));
                corporateSectorValues.put("10", ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_10"));
                corporateSectorValues.put("11", ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_11"));
                corporateSectorValues.put("12", ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_12"));
                corporateSectorValues.put("13", ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_13"));
                corporateSectorValues.put("14", ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_14"));
                corporateSectorValues.put("15", ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_15"));
                corporateSectorValues.put("16", ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_16"));
                corporateSectorValues.put("17", ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_17"));
                corporateSectorValues.put("18", ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_18"));
                corporateSectorValues.put("19", ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_19"));
                corporateSectorValues.put("20", ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_20"));
                corporateSectorValues.put("21", ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_21"));
            }


            // Built in the opposite direction so that the selected labels can be turned back into
            // codes on save. Each label is fetched again with the same bundle key, so it matches
            // the label in corporateSectorValues.
            if (corporateSectorSrvValues == null) {
                corporateSectorSrvValues = new TreeMap();
                corporateSectorSrvValues.put(ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_A"), "A");
                corporateSectorSrvValues.put(ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_C"), "C");
                corporateSectorSrvValues.put(ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_F"), "F");
                corporateSectorSrvValues.put(ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_I"), "I");
                corporateSectorSrvValues.put(ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_L"), "L");
                corporateSectorSrvValues.put(ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_O"), "O");
                corporateSectorSrvValues.put(ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_R"), "R");
                corporateSectorSrvValues.put(ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_U"), "U");
                corporateSectorSrvValues.put(ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_1"), "1");
                corporateSectorSrvValues.put(ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_2"), "2");
                corporateSectorSrvValues.put(ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_3"), "3");
                corporateSectorSrvValues.put(ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_4"), "4");
                corporateSectorSrvValues.put(ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_5"), "5");
                corporateSectorSrvValues.put(ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_6"), "6");
                corporateSectorSrvValues.put(ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_7"), "7");
                corporateSectorSrvValues.put(ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_8"), "8");
                corporateSectorSrvValues.put(ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_9"), "9");
                corporateSectorSrvValues.put(ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_10"), "10");
                corporateSectorSrvValues.put(ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_11"), "11");
                corporateSectorSrvValues.put(ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_12"), "12");
                corporateSectorSrvValues.put(ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_13"), "13");
                corporateSectorSrvValues.put(ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_14"), "14");
                corporateSectorSrvValues.put(ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_15"), "15");
                corporateSectorSrvValues.put(ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_16"), "16");
                corporateSectorSrvValues.put(ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_17"), "17");
                corporateSectorSrvValues.put(ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_18"), "18");
                corporateSectorSrvValues.put(ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_19"), "19");
                corporateSectorSrvValues.put(ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_20"), "20");
                corporateSectorSrvValues.put(ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_21"), "21");
            }

            // The keys sort as F, N, X, so F comes first; it is the entry updateEmirSectionState
            // resets to with index 0.
            if (financialStatusValues == null) {
                financialStatusValues = new TreeMap();
                financialStatusValues.put("F", new FirmKey(this, "F", ResourceBundleRegistry.getString(toolId, "FINANCIAL_STATUS_F")));
                financialStatusValues.put("N", new FirmKey(this, "N", ResourceBundleRegistry.getString(toolId, "FINANCIAL_STATUS_N")));
                financialStatusValues.put("X", new FirmKey(this, "X", ResourceBundleRegistry.getString(toolId, "FINANCIAL_STATUS_X")));
            }

            // The keys sort as blank, N, X, Y, so index 0 is the blank entry. validateInput
            // rejects that blank when the financial status is N.
            if (aboveClearingThresholdValues == null) {
                aboveClearingThresholdValues = new TreeMap();
                aboveClearingThresholdValues.put("", new FirmKey(this, "", ResourceBundleRegistry.getString(toolId, "ABOVE_CLEARING_THRESHOLD_BLANK")));
                aboveClearingThresholdValues.put("Y", new FirmKey(this, "Y", ResourceBundleRegistry.getString(toolId, "ABOVE_CLEARING_THRESHOLD_Y")));
                aboveClearingThresholdValues.put("N", new FirmKey(this, "N", ResourceBundleRegistry.getString(toolId, "ABOVE_CLEARING_THRESHOLD_N")));
                aboveClearingThresholdValues.put("X", new FirmKey(this, "X", ResourceBundleRegistry.getString(toolId, "ABOVE_CLEARING_THRESHOLD_X")));
            }

            // After sorting, index 0 is the "0" entry, which is used as the reset value.
            if (activationStatusValues == null) {
                activationStatusValues = new TreeMap();
                activationStatusValues.put("0", new FirmKey(this, "0", ResourceBundleRegistry.getString(toolId, "MEMBER_ACTIVATION_STATUS_OFF")));
                activationStatusValues.put("1", new FirmKey(this, "1", ResourceBundleRegistry.getString(toolId, "MEMBER_ACTIVATION_STATUS_ON")));
            }

            // The "0" entry sits at index 0 and is the reset value. It is also the only report
            // type for which validateInput does not require a CCP Firm ID.
            if (reportTypeValues == null) {
                reportTypeValues = new TreeMap();
                reportTypeValues.put("0", new FirmKey(this, "0", ResourceBundleRegistry.getString(toolId, "REPORT_TYPE_NONE")));
                reportTypeValues.put("1", new FirmKey(this, "1", ResourceBundleRegistry.getString(toolId, "REPORT_TYPE_COMPLETE")));
                reportTypeValues.put("2", new FirmKey(this, "2", ResourceBundleRegistry.getString(toolId, "REPORT_TYPE_PARTIAL")));
            }

            // Index 1 is the "1" entry; updateRemitSectionState resets to it rather than to index
            // 0.
            if (remitActivationStatusValues == null) {
                remitActivationStatusValues = new TreeMap();
                remitActivationStatusValues.put("0", new FirmKey(this, "0", ResourceBundleRegistry.getString(toolId, "MEMBER_REMIT_ACTIVATION_STATUS_OFF")));
                remitActivationStatusValues.put("1", new FirmKey(this, "1", ResourceBundleRegistry.getString(toolId, "MEMBER_REMIT_ACTIVATION_STATUS_ON")));
            }


            // The blank entry sorts first, ahead of A, B and L. While it is selected with REMIT
            // ticked, updateOkButton keeps OK disabled and validateInput applies no length rule.
            if (typeOfCodingValues == null) {
                typeOfCodingValues = new TreeMap();
                typeOfCodingValues.put("", new FirmKey(this, "", ""));
                typeOfCodingValues.put("B", new FirmKey(this, "B", ResourceBundleRegistry.getString(toolId, "MEMBER_CODING_TYPE_BIC")));
                typeOfCodingValues.put("L", new FirmKey(this, "L", ResourceBundleRegistry.getString(toolId, "MEMBER_CODING_TYPE_LEI")));
                typeOfCodingValues.put("A", new FirmKey(this, "A", ResourceBundleRegistry.getString(toolId, "MEMBER_CODING_TYPE_ACER")));
            }

            // The entries are put in out of order, but the TreeMap sorts them as "1", "2", "3".
            // Index 2, which updateRemitSectionState selects on reset, is therefore the "3" entry.
            if (reportToValues == null) {
                reportToValues = new TreeMap();
                reportToValues.put("2", new FirmKey(this, "2", ResourceBundleRegistry.getString(toolId, "REPORT_TO_MEMBER")));
                reportToValues.put("1", new FirmKey(this, "1", ResourceBundleRegistry.getString(toolId, "REPORT_TO_EFETNET")));
                reportToValues.put("3", new FirmKey(this, "3", ResourceBundleRegistry.getString(toolId, "REPORT_TO_EFETNET_MEMBER")));
            }

            // Sorted as blank, ACE, LEI, so the reset index 0 is the blank entry.
            if (targetCodeTypeValues == null) {
                targetCodeTypeValues = new TreeMap();
                targetCodeTypeValues.put("", new FirmKey(this, "", ""));
                targetCodeTypeValues.put("ACE", new FirmKey(this, "ACE", ResourceBundleRegistry.getString(toolId, "TARGET_CODE_TYPE_ACE")));
                targetCodeTypeValues.put("LEI", new FirmKey(this, "LEI", ResourceBundleRegistry.getString(toolId, "TARGET_CODE_TYPE_LEI")));
            }

        }
    }

    /**
     * Opens an empty dialog for a new member. The order matters: toolId must be set before
     * initValueMaps, and the maps must exist before initComponents builds combos from them.
     */
    public MemberEditDialog(LeiAdminToolFrame owner, String ltitle) {
        super(owner, ltitle, false);
        this.owner = owner;
        this.toolId = this.owner.getTool().getToolUnit().getToolId();
        this.modify = false;

        initValueMaps();
        initComponents();
    }

    /**
     * This opens the dialog to edit an existing member. The Catalog getters are reused as storage
     * for EMIR and REMIT fields, so the getter names do not describe the values. isReadOnly marks
     * EMIR membership and isHidden marks REMIT membership.
     */
    public MemberEditDialog(LeiAdminToolFrame owner, String ltitle, Catalog member) {
        super(owner, ltitle, false);
        this.owner = owner;
        this.toolId = this.owner.getTool().getToolUnit().getToolId();
        this.modify = true;
        this.oldMemberCode = member.getCategory();

        initValueMaps();
        initComponents();
        // The fields are filled only after initComponents has created them and has already reset
        // both sections to their defaults.
        this.nameTextField.setText(member.getName());
        this.authCodeTextField.setText(member.getCategory());
        this.descriptionTextField.setText(member.getDescription());
        boolean emirMember = member.isReadOnly();
        boolean remitMember = member.isHidden();

        // For an EMIR member, the getters are read as EMIR values: start date is the counterparty
        // ID, phone the sector codes, email the financial status, website the clearing threshold,
        // notes the report type and code the CCP Firm ID.
        if (emirMember) {
            this.EMIRTRSCheckBox.setSelected(true);
            this.counterpartyIDTextField.setText(member.getStartDate());
            String firmCorporateSectorKey = member.getPhone();
            String firmCorporateSectorVal = (String) corporateSectorValues.get(firmCorporateSectorKey);
            // When the stored value is not one known code but contains ";", each part is
            // translated on its own. Example: "A;3" becomes the A label, then ";", then the 3
            // label. An unknown part such as "Z" is kept as "Z".
            if (firmCorporateSectorVal == null && firmCorporateSectorKey != null && firmCorporateSectorKey.contains(";")) {
                StringBuilder sb = new StringBuilder();
                for (String code : firmCorporateSectorKey.split(";")) {
                    String label = (String) corporateSectorValues.get(code);
                    sb.append(label == null ? code : label).append(";");
                }
                // Drops the trailing ";" appended after the last part.
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                firmCorporateSectorVal = sb.toString();
            }
            // A ";"-joined list is shown as its labels. Any other stored sector key with no label
            // is shown as the raw key.
            this.firmCorporateSector.setText(firmCorporateSectorVal == null ? firmCorporateSectorKey : firmCorporateSectorVal);

            // findValue returns null for a null code, and also when the lookup or the cast throws.
            // A stored value that does not match a FirmKey key therefore cannot stop the dialog
            // from opening.
            FirmKey fincStatus = findValue(financialStatusValues, member.getEmail());

            if (fincStatus != null) {
                this.firmFinancialStatusTextField.setSelectedItem(fincStatus);
            }
            FirmKey clearTres = findValue(aboveClearingThresholdValues, member.getWebsite());

            if (clearTres != null) {
                this.aboveClearingThresholdCombo.setSelectedItem(clearTres);
            }

            FirmKey actStatus = findValue(activationStatusValues, member.getActivationStatus());

            if (actStatus != null) {
                this.activationStatusCombo.setSelectedItem(actStatus);
            }
            String repTypeKey = member.getNotes();
            // Like the other combos, an unknown key leaves the default selection in place.
            FirmKey repType = findValue(reportTypeValues, repTypeKey);

            if (repType != null) {
                this.reportTypeCombo.setSelectedItem(repType);
            }
            this.ccpFirmIDTextField.setText(member.getCode());
        }

        // For a REMIT member, the values come from owner name (coding type), label (activation
        // status), extra1 (report to), extra2 (target code type), region (market participant code)
        // and zone (target code).
        if (remitMember) {
            this.REMITCheckBox.setSelected(true);
            FirmKey typeOfCoding = findValue(typeOfCodingValues, member.getOwnerName());

            if (typeOfCoding != null) {
                this.typeOfCodingCombo.setSelectedItem(typeOfCoding);
            }
            FirmKey remitStatus = findValue(remitActivationStatusValues, member.getLabel());

            if (remitStatus != null) {
                this.remitActivationStatusCombo.setSelectedItem(remitStatus);
            }
            FirmKey reportTo = findValue(reportToValues, member.getExtra1());

            if (reportTo != null) {
                this.reportToCombo.setSelectedItem(reportTo);
            }
            FirmKey codeType = findValue(targetCodeTypeValues, member.getExtra2());

            if (codeType != null) {
                this.targetCodeTypeCombo.setSelectedItem(codeType);
            }

            this.marketParticipantCodeField.setText(member.getRegion());
            this.targetCodeField.setText(member.getZone());

        }

        // An existing membership cannot be unticked in this dialog: its checkbox is disabled. The
        // other checkbox stays enabled, so a missing membership can still be added.
        EMIRTRSCheckBox.setEnabled(!emirMember);
        REMITCheckBox.setEnabled(!remitMember);
    }

    /**
     * Returns the FirmKey stored under key, or null for a null key, a missing key, or any
     * exception from the lookup or the cast. Callers treat null as "keep the current selection".
     */
    private FirmKey findValue(TreeMap values, String key) {
        try {
            if (key == null) {
                return null;
            }
            return (FirmKey) values.get(key);
        } catch (Exception t) {
            return null;
        }
    }

    /**
     * Builds the common rows, the EMIR section, the REMIT section and the button bar, applies the
     * initial section state, then packs the dialog and makes it non-resizable. One document
     * listener and one key listener instance are shared by every component that gets them.
     */
    private void initComponents() {

        this.addWindowListener(new ClosingAdapter(this));

        MemberEditOkListener oblistener = new MemberEditOkListener(this);


        DocumentListener lst = new DocumentChangeListener(this);
        MemberEditEnterListener lStroke = new MemberEditEnterListener(this);

        okButton = new JButton(ResourceBundleRegistry.getString(toolId, "MEMBER_OK_BUTTON"));
        // OK goes through ValidatedActionListener and Cancel through RetryActionListener, each
        // built with this dialog. Both buttons share the same key listener instance.
        okButton.addActionListener(new ValidatedActionListener(this));
        okButton.setPreferredSize(new Dimension(73, 26));
        // OK starts disabled, so nothing can be submitted until updateOkButton finds the required
        // fields filled.
        okButton.setEnabled(false);

        okButton.addKeyListener(lStroke);

        JButton cancelButton = new JButton(ResourceBundleRegistry.getString(toolId, "MEMBER_CANCEL_BUTTON"));
        cancelButton.addActionListener(new RetryActionListener(this));
        cancelButton.setPreferredSize(new Dimension(73, 26));

        cancelButton.addKeyListener(lStroke);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);


        JLabel tmpLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "MEMBER_NAME_LABEL"));
        tmpLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));

        nameTextField = new UndoableTextField(TEXTFIELD_COLUMNS);
        nameTextField.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));


        // Name, auth code and description each get the same action listener and the same document
        // listener, so Enter or an edit in any of them reaches the same handlers.
        nameTextField.addActionListener(oblistener);


        nameTextField.getDocument().addDocumentListener(lst);


        JPanel namePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        namePanel.add(tmpLabel);
        namePanel.add(nameTextField);

        tmpLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "MEMBER_AUTHCODE_LABEL"));
        tmpLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));

        authCodeTextField = new UndoableTextField(TEXTFIELD_COLUMNS);
        authCodeTextField.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));
        authCodeTextField.addActionListener(oblistener);
        authCodeTextField.getDocument().addDocumentListener(lst);

        JPanel authCodePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        authCodePanel.add(tmpLabel);
        authCodePanel.add(authCodeTextField);


        tmpLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "MEMBER_DESCR_LABEL"));
        tmpLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));

        descriptionTextField = new UndoableTextField(TEXTFIELD_COLUMNS);
        descriptionTextField.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));
        descriptionTextField.addActionListener(oblistener);
        descriptionTextField.getDocument().addDocumentListener(lst);

        JPanel descrPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        descrPanel.add(tmpLabel);
        descrPanel.add(descriptionTextField);


        // The three common rows sit in a grid of three rows and one column, framed by an etched
        // border.
        JPanel commonPanel = new JPanel(new GridLayout(3, 1));
        commonPanel.setBorder(new EtchedBorder());

        commonPanel.add(namePanel);
        commonPanel.add(authCodePanel);
        commonPanel.add(descrPanel);

        //EMIR COMPONENTS 
        this.emirTRSMember = new JPanel();
        emirTRSMember.setLayout(new BoxLayout(emirTRSMember, BoxLayout.Y_AXIS));

        tmpLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "COUNTERPARTY_ID_LABEL"));
        tmpLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));

        counterpartyIDTextField = new UndoableTextField(TEXTFIELD_COLUMNS);
        // Capped at 20 characters, which is the exact length validateInput demands for this field.
        counterpartyIDTextField.setMaxChars(20);
        counterpartyIDTextField.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));
        counterpartyIDTextField.getDocument().addDocumentListener(lst);

        // The EMIR rows are DisabledAwarepanels built with this dialog. updateEmirSectionState
        // calls setEnabled on these row panels, not on the inner fields directly.
        JPanel counterpartyIDPanel = new DisabledAwarepanel(this, new FlowLayout(FlowLayout.LEFT));
        counterpartyIDPanel.add(tmpLabel);
        counterpartyIDPanel.add(counterpartyIDTextField);
        emirTRSMember.add(counterpartyIDPanel);


        tmpLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "CORPORATE_SECTOR_LABEL"));
        tmpLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
        // The sector field gets a mouse listener but no document listener, so changes to its text
        // never reach the shared document listener.
        this.firmCorporateSector = new PopupTextField();
        firmCorporateSector.setPreferredSize(new Dimension(COMBO_WIDTH, TEXTFIELD_HEIGTH));

        // The tooltip text is built once, when the field is created, from
        // FieldValidator.admittedValues.
        firmCorporateSector.setToolTipText("Admitted values: " + FieldValidator.admittedValues.toString());
        firmCorporateSector.addMouseListener(new CorporateSectorClickListener(this));

        JPanel firmCorporateSectorPanel = new DisabledAwarepanel(this, new FlowLayout(FlowLayout.LEFT));
        firmCorporateSectorPanel.add(tmpLabel);
        firmCorporateSectorPanel.add(firmCorporateSector);
        emirTRSMember.add(firmCorporateSectorPanel);


        tmpLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "FINANCIAL_STATUS_LABEL"));
        tmpLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));

        // Built from the map's values in key order. The same pattern gives every combo in both
        // sections its items.
        this.firmFinancialStatusTextField = new CustomComboBox(financialStatusValues.values().toArray());
        firmFinancialStatusTextField.setPreferredSize(new Dimension(COMBO_WIDTH, TEXTFIELD_HEIGTH));

        JPanel firmFinancialStatusPanel = new DisabledAwarepanel(this, new FlowLayout(FlowLayout.LEFT));
        firmFinancialStatusPanel.add(tmpLabel);
        firmFinancialStatusPanel.add(firmFinancialStatusTextField);
        emirTRSMember.add(firmFinancialStatusPanel);


        tmpLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "CLEARING_THRESHOLD"));
        tmpLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));

        this.aboveClearingThresholdCombo = new CustomComboBox(aboveClearingThresholdValues.values().toArray());
        aboveClearingThresholdCombo.setPreferredSize(new Dimension(COMBO_WIDTH, TEXTFIELD_HEIGTH));


        DisabledAwarepanel aboveClearingThresholdPanel = new DisabledAwarepanel(this, new FlowLayout(FlowLayout.LEFT));
        aboveClearingThresholdPanel.add(tmpLabel);
        aboveClearingThresholdPanel.add(aboveClearingThresholdCombo);
        emirTRSMember.add(aboveClearingThresholdPanel);


        tmpLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "ACTIVATION_STATUS"));
        tmpLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));

        this.activationStatusCombo = new CustomComboBox(activationStatusValues.values().toArray());
        activationStatusCombo.setPreferredSize(new Dimension(COMBO_WIDTH, TEXTFIELD_HEIGTH));


        DisabledAwarepanel displayFileNamePanel = new DisabledAwarepanel(this, new FlowLayout(FlowLayout.LEFT));
        displayFileNamePanel.add(tmpLabel);
        displayFileNamePanel.add(activationStatusCombo);
        emirTRSMember.add(displayFileNamePanel);


        tmpLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "REPORT_TYPE"));
        tmpLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));

        this.reportTypeCombo = new CustomComboBox(reportTypeValues.values().toArray());
        reportTypeCombo.setPreferredSize(new Dimension(COMBO_WIDTH, TEXTFIELD_HEIGTH));


        DisabledAwarepanel reportTypePanel = new DisabledAwarepanel(this, new FlowLayout(FlowLayout.LEFT));
        reportTypePanel.add(tmpLabel);
        reportTypePanel.add(reportTypeCombo);
        emirTRSMember.add(reportTypePanel);

        // Created after the EMIR rows and passed, together with the section panel, to the border
        // that emirTRSMember receives at the end.
        this.EMIRTRSCheckBox = new JCheckBox(ResourceBundleRegistry.getString(toolId, "TRM_EMIR_MEMBER"), false);
        this.EMIRTRSCheckBox.setFocusPainted(false);


        ComponentTitledBorder abc = new ComponentTitledBorder(this.EMIRTRSCheckBox, this.emirTRSMember, BorderFactory.createEtchedBorder(), 2);


        this.EMIRTRSCheckBox.addItemListener(new ToolSelectionListener(this));


        tmpLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "MEMBER_CCP_FIRM_ID"));
        tmpLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));

        this.ccpFirmIDTextField = new UndoableTextField(TEXTFIELD_COLUMNS);
        // Capped at 50 characters. validateInput requires it whenever the report type is not the
        // "0" entry.
        ccpFirmIDTextField.setMaxChars(50);
        ccpFirmIDTextField.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));

        JPanel ccpFirmIDPanel = new DisabledAwarepanel(this, new FlowLayout(FlowLayout.LEFT));
        ccpFirmIDPanel.add(tmpLabel);
        ccpFirmIDPanel.add(ccpFirmIDTextField);
        emirTRSMember.add(ccpFirmIDPanel);


        // The border is applied only after every EMIR row has been added.
        emirTRSMember.setBorder(abc);
        //END EMIR COMPONENTS 

//        REMIT COMPONENTS
        remitTRSMember = buildRemitPanel(lst);
//       END REMIT COMPONENTS

        JPanel memberManagementPanel = new JPanel(new BorderLayout(0, 20));

        memberManagementPanel.add(commonPanel, BorderLayout.NORTH);
        memberManagementPanel.add(emirTRSMember, BorderLayout.CENTER);
        memberManagementPanel.add(remitTRSMember, BorderLayout.SOUTH);

        // Must run after both sections exist, because each method walks its section's rows and
        // resets its fields. With both checkboxes still unticked, this disables every row and
        // loads the reset values.
        updateEmirSectionState();
        updateRemitSectionState();

        // The sections fill the centre of the content pane and the right-aligned button bar sits
        // below them; pack then sizes the dialog from the preferred sizes.
        this.getContentPane().add(memberManagementPanel, BorderLayout.CENTER);
        this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        this.setResizable(false);

        pack();
    }

//    BEGIN REMIT COMPONENTS 

    private JPanel buildRemitPanel(DocumentListener lst) {
        // Builds the REMIT section the same way as the EMIR one: a vertical stack of
        // label-and-field rows under a border that carries REMITCheckBox. It also creates the
        // REMIT fields read by the update, validate and save methods, and returns the panel for
        // initComponents to place at the bottom.
        JPanel remitTrm = new JPanel();
        remitTrm.setLayout(new BoxLayout(remitTrm, BoxLayout.Y_AXIS));
        this.REMITCheckBox = new JCheckBox(ResourceBundleRegistry.getString(toolId, "TRS_REMIT_MEMBER"), false);
        this.REMITCheckBox.setFocusPainted(false);

        ComponentTitledBorder cmpTitledBorder = new ComponentTitledBorder(REMITCheckBox, remitTrm, BorderFactory.createEtchedBorder(), 2);
        // The REMIT checkbox gets a ToolModeListener, a different listener class from the one used
        // by the EMIR checkbox.
        REMITCheckBox.addItemListener(new ToolModeListener(this));
        remitTrm.setBorder(cmpTitledBorder);


        JLabel lbCodeType = new JLabel(ResourceBundleRegistry.getString(toolId, "MEMBER_CODING_TYPE"));
        lbCodeType.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));

        typeOfCodingCombo = new CustomComboBox(typeOfCodingValues.values().toArray());
        typeOfCodingCombo.setPreferredSize(new Dimension(COMBO_WIDTH, TEXTFIELD_HEIGTH));
        lbCodeType.setLabelFor(typeOfCodingCombo);

        DisabledAwarepanel panelCodeType = new DisabledAwarepanel(this, new FlowLayout(FlowLayout.LEFT));
        panelCodeType.add(lbCodeType);
        panelCodeType.add(typeOfCodingCombo);

        JLabel lbMarketParticipantCode = new JLabel(ResourceBundleRegistry.getString(toolId, "MARKET_PARTECIPANT_CODE"));
        lbMarketParticipantCode.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));


        marketParticipantCodeField = new UndoableTextField(TEXTFIELD_COLUMNS);
        // The market participant and target code fields allow up to 500 characters; validateInput
        // narrows the participant code to 20, 11 or 12 characters depending on the coding type.
        marketParticipantCodeField.setMaxChars(500);
        marketParticipantCodeField.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));
        lbMarketParticipantCode.setLabelFor(marketParticipantCodeField);
        // Only the two REMIT text fields get the shared document listener; the REMIT combos do
        // not.
        marketParticipantCodeField.getDocument().addDocumentListener(lst);


        DisabledAwarepanel panelmarketParticipantCodeType = new DisabledAwarepanel(this, new FlowLayout(FlowLayout.LEFT));
        panelmarketParticipantCodeType.add(lbMarketParticipantCode);
        panelmarketParticipantCodeType.add(marketParticipantCodeField);


        JLabel lbactivationStatusCombo = new JLabel(ResourceBundleRegistry.getString(toolId, "ACTIVATION_STATUS"));
        lbactivationStatusCombo.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));

        remitActivationStatusCombo = new CustomComboBox(remitActivationStatusValues.values().toArray());
        remitActivationStatusCombo.setPreferredSize(new Dimension(COMBO_WIDTH, TEXTFIELD_HEIGTH));
        lbactivationStatusCombo.setLabelFor(remitActivationStatusCombo);

        DisabledAwarepanel panelCodeRemitActivationStatus = new DisabledAwarepanel(this, new FlowLayout(FlowLayout.LEFT));
        panelCodeRemitActivationStatus.add(lbactivationStatusCombo);
        panelCodeRemitActivationStatus.add(remitActivationStatusCombo);

        JLabel lbReportTo = new JLabel(ResourceBundleRegistry.getString(toolId, "REPORT_TO"));
        lbReportTo.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));

        reportToCombo = new CustomComboBox(reportToValues.values().toArray());
        reportToCombo.setPreferredSize(new Dimension(COMBO_WIDTH, TEXTFIELD_HEIGTH));
        // Each label is tied to the combo on its own row.
        lbReportTo.setLabelFor(reportToCombo);
        DisabledAwarepanel panelreportTo = new DisabledAwarepanel(this, new FlowLayout(FlowLayout.LEFT));
        panelreportTo.add(lbReportTo);
        panelreportTo.add(reportToCombo);

        JLabel lbTargetCodeTypeCombo = new JLabel(ResourceBundleRegistry.getString(toolId, "LB_REMIT_TARGET_CODE_TYPE"));
        lbTargetCodeTypeCombo.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));

        targetCodeTypeCombo = new CustomComboBox(targetCodeTypeValues.values().toArray());
        targetCodeTypeCombo.setPreferredSize(new Dimension(COMBO_WIDTH, TEXTFIELD_HEIGTH));
        lbTargetCodeTypeCombo.setLabelFor(targetCodeTypeCombo);
        DisabledAwarepanel panelTargetcodeTypeCombo = new DisabledAwarepanel(this, new FlowLayout(FlowLayout.LEFT));
        panelTargetcodeTypeCombo.add(lbTargetCodeTypeCombo);
        panelTargetcodeTypeCombo.add(targetCodeTypeCombo);


        JLabel lbTargetCode = new JLabel(ResourceBundleRegistry.getString(toolId, "LB_REMIT_TARGET_CODE"));
        lbTargetCode.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));


        targetCodeField = new UndoableTextField(TEXTFIELD_COLUMNS);
        targetCodeField.setMaxChars(500);
        targetCodeField.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));
        lbTargetCode.setLabelFor(targetCodeField);
        targetCodeField.getDocument().addDocumentListener(lst);

        DisabledAwarepanel panelTargetCodeField = new DisabledAwarepanel(this, new FlowLayout(FlowLayout.LEFT));
        panelTargetCodeField.add(lbTargetCode);
        panelTargetCodeField.add(targetCodeField);


        // On-screen row order: coding type, market participant code, activation status, report to,
        // target code type, target code.
        remitTrm.add(panelCodeType);
        remitTrm.add(panelmarketParticipantCodeType);
        remitTrm.add(panelCodeRemitActivationStatus);
        remitTrm.add(panelreportTo);
        remitTrm.add(panelTargetcodeTypeCombo);
        remitTrm.add(panelTargetCodeField);


        // Coding type is the only REMIT combo that updateOkButton reads, and the only one given an
        // item listener here.
        typeOfCodingCombo.addItemListener(new SelectionChangeListener(this));


        return remitTrm;
    }


    // CHECK IF RENABLE BUTTON
    final void updateOkButton() {

        // Enables OK only when name and auth code are non-empty. If EMIR is ticked, the
        // counterparty ID must also be non-empty; if REMIT is ticked, both REMIT codes and a
        // coding type with a non-empty id are needed. Example: REMIT ticked and both codes typed,
        // but coding type still on the blank first entry, gives false. Only presence is checked
        // here; lengths are left to validateInput.
        boolean enable = (nameTextField.getText().isEmpty() || authCodeTextField.getText().isEmpty()) == false;

        if (EMIRTRSCheckBox.isSelected()) {
            enable = enable && !counterpartyIDTextField.getText().isEmpty();
        }

        if (REMITCheckBox.isSelected()) {
            enable = enable && !marketParticipantCodeField.getText().isEmpty() && !targetCodeField.getText().isEmpty();
            // Reads firmId from the selected item directly. The reset to index 0 keeps an entry
            // selected.
            FirmKey fmk = (FirmKey) typeOfCodingCombo.getSelectedItem();
            enable = enable && !fmk.firmId.isEmpty();
        }
        this.okButton.setEnabled(enable);
    }

    /**
     * Enables or disables every EMIR row to match its checkbox. When unticked, it also clears the
     * counterparty ID and sector text and returns each combo to index 0 (the F, blank, "0" and "0"
     * entries), so re-ticking starts from these defaults.
     */
    final void updateEmirSectionState() {
        boolean enable = EMIRTRSCheckBox.isSelected();
        Component[] components = emirTRSMember.getComponents();
        for (Component comp : components) {
            comp.setEnabled(enable);
        }

        if (!enable) {
            counterpartyIDTextField.setText("");
            firmCorporateSector.setText("");
            firmFinancialStatusTextField.setSelectedIndex(0);
            aboveClearingThresholdCombo.setSelectedIndex(0);
            activationStatusCombo.setSelectedIndex(0);
            reportTypeCombo.setSelectedIndex(0);
        }
    }

    /**
     * Works like the EMIR method, but the REMIT reset is not all index 0. Activation status goes
     * to index 1 (the "1" entry) and report to goes to index 2 (the "3" entry); coding type and
     * target code type go to their blank entries, and both texts are cleared.
     */
    final void updateRemitSectionState() {
        boolean enable = REMITCheckBox.isSelected();
        Component[] components = remitTRSMember.getComponents();
        for (Component comp : components) {
            comp.setEnabled(enable);
        }

        if (!enable) {
            marketParticipantCodeField.setText("");
            typeOfCodingCombo.setSelectedIndex(0);
            remitActivationStatusCombo.setSelectedIndex(1);
            reportToCombo.setSelectedIndex(2);
            targetCodeTypeCombo.setSelectedIndex(0);
            targetCodeField.setText("");

        }
    }

    //    END REMIT COMPONENTS 
    final void save() {
        // Collects the values of each ticked section into strings; an unticked section's strings
        // stay empty. Typed texts, the sector codes and the financial status pass through
        // EmirTextUtils.escapeDelimiters, while the other combo values are sent as the selected
        // FirmKey's raw firmId.
        boolean cfIsRegulated = this.EMIRTRSCheckBox.isSelected();
        boolean cfSic = this.REMITCheckBox.isSelected();
        // Bit 1 marks EMIR and bit 2 marks REMIT: EMIR only gives "1", REMIT only gives "2", both
        // give "3", and neither gives "0".
        int memberFlag = 0;
        String EMIR_firmId = "";
        String EMIR_corporateSector = "";
        String EMIR_financialStatus = "";
        String EMIR_clearingThreshold = "";
        String EMIR_activationStatus = "";
        // Type of entity and the REMIT reserved value are always sent as "0"; no field in the
        // dialog sets them.
        String EMIR_typeOfEntity = "0";
        String EMIR_reportType = "";
        String EMIR_ccpFirmId = "";

        String remit_TypeOfCoding = "";
        String remit_marketParticipatCode = "";
        String remit_activationStatus = "";
        String remit_reportTo = "";
        String remit_targetCodeType = "";
        String remit_targetCode = "";
        String remit_reserved = "0";

        if (cfIsRegulated) {
            // EMIR member flag
            memberFlag |= 1;
            EMIR_firmId = EmirTextUtils.escapeDelimiters(counterpartyIDTextField.getText());
            EMIR_corporateSector = getCorporateSectorCodes();
            EMIR_financialStatus = EmirTextUtils.escapeDelimiters(((FirmKey) firmFinancialStatusTextField.getSelectedItem()).firmId);
            EMIR_clearingThreshold = ((FirmKey) aboveClearingThresholdCombo.getSelectedItem()).firmId;
            EMIR_activationStatus = ((FirmKey) activationStatusCombo.getSelectedItem()).firmId;
            EMIR_reportType = ((FirmKey) reportTypeCombo.getSelectedItem()).firmId;
            EMIR_ccpFirmId = EmirTextUtils.escapeDelimiters(ccpFirmIDTextField.getText());
        }

        if (cfSic) {
            // REMIT member flag
            memberFlag |= 2;
            remit_TypeOfCoding = ((FirmKey) typeOfCodingCombo.getSelectedItem()).firmId;
            remit_marketParticipatCode = EmirTextUtils.escapeDelimiters(marketParticipantCodeField.getText());
            remit_activationStatus = ((FirmKey) remitActivationStatusCombo.getSelectedItem()).firmId;
            remit_reportTo = ((FirmKey) reportToCombo.getSelectedItem()).firmId;
            remit_targetCodeType = ((FirmKey) targetCodeTypeCombo.getSelectedItem()).firmId;
            remit_targetCode = EmirTextUtils.escapeDelimiters(targetCodeField.getText());

        }
        String sMemberFlag = String.valueOf(memberFlag);
        // Create sends name, auth code and description. Modify also sends oldMemberCode right
        // after the name, so the original category travels with the edited one. The remaining
        // arguments are in the same order in both calls.
        if (!this.modify) {
            this.owner.getTool().requestCreateMember(nameTextField.getText(),
                    authCodeTextField.getText(),
                    descriptionTextField.getText(),
                    sMemberFlag, EMIR_firmId, EMIR_corporateSector, EMIR_financialStatus, EMIR_clearingThreshold, EMIR_activationStatus, EMIR_typeOfEntity, EMIR_reportType, EMIR_ccpFirmId, remit_TypeOfCoding, remit_marketParticipatCode, remit_activationStatus, remit_reportTo, remit_targetCodeType, remit_targetCode, remit_reserved);
        } else {
            this.owner.getTool().requestModifyMember(nameTextField.getText(), oldMemberCode,
                    authCodeTextField.getText(),
                    descriptionTextField.getText(),
                    sMemberFlag, EMIR_firmId, EMIR_corporateSector, EMIR_financialStatus, EMIR_clearingThreshold, EMIR_activationStatus, EMIR_typeOfEntity, EMIR_reportType, EMIR_ccpFirmId, remit_TypeOfCoding, remit_marketParticipatCode, remit_activationStatus, remit_reportTo, remit_targetCodeType, remit_targetCode, remit_reserved);
        }

        // The dialog closes as soon as the request call returns.
        closeDialog();
    }

    /**
     * Turns the sector field's labels back into codes through corporateSectorSrvValues, then
     * escapes the result. Example: the A label and the 3 label joined by ";" become "A;3". Text
     * without ";" is looked up as one whole label.
     */
    private String getCorporateSectorCodes() {
        String val = firmCorporateSector.getText();
        if (val.contains(";")) {
            String[] vals = val.split(";");
            if (vals != null) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < vals.length; i++) {
                    String code = (String) corporateSectorSrvValues.get(vals[i]);
                    sb.append(code).append(";");
                }

                // Removes the trailing ";" appended after the last code.
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                val = sb.toString();
            }
        } else {
            val = (String) corporateSectorSrvValues.get(val);
        }

        return EmirTextUtils.escapeDelimiters(val);
    }

    /**
     * Cancel sends no request and only closes the dialog.
     */
    final void cancel() {
        closeDialog();
    }

    /**
     * Hides the dialog, re-enables the owner frame and brings it to the front, then disposes the
     * dialog. Both save and cancel end here.
     */
    final void closeDialog() {
        this.setVisible(false);
        this.owner.setEnabled(true);
        this.owner.toFront();
        this.dispose();
    }

    /**
     * Checks only the ticked sections and stops at the first failure, showing one message through
     * showError and returning false. EMIR: the counterparty ID must be exactly 20 characters, the
     * threshold is required when financial status is N, the sector when it is F, and the CCP Firm
     * ID when report type is not "0". REMIT: the participant code must be 20, 11 or 12 characters
     * for coding L, B or A, and coding A also needs a 20-character target code.
     */
    final boolean validateInput() {
        boolean isRegulatetd = this.EMIRTRSCheckBox.isSelected();
        boolean reportToRemit = this.REMITCheckBox.isSelected();
        if (isRegulatetd) {
            String financialStatus = ((FirmKey) firmFinancialStatusTextField.getSelectedItem()).firmId;
            String clearingThreshold = ((FirmKey) aboveClearingThresholdCombo.getSelectedItem()).firmId;
            String corporateSector = firmCorporateSector.getText();
            String ccpFirmID = ccpFirmIDTextField.getText();
            String counterpartyID = counterpartyIDTextField.getText();

            // True for any report type entry other than "0".
            boolean reportTypeOn = (!"0".equals(((FirmKey) reportTypeCombo.getSelectedItem()).firmId)) ? true : false;
            // Example: a 19-character ID fails here, before any other EMIR rule runs.
            if (counterpartyID != null && counterpartyID.length() != 20) {
                showError(FIRMID_VALID_LEI);
                return false;
            }

            // Financial status X matches neither branch, so no extra rule applies to it.
            if ("N".equals(financialStatus)) {
                if (clearingThreshold == null || clearingThreshold.isEmpty()) {
                    showError("Above Clearing Threshold must be populated because Financial Status in N.");
                    return false;
                }
            } else if ("F".equals(financialStatus)) {
                if (corporateSector == null || corporateSector.isEmpty()) {
                    showError("Reporting Firm Corporate Sector must be populated where Reporting Firm Financial Status = F.");
                    return false;
                }
            }
            if (reportTypeOn) {
                if (ccpFirmID == null || ccpFirmID.isEmpty()) {
                    showError(CCPFIRMID_MISSING_ERROR);
                    return false;
                }
            }
        }

        if (reportToRemit) {

            String codeTypeTipology = ((FirmKey) typeOfCodingCombo.getSelectedItem()).firmId;
            String marketParticipant = this.marketParticipantCodeField.getText();
            String targetCode = this.targetCodeField.getText();

            // For codings L and B the target code length is not checked here; updateOkButton still
            // requires the target code to be non-empty.
            if ("L".equals(codeTypeTipology)) {
                if (marketParticipant == null || (marketParticipant.isEmpty() || marketParticipant.length() != 20)) {
                    showError("Market Participant Code must be a valid LEI");
                    return false;
                }
            } else if ("B".equals(codeTypeTipology)) {
                if (marketParticipant == null || (marketParticipant.isEmpty() || marketParticipant.length() != 11)) {
                    showError("Market Participant Code must be a valid BIC");
                    return false;
                }
            } else if ("A".equals(codeTypeTipology)) {
                if (marketParticipant == null || (marketParticipant.isEmpty() || marketParticipant.length() != 12)) {
                    showError("Market Participant Code must be a valid ACER");
                    return false;
                }
                // The target code length is enforced only for coding A. Any other coding,
                // including the blank entry, passes the REMIT checks.
                if (targetCode.length() != 20) {
                    showError("Target Code must be 20 characters long");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * This shows errorMessage through TransactionReportingConfig under a single "Fields validation error"
     * key with an empty value.
     */
    private void showError(String errorMessage) {
        String validationMsg = "Fields validation error";
        HashMap lhm = new HashMap(1);
        lhm.put(validationMsg, "");
        // The dialog itself is the message parent and "Member management" is the title.
        TransactionReportingConfig.showMessage(this, "Member management", lhm, errorMessage, 0, -1);
    }

    /**
     * Callback from RepeatableFieldsListener: the message replaces the whole sector field text and
     * the listener name is ignored. getCorporateSectorCodes later reads this text as ";"-joined
     * labels.
     */
    @Override
    public void onEvent(String listener, String msgg) {
        this.firmCorporateSector.setText(msgg);
    }
}
