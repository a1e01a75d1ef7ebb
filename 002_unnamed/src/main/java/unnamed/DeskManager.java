/*
 * Manages a fixed grid of virtual desks for a Swing application's tool frames, along with a
 * desk-bar panel of per-tool buttons and an explorer dialog that lists frames by tool name. Frames
 * enter through setFrameLevel, which records their desk both per desk and by serial number, adds a
 * check-box item to a per-tool popup menu and creates one desk-bar button per tool name.
 * activateFrame reverses this registration, changeDesk moves a frame between desks, and
 * setFrameFlag follows window activation to switch desks and keep button selection in step. Until
 * restoreState has run initDefaultDesk or restoreFromState, setFrameFlag ignores every call and
 * changeDesk keeps moved frames hidden. saveState and restoreFromState round-trip the active desk
 * index and the desk names as one compact string.
 */
package unnamed;

import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.ui.customelements.ScaledIconToggleButton;
import it.brilevik.gatemarket.logger.AppLogger;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.dnd.DropTarget;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.WindowConstants;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Built only through getInstance, yet the grid of frame maps is static, so the static deskPointAt
 * and indexOfDesk only work once the constructor has run.
 */
public class DeskManager implements java.io.Serializable, ToolFrameHandler, DeskChangeListener {

    public static String DESK_STARTUP_RESULT = "DESK_STARTUP_RESULT";
    public static String DESK_STARTUP_DATA = "DESK_STARTUP_DATA";

    private static DeskManager instance = null;

    /**
     * Grid size is fixed at construction; a desk at cell (x, y) has the row-major linear index col
     * * x + y.
     */
    private int row;
    private int col;

    /**
     * One toggle per grid cell, all in one ButtonGroup, so at most one desk button shows as
     * selected.
     */
    JToggleButton[][] buttonArray;
    JToggleButton selectedButton;
    /**
     * For each desk, a map holding every frame on that desk as both key and value, so it is used
     * as a set of frames.
     */
    private static Map[][] arrayListOfFrame;
    /**
     * The desk whose frames are currently shown; switchToDesk and changeDesk compare it with
     * target coordinates.
     */
    SynchronizedPoint activeDesk;

    /**
     * Maps a frame serial number to the Point of its desk; setFrameFlag and activateFrame treat an
     * entry as proof that the frame is registered on a desk.
     */
    private Map mapOfDesk;
    /**
     * Maps a tool name to its desk-bar button, which all frames of that tool share.
     */
    private Map mapOfButton;
    /**
     * Maps a tool name to the FramePopupMenu of its frames; mapOfPopupItem maps a frame serial
     * number to its check-box item in that menu.
     */
    private Map mapOfPopup;
    private Map mapOfPopupItem;
    /**
     * Maps a tool name to the explorer table's frame list for that tool, obtained from
     * getDeskFrames, so edits made here, followed by the fire calls, keep the table in step.
     */
    private Map mapOfToolFrame;

    private JPanel panelDesk;
    private JPanel panelButton;
    private JPanel panel;
    /**
     * Holds the desk-bar buttons of single-frame tools and every frame menu item; appButton is
     * also a member but is never put on a panel, so selecting it clears the visible selection.
     */
    private ButtonGroup abstractButtonGroup;
    private JToggleButton appButton;

    JFrame owner;

    JDialog explorer;

    private FrameTree explorerTreeModel;
    DeskTableManager explorerTableModel;

    JPopupMenu popupMenu;
    JPopupMenu popupTable;

    String result;
    JPopupMenu actualOpenPopup;
    /**
     * Monitor taken while frames are registered, removed, moved between desks, or while desks are
     * restored.
     */
    EmptySerializable runnableLock = new EmptySerializable();
    private EmptySerializable showPopupLock = new EmptySerializable();
    /**
     * restoreFrame clears this just before it shows a hidden frame, and setFrameFlag sets it back
     * to true at its end.
     */
    boolean bringItemToFrontNotify = true;
    private DeskActivator changeDeskRunnable;
    PopupUpdater menuItemRunnable;
    private FrameMenuListener popupActionListener;
    private JMenuItem menuItemTableRemove;

    private boolean deskInitilized;

    /**
     * Logger name, also passed as the first argument of every AppLogger.log call here.
     */
    static String DESK = "desk";

    private static final boolean debug = false;
    /**
     * 9-point font derived from the default, used for desk-bar buttons.
     */
    private static final Font DEFAULT_FONT = Constants.DEFAULT_FONT.deriveFont(9f);
    protected JMenuItem menuItemBringItemToFront;
    protected JTable table;

    /**
     * When not null, setFramesVisible records every frame it shows here; setFrameFlag then handles
     * the activation of a frame on a desk only if that frame is listed, or if the map is empty,
     * and removes each frame as it is handled.
     */
    Map pendingFrames;

