/*
 * Non-modal window that lists scheduled tasks for one service member, with a menu and a toolbar
 * offering new, modify and delete commands. Each command uses one listener instance, shared by its
 * menu item and its toolbar button. The commands act on the embedded TaskPanel, which is built
 * with this dialog as its listener. Editing opens a TransactionDialog2 that also gets this dialog.
 * Requests, cancels and item changes are passed on to the controller given at construction. Size
 * and location are saved in SettingsStore when the dialog is hidden and read back when it is
 * built. dispose detaches every listener and tears down the panel, and repeated calls return
 * early.
 */
package unnamed;
import it.brilevik.gatemarket.gui.util.ResourceLoader;

import it.brilevik.gatemarket.util.SettingsStore;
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

public class TaskDialog extends JDialog implements ReportingController2, ReportDataListener
{
	
    TaskPanel panel;
    /**
     * Keys under which the dialog's size and screen location are stored in SettingsStore; read in
     * the constructor and written when the dialog is hidden.
     */
    protected String GLOBAL_SETTINGS_SIZE = "TASKS_SIZE";
    protected String GLOBAl_SETTINGS_LOCATION = "TASKS_LOCATION";
	
	private JMenuBar menuBar = null;
	protected JMenu tasks = null;
	/**
	 * Each command listener is attached to both its menu item and its toolbar button, so dispose
	 * removes it from both.
	 */
	protected JMenuItem newTask = null;
	private ActionListener newTaskAction = null;
	protected JMenuItem modifyTask = null;
	private ActionListener modifyTaskAction = null;
	protected JMenuItem deleteTask = null;
	private ActionListener deleteTaskAction = null;
    
	protected JToolBar jToolBar = null;
	private JPanel toolBarPanel;
	protected JToolBar tasksToolBar = null;
	protected ToolBarButton newTaskToolBar = null;
	protected ToolBarButton deleteTaskToolBar = null;
	protected ToolBarButton modifyTaskToolBar = null;
	private ServiceMember member;
	/**
	 * Outer controller that gets the report unit, requests, cancels and item changes; set to null
	 * by dispose.
	 */
	private ReportingController2 listener;
	
    public TaskDialog(JFrame frame,ServiceMember member,ReportingController2 listener)
    {
    	// Non-modal, so the owner frame stays usable while the task list is open.
    	super(frame,"Tasks " + member, false);
    	this.listener = listener;
    	this.member = member;
    	
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);   
        
    	panel = new TaskPanel(this);
    	Container c = getContentPane();
    	c.setLayout(new BorderLayout());
       	c.add(panel, BorderLayout.CENTER);
	    	
        // Saved size and location win; without them the dialog opens at 600x300, centred on the
        // owner frame.
        Dimension d = (Dimension)SettingsStore.get(GLOBAL_SETTINGS_SIZE);
        if (d!=null) { setSize(d); } else {setSize(new Dimension(600,300));}
        Point p = (Point)SettingsStore.get(GLOBAl_SETTINGS_LOCATION);
        if (p!=null) {setLocation(p);} else {setLocationRelativeTo(frame);}
    	
    	JRootPane rootPane = this.getRootPane();
    	
