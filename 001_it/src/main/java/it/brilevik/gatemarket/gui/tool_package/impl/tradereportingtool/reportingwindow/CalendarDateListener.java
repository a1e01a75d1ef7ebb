/*
 * Calendar button for the two-year history window, loaded with a 20x20 "gif_calendar" icon from
 * the tool properties, that also receives dates picked in the calendar. Each picked date is
 * formatted with the owner's viewDateFormat and written into the text field bound at construction.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import unnamed.ScaledIconButton;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.DateSelectionListener;

import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JTextField;
import javax.swing.UIManager;

class CalendarDateListener extends ScaledIconButton 
							implements DateSelectionListener
{
	JTextField textDate;
	final TradeReportingHistoryWindow2Years owner;
	
	public CalendarDateListener(TradeReportingHistoryWindow2Years owner, JTextField textDate)
	{
		super();
		this.owner = owner;
		this.textDate = textDate;
		
		setScaledIcon((ImageIcon)ToolInstance.getToolProperty(owner.getToolIdentifier(), "gif_calendar"), 20, 20);
	}
	
	@Override
	public void dateSelected(Date date)
	{
		// A null date changes neither the field's text nor its background.
		if(date!=null) {
			String stringDate = owner.viewDateFormat.format(date);
			// Restores the look-and-feel default background before the text is set, so a field
			// shown in another colour returns to normal once a date is picked.
			textDate.setBackground(UIManager.getColor("TextField.background"));
			textDate.setText(stringDate);
		}
	}
}
