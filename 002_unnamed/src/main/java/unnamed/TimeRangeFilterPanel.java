/*
 * Builds a Swing panel for filtering by time of day: an active check box above a bordered grid of
 * two rows, less and great, each a check box followed by hour, minute and second fields with
 * spinners. setActive, setLessEnabled and setGreatEnabled decide what is enabled, and the three
 * listener classes call them on clicks; a row's fields end up enabled only when the panel is
 * active and the row's box is checked. setDates fills the fields from Date bounds, and getDates
 * turns them back into today's date at the entered times, with null for an unchecked row. Every
 * active change is reported to tabListener under key.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarStyle;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

public class TimeRangeFilterPanel extends DateRangePanel {
	public TimeRangeFilterPanel(ContainerSettings ms, TextSettings ds, String k, ValueChangeListener tl) {
		super(ms, ds, k, tl);
		
	}
	
	/**
	 * Creates the components the superclass declares and lays them out. It then sets the inactive
	 * starting state and attaches the row listeners last.
	 */
	@Override
	protected void initComponents() {
		jPanel6 = new JPanel();
		activeCheckBox = new JCheckBox();
		jPanel2 = new JPanel();
		lessCheckBox = new JCheckBox();
		lessHour = new JTextField();
		lessMinute = new JTextField();
		lessSecond = new JTextField();
		greatCheckBox = new JCheckBox();
		greatHour = new JTextField();
		greatMinute = new JTextField();
		greatSecond = new JTextField();
		
		// A left-aligned FlowLayout keeps the nested grid at its preferred size at the panel's
		// left edge.
		setLayout(new FlowLayout(FlowLayout.LEFT));
		
		jPanel6.setLayout(new GridBagLayout());
		activeCheckBox.setFont(containerSettings.getFont());
		activeCheckBox.setText(textSettings.getActive());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		jPanel6.add(activeCheckBox, gridBagConstraints);
		// Calling setSelected from code fires no ActionEvent, so this listener reacts only to user
		// clicks, not to the setActive call below.
		activeCheckBox.addActionListener(new ActiveToggleListener3(this));
		
		jPanel2.setLayout(new GridBagLayout());
		
		jPanel2.setBorder(new EtchedBorder());
		lessCheckBox.setFont(containerSettings.getFont());
		lessCheckBox.setText(textSettings.getLess());
		// The less-row components leave gridx and gridy at their defaults, so they fill the first
		// row of jPanel2 in the order they are added.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		jPanel2.add(lessCheckBox, gridBagConstraints);
		
		CalendarStyle s = new CalendarStyle();
		s.displayMode = 3;
		s.weekStyle = 2;
		s.hasShadow = true;
		
		lessHLabel = new JLabel();
		lessHLabel.setFont(containerSettings.getFont());
		lessHLabel.setText(textSettings.getHh());
		gridBagConstraints = new GridBagConstraints();
		// A left inset of 10 and a right inset of 3 separate each label from the preceding spinner
		// and keep it close to its own field.
		gridBagConstraints.insets = new Insets(0, 10, 0, 3);
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		jPanel2.add(lessHLabel, gridBagConstraints);
		
		// One 40 by 20 Dimension serves as the minimum and preferred size of all six time fields.
		Dimension timeDim = new Dimension(40, 20);
		lessHour.setMinimumSize(timeDim);
		lessHour.setPreferredSize(timeDim);
		lessHour.setText("0");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		jPanel2.add(lessHour, gridBagConstraints);
		
		// The same two text fields, holding "1" and "0", are passed to all six spinners, together
		// with the arguments 0, 1 and the shared 17 by 10 size.
		JTextField upServo = new JTextField();
		upServo.setText("1");
		JTextField downServo = new JTextField();
		downServo.setText("0");
		Dimension servoDim = new Dimension(17, 10);
		lessHbp = new NumericSpinner(lessHour, upServo, downServo,
				0, 1, servoDim);
		// Hours are capped at 23, and minutes and seconds further down at 59.
		lessHbp.setMax(23.0);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		jPanel2.add(lessHbp, gridBagConstraints);
		
		lessMLabel = new JLabel();
		lessMLabel.setFont(containerSettings.getFont());
		lessMLabel.setText(textSettings.getMm());
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(0, 10, 0, 3);
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		jPanel2.add(lessMLabel, gridBagConstraints);
		
		lessMinute.setFont(containerSettings.getFont());
		lessMinute.setMinimumSize(timeDim);
		lessMinute.setPreferredSize(timeDim);
		lessMinute.setText("0");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		jPanel2.add(lessMinute, gridBagConstraints);
		
		lessMbp = new NumericSpinner(lessMinute, upServo, downServo,
				0, 1, servoDim);
		lessMbp.setMax(59.0);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		jPanel2.add(lessMbp, gridBagConstraints);
		
		lessSLabel = new JLabel();
		lessSLabel.setFont(containerSettings.getFont());
		lessSLabel.setText(textSettings.getSs());
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(0, 10, 0, 3);
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		jPanel2.add(lessSLabel, gridBagConstraints);
		
		lessSecond.setFont(containerSettings.getFont());
		lessSecond.setMinimumSize(timeDim);
		lessSecond.setPreferredSize(timeDim);
		lessSecond.setText("0");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		jPanel2.add(lessSecond, gridBagConstraints);
		
		lessSbp = new NumericSpinner(lessSecond, upServo, downServo,
				0, 1, servoDim);
		lessSbp.setMax(59.0);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		jPanel2.add(lessSbp, gridBagConstraints);
		
		greatCheckBox.setFont(containerSettings.getFont());
		greatCheckBox.setText(textSettings.getGreat());
		gridBagConstraints = new GridBagConstraints();
		// gridx 0 with gridy 1 starts the second row. The great-row components after it set only
		// gridy, so each one follows the previous component in that row.
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		
		jPanel2.add(greatCheckBox, gridBagConstraints);
		
		greatHLabel = new JLabel();
		greatHLabel.setFont(containerSettings.getFont());
		greatHLabel.setText(textSettings.getHh());
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(0, 10, 0, 3);
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		jPanel2.add(greatHLabel, gridBagConstraints);
		
		greatHour.setMinimumSize(timeDim);
		greatHour.setPreferredSize(timeDim);
		greatHour.setText("0");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		jPanel2.add(greatHour, gridBagConstraints);
		
		greatHbp = new NumericSpinner(greatHour, upServo, downServo,
				0, 1, servoDim);
		greatHbp.setMax(23.0);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		jPanel2.add(greatHbp, gridBagConstraints);
		
		greatMLabel = new JLabel();
		greatMLabel.setFont(containerSettings.getFont());
		greatMLabel.setText(textSettings.getMm());
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(0, 10, 0, 3);
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		jPanel2.add(greatMLabel, gridBagConstraints);
		
		greatMinute.setMinimumSize(timeDim);
		greatMinute.setPreferredSize(timeDim);
		greatMinute.setFont(containerSettings.getFont());
		greatMinute.setText("0");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		jPanel2.add(greatMinute, gridBagConstraints);
		
		greatMbp = new NumericSpinner(greatMinute, upServo, downServo,
				0, 1, servoDim);
		greatMbp.setMax(59.0);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		jPanel2.add(greatMbp, gridBagConstraints);
		
		greatSLabel = new JLabel();
		greatSLabel.setFont(containerSettings.getFont());
		greatSLabel.setText(textSettings.getSs());
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(0, 10, 0, 3);
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		jPanel2.add(greatSLabel, gridBagConstraints);
		
		greatSecond.setMinimumSize(timeDim);
		greatSecond.setPreferredSize(timeDim);
		greatSecond.setFont(containerSettings.getFont());
		greatSecond.setText("0");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		jPanel2.add(greatSecond, gridBagConstraints);
		
		greatSbp = new NumericSpinner(greatSecond, upServo, downServo,
				0, 1, servoDim);
		greatSbp.setMax(59.0);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		jPanel2.add(greatSbp, gridBagConstraints);
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		// The row panel goes at gridy 2 under the active box at gridy 0; nothing uses row 1, so no
		// gap opens there.
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		jPanel6.add(jPanel2, gridBagConstraints);
		
		add(jPanel6);
		
		// Starting inactive disables all fields and both row boxes, and setActiveState also
		// reports false to tabListener once during construction.
		setActive(false);
		// Both row boxes start unchecked, so even a later setActive(true) keeps their fields
		// disabled until a row box is checked.
		greatCheckBox.setSelected(false);
		lessCheckBox.setSelected(false);
		
		// The row listeners are added only after the initial state is set, and they change nothing
		// while the active box is unchecked.
		lessCheckBox.addActionListener(new LessToggleListener(this));
		greatCheckBox.addActionListener(new GreatToggleListener(this));
	}
	
	@Override
	public void setActive(boolean active) {
		// The state and the report come first. Each row then gets the same flag, and
		// setGreatEnabled and setLessEnabled turn true into false for an unchecked row, while the
		// row boxes take the flag directly.
		setActiveState(active);
		setGreatEnabled(active);
		setLessEnabled(active);
		lessCheckBox.setEnabled(active);
		greatCheckBox.setEnabled(active);
	}
	
	@Override
	public void setActiveState(boolean active) {
		// Selecting the box here fires no ActionEvent, so ActiveToggleListener3 does not run
		// again. tabListener is notified even when the value does not change.
		activeCheckBox.setSelected(active);
		tabListener.valueChanged(key, active);
	}
	
	@Override
	protected void setGreatEnabled(boolean isEnabled) {
		// The guard can only turn true into false: disabling always goes through, while enabling
		// is refused for an unchecked row. For example, setGreatEnabled(true) with the great box
		// unchecked disables all nine great-row components.
		if (!greatCheckBox.isSelected() && isEnabled) {
			isEnabled = false;
		}
		greatHbp.setEnabled(isEnabled);
		greatHLabel.setEnabled(isEnabled);
		greatHour.setEnabled(isEnabled);
		
		greatMbp.setEnabled(isEnabled);
		greatMinute.setEnabled(isEnabled);
		greatMLabel.setEnabled(isEnabled);
		
		greatSbp.setEnabled(isEnabled);
		greatSecond.setEnabled(isEnabled);
		greatSLabel.setEnabled(isEnabled);
	}
	
	@Override
	protected void setLessEnabled(boolean isEnabled) {
		// Same rule as the great row: with the less box unchecked, a request to enable still
		// disables the less hour, minute and second fields, their spinners and labels.
		if (!lessCheckBox.isSelected() && isEnabled) {
			isEnabled = false;
		}
		lessHbp.setEnabled(isEnabled);
		lessHLabel.setEnabled(isEnabled);
		lessHour.setEnabled(isEnabled);
		
		lessMbp.setEnabled(isEnabled);
		lessMinute.setEnabled(isEnabled);
		lessMLabel.setEnabled(isEnabled);
		
		lessSbp.setEnabled(isEnabled);
		lessSecond.setEnabled(isEnabled);
		lessSLabel.setEnabled(isEnabled);
	}
	
	/**
	 * Shows the time of day of the given bounds; a <code>null</code> bound
	 * unchecks and disables its row.
	 */
	@Override
	public void setDates(Date _lessDate, Date _greatDate)
	{
		if(_lessDate != null)
		{
			// The box must be checked before setLessEnabled, because that method refuses to enable
			// an unchecked row. Enabling then depends only on isActive().
			lessCheckBox.setSelected(true);
			setLessEnabled(isActive());
			// The calendar uses the default time zone, and the locale does not change hour, minute
			// or second. A bound at 14:05:09 fills the fields with "14", "5" and "9", without zero
			// padding, and its date part is dropped.
			GregorianCalendar _d = new GregorianCalendar(containerSettings.getLocale());
			_d.setTime(_lessDate);
			int _h = _d.get(Calendar.HOUR_OF_DAY);
			int _m = _d.get(Calendar.MINUTE);
			int _s = _d.get(Calendar.SECOND);
			
			lessHour.setText(Integer.toString(_h));
			lessMinute.setText(Integer.toString(_m));
			lessSecond.setText(Integer.toString(_s));
		} else {
			// A null bound disables the row and then unchecks it, so its fields keep their
			// previous text.
			setLessEnabled(false);
			lessCheckBox.setSelected(false);
		}
		
		if(_greatDate != null)
		{
			// Mirrors the less row: checking the box first lets setGreatEnabled enable the row
			// when the panel is active.
			greatCheckBox.setSelected(true);
			setGreatEnabled(isActive());
			GregorianCalendar _d = new GregorianCalendar(containerSettings.getLocale());
			_d.setTime(_greatDate);
			int _h = _d.get(Calendar.HOUR_OF_DAY);
			int _m = _d.get(Calendar.MINUTE);
			int _s = _d.get(Calendar.SECOND);
			
			greatHour.setText(Integer.toString(_h));
			greatMinute.setText(Integer.toString(_m));
			greatSecond.setText(Integer.toString(_s));
		} else {
			// With no great bound the row is disabled and unchecked, and getDates will return null
			// in slot 1.
			setGreatEnabled(false);
			greatCheckBox.setSelected(false);
		}
	}
	
	/**
	 * Returns the less and great bounds, today at the entered time;
	 * an unchecked bound is <code>null</code>.
	 */
	@Override
	public Date[] getDates() {
		Date[] dates = new Date[2];
		Date lessDate = null;
		Date greatDate = null;
		
		if (lessCheckBox.isSelected()) {
			// The calendar starts at the current instant, so the date is today; hour, minute and
			// second are replaced and milliseconds are cleared.
			GregorianCalendar _c = new GregorianCalendar(containerSettings.getLocale());
			// Integer.parseInt throws NumberFormatException on empty or non-numeric text. The
			// calendar is lenient by default, so an out-of-range value such as hour 25 rolls over
			// to 01:00 the next day.
			_c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(lessHour.getText()));
			_c.set(Calendar.MINUTE, Integer.parseInt(lessMinute.getText()));
			_c.set(Calendar.SECOND, Integer.parseInt(lessSecond.getText()));
			_c.set(Calendar.MILLISECOND, 0);
			lessDate = _c.getTime();
		}
		if (greatCheckBox.isSelected()) {
			GregorianCalendar _c = new GregorianCalendar(containerSettings.getLocale());
			// Built the same way as the less bound, from the great-row fields.
			_c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(greatHour.getText()));
			_c.set(Calendar.MINUTE, Integer.parseInt(greatMinute.getText()));
			_c.set(Calendar.SECOND, Integer.parseInt(greatSecond.getText()));
			_c.set(Calendar.MILLISECOND, 0);
			greatDate = _c.getTime();
		}
		// Slot 0 always holds the less bound and slot 1 the great bound, and either may be null.
		dates[0] = lessDate;
		dates[1] = greatDate;
		return dates;
	}
}
