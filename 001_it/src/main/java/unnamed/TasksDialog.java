/*
 * Non-modal dialog listing scheduled tasks in a TaskPanel, with a Tasks menu and a toolbar whose
 * matching entries share one action listener each for new, modify and delete. Its size and screen
 * location are saved to SettingsStore when it is hidden and restored when the next one is built.
 * The TradeFormController methods forward to the controller given at construction, whose tool id
 * also picks the bundle for texts and icons. As ScheduleCallback, a settings change opens the
 * schedule dialog again in add mode. dispose detaches listeners and releases the panel, and only
 * its first call does any work.
 */
package unnamed;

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
import javax.swing.WindowConstants;

import it.brilevik.gatemarket.gui.ui.customelements.HoverActionButton;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.util.SettingsStore;
import it.brilevik.gatemarket.util.ToolIdentifier;

public class TasksDialog
    extends JDialog
   implements TradeFormController, ScheduleCallback{
  TaskPanel panel;
  /**
   * Keys under which SettingsStore keeps the last size and location; every TasksDialog uses the
   * same keys, so a new dialog opens where the last one closed.
   */
  protected String GLOBAL_SETTINGS_SIZE = "TASKS_SIZE";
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
  protected HoverActionButton newTaskToolBar;
  protected HoverActionButton deleteTaskToolBar;
  protected HoverActionButton modifyTaskToolBar;
  private ServiceMember member;
  /**
   * Controller to which the TradeFormController calls are forwarded; dispose clears it, so those
   * calls must not be made afterwards.
   */
  private TradeFormController listener;

  public TasksDialog(JFrame parent, ServiceMember member,
                                     TradeFormController listener) {
    // The title appends the member's toString; DISPOSE_ON_CLOSE makes closing the window run
    // dispose below.
    super(parent, "Tasks " + member, false);
    this.listener = listener;
    this.member = member;
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    panel = new TaskPanel(this);
    Container contentPane = getContentPane();
    contentPane.setLayout(new BorderLayout());
    contentPane.add(panel, BorderLayout.CENTER);
    // A size or location saved by an earlier dialog wins; otherwise 600 by 300, centred on the
    // parent.
    Dimension savedSize = (Dimension) SettingsStore.get(GLOBAL_SETTINGS_SIZE);
    if (savedSize != null) {
      setSize(savedSize);
    } else {
      setSize(new Dimension(600, 300));
    }
    Point savedPoint = (Point) SettingsStore.get(GLOBAl_SETTINGS_LOCATION);
    if (savedPoint != null) {
      setLocation(savedPoint);
    } else {
      setLocationRelativeTo(parent);
    }
    JRootPane root = getRootPane();
    InputMap input = root.getInputMap();
    // The final true binds the key release, not the press; each key goes into the root pane's
    // input and action maps and is also registered for when any descendant has focus.
    KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true);
    String escapeName = "Esc";
    input.put(escape, escapeName);
    ActionMap actions = root.getActionMap();
    Action escapeAction = new EscapeAction(this, escapeName);
    actions.put(escapeName, escapeAction);
    root.registerKeyboardAction(escapeAction, escape, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

    KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true);
    String enterName = "Enter";
    input.put(enter, enterName);
    Action enterAction = new EnterAction(this, enterName);
    actions.put(enterName, enterAction);
    root.registerKeyboardAction(enterAction, enter, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

    // The dialog is shown before the menu and toolbar exist; they are added to it afterwards.
    setVisible(true);

    String bundle = listener.getSource().getToolId();

    // initActions must come first: createMenu and createToolBar attach the listener fields, which
    // are null until it runs.
    initActions();
    createMenu(bundle);
    createToolBar(bundle);
  }

  private void initActions() {
    newTaskAction = new NewTaskAction(this);
    modifyTaskAction = new ModifyTaskAction(this);
    deleteTaskAction = new DeleteTaskAction(this);
  }

  final void showScheduleDialog(Map defaultSettings, boolean addMode) {
    // This dialog is passed both as owner and as the ScheduleCallback; the title is the
    // SCHEDULE_TASK text from the controller's tool bundle.
    TransactionDialog.open(this,
                                                     this,
                                                     defaultSettings,
                                                     addMode,
                                                     ResourceBundleRegistry.getString(listener.getSource().getToolId(), "SCHEDULE_TASK"),
                                                     member);
  }

  private void createMenu(String bundle) {
    menuBar = new JMenuBar();
    setJMenuBar(menuBar);
    tasks = new JMenu(ResourceBundleRegistry.getString(bundle, "MENU_TASKS"));
    newTask = new JMenuItem(ResourceBundleRegistry.getString(bundle, "MENU_ITEM_NEW_TASK"));
    newTask.addActionListener(newTaskAction);
    tasks.add(newTask);
    modifyTask = new JMenuItem(ResourceBundleRegistry.getString(bundle, "MENU_ITEM_MODIFY_TASK"));
    modifyTask.addActionListener(modifyTaskAction);
    tasks.add(modifyTask);
    deleteTask = new JMenuItem(ResourceBundleRegistry.getString(bundle, "MENU_ITEM_DELETE_TASK"));
    deleteTask.addActionListener(deleteTaskAction);
    tasks.add(deleteTask);
    menuBar.add(tasks);
  }

  private void createToolBar(String bundle) {
    toolBarPanel = new JPanel();
    toolBarPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
    tasksToolBar = new JToolBar(ResourceBundleRegistry.getString(bundle, "MENU_TASKS"));
    toolBarPanel.add(tasksToolBar);
    // Each button reuses its menu item's listener and text, the text as tooltip, so menu and
    // toolbar act alike; the icon resource must be an ImageIcon or the cast throws.
    newTaskToolBar = (new HoverActionButton((ImageIcon)ResourceLoader.getProperty(bundle, "gif_ICON_FILE_SCHEDULE")));
    newTaskToolBar.setToolTipText(ResourceBundleRegistry.getString(bundle, "MENU_ITEM_NEW_TASK"));
    newTaskToolBar.addActionListener(newTaskAction);
    tasksToolBar.add(newTaskToolBar);
    tasksToolBar.addSeparator();
    modifyTaskToolBar = (new HoverActionButton((ImageIcon)ResourceLoader.getProperty(bundle, "gif_ICON_FILE_MODIFY_SCHEDULE")));
    modifyTaskToolBar.setToolTipText(ResourceBundleRegistry.getString(bundle, "MENU_ITEM_MODIFY_TASK"));
    modifyTaskToolBar.addActionListener(modifyTaskAction);
    tasksToolBar.add(modifyTaskToolBar);
    tasksToolBar.addSeparator();
    deleteTaskToolBar = new HoverActionButton( (ImageIcon)ResourceLoader.getProperty(bundle, "gif_ICON_FILE_DELETE_SCHEDULE"));
    deleteTaskToolBar.setToolTipText(ResourceBundleRegistry.getString(bundle, "MENU_ITEM_DELETE_TASK"));
    deleteTaskToolBar.addActionListener(deleteTaskAction);
    tasksToolBar.add(deleteTaskToolBar);
    // JDialog.add forwards to the content pane, whose BorderLayout puts the toolbar above the task
    // panel.
    this.add(toolBarPanel, BorderLayout.NORTH);
  }

  public void setVisible(boolean visible) {
    try {
      // Size and location are saved only when hiding; getLocationOnScreen throws when the dialog
      // is not on screen, the catch prints that, and the dialog is still hidden.
      if (!visible) {
        SettingsStore.put(GLOBAL_SETTINGS_SIZE, getSize());
        SettingsStore.put(GLOBAl_SETTINGS_LOCATION, getLocationOnScreen());
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    super.setVisible(visible);
  }

  public void dispose() {

    // panel is nulled at the end, so a repeated dispose returns here without touching cleared
    // fields or calling super.dispose again.
    if (panel == null) {
      return;
    }
    // Hidden first, so the size and location are saved on every close while it shows; a dialog
    // its owner has already hidden has no location to save.
    if (isShowing()) {
      setVisible(false);
    }

    listener = null;
    // Listeners are removed from both menu items and buttons before the references are dropped.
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
    // The panel's own destroy runs before its children are removed and the field is cleared.
    panel.destroy();
    panel.removeAll();
    panel = null;

    super.dispose();
  }

  public void refreshPanel(String currentTool, Map filter) {
    panel.updateRow(currentTool, filter);
  }

   public ToolIdentifier getSource() {
     return listener.getSource();
   }

   public void onSettingsChanged(Map params){
     // Settings coming back from the schedule dialog open it again in add mode with those values
     // as defaults.
     showScheduleDialog(params, true);
   }

   public void onClose(Map params){
   }

   public void setValues(Map params, ServiceMember member,
                         String instanceName, String orderValue,
                         String customTool) {
     listener.setValues(params, member,
                                            instanceName, orderValue,
                                            customTool);

   }

   public void reload(){
     listener.reload();
   }

   public void onChange(Object params) {
     listener.onChange(params);
   }
}
