package edit;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingUtils;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Condition;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ConditionType;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ItemColumn;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyClass;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyTool;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyItem;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyParam;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.RelationDef;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.EditorOptions;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ValueFactory;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.ItemChangeEvent;
import it.brilevik.gatemarket.typedef.MetaType;
import it.brilevik.gatemarket.typedef.MetaTypeInstance;
import it.brilevik.gatemarket.typedef.TypeDefinition;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.typedef.defaults.TypeString;
import it.brilevik.gatemarket.util.DataConverter;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowListener;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.tree.TreePath;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

import net.infonode.docking.DockingWindow;
import net.infonode.docking.RootWindow;
import net.infonode.docking.SplitWindow;
import net.infonode.docking.View;
import net.infonode.docking.util.ViewMap;
import net.infonode.tabbedpanel.Tab;
import net.infonode.tabbedpanel.TabDropDownListVisiblePolicy;
import net.infonode.tabbedpanel.TabbedPanel;
import net.infonode.tabbedpanel.titledtab.TitledTab;

import ui.CalendarListener;
import ui.ModelTreeCellRenderer;
import ui.TypesPanelGroup;
import ui.TreePanel;
import ui.VariableTreePane;
import ui.PropertiesPanel;
import ui.SrcEditorBridge;
import ui.StrategyGraph;
import ui.BirdsEyeView;
import ui.ScaleAnimator;
import ui.BoundsLayeredPane;
import ui.PropsPanel;

import unnamed.FunctionCall;
import unnamed.PrintManager;
import unnamed.MakeTarget;
import unnamed.Function;
import unnamed.InputVariable;
import unnamed.PaletteItem;
import unnamed.RelationModel;
import unnamed.ComponentDef;
import unnamed.BlockModel;
import unnamed.InstanceChecker;
import unnamed.StgyStatusPoller;
import unnamed.TemplateLoader;
import unnamed.StgyUndoManager;
import unnamed.ParticipantModel;
import unnamed.ToolOwner;
import unnamed.MarketNode;
import unnamed.SourceLocation;
import unnamed.ClassSaver;
import unnamed.ParamEventBroker;
import unnamed.IconLoader;
import unnamed.MarketService;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.edit.StgyCatalog;
import it.brilevik.trsp.TrspEvent;
import unnamed.FunctionDef;
import unnamed.ParamUiFactory;

/**
 * Listens to property changes, used for the bird's-eye corner, and to the tool's class list model,
 * so it can react when its own class is changed or removed elsewhere.
 */
public class StgyEditor implements PropertyChangeListener, ListDataListener {
    /* constants */
    public static final Dimension SIZE=new Dimension(1000, 750);
    /**
     * The mode number is part of the key from buildClassKey, so the same class open in two modes
     * gets two separate keys, e.g. "Alpha-0" and "Alpha-1".
     */
    public static final int MODE_READONLY=0;
    public static final int MODE_EDIT=1;
    public static final int MODE_NEW=2;
    public static final String INPUT_VARIABLES_LABEL=// I18N
    "Input Variables";
    public static final String STATE_VARIABLES_LABEL=// I18N
    "State Variables";
    public static final String RELATIONS_LABEL=// I18N
    "Relations";
    public static final String EVENT_HANDLERS_LABEL=// I18N
    "Event Handlers";
    public static final String FUNCTIONS_LABEL=// I18N
    "Functions";
    /* static variables */
    public static StgyCatalog sharedDefinitions;
    /* private variables */
    private StgyClass stgyClass;
    /** copies taken at the last snapshot */
    private List savedRelations;
    /**
     * The snapshot lists stay null until snapshotLists first runs, and isCommitted reports
     * uncommitted while either one is null.
     */
    private List savedEventHandlers;
    /**
     * Compared with equals against the current source text, and a null snapshot matches only a
     * null source.
     */
    private String savedSourceCode;
    /** the source editor's own frame, whose source the source tab shows */
    private JFrame srcEditorFrame;
    /** the class's source as its pieces come from the server */
    private StringBuffer loadedSource;
    /** the owning tool */
    private StgyTool tool;
    /** the frame of this editor */
    JFrame editFrame;
    /** read only, edit or new */
    private int mode;
    /** buffer of a stgy class from whom a new is created */
    private StgyClass refClassForNew;
    /** tracks the elements affected by changes */
    private MakeTarget changeTracker;

    /* package accessible variables        */
    /** the structure tree, holds all lists */
    VariableTreePane structureTree;
    /** the properties part, holds all editor for individual elements */
    PropertiesPanel propsUI;
    /** the design part: it is the main dependency graph */
    StrategyGraph designUI;
    /**
     * Ruler shown above the design scroll pane; it is registered as a property change listener of
     * that scroll pane in the constructor.
     */
    ScaleAnimator designRuler;
    /** the source code part */
    SrcEditorBridge sourceEditor;
    /** the palette panel group : holds the palette panels with the types */
    private TypesPanelGroup palettePanel;
    /** the properties panel of the palette items */
    private PropsPanel metaUI;
    /** the `make process' container */
    TreePanel makePanel;
    /** dispatches the events between parameters */
    protected ParamEventBroker interParamEventBroker;
    /* window part & tool frame decoration */
    private View structureView, propertiesView, designView, paletteView, palettePropertiesView, makeView;
    private TitledTab graphicTab, sourceTab;
    TabbedPanel designTabs;
    /**
     * Stays true except while addFunction switches to the source tab itself, when it is cleared
     * for the duration of showFunction and then set back.
     */
    boolean suppressTabSwitch=true;
    /* counters for the default names of new objects */
    int inputCounter=0, stateCounter=0, relationCounter=0, eventHandlerCounter=0, functionCounter=0;
    /**
     * Default names are a prefix followed by its counter, e.g. NewInput5; the sync methods parse
     * the digits after the prefix back out of loaded names.
     */
    private String NEW_INPUT_PREFIX="NewInput", NEW_STATE_PREFIX="NewState", NEW_RELATION_PREFIX="NewRelation",
        NEW_EVENT_HANDLER_PREFIX="NewEvHnd", NEW_FUNCTION_PREFIX="NewFunction";
    /**
     * Written only through setStatusBarText, which skips updates that would change nothing.
     */
    private JLabel statusBar;
    protected JScrollPane designScroll;
    protected BirdsEyeView birdsEyeView;
    protected BoundsLayeredPane layeredPane;
    /**
     * Corner index of the bird's-eye view, starting at 2 in the constructor; propertyChange steps
     * it down through 1 and 0 and wraps back to 3, and save stores it in the layout map.
     */
    int birdsEyeCorner;
    /**
     * Layout file used by save and load; load returns at once while it is null, save sets it to a
     * relative path "test" when none is set, and loadElements calls load only when it is set.
     */
    private java.io.File file;

    /**
     * Built the first time a preview or print is asked for and reused after that.
     */
    private PrintManager printer;
    /**
     * Built by showCodeFrame when it is null and reused; clearCodeFrame drops it, so the next
     * showCodeFrame builds a new one.
     */
    private CalendarListener codeFrame;
    /** told of the outcome of the editor's server actions; none: the outcome is dropped */
    ToggleHandler toggleHandler;
    /**
     * One listener, made in iniMenuBar, shared by every menu item and every tool bar button.
     */
    private ActionListener menuListener;
    /**
     * Most of these are enabled only in edit or new mode, and the tool bar buttons copy their
     * icon, text and enabled state.
     */
    JMenuItem createInputItem, createStateItem, createRelationItem, createEventHandlerItem, createFunctionItem, printPreviewItem,
        printItem, menuItemUndo, menuItemRedo, closeItem, makeItem;
    /**
     * Check box for the make step mode, enabled only in edit or new mode.
     */
    JCheckBoxMenuItem stepModeItem;
    JMenuItem collapseItem, expandItem, collapseAllItem, expandAllItem, reArrangeAllItem, layoutAllItem, restoreItem,
        cutPopupItem, cutItem, copyPopupItem, menuItemCopy, pastePopupItem, pasteItem, findPopupItem, findItem,
        replacePopupItem, replaceItem, surroundPopupItem, surroundItem, typesItem;
    /**
     * Built by iniToolBar from the matching menu items, so they exist only after iniMenuBar has
     * run.
     */
    JButton printButton, undoButton, redoButton, createInputButton, createStateButton, createRelationButton,
        createEventHandlerButton, createFunctionButton, makeButton;
    /**
     * Created only in edit or new mode by createUndoHistory; while it is null, addEdit,
     * beginCompoundEdit, endCompoundEdit, undo and redo do nothing.
     */
    private StgyUndoManager undoHistory;
    /**
     * Second undo manager passed along with each added edit; null until iniUndoRedo runs and again
     * after terminateUndoRedo.
     */
    private UndoManager undoRedoManager;
    EditorOptions toolContext;
    /**
     * When null, getEditorContext falls back to the tool's own unit; attach sets it.
     */
    private ToolIdentifier editorContext;
    /* -------------- */
    public static final Border sharedEtchedBorder=new ColoredLineBorder(Color.GRAY);
    /** creates a new base framework to view/edit stgy's */
    public StgyEditor(StgyClass clz, StgyTool t, int mode, int x, int y, EditorOptions tc) {
        // The constructor builds every panel and the docking layout, then the menu bar, tool bar,
        // title, icon and position; an x or y of -1 centers the frame on screen instead of placing
        // it.
        stgyClass=clz;
        tool=t;
        this.mode=mode;
        toolContext=tc;
        changeTracker=new MakeTarget(this);
        // Bird's-eye view starts in corner 2; setBirdsEyeVisible and save read this value.
        birdsEyeCorner=2;
        // Built before the tabs and before setMode, because the source tab wraps its editor panel
        // and setMode calls its modeUpdated.
        sourceEditor=new SrcEditorBridge(this);
        ToolFrame.setWaitState(editFrame, false);
        // init tree
        structureTree=new VariableTreePane(this);
        // init design UI
        designUI=new StrategyGraph(this);
        // init properties panel
        propsUI=new PropertiesPanel(this);
        // init palette and meta ui
        palettePanel=new TypesPanelGroup(this);
        // Panel showing the palette properties, or meta view, of the selected element; the
        // register and detach methods keep it in step with the element being shown.
        metaUI=new PropsPanel(this);
        // init `make step' UI
        makePanel=new TreePanel(this);
        // init the broker for the events between parameters
        interParamEventBroker=new ParamEventBroker();
        // build up the design component
        JPanel rulerScrollPanel=new JPanel(new BorderLayout());
        // The graph sits in its own scroll pane, and attachWheelZoom receives that pane so wheel
        // zooming can work with it.
        designScroll=new JScrollPane(designUI);
        designUI.attachWheelZoom(designScroll);
        rulerScrollPanel.add(designScroll, BorderLayout.CENTER);
        // The ruler follows the design scroll pane's property changes and sits in its own pane to
        // the north, with the horizontal bar always shown at 8 pixels high and the vertical bar
        // never shown.
        designRuler=new ScaleAnimator(designUI, this);
        designScroll.addPropertyChangeListener(designRuler);
        JScrollPane rulerScroll=new JScrollPane(designRuler);
        rulerScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        rulerScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        rulerScroll.getHorizontalScrollBar().setPreferredSize(new Dimension(10, 8));
        rulerScrollPanel.add(rulerScroll, BorderLayout.NORTH);

        // The ruler and graph panel fill the whole layered pane (scaled bounds 0,0 to 1,1) on the
        // default layer, and the bird's-eye view is later added above it on layer 30.
        layeredPane=new BoundsLayeredPane();
        layeredPane.addScaled(rulerScrollPanel, JLayeredPane.DEFAULT_LAYER, 0.0, 0.0, 1.0, 1.0);
        // Graphic view is tab 0 and source is tab 1; showGraphicTab and showSourceTab select them
        // by reference.
        graphicTab=new TitledTab("Graphic view", null, layeredPane, null);
        sourceTab=new TitledTab("Source Code", null, sourceEditor.getEditorPanel(), null);

        designTabs=new TabbedPanel();
        // Hides the tab drop-down list and keeps the selected tab scrolled into view.
        designTabs.getProperties().setTabDropDownListVisiblePolicy(TabDropDownListVisiblePolicy.TABS_NOT_VISIBLE);
        designTabs.getProperties().setEnsureSelectedTabVisible(true);

        designTabs.addTab(graphicTab);// index=0
        designTabs.addTab(sourceTab);

        // The tab listener gets this editor, so it can read state such as suppressTabSwitch.
        designTabs.addTabListener(new TabSelectionListener(this));

        // build up the docking views
        structureView=DockingUtils.createView("Structure", null, structureTree);
        // There are six docking views, each wrapping one panel, registered in the ViewMap under
        // ids 0 to 5.
        propertiesView=DockingUtils.createView("Element Properties", null, propsUI);
        designView=DockingUtils.createView("Design", null, designTabs);
        paletteView=DockingUtils.createView("Palette", null, palettePanel);
        palettePropertiesView=DockingUtils.createView("Palette Properties", null, metaUI);
        makeView=DockingUtils.createView("Make", null, makePanel);

        ViewMap vm=new ViewMap();
        {
            vm.addView(0, structureView);
            vm.addView(1, propertiesView);
            vm.addView(2, designView);
            vm.addView(3, paletteView);
            vm.addView(4, palettePropertiesView);
            vm.addView(5, makeView);
        }

        // Root window over the view map; the split tree passed to setWindow then decides the first
        // arrangement.
        RootWindow root=DockingUtils.createRootWindow(vm, true);
        DockingUtils.configureRootWindow(root, false);
        // structure over properties on the left, palette over palette properties on the right
        SplitWindow leftSplit=DockingUtils.createSplitWindow(false, 0.7F, structureView, propertiesView);
        // With false meaning stacked, as the comment above says, the palette takes 0.75 of the
        // right column's height; the outer split gives the top 0.7 and Make the rest, the left
        // column 0.2 of the width, and the design 0.7 of what remains.
        SplitWindow rightSplit=DockingUtils.createSplitWindow(false, 0.75F, paletteView, palettePropertiesView);
        // the outermost split places the `Make' view below everything else
        DockingUtils.setWindow(root,
                DockingUtils.createSplitWindow(false, 0.7F,
                        DockingUtils.createSplitWindow(true, 0.2F, leftSplit,
                                DockingUtils.createSplitWindow(true, 0.7F, designView, rightSplit)), makeView));
        // The Make view starts minimized; reloadDesign and performUpdate show it again when they
        // need it.
        DockingUtils.minimizeWindow(makeView);

        // A new BorderLayout content pane holds the docking root in the center, the status bar to
        // the south and the tool bar to the north.
        editFrame.setContentPane(new JPanel(new BorderLayout()));
        editFrame.getContentPane().add(root, BorderLayout.CENTER);
        // add the status bar
        Insets insets = new Insets(0,15,0,0);// top, left,bottom, right
        statusBar=new JLabel();
        // The status bar has a preferred size of 300 by 22 pixels.
        statusBar.setPreferredSize(new Dimension(300,22));
        editFrame.getContentPane().add(statusBar, BorderLayout.SOUTH);
        // The menu bar must be built before the tool bar, since iniToolBar reads icons, texts and
        // enabled states from the menu items and uses the listener made in iniMenuBar.
        editFrame.getRootPane().setJMenuBar(iniMenuBar());
        editFrame.getContentPane().add(iniToolBar(), BorderLayout.NORTH);
        // Stores the mode and tells the source editor about it; this runs only after sourceEditor
        // exists.
        setMode(mode);
        // Title made of the class name, version and a localized mode word; see buildTitle.
        editFrame.setTitle(buildTitle());
        // The close button does nothing on its own, so closing goes through code such as destroy,
        // which may ask before unsaved work is lost.
        editFrame.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        Image icon=null;
        // A new class takes the tool property "gif_classnew" as its icon; otherwise the class's
        // own icon is used, or no icon when it has none.
        if(mode==StgyEditor.MODE_NEW) {
            icon=((ImageIcon)ToolInstance.getToolProperty(getToolUnit(), "gif_classnew")).getImage();
        }else {
            ImageIcon ii=stgyClass.getIcon(getToolUnit());
            icon=(ii==null)?(null):(ii.getImage());
        }
        editFrame.setIconImage(icon);
        editFrame.setSize(SIZE);

        // A value of -1 for either coordinate centers the frame; otherwise both coordinates are
        // used as given.
        if(x==-1||y==-1) {
            ToolFrame.setInCenterOfScreen(editFrame);
        }else {
            editFrame.setLocation(x, y);
        }
    }//end constructor

