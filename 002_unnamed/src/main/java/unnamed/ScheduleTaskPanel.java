/*
 * Builds a Swing form that edits one scheduled task and converts its settings to and from a map of
 * string values. The constructor builds every widget in initComponents and registers the editable
 * ones under ReportingConstants keys in the components map. It then optionally fills them from a
 * property map through setComponentText. updateFieldsForFrequency switches which date, time and
 * retry widgets are enabled for the chosen frequency. getFormValues reads each registered widget
 * back, blanking disabled ones, and adds the active flag, a fixed send-time value and an interval
 * string built from the daily spinner or the weekday check boxes; destroy detaches the listeners
 * added during construction.
 */
package unnamed;

import it.brilevik.gatemarket.gui.util.TimeField;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.FieldNameMapper;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingConstants;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarStyle;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarComboBox;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.DateFormatter;
import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.UndoableTextField;

/**
 * Panel for editing a scheduled task: name, description, frequency,
 * start/end date and time and the retry settings.
 */
public class ScheduleTaskPanel extends JPanel
{

    private JButton jButton_Cancel;
    private JButton jButton_Ok;
    private JCheckBox jCheckBox_Fri;
    private JCheckBox jCheckBox_Mon;
    private JCheckBox jCheckBox_Sat;
    private JCheckBox jCheckBox_Sun;
    private JCheckBox jCheckBox_Thu;
    private JCheckBox jCheckBox_Tue;
    private JCheckBox jCheckBox_Wed;
    /**
     * Both date pickers are non-editable, formatted with dateFormatter and disabled until
     * updateFieldsForFrequency enables them for a frequency that uses them.
     */
    private CalendarComboBox jComboBox_EndDate;
    private JComboBox jComboBox_FreqType;
    private CalendarComboBox jComboBox_StartDate;
    /**
     * Both time fields are created with the controller's unit; the start field begins with no text
     * and the end field with 23:59:59.
     */
    private TimeField jComboBox_StartTime;
    private TimeField jComboBox_EndTime;
    private JLabel jLabel_EndDate;
    private JLabel jLabel_ScheduleTask;
    private JLabel jLabel_StartDate;
    private JLabel jLabel_StartTime;
    /**
     * Built by createDailyInterval and createWeeklyInterval; each groups its interval widgets
     * under a titled border.
     */
    JPanel jPanel_FreqIntervalDaily;
    JPanel jPanel_FreqIntervalWeekly;
    private JPanel jPanel3;
    private JPanel jPanel_FrqType;
    private JPanel jPanel_Button;
    private JCheckBox jCheck_BoxActive;
    private JPanel jPanel_EndDate;
    private JPanel jPanel_ScheduleTask;
    private JPanel jPanel_StartDate;
    private JPanel jPanel_StartTime;
    /**
     * Controller passed to the constructor; initComponents calls its getUnit for both time fields,
     * so it must be set before that call, and destroy sets it back to null.
     */
    ReportingController listener;
    /**
     * Holder for interval widgets, given a BorderLayout and placed at row 2 of this panel;
     * initComponents adds nothing to it.
     */
    JPanel jPanel_FreqInterval;
    private JLabel jLabel_EveryDaily;
    private JSpinner jSpinnerDaily;
    private JLabel jLabelDaily;
    /**
     * The listener objects are kept in fields so destroy can remove exactly the instances that
     * initComponents registered.
     */
    private ActionListener action_cancel;
    private ActionListener action_Ok;
    /**
     * One formatter shared by both date pickers; setComponentText parses incoming dates through
     * the picker's getFormatter, so stored dates must follow this pattern to load.
     */
    private DateFormatter dateFormatter = new DateFormatter("yyyy-MM-dd");
    /**
     * Raw map from ReportingConstants key to widget, filled with nine entries at the end of
     * initComponents; setFormValues looks widgets up in it and getFormValues iterates it, so a
     * widget not registered here is neither loaded nor saved.
     */
    private Map components;
    private JPanel jPanel_EndTime;
    private JLabel jLabel_EndTime;
    /**
     * FrequencyListener registered on the frequency combo box and removed again in destroy.
     */
    private ItemListener freType_listener;
    /**
     * Daily interval model: minimum 1, step 1, initial value 1 (set in createDailyInterval).
     */
    private SpinnerNumberModel model_Daily;
    private JPanel jPanel_RecoveryAttempts;
    private JPanel jPanel_RecoveryInterval;
    private JLabel jLabel_RecoveryAttempts;
    private JLabel jLabel_RecoveryInterval;
    private JSpinner jSpinner_RecoveryAttempts;
    private JSpinner jSpinner_RecoveryInterval;
    /**
     * Retry models: minimum 0, maximum Integer.MAX_VALUE, step 1, and both spinners start at 0.
     */
    private SpinnerNumberModel model_RetryAttempts;
    private SpinnerNumberModel model_RetryInterval;

