/*
 * Holds the editable list of time-slot rows plus the maximum-disable-times checkbox and number
 * field. Each row lives both in entriesContainer, for display, and in timeEntries, for reading
 * back; adds and removes update both, and at most ten rows are kept. When the list is empty the
 * container holds only a "No time period set" placeholder between two glues. The placeholder is
 * cleared when the first row arrives and put back when the last one goes.
 */
package it.brilevik.gatemarket.clearing.tools.adminstopbutton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.NumberFormatter;

public class TimeIntervalPanel extends JPanel {

    private static final int MAX_ENTRIES = 10;
    /**
     * Raw list of TimeSlotRow holding the same rows as entriesContainer, without the placeholder
     * and glue.
     */
    private List timeEntries;
    private JPanel entriesContainer;
    private Icon delIcon;
    /**
     * One placeholder panel, reused each time the list becomes empty.
     */
    private JPanel emptyEntry;
    /**
     * Package-private so that MaxDisableListener can enable and disable it.
     */
    JFormattedTextField maxDisableTimes;
    private JCheckBox maxDisableTimesChk;

    public TimeIntervalPanel(Icon addIcon, Icon delIcon) {
        System.out.println("Init TimeIntervalPanel");
        this.delIcon = delIcon;

        this.setLayout(new BorderLayout(10, 10));
        timeEntries = new ArrayList(MAX_ENTRIES);

        entriesContainer = new JPanel();
        BoxLayout boxLayout = new BoxLayout(entriesContainer, BoxLayout.Y_AXIS);
        entriesContainer.setLayout(boxLayout);
        JScrollPane scrollPane = new JScrollPane(entriesContainer);
        scrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        NumberFormat f = NumberFormat.getIntegerInstance();
        NumberFormatter formatter = new NumberFormatter(f);
        formatter.setValueClass(Integer.class);
        // The formatter refuses values below 0 or above 1000 as the field's value.
        formatter.setMinimum(0);
        formatter.setMaximum(1000);
        maxDisableTimes = new JFormattedTextField(formatter);
        maxDisableTimes.setColumns(5);
        maxDisableTimes.setMaximumSize(new Dimension(30, 22));
        maxDisableTimesChk = new JCheckBox("Maximum disable times:");
        // The listener toggles the number field whenever the box changes, whether the user clicks
        // it or setMaxDisable sets it.
        maxDisableTimesChk.addItemListener(new MaxDisableListener(this));
        JButton addBtn = new JButton();
        addBtn.setIcon(addIcon);
        addBtn.setToolTipText("Add New Time Period");
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(addBtn);
        buttonPanel.add(Box.createRigidArea(new Dimension(27, 0)));
        buttonPanel.setAlignmentX(CENTER_ALIGNMENT);

        JPanel maxDisablePanel = new JPanel();
        maxDisablePanel.setLayout(new BoxLayout(maxDisablePanel, BoxLayout.X_AXIS));
        maxDisablePanel.add(Box.createHorizontalStrut(10));
        maxDisablePanel.add(this.maxDisableTimesChk);
        maxDisablePanel.add(Box.createHorizontalStrut(10));
        maxDisablePanel.add(maxDisableTimes);
        maxDisablePanel.add(Box.createHorizontalGlue());
        maxDisablePanel.setAlignmentX(CENTER_ALIGNMENT);
        maxDisablePanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));

        emptyEntry = createEmptyEntry();
        emptyEntry.setAlignmentX(CENTER_ALIGNMENT);
        // The panel starts with no rows, so the placeholder shows until setPeriods or the add
        // button supplies one.
        addEmptyEntry();

        JPanel southPanel = new JPanel(new BorderLayout());
        southPanel.add(buttonPanel, BorderLayout.CENTER);
        southPanel.add(maxDisablePanel, BorderLayout.PAGE_END);

        add(scrollPane, BorderLayout.CENTER);
        add(southPanel, BorderLayout.PAGE_END);

        addBtn.addActionListener((e) -> {
            addEntry();
        });
    }

    /**
     * Glue on both sides centres the placeholder vertically in the scroll area.
     */
    private void addEmptyEntry() {
        entriesContainer.add(Box.createVerticalGlue());
        entriesContainer.add(emptyEntry);
        entriesContainer.add(Box.createVerticalGlue());
    }

    private JPanel createEmptyEntry() {
        JPanel emptyEntry = new JPanel();
        emptyEntry.setLayout(new BoxLayout(emptyEntry, BoxLayout.Y_AXIS));
        emptyEntry.add(new JLabel("No time period set"));
        return emptyEntry;
    }

    /**
     * Each row gets the delete icon and a listener bound to that same row, so its button removes
     * only that row.
     */
    private TimeSlotRow createEntryRow() {
        TimeSlotRow entryRow = new TimeSlotRow();
        entryRow.setDeleteIcon(delIcon);
        entryRow.addDeleteListener(new RemoveEntryListener(this, entryRow));
        return entryRow;
    }

    /**
     * Takes the row out of both the container and the list, then drops its listeners and children.
     * If no rows are left, the placeholder returns. validate and repaint make the changed layout
     * show.
     */
    void removeEntry(TimeSlotRow entryRow) {
        entriesContainer.remove(entryRow);
        timeEntries.remove(entryRow);
        entryRow.dispose();

        if (timeEntries.isEmpty()) {
            addEmptyEntry();
        }
        this.validate();
        this.repaint();
    }

    /**
     * At ten rows a click is ignored without notice. When the list is empty, removeAll clears the
     * placeholder and its glue before the first row goes in; later rows are added below the
     * existing ones.
     */
    public void addEntry() {
        if (timeEntries.size() == MAX_ENTRIES) {
            return;
        }

        if (timeEntries.isEmpty()) {
            entriesContainer.removeAll();
        }
        TimeSlotRow entryRow = createEntryRow();
        entriesContainer.add(entryRow);
        timeEntries.add(entryRow);
        this.validate();
        this.repaint();
    }

    /**
     * Returns one TimeSlot per row in display order, holding only the typed text; its dates stay
     * null until TimeSlot.validate runs.
     */
    public List getPeriods() {
        List list = new ArrayList(timeEntries.size());
        if (!timeEntries.isEmpty()) {
            for (TimeSlotRow t : (List<TimeSlotRow>) timeEntries) {
                list.add(t.getPeriod());
            }
        }
        return list;
    }

    /**
     * Replaces all rows with the given slots in order. Slots past the tenth are dropped, and an
     * empty list shows the placeholder.
     */
    public void setPeriods(List periods) {
        this.entriesContainer.removeAll();
        timeEntries.clear();
        for (TimeSlot p : (List<TimeSlot>) periods) {
            if (timeEntries.size() == MAX_ENTRIES) {
                break;
            }

            TimeSlotRow rowEntry = createEntryRow();
            rowEntry.setPeriod(p);

            this.entriesContainer.add(rowEntry);
            timeEntries.add(rowEntry);
        }

        if (timeEntries.isEmpty()) {
            addEmptyEntry();
        }

        this.validate();
        this.repaint();
    }

    /**
     * setEnabled is also called directly because setSelected fires the item listener only on a
     * change, and the field must match the box even when it was already in that state.
     */
    public void setMaxDisable(boolean maxDisabledEnabled, int maxDisableTimes) {
        this.maxDisableTimes.setValue(maxDisableTimes);
        this.maxDisableTimesChk.setSelected(maxDisabledEnabled);
        this.maxDisableTimes.setEnabled(maxDisabledEnabled);
    }

    /**
     * The formatter holds the committed value as an Integer, which is turned into text here.
     */
    public String getMaxDisableTimes() {
        return String.valueOf((Integer) this.maxDisableTimes.getValue());
    }

    public boolean isMaxDisableEnabled() {
        return this.maxDisableTimesChk.isSelected();
    }
}
