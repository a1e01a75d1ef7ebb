/*
 * Contract for an editable date sub-component: it takes a minimum, maximum and current date,
 * reports an int value, and lets EditorEventListener and FocusListener objects be added and
 * removed.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.EditorEventListener;

import java.awt.event.FocusListener;
import java.util.Date;

public abstract interface DateComponent
{
  /**
   * Plain int codes 2 to 4 naming view kinds; nothing in this interface checks them.
   */
  public static final int SCROLLBAR = 2;
  public static final int MONTH_VIEW = 3;
  public static final int YEAR_VIEW = 4;

  public abstract void setOpaque(boolean isOpaque);

  public abstract void setEnabled(boolean enabled);

  public abstract void setMinDate(Date minDate);

  public abstract void setMaxDate(Date maxDate);

  public abstract void setDate(Date date);

  public abstract boolean hasFocus();

  public abstract int getValue();

  public abstract void addPanelListener(EditorEventListener listener);

  public abstract void removePanelListener(EditorEventListener listener);

  public abstract void addFocusListener(FocusListener listener);

  public abstract void removeFocusListener(FocusListener listener);
}
