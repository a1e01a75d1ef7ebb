package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolFrame;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The exchange's holiday calendar of a year: the default holidays and the exceptions as the
 * server keeps them (ExceptionsYear, DefaultHolidays, Exceptions), saved back with Submit.System.Calendar.
 */
public class HolidayCalendarPanel extends JPanel implements ActionListener {

    AdminToolFrame owner;
    private String toolId;
    JTextField year = new JTextField(6);
    JTextField defaultHolidays = new JTextField(40);
    JTextField exceptions = new JTextField(40);
    private JButton save;

    public HolidayCalendarPanel(AdminToolFrame ownerFrame) {
        super(new BorderLayout());
        owner = ownerFrame;
        toolId = owner.getTool().getToolUnit().getToolId();
        JPanel grid = new JPanel(new GridBagLayout());
        addRow(grid, 0, ResourceBundleRegistry.getString(toolId, "CALENDAR_YEAR_LABEL"), year);
        addRow(grid, 1, ResourceBundleRegistry.getString(toolId, "CALENDAR_DEFAULT_HOLIDAYS_LABEL"), defaultHolidays);
        addRow(grid, 2, ResourceBundleRegistry.getString(toolId, "CALENDAR_EXCEPTIONS_LABEL"), exceptions);
        save = new JButton(ResourceBundleRegistry.getString(toolId, "CALENDAR_SAVE_BUTTON"));
        save.addActionListener(this);
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 3;
        c.anchor = GridBagConstraints.EAST;
        grid.add(save, c);
        add(grid, BorderLayout.NORTH);
        boolean readOnly = owner.getTool().getToolFunctionalityLevel() != it.brilevik.gatemarket.gui.core.ToolInstance.FUNCTIONALITY_LEVEL_ALL;
        save.setEnabled(!readOnly);
    }

    private void addRow(JPanel grid, int row, String label, JTextField field) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = row;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(2, 4, 2, 4);
        grid.add(new JLabel(label), c);
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        grid.add(field, c);
    }

    /** Shows the calendar the server sent. */
    public void loadSettings(Map calendar) {
        year.setText(value(calendar, "ExceptionsYear"));
        defaultHolidays.setText(value(calendar, "DefaultHolidays"));
        exceptions.setText(value(calendar, "Exceptions"));
    }

    private static String value(Map map, String key) {
        Object v = map.get(key);
        return v == null ? "" : v.toString();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.getTool().submitCalendar(year.getText(), defaultHolidays.getText(), exceptions.getText());
    }
}