    private DeskManager(int row, int col, JFrame owner, boolean withDesk) {

        // Logger level and log file both come from Constants.
        Logger logger = AppLogger.configureLogger(DESK, Level.parse(Constants.deskLogLevel));
        AppLogger.createFileHandler(Constants.deskLogFile, 5000000, 10, logger);

        this.row = row;
        this.col = col;
        this.owner = owner;

        deskInitilized = false;
        abstractButtonGroup = new ButtonGroup();
        appButton = new JToggleButton();
        abstractButtonGroup.add(appButton);
        panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 1, 1));
        panelButton = new JPanel();
        panelDesk = new JPanel();

        // Desk (0,0) starts as the active desk; restoreState may move it.
        activeDesk = new SynchronizedPoint(0, 0);
        mapOfPopup = new HashMap();
        mapOfPopupItem = new HashMap();

        mapOfButton = new HashMap();
        mapOfDesk = new HashMap();
        mapOfToolFrame = new HashMap();
        changeDeskRunnable = new DeskActivator(this);
        menuItemRunnable = new PopupUpdater(this);
        ButtonGroup deskButtonGroup = new ButtonGroup();
        panelDesk.setLayout(new GridLayout(this.row, this.col, 0, 0));
        buttonArray = new JToggleButton[this.row][this.col];

        // Assigning the static grid here is only done once, because getInstance constructs a
        // single instance.
        arrayListOfFrame = new Map[this.row][this.col];

        explorerTreeModel = new FrameTree();

        explorerTableModel = new DeskTableManager(this, withDesk);

        createPopupMenus();
        createButtonPanel();
        for (int r = 0; r < this.row; r++) {
            for (int j = 0; j < this.col; j++) {
                int _r = r, _j = j;
                // Desk labels count from 1 in row-major order: in a 2 x 3 grid, cell (1,2) gets
                // 1*3+2+1 = 6.
                TooltipToggleButton btnDesk = new TooltipToggleButton(this, Messages2.translate("DESK") + (r * this.col + j + 1));
                btnDesk.setFocusable(true);
                btnDesk.addActionListener(new ShowTableListener(this, _r, _j));
                btnDesk.addMouseListener(new DeskMouseListener(this, r, j));
                // initialize the dropping feature of the buttons
                btnDesk.setDropTarget(new DropTarget(btnDesk, new HoverOpenDropListener(this)));
                buttonArray[r][j] = btnDesk;
                deskButtonGroup.add(btnDesk);
                panelDesk.add(btnDesk);

                // Each cell gets its own LoggingFrameMap bound to that cell's coordinates.
                arrayListOfFrame[r][j] = new LoggingFrameMap(this, r, j);
            }
        }

        // Marks the first desk as selected before restoreState picks the real active desk.
        buttonArray[0][0].setSelected(true);

        // Runs after the loop because buttonArray must be filled before the table model receives
        // it.
        explorerTableModel.initialize(mapOfDesk, buttonArray);
        createExplorer();
    }

    /**
     * A saved state is applied only when flag is true and state is non-null; otherwise desk 0
     * becomes active. Both branches set deskInitilized, after which setFrameFlag starts acting on
     * calls.
     */
    public void restoreState(boolean flag, String state) {
        if (flag) {
            if (state != null) {
                restoreFromState(state);
            } else {
                initDefaultDesk();

            }
        } else {
            initDefaultDesk();

        }
    }

    /**
     * popupMenu offers renaming a desk; popupTable serves explorer rows. Both table items share
     * one FrameMenuListener, which learns the selected frames from updatePopupState.
     */
    private void createPopupMenus() {

        popupMenu = new JPopupMenu();
        JMenuItem menurenameItem = new JMenuItem(Messages2.translate("DESK_RENAME"));
        menurenameItem.addActionListener(new RenameListener(this));
        popupMenu.add(menurenameItem);

        popupTable = new JPopupMenu();
        menuItemBringItemToFront = new JMenuItem(Messages2.translate("DESK_BRING_FRAME_TO_FRONT"));
        menuItemTableRemove = new JMenuItem(Messages2.translate("DESK_REMOVE_FRAME_FROM_DB"));

        popupActionListener = new FrameMenuListener(this, menuItemBringItemToFront, menuItemTableRemove);
        menuItemBringItemToFront.addActionListener(popupActionListener);
        menuItemTableRemove.addActionListener(popupActionListener);
        popupTable.add(menuItemBringItemToFront);
        popupTable.add(menuItemTableRemove);
    }

    /**
     * The dialog hides on close rather than disposing, so it can be shown again with its tree and
     * table intact. The right side of the split starts as a 15-pixel strut; the tree selection
     * listener receives both the split pane and the table.
     */
    private void createExplorer() {

        explorer = new JDialog(DeskManager.this.owner);
        explorer.setTitle(Messages2.translate("BROWSER_TITLE"));
        explorer.getContentPane().setLayout(new BorderLayout());
        explorer.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

        JSplitPane split = new JSplitPane();
        JPanel checkBoxExpanter = new JPanel();

        // Lock toggle in the north bar, handled by AlwaysOnTopListener.
        final ScaledIconToggleButton alwaysOnTop = new ScaledIconToggleButton(Constants.LOCK_SELECTED_ICON, Constants.LOCK_ICON, 15, 15, 0); //$NON-NLS-1$
        alwaysOnTop.addItemListener(new AlwaysOnTopListener(this));

        checkBoxExpanter.add(alwaysOnTop);
        checkBoxExpanter.setLayout(new FlowLayout(FlowLayout.RIGHT));

        explorer.add(checkBoxExpanter, BorderLayout.NORTH);

        explorer.getContentPane().add(split, BorderLayout.CENTER);

        split.setDividerSize(4);
        split.setDividerLocation(150);

        table = new ExplorerTable(this);
        table.setRowHeight(24);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

        table.addMouseListener(new ExplorerTableMouseAdapter(this));

        JTree treeex = new JTree(explorerTreeModel.getModel());

        treeex.setCellRenderer(new TransactionReportingRenderer(this));

        treeex.addTreeSelectionListener(new ExplorerTreeSelectionListener(this, split, table));

        split.setLeftComponent(new JScrollPane(treeex));
        split.setRightComponent(Box.createHorizontalStrut(15));

    }

    /**
     * A disposed frame goes through reloadFrame, which starts a settings inquiry and refreshes its
     * explorer row; a live frame is shown, deiconified and focused by restoreFrame.
     */
    final void activateFrame2(ToolFrame toolframe) {

        if (toolframe.isDisposed()) {
            reloadFrame(toolframe);
        } else {
            restoreFrame(toolframe);

        }
    }

    private void restoreFrame(ToolFrame toolframe) {
        if (toolframe.getState() != JFrame.ICONIFIED) {
            if (!toolframe.isVisible()) {
                // the window listener should not change the bring to front checkbox
                bringItemToFrontNotify = false;
                toolframe.setVisible(true);
            }
        }

        // An iconified frame skips the visibility step above and is brought back by setting its
        // state to NORMAL instead.
        if (toolframe.getState() == JFrame.ICONIFIED)
            toolframe.setState(JFrame.NORMAL);

        if (!toolframe.hasFocus()) {
            if (!toolframe.requestFocusInWindow()) {
                /* when a frame is outside the gui limits than it just can be move to the front */
                toolframe.setVisible(true);
            }
        }
    }

    /**
     * Enables the explorer popup items for the current selection. Removal is allowed only if every
     * selected frame is saved, disposed and not reloading; bring-to-front is allowed only if no
     * selected frame is reloading. For example, selecting a disposed saved frame together with one
     * that is reloading disables both items. One-element boolean arrays serve as running AND
     * flags.
     */
    void updatePopupState(JTable table) {
        if (table.getRowCount() > 0) {

            int[] selectedRowIndexes = table.getSelectedRows();
            final boolean[] delete = { true };
            final boolean[] move = { true };
            ToolFrame[] selectedFrames = new ToolFrame[selectedRowIndexes.length];
            for (int i = 0; i < selectedRowIndexes.length; i++) {
                // View rows are converted to model rows so a sorted or filtered table still yields
                // the right frame; column 0 of the model holds the ToolFrame itself.
                ToolFrame actualFrame = (ToolFrame) table.getModel().getValueAt(table.convertRowIndexToModel(selectedRowIndexes[i]), 0);

                delete[0] = delete[0] && actualFrame.isSaved() && !actualFrame.isReloading() && actualFrame.isDisposed();
                move[0] = move[0] && !actualFrame.isReloading();
                selectedFrames[i] = actualFrame;

            }
            // With no row selected, the items and the listener keep their previous state.
            if (selectedRowIndexes.length != 0) {
                menuItemTableRemove.setEnabled(delete[0]);
                menuItemBringItemToFront.setEnabled(move[0]);
                popupActionListener.setToolFrames(selectedFrames);
            }
            if (popupTable.isVisible())
                popupTable.setVisible(true);
        }
    }

    public JPanel getDeskPanel() {
        return panelDesk;
    }

    public JPanel getButtonPanel() {
        return panelButton;
    }

    public JDialog getExplorer() {
        return explorer;
    }

    /**
     * Before initialization every request goes to the DeskActivator, even one for the current
     * desk; afterwards only a desk that differs from activeDesk does, so repeated activations on
     * the active desk cause no switch.
     */
    void switchToDesk(int r, int j, ToolFrame insertingFrame) {
        synchronized (runnableLock) {
            if (!deskInitilized) {
                changeDeskRunnable.activateFrame(r, j, insertingFrame);
            } else {
                if (activeDesk.getX() != r || activeDesk.getY() != j) {
                    changeDeskRunnable.activateFrame(r, j, insertingFrame);
                }
            }
        }
    }

    /**
     * Hook called by initDefaultDesk once the default desk is set; it does nothing here.
     */
    public void onDeskReady() {
    };

    /**
     * Shows or hides every frame on the desk that is active at call time, logging each one at
     * CONFIG.
     */
    final void setFramesVisible(boolean visibility) {
        String head = visibility ? "show" : "hide";

        String string = head + " frames " + activeDesk;// DEBUG

        AppLogger.log(DESK, Level.CONFIG, string + "\n");// $NON-NLS-1$
        for (Iterator iterator = arrayListOfFrame[activeDesk.getX()][activeDesk.getY()].keySet().iterator(); iterator.hasNext();) {

            ToolFrame frame = (ToolFrame) iterator.next();

            String message = head + " [" + activeDesk.getX() + "," + activeDesk.getY() + "] " + frame.getToolFrameSerialNumber() + "\t" + frame.getTitle();// DEBUG

            AppLogger.log(DESK, Level.CONFIG, message);// $NON-NLS-1$
            // Each frame is listed in pendingFrames before it is shown, so setFrameFlag finds it
            // pending when its activation arrives.
            if (visibility && pendingFrames != null)
                this.pendingFrames.put(frame, frame);
            frame.setVisible(visibility);

        }

    }

    /**
     * @param toolFrame
     * @param point     the old location of the {@link ToolFrame}
     * @param deskPoint the new location of the {@link ToolFrame}
     */
    @Override
    public void changeDesk(ToolFrame toolFrame, Point point, Point deskPoint) {

        // Moves the frame's bookkeeping from the old desk (null when it had none) to the new one,
        // then sets visibility: the frame is hidden if it left the active desk and shown if it
        // arrived on the active desk or was still visible on an inactive old desk. Before
        // initialization it always ends hidden. Afterwards the frame stores its new linear index
        // and its explorer row is redrawn.
        String title = toolFrame.getToolName();

        // DEBUG
        {
            StringBuffer buffer = new StringBuffer();
            buffer.append("change desk from [");
            buffer.append(point != null ? String.valueOf(point.x) : "null").append(",")
                    .append(point != null ? String.valueOf(point.y) : "null").append("] to [");
            buffer.append(deskPoint.x).append(",").append(deskPoint.y).append("]");
            AppLogger.log(DESK, Level.CONFIG, buffer.toString() + "\n");// $NON-NLS-1$
        }

        if (point != null)
            arrayListOfFrame[point.x][point.y].remove(toolFrame);

        arrayListOfFrame[deskPoint.x][deskPoint.y].put(toolFrame, toolFrame);
        // A new Point is stored, so later changes to deskPoint do not alter the recorded location.
        mapOfDesk.put(toolFrame.getToolFrameSerialNumber(), new Point(deskPoint.x, deskPoint.y));

        if (activeDesk.equals(point)) {
            // hide
            toolFrame.setVisible(false);
        }
        if (deskInitilized && (activeDesk.equals(deskPoint) || toolFrame.isVisible() && point != null)) {
            // activate the new frame if it is on the activedesk or its just visible on the
            // old desk
            toolFrame.setReload(false);
            toolFrame.setVisible(true);
        }
        if (!deskInitilized)
            toolFrame.setVisible(false);

        // The frame keeps the linear index; in a 3-column grid, desk (1,1) is stored as 4.
        toolFrame.setDesk(indexOfDesk(deskPoint));
        // The row is refreshed only when the frame is in its tool's explorer list; indexOf
        // compares with equals.
        List list = (List) mapOfToolFrame.get(title);
        if (list != null) {
            int indexOf = list.indexOf(toolFrame);
            if (indexOf != -1)
                explorerTableModel.fireRowUpdated(title, indexOf);
        }
    }

    /**
     * shifts the {@link ToolFrame} from one desk to another
     *
     * @param toolFrame the {@link ToolFrame} to shift
     * @param from      the origin desk
     * @param to        the target desk
     */
    @Override
    public void changeDeskIndex(ToolFrame toolFrame, int from, int to) {
        // A from of -1 means the frame had no previous desk; a to of -1 means nothing moves.
        // changeDesk runs here under runnableLock, which it does not take itself.
        synchronized (runnableLock) {
            Point fromPoint = null;
            Point targetPoint = null;
            if (from != -1) {
                fromPoint = DeskManager.deskPointAt(from);
            }
            // moving
            if (to != -1) {
                targetPoint = DeskManager.deskPointAt(to);
                changeDesk(toolFrame, fromPoint, targetPoint);
            }
        }

    }

    @Override
    public void onFrameStateChanged(ToolFrame tf) {
    }

    /**
     * Wraps the desk-bar panel in a scroll pane with both bars turned off, then places that pane's
     * horizontal bar below it as a separate 10-pixel-high component whose drop target is handled
     * by ScrollDragListener.
     */
    private void createButtonPanel() {
        panelButton.setLayout(new BorderLayout(0, 0));
        JScrollPane scrollingButtons = new JScrollPane(panel);
        scrollingButtons.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        scrollingButtons.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        JScrollBar scrollBar = scrollingButtons.getHorizontalScrollBar();
        scrollBar.setPreferredSize(new Dimension(scrollBar.getSize().width, 10));
        scrollBar.setDropTarget(new DropTarget(scrollBar, new ScrollDragListener(this, scrollBar)));

        panelButton.add(scrollingButtons, BorderLayout.CENTER);
        panelButton.add(scrollBar, BorderLayout.SOUTH);
    }

    /**
     * Synchronized so only one instance is ever built; the arguments of any later call are
     * ignored.
     */
    public static synchronized ToolFrameHandler getInstance(int row, int col, JFrame owner, boolean withDesk) {
        if (instance == null)
            instance = new DeskManager(row, col, owner, withDesk);
        return instance;
    }

    /**
     * Registers a frame under runnableLock on the desk given as a linear index, or on the active
     * desk when the index is -1. It records the frame in that desk's map and in mapOfDesk, adds a
     * check-box item to its tool's popup menu, stores the frame in the explorer list and creates
     * or updates the tool's desk-bar button.
     */
    @Override
    public void setFrameLevel(ToolFrame toolframe, int indexOfDesk) {
        synchronized (runnableLock) {
            Point point = null;
            if (indexOfDesk != -1) {
                // some position available
                point = DeskManager.deskPointAt(indexOfDesk);
            } else {
                point = activeDesk.getPoint();
            }
            {
                // DEBUG
                StringBuffer buffer = new StringBuffer();
                buffer.append("add frame [").append(toolframe != null ? toolframe.getTitle() : "null").append("] ");
                buffer.append("desk [").append(point.x).append(",").append(point.y).append("]");
                AppLogger.log(DESK, Level.CONFIG, buffer.toString() + "\n");// $NON-NLS-1$
            }

            toolframe.setDesk(indexOfDesk(point));
            toolframe.setDeskChangeListener(this);

            String title = toolframe.getToolName();

            String msg = null;
            FramePopupMenu menu = null;

            Map frameMap = arrayListOfFrame[point.x][point.y];

            logDeskFrames(point);

            frameMap.put(toolframe, toolframe);

            mapOfDesk.put(toolframe.getToolFrameSerialNumber(), new Point(point.x, point.y));

            menu = (FramePopupMenu) mapOfPopup.get(title);

            // The first frame of a tool name creates the menu, the explorer list and the tree node
            // together; activateFrame removes all three together once the list becomes empty.
            if (menu == null) { // needs new button
                menu = new FramePopupMenu(title);
                menu.setLightWeightPopupEnabled(true);
                menu.setName(toolframe.getToolName());

                mapOfPopup.put(title, menu);

                List tableModel = explorerTableModel.getDeskFrames(title);
                mapOfToolFrame.put(title, tableModel);
                explorerTreeModel.addNode(menu.getNode());

            }
            final FramePopupMenu menuficino = menu;
            JCheckBoxMenuItem menuItem = new ScaledIconCheckBoxItem(this);

            menuItem.setText(toolframe.getTitle());
            menuItem.setIcon(toolframe.getIcon());
            menuItem.setOpaque(false);

            menuItem.addActionListener(new MenuItemActionListener(this, menuficino, toolframe));

            // initialize the dropping feature of the menu item
            menuItem.setDropTarget(new DropTarget(menuItem, new HoverOpenDropListener(this)));

            // Joining the group means at most one frame item or single-frame button is selected at
            // a time.
            abstractButtonGroup.add(menuItem);
            menu.add(menuItem);
            // Keyed by serial number, so setFrameTitle, setFrameIcon, setFrameFlag and
            // activateFrame can find the item.
            mapOfPopupItem.put(toolframe.getToolFrameSerialNumber(), menuItem);

            List frameList = (List) mapOfToolFrame.get(title);
            long itemID = toolframe.getToolFrameSerialNumber();
            int index = 0;
            boolean found = false;

            // Searches by serial number rather than object identity, so a new frame object
            // carrying a listed serial replaces the old entry.
            while (index < frameList.size() && !found) {
                found = itemID == ((ToolFrame) frameList.get(index)).getToolFrameSerialNumber();
                if (!found)
                    index++;
            }
            // append the frame to the frameList or replace the existing one
            if (!found) {
                frameList.add(toolframe);
                explorerTableModel.fireRowInserted(title, frameList.size() - 1);
            } else {
                ((ToolFrame) frameList.get(index)).setTitle(null);
                frameList.set(index, toolframe);
                explorerTableModel.fireRowUpdated(title, index);
                toolframe.setReload(true);
            }

            // Built on every call, but only attached when a new button is created below.
            ShowPopupListener popup = new ShowPopupListener(this, menu);
            DeskButton button = ((DeskButton) mapOfButton.get(title));
            if (button == null) {
                // create a new button
                button = new DeskButton(this);
                button.setText(toolframe.getTitle());
                button.setFont(DEFAULT_FONT);
                // Every desk-bar button gets the same fixed 130 x 27 preferred size.
                button.setPreferredSize(new Dimension(130, 27));
                panel.add(button);
                mapOfButton.put(title, button);

                final DeskButton b = button;
                button.addActionListener(new PopupToggleListener(this, menuficino, popup));

                // initialize the dropping feature of the button
                button.setDropTarget(new DropTarget(button, new HoverOpenDropListener(this)));
                menu.addPopupMenuListener(new PopupMenuSyncListener(this, button));
                menu.addContainerListener(new MenuIconListener(this, menuficino, b));

            }

            // With one item the button stands for that frame: it joins the group and is unmarked.
            // With more, it shows the tool name, is marked, leaves the group and is deselected.
            if (menu.getSubElements().length == 1) {
                abstractButtonGroup.add(button);
                button.setMarked(false);
            } else {
                button.setText(toolframe.getToolName());
                button.setMarked(true);
                abstractButtonGroup.remove(button);
                button.setSelected(false);
            }

            button.repaint();
        }
    }

    /**
     * Logs the titles of all frames on the given desk at CONFIG, one per line, with commas between
     * entries.
     */
    private void logDeskFrames(Point point) {

        Map o = null;
        Map frameMap = arrayListOfFrame[point.x][point.y];

        {
            // DEBUG
            StringBuffer buffer = new StringBuffer();
            buffer.append("frames in [").append(point.x).append(",").append(point.y).append("] ");
            buffer.append("[\n");
            for (Iterator iterator = frameMap.keySet().iterator(); iterator.hasNext();) {
                ToolFrame f = (ToolFrame) iterator.next();
                boolean addMore = iterator.hasNext();
                buffer.append(f.getTitle()).append(addMore ? "," : "").append("\n");
            }
            buffer.append("]");
            AppLogger.log(DESK, Level.CONFIG, buffer.toString() + "\n");// $NON-NLS-1$
        }
    }

    /**
     * Converts a linear desk index to a grid cell in row-major order, clamping the row to the last
     * one: in a 2 x 3 grid, 4 gives (1,1) and 7 gives (2 clamped to 1, 1).
     */
    public static Point deskPointAt(int indexOfDesk) {
        int x = indexOfDesk / arrayListOfFrame[0].length;
        int max = arrayListOfFrame.length - 1;
        if (x > max)
            x = max;
        int y = (indexOfDesk % arrayListOfFrame[0].length);
        return new Point(x, y);
    }

    /**
     * The inverse of deskPointAt for cells inside the grid: col * x + y, so (1,1) in a 3-column
     * grid gives 4.
     */
    private static int indexOfDesk(Point p) {
        return (arrayListOfFrame[0].length * p.x + p.y);
    }

    /**
     * Returns the linear index of the active desk, computed as in indexOfDesk.
     */
    @Override
    public int getFrameCount() {
        return indexOfDesk(activeDesk.getPoint());
    }

    /**
     * Every frame the desks hold, in a new list: callers may change it without touching the
     * explorer's lists (the frames themselves are shared).
     */
    public List getAllFrames() {
        List listOfFrames = new java.util.ArrayList();
        // Copies under runnableLock, the same lock setFrameLevel and activateFrame hold while they
        // edit these lists.
        synchronized (runnableLock) {
            for (Iterator it = mapOfToolFrame.values().iterator(); it.hasNext();)
                listOfFrames.addAll((List) it.next());
        }
        return listOfFrames;
    }

    /**
     * Encodes the active desk index and all desk names in row-major order. For a 1 x 2 grid with
     * desk 1 active and desks named A and B, the result is activeDesk, equalChar, 1,
     * semicolonChar, deskName, equalChar, A, commaChar, B, semicolonChar.
     */
    public String saveState() {
        String activeDesk2 = "activeDesk";
        int indexOfActiveDesk = indexOfDesk(activeDesk.getPoint());
        String string = activeDesk2 + Constants.equalChar + indexOfActiveDesk + Constants.semicolonChar; // $NON-NLS-1$//$NON-NLS-2$

        String deskProperty = "deskName";
        string += deskProperty + Constants.equalChar;


        for (int x = 0; x < row; x++) {
            for (int y = 0; y < col; y++) {
                String desktitle = buttonArray[x][y].getText();
                string += desktitle + Constants.commaChar;
            }
        }

        // Swaps the comma after the last name for the closing semicolon; this needs at least one
        // desk.
        string = string.substring(0, string.length() - 1) + Constants.semicolonChar;

        return string;

    }

    /**
     * Reverses saveState under runnableLock: equalChar is turned into '=' before parsing, and
     * names are applied in row-major order through deskPointAt. It then sets deskInitilized, the
     * active desk and its button, and posts InitMapTask on the event queue instead of calling
     * onDeskReady.
     */
    private void restoreFromState(String state) {
        synchronized (runnableLock) {
            Properties properties = PropertyParser.parse(state.replace(Constants.equalChar, '='), Constants.semicolonChar);
            // get the names of the desk
            List deskName = PropertyParser.split(properties.getProperty("deskName"), Constants.commaChar);
            // If there are more names than desks, deskPointAt clamps the row, so in a 2 x 2 grid
            // the fifth name (index 4) lands on (1,0) and overwrites it.
            for (int i = 0; i < deskName.size(); i++) {
                Point pointAt = deskPointAt(i);
                buttonArray[pointAt.x][pointAt.y].setText((String) deskName.get(i));
            }

            int indexOfDeskActive = 0;
            try {
                indexOfDeskActive = Integer.parseInt(properties.getProperty("activeDesk"));
            } catch (NumberFormatException nfe) {
            }
            Point activeDesk = deskPointAt(indexOfDeskActive);
            deskInitilized = true;
            this.activeDesk.setLocation(activeDesk.x, activeDesk.y);
            buttonArray[activeDesk.x][activeDesk.y].setSelected(true);

            EventQueue.invokeLater(new InitMapTask(this));           
        }
    }

    /**
     * Makes desk 0 active and calls onDeskReady synchronously while still holding runnableLock.
     */
    private void initDefaultDesk() {
        synchronized (runnableLock) {
            Point firstDesk = deskPointAt(0);
            deskInitilized = true;
            activeDesk.setLocation(firstDesk.x, firstDesk.y);
            buttonArray[firstDesk.x][firstDesk.y].setSelected(true);
            onDeskReady();
        }
    }

    /**
     * Finds the position of a component in the desk-bar panel by identity, or returns -1.
     */
    private int indexOfComponent(Component old) {
        boolean found = false;
        int index = 0;
        while (!found && index < panel.getComponents().length) {
            found = panel.getComponents()[index] == old;
            if (!found)
                index++;
        }
        if (!found)
            index = -1;
        return index;
    }

    /**
     * Looks the frame up by tool name and serial number in the explorer model; if it is absent,
     * returns false with no side effects, otherwise brings it forward through activateFrame2 and
     * returns true.
     */
    @Override
    public boolean hasPermission(String title, long itemID) {
        ToolFrame findFrame = explorerTableModel.findFrame(title, itemID);
        if (findFrame == null) {
            return false;
        }
        activateFrame2(findFrame);
        return true;
    }

    /**
     * Acts only once desks are initialized. On activation, a frame with a desk selects and
     * switches to that desk, while a frame without one is registered on the active desk. In both
     * cases the tool's button or the frame's menu item then mirrors the activation state.
     */
    @Override
    public void setFrameFlag(ToolFrame message, boolean isActive) {
        if (deskInitilized) {
            String title = message.getToolName();
            long frameID = message.getToolFrameSerialNumber();
            // mapOfDesk keys are boxed longs from the same serial number, so this lookup matches
            // the put in setFrameLevel.
            Point point = (Point) mapOfDesk.get(frameID);

            if (isActive) {
                synchronized (runnableLock) {
                    if (point != null) {
                        // When pendingFrames is null this returns; when it is non-empty only
                        // listed frames continue; when it is empty any frame continues. Returning
                        // here also skips the button sync and the flag reset below.
                        if (this.pendingFrames == null || (!this.pendingFrames.isEmpty() && !this.pendingFrames.containsKey(message)))
                            return;
                        else {
                            this.pendingFrames.remove(message);
                        }

                        {
                            // DEBUG
                            StringBuffer buffer = new StringBuffer();
                            buffer.append("bring frame to front [");
                            buffer.append((message != null) ? message.getTitle() : "null").append("] desk [");
                            buffer.append(point.x).append(",").append(point.y).append("]");
                            AppLogger.log(DESK, Level.CONFIG, buffer.toString() + "\n");// $NON-NLS-1$
                        }

                        buttonArray[point.x][point.y].setSelected(true);
                        switchToDesk(point.x, point.y, message);
                    } else {
                        // The icon is set after registration because setFrameIcon needs the menu
                        // item that setFrameLevel creates.
                        setFrameLevel(message, -1);
                        setFrameIcon(message, message.getIcon());
                    }

                }
            }
            JPopupMenu menu2 = (JPopupMenu) mapOfPopup.get(title);
            if (menu2 != null) {
                // A single-frame tool's button mirrors activation directly; with several frames,
                // the frame's own menu item does.
                if (menu2.getSubElements().length == 1) {
                    JToggleButton deskButton = (JToggleButton) mapOfButton.get(title);
                    if (isActive && !deskButton.isSelected()) {
                        deskButton.setSelected(isActive);
                    } else {
                        // when we activeDesk is set and a bringtofront event was fired
                        if (abstractButtonGroup.getSelection() != appButton.getModel() && !isActive && deskButton.isSelected()) {
                            appButton.setSelected(true);
                        }
                    }

                } else {
                    JCheckBoxMenuItem difficulty = (JCheckBoxMenuItem) mapOfPopupItem.get(frameID);
                    if (difficulty != null) {
                        if (isActive && !difficulty.isSelected()) {
                            difficulty.setState(isActive);
                        } else {
                            if (abstractButtonGroup.getSelection() != appButton.getModel() && !isActive && difficulty.isSelected()) {
                                appButton.setSelected(true);
                            }
                        }
                    }
                }
            }
            // Restores the flag that restoreFrame cleared before showing the frame.
            if (!bringItemToFrontNotify) {
                bringItemToFrontNotify = true;
            }
        }
    }

    /* Removes the frame from its desk, its popup menu and its button */
    @Override
    public void activateFrame(ToolFrame message) {

        // Under runnableLock, first finds the frame's position in its tool list by serial number.
        // A live frame registered on a desk loses its desk entry, menu item and group membership;
        // it leaves the explorer list if unsaved, or is replaced by a disposed copy if saved. An
        // already disposed frame is only dropped from the list.
        synchronized (runnableLock) {
            long frameID = message.getToolFrameSerialNumber();
            String actualTitle = message.getToolName();
            List list = (List) mapOfToolFrame.get(actualTitle);
            long itemID = message.getToolFrameSerialNumber();
            boolean found = false;
            int index = -1;
            // find the frame with the same item id
            int runs = 0;
            // Looks up the frame by item id. The index stays -1 if no match is found.
            while (list != null && (runs < list.size()) && !found) {

                ToolFrame otherToolFrame = (ToolFrame) list.get(runs);
                found = (itemID == otherToolFrame.getToolFrameSerialNumber());
                if (found)
                    index = runs;
                runs++;
            }
            if (!message.isDisposed()) {

                Point removeDesk = (Point) mapOfDesk.remove(frameID);
                if (removeDesk != null) {
                    arrayListOfFrame[removeDesk.x][removeDesk.y].remove(message);
                    // remove from popup menu and button
                    // get the popup and the button of this name

                    JPopupMenu popupMenu = (JPopupMenu) mapOfPopup.get(actualTitle);
                    JCheckBoxMenuItem removeMe = (JCheckBoxMenuItem) mapOfPopupItem.remove(frameID);
                    // Unsaved frames leave the explorer list; the last one of a tool also removes
                    // its menu, tree node and table model.
                    if (!message.isSaved()) {
                        list.remove(message);
                        if (list.isEmpty()) {
                            // no more instance of the application frame so clean up the popupmanagement
                            mapOfToolFrame.remove(actualTitle);
                            // remove the popupmenu from memory and update the frametree
                            DefaultMutableTreeNode removeNode = ((FramePopupMenu) mapOfPopup.remove(actualTitle)).getNode();
                            explorerTreeModel.removeNode(removeNode);
                            explorerTableModel.removeModel((String) removeNode.getUserObject());
                        } else {
                            // there are still some instances so update just the frames model
                            explorerTableModel.fireRowDeleted(actualTitle, index);
                        }
                    } else {

                        // behave just like a reload

                        ToolFrame remade = message.copy();
                        // The copy is disposed and keeps the desk index, so the explorer still
                        // lists a closed saved frame that activateFrame2 would send through
                        // reloadFrame.
                        remade.dispose();
                        remade.setDesk(message.getDesk());

                        // replace the old frame with the new frame in the framelist
                        list.set(index, remade);
                        explorerTableModel.fireRowUpdated(actualTitle, index);
                    }

                    // The item is removed for both saved and unsaved frames; the count of
                    // remaining items then decides what happens to the button.
                    popupMenu.remove(removeMe);
                    if (popupMenu.isVisible())
                        popupMenu.repaint();
                    abstractButtonGroup.remove(removeMe);
                    if (popupMenu.getSubElements().length == 0) { // no popupmenuentry means no frame remaining
                        // remove the button from panel
                        DeskButton button = (DeskButton) mapOfButton.remove(actualTitle);
                        panel.remove(button);
                        panel.updateUI();
                        abstractButtonGroup.remove(button);
                    } else if (popupMenu.getSubElements().length == 1) {
                        // there is just one Menuitem a.k.a Frame remaining so we have to change the
                        // button text and icon
                        popupMenu.setVisible(false);
                        DeskButton b = (DeskButton) mapOfButton.get(actualTitle);
                        // The popup's invoker becomes the button, and the button rejoins the group
                        // unmarked, matching setFrameLevel's single-frame case.
                        popupMenu.setInvoker(b);
                        JCheckBoxMenuItem item = (JCheckBoxMenuItem) popupMenu.getSubElements()[0];
                        b.setText(item.getText());
                        b.setIcon(item.getIcon());
                        abstractButtonGroup.add(b);
                        b.setMarked(false);
                        b.repaint();
                    }
                }
            } else if (index != -1) {
                // disposed so no desk removeing (a frame disposed again is no longer listed)
                list.remove(index);
                if (list.isEmpty()) {
                    // no more instance of the application frame so clean up the popupmenuamagement
                    mapOfToolFrame.remove(actualTitle);
                    // remove the popupmenu from memory
                    FramePopupMenu popupMenu = (FramePopupMenu) mapOfPopup.remove(actualTitle);
                    // update the frametree

                    DefaultMutableTreeNode removeNode = popupMenu.getNode();
                    explorerTreeModel.removeNode(removeNode);
                    explorerTableModel.removeModel((String) removeNode.getUserObject());
                } else {
                    // there are still some instances so update just the frames model
                    explorerTableModel.fireRowDeleted(actualTitle, index);
                }
                list = null;
            }

        }
    }

    /** The frame's id changed (its saved id set): its desk and its desk bar item follow it to the new id. */
    @Override
    public void remapFrameId(ToolFrame toolframe, long oldId, long newId) {
        synchronized (runnableLock) {
            // The containsKey checks keep an absent old id from putting a null value under the new
            // id.
            if (mapOfDesk.containsKey(oldId))
                mapOfDesk.put(newId, mapOfDesk.remove(oldId));
            if (mapOfPopupItem.containsKey(oldId))
                mapOfPopupItem.put(newId, mapOfPopupItem.remove(oldId));
        }
    }

    /**
     * Ignored for disposed frames. The menu item is always renamed; the button only when its tool
     * has a single frame, since with several it shows the tool name. The explorer row is redrawn
     * if the frame is listed.
     */
    @Override
    public void setFrameTitle(ToolFrame message, String newTitle) {
        if (!message.isDisposed()) {
            String actualTitle = message.getToolName();
            JPopupMenu popupMenu = (JPopupMenu) mapOfPopup.get(actualTitle);
            ((JCheckBoxMenuItem) mapOfPopupItem.get(message.getToolFrameSerialNumber())).setText(newTitle);
            if (popupMenu.getSubElements().length == 1) {
                ((JToggleButton) mapOfButton.get(actualTitle)).setText(newTitle);
            }
            int index = ((List) mapOfToolFrame.get(actualTitle)).indexOf(message);
            if (index != -1)
                explorerTableModel.fireRowUpdated(actualTitle, index);
        }
    }

    /**
     * Ignored when the icon is null or the frame is disposed. The button takes the icon only when
     * its tool has a single frame.
     */
    @Override
    public void setFrameIcon(ToolFrame message, ImageIcon newIcon) {
        if (newIcon != null && !message.isDisposed()) {
            String actualTitle = message.getToolName();

            JPopupMenu popupMenu = (JPopupMenu) mapOfPopup.get(actualTitle);
            ((JCheckBoxMenuItem) mapOfPopupItem.get(message.getToolFrameSerialNumber())).setIcon(newIcon);

            if (popupMenu.getSubElements().length == 1) {
                ((JToggleButton) mapOfButton.get(actualTitle)).setIcon(newIcon);
            }
        }
    }

    /**
     * Finds the listed entry with the same serial number; if it is a different object, calls
     * updateData on the passed frame with it. It then refreshes the explorer popup items and
     * redraws the row. Nothing happens if the tool has no list or the serial number is not listed.
     */
    @Override
    public void deactivateFrame(ToolFrame message) {
        String title = message.getToolName();
        List list = (List) mapOfToolFrame.get(title);
        if (list != null) {
            ToolFrame actualToolFrame = null;

            long itemID = message.getToolFrameSerialNumber();
            int index = 0;
            boolean found = false;

            while (index < list.size() && !found) {
                actualToolFrame = (ToolFrame) list.get(index);
                found = itemID == actualToolFrame.getToolFrameSerialNumber();
                if (!found)
                    index++;
            }
            if (found) {
                if (message != actualToolFrame)
                    message.updateData(actualToolFrame);
                updatePopupState(table);
                explorerTableModel.fireRowUpdated(title, index);
            }
        }

    }

    /**
     * The isReloading guard means repeated requests during a reload only print a console line.
     * Otherwise the frame is marked as reloading, its listener is asked for its settings, and
     * deactivateFrame refreshes the explorer row and popup state; this method never clears the
     * reloading flag.
     */
    private void reloadFrame(final ToolFrame oldToolFrame) {
        if (!oldToolFrame.isReloading()) {
            oldToolFrame.setReloading(true);

            oldToolFrame.getToolFrameListener().inquireFrameSettings(oldToolFrame);
            deactivateFrame(oldToolFrame);
        }else {
        	System.out.println("reloading already on going...");
        }

    }

}