    /** navigate to a source location */
    public void gotoSourceLocation(SourceLocation loc) {
        // minimize any other view
        structureView.minimize();
        propertiesView.minimize();
        paletteView.minimize();
        palettePropertiesView.minimize();
        makeView.minimize();
        // After the other five views are minimized and the design view is maximized, the source
        // tab is selected and the location's line and offset are handed to selectRange.
        designView.maximize();
        designTabs.setSelectedTab(sourceTab);
        sourceEditor.selectRange(loc.getLine(), loc.getOffset());
    }
    /** when a change has to be communicated to the whole */
    public void applyChangeTo(PaletteItem item) {
        // The tracker's map keys are the items touched by the change; they are selected in the
        // tree and their models are removed from the design; each Function is refreshed in the
        // source editor and the properties panel refreshes whichever one it is showing. When the
        // set is empty, none of the views are touched.
        try{
        // Set to false here, then set to true in the finally block, which runs even if a refresh
        // throws.
        ToolFrame.setWaitState(editFrame, false);
        final Set mapKeys=changeTracker.getAffectedByChange(item).keySet();
        if(!mapKeys.isEmpty()) {
            structureTree.setSelectionItems(mapKeys);
            designUI.removeModels(mapKeys);
            Iterator mki=mapKeys.iterator();
            while(mki.hasNext()) {
                final PaletteItem ao=(PaletteItem)mki.next();
                if(ao instanceof Function) sourceEditor.refreshItem((Function)ao);
                propsUI.refreshIfCurrent(ao);
            }
            mki=null;
        }
        // For a standard Map, clearing its keySet view also empties the map the tracker returned.
        mapKeys.clear();
        }finally{
            ToolFrame.setWaitState(editFrame, true);
        }
    }
    /** informs the tracker about target's new name */
    public void applyRenameTo(PaletteItem item, String name) {
        // Same steps as applyChangeTo, except the affected items come from getAffectedByRename
        // with the new name.
        try{
        ToolFrame.setWaitState(editFrame, false);
        final Set mapKeys=changeTracker.getAffectedByRename(item, name).keySet();
        if(!mapKeys.isEmpty()) {
            structureTree.setSelectionItems(mapKeys);
            designUI.removeModels(mapKeys);
            Iterator mki=mapKeys.iterator();
            while(mki.hasNext()) {
                final PaletteItem ao=(PaletteItem)mki.next();
                if(ao instanceof Function) sourceEditor.refreshItem((Function)ao);
                propsUI.refreshIfCurrent(ao);
            }
            mki=null;
        }
        mapKeys.clear();
        }finally{
        ToolFrame.setWaitState(editFrame, true);
        }
    }
    /** informs the tracker about target's removal */
    public void applyRemovalOf(PaletteItem item) {
        // Same steps as applyChangeTo, except the affected items come from getAffectedByRemoval;
        // the detach methods call this after reading the element's index.
        try{
        ToolFrame.setWaitState(editFrame, false);
        final Set mapKeys=changeTracker.getAffectedByRemoval(item).keySet();
        if(!mapKeys.isEmpty()) {
            structureTree.setSelectionItems(mapKeys);
            designUI.removeModels(mapKeys);
            Iterator mki=mapKeys.iterator();
            while(mki.hasNext()) {
                final PaletteItem ao=(PaletteItem)mki.next();
                if(ao instanceof Function) sourceEditor.refreshItem((Function)ao);
                propsUI.refreshIfCurrent(ao);
            }
            mki=null;
        }
        mapKeys.clear();
        }finally{
        ToolFrame.setWaitState(editFrame, true);
        }
    }
    /** clears and reloads the design */
    public void reloadDesign() {
        // Updates without first showing the Make view and without ignoring steps, then shows the
        // Make view whenever the tracker's state is anything other than 1.
        performUpdate(false, false);
        if(changeTracker.getState()!=1) {
            DockingUtils.showWindow((DockingWindow)makeView);
        }
    }
    /** clears and reloads */
    public void reloadAll() {
        // Shows the Make view first and ignores steps.
        performUpdate(true, true);
    }
    /** performs the update, optionally showing the make view */
    public void performUpdate(boolean dock, boolean ignoreSteps) {
        // Each run uses a new SelectionChangeListener; after runUpdate, the tracker's results go
        // to the make panel.
        if(dock) DockingUtils.showWindow((DockingWindow)makeView);
        SelectionChangeListener li=new SelectionChangeListener(this);
        changeTracker.runUpdate(li, ignoreSteps);
        makePanel.showResults(changeTracker.getResults());
        li=null;
    }
    // change tracking
    /** is this {@link MetaTypeInstance} defined by its meta type? */
    public boolean isDefinedByMetaType(MetaTypeInstance mti) {
        // Finds the registered meta type by the class name of the instance's meta type object,
        // then reports whether that type holds an instance with the same name.
        MetaType mt=(MetaType)TypeRegistry.getInstance().
            getType(mti.getMetaType().getClass().getName());
        return mt.findInstance(mti.getName())!=null;
    }
    /** a customisation added in the palette properties: the palette shows it */
    public void notifyCheckerAdded(InstanceChecker checker) {
        // Revalidate comes before repaint so the palette lays itself out again before it is drawn;
        // the two methods below do the same.
        palettePanel.revalidate();
        palettePanel.repaint();
    }
    /** a customisation removed in the palette properties: the palette no longer shows it */
    public void notifyCheckerRemoved(InstanceChecker checker) {
        palettePanel.revalidate();
        palettePanel.repaint();
    }
    /** a customisation changed in the palette properties (e.g. the event it listens to): the palette shows it anew */
    public void notifyCheckerChanged(InstanceChecker checker, MetaTypeInstance instance) {
        palettePanel.revalidate();
        palettePanel.repaint();
    }
    /** does any meta type contain an instance with a name matching 'name' (unicity check)? */
    public boolean containsMetaInstanceNamed(String name) {
        // Scans only the MetaType entries of the registry, with getInstances(false), and compares
        // names exactly, case included; the first match returns true and an empty registry gives
        // false.
        Iterator ti=TypeRegistry.getInstance().getAllTypes().iterator();
        while(ti.hasNext()) {
            TypeDefinition t=(TypeDefinition)ti.next();
            if(t instanceof MetaType) {
                MetaTypeInstance[] metas=((MetaType)t).getInstances(false);
                for(int i=0; i<metas.length; i++) {
                    if(metas[i].getName().equals(name)) return true;
                }
            }
        }
        return false;
    }
    /** shows the source editor */
    public void showSourceTab() {
        // Selecting the tab is enough; no other view is minimized, unlike gotoSourceLocation.
        designTabs.setSelectedTab(sourceTab);
    }
    public void showGraphicTab() {
        designTabs.setSelectedTab(graphicTab);
    }

