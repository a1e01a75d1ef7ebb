package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.UIManager;

/**
 * The look of a calendar popup, set through its public fields: the display mode (one of the
 * DateComponent view codes), week and month selection styles, the selection mode, a shadow around
 * the date panel, the colour of highlighted dates (today) and of the selected date. Unset colours
 * fall back to the table colours of the look and feel.
 */
public class CalendarStyle implements CalendarSettings {

	static final String BUNDLE = "it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.DateSelectorRB";

	public int displayMode = DateComponent.SCROLLBAR;
	public int weekStyle;
	public int monthSelectionStyle;
	public boolean hasShadow;
	/** How many months the popup shows side by side. */
	public int months = 1;
	/** The look of the field's popup button and the width of the popup's shadow (hasShadow). */
	public int buttonStyle;
	public int shadowSize;
	/** Where the popup opens beside the field it serves. */
	public int position;
	/** The order panels' date fields: how the popup fills its height and how it picks month and year. */
	public int verticalFill;
	public int monthYearMode;
	public int selectionMode;
	public Color highlightColor;
	public Color selectionColor;
	/** The transaction report and scheduled task forms' look of their dates; the date panel draws with the look and feel's. */
	public int borderStyle;
	public Color holidayColor;
	public Color todayColor;
	public int borderWidth;
	public int gap;
	public int markerSize;
	public Color invalidColor;
	public Color validColor;

	public ResourceBundle getResourceBundle() {
		return ResourceBundle.getBundle(BUNDLE);
	}

	public int getFirstDayOfWeek() {
		return Calendar.getInstance().getFirstDayOfWeek();
	}

	public String getTitle() {
		return getResourceBundle().getString("title");
	}

	public Color getForeground() {
		return UIManager.getColor("Table.foreground");
	}

	public Color getBackground() {
		return UIManager.getColor("Table.background");
	}

	public Color getSelectedForeground() {
		return selectionColor != null ? selectionColor : UIManager.getColor("Table.selectionForeground");
	}

	public Color getSelectedBackground() {
		return UIManager.getColor("Table.selectionBackground");
	}

	public Font getFont() {
		return UIManager.getFont("Table.font");
	}

	/** No colour per day of the week: the slots are null. */
	public Color[] getForegroundColors() {
		return new Color[7];
	}

	public Color[] getBackgroundColors() {
		return new Color[7];
	}

	public int getStyle() {
		return displayMode;
	}

	public Dimension getCellSize() {
		return new Dimension(26, 18);
	}

	public boolean isSwitchable() {
		return true;
	}

	public int getDisplayMonths() {
		return months;
	}

	public boolean isTodayButtonVisible() {
		return true;
	}

	/** Whether a calendar popup casts a shadow. */
	public boolean getShadow() {
		return hasShadow;
	}

	/** Highlights today's date in the highlight colour. */
	public DateDecorator getPainter() {
		return new DefaultDateDecorator() {
			@Override
			public boolean isHighlighted(Date date) {
				return highlightColor != null && CalendarModel.compareDate(date, Calendar.getInstance()) == 0;
			}

			@Override
			public Color getForegroundColor(Date date) {
				return highlightColor;
			}
		};
	}
}
