package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolFrame;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXMonthView;
import org.jdesktop.swingx.plaf.basic.MyMonthViewUI;

/**
 * The exchange's holiday calendar of a year: the default holidays and the exceptions as the
 * server keeps them (ExceptionsYear, DefaultHolidays, Exceptions), saved back with Submit.System.Calendar.
 * The month view below shows the year: its default holidays flagged (the dd-MM days, and the days of the keywords
 * among them: a weekday such as SATURDAY, or EASTER_MONDAY); a day's right-click menu (CalendarMouseListener)
 * makes it a bank holiday or a working day, reverses it for the year (an exception) or sets the movable holiday
 * that falls on it, in the fields that Save sends.
 */
public class HolidayCalendarPanel extends JPanel implements ActionListener {

    AdminToolFrame owner;
    private String toolId;
    JTextField year = new JTextField(6);
    JTextField defaultHolidays = new JTextField(40);
    JTextField exceptionsField = new JTextField(40);
    private JButton save;

    JXMonthView monthView;
    JPopupMenu calendarPopup = new JPopupMenu();
    JMenuItem manageDay = new JMenuItem();
    JMenuItem manageException = new JMenuItem();
    JMenuItem manageVariableHoliday = new JMenuItem();
    /** The day right-clicked, and the movable holiday that falls on it (null if none). */
    Calendar popupDay;
    String holidayVariable;
    /** The default holidays' keywords, and the days of the movable ones in the shown year. */
    Set keywordsDates = new HashSet();
    /** The year's exceptions, as dd-MM days. */
    Set exceptions = new HashSet();

    public HolidayCalendarPanel(AdminToolFrame ownerFrame) {
        super(new BorderLayout());
        owner = ownerFrame;
        toolId = owner.getTool().getToolUnit().getToolId();
        JPanel grid = new JPanel(new GridBagLayout());
        addRow(grid, 0, ResourceBundleRegistry.getString(toolId, "CALENDAR_YEAR_LABEL"), year);
        addRow(grid, 1, ResourceBundleRegistry.getString(toolId, "CALENDAR_DEFAULT_HOLIDAYS_LABEL"), defaultHolidays);
        addRow(grid, 2, ResourceBundleRegistry.getString(toolId, "CALENDAR_EXCEPTIONS_LABEL"), exceptionsField);
        save = new JButton(ResourceBundleRegistry.getString(toolId, "CALENDAR_SAVE_BUTTON"));
        save.addActionListener(this);
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 3;
        c.anchor = GridBagConstraints.EAST;
        grid.add(save, c);
        add(grid, BorderLayout.NORTH);
        monthView = new JXMonthView() {
            @Override
            public void updateUI() {
                setUI(new MyMonthViewUI());
                invalidate();
            }
        };
        monthView.setPreferredColumnCount(4);
        monthView.setPreferredRowCount(3);
        monthView.setTraversable(true);
        monthView.addMouseListener(new CalendarMouseListener(this));
        add(monthView, BorderLayout.CENTER);
        JMenuItem[] items = {manageDay, manageException, manageVariableHoliday};
        for (int i = 0; i < items.length; i++) {
            items[i].addActionListener(this);
            calendarPopup.add(items[i]);
        }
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
        exceptionsField.setText(value(calendar, "Exceptions"));
        refreshCalendar();
    }