    // getters
    /** the status tracker */
    public MakeTarget getChangeTracker() { return changeTracker; }
    /** the "model" */
    public VariableTreePane getStructureTree() { return structureTree; }
    /** the dependency graph */
    public StrategyGraph getDesignPanel() { return designUI; }
    public TypesPanelGroup getPalettePanel() { return palettePanel; }
    public PropertiesPanel getPropertiesPanel() { return propsUI; }
    /* the meta object panel (types) */
    public PropsPanel getMetaPanel() { return metaUI; }
    /** the "view" */
    public SrcEditorBridge getSourceEditor() { return sourceEditor; }
    /** the shared definitions (market classes, condition types), made once for every editor */
    public static void loadSharedDefinitions() {
        // Delegates to EditorInitializer, which fills the static catalog shared by all editors.
        EditorInitializer.fillSharedDefinitions();
    }
    public static void main(String[] args) {
        // Runs EditorInitializer later on the Swing event thread.
        SwingUtilities.invokeLater(new EditorInitializer());
    }
    /** get the mode: readOnly, edit, new */
    public int getMode() { return mode; }
    /**
     * saveClass calls this too, to move a new class into edit mode; the source editor is told each
     * time.
     */
    public void setMode(int mode) {
        this.mode=mode;
        sourceEditor.modeUpdated();
    }
    /** get my work frame */
    public JFrame getEditFrame() { return editFrame; }
    /** the stgy class to which this editor refers */
    public StgyClass getStgyClass() { return stgyClass; }
    /** get the tool unit associated to this class editor */
    public ToolIdentifier getToolUnit() { return tool.getToolUnit(); }
    /** the tool unit the editor's parameter views work in: the one attached, else the tool's */
    public ToolIdentifier getEditorContext() { return editorContext==null ? getToolUnit() : editorContext; }
    /** attaches the editor to a context (an instance's errors window, ModeController) */
    public void attach(ToolIdentifier context) { editorContext=context; }
    /** get the reference tool identifier */
    public int getToolID() { return tool.getToolID(); }
    /** get the market service of the tool */
    public MarketService getService() { return StgyTool.service; }
    /** get the tool associated to this class editor */
    public StgyTool getTool() { return tool; }
    /** the dirty flag */
    public Boolean getDirtyFlag() { return structureTree.getExtLoadable(); }
    /**
     * The dirty flag is stored in the structure tree as its ext-loadable value, and isCommitted
     * compares it with the class's own flag.
     */
    public void setDirtyFlag(Boolean dirty) { structureTree.setExtLoadable(dirty); }
    /** use this when setting it from the outside */
    public void setDirtyFlagValue(boolean dirty) { structureTree.setExtLoadable(Boolean.valueOf(dirty)); }
    /** the element lists keyed by element class */
    public Map getListsByType() {
        // Builds a new map on each call with six entries: inputs under InputVariable, state
        // variables under RelationModel, relations under ParticipantModel, event handlers under
        // BlockModel, functions under Function and palette items under InstanceChecker.
        Map m=new HashMap();
        m.put(InputVariable.class, getInputElements());
        m.put(RelationModel.class, getStateElements());
        m.put(ParticipantModel.class, getRelationElements());
        m.put(BlockModel.class, getEventHandlerElements());
        m.put(Function.class, getFunctionElements());
        //
        m.put(InstanceChecker.class, getPaletteItems());
        //
        return m;
    }
    /** finds an `item' in the editor */
    public PaletteItem findElement(Class type, Integer id) { return structureTree.findItemById(type, id); }
    public PaletteItem findElementByName(Class type, String name) { return structureTree.findItemByName(type, name); }
    /** get the input elements as a list of {@link InputVariable} */
    public List getInputElements() { return structureTree.getInputVariables(); }
    /** get the definitions of the input variables */
    public List getInputDefinitions() { return structureTree.getInputVariableDefs(); }
    //
    public List getElementsOfType(TypeDefinition type) { return structureTree.getInputVariableNames(type); }
    public boolean hasElementsOfType(TypeDefinition type) { return structureTree.hasInputVariables(type); }
    /** returns the names of the inputs whose type is compatible with the given one */
    public List getInputNamesMatching(String type, String name) {
        // Keeps the names, in order, of the input definitions whose type reports compatibility
        // with the type string; e.g. with three inputs where only the second is compatible, the
        // result holds just that name. An empty input list gives an empty list.
        List inputs=getInputDefinitions();
        List derived=new ArrayList(inputs.size());
        for(int i=0; i<inputs.size(); i++) {
            if(((StgyParam)inputs.get(i)).getType().
               isCompatibleWith(type)) derived.add(((StgyParam)inputs.get(i)).getName());
        }
        return derived;
    }
    /** return the usages of a type */
    public List getTypeUsages(TypeDefinition type) { return structureTree.getStateVariableNames(type); }
    /**
     * Looks only at the state variables, through the tree's hasStateVariables.
     */
    public boolean isTypeUsed(TypeDefinition type) { return structureTree.hasStateVariables(type); }
    /** get the state elements as a list of {@link RelationModel} */
    public List getStateElements() { return structureTree.getStateVariables(); }
    public List getStateDefinitions() { return structureTree.getStateVariableDefs(); }
    /** get the relation elements as a list of {@link ParticipantModel} */
    public List getRelationElements() { return structureTree.getRelations(); }
    public List getRelationDefinitions() { return structureTree.getRelationDefs(); }
    /**
     * Delegates to the tree's getRelationNames with the flag as given.
     */
    public List getElementsByFlag(boolean sel) { return structureTree.getRelationNames(sel); }
    /** does the tree hold any relation? */
    public boolean hasSelectedElements() { return structureTree.hasRelations(); }
    /** get the function elements as a list of {@link Function} */
    public List getFunctionElements() { return structureTree.getFunctions(); }
    /** returns all palette's elements */
    public List getPaletteItems() { return palettePanel.getTypeInstances(); }
    /**
     * Function definitions come from the tree as an array, not a List like the other getters.
     */
    public FunctionDef[] getFunctionDefinitions() { return structureTree.getFunctionDefs(); }
    /** does the tree hold any function? */
    public boolean isTreeEmpty() { return structureTree.hasFunctions(); }
    /** get the eventHandler elements as a list of {@link BlockModel} */
    public List getEventHandlerElements() { return structureTree.getEventHandlers(); }
    public List getEventHandlerDefinitions() { return structureTree.getEventHandlerDefs(); }
    /** the source text managed by {@link SrcEditorBridge} */
    public String getSourceText() { return sourceEditor.getSourceText(); }
    /** get the element's names as an array */
    public String[] getElementNames() { return structureTree.getAllNames(); }
    // setters
    public void setEditFrame(JFrame editFrame) { this.editFrame=editFrame; }

    /* CREATION, LOADING, REMOVING METHODS */
    /* ----------------------------------- */
    /** creates a default named input variable */
    public InputVariable createInputVariable(TypeDefinition type, boolean editName) {
        // Kind 3 begins, records and ends its own compound edit, so one create is one undo step.
        return createInputVariable(type, editName, 3);
    }
    /**
     * The undo kind decides the compound edit: 1 or 3 open one, any of 0 to 3 records the edit, 2
     * or 3 close it. So 1 leaves the group open for later edits, 2 closes a group opened earlier,
     * 0 records inside an open one, and any other value records nothing.
     */
    public InputVariable createInputVariable(TypeDefinition type, boolean editName, int eKind) {
        // The counter rises before the prompt so the suggestion is the next free number; e.g. at 4
        // the prompt offers NewInput5, and a cancel puts the counter back to 4.
        inputCounter++;
        // let me choose a name for the input
        String fieldName=promptForName(NEW_INPUT_PREFIX+inputCounter, "name", "Input Variable");// I18N
        if(fieldName==null) {// canceled
            inputCounter--;
            return null;
        }
        // A null type falls back to the string type registered under TypeString's class name.
        if(type==null) type=TypeRegistry.getInstance().
                           getType(TypeString.class.getName());// assume a string type
        InputVariable input=new InputVariable(new StgyParam(fieldName, type, -1, true, false), this);
        // The type's default value is stored as its toString text, or as null when the type gives
        // none.
        Object defaultVal=ParamUiFactory.getParamType(type).getValue();
        input.getParam().setDefaultValue((defaultVal==null)?(null):(defaultVal.toString()));
        defaultVal=null;
        // Index -1 is passed on to the tree; eKind decides the undo grouping.
        addInputVariable(input, editName, -1, eKind);
        return input;
    }
    // does the user in the UI
    void addInputVariable(InputVariable input, boolean edit, int index, int eKind) {
        // The compound edit opens before the selection is captured, so the insert and any
        // selection change form one undo step.
        if(eKind==1||eKind==3)
            beginCompoundEdit();
        // Captured before registering, so undo can bring back the selection from before the
        // insert.
        Object[] selState=captureSelection();
        registerInputVariable(input, edit, index);
        // The tracker is told only after the tree holds the new input.
        applyChangeTo(input);
        if(eKind==0||eKind==1||eKind==2||eKind==3) {
            addEdit(new CheckerInsertEdit(this, input, edit, index, selState));
            selState=null;
        }

        if(eKind==2||eKind==3)
            endCompoundEdit();
    }
    // actual registering method
    private void registerInputVariable(InputVariable input, boolean edit, int index) {
        // Registers without undo or tracker calls, which is what the bulk loaders need; with edit
        // set, both property panels show the new input.
        structureTree.addInputVariable(input, edit, index);
        if(edit) {// if enabled edit the first time
            propsUI.showPropertiesFor(input);
            metaUI.showUserObject(input);
        }
    }
    /** removes several elements at once */
    public void removeElements(List list, JComponent reference) {
        // Asks once for the whole list inside one compound edit; only the first removal gets the
        // captured selection, so undo restores it once; list entries of other classes are passed
        // over.
        if(!confirmRemoval(reference, null)) return;
        // start removing
        beginCompoundEdit();
        Object[] selState=captureSelection();
        for(int i=0; i<list.size(); i++) {
            Object o=list.get(i);
            if(o instanceof InputVariable)
                removeInputVariableWithUndo((InputVariable)o, (i==0)?(selState):(null), true);
            else if(o instanceof RelationModel)
                removeStateVariableWithUndo((RelationModel)o, (i==0)?(selState):(null), true);
            else if(o instanceof ParticipantModel)
                removeRelationWithUndo((ParticipantModel)o, (i==0)?(selState):(null), true);
            else if(o instanceof BlockModel)
                removeEventHandlerWithUndo((BlockModel)o, (i==0)?(selState):(null), true);
            else if(o instanceof Function)
                removeFunctionWithUndo((Function)o, (i==0)?(selState):(null), true);
        }
        selState=null;
        endCompoundEdit();
    }
    /**
     * Confirms, then removes inside its own compound edit with the current selection.
     */
    public void removeInputVariable(InputVariable input, JComponent reference) {
        if(!confirmRemoval(reference, null)) return;
        beginCompoundEdit();
        removeInputVariableWithUndo(input, captureSelection(), true);
        endCompoundEdit();
    }
    /**
     * The edit keeps the tree index the input had, so undo can put it back at that position.
     */
    void removeInputVariableWithUndo(InputVariable input, Object[] selState, boolean undo) {
        int index=detachInputVariable(input);
        if(undo) {
            addEdit(new CheckerRemoveEdit(this, input, index, selState));
            selState=null;
        }
    }
    // detaches the removed object from everything
    private int detachInputVariable(InputVariable input) {
        // Clears the properties panel if it shows the input, and the meta panel if it shows the
        // input's type; the tree index is read before applyRemovalOf runs.
        if(input.equals(propsUI.getCurrentObject())) propsUI.clear();
        if(input.getParam().getType()!=null&&metaUI.getRenderedItem()!=null) {
            if(input.getParam().getType().
               equals(metaUI.getRenderedItem().getElement())) metaUI.showItem(null);
        }
        int index=structureTree.indexOfInputVariable(input);
        applyRemovalOf(input);
        return index;
    }
    // returns the state variable created, null if canceled
    public RelationModel createStateVariable(TypeDefinition type, boolean edit) {
        // Kind 3: a complete undo step of its own, as for inputs.
        return createStateVariable(type, edit, 3);
    }
    public RelationModel createStateVariable(TypeDefinition type, boolean edit, int eKind) {
        // Counter rises before the prompt and falls back on cancel, e.g. NewState3 offered at 2,
        // then 2 again after a cancel.
        stateCounter++;
        String fieldName=promptForName(NEW_STATE_PREFIX+stateCounter, "name", "State Variable");// I18N
        if(fieldName==null) {
            stateCounter--;
            return null;
        }else {
            // A null type falls back to the string type, and the type's default value goes into
            // the column as text, or null.
            if(type==null) type=TypeRegistry.getInstance().
                               getType(TypeString.class.getName());// assume a string type
            Object defaultValue=ParamUiFactory.getParamType(type).getValue();
            RelationModel state=new RelationModel(new ItemColumn(fieldName, type, -1,
                                                                 (defaultValue==null)?(null):(defaultValue.toString()),
                                                                 ValueFactory.create(0), true),
                                                  this);
            addStateVariable(state, edit, -1, eKind);
            defaultValue=null;
            return state;
        }
    }
    // does the user in the UI
    void addStateVariable(RelationModel state, boolean edit, int index, int eKind) {
        // Same eKind scheme as addInputVariable, recorded as a CheckerToggleEdit.
        if(eKind==1||eKind==3)
            beginCompoundEdit();
        Object[] selState=captureSelection();
        registerStateVariable(state, edit, index);
        applyChangeTo(state);
        if(eKind==0||eKind==1||eKind==2||eKind==3) {
            addEdit(new CheckerToggleEdit(this, state, edit, index, selState));
            selState=null;
        }
        if(eKind==2||eKind==3) endCompoundEdit();
    }
    // actual registering method
    private void registerStateVariable(RelationModel state, boolean edit, int index) {
        // Like registerInputVariable: no undo, no tracker, and with edit set both panels show the
        // new state variable.
        structureTree.addStateVariable(state, edit, index);
        if(edit) {// if enabled edit the first time
            propsUI.showPropertiesFor(state);
            metaUI.showUserObject(state);
        }
    }
    /**
     * Confirms, then removes inside its own compound edit.
     */
    public void removeStateVariable(RelationModel state, JComponent reference) {
        if(!confirmRemoval(reference, null)) return;
        beginCompoundEdit();
        removeStateVariableWithUndo(state, captureSelection(), true);
        endCompoundEdit();
    }
    /**
     * The tree index from detaching is kept in the edit so undo can restore the position.
     */
    void removeStateVariableWithUndo(RelationModel state, Object[] selState, boolean undo) {
        int index=detachStateVariable(state);
        if(undo) {
            addEdit(new CheckerMoveEdit(this, state, index, selState));
            selState=null;
        }
    }
    // detaches the removed object from everything
    private int detachStateVariable(RelationModel state) {
        // Clears the panels showing the state or its column type, reads the tree index, then tells
        // the tracker.
        if(state.equals(propsUI.getCurrentObject())) propsUI.clear();
        if(state.getColumn().getType()!=null&&metaUI.getRenderedItem()!=null) {
            if(state.getColumn().getType().
               equals(metaUI.getRenderedItem().getElement())) metaUI.showItem(null);
        }
        int index=structureTree.indexOfStateVariable(state);
        applyRemovalOf(state);
        return index;
    }
    /** creates a default named relation */
    public ParticipantModel createRelation(StgyItem securityFromTemplate, boolean edit) {
        // Kind 3: a complete undo step of its own.
        return createRelation(securityFromTemplate, edit, 3);
    }
    /**
     * On cancel the counter is restored and null is returned, since relation stays null.
     */
    public ParticipantModel createRelation(StgyItem security, boolean edit, int eKind) {
        relationCounter++;
        String fieldName=promptForName(NEW_RELATION_PREFIX+relationCounter, "name", "Relation");// I18N
        ParticipantModel relation=null;
        if(fieldName==null) {
            relationCounter--;
        } else {
            relation=new ParticipantModel(new RelationDef(fieldName, -1, security), this);
            // A given security becomes the relation's item; otherwise the first item of the shared
            // catalog is used, or null when the catalog has none, so sharedDefinitions must be
            // loaded before this runs.
            if(security!=null) relation.getRelation().setItem(security);
            else relation.getRelation().setItem((sharedDefinitions.getItems().length>0)?(sharedDefinitions.getItems()[0]):(null));
            addRelation(relation, edit, -1, eKind);
        }
        fieldName=null;
        return relation;
    }
    // does the user in the UI
    void addRelation(ParticipantModel relation, boolean edit, int index, int eKind) {
        // Same eKind scheme as the other add methods, recorded as a CheckerSelectEdit.
        if(eKind==1||eKind==3)
            beginCompoundEdit();
        Object[] selState=captureSelection();
        registerRelation(relation, edit, index);
        applyChangeTo(relation);
        if(eKind==0||eKind==1||eKind==2||eKind==3) {
            addEdit(new CheckerSelectEdit(this, relation, edit, index, selState));
            selState=null;
        }
        if(eKind==2||eKind==3) endCompoundEdit();
    }
    // actual registering method
    private void registerRelation(ParticipantModel relation, boolean edit, int index) {
        // Registers without undo or tracker calls; with edit set, both panels show the relation.
        structureTree.addRelation(relation, edit, index);
        if(edit) {// if enabled edit the first time
            propsUI.showPropertiesFor(relation);
            metaUI.showUserObject(relation);
        }
    }

