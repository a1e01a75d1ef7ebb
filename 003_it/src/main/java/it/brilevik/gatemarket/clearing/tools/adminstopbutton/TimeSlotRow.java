/*
 * One editable row of the slot list: start and end time fields and a delete button, laid out left
 * to right. The owning panel sets the icon and the delete listener, reads and writes the slot as
 * plain text, and calls dispose when it removes the row.
 */
package it.brilevik.gatemarket.clearing.tools.adminstopbutton;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;

class TimeSlotRow extends JPanel {

    private JFormattedTextField startTimeTxf;
    private JFormattedTextField endTimeTxf;
    private JButton deleteBtn;

    public TimeSlotRow() {
        FlowLayout layout = new FlowLayout();
        layout.setAlignment(FlowLayout.LEFT);
        layout.setHgap(10);
        layout.setVgap(2);
        // Both time fields share this one HH:mm format instance.
        SimpleDateFormat df = new SimpleDateFormat(AdminStopButtonTool.TIME_FORMAT);
        startTimeTxf = new JFormattedTextField(df);
        startTimeTxf.setColumns(5);
        startTimeTxf.setToolTipText("Time in format HH:mm");
        endTimeTxf = new JFormattedTextField(df);
        endTimeTxf.setColumns(5);
        endTimeTxf.setToolTipText("Time in format HH:mm");
        JLabel startLabel = new JLabel("Start Time");
        startLabel.setLabelFor(startTimeTxf);
        JLabel endLabel = new JLabel("End Time");
        endLabel.setLabelFor(endTimeTxf);
        deleteBtn = new JButton();
        deleteBtn.setToolTipText("Remove Time Period");
        this.setLayout(layout);
        add(startLabel);
        add(startTimeTxf);
        add(endLabel);
        add(endTimeTxf);
        add(Box.createRigidArea(new Dimension(10, 0)));
        add(deleteBtn);
        this.setAlignmentX(Component.CENTER_ALIGNMENT);
    }

    public void setDeleteIcon(Icon delIcon) {
        deleteBtn.setIcon(delIcon);
    }

    public void addDeleteListener(ActionListener alist) {
        deleteBtn.addActionListener(alist);
    }

    /**
     * Reads the text as displayed rather than the fields' committed values, so whatever was typed,
     * valid or not, reaches TimeSlot.validate.
     */
    public TimeSlot getPeriod() {
        TimeSlot p = new TimeSlot();
        p.startTime = startTimeTxf.getText();
        p.endTime = endTimeTxf.getText();
        return p;
    }

    /**
     * Text is set directly without parsing, so the slot strings from the server appear exactly as
     * received.
     */
    public void setPeriod(TimeSlot p) {
        startTimeTxf.setText(p.startTime);
        endTimeTxf.setText(p.endTime);
    }

    /**
     * Detaches every action listener from the delete button, so its RemoveEntryListener no longer
     * holds it, and then removes all the row's child components.
     */
    public void dispose() {
        ActionListener listeners[] = deleteBtn.getActionListeners();
        for (ActionListener l : listeners) {
            if (l != null) {
                deleteBtn.removeActionListener(l);
            }
        }
        this.removeAll();
    }
}