    /** Shows the fields' year in the month view, its default holidays flagged, and keeps its keywords and exceptions. */
    void refreshCalendar() {
        int shownYear;
        try {
            shownYear = Integer.parseInt(year.getText().trim());
        } catch (NumberFormatException e) {
            return;
        }
        keywordsDates.clear();
        List flagged = new ArrayList();
        for (Object entry : entries(defaultHolidays.getText())) {
            String day = (String) entry;
            if (day.matches("\\d\\d-\\d\\d"))
                flagged.add(new GregorianCalendar(shownYear, Integer.parseInt(day.substring(3)) - 1, Integer.parseInt(day.substring(0, 2))).getTime());
            else
                keywordsDates.add(day);
        }
        Set keywords = new HashSet(keywordsDates);
        for (Calendar c = new GregorianCalendar(shownYear, Calendar.JANUARY, 1); c.get(Calendar.YEAR) == shownYear; c.add(Calendar.DAY_OF_MONTH, 1)) {
            String special = getSpecialDayKey(c.getTime());
            if (special != null && keywords.contains(special))
                keywordsDates.add(getDayKey(c));
            if (keywords.contains(getWeekdayKey(c)) || special != null && keywords.contains(special))
                flagged.add(c.getTime());
        }
        exceptions.clear();
        exceptions.addAll(entries(exceptionsField.getText()));
        monthView.setFlaggedDates((Date[]) flagged.toArray(new Date[flagged.size()]));
        monthView.setFirstDisplayedDay(new GregorianCalendar(shownYear, Calendar.JANUARY, 1).getTime());
    }

    private static List entries(String list) {
        List entries = new ArrayList();
        for (String entry : Arrays.asList(list.split(",")))
            if (entry.trim().length() > 0)
                entries.add(entry.trim());
        return entries;
    }

    /** The list with the entry taken out, and added again at its end when add. */
    private static String toggle(String list, String entry, boolean add) {
        List entries = entries(list);
        entries.remove(entry);
        if (add)
            entries.add(entry);
        return String.join(",", entries);
    }

    /** The movable holiday on that day: EASTER_MONDAY, or null. */
    String getSpecialDayKey(Date day) {
        Calendar c = Calendar.getInstance();
        c.setTime(day);
        int y = c.get(Calendar.YEAR);
        // the Gregorian Easter Sunday (the anonymous Gregorian algorithm), then the Monday after it
        int a = y % 19, b = y / 100, c100 = y % 100, f = (b + 8) / 25, g = (b - f + 1) / 3;
        int h = (19 * a + b - b / 4 - g + 15) % 30;
        int l = (32 + 2 * (b % 4) + 2 * (c100 / 4) - h - c100 % 4) % 7;
        int m = (a + 11 * h + 22 * l) / 451;
        Calendar monday = new GregorianCalendar(y, (h + l - 7 * m + 114) / 31 - 1, (h + l - 7 * m + 114) % 31 + 1);
        monday.add(Calendar.DAY_OF_MONTH, 1);
        return getDayKey(monday).equals(getDayKey(c)) ? "EASTER_MONDAY" : null;
    }

    /** The weekday's keyword, e.g. SATURDAY. */
    String getWeekdayKey(Calendar day) {
        return new SimpleDateFormat("EEEE", Locale.ENGLISH).format(day.getTime()).toUpperCase(Locale.ENGLISH);
    }

    /** The day as the default holidays hold it, dd-MM. */
    String getDayKey(Calendar day) {
        return new SimpleDateFormat("dd-MM").format(day.getTime());
    }

    /** The day as the year's exceptions hold it, dd-MM. */
    String formatDateKey(Calendar day) {
        return getDayKey(day);
    }

    private static String value(Map map, String key) {
        Object v = map.get(key);
        return v == null ? "" : v.toString();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        boolean holiday = DayType.HOLIDAY.toString().equals(e.getActionCommand());
        if (e.getSource() == manageDay) {
            defaultHolidays.setText(toggle(defaultHolidays.getText(), getDayKey(popupDay), holiday));
        } else if (e.getSource() == manageException) {
            String day = formatDateKey(popupDay);
            exceptionsField.setText(toggle(exceptionsField.getText(), day, !exceptions.contains(day)));
        } else if (e.getSource() == manageVariableHoliday) {
            defaultHolidays.setText(toggle(defaultHolidays.getText(), holidayVariable, holiday));
        } else {
            owner.getTool().submitCalendar(year.getText(), defaultHolidays.getText(), exceptionsField.getText());
            return;
        }
        refreshCalendar();
    }
}