    /** creates a default named event handler at the given location */
    public BlockModel createEventHandler(Point2D.Double location, ConditionType trigger) {
        // Counter rises before the prompt and falls back on cancel; a trigger gives the handler
        // one condition built from it, and no trigger leaves its conditions as they are.
        eventHandlerCounter++;
        String fieldName=promptForName(NEW_EVENT_HANDLER_PREFIX+eventHandlerCounter, "name", "Event Handler");// I18N
        if(fieldName==null) {
            eventHandlerCounter--;
            return null;
        }else {
            BlockModel eventHandler=new BlockModel(new ComponentDef(fieldName, -1), this);
            if(trigger!=null) {
                eventHandler.getComponent().
                    setConditions(new Condition[]{new Condition(trigger, null)});
            }
            // Always added as a user action, selected in the design, opened for editing and
            // appended with index -1.
            addEventHandler(eventHandler, location, true, true, -1, true);
            return eventHandler;
        }
    }
    // does the user in the UI
    void addEventHandler(BlockModel handler, Point2D.Double location, boolean designSelection, boolean edit, int index,
                                 boolean byUser) {
        // With byUser set, the add runs in its own compound edit and is recorded; loaders call
        // registerEventHandler directly instead.
        if(byUser) beginCompoundEdit();
        Object[] selState=captureSelection();
        registerEventHandler(handler, location, designSelection, edit, index);
        applyChangeTo(handler);
        if(byUser) {
            addEdit(new PointPlacementEdit(this, handler, location, designSelection, edit, index, selState));
            selState=null;
        }
        if(byUser) endCompoundEdit();
    }
    // actual registering method
    private void registerEventHandler(BlockModel handler, Point2D.Double location, boolean designSelection, boolean edit, int index) {
        // Besides the tree, the handler is added to the design graph at the location and selected
        // there when designSelection is true; loadElements passes a null location.
        structureTree.addEventHandler(handler, edit, index);
        designUI.addAndSelect(handler, location, designSelection, false);
        if(edit) {// if enabled edit the first time
            propsUI.showPropertiesFor(handler);
            metaUI.showUserObject(handler);
        }
    }

    /** opens the source tab at the given function */
    public void showFunction(Function function) {
        // Switches to the source tab, then points the source editor at the function's definition.
        showSourceTab();
        sourceEditor.updateFunction(function.getFunctionDef());
    }

    /**
     * Switches to the source tab, then selects at the given line and column.
     */
    public void gotoSourceLine(int line, int column) {
        showSourceTab();
        sourceEditor.selectRange(line, column);
    }
    /** creates a default named function only, it's up to the caller to validate the source code
     * and to approve or disapprove the creation */
    public Function createFunction(boolean edit, boolean show) {
        // The prompt asks for a signature, and FunctionDef.parse fills the new FunctionDef from
        // it; counter and cancel work as for the other elements.
        functionCounter++;
        String functionSignature=promptForName(NEW_FUNCTION_PREFIX+functionCounter, "signature", "Function");// I18N
        if(functionSignature==null) {
            functionCounter--;
            return null;
        }
        FunctionDef lockedFunction=new FunctionDef();
        FunctionDef.parse(functionSignature, lockedFunction);
        Function function=new Function(lockedFunction, this);
        // Adds a source message with no line (-1) and no entry text, records it as a user action,
        // and shows the source tab if asked.
        addFunction(function, true, edit, -1, -1, null, true, show);
        return function;
    }
    /** does the user in the UI */
    final void addFunction(Function function, boolean insSrcMessage, boolean edit, int index, int line,
                                    String entryText, boolean byUser, boolean show) {
        // When shown, the tab selected beforehand is kept in showOld so the recorded edit can go
        // back to it; when not shown, it is null.
        if(byUser) beginCompoundEdit();
        Object[] selState=captureSelection();
        registerFunction(function, insSrcMessage, edit, index, line, entryText);
        applyChangeTo(function);
        final Tab showOld;
        if(show) {
            showOld=designTabs.getSelectedTab();
            suppressTabSwitch=false;
            showFunction(function);
            suppressTabSwitch=true;
        }else showOld=null;
        if(byUser) {
            addEdit(new SourceAddEdit(this, function, insSrcMessage, edit, index, line, entryText, selState, show, showOld));
            selState=null;
        }
        if(byUser) endCompoundEdit();
    }
    // actual registering method
    private void registerFunction(Function function, boolean insSrcMessage, boolean edit, int index, int line,
                                      String entryText) {
        // With insSrcMessage set, the source editor gets a message for the function at the given
        // line with the entry text; loadElements turns this off.
        structureTree.addFunction(function, edit, index);
        if(insSrcMessage) sourceEditor.addMessage(function,
                                                  line, entryText);
        if(edit) {// if enabled edit the first time
            propsUI.showPropertiesFor(function);
            metaUI.showUserObject(function);
        }
    }

    /**
     * Confirms, then removes inside its own compound edit.
     */
    public void removeRelation(ParticipantModel relation, JComponent reference) {
        if(!confirmRemoval(reference, null)) return;
        beginCompoundEdit();
        removeRelationWithUndo(relation, captureSelection(), true);
        endCompoundEdit();
    }
    /**
     * The tree index is kept in the edit so undo can reinsert the relation where it was.
     */
    void removeRelationWithUndo(ParticipantModel relation, Object[] selState, boolean undo) {
        int index=detachRelation(relation);
        if(undo) {
            addEdit(new CheckerEdit(this, relation, index, selState));
            selState=null;
        }
    }
    // detaches the removed object from everything
    private int detachRelation(ParticipantModel relation) {
        // The meta panel is cleared when it shows the relation's item, not a type as for inputs
        // and states.
        if(relation.equals(propsUI.getCurrentObject())) propsUI.clear();
        if(relation.getRelation().getItem()!=null&&metaUI.getRenderedItem()!=null) {
            if(relation.getRelation().getItem().
               equals(metaUI.getRenderedItem().getElement())) metaUI.showItem(null);
        }
        int index=structureTree.indexOfRelation(relation);
        applyRemovalOf(relation);
        return index;
    }
    /**
     * The confirmation adds "(entire Event Handler)" to the message.
     */
    public void removeEventHandler(BlockModel handler, JComponent reference) {
        if(!confirmRemoval(reference, "entire Event Handler")) return;
        beginCompoundEdit();
        removeEventHandlerWithUndo(handler, captureSelection(), true);
        endCompoundEdit();
    }
    // selection can be null
    void removeEventHandlerWithUndo(BlockModel handler, Object[] selState, boolean undo) {
        // The block location must be read before detaching, because detachEventHandler removes the
        // block from the design and the edit needs the location to put it back.
        Point2D.Double location=designUI.getBlockLocation(handler);
        int index=detachEventHandler(handler);
        if(undo) {
            addEdit(new ViewCenterEdit(this, handler, location, index, selState));
            selState=null;
        }
    }
    // detaches the removed object from everything
    private int detachEventHandler(BlockModel handler) {
        // Clears the properties panel, reads the tree index, removes the block from the design
        // graph, then tells the tracker.
        if(handler.equals(propsUI.getCurrentObject())) propsUI.clear();
        int index=structureTree.indexOfEventHandler(handler);
        designUI.removeBlock(handler);
        applyRemovalOf(handler);
        return index;
    }
    public void removeFunction(Function function, JComponent reference) {
        if(!confirmRemoval(reference, null)) return;
        beginCompoundEdit();
        removeFunctionWithUndo(function, captureSelection(), true);
        endCompoundEdit();
    }
    /**
     * A buffer is made only when undo is wanted; detachFunction collects the function's source
     * into it, and the edit keeps it for a later restore.
     */
    void removeFunctionWithUndo(Function function, Object[] selState, boolean undo) {
        StringBuffer src;
        if(undo) {
            src=new StringBuffer();
        }else {
            src=null;
        }
        int[] index=detachFunction(function, src);
        if(undo) {
            addEdit(new BodyFillEdit(this, function, index, selState, src));
            selState=null;
        }
    }
    // detaches the removed object from everything
    public int[] detachFunction(Function function, StringBuffer src) {
        // Slot 0 holds the tree index and slot 1 the value returned by appendSourceText; both go
        // into the undo edit.
        final int[] index=new int[2];
        if(function.equals(propsUI.getCurrentObject())) propsUI.clear();
        index[0]=structureTree.indexOfFunction(function);
        // the removed source is collected in src so that it can be restored
        index[1]=sourceEditor.appendSourceText(function, src);
        applyRemovalOf(function);
        return index;
    }
    /** sets the input counter to the highest number used by a default input name */
    public void syncInputCounter(StgyParam[] list) {
        // Finds the prefix anywhere in a name and parses all that follows it; names without it, or
        // with text that isn't an integer, are skipped. E.g. NewInput2, NewInput7, NewInputX and
        // Price give 7, so the next suggestion is NewInput8; an empty array gives 0.
        int max=0;
        for(int i=0; i<list.length; i++) {
            String fieldName=list[i].getName();
            if(fieldName==null) continue;
            int index=fieldName.indexOf(NEW_INPUT_PREFIX);
            if(index==-1) continue;
            try {
                max=Math.max(max, Integer.parseInt(fieldName.substring(index+NEW_INPUT_PREFIX.length())));
            }catch(NumberFormatException nfex) {
                ;
            }
        }
        list=null;
        inputCounter=max;
    }
    /**
     * Same rule for state names: the counter becomes the highest number after NewState, or 0 when
     * none is found.
     */
    public void syncStateCounter(ItemColumn[] list) {
        int max=0;
        for(int i=0; i<list.length; i++) {
            String fieldName=list[i].getName();
            if(fieldName==null) continue;
            int index=fieldName.indexOf(NEW_STATE_PREFIX);
            if(index==-1) continue;
            try {
                max=Math.max(max, Integer.parseInt(fieldName.substring(index+NEW_STATE_PREFIX.length())));
            }catch(NumberFormatException nfex) {
                ;
            }
        }
        list=null;
        stateCounter=max;
    }
    /**
     * Same rule applied to relations, event handlers and functions in turn, with max reset to 0
     * between lists so each counter only sees its own prefix.
     */
    public void syncCounters(List relations, List eventHandlers, FunctionDef[] functions) {
        int index, max=0;
        for(int i=0; i<relations.size(); i++) {
            String fieldName=((RelationDef)relations.get(i)).getName();
            if(fieldName==null) continue;
            index=fieldName.indexOf(NEW_RELATION_PREFIX);
            if(index==-1) continue;
            try {
                max=Math.max(max, Integer.parseInt(fieldName.substring(index+NEW_RELATION_PREFIX.length())));
            }catch(NumberFormatException nfex) {
                ;
            }
        }
        relations=null;
        relationCounter=max;
        //
        max=0;
        for(int i=0; i<eventHandlers.size(); i++) {
            String fieldName=((ComponentDef)eventHandlers.get(i)).getName();
            if(fieldName==null) continue;
            index=fieldName.indexOf(NEW_EVENT_HANDLER_PREFIX);
            if(index==-1) continue;
            try {
                max=Math.max(max, Integer.parseInt(fieldName.substring(index+NEW_EVENT_HANDLER_PREFIX.length())));
            }catch(NumberFormatException nfex) {
                ;
            }
        }
        eventHandlers=null;
        eventHandlerCounter=max;
        //
        max=0;
        for(int i=0; i<functions.length; i++) {
            String fieldName=functions[i].getName();
            if(fieldName==null) continue;
            index=fieldName.indexOf(NEW_FUNCTION_PREFIX);
            if(index==-1) continue;
            try {
                max=Math.max(max, Integer.parseInt(fieldName.substring(index+NEW_FUNCTION_PREFIX.length())));
            }catch(NumberFormatException nfex) {
                ;
            }
        }
        functions=null;
        functionCounter=max;
    }