    private JPanel jPanel_Name;
    private JPanel jPanel_DS;
    /**
     * Name and description fields, 20 columns each; in read-only mode they are disabled, so
     * getFormValues then returns "" for both keys.
     */
    protected UndoableTextField textField_name;
    UndoableTextField textField_DS;
    private JLabel jLabel_Name;
    private JLabel jLabel_DS;


    public ScheduleTaskPanel(ReportingController listener, Map props, boolean isReadOnly)
    {
        // The listener must be assigned first because initComponents reads its unit, and
        // initComponents must run before setFormValues because that method finds widgets through
        // the components map it builds.
        this.listener = listener;
        initComponents();
        // With null props the defaults from initComponents stay: empty start time, end time
        // 23:59:59, today as start date, Monday checked and all date, time and retry widgets
        // disabled.
        if (props != null)
        {
            // When a frequency value is loaded, JComboBox.setSelectedItem fires an item event if
            // the selection changes, which reaches the FrequencyListener registered in
            // initComponents.
            setFormValues(props);
        }
        // Read-only mode disables only name and description; the other widgets keep whatever
        // enabled state initComponents and any frequency change gave them.
        if(isReadOnly)
        {
            textField_name.setEnabled(false);
            textField_DS.setEnabled(false);
        }
    }


    public void destroy()
    {
        // The components map is handed to ReportingConstants.clear before the listeners are
        // detached; each listener field is nulled after removal along with the controller
        // reference.
        ReportingConstants.clear(components);
        jComboBox_FreqType.removeItemListener(freType_listener);
        freType_listener = null;
        jButton_Cancel.removeActionListener(action_cancel);
        action_cancel = null;
        jButton_Ok.removeActionListener(action_Ok);
        action_Ok = null;
        listener = null;
    }



    /** This method is called from within the constructor to
     * initialize the form.
     */

