package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * The schedule of an instance in the load/parameters panel: a check box turning it on, and the
 * start and end times, each the server's time or a given one.
 */
class SchedulePanel extends JPanel implements ItemListener {

    private final JCheckBox scheduled;
    private final TimeSelectPanel start;
    private final TimeSelectPanel end;

    SchedulePanel(ToolIdentifier unit) {
        super(new FlowLayout(FlowLayout.LEFT, 0, 0));
        scheduled = new JCheckBox(ToolInstance.getI18NString(unit, "SCHEDULE"));
        start = new TimeSelectPanel(ToolInstance.getI18NString(unit, "START"), ToolInstance.getI18NString(unit, "SERVERTIME"), unit);
        end = new TimeSelectPanel(ToolInstance.getI18NString(unit, "END"), ToolInstance.getI18NString(unit, "SERVERTIME"), unit);
        add(scheduled);
        add(start);
        add(end);
        scheduled.addItemListener(this);
        itemStateChanged(null);
    }

    /** The times can be chosen only while the schedule is on. */
    public void itemStateChanged(ItemEvent e) {
        start.setEnabled(scheduled.isSelected());
        end.setEnabled(scheduled.isSelected());
    }

    /** Null or empty times stand for the server's time. */
    void setValues(boolean enabled, String startTime, String endTime) {
        scheduled.setSelected(enabled);
        start.setTimeValue(startTime);
        end.setTimeValue(endTime);
        itemStateChanged(null);
    }

    /** Whether the instance runs on the schedule. */
    boolean isScheduleValid() {
        return scheduled.isSelected();
    }

    /** Null for the server's time. */
    String getStart() {
        return start.getTimeText();
    }

    /** Null for the server's time. */
    String getEnd() {
        return end.getTimeText();
    }
}