    /**
     * Registers a clone of each parameter without undo or tracker calls, then raises the input
     * counter past the loaded default names.
     */
    public void addInputVariables(StgyParam[] inputs) {
        for(int i=0; i<inputs.length; i++) {
            registerInputVariable(new InputVariable((StgyParam)inputs[i].clone(), this), false, -1);// no edit, no index
        }
        syncInputCounter(inputs);
    }
    /**
     * Registers a clone of each column, then syncs the state counter from them.
     */
    public void addStateVariables(ItemColumn[] states) {
        for(int i=0; i<states.length; i++) {
            registerStateVariable(new RelationModel((ItemColumn)states[i].clone(), this), false, -1);// no edit, no index
        }
        syncStateCounter(states);
    }
    public void setSourceText(String src, boolean savedVersion) {
        // The text goes to the source editor as given; the savedVersion argument is not read here.
        sourceEditor.setSource(src);
    }
    /** the function's source becomes the text given, and the source editor shows it */
    public void setFunctionSource(Function function, String source) {
        // The function's buffer is cleared and refilled in place, so anything holding that same
        // buffer sees the new text; then the source editor refreshes the function.
        StringBuffer buffer=function.getFunctionDef().getSourceBuffer();
        buffer.setLength(0);
        buffer.append(source);
        sourceEditor.refreshItem(function);
    }
    public void setSrcEditorFrame(JFrame frame) { srcEditorFrame=frame; }
    /** releases the editor's windows when its tool goes: the source editor's frame and its own */
    public void release() {
        // Disposes the source editor and its frame reference, then the editor's own frame.
        sourceEditor.disposeEditor();
        srcEditorFrame=null;
        disposeFrame();
    }
    /** a piece of the class's source as the server sends it; the last one sets the whole source */
    public void runFunction(String code, boolean last) {
        // Pieces are appended until one arrives with last set; then the whole text is set and the
        // buffer dropped so the next load starts fresh. E.g. ("a", false), ("b", false), (null,
        // true) sets "ab", since a null piece adds nothing.
        if(loadedSource==null) loadedSource=new StringBuffer();
        if(code!=null) loadedSource.append(code);
        if(last) {
            setSourceText(loadedSource.toString(), true);
            loadedSource=null;
        }
    }
    /**
     * Order matters: functions are built before event handlers so each handler's calls can be
     * linked to them, and the counters are synced from all three lists at the end.
     */
    public void loadElements(List relations,
                                   List eventHandlers,
                                   List graphic) {
        /* 1. adds all relations */
        for(int i=0; i<relations.size(); i++) {
            // Each relation definition is cloned before it is wrapped and registered, without undo
            // or tracker.
            registerRelation(new ParticipantModel((RelationDef)((RelationDef)relations.get(i)).clone(), this), false, -1);// no edit, no index
        }
        /* 2. builds the functions of the source code */
        List snippets=sourceEditor.getProblems();
        // Each string from the source editor's getProblems list is parsed into a FunctionDef and
        // registered without a source message; the array is kept for linking calls and syncing
        // counters.
        FunctionDef[] functions=new FunctionDef[snippets.size()];
        for(int i=0; i<snippets.size(); i++) {
            FunctionDef function=new FunctionDef();
            FunctionDef.parse((String)snippets.get(i), function);
            registerFunction(new Function(function, this), false, false, -1, -1, null);
            functions[i]=function;
        }
        snippets=null;
        // The source editor is cleared once its snippets have been turned into functions.
        sourceEditor.clearSource();
        /* 3. adds the event handlers, connecting their calls to the functions */
        for(int i=0; i<eventHandlers.size(); i++) {
            ComponentDef eventHandler=(ComponentDef)eventHandlers.get(i);
            // connect:
            if(eventHandler.getFunctionCalls()!=null) {
                for(int j=0; j<eventHandler.getFunctionCalls().length; j++) {
                    FunctionCall call=eventHandler.getFunctionCalls()[j];
                    // try to connect to the function def
                    int k;
                    for(k=0; k<functions.length; k++) {
                        if(functions[k].equals(call.getProduct())) {
                            call.setProduct((FunctionDef)functions[k].clone());
                            break;
                        }
                    }
                    // try to connect to the shared definitions
                    if(k==functions.length) {
                        int l;
                        for(l=0; l<sharedDefinitions.getFunctions().length; l++) {
                            if(sharedDefinitions.getFunctions()[l].equals(call.getProduct())) {
                                call.setProduct(sharedDefinitions.getFunctions()[l]);
                                break;
                            }
                        }
                        if(l==sharedDefinitions.getFunctions().length) {
                            call.setProduct(null);
                        }
                    }
                }
            }
            // The handler definition is cloned and registered with no location and no design
            // selection.
            registerEventHandler(new BlockModel((ComponentDef)eventHandler.clone(), this), null, false, false, -1);
        }
        syncCounters(relations, eventHandlers, functions);
        // In edit or new mode the snapshot is taken from the loaded state, so isCommitted starts
        // out matching it.
        if(mode==StgyEditor.MODE_NEW||mode==StgyEditor.MODE_EDIT) snapshotLists();
        // A non-null graphic restores the saved layout from the file when there is one. Otherwise
        // the cells are laid out automatically.
        if(graphic!=null&&file!=null) {
            load();
        }else {
            designUI.arrangeCells();
            designUI.arrangeCells();
            designUI.repositionAll();
        }
    }
    /* ------------ */

    /* MESSAGING                           */
    public boolean confirmRemoval(JComponent ref, String what) {
        String message;
        // The message depends on which component asked, and the extra text appears in brackets
        // only for the tree and design area; e.g. the design with "entire Event Handler" asks
        // "...design area (entire Event Handler)?".
        if(ref==structureTree) {
            message="Are you sure you want to remove the element/s selected in the tree"// I18N
                +((what==null||what.length()==0)?(""):((" ("+what))+")")+"?";
        }else if(ref==designUI) {
            message="Are you sure you want to remove the element/s selected in the design area"// I18N
                +((what==null||what.length()==0)?(""):((" ("+what))+")")+"?";
        }else message="Are you sure you want to remove the selected element/s?";// I18N
        int op=JOptionPane.showConfirmDialog(editFrame, message,
                                             "Confirmation", JOptionPane.YES_NO_OPTION,// I18N
                                             JOptionPane.QUESTION_MESSAGE);
        // Any answer other than No, or closing the dialog, counts as a yes.
        return !(op==JOptionPane.NO_OPTION||op==JOptionPane.CLOSED_OPTION);
    }
    /** message used at input, state, event handler, function creation */
    public String promptForName(String suggest, String which, String element) {
        // The suggestion is offered as the starting text; a cancel or an empty entry returns null,
        // which the create methods treat as a cancel and so roll their counters back.
        Object selected=JOptionPane.showInputDialog(editFrame, "Please enter a "+which+" for the new "+element,
                                                    "Edit", JOptionPane.QUESTION_MESSAGE, null, null, suggest);
        return (selected!=null&&((String)selected).length()!=0)?((String)selected):(null);
    }
    /** sets a message in the status bar */
    public void setStatusBarText(String message) {
        // An update happens when the new message has text or the bar currently has text, so null
        // on an empty bar does nothing and null on a filled bar clears it; a message equal to the
        // current text is skipped.
        if((message!=null&&message.length()!=0)||
           (statusBar.getText()!=null&&statusBar.getText().length()!=0))
        {
            if(message!=null&&message.equals(statusBar.getText())) return;
            statusBar.setText(message);
        }
    }
    /** sets on or off the bird's eye view */
    public void setBirdsEyeVisible(boolean visible) {
        // The first show builds a 160 by 100 view, listens to it for corner changes, and wires a
        // positioner to the design, scroll pane and mouse; a later show re-adds the existing view.
        // Hiding removes it and repaints the bounds it covered.
        if(visible) {
            if(birdsEyeView==null) {
                birdsEyeView=new BirdsEyeView(designUI, designScroll);
                birdsEyeView.addPropertyChangeListener(this);
                birdsEyeView.setSize(160, 100);
                birdsEyeView.setToolTipText(IconLoader.getText("DOUBLE_CLICK_TO_CHANGE_CORNER"));// I18N
                BirdsEyeViewPositioner c=BirdsEyeViewPositioner.getInstance(birdsEyeView, layeredPane, designUI);
                c.setCorner(birdsEyeCorner);
                designUI.addComponentListener(c);
                designScroll.addComponentListener(c);
                birdsEyeView.addMouseListener(c);
                // Layer 30 places the view above the ruler and design panel on the default layer.
                layeredPane.add(birdsEyeView, Integer.valueOf(30));
                c.reposition(designUI, layeredPane);
            }else {
                BirdsEyeViewPositioner c=BirdsEyeViewPositioner.getInstance(birdsEyeView, layeredPane, designUI);
                c.setCorner(birdsEyeCorner);
                layeredPane.add(birdsEyeView, Integer.valueOf(30));
                c.reposition(designUI, layeredPane);
            }
        }else if(birdsEyeView!=null) {
            Rectangle birdsBounds=birdsEyeView.getBounds();
            layeredPane.remove(birdsEyeView);
            layeredPane.repaint(birdsBounds);
        }
    }

