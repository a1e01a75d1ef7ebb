/*
 * Builds the form that edits the stop-button time slots and sends them on. A TimeIntervalPanel
 * holds the slot rows and the limit field, above a suspend checkbox and a Save button. Save reads
 * the rows, the checkbox and the limit, and checks the slots. Only if the check passes does it
 * hand a "start,end|" string to the owner's tool context; otherwise it shows an error dialog.
 * setSettings goes the other way, splitting such a string back into rows.
 */
package it.brilevik.gatemarket.clearing.tools.adminstopbutton;

import it.brilevik.gatemarket.gui.util.ResourceLoader;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Panel to configure SOLA Admin Stop Button Time Slots.
 */
public class AdminStopButtonPanel extends JPanel {

    private TimeIntervalPanel timeIntervalPanel;
    private JCheckBox disableChk;
    private AdminStopButtonToolFrame owner;

    /**
     * Create the panel.
     *
     * @param owner The frame containing this panel.
     */
    public AdminStopButtonPanel(AdminStopButtonToolFrame owner) {
        this.owner = owner;
        // Icons are looked up under the tool id of the owner's context, so the owner must already
        // return a context with a tool unit when this panel is built.
        ImageIcon remIcon = (ImageIcon) ResourceLoader.getProperty(this.owner.getContext().getToolUnit().getToolId(), "gif_delete");
        ImageIcon addIcon = (ImageIcon) ResourceLoader.getProperty(this.owner.getContext().getToolUnit().getToolId(), "gif_new");
        this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        this.setLayout(new BorderLayout());
        this.timeIntervalPanel = new TimeIntervalPanel(addIcon, remIcon);
        this.disableChk = new JCheckBox("Suspend Stop Button");
        JButton saveBtn = new JButton("Save");

        JPanel south = new JPanel();
        south.setLayout(new BoxLayout(south, BoxLayout.LINE_AXIS));
        south.add(disableChk);
        south.add(Box.createHorizontalGlue());
        south.add(saveBtn);

        saveBtn.addActionListener(e -> {
            save();
        });

        add(timeIntervalPanel, BorderLayout.CENTER);
        add(south, BorderLayout.PAGE_END);
    }

    /**
     * Save the time slot table to SOLA.
     */
    public void save() {
        List<TimeSlot> periods = timeIntervalPanel.getPeriods();
        boolean disable = disableChk.isSelected();
        // The limit is read and sent even when its checkbox is off; the enabled flag goes out
        // alongside it either way.
        String maxDisableTime = timeIntervalPanel.getMaxDisableTimes();
        boolean maxTimesEnabled = timeIntervalPanel.isMaxDisableEnabled();
        if (!validatePeriods(periods)) {
            owner.showError("Verify inserted time periods!", "Saving time periods");
        } else {
            AdminStopButtonTool context = (AdminStopButtonTool) owner.getContext();
            context.saveTimeSlots(toPeriodString(periods), disable, maxDisableTime, maxTimesEnabled);
        }
    }

    /**
     * First each slot must parse and run strictly forward, and TimeSlot.validate also fills the
     * startDate and endDate that the second pass needs. Then starts and ends go into sorted sets;
     * a TreeSet keeps one copy of equal dates, so two slots that share a start or an end leave a
     * null at the end of the array. Example: 08:00-09:00 and 08:00-10:00 give one start date,
     * dates1[1] is null, and the list is rejected. An empty list passes.
     */
    private boolean validatePeriods(List<TimeSlot> periods) {
        boolean valid = true;
        TreeSet<Date> ts1 = new TreeSet<Date>();
        TreeSet<Date> ts2 = new TreeSet<Date>();
        // First check valid start time and end time
        for (TimeSlot ts : periods) {
            valid = ts.validate();
            if (!valid) {
                break;
            } else {
                ts1.add(ts.startDate);
                ts2.add(ts.endDate);
            }
        }
        if (valid) {
            Date dates1[] = new Date[periods.size()];
            Date dates2[] = new Date[periods.size()];
            ts1.toArray(dates1);
            ts2.toArray(dates2);
            // t walks both sorted arrays in step: the i-th smallest start must come before the
            // i-th smallest end.
            int t = 0;
            while (t < periods.size() && valid) {
                // Duplicate times leave empty slots in the arrays
                valid = dates1[t] != null && dates2[t] != null && dates1[t].compareTo(dates2[t]) < 0;
                t++;
            }
        }
        return valid;
    }

    /**
     * Every slot, the last one included, is followed by a bar. For example, 08:00-09:00 and
     * 14:00-15:30 give "08:00,09:00|14:00,15:30|". The times are written as typed, not reformatted
     * from the parsed dates.
     */
    private String toPeriodString(List<TimeSlot> periods) {
        StringBuilder builder = new StringBuilder();
        for (TimeSlot p : periods) {
            builder.append(p.startTime);
            builder.append(",");
            builder.append(p.endTime);
            builder.append("|");
        }
        return builder.toString();
    }

    private List<TimeSlot> parsePeriods(String periodString) {
        // The bar is quoted because split takes a regex, in which a bare "|" means alternation;
        // split also drops trailing empty pieces, so a final bar adds no slot.
        String[] periods = periodString.split(Pattern.quote("|"));
        List<TimeSlot> tpList = new ArrayList<>(periods.length);
        for (String tsString : periods) {
            String[] timeSplits = tsString.split(",");
            // Pieces without exactly one comma are skipped, so an empty input string yields an
            // empty list and the form shows its placeholder.
            if (timeSplits.length == 2) {
                TimeSlot ts = new TimeSlot();
                ts.startTime = timeSplits[0];
                ts.endTime = timeSplits[1];
                tpList.add(ts);
            }
        }
        return tpList;
    }

    /**
     * Set the periods to the form.
     */
    public void setSettings(String finalSolaFirmTimeSlots, boolean disabled, int maxDisableTimes, boolean maxDisabledEnabled) {
        List<TimeSlot> periods = parsePeriods(finalSolaFirmTimeSlots);
        this.disableChk.setSelected(disabled);
        this.timeIntervalPanel.setPeriods(periods);
        this.timeIntervalPanel.setMaxDisable(maxDisabledEnabled, maxDisableTimes);
    }
}