    	// ESC key : close dialog
        InputMap inputMap = rootPane.getInputMap();
        // Bound on key release (third argument true), in the root pane's focused map and for any
        // focused descendant, so Escape disposes the dialog wherever focus is.
        KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true);
        Object keyString = "Esc";
        inputMap.put(key,keyString);
    	ActionMap actionMap = rootPane.getActionMap();
        Action escapeAction = new EscapeAction6(this,(String)keyString);
        actionMap.put(keyString,escapeAction);
        rootPane.registerKeyboardAction(escapeAction,key,JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    
        // ENTER key : close dialog
    	key = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true);
        // Enter is bound the same way, also on release, and also disposes the dialog.
        keyString = "Enter";
        inputMap.put(key,keyString);
        Action enterAction = new EnterAction6(this,(String)keyString);
        actionMap.put(keyString,enterAction);
        rootPane.registerKeyboardAction(enterAction,key,JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        // Shown before the actions, menu bar and toolbar are built, so those are added to a window
        // that is already visible.
        setVisible(true);
		
    	// The tool id selects the resource bundle for every label and icon built below.
    	String toolId = listener.getReportUnit().getToolId();
        
    	// Create actions
    	createActions();
    	    
        // Create the menu
        createMenuBar(toolId);
        
        // Create the toolbar
        createToolBar(toolId);
	}

    /**
     * Must run before createMenuBar and createToolBar, which attach these instances; adding a null
     * listener would silently leave the items doing nothing.
     */
    private void createActions()
    { 
		newTaskAction = new NewTaskListener(this);
		modifyTaskAction = new ModifyTaskListener(this);
		deleteTaskAction = new DeleteTaskListener(this);
    }
	
	/**
	 * NewTaskListener passes a null map with modifyMode false for an empty create editor; onLoad
	 * passes a loaded map with true. The dialog is passed twice, together with the SCHEDULE_TASK
	 * title and this dialog's member.
	 */
	final void showEditor(Map map, boolean modifyMode) {
		TransactionDialog2.open(this,this,map,modifyMode,
				ResourceBundleRegistry.getString(listener.getReportUnit().getToolId(),"SCHEDULE_TASK"),
				member);
	}
	
	/**
	 * Create the menu for this dialog
	 */
    private void createMenuBar(String toolId)
    {	
		// Create a menu bar
		menuBar = new JMenuBar();
		setJMenuBar(menuBar);
		tasks = new JMenu(ResourceBundleRegistry.getString(toolId,"MENU_TASKS"));
		
		// Labels come from the tool's resource bundle; each item gets the shared listener made in
		// createActions.
		newTask = new JMenuItem(ResourceBundleRegistry.getString(toolId,"MENU_ITEM_NEW_TASK"));
		newTask.addActionListener(newTaskAction);
		tasks.add(newTask);
	
		modifyTask = new JMenuItem(ResourceBundleRegistry.getString(toolId,"MENU_ITEM_MODIFY_TASK"));
		modifyTask.addActionListener(modifyTaskAction);
		tasks.add(modifyTask);
		
		deleteTask = new JMenuItem(ResourceBundleRegistry.getString(toolId,"MENU_ITEM_DELETE_TASK"));
		deleteTask.addActionListener(deleteTaskAction);
		tasks.add(deleteTask);
		
		menuBar.add(tasks);
    }

	/**
     * Create the tool bar for this dialog
     */
    private void createToolBar(String toolId)
    {
    	// A left-aligned, gapless FlowLayout holds the toolbar at its preferred width instead of
    	// stretching it across the NORTH slot.
    	toolBarPanel = new JPanel();
        toolBarPanel.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
        tasksToolBar = new JToolBar(ResourceBundleRegistry.getString(toolId,"MENU_TASKS"));
        toolBarPanel.add(tasksToolBar);
        newTaskToolBar = new ToolBarButton((ImageIcon)ResourceLoader.getProperty(toolId,"gif_ICON_FILE_SCHEDULE"));
        newTaskToolBar.setToolTipText(ResourceBundleRegistry.getString(toolId,"MENU_ITEM_NEW_TASK"));
        newTaskToolBar.addActionListener(newTaskAction);
        tasksToolBar.add(newTaskToolBar);
        tasksToolBar.addSeparator();
        modifyTaskToolBar = new ToolBarButton((ImageIcon)ResourceLoader.getProperty(toolId,"gif_ICON_FILE_MODIFY_SCHEDULE"));
        modifyTaskToolBar.setToolTipText(ResourceBundleRegistry.getString(toolId,"MENU_ITEM_MODIFY_TASK"));
        modifyTaskToolBar.addActionListener(modifyTaskAction);
        tasksToolBar.add(modifyTaskToolBar);
        tasksToolBar.addSeparator();
        deleteTaskToolBar = new ToolBarButton((ImageIcon)ResourceLoader.getProperty(toolId,"gif_ICON_FILE_DELETE_SCHEDULE"));
        deleteTaskToolBar.setToolTipText(ResourceBundleRegistry.getString(toolId,"MENU_ITEM_DELETE_TASK"));
        deleteTaskToolBar.addActionListener(deleteTaskAction);
        
        tasksToolBar.add(deleteTaskToolBar);
        // JDialog.add forwards to the content pane, whose BorderLayout was set in the constructor,
        // so the toolbar goes above the task table.
        add(toolBarPanel,BorderLayout.NORTH);
    }
	
	@Override
	public void setVisible(boolean b)
	{
		// Only hiding saves the geometry. getLocationOnScreen throws when the window is not
		// showing, so that exception is printed and the dialog still changes visibility.
		try { 
			if (!b)
			{
				SettingsStore.put(GLOBAL_SETTINGS_SIZE, this.getSize());
				SettingsStore.put(GLOBAl_SETTINGS_LOCATION, this.getLocationOnScreen());
			}
	    } catch (Exception ex) {ex.printStackTrace();}
		super.setVisible(b);
	}
	
	@Override
	public void dispose()
	{
		// panel is set to null at the end, so a second call returns here without touching the
		// released fields or calling super.dispose again.
		if (panel==null) return;
		// After this, the delegating methods below can no longer reach the outer controller.
		listener = null;
		toolBarPanel.removeAll();
		menuBar.removeAll();
		// Each shared listener is removed from both the menu item and the toolbar button it was
		// attached to.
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
		
        // destroy releases the table model and the popup listeners before the panel's children are
        // removed.
        panel.destroy();
        panel.removeAll();
        panel = null;
        
		super.dispose();
	}

	/**
	 * Inserts or updates the task row for the given request.
	 */
	public void updateTasks(String requestSN, Map results)
	{
		// The panel adds the row, or updates it when the table already holds it.
		panel.updateRow(requestSN,results);
	}

	@Override
	public ReportUnit getReportUnit()
	{
		// Valid only before dispose, which clears listener.
		return listener.getReportUnit();
	}
	
	@Override
	public void onLoad(Map result) {
		// A loaded task opens the editor in modify mode.
		showEditor(result,true);
	}

	@Override
	public void onSave(Map values) {
	}

	@Override
	public void submitRequest(Map results, ServiceMember member,String service, String emId, String uid) {
		// Passed straight to the outer controller without change.
		listener.submitRequest(results, member, service, emId, uid);
	}

	@Override
	public void cancel() {
		listener.cancel();
	}

	@Override
	public void onItemChanged(Object id) {
		listener.onItemChanged(id);
	}

}