    public void load() {
        // Reads the whole file, decodes it with DataConverter into a map and applies the graph
        // layout at once; the view position, corner and visibility are queued to run later on the
        // event thread, with the corner update queued only when the view was shown.
        if(file==null) return;
        FileInputStream fis=null;
        try {
            fis=new FileInputStream(file);
            BufferedInputStream bis=new BufferedInputStream(fis);
            ByteArrayOutputStream baos=new ByteArrayOutputStream();
            byte b[]=new byte[1024];
            int rv;
            // Copies the file in 1024-byte chunks until read returns -1.
            while((rv=bis.read(b))!=-1)
                baos.write(b, 0, rv);
            Map restored=(Map)
                DataConverter.read(baos.toByteArray());
            designUI.loadLayout(restored);
            EventQueue.invokeLater(new ViewPositionRestorer(this, restored));
            final Boolean birdsEye=(Boolean)restored.get("birdsEyeView");
            if(birdsEye) {
                EventQueue.invokeLater(new BirdsEyeCornerUpdater(this, restored));
            }
            EventQueue.invokeLater(new BirdsEyeViewUpdater(this, birdsEye));
        }catch(FileNotFoundException ex) {
            ex.printStackTrace();
        }catch(IOException ex) {
            ex.printStackTrace();
        }catch(ClassNotFoundException ex) {
            ex.printStackTrace();
        }finally {
            // The file stream is closed in finally, so it is released even after a read or decode
            // error.
            if(fis!=null) {
                try {
                    fis.close();
                }catch(IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
    /**
     * The map from saveLayout gets three more keys, "viewPosition", "birdsEyeView" and
     * "birdsEyeViewCorner", the first two of which load reads back; birdsEyeView is true only
     * while the view exists and sits in a parent, that is, while it is shown.
     */
    public void save() {
        try {
            List eventHandlers=getEventHandlerElements();
            Map restored=designUI.saveLayout(eventHandlers);
            restored.put("viewPosition",
                         designScroll.getViewport().getViewPosition());
            restored.put("birdsEyeView",
                         birdsEyeView!=null&&birdsEyeView.getParent()!=null);
            restored.put("birdsEyeViewCorner",
                         birdsEyeCorner);
            if(file==null) file=new File("test");
            // The false argument makes the write replace the file rather than append to it.
            FileOutputStream fos=new FileOutputStream(file,
                                                      false);
            try {
                BufferedOutputStream bos=new BufferedOutputStream(fos);
                bos.write(DataConverter.write(restored, false));
                // Closing the buffered stream flushes it before the file stream is closed in
                // finally.
                bos.close();
            }finally {
                fos.close();
            }
        }catch(FileNotFoundException ex) {
            ex.printStackTrace();
        }catch(IOException ex) {
            ex.printStackTrace();
        }
    }

    /* moves the bird's eye view to the next corner */
    @Override
    public void propertyChange(PropertyChangeEvent pce) {
        // Each "birdsViewCorner" event moves the view one corner down, wrapping from 0 to 3, e.g.
        // 2, 1, 0, 3, 2; the design graph then fires the same property with the old and new
        // values.
        if(pce.getPropertyName().equals("birdsViewCorner")) {
            int oldCorner=birdsEyeCorner;
            if(birdsEyeCorner-1<0) birdsEyeCorner=3;
            else birdsEyeCorner--;
            designUI.firePropertyChange("birdsViewCorner", oldCorner, birdsEyeCorner);
        }
    }
    /**
     * Checks in turn the dirty flag, input definitions, state definitions, relation and event
     * handler snapshots and finally the source text, returning false at the first difference.
     * Lists are compared by size first, then per index with sameAs, where a null entry matches
     * only null; the status text is cleared only when every check passes.
     */
    private boolean isCommitted() {
        setStatusBarText("Checking for uncommitted data...");
        // check for dirty
        if(stgyClass.isDirty()!=getDirtyFlag().
            booleanValue()) return false;
        // check for input
        List inputList=getInputDefinitions();
        if(stgyClass.getParams().length!=inputList.size()) {
            inputList.clear(); inputList=null;
            return false;
        }
        for(int i=0; i<stgyClass.getParams().length; i++) {
            // A null parameter in the class matches only a null definition at the same index.
            if(stgyClass.getParams()[i]==null) {
                // starting from null
                if(inputList.get(i)!=null) {
                    inputList.clear(); inputList=null;
                    return false;
                }
            }else if(!stgyClass.getParams()[i].sameAs(inputList.
                                                            get(i))) {
                inputList.clear(); inputList=null;
                return false;
            }
        }
        inputList.clear(); inputList=null;
        // check for state
        List stateList=getStateDefinitions();
        if(stgyClass.getStates().length!=stateList.size()) {
            stateList.clear(); stateList=null;
            return false;
        }
        for(int i=0; i<stgyClass.getStates().length; i++) {
            if(stgyClass.getStates()[i]==null) {
                // starting from null
                if(stateList.get(i)!=null) {
                    stateList.clear(); stateList=null;
                    return false;
                }
            }else if(!stgyClass.getStates()[i].sameAs(stateList.
                                                            get(i))) {
                stateList.clear(); stateList=null;
                return false;
            }
        }
        stateList.clear(); stateList=null;
        // Without a snapshot there is nothing to compare, so the relations count as uncommitted.
        if(savedRelations==null) {
            return false;
        }
        List relationList=getRelationDefinitions();
        if(savedRelations.size()!=relationList.size()) {
            relationList.clear(); relationList=null;
            return false;
        }else {
            for(int i=0; i<savedRelations.size(); i++) {
                if(savedRelations.get(i)==null) {
                    // starting from null
                    if(relationList.get(i)!=null) {
                        relationList.clear(); relationList=null;
                        return false;
                    }
                }else if(!((RelationDef)savedRelations.get(i)).sameAs(relationList.get(i))) {
                    relationList.clear(); relationList=null;
                    return false;
                }
            }
            relationList.clear(); relationList=null;
        }
        // check event handler
        if(savedEventHandlers==null) {
            return false;
        }else{
            List eventHandlerList=getEventHandlerDefinitions();
            if(savedEventHandlers.size()!=eventHandlerList.size()) {
                eventHandlerList.clear(); eventHandlerList=null;
                return false;
            }else {
                for(int i=0; i<savedEventHandlers.size(); i++) {
                    if(savedEventHandlers.get(i)==null) {
                        // starting from null
                        if(eventHandlerList.get(i)!=null) {
                            eventHandlerList.clear(); eventHandlerList=null;
                            return false;
                        }
                    }else if(!((ComponentDef)savedEventHandlers.get(i)).sameAs(eventHandlerList.get(i))) {
                        eventHandlerList.clear(); eventHandlerList=null;
                        return false;
                    }
                }
                eventHandlerList.clear(); eventHandlerList=null;
            }
            // check the source at the end
            String source=getSourceText();
            // A null snapshot matches only a null source; otherwise the texts must be equal.
            if(savedSourceCode==null) {
                // starting from null
                if(source!=null) {
                    return false;
                }
            }else if(!savedSourceCode.equals(source)) {
                return false;
            }
            source=null;
        }
        setStatusBarText(null);
        return true;
    }
    /** called when the frame is closing */
    public void destroy() {
        // In edit or new mode, uncommitted work brings up a warning, and No or closing the dialog
        // cancels the close. Read-only editors are torn down at once, while edit and new start a
        // ClassSaver with the tool, the class and this editor.
        if(mode==MODE_EDIT||mode==MODE_NEW) {
            if(!isCommitted()) {
                int op=JOptionPane.showConfirmDialog(editFrame,
                                                     ToolInstance.getI18NString(getToolUnit(), "CLOSEWILLBELOST"),
                                                     ToolInstance.getI18NString(getToolUnit(), "WARNING"),
                                                     JOptionPane.YES_NO_OPTION,
                                                     JOptionPane.WARNING_MESSAGE, null);
                if(op==JOptionPane.NO_OPTION||op==JOptionPane.CLOSED_OPTION) {
                    setStatusBarText(null);
                    return;
                }
            }
            setStatusBarText(null);
        }
        if(mode==MODE_READONLY) onDestroy();
        else if(mode==MODE_EDIT||mode==MODE_NEW) {
            new ClassSaver(tool, stgyClass, this).start();
        }
    }

    /** releases everything before disposing the class editor */
    public void onDestroy() {
        // Steps run in this order because the tool key is built from stgyClass and mode, so it
        // must be removed before the class reference is dropped; then undo edits are discarded,
        // the broker cleared, the class model listener removed, and components and frame disposed.
        setFrameVisible(false);
        tool.removeClassEditor(buildClassKey(stgyClass, mode));
        if(undoHistory!=null) {
            undoHistory.discardAllEdits();
            undoHistory=null;
        }
        if(interParamEventBroker!=null) interParamEventBroker.clear();
        // Undoes the registration made in initWithReference, so this editor stops getting class
        // model events.
        tool.getClassModel().removeListDataListener(this);
        disposeComponents();
        disposeFrame();
        // References are dropped last, after every step above that needed them.
        stgyClass=null;
        tool=null;
        refClassForNew=null;
        changeTracker=null;
        makeView=null;
        sourceTab=null;
        designTabs=null;
        statusBar=null;
        designScroll=null;
        designScroll=null;
        birdsEyeView=null;
        layeredPane=null;
    }
    /** used to initialize the editor with a new class buffer */
    public void initWithReference(StgyClass ref) {
        // Listens to the tool's class model from here on; while the shared catalog is still null a
        // TemplateLoader is started for this editor, otherwise the elements are set up at once.
        tool.getClassModel().addListDataListener(this);
        refClassForNew=ref;
        if(sharedDefinitions==null) {
            new TemplateLoader(tool, this).start();
        }else{
            initializeElements();
        }
    }
    /** called after a template has been loaded or when shared definitions exists */
    public void initializeElements() {
        // Read-only and edit load the class's inputs and states, then start a ToolOwner with a
        // SecurityKey handler. New with no reference snapshots the empty state and starts editing;
        // new with a reference copies its parameters, states and dirty flag, then starts a
        // ToolOwner named after the reference with a ColumnGroup handler.
        palettePanel.populate();
        setDirtyFlagValue(stgyClass.isDirty());
        if(mode==MODE_READONLY||mode==MODE_EDIT){
            addInputVariables(stgyClass.getParams());
            addStateVariables(stgyClass.getStates());
            ToolOwner owner;
            owner=new ToolOwner(tool, (stgyClass).
                                getName(), this, buildClassKey(stgyClass, mode));
            owner.setActionHandler(new SecurityKey(this));
            owner.start();owner=null;
        }else if(mode==MODE_NEW){
            if(refClassForNew==null) {
                // The snapshot comes before startEditing, so an untouched new class compares as
                // committed.
                snapshotLists();
                startEditing();
            }else {
                stgyClass.setDirty(refClassForNew.isDirty());
                StgyParam[] input=new StgyParam[refClassForNew.getParams().length];
                // arraycopy makes new arrays holding the same element objects; addInputVariables
                // and addStateVariables then register clones of them.
                System.arraycopy(refClassForNew.getParams(), 0, input, 0, input.length);
                stgyClass.setParams(input);
                addInputVariables(input);input=null;
                ItemColumn[] state=new ItemColumn[refClassForNew.getStates().length];
                System.arraycopy(refClassForNew.getStates(), 0, state, 0, state.length);
                stgyClass.setStates(state);
                addStateVariables(state);state=null;
                ToolOwner owner=new ToolOwner(tool, (refClassForNew).
                                              getName(), this, buildClassKey(stgyClass, mode));
                owner.setActionHandler(new ColumnGroup(this));
                owner.start();
                owner=null;
                refClassForNew=null;
            }
        }
    }

    /** keeps copies of relations, event handlers and source to detect uncommitted changes */
    void snapshotLists() {
        // Clones every relation and event handler definition into lists that are reused across
        // calls (first capacity 30), then keeps the current source text.
        List lists=getRelationDefinitions();
        if(savedRelations==null) {
            savedRelations=new ArrayList(30);
        }else {
            savedRelations.clear();
        }
        for(int j=0; j<lists.size(); j++) {
            savedRelations.add(
                ((RelationDef)lists.get(j)).clone());
        }
        lists.clear(); lists=null;
        //
        lists=getEventHandlerDefinitions();
        if(savedEventHandlers==null) {
            savedEventHandlers=new ArrayList(30);
        }else {
            savedEventHandlers.clear();
        }
        for(int k=0; k<lists.size(); k++) {
            savedEventHandlers.add(
                ((ComponentDef)lists.get(k)).clone());
        }
        lists.clear(); lists=null;
        savedSourceCode=getSourceText();
    }
    public void startEditing() {
        // Builds the undo history, which exists only in edit or new mode.
        createUndoHistory();
        ToolFrame.setWaitState(editFrame, true);
    }
    /*------------ wrappers: used by frame, accessors*/
    /** set the frame visible */
    public void setFrameVisible(boolean visible) {
        editFrame.setVisible(visible);
    }
    public void disposeFrame() { editFrame.dispose(); }
    /** brings this editor to the foreground */
    public void bringToFront() { editFrame.toFront(); }
    /** internal frame-alike methods for ToolFrame */
    public int getFrameState() {
        return editFrame.getState();
    }
    public void setFrameState(int state) {
        editFrame.setState(state);
    }
    /**
     * Adds the listener to the editor's frame; the method is synchronized on this editor.
     */
    public synchronized void addFrameListener(WindowListener listener) {
        editFrame.addWindowListener(listener);
    }
    /** ListDataListener methods */
    @Override
    public void intervalAdded(ListDataEvent ev) { }
    /* informs a read-only editor that its class was removed */
    @Override
    public void intervalRemoved(ListDataEvent ev) {
        // Only a read-only editor reacts, and only to an ItemChangeEvent whose old class has the
        // same name, by telling the user the class was removed.
        if(mode==MODE_NEW||mode==MODE_EDIT) return;
        if(!(ev instanceof ItemChangeEvent)) return;
        if(!((ItemChangeEvent)ev).getOldStgyClass().getName().
            equals(stgyClass.getName())) return;
        JOptionPane.showMessageDialog(editFrame, ToolInstance.getI18NString(getToolUnit(), "CLASS_EXT_REMOVED"), ToolInstance.getI18NString(getToolUnit(), "INFORMATION"),
                                      JOptionPane.INFORMATION_MESSAGE);
    }
    @Override
    public void contentsChanged(ListDataEvent ev) {
        // Negative indexes are skipped; the class at index0 is matched by name, and the change
        // counts as external when the event is an ItemChangeEvent.
        if(ev.getIndex0()<0) return;
        StgyClass source=(StgyClass)tool.getClassModel().getElementAt(ev.getIndex0());
        if(source.getName().equals(stgyClass.getName())) onClassModified(ev instanceof ItemChangeEvent);
    }
    private void onClassModified(boolean external) {
        // Outside new mode the frame icon follows the class icon, set only when the image object
        // differs; external changes also update the title and dirty flag, and a read-only editor
        // tells the user.
        if(mode!=MODE_NEW) {
            ImageIcon ii=stgyClass.getIcon(getToolUnit());
            Image image=(ii==null)?null:ii.getImage();
            if(editFrame.getIconImage()!=image) editFrame.setIconImage(image);
        }
        if(external) {
            editFrame.setTitle(buildTitle());
            setDirtyFlagValue(stgyClass.isDirty());
        }
        if(external&&mode==MODE_READONLY)
            JOptionPane.showMessageDialog(editFrame, ToolInstance.getI18NString(getToolUnit(), "CLASS_EXT_CHANGED"), ToolInstance.getI18NString(getToolUnit(), "INFORMATION"),
                                          JOptionPane.INFORMATION_MESSAGE);
    }
    private String buildTitle() {
        // E.g. a class "Alpha" at version 3 in edit mode gives "Alpha (3): " followed by the
        // localized EDIT text.
        StringBuilder strb=new StringBuilder(stgyClass.getName()).
            append(" ").append('(').append(stgyClass.getVersion()).
            append(')').append(':').append(" ");
        // and finally the mode
        if(mode==MODE_READONLY) strb.append(ToolInstance.getI18NString(getToolUnit(), "SHOWDETAIL"));
        else if(mode==MODE_EDIT) strb.append(ToolInstance.getI18NString(getToolUnit(), "EDIT"));
        else if(mode==MODE_NEW) strb.append(ToolInstance.getI18NString(getToolUnit(), "NEW"));
        return strb.toString();
    }

    /* save and restore functions */
    public void saveClass(String version, Boolean dirtyFlag, List inp, List state, List rel, List event, boolean rebuild) {
        // New mode commits the editor's own class and edit mode commits a fresh StgyClass with the
        // same name; the version, dirty flag and state are copied in before committing the class
        // with the input and state lists.
        StgyClass updated=null;
        if(mode==MODE_NEW) updated=stgyClass;
        else if(mode==MODE_EDIT) updated=new StgyClass(
            stgyClass.getName());

        updated.setVersion(version);
        updated.setDirty(dirtyFlag);
        updated.setState(stgyClass.getState());

        StgyClass returnValue=StgyStatusPoller.commit(new Object[] {updated, inp, state});
        if(mode==MODE_NEW) {
            // A committed new class joins the sorted model and is registered again under its edit
            // key, e.g. "Alpha-2" becomes "Alpha-1"; onClassModified(true) then updates the title
            // and dirty flag.
            tool.getClassModel().addElement(returnValue);
            tool.getClassModel().sort();
            tool.removeClassEditor(buildClassKey(stgyClass, mode));
            setMode(MODE_EDIT);
            tool.setClassEditor(buildClassKey(stgyClass, mode), this);
            onClassModified(true);
        }else if(mode==MODE_EDIT) {
            tool.getClassModel().updateItem(returnValue);
        }
        // A new snapshot makes the saved lists the reference for the next isCommitted.
        if(mode==MODE_NEW||mode==MODE_EDIT) snapshotLists();
    }

    /** releases the components of the editor */
    private void disposeComponents() {
        // Releases the make panel, property panels, design roots, source editor, palette, meta
        // panel and tree, in that order.
        makePanel.dispose();
        propsUI.disposePanels();
        designUI.removeAllRoots();
        sourceEditor.disposeEditor();
        palettePanel.releasePanels();
        metaUI.dispose();
        structureTree.clear();
    }
    /** print a preview of the editor's diagram */
    public void showPreview() {
        // One PrintManager serves both preview and print.
        if(printer==null) printer=new PrintManager(designUI, this);
        printer.preview();
    }
    /** prints the editor's diagram */
    public void print() {
        if(printer==null) printer=new PrintManager(designUI, this);
        printer.print(false);
    }
    /** shows the code frame */
    final void showCodeFrame() {
        // Reuses the code frame while it exists and brings it to the front.
        if(codeFrame==null) {
            codeFrame=new CalendarListener(this);
        }
        codeFrame.setVisible(true);
        codeFrame.toFront();
    }
    public void clearCodeFrame() {
        codeFrame=null;
    }

    /* menu and tool bar */
    private JMenuBar iniMenuBar() {
        // One listener handles every item. The create, undo, redo, make and step items are enabled
        // only in edit or new mode, while print and close are always enabled.
        menuListener=new EditorActionListener(this);
        //--
        JMenuBar menu=new JMenuBar();
        JMenu menuTemplate=new JMenu("Template");// I18N
        menu.add(menuTemplate);
        printPreviewItem=new JMenuItem("Print Preview", // I18N
                                       IconLoader.loadIcon("printPreview"));
        printPreviewItem.addActionListener(menuListener);
        menuTemplate.add(printPreviewItem);
        printItem=new JMenuItem("Print...", // I18N
                                IconLoader.loadIcon("print"));
        printItem.setAccelerator(KeyStroke.getKeyStroke(
            KeyEvent.VK_P, ActionEvent.CTRL_MASK));
        printItem.addActionListener(menuListener);
        menuTemplate.add(printItem);
        menuTemplate.addSeparator();
        closeItem=new JMenuItem("Close");// I18N
        closeItem.addActionListener(menuListener);
        menuTemplate.add(closeItem);
        //-- edit items
        JMenu menuEdit=new JMenu("Edit");// I18N
        menu.add(menuEdit);
        menuItemUndo=new JMenuItem("Undo", // I18N
                                   IconLoader.loadIcon("undo"));
        menuItemUndo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z,
                                                           ActionEvent.CTRL_MASK));
        menuItemUndo.addActionListener(menuListener);
        menuItemUndo.setEnabled(mode==MODE_EDIT||mode==MODE_NEW);
        menuEdit.add(menuItemUndo);
        menuItemRedo=new JMenuItem("Redo", // I18N
                                   IconLoader.loadIcon("redo"));
        menuItemRedo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y,
                                                           ActionEvent.CTRL_MASK));
        menuItemRedo.addActionListener(menuListener);
        menuItemRedo.setEnabled(mode==MODE_EDIT||mode==MODE_NEW);
        menuEdit.add(menuItemRedo);
        menuEdit.addSeparator();
        createInputItem=new JMenuItem("Create new Input Variable",
                                      IconLoader.loadIcon("flag_green_new"));
        createInputItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P,
                                                              ActionEvent.CTRL_MASK+ActionEvent.ALT_MASK));
        createInputItem.addActionListener(menuListener);
        createInputItem.setEnabled(mode==MODE_EDIT||mode==MODE_NEW);
        menuEdit.add(createInputItem);
        createStateItem=new JMenuItem("Create new State Variable",
                                      IconLoader.loadIcon("flag_yellow_new"));
        createStateItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V,
                                                              ActionEvent.CTRL_MASK+ActionEvent.ALT_MASK));
        createStateItem.addActionListener(menuListener);
        createStateItem.setEnabled(mode==MODE_EDIT||mode==MODE_NEW);
        menuEdit.add(createStateItem);
        createRelationItem=new JMenuItem("Create new Relation",
                                         IconLoader.loadIcon("line-chart_new"));
        createRelationItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R,
                                                                 ActionEvent.CTRL_MASK+ActionEvent.ALT_MASK));
        createRelationItem.addActionListener(menuListener);
        createRelationItem.setEnabled(mode==MODE_EDIT||mode==MODE_NEW);
        menuEdit.add(createRelationItem);
        createEventHandlerItem=new JMenuItem("Create new Event Handler",
                                             IconLoader.loadIcon("flash_new"));
        createEventHandlerItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E,
                                                                     ActionEvent.CTRL_MASK+ActionEvent.ALT_MASK));
        createEventHandlerItem.addActionListener(menuListener);
        createEventHandlerItem.setEnabled(mode==MODE_EDIT||mode==MODE_NEW);
        menuEdit.add(createEventHandlerItem);
        createFunctionItem=new JMenuItem("Create new Function",
                                         IconLoader.loadIcon("sort_descending_new"));
        createFunctionItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F,
                                                                 ActionEvent.CTRL_MASK+ActionEvent.ALT_MASK));
        createFunctionItem.addActionListener(menuListener);
        createFunctionItem.setEnabled(mode==MODE_EDIT||mode==MODE_NEW);
        menuEdit.add(createFunctionItem);
        ///--Make
        JMenu menuMake=new MakeStepMenu(this, "Make");// I18N
        menu.add(menuMake);
        makeItem=new JMenuItem("Make", // I18N
                                IconLoader.loadIcon("make"));
        makeItem.setAccelerator(KeyStroke.getKeyStroke(
            KeyEvent.VK_F9, ActionEvent.CTRL_MASK));
        makeItem.addActionListener(menuListener);
        makeItem.setEnabled(mode==MODE_EDIT||mode==MODE_NEW);
        menuMake.add(makeItem);
        menuMake.addSeparator();
        stepModeItem=new JCheckBoxMenuItem(// I18N
            "Activate 'step by step' mode",
            ModelTreeCellRenderer.parsIcon);
        stepModeItem.addActionListener(menuListener);
        stepModeItem.setEnabled(mode==MODE_EDIT||mode==MODE_NEW);
        menuMake.add(stepModeItem);
        //-- graphic
        JMenu menuGraphic=new StateRefreshMenu(this, "Graphic");// I18N
        menu.add(menuGraphic);
        collapseItem=new JMenuItem(IconLoader.getText("COLLAPSE"), // I18N
                                                 IconLoader.loadIcon("collapse"));
        collapseItem.setAccelerator(
            KeyStroke.getKeyStroke(
                KeyEvent.VK_C, ActionEvent.ALT_MASK));
        collapseItem.addActionListener(menuListener);
        menuGraphic.add(collapseItem);
        expandItem=new JMenuItem(IconLoader.getText("EXPAND"), // I18N
                                               IconLoader.loadIcon("expand"));
        expandItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E,
                                                         ActionEvent.ALT_MASK));
        expandItem.addActionListener(menuListener);
        menuGraphic.add(expandItem);
        collapseAllItem=new JMenuItem(IconLoader.getText("COLLAPSE_ALL"), // I18N
                                                 IconLoader.loadIcon("collapseAll"));
        collapseAllItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P,
                                                              ActionEvent.ALT_MASK));
        collapseAllItem.addActionListener(menuListener);
        menuGraphic.add(collapseAllItem);
        expandAllItem=new JMenuItem(IconLoader.getText("EXPAND_ALL"), // I18N
                                               IconLoader.loadIcon("expandAll"));
        expandAllItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X,
                                                            ActionEvent.ALT_MASK));
        expandAllItem.addActionListener(menuListener);
        menuGraphic.add(expandAllItem);
        menuGraphic.addSeparator();
        reArrangeAllItem=new JMenuItem(IconLoader.getText("RE_ARRANGE_ALL"), // I18N
                                                  IconLoader.loadIcon("reArrangeAll"));
        reArrangeAllItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R,
                                                               ActionEvent.ALT_MASK));
        reArrangeAllItem.addActionListener(menuListener);
        menuGraphic.add(reArrangeAllItem);
        layoutAllItem=new JMenuItem(IconLoader.getText("LAYOUT_ALL"), // I18N
                                               IconLoader.loadIcon("layoutAll"));
        layoutAllItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L,
                                                            ActionEvent.ALT_MASK));
        layoutAllItem.addActionListener(menuListener);
        menuGraphic.add(layoutAllItem);
        menuGraphic.addSeparator();
        restoreItem=new JMenuItem(IconLoader.getText("RESTORE"), // I18N
                                              IconLoader.loadIcon("zoomrestore"));
        restoreItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_1,
                                                          ActionEvent.ALT_MASK));
        restoreItem.addActionListener(menuListener);
        menuGraphic.add(restoreItem);
        //-- source
        JMenu menuSource=new JMenu("Source");// I18N
        menu.add(menuSource);
        // Items in the Source menu copy the text and icon of the source editor's popup entries
        // found by exact label; a missing label leaves that item out and its field null.
        MenuElement[] elements=
            sourceEditor.getPopUpMenu().getSubElements();
        final String myA="Cut", myC="Copy", myV="Paste";// I18N
        JMenuItem element=findMenuItem(elements, myA);
        if(element!=null) {
            cutPopupItem=element;
            cutItem=new JMenuItem(cutPopupItem.getText(),
                                  cutPopupItem.getIcon());
            cutItem.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_X, ActionEvent.CTRL_MASK));
            cutItem.addActionListener(menuListener);
            cutItem.setEnabled(mode==MODE_EDIT||mode==MODE_NEW);
            menuSource.add(cutItem);
        }
        element=findMenuItem(elements, myC);
        if(element!=null) {
            copyPopupItem=element;
            menuItemCopy=new JMenuItem(copyPopupItem.getText(),
                                      copyPopupItem.getIcon());
            menuItemCopy.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_C, ActionEvent.CTRL_MASK));
            menuItemCopy.addActionListener(menuListener);
            // Copy and Find take their enabled state from the popup entry, whereas Cut, Paste,
            // Replace and Surround follow the mode.
            menuItemCopy.setEnabled(copyPopupItem.isEnabled());
            menuSource.add(menuItemCopy);
        }
        element=findMenuItem(elements, myV);
        if(element!=null) {
            pastePopupItem=element;
            pasteItem=new JMenuItem(pastePopupItem.getText(),
                                    pastePopupItem.getIcon());
            pasteItem.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_V, ActionEvent.CTRL_MASK));
            pasteItem.addActionListener(menuListener);
            pasteItem.setEnabled(mode==MODE_EDIT||mode==MODE_NEW);
            menuSource.add(pasteItem);
        }
        menuSource.addSeparator();
        final String myF="Find...", myR="Replace...";
        element=findMenuItem(elements, myF);
        if(element!=null) {
            findPopupItem=element;
            findItem=new JMenuItem(findPopupItem.getText(),
                                   findPopupItem.getIcon());
            findItem.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_F, ActionEvent.CTRL_MASK));
            findItem.addActionListener(menuListener);
            findItem.setEnabled(findPopupItem.isEnabled());
            menuSource.add(findItem);
        }
        element=findMenuItem(elements, myR);
        if(element!=null) {
            replacePopupItem=element;
            replaceItem=new JMenuItem(replacePopupItem.getText(),
                                      replacePopupItem.getIcon());
            replaceItem.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_R, ActionEvent.CTRL_MASK));
            replaceItem.addActionListener(menuListener);
            replaceItem.setEnabled(mode==MODE_EDIT||mode==MODE_NEW);
            menuSource.add(replaceItem);
        }
        menuSource.addSeparator();
        element=findMenuItem(elements, "Source Code");// I18N
        // A JMenu's sub-elements hold its popup menu, so element 0's sub-elements are the items of
        // the "Source Code" submenu.
        if(element!=null&&element.getSubElements().length>0) {
            element=findMenuItem(element.getSubElements()[0].getSubElements(),
                                 "Surround with...");// I18N
            if(element!=null) {
                surroundPopupItem=element;
                surroundItem=new JMenuItem(surroundPopupItem.getText(),
                                           IconLoader.loadIcon("surrwith"));
                surroundItem.setAccelerator(KeyStroke.getKeyStroke(
                    KeyEvent.VK_T, ActionEvent.CTRL_MASK+
                    ActionEvent.ALT_MASK));
                surroundItem.addActionListener(menuListener);
                surroundItem.setEnabled(mode==MODE_EDIT||mode==MODE_NEW);
                menuSource.add(surroundItem);
            }
        }
        //-- Help#TypesItem
        JMenu menuHelp=new JMenu("Help");// I18N
        menu.add(menuHelp);
        typesItem=new JMenuItem("Types...", null);
        typesItem.addActionListener(menuListener);
        menuHelp.add(typesItem);
        return menu;
    }

    private JToolBar iniToolBar() {
        final JToolBar tb=new JToolBar();
        // Each button copies the icon, tooltip and enabled state of its menu item as they are now;
        // later only undo and redo are kept in step, through updateUndoRedoState.
        printButton=new JButton(printItem.getIcon());
        printButton.setToolTipText(printItem.getText());
        printButton.addActionListener(menuListener);
        printButton.setEnabled(printItem.isEnabled());
        tb.add(printButton);
        tb.addSeparator();
        undoButton=new JButton(menuItemUndo.getIcon());
        undoButton.setToolTipText(menuItemUndo.getText());
        undoButton.addActionListener(menuListener);
        undoButton.setEnabled(menuItemUndo.isEnabled());
        tb.add(undoButton);
        redoButton=new JButton(menuItemRedo.getIcon());
        redoButton.setToolTipText(menuItemRedo.getText());
        redoButton.addActionListener(menuListener);
        redoButton.setEnabled(menuItemRedo.isEnabled());
        tb.add(redoButton);
        tb.addSeparator();
        createInputButton=new JButton(createInputItem.getIcon());
        createInputButton.setToolTipText(createInputItem.getText());
        createInputButton.addActionListener(menuListener);
        createInputButton.setEnabled(createInputItem.isEnabled());
        tb.add(createInputButton);
        createStateButton=new JButton(createStateItem.getIcon());
        createStateButton.setToolTipText(createStateItem.getText());
        createStateButton.addActionListener(menuListener);
        createStateButton.setEnabled(createStateItem.isEnabled());
        tb.add(createStateButton);
        createRelationButton=new JButton(createRelationItem.getIcon());
        createRelationButton.setToolTipText(createRelationItem.getText());
        createRelationButton.addActionListener(menuListener);
        createRelationButton.setEnabled(createRelationItem.isEnabled());
        tb.add(createRelationButton);
        createEventHandlerButton=new JButton(createEventHandlerItem.getIcon());
        createEventHandlerButton.setToolTipText(createEventHandlerItem.getText());
        createEventHandlerButton.addActionListener(menuListener);
        createEventHandlerButton.setEnabled(createEventHandlerItem.isEnabled());
        tb.add(createEventHandlerButton);
        createFunctionButton=new JButton(createFunctionItem.getIcon());
        createFunctionButton.setToolTipText(createFunctionItem.getText());
        createFunctionButton.addActionListener(menuListener);
        createFunctionButton.setEnabled(createFunctionItem.isEnabled());
        tb.add(createFunctionButton);
        tb.addSeparator();
        makeButton=new JButton(makeItem.getIcon());
        makeButton.setToolTipText(makeItem.getText());
        makeButton.addActionListener(menuListener);
        makeButton.setEnabled(makeItem.isEnabled());
        tb.add(makeButton);
        return tb;
    }
    /*
     * searches an item amongst the items of a menu
     */
    private JMenuItem findMenuItem(MenuElement[] elements, String match) {
        // Returns the first item whose text equals the label exactly, or null when none does.
        for(int i=0;i<elements.length;i++) {
            if(match.equals(((JMenuItem)elements[i].getComponent()).getText()))
                return (JMenuItem)elements[i].getComponent();
        }
        return null;
    }
    /** the undo/redo manager */
    public StgyUndoManager getUndoHistory() { return undoHistory; }
    /** updates the enabled state of undo and redo */
    public void updateUndoRedoState() {
        // In read-only mode the && stops before undoHistory is read, so the null history is never
        // touched there.
        menuItemUndo.setEnabled((mode==MODE_EDIT||mode==MODE_NEW)&&undoHistory.canUndo());
        menuItemRedo.setEnabled((mode==MODE_EDIT||mode==MODE_NEW)&&undoHistory.canRedo());
        undoButton.setEnabled(menuItemUndo.isEnabled());
        redoButton.setEnabled(menuItemRedo.isEnabled());
    }
    /** undo action */
    public void undo() {
        // Does nothing without a history; a failed undo is printed, and the menu and buttons are
        // updated either way.
        if(undoHistory==null) return;
        try {
            undoHistory.undo();
        }catch (CannotUndoException ex) {
            ex.printStackTrace();
        }
        updateUndoRedoState();
    }
    /** redo action */
    public void redo() {
        // Does nothing without a history; a failed redo is printed, and the enabled states are
        // updated afterwards.
        if(undoHistory==null) return;
        try {
            undoHistory.redo();
        }catch (CannotUndoException ex) {
            ex.printStackTrace();
        }
        updateUndoRedoState();
    }
    private void createUndoHistory() {
        // Read-only editors get no history, which makes every undo call in this class do nothing.
        if(mode==MODE_EDIT||mode==MODE_NEW) {
            undoHistory=new StgyUndoManager(this);
            undoHistory.initUndoRedo();
        }
    }
    /** captures the current selection for the global undo */
    public Object[] captureSelection() {
        // Three slots: tree selection paths, the object in the properties panel and the item in
        // the meta panel; restoreSelection reads them back in the same order.
        Object[] state=new Object[3];
        state[0]=structureTree.getSelectionPaths();
        state[1]=propsUI.getCurrentObject();
        state[2]=metaUI.getRenderedItem();
        return state;
    }
    /** restores a selection captured for the global undo */
    public void restoreSelection(Object[] state) {
        // The array must have the layout from captureSelection, since each slot is cast to the
        // type it held there.
        structureTree.setSelectionPaths((TreePath[])state[0]);
        propsUI.showPropertiesFor(state[1]);
        metaUI.showItem((MarketNode)state[2]);
    }

    /** creates the secondary undo manager with the same limit as the undo history */
    public void iniUndoRedo() {
        // The limit is copied from undoHistory, so the history must already exist when this runs
        // in edit or new mode.
        if(mode==MODE_EDIT||mode==MODE_NEW) {
            undoRedoManager=new UndoManager();
            undoRedoManager.setLimit(undoHistory.getLimit());
        }
    }
    public void terminateUndoRedo() {
        // Discards the second manager's edits and drops it, so a later iniUndoRedo starts a fresh
        // one.
        if(undoRedoManager!=null) {
            undoRedoManager.discardAllEdits();
            undoRedoManager=null;
        }
    }

    public void beginCompoundEdit() {
        // Without a history these calls do nothing, so create and remove code can call them in
        // every mode.
        if(undoHistory!=null) undoHistory.beginGlobalEdit();
    }
    public void endCompoundEdit() {
        if(undoHistory!=null) undoHistory.endGlobalEdit();
    }
    /**
     * adds an edit to the undo history
     */
    public void addEdit(UndoableEdit edit) {
        // Passes the edit to the history with true, the second manager (which may be null) and
        // this editor.
        if(undoHistory!=null) undoHistory.addUndoableEdit(edit, true, undoRedoManager, this);
    }
    public void onStatusMessage(TrspEvent tev) {
        // The event's description becomes the status text, with the same skip rules as
        // setStatusBarText.
        setStatusBarText(tev.getDescription());
    }
    public void clearMessage(String address) { }
    /** returns the distinct key based on reference and open mode */
    public static String buildClassKey(StgyClass stgyClass, int mode) {
        // Joins the class name, a dash and the mode number, e.g. "Alpha" in new mode gives
        // "Alpha-2".
        return new StringBuffer().append(stgyClass.getName()).append("-").
            append(mode).toString();
    }
    public ParamEventBroker getInterParamEventBroker() { return interParamEventBroker; }
}
