/*
 * Shows a date-picking panel in a dialog placed near an owner component and reports the chosen
 * date to registered listeners. getPanel builds one DatePanel and positionDialog wraps it in one
 * CalendarDialog; both are made on first use and reused afterwards. The panel reports day picks
 * through handleEvent, and the dialog's buttons arrive through actionPerformed as the commands
 * today, ok and cancel. Picks and OK hide the dialog and pass getValue to each listener in the
 * order added, while Cancel passes null.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar;

import java.awt.Color;
import java.awt.Component;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class CalendarPopup implements DateSelectorListener, ActionListener
{
  /**
   * Seven slots each, addressed 1 to 7 by the colour setters below.
   */
  protected Color[] background;
  protected Color[] foreground;
  private CalendarDialog dialog;
  private DatePanel panel;
  private Date today;
  private Date minDate;
  private Date maxDate;
  private Date selectedDate;
  private boolean cancelled;
  private DateFormat dateFormat;
  private ResourceBundle rb = null;
  private String bundleName = "it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.DateSelectorRB";
  private int mode = 1;
  private String title;
  private int style = 2;
  CalendarSettings resources = new CalendarStyle();
  private List listeners = new ArrayList();

  public CalendarDialog getDialog()
  {
    return this.dialog;
  }

  public CalendarPopup()
  {
    today = new Date();
    // The short British pattern reads day before month, so "31/12/2099" is 31 December; if parsing
    // fails the message is printed and the limits stay null.
    DateFormat parser = DateFormat.getDateInstance(3, new Locale("en", "GB"));
    try {
      this.minDate = parser.parse("1/1/2003");
      this.maxDate = parser.parse("31/12/2099");
    }
    catch (ParseException e) {
      System.out.println(e.getMessage());
    }

    background = new Color[7];
    foreground = new Color[7];
  }

  public DatePanel getTodayPanel() {
    return getPanel(today);
  }

  public void setTitle(String t)
  {
    title = t;
  }
  /**
   * The index is one-based: 1 writes slot 0 and 7 writes slot 6, while 0 or 8 throws
   * ArrayIndexOutOfBoundsException.
   */
  public void setForegroundColor(int i, Color color) {
    foreground[(i - 1)] = color;
  }
  public void setBackgroundColor(int i, Color color) {
    background[(i - 1)] = color;
  }
  public void setResources(CalendarSettings r) {
    resources = r;
  }

  public CalendarSettings getResources() {
    return resources;
  }
  /**
   * Records date as the selection but applies it to the panel only when the panel is first built;
   * later calls return the existing panel unchanged. A null date shows today, and a non-null one
   * is copied so later changes to the caller's object do not move the panel.
   */
  public DatePanel getPanel(Date date) {
    selectedDate = date;
    Date shownDate = null;
    if (date == null)
      shownDate = today;
    else {
      shownDate = new Date(date.getTime());
    }
    if (panel == null) {
      panel = new DatePanel(true);
      panel.setResources(resources);

      panel.setFocusCycleRoot(false);
      // Registering this popup routes the panel's selection events to handleEvent.
      panel.addDateSelectorListener(this);

      panel.setDate(shownDate);
    }

    return this.panel;
  }
  public void setStyle(int s) {
    style = s;
  }

  public int getStyle()
  {
    return style;
  }

  public void showAt(Component owner, Point position, Date date) {
    // Defaults: empty title, with header, OK, Cancel and week numbers all on.
    showAt(owner, position, date, "", true, true, true, true);
  }

  public void showDialog(Component owner, Point position, Date date, String title, boolean header, boolean todayButton, boolean weekNo, boolean cancelButton, boolean okButton, boolean showHelp)
  {
    positionDialog(owner, position, date, title, header, todayButton, weekNo, cancelButton, okButton, showHelp);
  }

  public void showAt(Component owner, Point position, Date date, String title, boolean header, boolean ok, boolean cancel)
  {
    // Neither overload offers a Today button, and both turn help on.
    showDialog(owner, position, date, title, header, false, false, cancel, ok, true);
  }

  public void showAt(Component owner, Point position, Date date, String title, boolean header, boolean ok, boolean cancel, boolean weekNo)
  {
    showDialog(owner, position, date, title, header, false, weekNo, cancel, ok, true);
  }

  private void positionDialog(Component owner, Point position, Date date, String title, boolean header, boolean todayButton, boolean weekNo, boolean cancelButton, boolean okButton, boolean showHelp)
  {
    selectedDate = date;

    // Walk up to the enclosing dialog or frame
    Component ownerWindow = owner;
    // Climbs parents until a JDialog or JFrame; an owner inside neither ends with a null parent.
    while (ownerWindow != null && !(ownerWindow instanceof JDialog)) {
      if ((ownerWindow instanceof JFrame)) {
        break;
      }
      ownerWindow = ownerWindow.getParent();
    }

    // The dialog is built on an enclosing JDialog only; every other case goes to the JFrame
    // constructor, with null when the climb found no window.
    boolean modal = (ownerWindow != null) && ((ownerWindow instanceof JDialog));

    if (this.panel == null) {
      this.panel = getPanel(date);
    }

    // Title and button flags take effect only on this first build; later calls reuse the dialog
    // and just move it.
    if (dialog == null) {
      if (modal)
        dialog = new CalendarDialog((JDialog)ownerWindow, panel, this, resources.getResourceBundle(), dateFormat, resources.getTitle(), title, header, todayButton, weekNo, cancelButton, okButton, showHelp);
      else
      {
        dialog = new CalendarDialog((JFrame)ownerWindow, panel, this, resources.getResourceBundle(), dateFormat, resources.getTitle(), title, header, todayButton, weekNo, cancelButton, okButton, showHelp);

      }

      dialog.addWindowListener(new DialogWindowAdapter(this));
      dialog.pack();
    }

    Rectangle newBounds = dialog.getBounds();
    // The position is relative to the owner's top-left corner on screen, and getLocationOnScreen
    // needs the owner to be showing.
    newBounds.x = (position.x + owner.getLocationOnScreen().x);
    newBounds.y = (position.y + owner.getLocationOnScreen().y);

    Rectangle bounds = new Rectangle();

    // Unions every configuration of every screen, so the clamp covers a multi-monitor desktop.
    GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
    GraphicsDevice[] gs = ge.getScreenDevices();
    for (int i = 0; i < gs.length; i++) {
      GraphicsConfiguration[] gc = gs[i].getConfigurations();
      for (int j = 0; j < gc.length; j++) {
        bounds = bounds.union(gc[j].getBounds());
      }
    }
    // Clamps against the union of all screen bounds. The right and bottom edges compare with
    // x+width and y+height, so a union with a negative origin is handled.
    if (newBounds.x + newBounds.width > bounds.x + bounds.width) newBounds.x = (bounds.x + bounds.width - newBounds.width);
    // Example: screens spanning x 0 to 1920 and a 300-wide dialog asked for x 1800 moves to 1620;
    // this left check then pins a dialog wider than the desktop to its left edge.
    if (newBounds.x < bounds.x) newBounds.x = bounds.x;
    if (newBounds.y + newBounds.height > bounds.y + bounds.height) newBounds.y = (bounds.y + bounds.height - newBounds.height);
    if (newBounds.y < bounds.y) newBounds.y = bounds.y;

    dialog.setBounds(newBounds);
    dialog.show();
  }

  final void notifyListeners(Date date)
  {
    // Calls listeners in the order added, each getting the same date.
    for (int i = 0; i < listeners.size(); i++)
      ((DateSelectionListener)listeners.get(i)).dateSelected(date);
  }

  public void setMinDate(Date date)
  {
    minDate = date;
  }

  public void setMaxDate(Date date) {
    maxDate = date;
  }

  public void setMode(int m) {
    mode = m;
  }

  public void setResourceBundle(ResourceBundle rb) {
    this.rb = rb;
  }

  public void setDateFormat(DateFormat df) {
    this.dateFormat = df;
  }

  public void handleEvent(SelectionEvent event) {
    // Only type 4 is acted on; any other event type is ignored.
    switch (event.getType()) {
    case 4:
      // a day chosen after an earlier Cancel is delivered, not the cancel's null
      cancelled = false;
      if (dialog != null) dialog.setVisible(false);
      notifyListeners(getValue());
    }
  }

  public void actionPerformed(ActionEvent event)
  {
    // Clearing the flag first means only the cancel branch leaves getValue returning null.
    cancelled = false;
    String command = event.getActionCommand();

    if (command.equals("today")) {
      // Today moves the panel's selection while the dialog stays open.
      panel.selectDate(today);
    }
    if (command.equals("ok")) {
      if (dialog != null) dialog.setVisible(false);
      notifyListeners(getValue());
    }

    if (command.equals("cancel")) {
      cancelled = true;
      if (dialog != null) dialog.setVisible(false);
      notifyListeners(null);
    }
  }

  public Date getValue() {
    // The panel must already exist, through getPanel or a shown dialog, or panel.getDate() throws
    // NullPointerException.
    if (cancelled) {
      return null;
    }
    return this.panel.getDate();
  }

  public void addListener(DateSelectionListener l) {
    // A listener already present, by equals, is not added twice, so it hears each date once.
    if (this.listeners.contains(l))
      return;
    this.listeners.add(l);
  }

  public void removeListener(DateSelectionListener l) {
    this.listeners.remove(l);
  }
}
