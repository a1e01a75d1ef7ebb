/*
 * Builds a Swing form for editing a scheduled reporting task and converts between that form and a
 * flat map of string fields. The constructor lays out the widgets and registers each value-bearing
 * one in the components map under a TransactionReportingConfig key. When given a map, it copies
 * the values into the widgets through fillComponents and setComponentText. updateFieldStates
 * enables or disables the date, time and recovery inputs for each frequency type. collectValues
 * reads the map back through getComponentText and adds the active flag, a fixed command and a
 * frequency detail, and destroy removes the listeners the constructor attached.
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

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.FieldCodeMapper;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarStyle;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarField;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.DatePattern;
import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.UndoableTextField;

public class TaskSchedulePanel extends JPanel {


    /**
     * Order matters: listener must be stored before initComponents, because both TimeField
     * instances are built from listener.getReportUnit(). components is created inside
     * initComponents, so fillComponents can only run after it. A null values map leaves every
     * default in place. In update mode the name and description fields are disabled, which also
     * makes collectValues send them as empty strings.
     */
    public TaskSchedulePanel(ReportingController2 listener, Map values, boolean updateMode) {
        this.listener = listener;
        initComponents();
        if (values != null)
            fillComponents(values);

        if (updateMode) {
            textField_name.setEnabled(false);
            textField_DS.setEnabled(false);
        }
    }

    /**
     * Undoes the wiring done in initComponents: each listener is removed from the widget it was
     * added to and its field set to null, and the components map is handed to
     * TransactionReportingConfig.clearMap. The widgets themselves stay in the panel.
     */
    public void destroy() {
        TransactionReportingConfig.clearMap(components);
        jComboBox_FreqType.removeItemListener(freType_listener);
        freType_listener = null;
        jButton_Cancel.removeActionListener(action_cancel);
        action_cancel = null;
        jButton_Ok.removeActionListener(action_Ok);
        action_Ok = null;
        listener = null;

    }

    private void initComponents() {
        jPanel_Name = new JPanel();
        jPanel_DS = new JPanel();
        jLabel_Name = new JLabel("Name");
        jLabel_DS = new JLabel("Description");
        textField_name = new UndoableTextField(20);
        textField_DS = new UndoableTextField(20);

        jPanel_Name.setLayout(new GridBagLayout());
        GridBagConstraints descGBC = new GridBagConstraints();
        descGBC.gridx = 0;
        descGBC.gridy = 0;
        jPanel_Name.add(jLabel_Name, descGBC);

        descGBC = new GridBagConstraints();
        descGBC.gridx = 0;
        descGBC.gridy = 1;
        jPanel_Name.add(textField_name, descGBC);

        jPanel_DS.setLayout(new GridBagLayout());
        GridBagConstraints sbGBC = new GridBagConstraints();
        sbGBC.gridx = 0;
        sbGBC.gridy = 0;
        jPanel_DS.add(jLabel_DS, sbGBC);

        sbGBC = new GridBagConstraints();
        sbGBC.gridx = 0;
        sbGBC.gridy = 1;
        jPanel_DS.add(textField_DS, sbGBC);


        jPanel_FrqType = new JPanel();
        jPanel_ScheduleTask = new JPanel();
        jComboBox_FreqType = new JComboBox();


        jLabel_ScheduleTask = new JLabel();
        jPanel_StartTime = new JPanel();
        // Built from the controller's report unit, so listener must already be set; the start time
        // starts empty, while the end time defaults to 23:59:59 below.
        jComboBox_StartTime = new TimeField(listener.getReportUnit());
        jComboBox_StartTime.setText(null);
        jLabel_StartTime = new JLabel();
        jPanel_StartDate = new JPanel();
        jComboBox_StartDate = new CalendarField();

        jLabel_StartDate = new JLabel();
        jPanel_EndDate = new JPanel();
        jComboBox_EndDate = new CalendarField();

        jLabel_EndDate = new JLabel();
        jPanel_EndTime = new JPanel();
        jComboBox_EndTime = new TimeField(listener.getReportUnit());
        jComboBox_EndTime.setText("23:59:59");
        jLabel_EndTime = new JLabel();
        jPanel_Button = new JPanel();
        jPanel_FreqInterval = new JPanel();
        jButton_Cancel = new JButton();
        jButton_Ok = new JButton();


        CalendarStyle style = new CalendarStyle();
        style.arrowStyle = 2;
        style.moonStyle = 3;
        style.hasShadow = true;
        style.backgroundStyle = 1;
        style.highlightColor = Color.red;
        style.selectedColor = Color.green;


        jComboBox_StartDate.setEditable(false);
        jComboBox_StartDate.setStyle(style);
        // The start date defaults to the current date; both date fields are non-editable and share
        // the yyyy-MM-dd pattern from dateFormat and a fixed 100x19 preferred size.
        jComboBox_StartDate.setDate(new java.util.Date());
        Border border = UIManager.getDefaults().getBorder("TextField.border");
        jComboBox_StartDate.setBorder(border);
        jComboBox_StartDate.setDatePattern(dateFormat);
        Dimension dim = new Dimension(100, 19);
        jComboBox_StartDate.setPreferredSize(dim);


        jComboBox_EndDate.setEditable(false);

        jComboBox_EndDate.setStyle(style);
        Calendar cal = Calendar.getInstance();
        // Calendar months are zero-based, so 11 is December: the end date defaults to December 31
        // of year 9999 and keeps the current time of day from getInstance.
        cal.set(9999, 11, 31);
        jComboBox_EndDate.setDate(cal.getTime());

        jComboBox_EndDate.setBorder(border);
        jComboBox_EndDate.setDatePattern(dateFormat);
        jComboBox_EndDate.setPreferredSize(dim);

        this.setLayout(new GridBagLayout());


        // The daily and weekly interval panels are fully built here, but this class adds neither
        // to a container; jPanel_FreqInterval gets a BorderLayout and no children.
        initDailyInterval();
        initWeeklyInterval();
        jPanel_FreqInterval.setLayout(new BorderLayout());


        //embed combo box into panel
        jPanel_FrqType.setLayout(new GridBagLayout());
        jPanel_ScheduleTask.setLayout(new GridBagLayout());
        // The items come from scheduleFreqTypes; their text is what updateFieldStates compares
        // against the usr* labels.
        jComboBox_FreqType.setModel(new DefaultComboBoxModel(TransactionReportingConfig.scheduleFreqTypes));
        // The frequency listener receives this panel, and it is kept in a field so destroy can
        // remove the same instance.
        freType_listener = new FrequencyChangeListener(this);
        jComboBox_FreqType.addItemListener(freType_listener);

        // The active checkbox starts selected and sits in jPanel_Button; it is kept out of
        // components, and collectValues reads it directly as "1" or "0".
        jCheck_BoxActive = new JCheckBox(TransactionReportingConfig.fieldActive,true);

        jPanel_Button.add(jCheck_BoxActive);

        action_cancel = new TaskScheduleConfirmListener(this);
        action_Ok = new SaveNameActionListener(this);

        jButton_Cancel.addActionListener(action_cancel);
        jButton_Cancel.setText(TransactionReportingConfig.lbCancel);
        jPanel_Button.add(jButton_Cancel);
        jButton_Ok.addActionListener(action_Ok);
        jButton_Ok.setText(TransactionReportingConfig.lbOk);
        jPanel_Button.add(jButton_Ok);

        // jPanel_FrqType is a two-column grid: row 1 holds the frequency selector (column 0) and
        // the recovery spinners (column 1), and row 2 holds start date and time (column 0) and end
        // date and time (column 1).
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        jPanel_ScheduleTask.add(jComboBox_FreqType, c);

        jLabel_ScheduleTask.setText(TransactionReportingConfig.lbScheduleTask);
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        jPanel_ScheduleTask.add(jLabel_ScheduleTask, c);
        Insets insets = new Insets(5, 5, 5, 5);
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        c.insets = insets;
        c.anchor = GridBagConstraints.WEST;
        jPanel_FrqType.add(jPanel_ScheduleTask, c);

        jPanel_StartTime.setLayout(new GridBagLayout());

        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        jPanel_StartTime.add(jComboBox_StartTime, c);

        jLabel_StartTime.setText(TransactionReportingConfig.lbStartTime);
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        jPanel_StartTime.add(jLabel_StartTime, c);

        jPanel_EndTime.setLayout(new GridBagLayout());

        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        jPanel_EndTime.add(jComboBox_EndTime, c);

        jLabel_EndTime.setText(TransactionReportingConfig.lbEndTime);
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        jPanel_EndTime.add(jLabel_EndTime, c);


        // FlowLayout(1) is FlowLayout.CENTER, so the start date and time panels are centred side
        // by side.
        JPanel panel1 = new JPanel(new FlowLayout(1));
        panel1.add(jPanel_StartDate);
        panel1.add(jPanel_StartTime);
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 2;
        c.insets = new Insets(5, 0, 5, 5);
        c.anchor = GridBagConstraints.EAST;

        jPanel_FrqType.add(panel1, c);


        jPanel_StartDate.setLayout(new GridBagLayout());

        GridBagConstraints gridBagConstraint_1 = new GridBagConstraints();
        gridBagConstraint_1.gridx = 0;
        gridBagConstraint_1.gridy = 1;
        jPanel_StartDate.add(jComboBox_StartDate, gridBagConstraint_1);

        jLabel_StartDate.setText(TransactionReportingConfig.lbStartDate);

        GridBagConstraints gridBagConstraint_2 = new GridBagConstraints();
        gridBagConstraint_2.gridx = 0;
        gridBagConstraint_2.gridy = 0;
        jPanel_StartDate.add(jLabel_StartDate, gridBagConstraint_2);

        jPanel_EndDate.setLayout(new GridBagLayout());
        gridBagConstraint_1 = new GridBagConstraints();
        gridBagConstraint_1.gridx = 0;
        gridBagConstraint_1.gridy = 1;
        jPanel_EndDate.add(jComboBox_EndDate, gridBagConstraint_1);
        jLabel_EndDate.setText(TransactionReportingConfig.lbEndDate);

        gridBagConstraint_2 = new GridBagConstraints();
        gridBagConstraint_2.gridx = 0;
        gridBagConstraint_2.gridy = 0;

        jPanel_EndDate.add(jLabel_EndDate, gridBagConstraint_2);

        JPanel panel2 = new JPanel(new FlowLayout(1));
        panel2.add(jPanel_EndDate);
        panel2.add(jPanel_EndTime);

        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 2;
        c.insets = insets;
        c.anchor = GridBagConstraints.WEST;
        jPanel_FrqType.add(panel2, c);


        jPanel_RecoveryAttempts = new JPanel();
        jPanel_RecoveryAttempts.setLayout(new java.awt.GridBagLayout());

        jLabel_RecoveryAttempts = new JLabel(TransactionReportingConfig.lbRecoveryAttempts);

        jSpinner_RecoveryAttempts = new JSpinner();
        jSpinner_RecoveryAttempts.setPreferredSize(new java.awt.Dimension(50, 20));
        // Recovery attempts and interval use the same model shape: integers from 0 to
        // Integer.MAX_VALUE in steps of 1, starting at 0. Each spinner has its own model, so the
        // two values change independently.
        model_RetryAttempts = new javax.swing.SpinnerNumberModel();
        model_RetryAttempts.setMaximum(Integer.MAX_VALUE);
        model_RetryAttempts.setMinimum(0);
        model_RetryAttempts.setStepSize(1);
        jSpinner_RecoveryAttempts.setModel(model_RetryAttempts);
        jSpinner_RecoveryAttempts.setValue(0);
        GridBagConstraints gridBagConstraint3 = new GridBagConstraints();
        gridBagConstraint3.gridx = 0;
        gridBagConstraint3.gridy = 1;
        jPanel_RecoveryAttempts.add(jSpinner_RecoveryAttempts, gridBagConstraint3);

        jLabel_RecoveryAttempts.setText(TransactionReportingConfig.lbRecoveryAttempts);

        GridBagConstraints gridBagConstraint_4 = new GridBagConstraints();
        gridBagConstraint_4.gridx = 0;
        gridBagConstraint_4.gridy = 0;
        jPanel_RecoveryAttempts.add(jLabel_RecoveryAttempts, gridBagConstraint_4);

        jPanel_RecoveryInterval = new JPanel();
        jPanel_RecoveryInterval.setLayout(new java.awt.GridBagLayout());

        jLabel_RecoveryInterval = new JLabel(TransactionReportingConfig.lbRecoveryInterval);

        jSpinner_RecoveryInterval = new JSpinner();
        jSpinner_RecoveryInterval.setPreferredSize(new java.awt.Dimension(50, 20));
        model_RetryInterval = new SpinnerNumberModel();
        model_RetryInterval.setMaximum(Integer.MAX_VALUE);
        model_RetryInterval.setMinimum(0);
        model_RetryInterval.setStepSize(1);
        jSpinner_RecoveryInterval.setModel(model_RetryInterval);
        jSpinner_RecoveryInterval.setValue(0);

        GridBagConstraints gridBagConstraint3_1 = new GridBagConstraints();
        gridBagConstraint3_1.gridx = 0;
        gridBagConstraint3_1.gridy = 1;
        jPanel_RecoveryInterval.add(jSpinner_RecoveryInterval, gridBagConstraint3_1);

        jLabel_RecoveryInterval.setText(TransactionReportingConfig.lbRecoveryInterval);

        GridBagConstraints gridBagConstraint_4_1 = new GridBagConstraints();
        gridBagConstraint_4_1.gridx = 0;
        gridBagConstraint_4_1.gridy = 0;
        jPanel_RecoveryInterval.add(jLabel_RecoveryInterval, gridBagConstraint_4_1);


        JPanel panel3 = new JPanel(new FlowLayout(1));
        panel3.add(jPanel_RecoveryAttempts);
        panel3.add(jPanel_RecoveryInterval);

        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 1;
        c.insets = insets;
        c.anchor = GridBagConstraints.WEST;
        jPanel_FrqType.add(panel3, c);



        // jPanel_Button is added here at row 3 and again to this panel below. A Swing component
        // has one parent, so the second add moves it, and only the outer placement is shown.
        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 3;
        c.insets = insets;
        c.anchor = GridBagConstraints.SOUTHEAST;
        jPanel_FrqType.add(jPanel_Button, c);


        // The name field sits on the left of the top row and the description field on the right.
        JPanel panel0 = new JPanel(new BorderLayout());
        panel0.add( jPanel_Name, BorderLayout.WEST );
        panel0.add( jPanel_DS, BorderLayout.EAST);


        // No grid position is set, so this first add lands in cell 0,0 through default relative
        // placement, above the frequency block at row 1.
        c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        add(panel0, c);

        c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 0;
        c.gridy = 1;
        add(jPanel_FrqType, c);

        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 2;
        c.fill = GridBagConstraints.HORIZONTAL;
        add(jPanel_FreqInterval, c);


        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 3;
        c.insets = insets;
        c.anchor = GridBagConstraints.SOUTHEAST;
        add(jPanel_Button, c);


        // components maps each TransactionReportingConfig key to the widget that holds that value,
        // and fillComponents, collectValues and destroy all work through it. The active checkbox
        // and the daily and weekly interval controls are not in it.
        components = new HashMap();

        components.put(TransactionReportingConfig.fieldTaskName, textField_name);
        components.put(TransactionReportingConfig.fieldTaskDs, textField_DS);
        components.put(TransactionReportingConfig.fixRecoveryAttempts, jSpinner_RecoveryAttempts);
        components.put(TransactionReportingConfig.fixRecoveryInterval, jSpinner_RecoveryInterval);
        components.put(TransactionReportingConfig.fixFreqType, jComboBox_FreqType);
        components.put(TransactionReportingConfig.fixStartDate, jComboBox_StartDate);
        components.put(TransactionReportingConfig.fixStartTime, jComboBox_StartTime);
        components.put(TransactionReportingConfig.fixEndDate, jComboBox_EndDate);
        components.put(TransactionReportingConfig.fixEndTime, jComboBox_EndTime);


        // All date, time and recovery inputs start disabled. Only updateFieldStates enables them,
        // and collectValues sends an empty string for any that are still disabled.
        jComboBox_StartDate.setEnabled(false);
        jComboBox_EndDate.setEnabled(false);
        jComboBox_StartTime.setEnabled(false);
        jComboBox_EndTime.setEnabled(false);
        jSpinner_RecoveryAttempts.setEnabled(false);
        jSpinner_RecoveryInterval.setEnabled(false);


    }

    /**
     * Compares the raw selected label against the usr* constants, whereas putFrequencyDetail
     * compares the collected value against the svr* constants. A label that matches none of the
     * five branches leaves every field as it was. The selection must be a non-null String, because
     * it is cast and equals is called on it directly. Weekly and daily use identical all-enabled
     * settings.
     */
    final void updateFieldStates() {

        //start date and time should not enabled in case of scheduleFreqAtStart, scheduleFreqNever
        //end date and time should not enabled in case of scheduleFreqOnce, scheduleFreqAtStart, scheduleFreqNever
        //recovery attempts and recovery interval should not enable in case of scheduleFreqNever

        String freType = (String)jComboBox_FreqType.getSelectedItem();

        if (freType.equals(TransactionReportingConfig.usrScheduleFreqAtStartup)) {
            jComboBox_StartDate.setEnabled(false);
            jComboBox_EndDate.setEnabled(false);
            jComboBox_StartTime.setEnabled(false);
            jComboBox_EndTime.setEnabled(false);
            jSpinner_RecoveryAttempts.setEnabled(true);
            jSpinner_RecoveryInterval.setEnabled(true);
        } else if (freType.equals(TransactionReportingConfig.usrScheduleFreqNever)) {
            jComboBox_StartDate.setEnabled(false);
            jComboBox_EndDate.setEnabled(false);
            jComboBox_StartTime.setEnabled(false);
            jComboBox_EndTime.setEnabled(false);
            jSpinner_RecoveryAttempts.setEnabled(false);
            jSpinner_RecoveryInterval.setEnabled(false);
        } else if (freType.equals(TransactionReportingConfig.usrScheduleFreqOnce)) {
            jComboBox_StartDate.setEnabled(true);
            jComboBox_EndDate.setEnabled(false);
            jComboBox_StartTime.setEnabled(true);
            jComboBox_EndTime.setEnabled(false);
            jSpinner_RecoveryAttempts.setEnabled(true);
            jSpinner_RecoveryInterval.setEnabled(true);
        } else if (freType.equals(TransactionReportingConfig.usrScheduleFreqWeekly)) {
            jComboBox_StartDate.setEnabled(true);
            jComboBox_EndDate.setEnabled(true);
            jComboBox_StartTime.setEnabled(true);
            jComboBox_EndTime.setEnabled(true);
            jSpinner_RecoveryAttempts.setEnabled(true);
            jSpinner_RecoveryInterval.setEnabled(true);
        } else if (freType.equals(TransactionReportingConfig.usrScheduleFreqDaily)) {
            jComboBox_StartDate.setEnabled(true);
            jComboBox_EndDate.setEnabled(true);
            jComboBox_StartTime.setEnabled(true);
            jComboBox_EndTime.setEnabled(true);
            jSpinner_RecoveryAttempts.setEnabled(true);
            jSpinner_RecoveryInterval.setEnabled(true);
        }

    }

    /**
     * Joins the fixed English abbreviations of the checked days in Monday-to-Sunday order, not the
     * checkbox labels. Each name is appended with a trailing separator, and then the last
     * separator is cut: with Mon and Wed checked the buffer is "Mon, Wed, ", lastIndexOf finds
     * position 8 and the result is "Mon, Wed". With nothing checked, p is -1 and the empty string
     * is returned.
     */
    private String getSelectedDaysText() {
        StringBuffer selDays = new StringBuffer();
        if (jCheckBox_Mon.isSelected())
            selDays.append("Mon, ");
        if (jCheckBox_Tue.isSelected())
            selDays.append("Tue, ");
        if (jCheckBox_Wed.isSelected())
            selDays.append("Wed, ");
        if (jCheckBox_Thu.isSelected())
            selDays.append("Thu, ");
        if (jCheckBox_Fri.isSelected())
            selDays.append("Fri, ");
        if (jCheckBox_Sat.isSelected())
            selDays.append("Sat, ");
        if (jCheckBox_Sun.isSelected())
            selDays.append("Sun, ");

        int p = selDays.lastIndexOf(", ");
        if (p != -1)
            selDays.delete(p, selDays.length());
        return selDays.toString();

    }


    /**
     * Every key and value must be a String, or the casts throw ClassCastException. A key with no
     * registered component gives null from the lookup and is skipped by setComponentText, so extra
     * entries are ignored; components absent from values keep their defaults.
     */
    private void fillComponents(Map values) {
        Map.Entry ent;
        for (Iterator it = values.entrySet().iterator(); it.hasNext();) {
            ent = (Map.Entry) it.next();
            String field = (String) ent.getKey();
            String value = (String) ent.getValue();
            JComponent jComp = (JComponent) components.get(field);
            setComponentText(jComp, value);
        }
    }

    /**
     * Dispatches on the first matching type in the order text field, combo box, time field,
     * calendar field, spinner; a component of none of these types is left unchanged. A null value
     * is treated as an empty string.
     */
    private void setComponentText(JComponent jComp, String value) {
        if (jComp == null)
            return;

        if (value == null)
            value = "";

        // The frequency combo is not editable, and Swing only changes such a selection when the
        // value equals one of its items, so an unknown or empty label keeps the previous choice.
        if (jComp instanceof JTextField)
            ((JTextField) jComp).setText(value);
        else if (jComp instanceof JComboBox) {
            ((JComboBox) jComp).setSelectedItem(value);
        } else if (jComp instanceof TimeField) {
            ((TimeField) jComp).setText(value);
        } else if (jComp instanceof CalendarField) {
            try {

                CalendarField c = ((CalendarField) jComp);
                // The string is parsed with the field's own date format; on a ParseException the
                // trace is printed and the field keeps its previous date.
                c.setDate(c.getDateFormat().parse(value));
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        } else if (jComp instanceof JSpinner) {
            try {
                // Spinner values arrive as decimal text: "3" sets 3, while "" or "3.5" raises
                // NumberFormatException, which is printed and leaves the spinner unchanged.
                int val = Integer.parseInt(value);
                ((JSpinner) jComp).setValue(val);
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }

        }

    }

    /**
     * Returns a new map with one entry per registered component plus fieldActive, fieldCommand and
     * fixFreqInterval. A disabled component adds an empty string and is not read, so the same
     * widget may or may not send its value depending on the frequency type. An enabled component
     * is read with getComponentText and passed, with its key, through FieldCodeMapper.escapeValue.
     */
    final Map collectValues() {
        HashMap mailKeyValues = new HashMap();
        Map.Entry ent;
        String keyVal, setVal;
        for (Iterator it = components.entrySet().iterator(); it.hasNext();) {
            ent = (Map.Entry) it.next();
            keyVal = (String) ent.getKey();
            JComponent comp = (JComponent) ent.getValue();
            // Reset on each pass so a disabled component never carries over the previous entry's
            // value.
            setVal = "";
            if (comp.isEnabled())
                setVal = FieldCodeMapper.escapeValue(keyVal, getComponentText(comp));
            mailKeyValues.put(keyVal, setVal);
        }

        // The active flag is "1" when checked and "0" otherwise, and the command is always the
        // literal "Send now".
        mailKeyValues.put(TransactionReportingConfig.fieldActive,jCheck_BoxActive.isSelected()?"1":"0");
        mailKeyValues.put(TransactionReportingConfig.fieldCommand,"Send now");

        // Must run after the loop, because it reads the frequency type from the map just filled
        // rather than from the combo box.
        putFrequencyDetail(mailKeyValues);
        return mailKeyValues;
    }

    /**
     * Daily stores the daily spinner value as text, for example "3". Weekly stores a bit mask of
     * the checked days, from Monday 1 up to Sunday 64: checking Mon, Wed and Fri gives 1 + 4 + 16
     * = 21, all seven give 127 and none gives 0. The day boxes and the daily spinner are read
     * whatever their enabled state.
     */
    private void putFrequencyDetail(HashMap mailKeyValues) {
        String detail = "";
        try {
            String freqTy = (String) mailKeyValues.get(TransactionReportingConfig.fixFreqType);

            // The early return still runs the finally block, so fixFreqInterval is written as an
            // empty string even when no frequency type was collected.
            if (freqTy == null || freqTy.length() == 0)
                return;

            if (freqTy.equals(TransactionReportingConfig.svrScheduleFreqDaily)) {
                Object val = this.jSpinnerDaily.getValue();
                if (val != null)
                    detail = val.toString();

            } else if (freqTy.equals(TransactionReportingConfig.svrScheduleFreqWeekly)) {
                int sel_value = 0;
                if (this.jCheckBox_Mon.isSelected())
                    sel_value |= 0x1;
                if (this.jCheckBox_Tue.isSelected())
                    sel_value |= 0x2;
                if (this.jCheckBox_Wed.isSelected())
                    sel_value |= 0x4;
                if (this.jCheckBox_Thu.isSelected())
                    sel_value |= 0x8;
                if (this.jCheckBox_Fri.isSelected())
                    sel_value |= 0x10;
                if (this.jCheckBox_Sat.isSelected())
                    sel_value |= 0x20;
                if (this.jCheckBox_Sun.isSelected())
                    sel_value |= 0x40;
                detail = String.valueOf(sel_value);

            }
        } finally {
            //detail stays empty for frequency types other than daily and weekly
            mailKeyValues.put(TransactionReportingConfig.fixFreqInterval, detail);
        }
    }

    /**
     * Uses the same type order as setComponentText and turns every null into an empty string, so
     * collectValues never passes null to escapeValue. An unrecognized component type also yields
     * an empty string.
     */
    private String getComponentText(JComponent comp) {
        String text = "";
        if (comp instanceof JTextField) {
            text = ((JTextField) comp).getText();
            if (text == null)
                text = "";
        } else if (comp instanceof JComboBox) {
            Object obj = ((JComboBox) comp).getSelectedItem();
            text = obj == null ? "" : obj.toString();
        } else if (comp instanceof TimeField) {
            text = ((TimeField) comp).getText();
            if (text == null)
                text = "";
        } else if (comp instanceof CalendarField) {
            text = ((CalendarField) comp).getText();
            if (text == null)
                text = "";
        } else if (comp instanceof JSpinner) {
            Object obj = ((JSpinner) comp).getValue();
            text = obj == null ? "" : obj.toString();
        }
        return text;

    }


    /**
     * The daily spinner's minimum is 1 rather than 0 and it starts at 1, so an untouched daily
     * form sends the detail "1".
     */
    private void initDailyInterval() {
        jLabel_EveryDaily = new JLabel();
        jSpinnerDaily = new JSpinner();
        model_Daily = new SpinnerNumberModel();
        model_Daily.setMaximum(Integer.MAX_VALUE);
        model_Daily.setMinimum(1);
        model_Daily.setStepSize(1);

        jSpinnerDaily.setModel(model_Daily);
        jSpinnerDaily.setValue(1);

        jLabelDaily = new JLabel();
        jLabel_EveryDaily.setText(TransactionReportingConfig.lbEvery);


        jPanel_FreqIntervalDaily = new JPanel();
        jPanel_FreqIntervalDaily.setLayout(new FlowLayout(FlowLayout.LEFT));
        // Both interval panels use the same titled-border font and color; only the title text
        // differs.
        jPanel_FreqIntervalDaily.setBorder(BorderFactory.createTitledBorder(null,
                TransactionReportingConfig.lbScheduleTaskDaily, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
                new Font("Tahoma",
                        Font.PLAIN, 11),
                new Color(51, 51, 255)));
        jPanel_FreqIntervalDaily.add(jLabel_EveryDaily);

        jSpinnerDaily.setPreferredSize(new java.awt.Dimension(50, 20));
        jPanel_FreqIntervalDaily.add(jSpinnerDaily);

        jLabelDaily.setText(TransactionReportingConfig.lbDays);
        jPanel_FreqIntervalDaily.add(jLabelDaily);


    }

    /**
     * Monday is the only day preselected, so an untouched weekly form produces the mask 1. The
     * seven boxes sit in a single-row GridLayout, one column each, in the same Monday-to-Sunday
     * order as the bits in putFrequencyDetail.
     */
    private void initWeeklyInterval() {
        jPanel3 = new JPanel();
        jCheckBox_Mon = new JCheckBox();
        jCheckBox_Mon.setSelected(true);
        jCheckBox_Tue = new JCheckBox();
        jCheckBox_Wed = new JCheckBox();
        jCheckBox_Thu = new JCheckBox();
        jCheckBox_Fri = new JCheckBox();
        jCheckBox_Sat = new JCheckBox();
        jCheckBox_Sun = new JCheckBox();

        jPanel_FreqIntervalWeekly = new JPanel();
        jPanel_FreqIntervalWeekly.setLayout(new FlowLayout(FlowLayout.LEFT));
        jPanel_FreqIntervalWeekly.setBorder(BorderFactory.createTitledBorder(null,
                TransactionReportingConfig.lbScheduleTaskWeekly, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
                new Font("Tahoma", Font.PLAIN, 11),
                new Color(51, 51, 255)));


        jPanel3.setLayout(new GridLayout(1, 7));
        jCheckBox_Mon.setText(TransactionReportingConfig.lbMon);
        jPanel3.add(jCheckBox_Mon);
        jCheckBox_Tue.setText(TransactionReportingConfig.lbTue);
        jPanel3.add(jCheckBox_Tue);
        jCheckBox_Wed.setText(TransactionReportingConfig.lbWed);
        jPanel3.add(jCheckBox_Wed);
        jCheckBox_Thu.setText(TransactionReportingConfig.lbThu);
        jPanel3.add(jCheckBox_Thu);
        jCheckBox_Fri.setText(TransactionReportingConfig.lbFri);
        jPanel3.add(jCheckBox_Fri);
        jCheckBox_Sat.setText(TransactionReportingConfig.lbSat);
        jPanel3.add(jCheckBox_Sat);
        jCheckBox_Sun.setText(TransactionReportingConfig.lbSun);
        jPanel3.add(jCheckBox_Sun);
        jPanel_FreqIntervalWeekly.add(jPanel3);

    }

    private JButton jButton_Cancel;
    private JButton jButton_Ok;
    private JCheckBox jCheckBox_Fri;
    private JCheckBox jCheckBox_Mon;
    private JCheckBox jCheckBox_Sat;
    private JCheckBox jCheckBox_Sun;
    private JCheckBox jCheckBox_Thu;
    private JCheckBox jCheckBox_Tue;
    private JCheckBox jCheckBox_Wed;
    private CalendarField jComboBox_EndDate;
    private JComboBox jComboBox_FreqType;
    private CalendarField jComboBox_StartDate;
    private TimeField jComboBox_StartTime;
    private TimeField jComboBox_EndTime;
    private JLabel jLabel_EndDate;
    private JLabel jLabel_ScheduleTask;
    private JLabel jLabel_StartDate;
    private JLabel jLabel_StartTime;
    /**
     * Package-visible, unlike most widget fields, so other classes in this package can reach the
     * interval panels and jPanel_FreqInterval directly.
     */
    JPanel jPanel_FreqIntervalDaily;
    JPanel jPanel_FreqIntervalWeekly;
    private JPanel jPanel3;
    private JPanel jPanel_FrqType;
    private JPanel jPanel_Button;
    private JPanel jPanel_EndDate;
    private JPanel jPanel_ScheduleTask;
    private JPanel jPanel_StartDate;
    private JPanel jPanel_StartTime;
    /**
     * The controller passed to the constructor; initComponents reads its report unit, and destroy
     * sets it to null.
     */
    ReportingController2 listener;
    JPanel jPanel_FreqInterval;

    private JLabel jLabel_EveryDaily;
    private JSpinner jSpinnerDaily;
    private JLabel jLabelDaily;
    private ActionListener action_cancel;
    private ActionListener action_Ok;
    /**
     * Initialized at declaration, which runs before the constructor body, so the date fields can
     * use it inside initComponents.
     */
    private DatePattern dateFormat = new DatePattern("yyyy-MM-dd");
    /**
     * Raw map from configuration key to widget, null until initComponents creates it.
     */
    private Map components;
    private JCheckBox jCheck_BoxActive;
    private JPanel jPanel_EndTime;
    private JLabel jLabel_EndTime;
    /**
     * Kept, like the two action listeners, so destroy can remove exactly the instances that were
     * added.
     */
    private ItemListener freType_listener;
    private SpinnerNumberModel model_Daily;

    private JPanel jPanel_RecoveryAttempts;
    private JPanel jPanel_RecoveryInterval;
    private JLabel jLabel_RecoveryAttempts;
    private JLabel jLabel_RecoveryInterval;
    private JSpinner jSpinner_RecoveryAttempts;
    private JSpinner jSpinner_RecoveryInterval;
    private javax.swing.SpinnerNumberModel model_RetryAttempts;
    private SpinnerNumberModel model_RetryInterval;


    private javax.swing.JPanel jPanel_Name;
    private javax.swing.JPanel jPanel_DS;
    /**
     * The name field is protected and the description field package-visible, so subclasses and
     * classes in this package can reach the two fields that update mode disables.
     */
    protected UndoableTextField textField_name;
    UndoableTextField textField_DS;
    private JLabel jLabel_Name;
    private JLabel jLabel_DS;
}
