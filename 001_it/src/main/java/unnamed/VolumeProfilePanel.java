/*
 * Lets the user pick an instrument, a number of days, a time window and a slice length, then asks
 * the DataAnalysisTool for volume profile data. Committing an instrument enables the Plot button
 * and requests the days that have data for it. Plot runs requestVolumeProfile, which either clamps
 * and validates the typed window and sends one inquiry, or, when Compare is ticked, sends a
 * fixed-range comparison inquiry and starts a SliceSelectionTask thread. The four updateCompare
 * methods keep Compare usable only while the window reads exactly 9:00 to 17:30.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.dataanalysis.gui.DataAnalysisTool;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class VolumeProfilePanel
    extends JPanel
    implements ItemSelectionListener2{
    DataAnalysisTool mcl;
    private String market;
    private String instrumentCode;
    /**
     * Volatile so a value written on one thread is seen by others; the compare branch clears it
     * before starting SliceSelectionTask, and unlock sets it.
     */
    volatile boolean signal = false;

    private InstrumentSelectorPanel2 instrSelector;
    private ToolDescriptor dictionarySettings;
    private JCheckBox compare;
    JTextField endHour;
    JTextField endMin;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private ArrowNumericSpinner startHourButton;
    private ArrowNumericSpinner endHourButton;
    private ArrowNumericSpinner startMinButton;
    private ArrowNumericSpinner endMinButton;
    private JTextField numDaysTF;
    private JButton plotButton;
    JComboBox slice;
    JTextField startHour;
    JTextField startMin;
    private List instrList;
    private String instrumentID;

    public String getStartHour() {
        return startHour.getText();
    }

    public String getStartMinute() {
        return startMin.getText();
    }

    public String getEndHour() {
        return endHour.getText();
    }

    public String getEndMinute() {
        return endMin.getText();
    }

    /**
     * Keeps the list used by selectInstrumentByCode in step with what the selector shows.
     */
    public void setInstrList(List l){
        instrList = l;
        instrSelector.setInstrumentList(instrList);
    }

    public VolumeProfilePanel(DataAnalysisTool mcl, List l) {
        this.mcl = mcl;
        this.instrList = l;
        // layoutComponents builds another selector and adds that one to the panel, so after
        // construction this field holds the second selector.
        instrSelector = new InstrumentSelectorPanel2(this,instrList);
        if (dictionarySettings==null)
        {
            dictionarySettings = new ToolDescriptor(mcl.getService(),null,mcl.getDictionaryContext(),true,null,null,true,true);
        }
                
        layoutComponents(l);

    }

    /**
     * An instrument must have been committed first, because market, instrumentCode and
     * instrumentID are set in itemsCommitted; the Plot button stays disabled until then.
     * Non-numeric field text makes the parseInt calls throw NumberFormatException.
     */
    final void requestVolumeProfile() {
        if (!compare.isSelected()) {

            String spare1 = "";
            String spare2 = "";
            String spare3 = "";
            String spare4 = "";
            String st_Hour;                  
            
            // Silently clamps the window to 9:00–17:30. Start hours below 9 become 9, end hours
            // above 17 become 17, and any end minute above 30 becomes 30 whatever the hour. So
            // 8:15 to 18:45 turns into 9:15 to 17:30, and 16:45 ends at 16:30. The start minute is
            // never clamped.
            if (Integer.parseInt(startHour.getText()) < 9) {
                st_Hour="9";
            } else {
                st_Hour = startHour.getText();
            }
            String st_Min = startMin.getText();
            String end_Hour;
            if (Integer.parseInt(endHour.getText()) > 17) {
                end_Hour="17";
            } else {
                end_Hour = endHour.getText();                
            }
            String end_Min;
            if (Integer.parseInt(endMin.getText()) > 30) {
                end_Min="30"; 
            } else {
                end_Min = endMin.getText();
            }
            // Rejects a start after 17:30 or a start hour above the end hour; only hours are
            // compared, so 10:40 to 10:20 passes.
            if (Integer.parseInt(st_Hour) > 17) {
                mcl.showErrorMessage(ToolInstance.getI18NString(mcl.getToolInstance(),
                    "TIME_ERROR_MESSAGE"));
                return;
            } else if (Integer.parseInt(st_Hour) < 17){
                if (Integer.parseInt(st_Hour) > Integer.parseInt(end_Hour)) {
                    mcl.showErrorMessage(ToolInstance.getI18NString(mcl.getToolInstance(),
                        "TIME_ERROR_MESSAGE"));
                    return;
                }
            } else if (Integer.parseInt(st_Hour) == 17){
                // At start hour 17, a start minute above 30 lies past the window and is rejected.
                if (Integer.parseInt(st_Min) > 30) {
                    mcl.showErrorMessage(ToolInstance.getI18NString(mcl.getToolInstance(),
                        "TIME_ERROR_MESSAGE"));
                    return;
                } else if (Integer.parseInt(st_Hour) > Integer.parseInt(end_Hour)) {
                    mcl.showErrorMessage(ToolInstance.getI18NString(mcl.getToolInstance(),
                        "TIME_ERROR_MESSAGE"));
                    return;
                }
            }

            
            // Rejects end hours before 9 and end hours below the start hour; the branch for
            // exactly 9 applies the same hour test.
            if (Integer.parseInt(end_Hour) < 9){
                mcl.showErrorMessage(ToolInstance.getI18NString(mcl.getToolInstance(),
                    "TIME_ERROR_MESSAGE"));
                return;    
            } else if (Integer.parseInt(end_Hour) > 9){
                if (Integer.parseInt(end_Hour) < Integer.parseInt(st_Hour)) {
                    mcl.showErrorMessage(ToolInstance.getI18NString(mcl.getToolInstance(),
                        "TIME_ERROR_MESSAGE"));
                    return;
                }
            } else if (Integer.parseInt(end_Hour) == 9){
                if (Integer.parseInt(end_Hour) < Integer.parseInt(st_Hour)) {
                    mcl.showErrorMessage(ToolInstance.getI18NString(mcl.getToolInstance(),
                        "TIME_ERROR_MESSAGE"));
                    return;
                }
            }
            
            // Converts each clock time through SessionTimes; the minute variables are then reused
            // to hold the converted values, and those are what the inquiry sends.
            st_Hour = SessionTimes.minutesAfterOpen(st_Hour+':'+st_Min);
            st_Min = st_Hour;   
            end_Hour = SessionTimes.minutesFromOpen(end_Hour+':'+end_Min);
            end_Min = end_Hour;               
            
            // The number of days and the slice are sent as the raw field text and selected item,
            // with no validation here.
            mcl.sendInquiry("Inquire.CS.MktInstrumentVolProfileData",
                                 market,
                                 instrumentCode,
                                 st_Min,
                                 end_Min,
                                 (String) slice.getSelectedItem(),
                                 numDaysTF.getText(),
                instrumentID);
        } else {
            // The comparison ignores the typed times and always requests the range "1" to "510";
            // Plot stays disabled until enablePlotButton is called.
            plotButton.setEnabled(false);
            mcl.resetComparison();
            signal = false;
            mcl.sendCompareInquiry(true, "Inquire.CS.MktInstrumentVolProfileData", market, instrumentCode,
                       "1", "510", (String) slice.getSelectedItem(), numDaysTF.getText(), instrumentID);
            SliceSelectionTask task = new SliceSelectionTask(this);
            (new Thread(task)).start();
        }

    }

    /**
     * Creates every child component and places it on a GridBagLayout. Labels go in column 0 and
     * inputs in column 1. Rows are number of days (1), start time (2), end time (3) and slice
     * length (4), then Compare (5) and Plot (6) spanning both columns. It must run before any
     * getter or requestVolumeProfile, since the fields are created here.
     */
    public void layoutComponents(List instrumentList) {
        setLayout(new GridBagLayout());
        jLabel1 = new JLabel();
        numDaysTF = new JTextField();
        numDaysTF.setHorizontalAlignment(JTextField.RIGHT);        
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();        
        jLabel4 = new JLabel();
        compare = new JCheckBox();
        plotButton = new JButton();
        slice = new JComboBox();
        instrSelector = new InstrumentSelectorPanel2(this, instrumentList);
        jPanel2 = new JPanel();
        startHour = new StartHourField(this);
        startHour.addKeyListener(new StartHourKeyListener(this));
        startHour.setColumns(2);
        startHour.setHorizontalAlignment(JTextField.RIGHT);
        // These two helper fields are shared by all four spinners.
        JTextField textFieldMin = new JTextField();
        textFieldMin.setText("1");
        JTextField textFieldMax = new JTextField();
        textFieldMax.setText("0");
        startHourButton = new ArrowNumericSpinner(startHour, textFieldMin, textFieldMax,
                                              0, 1, new Dimension(17, 10));
        // Hour spinners are capped at 23 and minute spinners at 59; requestVolumeProfile still
        // clamps and validates on top of that.
        startHourButton.setMaxValue(23);
        startMin = new StartMinuteField(this);
        startMin.addKeyListener(new StartMinuteKeyListener(this));
        startMin.setColumns(2);
        startMin.setHorizontalAlignment(JTextField.RIGHT);
        startMinButton = new ArrowNumericSpinner(startMin, textFieldMin, textFieldMax,
                                              0, 1, new Dimension(17, 10));
        startMinButton.setMaxValue(59);
        jPanel3 = new JPanel();
        endHour = new EndHourField(this);
        endHour.addKeyListener(new EndHourKeyListener(this));
        endHour.setColumns(2);
        endHour.setHorizontalAlignment(JTextField.RIGHT);
        endHourButton = new ArrowNumericSpinner(endHour, textFieldMin, textFieldMax,
                                              0, 1, new Dimension(17, 10));
        endHourButton.setMaxValue(23);
        endMin = new EndMinuteField(this);
        endMin.addKeyListener(new EndMinuteKeyListener(this));
        endMin.setColumns(2);
        endMin.setHorizontalAlignment(JTextField.RIGHT);
        endMinButton = new ArrowNumericSpinner(endMin, textFieldMin, textFieldMax,
                                           0, 1, new Dimension(17, 10));
        endMinButton.setMaxValue(59);


        setLayout(new GridBagLayout());
        jLabel1.setText(ToolInstance.getI18NString(mcl.getToolInstance(),
            "NUM_DAYS_LABEL"));
        GridBagConstraints g = new GridBagConstraints();
        g.gridx = 0;
        g.gridy = 1;
        g.fill = GridBagConstraints.BOTH;
        g.anchor = GridBagConstraints.WEST;
        g.insets = new Insets(5, 5, 5, 5);
        add(jLabel1, g);
        numDaysTF.setColumns(2);
        numDaysTF.setText("30");
        g = new GridBagConstraints();
        g.gridx = 1;
        g.gridy = 1;
        g.fill = GridBagConstraints.VERTICAL;
        g.anchor = GridBagConstraints.WEST;
        g.insets = new Insets(5, 5, 5, 5);
        add(numDaysTF, g);
        jLabel2.setText(ToolInstance.getI18NString(mcl.getToolInstance(),
            "START_TIME_LABEL"));
          
        g = new GridBagConstraints();
        g.gridx = 0;
        g.gridy = 2;
        g.fill = GridBagConstraints.BOTH;
        g.anchor = GridBagConstraints.WEST;
        g.insets = new Insets(5, 5, 5, 5);
        add(jLabel2, g);
        jLabel3.setText(ToolInstance.getI18NString(mcl.getToolInstance(),
            "END_TIME_LABEL"));
        
        g = new GridBagConstraints();
        g.gridx = 0;
        g.gridy = 3;
        g.fill = GridBagConstraints.BOTH;
        g.anchor = GridBagConstraints.WEST;
        g.insets = new Insets(5, 5, 5, 5);
        add(jLabel3, g);
        
        jLabel4.setText(ToolInstance.getI18NString(mcl.getToolInstance(),
            "SLICE_DURATION_LABEL"));
        
        g = new GridBagConstraints();        
        g.gridx = 0;
        g.gridy = 4;
        g.fill = GridBagConstraints.BOTH;
        g.anchor = GridBagConstraints.WEST;
        g.insets = new Insets(5, 5, 5, 5);
        add(jLabel4, g);
        
        compare.setText(ToolInstance.getI18NString(mcl.getToolInstance(),
                                                   "COMPARE_LABEL"));
        compare.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        compare.setMargin(new Insets(0, 0, 0, 0));
        g = new GridBagConstraints();
        g.gridx = 0;
        g.gridy = 5;
        g.gridwidth = 2;
        g.fill = GridBagConstraints.HORIZONTAL;
        g.insets = new Insets(5, 5, 5, 5);
        add(compare, g);
        plotButton.setText(ToolInstance.getI18NString(mcl.getToolInstance(),
            "PLOT_LABEL"));
        plotButton.addActionListener(new PlotButtonListener(this));
        // Stays disabled until itemsCommitted receives an instrument.
        plotButton.setEnabled(false);
        g = new GridBagConstraints();
        g.gridx = 0;
        g.gridy = 6;
        g.gridwidth = 2;
        g.fill = GridBagConstraints.HORIZONTAL;
        add(plotButton, g);
        // Offers slice lengths of 20 and 30, with 30 preselected.
        slice.setModel(new DefaultComboBoxModel(new String[] {"20", "30"}));
        slice.setSelectedItem("30");
        g = new GridBagConstraints();
        g.gridx = 1;
        g.gridy = 4;
        g.fill = GridBagConstraints.VERTICAL;
        g.anchor = GridBagConstraints.WEST;
        g.insets = new Insets(5, 5, 5, 5);
        add(slice, g);
        
        
        // The selector sets no gridx or gridy, so GridBagLayout places it relative to the
        // components added before it, spanning two columns.
        g = new GridBagConstraints();
        g.gridwidth = 2;
        g.fill = GridBagConstraints.BOTH;
        g.insets = new Insets(5, 5, 5, 5);        
        add(instrSelector, g);


        jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
        jPanel2.add(new JLabel("hh"));
        jPanel2.add(startHour);
        jPanel2.add(startHourButton);
        jPanel2.add(new JLabel("mm"));
        jPanel2.add(startMin);
        jPanel2.add(startMinButton);
        g = new GridBagConstraints();
        g.gridx = 1;
        g.gridy = 2;
        g.fill = GridBagConstraints.BOTH;
        g.anchor = GridBagConstraints.WEST;
        g.insets = new Insets(5, 5, 5, 5);
        add(jPanel2, g);

        jPanel3.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
        jPanel3.add(new JLabel("hh"));
        jPanel3.add(endHour);
        jPanel3.add(endHourButton);
        jPanel3.add(new JLabel("mm"));
        jPanel3.add(endMin);
        jPanel3.add(endMinButton);
        g = new GridBagConstraints();
        g.gridx = 1;
        g.gridy = 3;
        g.fill = GridBagConstraints.BOTH;
        g.anchor = GridBagConstraints.WEST;
        g.insets = new Insets(5, 5, 5, 5);
        add(jPanel3, g);

        // The defaults form the full 9:00 to 17:30 window, the only window for which Compare can
        // be enabled.
        startHour.setText("9");
        startMin.setText("0");
        endHour.setText("17");
        endMin.setText("30");
    }
    /**
     * Like the other three updateCompare methods, this takes the new value of one field and reads
     * the other three from their text fields. Compare is enabled only when the four values read
     * exactly 9, 0, 17 and 30, and it is unticked in every case. Text is compared, not numbers, so
     * "09" or "00" disables Compare.
     */
    final void updateCompareForEndMin(String endMin) {
        if (endMin.equals("30") && endHour.getText().equals("17") &&
            startHour.getText().equals("9") && startMin.getText().equals("0")) {
            if (endMin.equals("30") && endHour.getText().equals("17") ||
                startHour.getText().equals("9") ||
                startMin.getText().equals("0")) {
                compare.setSelected(false);
                compare.setEnabled(true);
            }
        } else {
            compare.setSelected(false);
            compare.setEnabled(false);
        }
    }

    /**
     * Same rule, with endHour as the new value.
     */
    final void updateCompareForEndHour(String endHour) {
        if (endHour.equals("17") && endMin.getText().equals("30") &&
            startHour.getText().equals("9") && startMin.getText().equals("0")) {
            if (endHour.equals("17") && endMin.getText().equals("30") &&
                startHour.getText().equals("9") &&
                startMin.getText().equals("0")) {
                compare.setSelected(false);
                compare.setEnabled(true);
            }
        } else {
            compare.setSelected(false);
            compare.setEnabled(false);
        }
    }

    /**
     * Same rule, with startMin as the new value.
     */
    final void updateCompareForStartMin(String startMin) {
        if (startMin.equals("0") && startHour.getText().equals("9") &&
            endHour.getText().equals("17") && endMin.getText().equals("30")) {
            if (startMin.equals("0") && startHour.getText().equals("9") ||
                endHour.getText().equals("17") ||
                endMin.getText().equals("30")) {
                compare.setSelected(false);
                compare.setEnabled(true);
            }
        } else {
            compare.setSelected(false);
            compare.setEnabled(false);
        }
    }

    /**
     * Same rule, with startHour as the new value.
     */
    final void updateCompareForStartHour(String startHour) {
        if (startHour.equals("9") && startMin.getText().equals("0") &&
            endHour.getText().equals("17") && endMin.getText().equals("30")) {
            if (startHour.equals("9") && startMin.getText().equals("0") ||
                endHour.getText().equals("17") ||
                endMin.getText().equals("30")) {
                compare.setSelected(false);
                compare.setEnabled(true);
            }
        } else {
            compare.setSelected(false);
            compare.setEnabled(false);
        }
    }

    
    /**
     * Sets the volatile signal so another thread sees the change.
     */
    public void unlock(){
        signal=true;
    }
    
    /**
     * Throws NullPointerException when nothing is selected; getSelectedSlice returns the raw item,
     * possibly null.
     */
    public String getSliceString(){
        return slice.getSelectedItem().toString();
    }

    @Override
    public void itemPreselected(Instrument is, Map map) {
    }

    @Override
    public void itemsCommitted(Instrument [] i, Map map) {
        // Only the first committed instrument is used; a null or empty array, or a null first
        // entry, changes nothing.
        if (i==null || i.length==0)
            return;
        Instrument instr=i[0];   
        if (instr==null) 
        	return;
        // Stores the instrument's Market, InstrumentCode and InstrumentID for later inquiries,
        // then tells the tool and asks which days have data.
        plotButton.setEnabled(true);
        market = instr.getProperty("Market");
        instrumentCode = instr.getProperty("InstrumentCode");
        instrumentID = instr.getProperty("InstrumentID");
        mcl.setInstrument(market,instrumentCode);
        mcl.requestAvailableDays(
                "Inquire.CS.VolProfileAvailableDayDate",
                market,
                instrumentCode,
                instrumentID);
    }

    /**
     * Scans the whole list, so when several instruments share the code the last one is selected;
     * with no match the selector is left untouched.
     */
    public void selectInstrumentByCode(String market, String code) {
        Instrument instr = null;
        for (int i = 0; i < instrList.size(); i++) {
            if (((Instrument) instrList.get(i)).getProperty("InstrumentCode").equals(code))
                instr = (Instrument) instrList.get(i);
        }

        if (instr!=null) {
            instrSelector.selectInstrument(instr,true);
        }

    }

    /**
     * Created once in the constructor from the tool's service and dictionary context.
     */
    @Override
    public ToolDescriptor getDictionarySettings() {
        return dictionarySettings;
    }

    
    
    public void onPlotClicked(){ 
        requestVolumeProfile();
    }

    public void enablePlotButton() {
        plotButton.setEnabled(true);
    }
    
    
    public String getNumDays() {
        return numDaysTF.getText();
    }
    
    public Object getSelectedSlice() {
        return slice.getSelectedItem();
    }
    
    public void setNumDays(String numDays) {
        numDaysTF.setText(numDays);
    }
    
    public void setStartHour(String startHour) {
        this.startHour.setText(startHour);  
    }
    
    public void setStartMinute(String startMin) {
        this.startMin.setText(startMin);  
    }
    
    public void setEndHour(String endHour) {
        this.endHour.setText(endHour);  
    }
    
    public void setEndMinute(String endMin) {
        this.endMin.setText(endMin);  
    }
   
    public void setSelectedSlice(Object slice) {        
        this.slice.setSelectedItem(slice);        
    }
}