    private void initComponents()
    {

        // Name and description each stack their label at grid row 0 above their text field at row
        // 1 inside a small GridBagLayout panel.
        jPanel_Name = new JPanel();
        jPanel_DS = new JPanel();
        jLabel_Name = new JLabel("Name");
        jLabel_DS = new JLabel("Description");
        textField_name = new UndoableTextField(20);
        textField_DS = new UndoableTextField(20);

        jPanel_Name.setLayout(new GridBagLayout());

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;

        jPanel_Name.add(jLabel_Name, gridBagConstraints);

        GridBagConstraints gridBagConstraints_Name = new GridBagConstraints();
        gridBagConstraints_Name.gridx = 0;
        gridBagConstraints_Name.gridy = 1;
        jPanel_Name.add(textField_name, gridBagConstraints_Name);



        jPanel_DS.setLayout(new GridBagLayout());

        GridBagConstraints gridBagConstraints_DS_Label = new GridBagConstraints();
        gridBagConstraints_DS_Label.gridx = 0;
        gridBagConstraints_DS_Label.gridy = 0;

        jPanel_DS.add(jLabel_DS, gridBagConstraints_DS_Label);

        GridBagConstraints gridBagConstraints_DS = new GridBagConstraints();
        gridBagConstraints_DS.gridx = 0;
        gridBagConstraints_DS.gridy = 1;
        jPanel_DS.add(textField_DS, gridBagConstraints_DS);


        jPanel_FrqType = new JPanel();
        jPanel_ScheduleTask = new JPanel();
        jComboBox_FreqType = new JComboBox();
        jLabel_ScheduleTask = new JLabel();
        jPanel_StartTime = new JPanel();
        // A null start time text leaves the field blank, so a task loaded without a start time
        // shows nothing rather than a default.
        jComboBox_StartTime = new TimeField(listener.getUnit());
        jComboBox_StartTime.setText(null);
        jLabel_StartTime = new JLabel();
        jPanel_StartDate = new JPanel();
        jComboBox_StartDate = new CalendarComboBox();
        jLabel_StartDate = new JLabel();
        jPanel_EndDate = new JPanel();
        jComboBox_EndDate = new CalendarComboBox();
        jLabel_EndDate = new JLabel();
        jPanel_EndTime = new JPanel();
        jComboBox_EndTime = new TimeField(listener.getUnit());
        jComboBox_EndTime.setText("23:59:59");
        jLabel_EndTime = new JLabel();
        jPanel_Button = new JPanel();
        jPanel_FreqInterval = new JPanel();
        jButton_Cancel = new JButton();
        jButton_Ok = new JButton();
        // One CalendarStyle instance is set on both date pickers; its numeric style codes are
        // passed to the calendar component as they stand.
        CalendarStyle sty = new CalendarStyle();
        sty.selectedStyle = 2;
        sty.todayStyle = 3;
        sty.hasShadow = true;
        sty.weekendStyle = 1;
        sty.selectedColor = Color.red;
        sty.todayColor = Color.green;
        // Non-editable means the date can only be chosen from the picker, not typed.
        jComboBox_StartDate.setEditable(false);
        jComboBox_StartDate.setStyle(sty);
        // The start date defaults to the current date and time when the panel is built.
        jComboBox_StartDate.setDate(new Date());
        // Both pickers take the look-and-feel text-field border and share the 100x19 preferred
        // size so they line up with the text fields.
        Border border = UIManager.getDefaults().getBorder("TextField.border");
        jComboBox_StartDate.setBorder(border);
        jComboBox_StartDate.setFormatter(dateFormatter);
        Dimension m_dims = new Dimension(100, 19);
        jComboBox_StartDate.setPreferredSize(m_dims);
        jComboBox_EndDate.setEditable(false);
        jComboBox_EndDate.setStyle(sty);
        // Calendar months are zero-based, so 11 is December; the end date defaults to 31 December
        // 9999, and the current time of day is kept because set(year, month, day) leaves the hour
        // fields alone.
        Calendar cal = Calendar.getInstance();
        cal.set(9999, 11, 31);
        jComboBox_EndDate.setDate(cal.getTime());
        jComboBox_EndDate.setBorder(border);
        jComboBox_EndDate.setFormatter(dateFormatter);
        jComboBox_EndDate.setPreferredSize(m_dims);



        setLayout(new GridBagLayout());

        //Create gui componentd used for daily and weekly intervall definition
        createDailyInterval();
        // Together with createDailyInterval these must run during construction, because
        // putScheduleDetail reads jSpinnerDaily and the day check boxes whenever getFormValues is
        // called.
        createWeeklyInterval();


        jPanel_FreqInterval.setLayout(new BorderLayout());

        //-----> .add Start of event section
        jPanel_FrqType.setLayout(new GridBagLayout());
        jPanel_ScheduleTask.setLayout(new GridBagLayout());
        // updateFieldsForFrequency casts the selected item to String and compares it with the
        // FREQ_ constants, so the items in FREQUENCY_TYPES must be those exact strings for any
        // branch to match.
        jComboBox_FreqType.setModel(new DefaultComboBoxModel(ReportingConstants.FREQUENCY_TYPES));
        // Registered after setModel, so installing the model does not reach this listener; later
        // selection changes do.
        freType_listener = new FrequencyListener(this);
        jComboBox_FreqType.addItemListener(freType_listener);
        // The active box starts checked and sits in the button row; getFormValues saves it as "1"
        // or "0".
        jCheck_BoxActive = new JCheckBox(ReportingConstants.ACTIVE_LABEL, true);
        jPanel_Button.add(jCheck_BoxActive);
        // Cancel and save listeners both receive this panel so they can act on its state.
        action_cancel = new CancelListener(this);
        action_Ok = new SaveListener(this);
        jButton_Cancel.addActionListener(action_cancel);
        jButton_Cancel.setText(ReportingConstants.CANCEL_LABEL);
        jPanel_Button.add(jButton_Cancel);
        jButton_Ok.addActionListener(action_Ok);
        jButton_Ok.setText(ReportingConstants.OK_LABEL);
        jPanel_Button.add(jButton_Ok);

        GridBagConstraints gridBagConstraints_ScheduleTask = new GridBagConstraints();
        gridBagConstraints_ScheduleTask.gridx = 0;
        gridBagConstraints_ScheduleTask.gridy = 1;
        jPanel_ScheduleTask.add(jComboBox_FreqType, gridBagConstraints_ScheduleTask);

        jLabel_ScheduleTask.setText(ReportingConstants.SCHEDULE_TASK_LABEL);

        gridBagConstraints_ScheduleTask = new GridBagConstraints();
        gridBagConstraints_ScheduleTask.gridx = 0;
        gridBagConstraints_ScheduleTask.gridy = 0;
        jPanel_ScheduleTask.add(jLabel_ScheduleTask, gridBagConstraints_ScheduleTask);


        // These 5-pixel insets are reused for several cells of jPanel_FrqType.
        Insets insets = new Insets(5, 5, 5, 5);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = insets;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        // Layout of jPanel_FrqType: column 0 row 1 holds the frequency label and combo, column 1
        // row 1 the retry spinners, row 2 the start and end date/time blocks, and column 1 row 3
        // the buttons.
        jPanel_FrqType.add(jPanel_ScheduleTask, gridBagConstraints);



        //set the componets for Start time
        jPanel_StartTime.setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints_Time = new GridBagConstraints();
        gridBagConstraints_Time.gridx = 0;
        gridBagConstraints_Time.gridy = 1;

        jPanel_StartTime.add(jComboBox_StartTime, gridBagConstraints_Time);
        jLabel_StartTime.setText(ReportingConstants.START_TIME_LABEL);
        gridBagConstraints_ScheduleTask = new GridBagConstraints();
        gridBagConstraints_ScheduleTask.gridx = 0;
        gridBagConstraints_ScheduleTask.gridy = 0;
        jPanel_StartTime.add(jLabel_StartTime, gridBagConstraints_ScheduleTask);

        //set the componets for End time
        jPanel_EndTime.setLayout(new GridBagLayout());
        GridBagConstraints gbc_EndTime = new GridBagConstraints();
        gbc_EndTime.gridx = 0;
        gbc_EndTime.gridy = 1;

        jPanel_EndTime.add(jComboBox_EndTime, gbc_EndTime);
        jLabel_EndTime.setText(ReportingConstants.END_TIME_LABEL);
        GridBagConstraints gbc_EndTimeLabel = new GridBagConstraints();
        gbc_EndTimeLabel.gridx = 0;
        gbc_EndTimeLabel.gridy = 0;
        jPanel_EndTime.add(jLabel_EndTime, gbc_EndTimeLabel);

        //We bind the start date and start time on the same cell
        JPanel startDatAntTimePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        startDatAntTimePanel.add(jPanel_StartDate);
        startDatAntTimePanel.add(jPanel_StartTime);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(5, 0, 5, 5);
        // The EAST anchor pushes the start block toward the end block placed in column 1 of the
        // same row.
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        jPanel_FrqType.add(startDatAntTimePanel, gridBagConstraints);
        jPanel_StartDate.setLayout(new GridBagLayout());

        GridBagConstraints gridBagConstraints_StartDate = new GridBagConstraints();
        gridBagConstraints_StartDate.gridx = 0;
        gridBagConstraints_StartDate.gridy = 1;

        jPanel_StartDate.add(jComboBox_StartDate, gridBagConstraints_StartDate);
        jLabel_StartDate.setText(ReportingConstants.START_DATE_LABEL);
        gridBagConstraints_ScheduleTask = new GridBagConstraints();
        gridBagConstraints_ScheduleTask.gridx = 0;
        gridBagConstraints_ScheduleTask.gridy = 0;
        jPanel_StartDate.add(jLabel_StartDate, gridBagConstraints_ScheduleTask);

        //set the componets for End date
        jPanel_EndDate.setLayout(new GridBagLayout());

        GridBagConstraints gridBagConstraints_EndDate = new GridBagConstraints();
        gridBagConstraints_EndDate.gridx = 0;
        gridBagConstraints_EndDate.gridy = 1;

        jPanel_EndDate.add(jComboBox_EndDate, gridBagConstraints_EndDate);
        jLabel_EndDate.setText(ReportingConstants.END_DATE_LABEL);
        gridBagConstraints_ScheduleTask = new GridBagConstraints();
        gridBagConstraints_ScheduleTask.gridx = 0;
        gridBagConstraints_ScheduleTask.gridy = 0;
        jPanel_EndDate.add(jLabel_EndDate, gridBagConstraints_ScheduleTask);


        JPanel endDatAntTimePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        endDatAntTimePanel.add(jPanel_EndDate);
        endDatAntTimePanel.add(jPanel_EndTime);


        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = insets;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jPanel_FrqType.add(endDatAntTimePanel, gridBagConstraints);


        //------ SECTION for Repeat Attempts
        jPanel_RecoveryAttempts = new JPanel();
        jPanel_RecoveryAttempts.setLayout(new GridBagLayout());

        jLabel_RecoveryAttempts = new JLabel(ReportingConstants.RECOVERY_ATTEMPTS_LABEL);
        jSpinner_RecoveryAttempts = new JSpinner();
        jSpinner_RecoveryAttempts.setPreferredSize(new Dimension(50, 20));
        model_RetryAttempts = new SpinnerNumberModel();
        model_RetryAttempts.setMaximum(Integer.MAX_VALUE);
        model_RetryAttempts.setMinimum(0);
        model_RetryAttempts.setStepSize(1);
        jSpinner_RecoveryAttempts.setModel(model_RetryAttempts);
        // The spinner starts at 0, the model minimum, so an untouched task saves zero retry
        // attempts when the spinner is enabled.
        jSpinner_RecoveryAttempts.setValue(0);

        GridBagConstraints gbc_RetryAttempts = new GridBagConstraints();
        gbc_RetryAttempts.gridx = 0;
        gbc_RetryAttempts.gridy = 1;
        jPanel_RecoveryAttempts.add(jSpinner_RecoveryAttempts, gbc_RetryAttempts);

        jLabel_RecoveryAttempts.setText(ReportingConstants.RECOVERY_ATTEMPTS_LABEL);
        gbc_RetryAttempts = new GridBagConstraints();
        gbc_RetryAttempts.gridx = 0;
        gbc_RetryAttempts.gridy = 0;
        jPanel_RecoveryAttempts.add(jLabel_RecoveryAttempts, gbc_RetryAttempts);



        jPanel_RecoveryInterval = new JPanel();
        jPanel_RecoveryInterval.setLayout(new GridBagLayout());

        jLabel_RecoveryInterval = new JLabel(ReportingConstants.RECOVERY_INTERVAL_LABEL);
        jSpinner_RecoveryInterval = new JSpinner();
        jSpinner_RecoveryInterval.setPreferredSize(new Dimension(50, 20));
        model_RetryInterval = new SpinnerNumberModel();
        model_RetryInterval.setMaximum(Integer.MAX_VALUE);
        model_RetryInterval.setMinimum(0);
        model_RetryInterval.setStepSize(1);
        jSpinner_RecoveryInterval.setModel(model_RetryInterval);
        jSpinner_RecoveryInterval.setValue(0);

        gbc_RetryAttempts = new GridBagConstraints();
        gbc_RetryAttempts.gridx = 0;
        gbc_RetryAttempts.gridy = 1;
        jPanel_RecoveryInterval.add(jSpinner_RecoveryInterval, gbc_RetryAttempts);

        jLabel_RecoveryInterval.setText(ReportingConstants.RECOVERY_INTERVAL_LABEL);
        gbc_RetryAttempts = new GridBagConstraints();
        gbc_RetryAttempts.gridx = 0;
        gbc_RetryAttempts.gridy = 0;
        jPanel_RecoveryInterval.add(jLabel_RecoveryInterval, gbc_RetryAttempts);

        // Both retry panels share the cell at column 1, row 1 beside the frequency selector.
        JPanel stepPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        stepPanel.add(jPanel_RecoveryAttempts);
        stepPanel.add(jPanel_RecoveryInterval);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = insets;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jPanel_FrqType.add(stepPanel, gridBagConstraints);
        //------ END Repeat Attempts


        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = insets;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTHEAST;
        // At this point the button row belongs to jPanel_FrqType at column 1, row 3.
        jPanel_FrqType.add(jPanel_Button, gridBagConstraints);


        //add panel Name and Desc
        JPanel pn = new JPanel(new BorderLayout());
        pn.add(jPanel_Name, BorderLayout.WEST);
        pn.add(jPanel_DS, BorderLayout.EAST);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // Default RELATIVE constraints place this first child at column 0, row 0; with
        // BorderLayout the name panel hugs the left edge and the description panel the right.
        add(pn, gridBagConstraints);

        //-----> .add Start day and time frequncy
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        add(jPanel_FrqType, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(jPanel_FreqInterval, gridBagConstraints);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = insets;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTHEAST;
        // A Swing component has only one parent, so this add moves jPanel_Button out of
        // jPanel_FrqType; the buttons show in row 3 of this panel, anchored bottom-right.
        add(jPanel_Button, gridBagConstraints);
        //bind components to keys
        components = new HashMap();
        components.put(ReportingConstants.NAME_KEY, textField_name);
        components.put(ReportingConstants.DESCRIPTION_KEY, textField_DS);
        components.put(ReportingConstants.RECOVERY_ATTEMPTS_KEY, jSpinner_RecoveryAttempts);
        components.put(ReportingConstants.RECOVERY_INTERVAL_KEY, jSpinner_RecoveryInterval);
        components.put(ReportingConstants.FREQ_TYPE_KEY, jComboBox_FreqType);
        components.put(ReportingConstants.START_DATE_KEY, jComboBox_StartDate);
        components.put(ReportingConstants.START_TIME_KEY, jComboBox_StartTime);
        components.put(ReportingConstants.END_DATE_KEY, jComboBox_EndDate);
        components.put(ReportingConstants.END_TIME_KEY, jComboBox_EndTime);

        // Start state: date, time and retry widgets disabled, so getFormValues saves "" for all
        // six until a frequency that enables them is selected.
        jComboBox_StartDate.setEnabled(false);
        jComboBox_EndDate.setEnabled(false);
        jComboBox_StartTime.setEnabled(false);
        jComboBox_EndTime.setEnabled(false);
        jSpinner_RecoveryAttempts.setEnabled(false);
        jSpinner_RecoveryInterval.setEnabled(false);

    }


    /**
     * Get called when as schedule frequencyis selected, this method must enable/disable the start and end date and time components and the retry attemps/interval.
     */

    final void updateFieldsForFrequency()
    {

        // Each branch sets all six widgets explicitly: one-time enables only the retry spinners,
        // disabled turns everything off, once-at enables start date, start time and retries, and
        // between and recurring enable all six. Any other selected value leaves every widget as it
        // was. Because getFormValues blanks disabled widgets, this choice also decides which
        // values are saved.
        String selectedFrequency = (String) jComboBox_FreqType.getSelectedItem();

        if (selectedFrequency.equals(ReportingConstants.FREQ_ONE_TIME))
        {
            jComboBox_StartDate.setEnabled(false);
            jComboBox_EndDate.setEnabled(false);
            jComboBox_StartTime.setEnabled(false);
            jComboBox_EndTime.setEnabled(false);
            jSpinner_RecoveryAttempts.setEnabled(true);
            jSpinner_RecoveryInterval.setEnabled(true);

        } else if (selectedFrequency.equals(ReportingConstants.FREQ_DISABLED))
        {
            jComboBox_StartDate.setEnabled(false);
            jComboBox_EndDate.setEnabled(false);
            jComboBox_StartTime.setEnabled(false);
            jComboBox_EndTime.setEnabled(false);
            jSpinner_RecoveryAttempts.setEnabled(false);
            jSpinner_RecoveryInterval.setEnabled(false);
        } else if (selectedFrequency.equals(ReportingConstants.FREQ_ONCE_AT))
        {
            jComboBox_StartDate.setEnabled(true);
            jComboBox_EndDate.setEnabled(false);
            jComboBox_StartTime.setEnabled(true);
            jComboBox_EndTime.setEnabled(false);
            jSpinner_RecoveryAttempts.setEnabled(true);
            jSpinner_RecoveryInterval.setEnabled(true);
        } else if (selectedFrequency.equals(ReportingConstants.FREQ_BETWEEN))
        {
            jComboBox_StartDate.setEnabled(true);
            jComboBox_EndDate.setEnabled(true);
            jComboBox_StartTime.setEnabled(true);
            jComboBox_EndTime.setEnabled(true);
            jSpinner_RecoveryAttempts.setEnabled(true);
            jSpinner_RecoveryInterval.setEnabled(true);
        } else if (selectedFrequency.equals(ReportingConstants.FREQ_RECURRING))
        {
            jComboBox_StartDate.setEnabled(true);
            jComboBox_EndDate.setEnabled(true);
            jComboBox_StartTime.setEnabled(true);
            jComboBox_EndTime.setEnabled(true);
            jSpinner_RecoveryAttempts.setEnabled(true);
            jSpinner_RecoveryInterval.setEnabled(true);
        }
    }

    /**
     * Builds a comma separated list of the selected week days
     */
    private String getSelectedDays()
    {
        StringBuffer days = new StringBuffer();
        if (jCheckBox_Mon.isSelected())
        {
            days.append("Mon, ");
        }
        if (jCheckBox_Tue.isSelected())
        {
            days.append("Tue, ");
        }
        if (jCheckBox_Wed.isSelected())
        {
            days.append("Wed, ");
        }
        if (jCheckBox_Thu.isSelected())
        {
            days.append("Thu, ");
        }
        if (jCheckBox_Fri.isSelected())
        {
            days.append("Fri, ");
        }
        if (jCheckBox_Sat.isSelected())
        {
            days.append("Sat, ");
        }
        if (jCheckBox_Sun.isSelected())
        {
            days.append("Sun, ");
        }

        int index = days.lastIndexOf(", ");

        if (index != -1)
        {
            days.delete(index, days.length() - 1);
        }
        return days.toString();
    }

    // to set the fillup the componets values for modification

    private void setFormValues(Map values)
    {
        // Each entry's key and value are cast to String; keys with no registered widget are
        // skipped by the null check in setComponentText. The map's iteration order sets the order
        // widgets are filled, including when the frequency combo changes.
        Set entries = values.entrySet();
        for (Iterator iter = entries.iterator(); iter.hasNext(); )
        {
            Map.Entry entry = (Map.Entry) iter.next();
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            setComponentText((JComponent) components.get(key), value);
        }
    }

    private void setComponentText(JComponent component, String text)
    {

        // Keys such as the active flag or interval, which have no entry in components, arrive here
        // as null and are ignored.
        if (component == null)
        {
            return;
        }

        // A null value is treated as empty text for every widget type.
        String realText = (text == null) ? "" : text;

        // The instanceof checks run top to bottom, so a widget matching more than one listed type
        // is handled by the first matching branch.
        if (component instanceof JTextField)
        {
            ((JTextField) component).setText(realText);
        } else if (component instanceof JComboBox)
        {
            ((JComboBox) component).setSelectedItem(realText);
        } else if (component instanceof TimeField)
        {
            ((TimeField) component).setText(realText);
        } else if (component instanceof CalendarComboBox)
        {
            // The date is parsed with the picker's own formatter; text that does not parse,
            // including "", prints the stack trace and keeps the previous date.
            try
            {
                ((CalendarComboBox) component).setDate(((CalendarComboBox) component).getFormatter().parse(realText));
            } catch (ParseException ex)
            {
                ex.printStackTrace();
            }
        } else if (component instanceof JSpinner)
        {
            // Spinner text must be a whole decimal number, e.g. "3" sets 3; "" or "2.5" throw
            // NumberFormatException, which is printed while the spinner keeps its value.
            try
            {
                ((JSpinner) component).setValue(Integer.parseInt(realText));
            }
            catch(NumberFormatException e)
            {
                e.printStackTrace();
            }

        }
    }

    /**
    * Get the values entered by the user
    */

    final Map getFormValues()
    {
        // Builds a new map on each call, so the caller may keep or change it without affecting the
        // panel.
        HashMap vals = new HashMap();
        for (Iterator iter = components.entrySet().iterator(); iter.hasNext(); )
        {
            Map.Entry entry = (Map.Entry) iter.next();
            String key = (String) entry.getKey();
            JComponent field = (JComponent) entry.getValue();

            // A disabled widget gives "" whatever it shows; with the one-time frequency, for
            // example, start date and time are saved as "". Enabled widgets pass their text
            // through FieldNameMapper.getEscapedValue together with their key.
            if (field.isEnabled())
              vals.put(key, FieldNameMapper.getEscapedValue(key, getComponentText(field)));
            else
               vals.put(key,"");
        }
        // The active flag is stored under the label constant used as a key: "1" when checked, "0"
        // otherwise.
        vals.put(ReportingConstants.ACTIVE_LABEL, (jCheck_BoxActive.isSelected()) ? "1" : "0");
        vals.put(ReportingConstants.SEND_TIME_KEY, "Send now");
        // Must run after the loop, because putScheduleDetail reads the frequency value the loop
        // has just stored in vals.
        putScheduleDetail(vals);
        return vals;
    }

    /**
     * Populate the interval key with the right interval value depending on the selected schedule frequency
     */
    private void putScheduleDetail(HashMap hm)
    {
        // The finally block writes INTERVAL_KEY even on the early return or an exception, so the
        // result always contains it; frequencies other than daily and weekly leave it "".
        StringBuffer interval = new StringBuffer("");
        try
        {
            // The frequency is read from the map built by getFormValues, i.e. the combo text after
            // getEscapedValue, not from the combo itself.
            String freq = (String) hm.get(ReportingConstants.FREQ_TYPE_KEY);

            if (freq == null || freq.length() == 0)
            {
                return;
            }

            // Daily schedule: get interval value from spinner
            if (freq.equals(ReportingConstants.FREQ_DAILY_VALUE))
            {
                // Daily: the spinner value is appended as text, e.g. a value of 3 yields "3".
                Object value = jSpinnerDaily.getValue();

                if (value != null)
                {
                    interval.append(value);
                }
            }

            // Weekly schedule: one bit per selected day, Monday first
            else if (freq.equals(ReportingConstants.FREQ_WEEKLY))
            {
                // Weekly: one bit per checked day, Mon 1, Tue 2, Wed 4, Thu 8, Fri 16, Sat 32, Sun
                // 64. Mon, Wed and Fri give 1|4|16 = 21, stored as "21"; all seven give 127, none
                // gives "0", and the default of only Monday gives "1".
                int interval_value = 0x00;
                if (jCheckBox_Mon.isSelected())
                {
                    interval_value = interval_value | 0x01;
                }
                if (jCheckBox_Tue.isSelected())
                {
                    interval_value = interval_value | 0x02;
                }
                if (jCheckBox_Wed.isSelected())
                {
                    interval_value = interval_value | 0x04;
                }
                if (jCheckBox_Thu.isSelected())
                {
                    interval_value = interval_value | 0x08;
                }
                if (jCheckBox_Fri.isSelected())
                {
                    interval_value = interval_value | 0x10;
                }
                if (jCheckBox_Sat.isSelected())
                {
                    interval_value = interval_value | 0x20;
                }
                if (jCheckBox_Sun.isSelected())
                {
                    interval_value = interval_value | 0x40;
                }
                interval.append(String.valueOf(interval_value));
            }
         } finally
        {
            hm.put(ReportingConstants.INTERVAL_KEY, interval.toString());
        }
    }

    //return the components text
    private String getComponentText(JComponent component)
    {
        // Mirrors setComponentText with the same type order; null text or selection becomes "",
        // and a widget of none of these types also yields "". Spinner values use toString, so an
        // Integer 5 becomes "5".
        String componentText = "";

        if (component instanceof JTextField)
        {
            String str = ((JTextField) component).getText();
            componentText = (str == null) ? "" : str;
        } else if (component instanceof JComboBox)
        {
            Object modelValue = ((JComboBox) component).getSelectedItem();
            componentText = (modelValue == null) ? "" : modelValue.toString();
        } else if (component instanceof TimeField)
        {
            String modelValue = ((TimeField) component).getText();
            componentText = (modelValue == null) ? "" : modelValue;
        } else if (component instanceof CalendarComboBox)
        {
            String modelValue = ((CalendarComboBox) component).getText();
            componentText = (modelValue == null) ? "" : modelValue;
        } else if (component instanceof JSpinner)
        {
            Object modelValue = ((JSpinner) component).getValue();
            componentText = (modelValue == null) ? "" : modelValue.toString();
        }

        return componentText;
    }

	private void createDailyInterval(){
		// Builds the daily interval row: a label, a 50x20 spinner and a unit label in a
		// left-aligned flow panel.
		this.jLabel_EveryDaily = new JLabel();
		jSpinnerDaily = new JSpinner();
		model_Daily = new SpinnerNumberModel();
		model_Daily.setMaximum(Integer.MAX_VALUE);
		// A minimum of 1 with a start value of 1 keeps the spinner from offering zero as the
		// every-N-days value.
		model_Daily.setMinimum(1);
		model_Daily.setStepSize(1);
		jSpinnerDaily.setModel(model_Daily);
		jSpinnerDaily.setValue(1);
		jLabelDaily = new JLabel();
		jLabel_EveryDaily.setText(ReportingConstants.EVERY_DAILY_LABEL);
		//---- Create a new panel to glue the component
		jPanel_FreqIntervalDaily = new JPanel();
		jPanel_FreqIntervalDaily.setLayout(new FlowLayout(FlowLayout.LEFT));
		// Title drawn in 11-point plain Tahoma in an RGB blue, with default justification and
		// position.
		jPanel_FreqIntervalDaily.setBorder(BorderFactory.createTitledBorder(null, ReportingConstants.DAILY_BORDER_TITLE, TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION,new Font("Tahoma", 0, 11),new Color(51, 51, 255)));
		jPanel_FreqIntervalDaily.add(jLabel_EveryDaily);
		jSpinnerDaily.setPreferredSize(new Dimension(50,20));
		jPanel_FreqIntervalDaily.add(jSpinnerDaily);
		jLabelDaily.setText(ReportingConstants.DAILY_UNIT_LABEL);
		jPanel_FreqIntervalDaily.add(jLabelDaily);
	}

	/**
	 * This method create the gui components used for defining the weekly interval
	 */

	private void createWeeklyInterval()
	{
        // Seven day check boxes in a 1x7 grid, added Monday to Sunday, the same order as the bits
        // in putScheduleDetail.
        jPanel3 = new JPanel();
        jCheckBox_Mon = new JCheckBox();
        // Monday starts checked, so a weekly schedule saved without changes gets interval "1".
        jCheckBox_Mon.setSelected(true);
        jCheckBox_Tue = new JCheckBox();
        jCheckBox_Wed = new JCheckBox();
        jCheckBox_Thu = new JCheckBox();
        jCheckBox_Fri = new JCheckBox();
        jCheckBox_Sat = new JCheckBox();
        jCheckBox_Sun = new JCheckBox();
        jPanel_FreqIntervalWeekly = new JPanel();
        jPanel_FreqIntervalWeekly.setLayout(new FlowLayout(FlowLayout.LEFT));
        // Uses the same title font and color as the daily panel.
        jPanel_FreqIntervalWeekly.setBorder(BorderFactory.createTitledBorder(null, ReportingConstants.WEEKLY_BORDER_TITLE, TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION,new Font("Tahoma", 0, 11),new Color(51, 51, 255)));

        jPanel3.setLayout(new GridLayout(1, 7));
        jCheckBox_Mon.setText(ReportingConstants.DAY_MON_LABEL);
        jPanel3.add(jCheckBox_Mon);
        jCheckBox_Tue.setText(ReportingConstants.DAY_TUE_LABEL);
        jPanel3.add(jCheckBox_Tue);
        jCheckBox_Wed.setText(ReportingConstants.DAY_WED_LABEL);
        jPanel3.add(jCheckBox_Wed);
        jCheckBox_Thu.setText(ReportingConstants.DAY_THU_LABEL);
        jPanel3.add(jCheckBox_Thu);
        jCheckBox_Fri.setText(ReportingConstants.DAY_FRI_LABEL);
        jPanel3.add(jCheckBox_Fri);
        jCheckBox_Sat.setText(ReportingConstants.DAY_SAT_LABEL);
        jPanel3.add(jCheckBox_Sat);
        jCheckBox_Sun.setText(ReportingConstants.DAY_SUN_LABEL);
        jPanel3.add(jCheckBox_Sun);
        jPanel_FreqIntervalWeekly.add(jPanel3);

	}




}
