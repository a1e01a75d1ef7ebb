/*
 * Builds a date range filter panel: an "active" checkbox over a bordered grid with two rows, each
 * a checkbox plus a non-editable calendar field. One row is the "less" bound and the other the
 * "great" bound. A bound's calendar field is enabled only while the panel is active and that
 * bound's checkbox is selected. Each activation change is reported to tabListener under the
 * panel's key. getDates turns the chosen days into full-day boundaries.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarStyle;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarField;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

public class DateRangeFilterPanel extends DateRangePanel {
    @Override
    protected void initComponents() {
        jPanel6 = new JPanel();
        activeCheckBox = new JCheckBox();
        jPanel2 = new JPanel();
        lessCheckBox = new JCheckBox();
        greatCheckBox = new JCheckBox();

        setLayout(new FlowLayout(FlowLayout.LEFT));

        jPanel6.setLayout(new GridBagLayout());

        activeCheckBox.setFont(containerSettings.getFont());
        activeCheckBox.setText(textSettings.getActive());
        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel6.add(activeCheckBox, gridBagConstraints);
        // A click routes through ActivationListener to setActive, which re-applies the
        // field-enable rules.
        activeCheckBox.addActionListener(new ActivationListener(this));

        jPanel2.setLayout(new GridBagLayout());

        jPanel2.setBorder(new EtchedBorder());

        lessCheckBox.setFont(containerSettings.getFont());
        lessCheckBox.setText(textSettings.getLess());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel2.add(lessCheckBox, gridBagConstraints);

        // One style object is shared by both calendar fields.
        CalendarStyle CS = new CalendarStyle();
        CS.displayMode = 3;
        CS.weekStyle = 2;
        CS.hasShadow = true;

        CalendarField cmb = new CalendarField();
        cmb.setPreferredSize(new Dimension(100, 20));
        cmb.setStyle(CS);
        cmb.setEditable(false);

        // With default gridx, the less field follows the less checkbox on row 0. The great pair
        // sits on row 1 as checkbox (0,1) and field (1,1).
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel2.add(cmb, gridBagConstraints);
        lessDate = cmb;

        CalendarField ccb = new CalendarField();
        ccb.setPreferredSize(new Dimension(100, 20));
        ccb.setStyle(CS);
        ccb.setEditable(false);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel2.add(ccb, gridBagConstraints);

        greatDate = ccb;

        greatCheckBox.setFont(containerSettings.getFont());
        greatCheckBox.setText(textSettings.getGreat());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel2.add(greatCheckBox, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel6.add(jPanel2, gridBagConstraints);

        add(jPanel6);

        // This reports the inactive state to tabListener during construction. It runs before the
        // less and great listeners are attached.
        setActive(false);
        greatCheckBox.setSelected(false);
        lessCheckBox.setSelected(false);
        lessCheckBox.addActionListener(new LessCheckListener(DateRangeFilterPanel.this));

        greatCheckBox.addActionListener(new GreatCheckListener(DateRangeFilterPanel.this));
    }


    public DateRangeFilterPanel(ContainerSettings containerSettings, TextSettings textSettings, String key, ValueChangeListener tabListener) {
        super(containerSettings, textSettings, key, tabListener);
    }

    @Override
    public void setActive(boolean b) {
        // Each call notifies tabListener, even when the state is unchanged.
        setActiveState(b);
        // Both date fields stay disabled unless b is true and their own checkbox is checked. For
        // example, b=true with great unchecked leaves greatDate disabled.
        setGreatEnabled(b);
        setLessEnabled(b);
        lessCheckBox.setEnabled(b);
        greatCheckBox.setEnabled(b);
    }

    @Override
    public void setActiveState(boolean b) {
        activeCheckBox.setSelected(b);
        tabListener.valueChanged(key, b);
    }

    @Override
    protected void setGreatEnabled(boolean b) {
        // Enabling is vetoed when the bound's checkbox is clear, but disabling always goes
        // through.
        if(!greatCheckBox.isSelected() && b) b = false;
        greatDate.setEnabled(b);
    }
    @Override
    protected void setLessEnabled(boolean b) {
        if(!lessCheckBox.isSelected() && b) b = false;
        lessDate.setEnabled(b);
    }

    @Override
    public void setDates(Date less, Date great) {
        // A non-null date checks its box and fills its field. A null date clears the box and
        // disables the field. The field is enabled only if the panel is currently active. No
        // listener is notified here.
        if(less != null) {
            lessCheckBox.setSelected(true);
            setLessEnabled(isActive());
            GregorianCalendar c = new GregorianCalendar(containerSettings.getLocale());
            c.setTime(less);
            lessDate.setDate(less);
        }else {
            setLessEnabled(false);
            lessCheckBox.setSelected(false);
        }
        if(great != null) {
            greatCheckBox.setSelected(true);
            setGreatEnabled(isActive());
            GregorianCalendar c = new GregorianCalendar(containerSettings.getLocale());
            c.setTime(great);
            greatDate.setDate(great);
        }else {
            setGreatEnabled(false);
            greatCheckBox.setSelected(false);
        }
    }

    @Override
    public Date[] getDates() {
        Date[] d = new Date[2];
        Date less = null;
        Date great = null;
        // Index 0 holds the less bound and index 1 the great bound. Each is null when its checkbox
        // is clear.
        if(lessCheckBox.isSelected()) {
            try {
                less = lessDate.getValue();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            GregorianCalendar c = new GregorianCalendar(containerSettings.getLocale());
            c.setTime(less);
            // Moves the less date to the last second of its day, so 5 Mar 10:15 becomes 5 Mar
            // 23:59:59. Milliseconds keep the value read from the field.
            c.set(Calendar.HOUR_OF_DAY, 23);
            c.set(Calendar.MINUTE, 59);
            c.set(Calendar.SECOND, 59);
            less = c.getTime();
        }
        if(greatCheckBox.isSelected()) {
            try {
                great = greatDate.getValue();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            GregorianCalendar c = new GregorianCalendar(containerSettings.getLocale());
            c.setTime(great);
            // Moves the great date to the start of its day, so 5 Mar 10:15 becomes 5 Mar 00:00:00.
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            great = c.getTime();
        }
        d[0] = less;
        d[1] = great;
        return d;
    }
}
