/*
 * Modeless window listing a service member's tasks, with a Tasks menu and toolbar whose new,
 * modify and delete entries share one handler each, and Escape and Enter keys that dispose it. Its
 * size and location are kept in a settings store: restored on construction and saved whenever the
 * window is hidden. Reporting calls for unit, submit, close and refresh are passed through to the
 * controller given at construction. dispose hides the window, unhooks the handlers and drops every
 * reference, and a second dispose returns at once.
 */
package unnamed;

import it.brilevik.gatemarket.util.SettingsStore;
import it.brilevik.gatemarket.util.ToolIdentifier;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Map;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

public class TasksDialog extends JDialog
    implements ReportingController, TaskViewListener
{

  /**
   * Also the dispose guard: it becomes null only in dispose, after which later dispose calls do
   * nothing.
   */
  ScheduleTaskPanel2 panel;

  /**
   * Read in the constructor and written in setVisible; every dialog using the same key shares one
   * saved size.
   */
  protected String GLOBAL_SETTINGS_SIZE = "TASKS_SIZE";

  /**
   * Same sharing as the size key, for the screen location.
   */
  protected String GLOBAl_SETTINGS_LOCATION = "TASKS_LOCATION";

  private JMenuBar menuBar;
  protected JMenu tasks;
  protected JMenuItem newTask;
  private ActionListener newTaskAction;
  protected JMenuItem modifyTask;
  private ActionListener modifyTaskAction;
  protected JMenuItem deleteTask;
  private ActionListener deleteTaskAction;
  protected JToolBar jToolBar;
  private JPanel toolBarPanel;
  protected JToolBar tasksToolBar;
  protected ToolBarButton newTaskToolBar;
  protected ToolBarButton deleteTaskToolBar;
  protected ToolBarButton modifyTaskToolBar;

  private Service member;

  /**
   * Target of every pass-through call; dispose sets it to null, so getUnit, submit, close and
   * refresh must not be called after dispose.
   */
  private ReportingController listener;

  public TasksDialog(JFrame owner,
                     Service member,
                     ReportingController listener)
  {
    // Modeless, so the owner frame stays usable while the task list is open.
    super(owner, "Tasks " + member, false);
    this.listener = listener;
    this.member = member;
    // Closing from the title bar runs dispose, so size and location are saved and the handlers
    // removed, as with Escape or Enter.
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);

    panel = new ScheduleTaskPanel2(this);

    Container contentPane = getContentPane();

    contentPane.setLayout(new BorderLayout());

    contentPane.add(panel, BorderLayout.CENTER);

    // restore the last saved size and location, if any
    Dimension size = (Dimension) SettingsStore.get(
        GLOBAL_SETTINGS_SIZE);
    // With nothing stored the dialog opens at 600 by 300 centred on the owner; once a dialog was
    // hidden at 800 by 400, the next one opens at 800 by 400 where the last one stood.
    if (size != null)
    {
      setSize(size);

    }
    else
    {
      setSize(new Dimension(600, 300));
    }

    Point location = (Point) SettingsStore.get(GLOBAl_SETTINGS_LOCATION);
    if(location != null)
    {
      setLocation(location);
    }
    else
    {
      setLocationRelativeTo(owner);
    }

    JRootPane rootPane = getRootPane();
    InputMap iMap = rootPane.getInputMap();
    // The last argument true makes the stroke fire on key release rather than on press.
    KeyStroke escape = KeyStroke.getKeyStroke(
        KeyEvent.VK_ESCAPE,0,true);
    String escapeS = "Esc";
    iMap.put(escape,escapeS);

    ActionMap aMap = rootPane.getActionMap();
    Action a = new EscapeAction(this,escapeS);
    aMap.put(escapeS,a);
    rootPane.registerKeyboardAction(a, escape, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

    KeyStroke enter = KeyStroke.getKeyStroke(
        KeyEvent.VK_ENTER,0,true);
    String enterS = "Enter";
    iMap.put(enter,enterS);
    // Enter does the same as Escape: both actions dispose the dialog.
    a = new EnterAction(this,enterS);
    aMap.put(enterS,a);
    rootPane.registerKeyboardAction(a, enter, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

    // Shown before the menu and toolbar exist; showing saves nothing, since setVisible stores
    // settings only when hiding.
    setVisible(true);
    // The tool id keys every menu label, tooltip and icon lookup in the two builders below.
    String id = listener.getUnit().getToolId();

    // Must run before buildMenu and buildToolBar, which attach these handler objects to their
    // items and buttons.
    initActions();
    buildMenu(id);
    buildToolBar(id);
  }

  private void initActions()
  {
    newTaskAction = new NewTaskAction(this);
    modifyTaskAction = new ModifyTaskAction(this);
    deleteTaskAction = new DeleteTaskAction(this);

  }

  /**
   * Opens or reuses the member's edit dialog with this dialog passed as both callback and owner;
   * the title is the unit tool's SCHEDULE_TASK string, and commandMode true makes the editor save
   * as Modify, false as New.
   */
  final void openEditor(Map aMap,boolean commandMode)
  {
    TransactionDialog.open(this,
                           this,
                           aMap,commandMode,
                           ResourceBundleRegistry.getString(listener.
                                                            getUnit().
                                                            getToolId(),
                                                            "SCHEDULE_TASK") ,
                           member);
  }

  /**
   * One Tasks menu with new, modify and delete items, each labelled from the resource bundle of
   * the tool id.
   */
  private void buildMenu(String id)
  {
    menuBar = new JMenuBar();
    setJMenuBar(menuBar);

    tasks = new JMenu(
        ResourceBundleRegistry.getString(id, "MENU_TASKS"));

    newTask = new
              JMenuItem(
        ResourceBundleRegistry.getString(
            id, "MENU_ITEM_NEW_TASK"));
    newTask.addActionListener(newTaskAction);
    tasks.add(newTask);

    modifyTask = new
                 JMenuItem(
        ResourceBundleRegistry.getString(
            id, "MENU_ITEM_MODIFY_TASK"));
    modifyTask.addActionListener(modifyTaskAction);
    tasks.add(modifyTask);

    deleteTask = new
                 JMenuItem(
        ResourceBundleRegistry.getString(
            id, "MENU_ITEM_DELETE_TASK"));
    deleteTask.addActionListener(deleteTaskAction);
    tasks.add(deleteTask);

    menuBar.add(tasks);
  }

  /**
   * The same three commands as the menu, with icons from the config and tooltips from the bundle,
   * sharing the same handler objects so menu and toolbar act alike.
   */
  private void buildToolBar(String id)
  {
    toolBarPanel = new JPanel();
    toolBarPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

    tasksToolBar = new JToolBar(
        ResourceBundleRegistry.getString(id, "MENU_TASKS"));
    toolBarPanel.add(tasksToolBar);
    newTaskToolBar = new ToolBarButton(
        (ImageIcon) ConfigLoader.getProperty(id, "gif_ICON_FILE_SCHEDULE"));
    newTaskToolBar.setToolTipText(
        ResourceBundleRegistry.getString(id, "MENU_ITEM_NEW_TASK"));
    newTaskToolBar.addActionListener(newTaskAction);
    tasksToolBar.add(newTaskToolBar);
    tasksToolBar.addSeparator();

    modifyTaskToolBar = new ToolBarButton(
        (ImageIcon) ConfigLoader.getProperty(id, "gif_ICON_FILE_MODIFY_SCHEDULE"));
    modifyTaskToolBar.setToolTipText(
        ResourceBundleRegistry.getString(id, "MENU_ITEM_MODIFY_TASK"));
    modifyTaskToolBar.addActionListener(modifyTaskAction);
    tasksToolBar.add(modifyTaskToolBar);
    tasksToolBar.addSeparator();

    deleteTaskToolBar = new ToolBarButton(
        (ImageIcon) ConfigLoader.getProperty(id, "gif_ICON_FILE_DELETE_SCHEDULE"));
    deleteTaskToolBar.setToolTipText(
        ResourceBundleRegistry.getString(id, "MENU_ITEM_DELETE_TASK"));
    deleteTaskToolBar.addActionListener(deleteTaskAction);
    tasksToolBar.add(deleteTaskToolBar);

    // add on a JDialog goes to the content pane, whose BorderLayout puts the toolbar above the
    // task panel.
    add(toolBarPanel, BorderLayout.NORTH);
  }

  /**
   * Hiding saves size and screen location before the window goes; getLocationOnScreen throws if
   * the dialog is not showing, and the catch keeps that from stopping the hide.
   */
  public void setVisible(boolean visible)
  {
    try
    {
      if (!visible)
      {
        SettingsStore.put(GLOBAL_SETTINGS_SIZE,
                                 getSize());
        SettingsStore.put(GLOBAl_SETTINGS_LOCATION,
                                 getLocationOnScreen());
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }

    super.setVisible(visible);
  }

  public void dispose()
  {

    if(panel == null) return;
    // Hidden first, so the size and location are saved on every close while it shows; a dialog
    // its owner has already hidden has no location to save.
    if (isShowing()) setVisible(false);
    listener = null;

    // Handlers are removed from both the menu items and the toolbar buttons before the references
    // are nulled, so those components no longer call into this dialog.
    toolBarPanel.removeAll();

    menuBar.removeAll();
    newTask.removeActionListener(newTaskAction);
    newTaskToolBar.removeActionListener(newTaskAction);
    deleteTask.removeActionListener(deleteTaskAction);
    deleteTaskToolBar.removeActionListener(deleteTaskAction);
    modifyTask.removeActionListener(modifyTaskAction);
    modifyTaskToolBar.removeActionListener(modifyTaskAction);
    menuBar = null;
    newTask = null;
    newTaskToolBar = null;
    newTaskAction = null;
    modifyTask = null;
    modifyTaskToolBar = null;
    modifyTaskAction = null;
    deleteTask = null;
    deleteTaskToolBar = null;
    deleteTaskAction = null;

    // The panel is destroyed while still holding its children, then emptied and dropped, which
    // also arms the guard at the top.
    panel.destroy();
    panel.removeAll();
    panel = null;

    super.dispose();
  }

  /**
   * Hands a result string and field map to the panel's saveTask; must not be called after dispose,
   * when panel is null.
   */
  public void updateData(String result, Map pd)
  {
    panel.saveTask(result,pd);
  }

  /**
   * Asked of the controller on every call, not cached.
   */
  public ToolIdentifier getUnit()
  {
    return listener.getUnit();
  }

  /**
   * Opens the editor in command mode, so saving it sends a Modify.
   */
  public void openTask(Map pd)
  {
   openEditor(pd,true);
  }

  public void refreshTasks(Map pd)
  {

  }

  public void submit(Map pd, Service m, String id, String ds, String ty)
  {
    listener.submit(pd, m, id, ds, ty);
  }

  public void close()
  {
    listener.close();
  }
  
  public void refresh(Object obj)
  {
    listener.refresh(obj);
  }

}
