package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * One month of days, six weeks of seven, over a CalendarModel: a header with the month and buttons
 * for the previous and next month, optional week numbers, and the days. A click selects a day, a
 * double click chooses it (the model's refresh event, type 4, which closes a calendar popup).
 */
public class DatePanel extends JPanel implements DateSelectorListener {

	final CalendarModel model = new CalendarModel();
	private CalendarSettings settings = new CalendarStyle();
	private final JPanel header = new JPanel(new BorderLayout());
	private final JLabel monthLabel = new JLabel("", SwingConstants.CENTER);
	private final JPanel weekPanel = new JPanel(new GridLayout(7, 1));
	private final JPanel dayPanel = new JPanel(new GridLayout(7, 7));
	private final JLabel[] weekLabels = new JLabel[7];
	private final JLabel[] dayNames = new JLabel[7];
	private final JLabel[][] days = new JLabel[6][7];

	public DatePanel(boolean header) {
		super(new BorderLayout());
		JButton previous = new JButton("<");
		JButton next = new JButton(">");
		previous.addActionListener(new MonthStep(-1));
		next.addActionListener(new MonthStep(1));
		this.header.add(previous, BorderLayout.WEST);
		this.header.add(monthLabel, BorderLayout.CENTER);
		this.header.add(next, BorderLayout.EAST);
		this.header.setVisible(header);
		for (int c = 0; c < 7; c++) {
			dayNames[c] = new JLabel("", SwingConstants.CENTER);
			dayPanel.add(dayNames[c]);
		}
		weekLabels[0] = new JLabel();
		weekPanel.add(weekLabels[0]);
		for (int r = 0; r < 6; r++) {
			weekLabels[r + 1] = new JLabel("", SwingConstants.CENTER);
			weekPanel.add(weekLabels[r + 1]);
			for (int c = 0; c < 7; c++) {
				JLabel day = new JLabel("", SwingConstants.CENTER);
				day.setOpaque(true);
				day.addMouseListener(new DayClick(r, c));
				days[r][c] = day;
				dayPanel.add(day);
			}
		}
		weekPanel.setVisible(false);
		add(this.header, BorderLayout.NORTH);
		add(weekPanel, BorderLayout.WEST);
		add(dayPanel, BorderLayout.CENTER);
		model.addListener(this);
		setResources(settings);
	}

	public void setResources(CalendarSettings s) {
		settings = s;
		model.setFirstDayOfWeek(s.getFirstDayOfWeek());
		if (s instanceof CalendarStyle && ((CalendarStyle) s).hasShadow)
			setBorder(BorderFactory.createMatteBorder(0, 0, 2, 2, Color.gray));
		else
			setBorder(null);
		refresh();
	}

	public void setWeekNumbersVisible(boolean b) {
		weekPanel.setVisible(b);
	}

	public void setHeaderVisible(boolean b) {
		header.setVisible(b);
	}

	/** Shows and selects the date; a date outside the model's range leaves the panel as it was. */
	public void setDate(Date date) {
		try {
			model.setDate(date);
		} catch (DateOutOfRangeException e) {
			refresh();
		}
	}

	public void selectDate(Date date) {
		setDate(date);
	}

	public Date getDate() {
		return model.getDate();
	}

	public void addDateSelectorListener(DateSelectorListener l) {
		model.addListener(l);
	}

	public void handleEvent(SelectionEvent event) {
		refresh();
	}

	void stepMonth(int months) {
		try {
			model.addMonths(months);
		} catch (DateOutOfRangeException e) {
			getToolkit().beep();
		}
	}

	void clickDay(int row, int column, int clicks) {
		try {
			model.selectCell(row, column);
			if (clicks > 1)
				model.fireRefresh();
		} catch (DateOutOfRangeException e) {
			// selectCell has beeped; the selection stays.
		}
	}

	private void refresh() {
		Date selected = model.getDate();
		monthLabel.setText(new SimpleDateFormat("MMMM yyyy").format(selected));
		String[] names = new DateFormatSymbols().getShortWeekdays();
		Font font = settings.getFont();
		Color[] dayForegrounds = settings.getForegroundColors();
		Color[] dayBackgrounds = settings.getBackgroundColors();
		DateDecorator painter = settings.getPainter();
		Dimension cell = settings.getCellSize();
		for (int c = 0; c < 7; c++) {
			Calendar cal = (Calendar) model.getValueAt(0, c);
			dayNames[c].setText(names[cal.get(Calendar.DAY_OF_WEEK)]);
		}
		Calendar selectedCal = Calendar.getInstance();
		selectedCal.setTime(selected);
		for (int r = 0; r < 6; r++) {
			Calendar first = (Calendar) model.getValueAt(r, 0);
			weekLabels[r + 1].setText(String.valueOf(first.get(Calendar.WEEK_OF_YEAR)));
			for (int c = 0; c < 7; c++) {
				Calendar cal = (Calendar) model.getValueAt(r, c);
				JLabel day = days[r][c];
				day.setText(String.valueOf(cal.get(Calendar.DATE)));
				if (font != null)
					day.setFont(model.isToday(r, c) ? font.deriveFont(Font.BOLD) : font);
				if (cell != null)
					day.setPreferredSize(cell);
				int weekday = cal.get(Calendar.DAY_OF_WEEK) - 1;
				Color fg = dayForegrounds != null && dayForegrounds[weekday] != null ? dayForegrounds[weekday] : settings.getForeground();
				Color bg = dayBackgrounds != null && dayBackgrounds[weekday] != null ? dayBackgrounds[weekday] : settings.getBackground();
				Date date = cal.getTime();
				if (painter != null && painter.isHighlighted(date)) {
					if (painter.getForegroundColor(date) != null)
						fg = painter.getForegroundColor(date);
					if (painter.getBackgroundColor(date) != null)
						bg = painter.getBackgroundColor(date);
				}
				if (cal.get(Calendar.MONTH) != selectedCal.get(Calendar.MONTH))
					fg = Color.gray;
				if (CalendarModel.compareDate(date, selectedCal) == 0) {
					fg = settings.getSelectedForeground();
					bg = settings.getSelectedBackground();
				}
				day.setForeground(fg);
				day.setBackground(bg);
			}
		}
		repaint();
	}

	/** Moves the shown month. */
	final class MonthStep implements ActionListener {
		private final int months;

		MonthStep(int months) {
			this.months = months;
		}

		public void actionPerformed(ActionEvent e) {
			stepMonth(months);
		}
	}

	/** Selects, or on a double click chooses, the day of one cell. */
	final class DayClick extends MouseAdapter {
		private final int row;
		private final int column;

		DayClick(int row, int column) {
			this.row = row;
			this.column = column;
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			clickDay(row, column, e.getClickCount());
		}
	}
}
