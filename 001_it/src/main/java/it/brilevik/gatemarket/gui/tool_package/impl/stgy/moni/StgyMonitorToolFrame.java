/*
 * Runs one window of the strategy monitor: a docking layout with a class picker and its buttons,
 * tabbed instance tables (an All tab plus one tab per strategy class) and tabbed per-instance
 * output panels. Shared state lives in the StgyMonitorHub passed to initialize, whose
 * all-instances model keeps each Instance under the row key "obj". Enablement of menus, popup and
 * buttons comes from ActionStates maps, while start, stop and remove run on worker threads that
 * report to callbacks. Calls must go constructor, initialize, then finishCreation, which acts once
 * the hub has loaded and readySettings is non-zero; getFrameData and applySavedSettings share one
 * saved format.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import javax.swing.SwingUtilities;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.DataSourceListener;

import unnamed.LaunchInstanceThread;

import it.brilevik.gatemarket.gui.core.DeskWindowEvent;
import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingUtils;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ActionHandler;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyClass;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyDialogs;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyParam;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyTool;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.formatter.out.CachedRenderFormatter;
import it.brilevik.gatemarket.gui.ui.formatter.out.InstrumentTypeFormat;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.gui.util.ProgressRunner;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.typedef.defaults.SubSetInstrument;
import it.brilevik.gatemarket.util.DataConverter;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.border.Border;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import net.infonode.docking.RootWindow;
import net.infonode.docking.SplitWindow;
import net.infonode.docking.View;
import net.infonode.docking.util.ViewMap;
import net.infonode.tabbedpanel.Tab;
import net.infonode.tabbedpanel.TabDropDownListVisiblePolicy;
import net.infonode.tabbedpanel.TabbedPanel;

import unnamed.StartInstanceThread;
import unnamed.InstanceStateThread;
import unnamed.BsbTableData;
import unnamed.LegSource;

import unnamed.DataVariable;
import unnamed.MonitorWindowManager;
import unnamed.InstanceRemoveThread;
import it.brilevik.trsp.TrspEvent;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import unnamed.AlertWindowManager;
import unnamed.InstrumentRegistry;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;

/** Frame usato per il monitoring delle strategie
 */

public class StgyMonitorToolFrame extends OptionListenerToolFrame implements  BsbTableData, SelectionCallback,
                                                                            DragGestureListener, DragSourceListener,
                                                                            Comparable,
                                                                            ListDataListener {
  /**
   * Set from the tool's I18N strings in every initialize call; being static, the last frame to
   * initialize sets them for all frames. DEFAULT_HST_FRAME_PREFIX prefixes the title of a
   * temporary monitor and is passed to the default move-target item built in iniMenuBar.
   */
  public  static       String            DEFAULT_HST_FRAME_PREFIX   ;
  /**
   * Name compared against tab names to pick out the All tab: removeEmptyInstanceTabs and
   * getFrameData skip any tab with this name.
   */
  public static       String            TAB_ALL_NAME               ;
  public  static final Color             orangeColor                = new Color( 255, 142, 0 );
  private              Border            bordNormal                 ;
  /**
   * Set around the docking root by showDropBorder while something is dragged over the frame;
   * restoreBorder puts back bordNormal, captured from the root window in initComponents.
   */
  public  static final Border            bordDrop                   = BorderFactory.createLineBorder( orangeColor, 2 );
  /**
   * Drop handler registered on a DropTarget that covers the whole frame with the copy action;
   * getDropper hands it to other classes.
   */
  private              FrameDropListener dropper                    ;

  /**
   * Wraps the tool's class model for the combo box; its selected item drives updateClassButtons,
   * updateClassMenuState and the class name saved by getFrameData, and onDestroy detaches it and
   * sets it to null.
   */
  ClassListModel         classSelectModel           ;                  /** per ComboBoxClassi */

  /**
   * Top-level keys of the map passed to getFrameDataStrings; setFrameData routes incoming names by
   * prefix, so a name beginning with LAY goes to saveLayout and one beginning with DT to saveData.
   */
  private static final String     SAVE_LAYOUT                = "LAY";
  private static final String     SAVE_DATA                  = "DT";
  /**
   * Keys inside the DataConverter-encoded map stored under SAVE_DATA: class and instance entries,
   * column widths, table settings per tab, and generic values (saved selection and panic button
   * bounds).
   */
  private static final String     SAVE_DATA_CL_INSTS         = "DCI";
  private static final String     SAVE_DATA_SCROLL_COLS      = "SCRC";
  private static final String     SAVE_DATA_INST_TABS        = "DIT";
  private static final String     SAVE_DATA_GENERICS         = "DG";

  /**
   * Hub shared with other monitors, set by initialize and set to null by onDestroy; its
   * all-instances model is the source every row-to-instance lookup in this class reads.
   */
  StgyMonitorHub      moniStatic             ;
  /**
   * True for a temporary monitor: the title carries DEFAULT_HST_FRAME_PREFIX, the frame is not
   * subscribed to saving, it is saved as the first flag character, and closing with choice 3
   * unassigns its instances.
   */
  private boolean              tmpMoni             ;

  private ClassComboBox        comboClasses        ;
  /**
   * Holds the All tab, added first, followed by one tab per strategy class named after the class;
   * the code casts every tab here to ParamPanelHost.
   */
  TabbedPanel             tabbedInstances     ;
  /**
   * One tab per instance output, named by instance id so findOutputTab can locate it.
   */
  private TabbedPanel             tabbedOutputs       ;
  private MonitorAllTab           allTab              ;
  private JPopupMenu              popupInstances      ;
  private RootWindow              rootMain            ;

  /**
   * Classes menu items; each shares its listener with the matching button below, and
   * updateClassMenuState sets their enablement with the same rules updateClassButtons uses.
   */
  private JMenuItem menuItemClassesViewDetail ;
  private JMenuItem menuItemClassesCustomize  ;
  private JMenuItem menuItemClassesRefresh    ;
  private JMenuItem menuItemGetNewClasses ;
  private JMenuItem menuItemClassesEdit       ;
  private JMenuItem menuItemClassesNew        ;
  JMenuItem menuItemClassesNewFrom ;
  private JMenuItem menuItemClassesRemove     ;

  private JButton   buttonClassesViewDetail   ;
  private JButton   buttonClassesCustomize    ;
  private JButton   buttonClassesRefresh      ;
  private JButton   buttonGetNewClasses   ;
  private JButton   buttonClassesEdit         ;
  private JButton   buttonClassesNew          ;
  JButton   buttonClassesNewFrom ;
  private JButton   buttonClassesRemove       ;

  /**
   * Instances menu items on the menu bar; updateInstancesMenuState enables them from the
   * ActionStates map of the current selection. Fields without private are reachable from other
   * classes of the package.
   */
  private JMenuItem           menuItemInstChgParamValues    ;
  private JCheckBoxMenuItem   menuItemInstChgProperties     ;
  private JMenuItem           menuItemInstCustomize         ;
  private JMenuItem           menuItemInstViewOutput        ;
  JMenuItem           menuItemInstancesViewClass    ;
  JMenuItem           menuItemInstancesEditClass    ;
  private JMenuItem           menuItemInstancesLoad         ;
  private JMenuItem           menuItemInstancesUnload       ;
  private JMenuItem           menuItemInstancesUnloadAndRemove   ;
  private JMenuItem           menuItemInstancesSuspend      ;
  private JMenuItem           menuItemInstancesResume       ;
  private JMenuItem           menuItemInstancesRemove       ;
  private JMenuItem           menuItemInstancesShowAlerts   ;
  private JMenuItem           menuItemInstancesShowErrs     ;
  JMenuItem           menuItemInstancesAckAls       ;
  JMenuItem           menuItemInstancesAckErrs      ;
  private JMenu               menuItemInstancesMove         ;
  JMenuItem           menuItemMoveInstAndPopupToANewFrame   ;
  JMenuItem           menuItemMoveInstAndPopupToDefaultFrame;
  JMenuItem           menuItemInstancesRecall           ;
  JMenuItem           menuItemInstancesSetAsUnique      ;
  private JMenuItem           menuItemInstancesImport       ;
  private JMenuItem           menuItemInstancesExport       ;
  private JMenu               menuItemInstancesSelect       ;
  JMenuItem           menuItemInstancesSelectAll    ;
  JMenuItem           menuItemInstancesSelectRunning      ;
  JMenuItem           menuItemInstancesInvertSelection    ;
  JMenuItem           menuItemInstancesClearSelection     ;
  private JMenu               menuItemInstancesAddExtLink   ;
  private JMenuItem           menuItemInstancesAddExtLinkBestBidPrc  ;
  private JMenuItem           menuItemInstancesAddExtLinkBestBidSz   ;
  private JMenuItem        menuItemInstancesAddExtLinkBestAskPrc  ;
  private JMenuItem        menuItemInstancesAddExtLinkBestAskSz   ;
  private JMenuItem        menuItemInstancesAddExtLinkLastTradePrc;
  private JMenuItem        menuItemInstancesAddExtLinkLastTradeSz ;
  private JMenuItem           menuItemInstancesAddBestExtLinks      ;
  private JMenuItem           menuItemInstancesAddTradeExtLinks     ;
  private JMenuItem           menuItemInstancesAddAll               ;
  private JMenu               menuItemInstancesRemExtLink           ;
  JMenuItem           menuItemInstAndPopupRemBestExtLinks   ;
  JMenuItem           menuItemInstAndPopupRemTradeExtLinks  ;
  JMenuItem           menuItemInstAndPopupRemAllExtLinks    ;

  /**
   * Popup copies of the Instances menu items: a Swing component has a single parent, so the popup
   * needs its own objects, wired to the same listeners and enabled by updatePopupMenuState.
   */
  private JMenuItem           menuItemPopUpInstChgParamValues ;
  private JCheckBoxMenuItem   menuItemPopUpInstChgProperties  ;
  private JMenuItem           menuItemPopUpInstCustomize      ;
  private JMenuItem           menuItemPopUpInstViewOutput     ;
  JMenuItem           menuItemPopUpInstancesViewClass ;
  JMenuItem           menuItemPopUpInstancesEditClass ;
  private JMenuItem           menuItemPopUpInstancesLoad      ;
  private JMenuItem           menuItemPopUpInstancesUnload    ;
  private JMenuItem           menuItemPopUpInstancesUnloadAndRemove   ;
  private JMenuItem           menuItemPopUpInstancesSuspend   ;
  private JMenuItem           menuItemPopUpInstancesResume    ;
  private JMenuItem           menuItemPopUpInstancesRemove    ;
  private JMenuItem           menuItemPopUpInstancesShowAlerts;
  private JMenuItem           menuItemPopUpInstancesShowErrs  ;
  JMenuItem           menuItemPopUpInstancesAckAls    ;
  JMenuItem           menuItemPopUpInstancesAckErrs   ;
  private JMenu               menuItemPopUpInstancesMove          ;
  JMenuItem           menuItemPopUpInstancesRecall        ;
  JMenuItem           menuItemPopUpInstancesSetAsUnique   ;
  private JMenuItem           menuItemPopUpInstancesImport        ;
  private JMenuItem           menuItemPopUpInstancesExport        ;
  private JMenu               menuItemPopUpInstancesSelect        ;
  JMenuItem           menuItemPopUpInstancesSelectAll     ;
  JMenuItem           menuItemPopUpInstancesSelectRunning ;
  JMenuItem           menuItemPopUpInstancesInvertSelection ;
  JMenuItem           menuItemPopUpInstancesClearSelection  ;
  private JMenu               menuItemPopUpInstancesAddExtLink        ;
  private JMenuItem           menuItemPopUpInstancesAddExtLinkBestBidPrc     ;
  private JMenuItem           menuItemPopUpInstancesAddExtLinkBestBidSz      ;
  private JMenuItem           menuItemPopUpInstancesAddExtLinkBestAskPrc     ;
  private JMenuItem           menuItemPopUpInstancesAddExtLinkBestAskSz      ;
  private JMenuItem           menuItemPopUpInstancesAddExtLinkLastTradePrc   ;
  private JMenuItem           menuItemPopUpInstancesAddExtLinkLastTradeSz    ;
  private JMenuItem           menuItemPopUpInstancesAddBestExtLinks          ;
  private JMenuItem           menuItemPopUpInstancesAddTradeExtLinks         ;
  private JMenuItem           menuItemPopUpInstancesAddAll                   ;
  private JMenu               menuItemPopUpInstancesRemExtLink;

  /**
   * Built in iniMenuActionListeners and shared by buttons, menu bar items and popup items, so one
   * action behaves the same whichever control fires it; when several items share one listener, the
   * clicked item is the ActionEvent source.
   */
  private ActionListener      actionListenerOptions         ;
  private ActionListener      actionListenerClassesViewDetail;
  private ActionListener      actionListenerClassesCustomize ;
  private ActionListener      actionListenerClassesRefresh   ;
  private ActionListener      actionListenerGetNewClasses ;
  private ActionListener      actionListenerClassesEdit      ;
  private ActionListener      actionListenerClassesNew       ;
  private ActionListener      actionListenerClassesRemove    ;

  private ActionListener      actionListenerInstChgParamValues;
  private ActionListener      actionListenerInstChgProperties ;
  private ActionListener      actionListenerInstCustomize     ;
  private ActionListener      actionListenerInstViewOutput    ;
  private ActionListener      actionListenerInstancesViewClass;
  private ActionListener      actionListenerInstancesLoad     ;
  private ActionListener      actionListenerInstancesUnload   ;
  private ActionListener      actionListenerInstancesUnloadAndRemove   ;
  private ActionListener      actionListenerInstancesResume   ;
  private ActionListener      actionListenerInstancesSuspend  ;
  private ActionListener      actionListenerInstancesRemove   ;
  private ActionListener      actionListenerInstancesShowAlerts;
  private ActionListener      actionListenerInstancesShowErrs ;
  private ActionListener      actionListenerAckAlsErrs;
  ActionListener      actionListenerInstancesMoveToFrame ;
  private ActionListener      actionListenerInstancesMoveRecall  ;
  private ActionListener      actionListenerInstancesImport   ;
  private ActionListener      actionListenerInstancesExport   ;
  private ActionListener      actionListenerInstancesSelect   ;
  private ActionListener      actionListenerInstancesAddExtLink  ;
  ActionListener           actionListenerInstancesRemExtLink ;

  private ActionListener      actionListenerHelpStateLegend   ;

  private JMenu               menuConfiguration                     ;

  /**
   * Saved strings collected by setFrameData before applySavedSettings runs; that method decodes
   * them, then clears both lists and sets them to null, so they hold data only between the restore
   * and the first apply.
   */
  private List                saveLayout                            = new ArrayList();
  private List                saveData                              = new ArrayList();
  /**
   * Guards finishCreation so its body runs once, however many times it is called.
   */
  private boolean             createExecuted                        = false;
  /**
   * Zero until settings are ready; finishCreation applies saved settings for any positive value
   * except 2, skips them for 2, and shows a load-error warning for a negative value.
   */
  private int                 readySettings                         = 0;

  /**
   * Built on first use by showOptionsDialog and kept for later openings.
   */
  private OptionsDialog       optionsDialog                         ;
  private boolean             selected                              ;

  /**
   * Floating disable-all button made by createPanicButton; setVisible, getFrameData,
   * applySavedSettings and onDestroy all dereference it, so it must exist before the frame is
   * shown.
   */
  private HookedDialog        panicButton                           ;

  /**
   * Formatter of the SubSetInstrument type, used to split instrument codes into components;
   * getLevels fetches it again from the registry before each use.
   */
  private static CachedRenderFormatter       instrFormatter              = (CachedRenderFormatter)TypeRegistry.getInstance().getType(SubSetInstrument.class.getName()).getFormatter();

  /****************************************************************************************************************/

  public StgyMonitorToolFrame() {
    // Only the resize listener is set up here; the hub, menus and docking layout come later in
    // initialize.
    this.addComponentListener( new FrameResizeListener( this ) );
  }

  public StgyMonitorHub getMoniStatic() {
    return moniStatic;
  }

  /**
   * Stores the hub, then loads the static I18N names before initComponents, because the menu build
   * reads DEFAULT_HST_FRAME_PREFIX and later tab loops compare names with TAB_ALL_NAME. Call it
   * once, before finishCreation.
   */
  public void initialize( StgyMonitorHub monitorStatic ) {
    this.moniStatic             = monitorStatic;

    DEFAULT_HST_FRAME_PREFIX    = ToolInstance.getI18NString( toolIdentifier, "DEFAULT_HST_FRAME_PREFIX" );
    TAB_ALL_NAME                = ToolInstance.getI18NString( toolIdentifier, "ALL");

    this.setIcon  ( (ImageIcon)ToolInstance.getToolProperty( toolIdentifier, "gif_stgymonitor" ) );
    this.setType( "moni" );

    this.createStatusBar  (  );

    initComponents( );
  }

  public MonitorAllTab getAllTab() {
    return allTab;
  }

  /**
   * Enables the class buttons from the ActionStates map of the selected class. NEW and NEWCLASSES
   * apply even with nothing selected; every other button is forced off when the selection is null.
   * Each value read is cast to Boolean and unboxed, so the map must hold every key used here or a
   * NullPointerException follows.
   */
  public void updateClassButtons() {
    StgyClass                sc  = (StgyClass)classSelectModel.getSelectedItem();
    Map                      edm = ActionStates.computeForClass( sc, moniStatic.getTool().getClassModel().getRules() );

    buttonClassesNew                      .setEnabled ( (Boolean)edm.get( "NEW" ) );
    buttonGetNewClasses                   .setEnabled ( (Boolean)edm.get( "NEWCLASSES" ) );

    if ( sc != null ) {
      buttonClassesViewDetail             .setEnabled ( (Boolean)edm.get( "CLASS_DETAIL" ) );
      buttonClassesCustomize              .setEnabled ( (Boolean)edm.get( "CUSTOMIZE" ) );
      buttonClassesRefresh                .setEnabled ( (Boolean)edm.get( "REFRESH" ) );
      buttonClassesEdit                   .setEnabled ( (Boolean)edm.get( "EDIT" ) );
      // New From reads the same NEW entry as New, and both buttons are wired to
      // actionListenerClassesNew.
      buttonClassesNewFrom                .setEnabled ( (Boolean)edm.get( "NEW" ) );
      buttonClassesRemove                 .setEnabled ( (Boolean)edm.get( "CLASS_REMOVE" )  );
    }
    else {
      buttonClassesViewDetail.setEnabled( false );
      buttonClassesCustomize.setEnabled( false );
      buttonClassesRefresh.setEnabled( false );
      buttonClassesEdit.setEnabled( false );
      buttonClassesNewFrom.setEnabled( false );
      buttonClassesRemove.setEnabled( false );
    }

  }

  /**
   * Builds the listeners, menus, class panel, both tabbed panels and the docking root. Listeners
   * come first because the menu bar, the buttons and the popup attach them; a control built
   * earlier would get a null listener, which Swing ignores, so it would do nothing. The root
   * window is not added to the content pane here; finishCreation does that after saved settings
   * are applied.
   */
  private void initComponents( ) {
    JPanel      panelClasses;
    JPanel      panel1;
    View        viewClasses;
    View        viewInstances;
    View        viewOutputs;
    ViewMap     viewMap;
    SplitWindow spMainLeft;

    /* costruzione finestra */

    getContentPane().setLayout( new BorderLayout() );

    /* menu' */

    iniMenuActionListeners (  );                                                                                  // costruzione degli actionListener dei menu'
    setJMenuBar( iniMenuBar (  ) );                                                                               // costruzione del menu' vero e proprio


    /* pannello delle strategie in ambiente */

    panelClasses              = new JPanel( );
    panelClasses.setLayout( new BorderLayout() );

    // The combo model wraps the tool's class model, and the frame also listens to that class model
    // directly so button state follows additions, removals and changes of the selected class;
    // onDestroy removes that listener.
    classSelectModel = new ClassListModel( moniStatic.getTool().getClassModel() );

    comboClasses = new ClassComboBox ( classSelectModel, this );

    moniStatic.getTool().getClassModel().addListDataListener( this );

    panelClasses.add( comboClasses, BorderLayout.NORTH );

    /* bottoni nel pannello delle strategie in ambiente */

    panel1                    = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );

    // Each button carries the same listener as its Classes menu item, so both run the same action;
    // their enablement is set later by updateClassButtons.
    buttonClassesViewDetail   = new JButton ( ToolInstance.getI18NString( toolIdentifier, "SHOWDETAIL" )                  );
    buttonClassesViewDetail   .setIcon      ( (Icon)ToolInstance.getToolProperty( toolIdentifier, "gif_classview" )       );
    buttonClassesViewDetail   .addActionListener( actionListenerClassesViewDetail                             );
    panel1                    .add( buttonClassesViewDetail );

    buttonClassesCustomize    = new JButton ( ToolInstance.getI18NString( toolIdentifier, "LOAD" ) + "...");
    buttonClassesCustomize    .setIcon      ( (Icon)ToolInstance.getToolProperty( toolIdentifier, "gif_load" )        );
    buttonClassesCustomize    .addActionListener( actionListenerClassesCustomize                                );
    panel1                    .add( buttonClassesCustomize );

    buttonClassesRefresh      = new JButton ("Refresh");
    buttonClassesRefresh      .setIcon      ( (Icon)ToolInstance.getToolProperty( toolIdentifier, "gif_classrefresh" )    );
    buttonClassesRefresh      .addActionListener( actionListenerClassesRefresh );
    panel1                    .add( buttonClassesRefresh );

    buttonGetNewClasses   = new JButton ("Get New Templates");
    buttonGetNewClasses   .setIcon      ( (Icon)ToolInstance.getToolProperty( toolIdentifier, "gif_newclasses" ) );
    buttonGetNewClasses   .addActionListener( actionListenerGetNewClasses );
    panel1                    .add( buttonGetNewClasses );

    buttonClassesEdit         = new JButton ( ToolInstance.getI18NString( toolIdentifier, "EDIT" ) + "..."               );
    buttonClassesEdit         .setIcon      ( (Icon)ToolInstance.getToolProperty( toolIdentifier, "gif_classedit" )       );
    buttonClassesEdit         .addActionListener( actionListenerClassesEdit                                     );
    panel1                    .add( buttonClassesEdit );

    buttonClassesNew          = new JButton ( ToolInstance.getI18NString( toolIdentifier, "NEW") + "...");
    buttonClassesNew          .setIcon      ( (Icon)ToolInstance.getToolProperty( toolIdentifier, "gif_classnew" )        );
    buttonClassesNew          .addActionListener( actionListenerClassesNew                                      );
    panel1                    .add( buttonClassesNew );

    buttonClassesNewFrom      = new JButton ( ToolInstance.getI18NString( toolIdentifier, "NEWFROM") + "...");
    buttonClassesNewFrom      .setIcon      ( (Icon)ToolInstance.getToolProperty( toolIdentifier, "gif_classnew" )        );
    buttonClassesNewFrom      .addActionListener( actionListenerClassesNew                                      );
    panel1                    .add( buttonClassesNewFrom );

    buttonClassesRemove       = new JButton ( ToolInstance.getI18NString( toolIdentifier, "REMOVE" )                 );
    buttonClassesRemove       .setIcon      ( (Icon)ToolInstance.getToolProperty( toolIdentifier, "gif_classremove" )     );
    buttonClassesRemove       .addActionListener( actionListenerClassesRemove                                   );
    panel1                    .add( buttonClassesRemove );

    panelClasses              .add( panel1, BorderLayout.CENTER );

    /* tabbedPane delle istanze */

    tabbedInstances      = new TabbedPanel( );
    // Tabs never fold into a drop-down list, and the selected tab is kept scrolled into view.
    tabbedInstances.getProperties().setTabDropDownListVisiblePolicy( TabDropDownListVisiblePolicy.TABS_NOT_VISIBLE );
    tabbedInstances.getProperties().setEnsureSelectedTabVisible(true);

    // The popup is built here, after the listeners exist and before any table can ask for it
    // through showPopupMenu.
    createPopupMenu     (                       );

    /* tabbedPane degli output */

    tabbedOutputs                      = new TabbedPanel( );
    tabbedOutputs .getProperties().setTabDropDownListVisiblePolicy( TabDropDownListVisiblePolicy.TABS_NOT_VISIBLE );
    tabbedOutputs .getProperties().setEnsureSelectedTabVisible(true);

    /* definizione delle componenti da inserire nel docking */

    viewClasses       = DockingUtils.createView  ( ToolInstance.getI18NString( toolIdentifier, "CLASSES"   ), null, panelClasses  );
    viewInstances     = DockingUtils.createView  ( ToolInstance.getI18NString( toolIdentifier, "INSTANCES" ), null, tabbedInstances  );
    viewOutputs       = DockingUtils.createView  ( ToolInstance.getI18NString( toolIdentifier, "OUTPUTS"   ), null, tabbedOutputs );
    viewMap           = new ViewMap();

    // Views are registered under the fixed ids 0, 1 and 2 of the InfoNode ViewMap, which a saved
    // layout uses to find its views again, so the ids should stay as they are.
    viewMap           .addView( 0, viewClasses    );
    viewMap           .addView( 1, viewInstances  );
    viewMap           .addView( 2, viewOutputs    );

    /* docking delle componenti nella finestra della strategia */

    rootMain          = DockingUtils.createRootWindow( viewMap, true );
    // Captured before configureRootWindow, so restoreBorder returns to the border the root window
    // had when created.
    bordNormal        = rootMain.getBorder();

    DockingUtils.configureRootWindow( rootMain );

    // Classes and instances share the first split at 0.2; that pair then takes 0.6 of the outer
    // split, with the outputs view taking the remaining 0.4.
    spMainLeft             = DockingUtils.createSplitWindow  ( false, 0.2f, viewClasses, viewInstances );

    DockingUtils.setWindow ( rootMain, DockingUtils.createSplitWindow ( false, 0.6f, spMainLeft, viewOutputs ) );

    // The whole frame accepts copy drops; the drag side is dragGestureRecognized, which carries
    // this frame's serial number.
    dropper                = new FrameDropListener( this );
    new DropTarget( this, DnDConstants.ACTION_COPY, dropper, true );

    // The All tab is the first tab added to tabbedInstances; the item listener is attached
    // afterwards, so combo selection events reach a frame whose panels all exist.
    allTab                 = createAllTab     (                       );
    comboClasses           .addItemListener   ( new ClassSelectionListener( this )    );

  }

  /**
   * Starts a copy drag whose payload is this frame's serial number wrapped in a MoveTransferable,
   * so the drop side can tell which monitor the drag came from.
   */
  @Override
  public void dragGestureRecognized( DragGestureEvent dge ) {
    dge.startDrag( DragSource.DefaultCopyDrop, new MoveTransferable( Long.valueOf( getToolFrameSerialNumber() ) ) );


  }

  /**
   * Shows the copy-drop cursor only while the drop action is copy, the action the frame's
   * DropTarget accepts; any other action shows the no-drop cursor.
   */
  @Override
  public void dragEnter( DragSourceDragEvent dsde ) {
    int   action  = dsde.getDropAction();

    if ( action == DnDConstants.ACTION_COPY ) {
      dsde.getDragSourceContext().setCursor ( DragSource.DefaultCopyDrop );
    }
    else {
      dsde.getDragSourceContext().setCursor ( DragSource.DefaultCopyNoDrop );
    }

  }

  @Override
  public void dragOver( DragSourceDragEvent dsde ) {

  }

  /**
   * Leaving a drop target resets the cursor to no-drop.
   */
  @Override
  public void dragExit( DragSourceEvent dse ) {
    dse.getDragSourceContext().setCursor ( DragSource.DefaultCopyNoDrop );

  }

  @Override
  public void dragDropEnd( DragSourceDropEvent dsde ) {

    if ( ! dsde.getDropSuccess() ) {
      return;
    }

  }

  /**
   * Any change of drop action, even back to copy, sets the no-drop cursor until the next
   * dragEnter.
   */
  @Override
  public void dropActionChanged( DragSourceDragEvent dsde ) {
    dsde.getDragSourceContext().setCursor ( DragSource.DefaultCopyNoDrop );

  }

  public FrameDropListener getDropper() {
    return dropper;
  }

  public boolean isTmpMoni() {
    return tmpMoni;
  }

  /**
   * Switching to temporary only changes the title prefix; switching to permanent also subscribes
   * the frame to saving, through the superclass, since this class's own subscribeToSave does
   * nothing.
   */
  public void setTmpMoni( boolean tmpMoni ) {
    this.tmpMoni = tmpMoni;

    // With tmpMoni the prefix is DEFAULT_HST_FRAME_PREFIX followed by a space; otherwise the
    // prefix is empty.
    setTitlePrefix( tmpMoni ? StgyMonitorToolFrame.DEFAULT_HST_FRAME_PREFIX + ' ' : "" );

    if ( ! tmpMoni ) {
      super.subscribeToSave();
    }

  }

  // la sottoscrizione al salvataggio avviene solo tramite setTmpMoni( false )

  @Override
  public void subscribeToSave() {

  }

  /**
   * Builds four menus: Configuration, Classes, Instances and Help. Classes is a RefreshingMenu and
   * Instances an InstancesMenu, both given this frame; the item fields filled here are the ones
   * updateClassMenuState and updateInstancesMenuState enable and disable.
   */
  private JMenuBar iniMenuBar() {
    JMenuBar              menuBar;
    JMenu                 menu1;
    JMenu                 menu3;
    JMenu                 menu5;
    JMenuItem             menuItem;

    menuBar               = new JMenuBar();

    /* JMenu1 sulla menuBar */

    menuConfiguration     = new JMenu( ToolInstance.getI18NString( toolIdentifier, "CONFIGURATION" ) );
    menuBar               .add( menuConfiguration );

    /* sottovoce sul JMenu1 */

    menuItem              = new JMenuItem ( new StringBuffer().append( ToolInstance.getI18NString( getToolIdentifier(), "OPTIONS" ) ).append( "..." ).toString() );
    menuItem              .addActionListener( actionListenerOptions );
    menuConfiguration     .add( menuItem );

    /* JMenu2 sulla menuBar */

    menu1                 = new RefreshingMenu( this, ToolInstance.getI18NString( toolIdentifier, "CLASSES" ) );

    menuBar               .add( menu1 );

    /* sottovoci sul JMenu2 */

    menuItemClassesViewDetail   = new JMenuItem( ToolInstance.getI18NString( getToolIdentifier(), "SHOWDETAIL" )                   );
    menuItemClassesViewDetail   .addActionListener( actionListenerClassesViewDetail                             );
    menu1                       .add( menuItemClassesViewDetail );

    menuItemClassesCustomize    = new JMenuItem( ToolInstance.getI18NString( getToolIdentifier(), "LOAD" ) + "..."  );
    menuItemClassesCustomize    .addActionListener( actionListenerClassesCustomize                                );
    menu1                       .add( menuItemClassesCustomize );
    menu1                       .addSeparator();

    menuItemClassesRefresh      = new JMenuItem("Refresh");
    menuItemClassesRefresh      .addActionListener( actionListenerClassesRefresh                                  );
    menu1                       .add( menuItemClassesRefresh );

    menuItemGetNewClasses   = new JMenuItem("Get New Templates");
    menuItemGetNewClasses   .addActionListener( actionListenerGetNewClasses );
    menu1                       .add( menuItemGetNewClasses );
    menu1                       .addSeparator();

    menuItemClassesEdit         = new JMenuItem( ToolInstance.getI18NString( getToolIdentifier(), "EDIT" ) + "..."          );
    menuItemClassesEdit         .addActionListener( actionListenerClassesEdit                                     );
    menu1                       .add( menuItemClassesEdit );

    menuItemClassesNew          = new JMenuItem( ToolInstance.getI18NString( getToolIdentifier(), "NEW" ) + "..."          );
    menuItemClassesNew          .addActionListener( actionListenerClassesNew                                      );
    menu1                       .add( menuItemClassesNew );

    menuItemClassesNewFrom      = new JMenuItem( ToolInstance.getI18NString( getToolIdentifier(), "NEWFROM" ) + "..."          );
    menuItemClassesNewFrom      .addActionListener( actionListenerClassesNew                                      );
    menu1                       .add( menuItemClassesNewFrom );

    menuItemClassesRemove       = new JMenuItem( ToolInstance.getI18NString( getToolIdentifier(), "REMOVE" )                 );
    menuItemClassesRemove       .addActionListener( actionListenerClassesRemove                                   );
    menu1                       .add( menuItemClassesRemove );

    /* JMenu3 sulla menuBar */

    menu3                 = new InstancesMenu( this, ToolInstance.getI18NString( toolIdentifier, "INSTANCES" ) );
    menuBar               .add( menu3 );

    /* sottovoci sul JMenu3 */

    menuItemInstChgParamValues        = new JMenuItem( ToolInstance.getI18NString( getToolIdentifier(), "CHANGEPARVALUES" )               );
    menuItemInstChgParamValues        .addActionListener( actionListenerInstChgParamValues                                      );
    menu3                             .add( menuItemInstChgParamValues );

    menuItemInstChgProperties         = new JCheckBoxMenuItem( ToolInstance.getI18NString( getToolIdentifier(), "AUTOREMOVAL" )            );
    menuItemInstChgProperties         = new JCheckBoxMenuItem( ToolInstance.getI18NString( getToolIdentifier(), "AUTOREMOVAL" )            );
    menuItemInstChgProperties         .addActionListener( actionListenerInstChgProperties                                       );
    menu3                             .add( menuItemInstChgProperties  );

    menu3                             .addSeparator();
    menuItemInstCustomize             = new JMenuItem( ToolInstance.getI18NString( toolIdentifier, "LOADFROM" )
                                          + "..."                                                                                   );
    menuItemInstCustomize             .addActionListener( actionListenerInstCustomize                                           );
    menu3                             .add( menuItemInstCustomize );
    menu3                             .addSeparator();

    menuItemInstViewOutput            = new JMenuItem( ToolInstance.getI18NString( toolIdentifier, "VIEWOUTPUT" )                       );
    menuItemInstViewOutput            .addActionListener( actionListenerInstViewOutput                                          );
    menu3                             .add( menuItemInstViewOutput );
    menu3                             .addSeparator();

    // View Class Detail and Edit Class Detail share actionListenerInstancesViewClass; the listener
    // receives the clicked item as the event source.
    menuItemInstancesViewClass        = new JMenuItem( ToolInstance.getI18NString( getToolIdentifier(), "SHOWCLASSDETAIL" )             );
    menuItemInstancesViewClass        .addActionListener( actionListenerInstancesViewClass                                      );
    menu3                             .add( menuItemInstancesViewClass );

    menuItemInstancesEditClass        = new JMenuItem( ToolInstance.getI18NString( getToolIdentifier(), "EDITCLASSDETAIL" )             );
    menuItemInstancesEditClass        .addActionListener( actionListenerInstancesViewClass                                      );
    menu3                             .add( menuItemInstancesEditClass );
    menu3                             .addSeparator();

    menuItemInstancesLoad             = new JMenuItem( ToolInstance.getI18NString( getToolIdentifier(), "LOAD" )                        );
    menuItemInstancesLoad             .addActionListener( actionListenerInstancesLoad                                           );
    menu3                             .add( menuItemInstancesLoad );

    menuItemInstancesUnload           = new JMenuItem( ToolInstance.getI18NString( getToolIdentifier(), "UNLOAD" )                      );
    menuItemInstancesUnload           .addActionListener( actionListenerInstancesUnload                                         );
    menu3                             .add( menuItemInstancesUnload );

    menuItemInstancesUnloadAndRemove  = new JMenuItem( new StringBuffer(ToolInstance.getI18NString( getToolIdentifier(), "UNLOAD" ) ).append(" ").append( ToolInstance.getI18NString(getToolIdentifier(), "AND" )).append(" " ).append(ToolInstance.getI18NString(getToolIdentifier(), "REMOVE")).toString()  );
    menuItemInstancesUnloadAndRemove  .addActionListener( actionListenerInstancesUnloadAndRemove );
    menu3                             .add( menuItemInstancesUnloadAndRemove );

    menuItemInstancesSuspend          = new JMenuItem( ToolInstance.getI18NString( getToolIdentifier(), "DISABLE" )                     );
    menuItemInstancesSuspend          .addActionListener( actionListenerInstancesSuspend                                        );
    menu3                             .add( menuItemInstancesSuspend );

    menuItemInstancesResume           = new JMenuItem( ToolInstance.getI18NString( getToolIdentifier(), "ENABLE" )                      );
    menuItemInstancesResume           .addActionListener( actionListenerInstancesResume                                         );
    menu3                             .add( menuItemInstancesResume );
    menu3                             .addSeparator();

    menuItemInstancesRemove           = new JMenuItem( ToolInstance.getI18NString( getToolIdentifier(), "REMOVE" )                      );
    menuItemInstancesRemove           .addActionListener( actionListenerInstancesRemove                                         );
    menu3                             .add( menuItemInstancesRemove );
    menu3                             .addSeparator();

    menuItemInstancesShowAlerts       = new JMenuItem( ToolInstance.getI18NString( getToolIdentifier(), "SHOWALERTS" )                  );
    menuItemInstancesShowAlerts       .addActionListener( actionListenerInstancesShowAlerts                                     );
    menu3                             .add( menuItemInstancesShowAlerts );

    menuItemInstancesShowErrs         = new JMenuItem( ToolInstance.getI18NString( getToolIdentifier(), "SHOWERRS" )                    );
    menuItemInstancesShowErrs         .addActionListener( actionListenerInstancesShowErrs                                       );
    menu3                             .add( menuItemInstancesShowErrs );

    // Acknowledge alerts and acknowledge errors share one listener, as do Recall and Set As Unique
    // below.
    menuItemInstancesAckAls           = new JMenuItem( ToolInstance.getI18NString( getToolIdentifier(), "ACKALS" )                      );
    menuItemInstancesAckAls           .addActionListener( actionListenerAckAlsErrs                                              );
    menu3                             .add( menuItemInstancesAckAls );

    menuItemInstancesAckErrs          = new JMenuItem( ToolInstance.getI18NString( getToolIdentifier(), "ACKERRS" )                     );
    menuItemInstancesAckErrs          .addActionListener( actionListenerAckAlsErrs                                              );
    menu3                             .add( menuItemInstancesAckErrs );
    menu3                             .addSeparator();

    // MoveMenu receives this frame; the two FrameRefSource items built below are kept in
    // package-visible fields and not added to any menu here.
    menuItemInstancesMove             = new MoveMenu( this, ToolInstance.getI18NString( getToolIdentifier(), "MOVE" ) );
    menu3                             .add( menuItemInstancesMove );

    menuItemInstancesRecall           = new JMenuItem( ToolInstance.getI18NString( getToolIdentifier(), "MOVERECALL" ) );
    menuItemInstancesRecall           .addActionListener( actionListenerInstancesMoveRecall                );
    menu3                             .add( menuItemInstancesRecall );

    menuItemInstancesSetAsUnique      = new JMenuItem( ToolInstance.getI18NString( getToolIdentifier(), "MOVERECALLCLOSE" ) );
    menuItemInstancesSetAsUnique      .addActionListener( actionListenerInstancesMoveRecall                );
    menu3                             .add( menuItemInstancesSetAsUnique );

    // Move-target items: one built with null, one with DEFAULT_HST_FRAME_PREFIX, both driving
    // actionListenerInstancesMoveToFrame.
    menuItemMoveInstAndPopupToANewFrame  = new FrameRefSource( this , null );
    menuItemMoveInstAndPopupToANewFrame  .addActionListener( actionListenerInstancesMoveToFrame );

    menuItemMoveInstAndPopupToDefaultFrame  = new FrameRefSource( this , DEFAULT_HST_FRAME_PREFIX );
    menuItemMoveInstAndPopupToDefaultFrame  .addActionListener( actionListenerInstancesMoveToFrame );

    menu3                             .addSeparator();

    menuItemInstancesImport           = new JMenuItem( ToolInstance.getI18NString( getToolIdentifier(), "IMPORT" ) + "..." );
    menuItemInstancesImport           .addActionListener( actionListenerInstancesImport                         );
    menu3                             .add( menuItemInstancesImport );

    menuItemInstancesExport           = new JMenuItem( ToolInstance.getI18NString( getToolIdentifier(), "EXPORT" ) + "..." );
    menuItemInstancesExport           .addActionListener( actionListenerInstancesExport                         );
    menu3                             .add( menuItemInstancesExport );
    menu3                             .addSeparator();

    // Select All and Select Running go into the Select submenu, while Invert and Clear Selection
    // are added to the Instances menu itself; all four share actionListenerInstancesSelect.
    menuItemInstancesSelect           = new JMenu( ToolInstance.getI18NString( getToolIdentifier(), "SELECT" ) );
    menu3                             .add( menuItemInstancesSelect );

    menuItemInstancesSelectAll        = new JMenuItem( ToolInstance.getI18NString( getToolIdentifier(), "SELECTALL" )             );
    menuItemInstancesSelectAll        .addActionListener( actionListenerInstancesSelect                         );
    menuItemInstancesSelect           .add( menuItemInstancesSelectAll );

    menuItemInstancesSelectRunning    = new JMenuItem( ToolInstance.getI18NString( getToolIdentifier(), "SELECTRUNNING" )           );
    menuItemInstancesSelectRunning    .addActionListener( actionListenerInstancesSelect                         );
    menuItemInstancesSelect           .add( menuItemInstancesSelectRunning );

    menuItemInstancesInvertSelection  = new JMenuItem( ToolInstance.getI18NString( getToolIdentifier(), "INVERTSELECTION" ) );
    menuItemInstancesInvertSelection  .addActionListener( actionListenerInstancesSelect                         );
    menu3                             .add( menuItemInstancesInvertSelection );

    menuItemInstancesClearSelection   = new JMenuItem( ToolInstance.getI18NString( getToolIdentifier(), "CLEARSELECTION" ) );
    menuItemInstancesClearSelection   .addActionListener( actionListenerInstancesSelect                         );
    menu3                             .add( menuItemInstancesClearSelection );
    menu3                             .addSeparator();

    // Single-field items, then after a separator the group items (best book fields, trade fields,
    // all), all sharing actionListenerInstancesAddExtLink.
    menuItemInstancesAddExtLink       = new JMenu( ToolInstance.getI18NString( getToolIdentifier(), "ADDEXTLINK" ) );

    menuItemInstancesAddExtLinkBestBidSz      = new JMenuItem( "Bid Size" );
    menuItemInstancesAddExtLinkBestBidSz      .addActionListener( actionListenerInstancesAddExtLink );
    menuItemInstancesAddExtLink               .add( menuItemInstancesAddExtLinkBestBidSz );

    menuItemInstancesAddExtLinkBestBidPrc     = new JMenuItem( "Bid Price" );
    menuItemInstancesAddExtLinkBestBidPrc     .addActionListener( actionListenerInstancesAddExtLink );
    menuItemInstancesAddExtLink               .add( menuItemInstancesAddExtLinkBestBidPrc );

    menuItemInstancesAddExtLinkBestAskPrc     = new JMenuItem( "Ask Price" );
    menuItemInstancesAddExtLinkBestAskPrc     .addActionListener( actionListenerInstancesAddExtLink );
    menuItemInstancesAddExtLink               .add( menuItemInstancesAddExtLinkBestAskPrc );

    menuItemInstancesAddExtLinkBestAskSz      = new JMenuItem( "Ask Size" );
    menuItemInstancesAddExtLinkBestAskSz      .addActionListener( actionListenerInstancesAddExtLink );
    menuItemInstancesAddExtLink               .add( menuItemInstancesAddExtLinkBestAskSz );

    menuItemInstancesAddExtLinkLastTradePrc   = new JMenuItem( "Last Trade Price" );
    menuItemInstancesAddExtLinkLastTradePrc   .addActionListener( actionListenerInstancesAddExtLink );
    menuItemInstancesAddExtLink               .add( menuItemInstancesAddExtLinkLastTradePrc );

    menuItemInstancesAddExtLinkLastTradeSz    = new JMenuItem( "Last Trade Size" );
    menuItemInstancesAddExtLinkLastTradeSz    .addActionListener( actionListenerInstancesAddExtLink );
    menuItemInstancesAddExtLink               .add( menuItemInstancesAddExtLinkLastTradeSz );

    menuItemInstancesAddExtLink               .addSeparator();

    menuItemInstancesAddBestExtLinks          = new JMenuItem( "Best Book Fields" );
    menuItemInstancesAddBestExtLinks          .addActionListener( actionListenerInstancesAddExtLink );
    menuItemInstancesAddExtLink               .add( menuItemInstancesAddBestExtLinks );

    menuItemInstancesAddTradeExtLinks         = new JMenuItem( "Trade Fields" );
    menuItemInstancesAddTradeExtLinks         .addActionListener( actionListenerInstancesAddExtLink );
    menuItemInstancesAddExtLink               .add( menuItemInstancesAddTradeExtLinks );

    menuItemInstancesAddAll                   = new JMenuItem( "All" );
    menuItemInstancesAddAll                   .addActionListener( actionListenerInstancesAddExtLink );
    menuItemInstancesAddExtLink               .add( menuItemInstancesAddAll );

    menu3                             .add( menuItemInstancesAddExtLink );

    // ExtLinksMenu gets this frame; the three remove items built next are kept in package-visible
    // fields and not added to a menu here.
    menuItemInstancesRemExtLink       = new ExtLinksMenu( this, ToolInstance.getI18NString( getToolIdentifier(), "REMEXTLINK" ) );
    menu3                             .add( menuItemInstancesRemExtLink );

    menuItemInstAndPopupRemBestExtLinks    = new JMenuItem( "Best Book Fields" );
    menuItemInstAndPopupRemBestExtLinks    .addActionListener( actionListenerInstancesRemExtLink );

    menuItemInstAndPopupRemTradeExtLinks   = new JMenuItem( "Trade Fields" );
    menuItemInstAndPopupRemTradeExtLinks   .addActionListener( actionListenerInstancesRemExtLink );

    menuItemInstAndPopupRemAllExtLinks     = new JMenuItem( "All" );
    menuItemInstAndPopupRemAllExtLinks     .addActionListener( actionListenerInstancesRemExtLink );

    /* JMenu5 sulla menuBar */

    menu5           = new JMenu( ToolInstance.getI18NString( toolIdentifier, "HELP" ) );
    menuBar         .add( menu5 );

    menuItem        = new JMenuItem( ToolInstance.getI18NString( getToolIdentifier(), "STATE_LEGEND" ) + "..."    );
    menuItem        .addActionListener( actionListenerHelpStateLegend                                             );
    menu5           .add( menuItem );

    return menuBar;
  }

  /**
   * Makes one listener per action, each given this frame. The action each serves is defined by the
   * field it is stored in and the controls wired to it in iniMenuBar, initComponents and
   * createPopupMenu.
   */
  private void iniMenuActionListeners() {

    actionListenerOptions               = new MonitorFrameActionListener( this );

    actionListenerClassesViewDetail     = new ShowInstanceActionListener( this );
    actionListenerClassesCustomize      = new AddInstanceActionListener( this );
    actionListenerClassesRefresh        = new StartLockActionListener( this );
    actionListenerGetNewClasses         = new StartTemplateLoaderListener( this );
    actionListenerClassesEdit           = new FromClassListener( this );
    actionListenerClassesNew            = new NewStgyListener( this );
    actionListenerClassesRemove         = new RemoveClassListener( this );

    actionListenerInstChgParamValues    = new ApplyParamsRunnable( this );
    actionListenerInstChgProperties     = new SetSelectedListener( this );
    actionListenerInstCustomize         = new PrepareInstancesListener( this );
    actionListenerInstViewOutput        = new ForceInstancesListener( this );
    actionListenerInstancesViewClass    = new InstanceMapListener( this );
    actionListenerInstancesLoad         = new CheckMandatoryListener( this );
    actionListenerInstancesUnload       = new StartInstancesListener( this );
    actionListenerInstancesUnloadAndRemove = new ProcessInstancesListener( this );
    actionListenerInstancesResume       = new ActivateInstancesListener( this );
    actionListenerInstancesSuspend      = new DeactivateInstancesListener( this );
    actionListenerInstancesRemove       = new RefreshInstancesListener( this );
    actionListenerInstancesShowAlerts   = new SelectedInstancesKListener( this );
    actionListenerInstancesShowErrs     = new SelectedInstancesMListener( this );
    actionListenerAckAlsErrs            = new AckInstancesListener( this );
    actionListenerInstancesImport       = new ImportInstancesListener( this );
    actionListenerInstancesExport       = new ExportInstancesListener( this );
    actionListenerInstancesMoveToFrame  = new OpenInstanceFrameListener( this );
    actionListenerInstancesMoveRecall   = new InstancesRecallUniqueListener( this );
    actionListenerInstancesSelect       = new InstancesSelectionListener( this );
    actionListenerInstancesAddExtLink   = new AddFieldsListener( this );
    actionListenerInstancesRemExtLink   = new RemExtLinkListener( this );

    actionListenerHelpStateLegend       = new ToolDocumentationListener( this );

  }

  /**
   * Builds linkable DataVariables from a list of String arrays whose first element is a link id.
   * Each id is split by DataVariable.splitId; an id that does not split is skipped, and part 1
   * names the class field. Only fields that isLinkable accepts are kept. The list is made on the
   * first hit, so null comes back when nothing is linkable or the input is empty, unlike
   * createExternalLinks, which returns an empty list.
   */
  public static List buildVariables( Instance instance, List extLinkIds ) {
    List     dataVariables;
    String[] ts;

    dataVariables = null;

    for ( int i = 0; i < extLinkIds.size(); i++ ) {
      ts   = DataVariable.splitId( ((String[])extLinkIds.get( i ))[ 0 ] );

      if ( ts == null ) {
        continue;
      }

      int                 fieldID;

      fieldID             = instance.getStgyClass().getFieldId( ts[ 1 ] );

      DataVariable            dv;

      // The variable is built with part 0 of the split id as its first argument.
      if ( DataVariable.isLinkable( instance, fieldID, service ) ) {
        dv              = new DataVariable( ts[ 0 ], instance, fieldID, service );

        if ( dataVariables == null ) {
          dataVariables = new ArrayList( extLinkIds.size()                             );
        }

        dataVariables   .add( dv );
      }
    }

    // Only the local reference is cleared; the caller's list is left as it was.
    extLinkIds  = null;

    return dataVariables;
  }

  /**
   * Whether every mandatory parameter has a value (a value given in the list, or else the default
   * given); the ones without are listed in the details, one a line.
   */
  public static boolean checkMandatory( String[] values, StgyParam[] params, String[] defaults, boolean useDefaults,
                                        StringBuffer details, ToolIdentifier unit, StgyMonitorToolFrame frame ) {
    // Every parameter is checked even after a failure, so details lists each missing mandatory
    // one, not just the first.
    boolean ok = true;
    for ( int i = 0; i < params.length; i++ ) {
      // A values array that is null or shorter than params counts as blank for the missing
      // positions.
      String value = values != null && i < values.length ? values[ i ] : null;
      // A value that trims to empty falls back to defaults[i] only when useDefaults is set.
      // Example: values {"", "5"} and defaults {"3"} with both parameters mandatory: with
      // useDefaults the first becomes "3" and the result is true; without it details gets
      // "-<name>: <MANDATORY text>" and a newline, and the result is false.
      if ( ( value == null || value.trim().length() == 0 ) && useDefaults && defaults != null && i < defaults.length ) {
        value = defaults[ i ];
      }
      if ( params[ i ].isMandatory() && ( value == null || value.trim().length() == 0 ) ) {
        details.append( '-' ).append( params[ i ].getName() ).append( ": " ).append( ToolInstance.getI18NString( unit, "MANDATORY" ) ).append( '\n' );
        ok = false;
      }
    }
    return ok;
  }

  /**
   * Four states count as active: Started, Suspended, Executed and Recovery. A null state gives
   * false, since equals on a literal does not throw.
   */
  public static boolean isActiveState( String state ) {

    return "Started"    .equals( state )
      ||       "Suspended"  .equals( state )
      ||       "Executed"   .equals( state )
      ||       "Recovery"   .equals( state );
  }

  // per ogni riga visibile: l' indice della riga se l' istanza e' attiva, altrimenti -1

  final int[] getRunningRowMask( SplitTable tab ) {
    // Instances are read from the hub's model through toModelRow, so the mask follows the view
    // order of the table, sorted or filtered, rather than the model order. Example: view rows in
    // states Started, Stopped, Suspended give {0, -1, 2}, which restoreRowSelection uses to
    // reselect the running rows.
    RowController3            rc;

    rc              = tab.getRowController();
    int[]                masks = new int[ rc.getRowCount() ];
    int                  mv;

    for ( int i = 0; i < rc.getRowCount(); i++ ) {
      mv            = rc.toModelRow( i );
      if ( mv != -1 ) {
        masks[ i ]  = isActiveState( ( (Instance)moniStatic.getAllModel().getRow( mv ).get( "obj" ) ).getState() ) ? i : -1;
      }
    }

    rc            = null;

    return masks;
  }

  /**
   * Selects each run of consecutive entries other than -1 as one interval inside a single
   * adjusting change, so selection listeners see one update. Example: {0, 1, -1, 3} on a four-row
   * table selects rows 0 to 1 and 3 to 3. The mask must have at least one entry, since mask[0] is
   * read first.
   */
  final void restoreRowSelection( SplitTable tab, int[] mask ) {
    tab           .getSelectionModel().setValueIsAdjusting( true );
    tab           .getSelectionModel().clearSelection();

    int                  iS;

    // Opens a run at row 0 when the first entry is kept; the loop then closes a run at the first
    // -1 after it and opens a new one at the next kept entry.
    iS            = mask[ 0 ] == -1 ? -1 : 0;
    for ( int i = 0; i < mask.length; i++ ) {
      if (iS == -1) {
        if ( mask[ i ] != -1 ) {
          iS      = i;
        }
      }
      else {
        if ( mask[ i ] == -1 ) {
          tab .getSelectionModel().addSelectionInterval( iS, i - 1 );
          iS   = -1;
        }
      }
    }

    // A run still open after the loop is closed at the table's current last row.
    if ( iS != -1 ) {
      tab .getSelectionModel().addSelectionInterval( iS, tab.getRowCount() - 1 );
    }

    tab           .getSelectionModel().setValueIsAdjusting( false );

  }

  /**
   * Counts the instances shown in the All tab that are in an active state and, when instances is
   * not null, stores each shown instance at its view index. The array must have at least as many
   * slots as the All tab has rows; a view row with no model row is skipped and its slot is not
   * written. The four counters are only summed, so the result matches what isActiveState would
   * count.
   */
  public int countInstancesByState(Instance[] instances) {
    int         countS          = 0;
    int         countSu         = 0;
    int         countE          = 0;
    int         countR          = 0;

    for ( int i = 0; i < allTab.getSplitTable().getRowCount(); i++ ) {
      int             vi          = allTab.getSplitTable().getRowController().toModelRow( i );

      if (vi == -1) {
        continue;
      }

      Instance    inst        = (Instance)moniStatic.getAllModel().getRow( vi ).get( "obj" );

      if (instances != null) {
        instances[ i ]            = inst;
      }

      if      ( "Started"     .equals( inst.getState() ) ) countS++;
      else if ( "Suspended"   .equals( inst.getState() ) ) countSu++;
      else if ( "Executed"    .equals( inst.getState() ) ) countE++;
      else if ( "Recovery"    .equals( inst.getState() ) ) countR++;
    }

    return countS + countSu + countE + countR;
  }

  /**
   * Returns the first live instance, neither Invalid nor Stopped, with the same class name whose
   * parameter columns all equal params, or null. A null column matches only a null param;
   * otherwise equals decides, so a value stored as another type than String never matches. params
   * needs an entry for each class parameter.
   */
  private Instance findMatchingInstance( StgyClass sc, String[] params ) {
    Map                         row;

    for ( int i = 0; i < moniStatic.getAllModel().getRowCount(); i++ ) {

      row                     = moniStatic.getAllModel().getRow( i );
      Instance    inst        = (Instance)row.get( "obj" );

      if ( "Invalid".equals( inst.getState() )
        || "Stopped".equals( inst.getState() ) ) {
        continue;
      }

      if ( inst.getStgyClass().getName().equals( sc.getName() ) ) {

        boolean     same    = true;
        Object    value;

        // Values are read from the row under each parameter's name, in the class's parameter
        // order, and compared with params by position.
        for ( int j = 0; j < sc.getParams().length; j++ ) {
          value           = row.get( sc.getParams()[ j ].getName() );

          if ( value == null ) {
            if ( params[ j ] != null ) {
              same        = false;
              break;
            }
          }
          else {
            if ( ! value.equals( params[ j ] ) ) {
              same        = false;
              break;
            }
          }
        }

        if ( same ) {
          return inst;
        }
      }
    }

    return null;
  }

  /**
   * Shows the instance's output tab, creating it with output when missing, and selects it when
   * showTab is set. The output subscription is requested only when the tab was just created and
   * closeTabOnRemove is set, so this method never subscribes an existing tab again.
   */
  public void handleInstanceOutput( Instance instance, boolean showTab, boolean closeTabOnRemove, MonitorPanel output ) {
    boolean             firstTime;

    firstTime = showOutputTab( instance, showTab, output );

    if ( firstTime && closeTabOnRemove ) {
      moniStatic.getTool().subscribeInstanceOutput( instance, this );
    }

  }

  /**
   * Decides whether an instance keeps its output tab. Instances in Started, Suspended, Executed,
   * Stopped or Recovery may keep it; any other state closes it. The arguments shift when passed
   * on: force becomes handleInstanceOutput's showTab and showTab becomes its closeTabOnRemove.
   */
  public void handleInstanceClose( Instance instance, boolean force, boolean closeTabOnRemove, boolean showTab, MonitorPanel output ) {
    boolean      hasRemovePermission;

    hasRemovePermission = instance.getState().equals( "Started" )
      || instance.getState().equals( "Suspended" )
      || instance.getState().equals( "Executed" )
      || instance.getState().equals( "Stopped" )
      || instance.getState().equals( "Recovery" );

    if ( ! hasRemovePermission ) {
      closeOutputTab( instance.getId(), showTab, true );
    }
    else {
      // With closeTabOnRemove only auto-removal instances keep a tab. Example from
      // applySavedSettings, call (inst, false, true, true, null): a Started auto-removal instance
      // gets a new unselected tab and an output subscription; without auto-removal its tab, if
      // any, is closed and its subscription cancelled.
      if ( closeTabOnRemove ) {
        if ( instance.isAutoRemoval() ) {
          handleInstanceOutput( instance, force, showTab, output );
        }
        else {
          closeOutputTab( instance.getId(), showTab, true );
        }
      }
      else {
        // Without closeTabOnRemove an instance keeps its tab when it is auto-removal or already
        // has an output tab open.
        boolean                hasOutput;

        hasOutput          = findOutputTab( instance.getId() ) != null;

        if ( instance.isAutoRemoval() || hasOutput ) {
          handleInstanceOutput( instance, force, showTab, output );
        }
        else {
          closeOutputTab( instance.getId(), showTab, true );
        }
      }
    }
  }

  /**
   * Returns at once; the start runs on a StartInstanceThread given this frame, the instance and
   * checkDups.
   */
  public void startInstance( Instance inst, boolean checkDups ) {
    StartInstanceThread     starterT;

    starterT                = new StartInstanceThread( this, inst, checkDups );
    starterT                .start    (                                                         );
  }

  /**
   * Runs on an InstanceStateThread with the stop flag and returns before the instance's state
   * changes.
   */
  public void unloadInstance( Instance inst, boolean stop ) {
    InstanceStateThread     unloader;

    unloader                = new InstanceStateThread( this, inst, stop );
    unloader                .start();

  }

  /**
   * Delegates to showClassLoadDialog with this frame's tool, this frame as owner and modal
   * display.
   */
  public void openClassLoadDialog( StgyClass sc, String[] params, boolean checkDups, boolean recover, boolean reimport,
                                   boolean autoRm, String zone, int statusW, int statusF, InstanceDialog[] dcc, boolean dcvc, boolean egl, String soc, String con, boolean actionApply, List selectedInsts ) {

    showClassLoadDialog( sc, params, checkDups, recover, reimport, autoRm, zone, statusW, statusF, dcc, dcvc, egl, soc, con, actionApply, selectedInsts, moniStatic.getTool(), this, true );
  }

  /**
   * Builds a ParamPanel with action 0 and an InstanceDialog with no instance, titled "<class
   * name>: <LOAD text>". The dialog is stored in dcc[0] when dcc is given, so callers can change
   * it. Modal: it is shown only when actionApply is set, otherwise just built. Non-modal:
   * showNonModal runs whatever actionApply says.
   */
  public static void showClassLoadDialog( StgyClass sc, String[] params, boolean checkDups, boolean recover, boolean reimport,
                                          boolean autoRm, String zone, int statusW, int statusF, InstanceDialog[] dcc, boolean dcvc, boolean egl, String soc, String con, boolean actionApply, List selectedInsts,
                                          StgyTool manager, JFrame monitor, boolean modal ) {
    ParamPanel              pP;
    InstanceDialog    dialog;
    String                  title;

    title           = new StringBuffer().append( sc.getName() ).append( ':' ).append( " " ).append( ToolInstance.getI18NString( manager.getToolUnit(), "LOAD" ) ).toString();

    pP              = new ParamPanel( sc, params, 0, checkDups, recover, reimport, autoRm, zone, dcvc, egl, soc, con, manager );
    dialog          = new InstanceDialog   ( pP, title, 0, null, statusW, statusF, selectedInsts, manager, monitor );

    if ( dcc != null ) {
      dcc[0]            = dialog;
    }

    if ( modal ) {
      dialog            .setVisible( actionApply );
    }
    else {
      dialog            .showNonModal();
    }

  }

  /**
   * A load dialog of the class seeded with an instance's values (Customize): its id and schedule
   * in the title; built and handed back through dcc, shown when actionApply.
   */
  public void showInstanceDialog( StgyClass sc, String[] params, boolean checkDups, String id, String startTime, String stopTime,
                                  Object owner, int statusW, int statusF, InstanceDialog[] dcc, boolean dcvc, String zone,
                                  String soc, String con, boolean actionApply, List selectedInsts ) {
    // A one-slot holder is made when the caller passes none, since the dialog is needed below.
    InstanceDialog[]        d               = dcc != null ? dcc : new InstanceDialog[ 1 ];
    // actionApply is passed as false so the dialog is built hidden and its title can be extended
    // before it appears.
    showClassLoadDialog( sc, params, checkDups, false, false, false, zone, statusW, statusF, d, dcvc, false, soc, con,
                         false, selectedInsts, moniStatic.getTool(), this, true );
    // Title example: id "42", start "09:00" and stop "17:00" append " (42 09:00-17:00)"; a null
    // start drops the whole schedule even when stop is set, and a null id leaves the title
    // unchanged.
    if ( d[ 0 ] != null && id != null ) {
      d[ 0 ]          .setTitle( d[ 0 ].getTitle() + " (" + id
                                 + ( startTime == null ? "" : " " + startTime + ( stopTime == null ? "" : "-" + stopTime ) ) + ")" );
    }
    // Shown only now, once the title is final.
    if ( actionApply && d[ 0 ] != null ) {
      d[ 0 ]          .setVisible( true );
    }
  }

  /**
   * Makes an instance of the class with the values given (an import): it goes to the strategy
   * server at once (started when autoStart), with its external links; created[0] tells it was sent.
   */
  public void createInstance( StgyClass sc, String[] params, boolean checkDups, boolean autoStart, boolean autoRemoval,
                              boolean viewOutput, String cid, int statusW, int statusF, InstanceCreationResult[] created,
                              boolean recover, boolean scheduled, String startTime, String stopTime, boolean egl, List externalLinks ) {
    // A null class still fills created[0], with no instance, so the caller finds a result in every
    // case.
    if ( sc == null ) {
      created[ 0 ]    = new InstanceCreationResult( null );
      return;
    }
    // The instance takes host and user from this frame's listener and is tagged with this frame's
    // serial number before anything is started.
    Instance                inst            = new Instance( sc, null, false );
    inst            .setParamValues( params );
    inst            .setHost( toolFrameListener.getHost() );
    inst            .setUser( toolFrameListener.getUserName() );
    inst            .setAutoRemoval( autoRemoval );
    inst            .setViewOutput( viewOutput );
    inst            .setCid( cid );
    inst            .setSchedule( scheduled, startTime, stopTime );
    inst            .setToolFrameSerialNumber( Long.valueOf( getToolFrameSerialNumber() ) );
    // Links are attached to the instance inside createExternalLinks; the hub receives them only
    // when at least one was linkable.
    List                    links           = externalLinks == null ? null : createExternalLinks( inst, externalLinks );
    // The launch runs on its own thread, so this method returns without waiting for the start.
    if ( autoStart ) {
      new LaunchInstanceThread( this, inst ).start();
    }
    if ( links != null && ! links.isEmpty() ) {
      moniStatic      .addDataVariables( links );
    }
    created[ 0 ]    = new InstanceCreationResult( inst );
  }

  /** the instance's external links of the ids given ("field^parameter"), those that can be followed */
  public static List createExternalLinks( Instance inst, List linkIds ) {
    // Unlike buildVariables, the ids here are plain strings, the field is found with
    // getParameterIndex, the full id string is the variable's first argument, and the result is
    // never null: it is empty when nothing links.
    List                    links           = new ArrayList();
    for ( int i = 0; i < linkIds.size(); i++ ) {
      String[]              id              = DataVariable.splitId( (String)linkIds.get( i ) );
      // An id that splitId cannot split gives -1 and is skipped, as is any field isLinkable
      // rejects.
      int                   fieldId         = id == null ? -1 : inst.getStgyClass().getParameterIndex( id[ 1 ] );
      if ( fieldId != -1 && DataVariable.isLinkable( inst, fieldId, StgyTool.service ) ) {
        DataVariable        dv              = new DataVariable( (String)linkIds.get( i ), inst, fieldId, StgyTool.service );
        inst                .addDataVariable( dv );
        links               .add( dv );
      }
    }
    return links;
  }

  /**
   * Builds the change-parameters dialog from the instance's current values and flags; action goes
   * both to the panel and to the dialog, which also gets the instance. With modal false the dialog
   * is only built, not shown, which openInstanceDialog relies on to hand it to a ProgressRunner.
   */
  final void openChangeParamsDialog( Instance inst, int action, int statusW, int statusF, InstanceDialog[] dcc, boolean modal ) {
    ParamPanel              pP;
    InstanceDialog    dialog;
    String                  title;

    title           = new StringBuffer().append( inst.getStgyClass().getName() ).append( ':' ).append( " " ).append( ToolInstance.getI18NString( toolIdentifier, "CHANGEPARVALUES" ) ).toString();

    pP              = new ParamPanel( inst.getStgyClass(), inst.getParamValues(), action, false, inst.isRecovery(), inst.isReimport(), inst.isAutoRemoval(), inst.getZone(), false, inst.isEgl(), inst.getSoc(), inst.getCon(), moniStatic.getTool() );
    dialog          = new InstanceDialog   ( pP, title, action, inst, statusW, statusF, null, moniStatic.getTool(), this);

    if ( dcc != null ) {
      dcc[ 0 ]        = dialog;
    }

    dialog            .setVisible ( modal );

  }

  /**
   * The All tab is added to the panel before init and refreshView run on it.
   */
  private MonitorAllTab createAllTab() {
    MonitorAllTab           allTab;

    allTab          = new MonitorAllTab();
    tabbedInstances .addTab( allTab );
    allTab          .init( this, service );
    allTab          .refreshView();

    return allTab;
  }

  /**
   * Casts the selected tab; every tab in tabbedInstances must be a ParamPanelHost and one must be
   * selected, as callers dereference the result.
   */
  public ParamPanelHost getSelectedInstanceTab() {
    return (ParamPanelHost)tabbedInstances.getSelectedTab();
  }

  public Tab findInstanceTab( String tabName ) {
    return findTabByName( tabbedInstances, tabName );
  }

  public TabbedPanel getInstancesPanel() {
    return tabbedInstances;
  }

  public Tab findOutputTab( String tabName ) {
    return findTabByName( tabbedOutputs, tabName );
  }

  /**
   * Linear search returning the first tab whose name equals tabName, or null. Instance tabs are
   * looked up by class name and output tabs by instance id; each tab must have a non-null name,
   * since equals is called on it.
   */
  private Tab findTabByName( TabbedPanel tabbedPanel, String tabName ) {
    Tab              tab;

    for ( int i = 0; i < tabbedPanel.getTabCount(); i++ ) {
      tab           = tabbedPanel.getTabAt( i );

      if ( tab.getName().equals( tabName ) ) {
        return tab;
      }
    }

    return null;
  }

  /**
   * Resets the column layout of the main table in every instance tab, the All tab included.
   */
  public void resetAllColumns() {

    for ( int i = 0; i < tabbedInstances.getTabCount(); i++ ) {
      ( (ParamPanelHost)tabbedInstances.getTabAt( i ) ).getSplitTable().getMainTable().getColumnController().resetColumns();
    }

  }

  /**
   * Starts one InstanceStateThread per instance with the stop flag, all reporting to one shared
   * StateCallback built with the full array; the threads run in parallel and this method returns
   * at once.
   */
  public void countAndUnload( Instance[] instances ) {
    StateCallback           callback;
    InstanceStateThread     instThread;

    callback        = new StateCallback( this, instances );

    for ( int i = 0; i < instances.length; i++ ) {
      Instance         inst            = instances[ i ];

      instThread      = new InstanceStateThread( this, instances[ i ], true );
      instThread      .setActionHandler( callback );

      instThread      .start();
    }

    callback        = null;

  }

  /** Unload and Remove: the running instances are unloaded, then removed, the others removed */
  public void unloadInstances( Instance[] instances ) {
    // On failure the handler shows the collected errors in a warning box; invokeLater puts the box
    // on the event dispatch thread whichever thread calls the handler.
    unloadOrRemoveInstances( instances, new ActionHandler() {
      public void handle( boolean success, DataSourceListener source, final String errors ) {
        if ( ! success ) {
          SwingUtilities.invokeLater( new Runnable() {
            public void run() {
              JOptionPane.showMessageDialog( StgyMonitorToolFrame.this, errors, ToolInstance.getI18NString( toolIdentifier, "WARNING" ), JOptionPane.WARNING_MESSAGE );
            }
          } );
        }
      }
    } );
  }

  /** the instances given are started at the strategy server */
  public void executeInstances( Instance[] instances ) {
    // One LaunchInstanceThread per instance, each started without waiting for the others.
    for ( int i = 0; i < instances.length; i++ ) {
      new LaunchInstanceThread( this, instances[ i ] ).start();
    }
  }

  /** an instance's output tab, when open, is emptied */
  public void clearOutput( String instanceId, boolean showTab, boolean remove ) {
    // Only a tab whose content is a MonitorPanel is cleared; the tab itself stays open.
    Tab tab = findOutputTab( instanceId );
    if ( tab != null && tab.getContentComponent() instanceof MonitorPanel ) {
      ( (MonitorPanel)tab.getContentComponent() ).clear();
    }
  }

  /**
   * Same pattern as countAndUnload, but each instance gets an InstanceRemoveThread; one
   * StateCallback built with the whole array receives every result.
   */
  public void removeInstances( Instance[] instances ) {
    StateCallback          callback;
    InstanceRemoveThread    instThread;

    callback        = new StateCallback( this, instances );

    for ( int i = 0; i < instances.length; i++ ) {
      Instance         inst            = instances[ i ];

      instThread      = new InstanceRemoveThread( this, inst );
      instThread      .setActionHandler( callback );

      instThread      .start();
    }

    callback        = null;

  }

  /**
   * Creates a closable class tab. props carries saved column widths from applySavedSettings, or
   * null. The tab is added before initialize, and the 16 by 16 close button gets its listener once
   * the tab exists to be passed in.
   */
  private StrategyMonitorTab createInstanceTab( StgyClass sc, Properties props ) {
    StrategyMonitorTab                closeTab;
    JButton       closeButton;

    closeButton     = new JButton ( (Icon)ToolInstance.getToolProperty( toolIdentifier, "gif_close" ) );
    closeButton     .setPreferredSize( new Dimension( 16, 16 ) );

    closeTab        = new StrategyMonitorTab();
    tabbedInstances .addTab( closeTab );
    closeTab        .initialize( sc, props, closeButton, this, service );
    closeTab        .refreshView();

    closeButton     .addActionListener( new CloseInstanceTabListener( this, closeTab ) );

    return closeTab;
  }

  /**
   * The All tab always gets the instance; the class tab gets it only when that tab already exists,
   * as no tab is created here (showInstance does that).
   */
  public void addInstance( Instance inst ) {
    Tab             tab;

    allTab.addInstance( inst );

    tab     = findInstanceTab( inst.getStgyClass().getName() );

    if ( tab != null ) {
      ( (ParamPanelHost)tab ).addParam( inst );
    }
    tab     = null;
  }

  /**
   * Updates the All tab row first, then the class tab when one exists.
   */
  public void updateInstance( Instance inst ) {
    Tab             tab;

    allTab.updateInstance( inst );

    tab     = findInstanceTab( inst.getStgyClass().getName() );

    if ( tab != null ) {
      ( (ParamPanelHost)tab ).onParamChanged( inst );
    }

    tab     = null;
  }

  public void removeInstance( Instance instance ) {

    // Removes the views with removeMe set, so the alert and monitor window managers are told as
    // well.
    removeInstanceView( instance, true );

  }

  /**
   * Hides the instance from the All tab, flags its class tab empty when the tab reports no content
   * (closing it under dynamic tabs) and closes its output tab, cancelling its subscription.
   * Returns the released output panel, or null when no output tab was open.
   */
  public MonitorPanel hideInstance( Instance inst, boolean showTab, boolean remove ) {

    allTab.setInstanceShown( inst, false );

    setTabEmpty( inst.getStgyClass().getName(), true );

    return closeOutputTab( inst.getId(), showTab, remove );
  }

  public void removeEmptyInstanceTabs() {
    Tab      tab;

    // Walks backwards because closing a tab shifts the index of those after it; every tab but the
    // All tab is cast to StrategyMonitorTab.
    for ( int i = tabbedInstances.getTabCount() - 1; i >= 0; i-- ) {
      tab = tabbedInstances.getTabAt( i );

      if ( ! tab.getName().equals( TAB_ALL_NAME ) ) {                         // l' AllTab non viene mai chiusa

        if ( ( (StrategyMonitorTab)tab ).isEmpty() ) {
          closeInstanceTab( tab );
        }
      }

    }

    tab       = null;
  }

  /**
   * Inserts and shows the instance in the All tab, then in its class tab, creating that tab when
   * missing. In both cases the class tab's empty flag is cleared.
   */
  public void showInstance( Instance inst ) {
    Tab                  tab;

    allTab  .insertInstance( inst );
    allTab  .setInstanceShown( inst, true );

    tab     = findInstanceTab( inst.getStgyClass().getName() );

    if ( tab == null ) {
      tab   = createInstanceTab( inst.getStgyClass(), null );
    }
    else {
      ( (StrategyMonitorTab)tab ).insertInstance( inst );
      ( (StrategyMonitorTab)tab ).setInstanceShown( inst, true );
    }

    ( (StrategyMonitorTab)tab ).setEmpty( false );

    tab     = null;
  }

  /**
   * Picks the dialog action from the first instance only: Error or Stopped give 2, Started or
   * Suspended give 1, any other state -1. The dialog is built hidden and passed in a one-slot
   * array, with the action in another, to an OpenEditorCallback run by a ProgressRunner over the
   * instance count. instances must not be empty.
   */
  public void openInstanceDialog( Instance[] instances ) {
    InstanceDialog[]    dcc;
    int[]               action;

    dcc     = new InstanceDialog[ 1 ];
    action  = new int[ 1 ];

    if ( "Error".equals( instances[ 0 ].getState() )
      || "Stopped".equals( instances[ 0 ].getState() ) ) {
      action[ 0 ]     = 2;
    }
    else if ( "Started".equals( instances[ 0 ].getState() )
      || "Suspended".equals( instances[ 0 ].getState() ) ) {
      action[ 0 ]     = 1;
    }
    else {
      action[ 0 ]     = -1;
    }

    openChangeParamsDialog( instances[ 0 ], action[ 0 ], 0, 0, dcc, false );

    ProgressRunner  progress;
    OpenEditorCallback      callback;

    callback        = new OpenEditorCallback( this, dcc, instances, action );

    progress        = new ProgressRunner( callback );
    progress        .execute( instances.length,  dcc[ 0 ] );

    dcc             = null;

    callback        = null;

    progress        = null;

  }

  /**
   * Returns true only when this call created the tab, which handleInstanceOutput uses to subscribe
   * once; force selects the tab whether new or old.
   */
  private boolean showOutputTab( Instance inst, boolean force, MonitorPanel output ) {
    Tab                  tab;
    boolean                firstTime;

    tab                    = findOutputTab( inst.getId() );
    if ( tab == null ) {
      tab                  = createOutputTab( inst, output );
      firstTime            = true;
    }
    else {
      firstTime            = false;
    }

    if (force) {
      tabbedOutputs        .setSelectedTab ( tab );
    }

    return firstTime;
  }

  /**
   * The output panel passed in, null from a restore, goes to the tab's constructor; the tab is
   * added, initialized with the instance and registers its listener before the close button is
   * wired.
   */
  private StgyMonitorTab createOutputTab( Instance inst, MonitorPanel output ) {
    StgyMonitorTab                closeTab;
    JButton       closeButton;

    closeButton     = new JButton ( (Icon)ToolInstance.getToolProperty( toolIdentifier, "gif_close" ) );
    closeButton     .setPreferredSize( new Dimension( 16, 16 ) );

    closeTab        = new StgyMonitorTab(this, output );

    tabbedOutputs   .addTab( closeTab );
    closeTab        .initialize( inst, closeButton );
    closeTab        .registerListener();

    closeButton     .addActionListener( new CloseOutputTabListener( this, closeTab ) );

    return closeTab;
  }

  /**
   * The dialog is made once, but load runs on every opening so it reflects the current options.
   */
  final void showOptionsDialog() {

    if ( optionsDialog == null ) {
      optionsDialog = new OptionsDialog( this );
    }

    optionsDialog.load();

    optionsDialog.setVisible( true );
  }

  /**
   * Mirrors the Instances menu item for item with the same listeners; Invert and Clear Selection
   * again sit outside the Select submenu.
   */
  private void createPopupMenu()   {

    popupInstances = new JPopupMenu();

    menuItemPopUpInstChgParamValues       = new JMenuItem       ( ToolInstance.getI18NString( getToolIdentifier(), "CHANGEPARVALUES" ));
    menuItemPopUpInstChgParamValues       .addActionListener    ( actionListenerInstChgParamValues );
    popupInstances                        .add( menuItemPopUpInstChgParamValues );

    menuItemPopUpInstChgProperties  = new JCheckBoxMenuItem ( ToolInstance.getI18NString( getToolIdentifier(), "AUTOREMOVAL" ) );
    menuItemPopUpInstChgProperties  .addActionListener    ( actionListenerInstChgProperties  );
    popupInstances                  .add( menuItemPopUpInstChgProperties );

    popupInstances                        .addSeparator();
    menuItemPopUpInstCustomize            = new JMenuItem( ToolInstance.getI18NString( toolIdentifier, "LOADFROM" )
                                              + "..."                                                                                   );
    menuItemPopUpInstCustomize            .addActionListener( actionListenerInstCustomize                                           );
    popupInstances                        .add( menuItemPopUpInstCustomize );
    popupInstances                        .addSeparator();

    menuItemPopUpInstViewOutput           = new JMenuItem( ToolInstance.getI18NString( toolIdentifier, "VIEWOUTPUT" )                       );
    menuItemPopUpInstViewOutput           .addActionListener( actionListenerInstViewOutput                                          );
    popupInstances                        .add( menuItemPopUpInstViewOutput );
    popupInstances                        .addSeparator();

    menuItemPopUpInstancesViewClass       = new JMenuItem( ToolInstance.getI18NString( getToolIdentifier(), "SHOWCLASSDETAIL" )             );
    menuItemPopUpInstancesViewClass       .addActionListener( actionListenerInstancesViewClass                                      );
    popupInstances                        .add( menuItemPopUpInstancesViewClass );

    menuItemPopUpInstancesEditClass       = new JMenuItem( ToolInstance.getI18NString( getToolIdentifier(), "EDITCLASSDETAIL" )             );
    menuItemPopUpInstancesEditClass       .addActionListener( actionListenerInstancesViewClass                                      );
    popupInstances                        .add( menuItemPopUpInstancesEditClass );

    popupInstances                        .addSeparator();

    menuItemPopUpInstancesLoad            = new JMenuItem( ToolInstance.getI18NString( getToolIdentifier(), "LOAD" )                        );
    menuItemPopUpInstancesLoad            .addActionListener( actionListenerInstancesLoad                                           );
    popupInstances                        .add( menuItemPopUpInstancesLoad );

    menuItemPopUpInstancesUnload          = new JMenuItem( ToolInstance.getI18NString( getToolIdentifier(), "UNLOAD" )                      );
    menuItemPopUpInstancesUnload          .addActionListener( actionListenerInstancesUnload                                         );
    popupInstances                        .add( menuItemPopUpInstancesUnload );

    menuItemPopUpInstancesUnloadAndRemove = new JMenuItem( new StringBuffer(ToolInstance.getI18NString( getToolIdentifier(), "UNLOAD" ) ).append(" ").append( ToolInstance.getI18NString(getToolIdentifier(), "AND" ) ).append(" " ).append(ToolInstance.getI18NString(getToolIdentifier(), "REMOVE")).toString()  );
    menuItemPopUpInstancesUnloadAndRemove .addActionListener( actionListenerInstancesUnloadAndRemove );
    popupInstances                        .add( menuItemPopUpInstancesUnloadAndRemove );

    menuItemPopUpInstancesSuspend         = new JMenuItem( ToolInstance.getI18NString( getToolIdentifier(), "DISABLE" )                     );
    menuItemPopUpInstancesSuspend         .addActionListener( actionListenerInstancesSuspend                                        );
    popupInstances                        .add( menuItemPopUpInstancesSuspend );

    menuItemPopUpInstancesResume          = new JMenuItem( ToolInstance.getI18NString( getToolIdentifier(), "ENABLE" )                      );
    menuItemPopUpInstancesResume          .addActionListener( actionListenerInstancesResume                                         );
    popupInstances                        .add( menuItemPopUpInstancesResume );
    popupInstances                        .addSeparator();

    menuItemPopUpInstancesRemove          = new JMenuItem( ToolInstance.getI18NString( getToolIdentifier(), "REMOVE" )                      );
    menuItemPopUpInstancesRemove          .addActionListener( actionListenerInstancesRemove                                         );
    popupInstances                        .add( menuItemPopUpInstancesRemove );
    popupInstances                        .addSeparator();

    menuItemPopUpInstancesShowAlerts      = new JMenuItem( ToolInstance.getI18NString( getToolIdentifier(), "SHOWALERTS" )                  );
    menuItemPopUpInstancesShowAlerts      .addActionListener( actionListenerInstancesShowAlerts                                     );
    popupInstances                        .add( menuItemPopUpInstancesShowAlerts );

    menuItemPopUpInstancesShowErrs        = new JMenuItem( ToolInstance.getI18NString( getToolIdentifier(), "SHOWERRS" )                    );
    menuItemPopUpInstancesShowErrs        .addActionListener( actionListenerInstancesShowErrs                                       );
    popupInstances                        .add( menuItemPopUpInstancesShowErrs );

    menuItemPopUpInstancesAckAls          = new JMenuItem( ToolInstance.getI18NString( getToolIdentifier(), "ACKALS" )                      );
    menuItemPopUpInstancesAckAls          .addActionListener( actionListenerAckAlsErrs                                              );
    popupInstances                        .add( menuItemPopUpInstancesAckAls );

    menuItemPopUpInstancesAckErrs         = new JMenuItem( ToolInstance.getI18NString( getToolIdentifier(), "ACKERRS" )                     );
    menuItemPopUpInstancesAckErrs         .addActionListener( actionListenerAckAlsErrs                                              );
    popupInstances                        .add( menuItemPopUpInstancesAckErrs );
    popupInstances                        .addSeparator();

    menuItemPopUpInstancesMove            = new MoveMenu( this, ToolInstance.getI18NString( getToolIdentifier(), "MOVE" )                       );
    popupInstances                        .add( menuItemPopUpInstancesMove );

    menuItemPopUpInstancesRecall          = new JMenuItem( ToolInstance.getI18NString( getToolIdentifier(), "MOVERECALL" )                                    );
    menuItemPopUpInstancesRecall          .addActionListener( actionListenerInstancesMoveRecall                                                       );
    popupInstances                        .add( menuItemPopUpInstancesRecall );

    menuItemPopUpInstancesSetAsUnique     = new JMenuItem( ToolInstance.getI18NString( getToolIdentifier(), "MOVERECALLCLOSE" )                               );
    menuItemPopUpInstancesSetAsUnique     .addActionListener( actionListenerInstancesMoveRecall                                                       );
    popupInstances                        .add( menuItemPopUpInstancesSetAsUnique );
    popupInstances                        .addSeparator();

    menuItemPopUpInstancesImport          = new JMenuItem( ToolInstance.getI18NString( getToolIdentifier(), "IMPORT" ) + "..."                          );
    menuItemPopUpInstancesImport          .addActionListener( actionListenerInstancesImport                         );
    popupInstances                        .add( menuItemPopUpInstancesImport );

    menuItemPopUpInstancesExport          = new JMenuItem( ToolInstance.getI18NString( getToolIdentifier(), "EXPORT" ) + "..."                          );
    menuItemPopUpInstancesExport          .addActionListener( actionListenerInstancesExport                         );
    popupInstances                        .add( menuItemPopUpInstancesExport );
    popupInstances                        .addSeparator();

    menuItemPopUpInstancesSelect          = new JMenu( ToolInstance.getI18NString( getToolIdentifier(), "SELECT" ) );
    popupInstances                        .add( menuItemPopUpInstancesSelect );

    menuItemPopUpInstancesSelectAll       = new JMenuItem( ToolInstance.getI18NString( getToolIdentifier(), "SELECTALL" )                           );
    menuItemPopUpInstancesSelectAll       .addActionListener( actionListenerInstancesSelect                         );
    menuItemPopUpInstancesSelect          .add( menuItemPopUpInstancesSelectAll );

    menuItemPopUpInstancesSelectRunning   = new JMenuItem( ToolInstance.getI18NString( getToolIdentifier(), "SELECTRUNNING" )                         );
    menuItemPopUpInstancesSelectRunning   .addActionListener( actionListenerInstancesSelect                         );
    menuItemPopUpInstancesSelect          .add( menuItemPopUpInstancesSelectRunning );

    menuItemPopUpInstancesInvertSelection = new JMenuItem( ToolInstance.getI18NString( getToolIdentifier(), "INVERTSELECTION" )               );
    menuItemPopUpInstancesInvertSelection .addActionListener( actionListenerInstancesSelect                         );
    popupInstances                        .add( menuItemPopUpInstancesInvertSelection );
    menuItemPopUpInstancesClearSelection  = new JMenuItem( ToolInstance.getI18NString( getToolIdentifier(), "CLEARSELECTION" ) );
    menuItemPopUpInstancesClearSelection  .addActionListener( actionListenerInstancesSelect                         );
    popupInstances                        .add( menuItemPopUpInstancesClearSelection );
    popupInstances                        .addSeparator();

    menuItemPopUpInstancesAddExtLink         = new JMenu( ToolInstance.getI18NString( getToolIdentifier(), "ADDEXTLINK" ) );

    menuItemPopUpInstancesAddExtLinkBestBidSz      = new JMenuItem( "Bid Size" );
    menuItemPopUpInstancesAddExtLinkBestBidSz      .addActionListener( actionListenerInstancesAddExtLink );
    menuItemPopUpInstancesAddExtLink               .add( menuItemPopUpInstancesAddExtLinkBestBidSz );

    menuItemPopUpInstancesAddExtLinkBestBidPrc     = new JMenuItem( "Bid Price" );
    menuItemPopUpInstancesAddExtLinkBestBidPrc     .addActionListener( actionListenerInstancesAddExtLink );
    menuItemPopUpInstancesAddExtLink               .add( menuItemPopUpInstancesAddExtLinkBestBidPrc );

    menuItemPopUpInstancesAddExtLinkBestAskPrc     = new JMenuItem( "Ask Price" );
    menuItemPopUpInstancesAddExtLinkBestAskPrc     .addActionListener( actionListenerInstancesAddExtLink );
    menuItemPopUpInstancesAddExtLink               .add( menuItemPopUpInstancesAddExtLinkBestAskPrc );

    menuItemPopUpInstancesAddExtLinkBestAskSz      = new JMenuItem( "Ask Size" );
    menuItemPopUpInstancesAddExtLinkBestAskSz      .addActionListener( actionListenerInstancesAddExtLink );
    menuItemPopUpInstancesAddExtLink               .add( menuItemPopUpInstancesAddExtLinkBestAskSz );

    menuItemPopUpInstancesAddExtLinkLastTradePrc   = new JMenuItem( "Last Trade Price" );
    menuItemPopUpInstancesAddExtLinkLastTradePrc   .addActionListener( actionListenerInstancesAddExtLink );
    menuItemPopUpInstancesAddExtLink               .add( menuItemPopUpInstancesAddExtLinkLastTradePrc );

    menuItemPopUpInstancesAddExtLinkLastTradeSz    = new JMenuItem( "Last Trade Size" );
    menuItemPopUpInstancesAddExtLinkLastTradeSz    .addActionListener( actionListenerInstancesAddExtLink );
    menuItemPopUpInstancesAddExtLink               .add( menuItemPopUpInstancesAddExtLinkLastTradeSz );

    menuItemPopUpInstancesAddExtLink               .addSeparator();

    menuItemPopUpInstancesAddBestExtLinks          = new JMenuItem( "Best Book Fields" );
    menuItemPopUpInstancesAddBestExtLinks          .addActionListener( actionListenerInstancesAddExtLink );
    menuItemPopUpInstancesAddExtLink               .add( menuItemPopUpInstancesAddBestExtLinks );

    menuItemPopUpInstancesAddTradeExtLinks         = new JMenuItem( "Trade Fields" );
    menuItemPopUpInstancesAddTradeExtLinks         .addActionListener( actionListenerInstancesAddExtLink );
    menuItemPopUpInstancesAddExtLink               .add( menuItemPopUpInstancesAddTradeExtLinks );

    menuItemPopUpInstancesAddAll                   = new JMenuItem( "All" );
    menuItemPopUpInstancesAddAll                   .addActionListener( actionListenerInstancesAddExtLink );
    menuItemPopUpInstancesAddExtLink               .add( menuItemPopUpInstancesAddAll );

    popupInstances                                 .add( menuItemPopUpInstancesAddExtLink );

    menuItemPopUpInstancesRemExtLink               = new ExtLinksMenu( this, ToolInstance.getI18NString( getToolIdentifier(), "REMEXTLINK" ) );
    popupInstances                                 .add( menuItemPopUpInstancesRemExtLink );

  }

  public void setReadySettings( int readySettings ) {
    this.readySettings = readySettings;
  }

  /**
   * Starts again, without duplicate checks, every instance in the hub's model whose state is
   * Started; each start runs on its own thread.
   */
  public void restartRunningInstances() {
    Instance        inst;

    for ( int i = 0; i < moniStatic.getAllModel().getRowCount(); i++ ) {
      inst = (Instance)moniStatic.getAllModel().getRow( i ).get( "obj" );

      if ( inst.getState().equals( "Started" ) ) {
        startInstance( inst, false );
      }
    }

  }

  /**
   * Wraps a disable-all button in a HookedDialog tied to this frame; the button's PanicListener
   * gets this frame. Must run before setVisible, which also shows or hides this dialog.
   */
  public void createPanicButton() {
    JButton             button;

    button          = new JButton ( ToolInstance.getI18NString( toolIdentifier, "DISABLEALL" ) );
    button          .setFont( new Font( "Dialog", Font.PLAIN, 12 ) );
    button          .setIcon( (Icon)ToolInstance.getToolProperty( toolIdentifier, "gif_disabled" ) );
    button          .addActionListener( new PanicListener( this ) );

    panicButton     = new HookedDialog( this, button, 115, 62 );
  }

  /**
   * The panic dialog is shown and hidden together with the frame.
   */
  @Override
  public void setVisible( boolean aFlag ) {
    super           .setVisible( aFlag );

    panicButton     .setVisible( aFlag );
  }

  public boolean isCreateExecuted() {
    return createExecuted;
  }

  /** the monitor the hub gives the instances no monitor shows */
  public boolean isSelected() {
    return selected;
  }

  public void setSelected( boolean selected ) {
    this.selected = selected;
  }

  /**
   * Completes setup once both the hub's load state and readySettings are non-zero; until then a
   * call does nothing, and after the first full run further calls return at once.
   * setFrameDataSetting calls it after marking settings ready.
   */
  public void finishCreation() {

    if ( moniStatic.getLoadState() != 0 && readySettings != 0 ) {

      if (createExecuted) {
        return;
      }

      // Set before settings are applied, so a call made while applying returns instead of running
      // setup twice.
      createExecuted = true;

      if ( readySettings > 0 ) {
        // A readySettings of 2 skips applying; any other positive value applies, and a failure is
        // printed and reported without stopping the rest of setup.
        if ( readySettings != 2 ) {
          setStatusBarText( new StringBuffer().append( "Applying settings " ).append( "..." ).toString() );

          try {
            applySavedSettings();
          }
          catch ( Exception ex ) {
            ex      .printStackTrace();

            JOptionPane.showMessageDialog( this, ToolInstance.getI18NString( toolIdentifier, "SETTINGS_APPLY_ERROR" ), ToolInstance.getI18NString( toolIdentifier, "WARNING" ), JOptionPane.WARNING_MESSAGE );
          }
        }
      }
      else {
        // A negative readySettings only warns that settings could not be loaded; setup still goes
        // on.
        JOptionPane.showMessageDialog( this, ToolInstance.getI18NString( toolIdentifier, "SETTINGS_LOAD_ERROR" ), ToolInstance.getI18NString( toolIdentifier, "WARNING" ), JOptionPane.WARNING_MESSAGE );
      }

      updateClassButtons      (                          );
      moniStatic              .registerFrame( this                );

      // The frame becomes visible only when its desk is the listener's desk, and the docking root
      // enters the content pane only now, after the saved layout was applied to it.
      setVisible              ( getDesk() == getListenerDesk() );

      getContentPane()        .add( rootMain, BorderLayout.CENTER );

      setStatusBarText        ( ""  );

      ToolFrame               .setWaitState( this, true );
    }

  }

  /**
   * Logs under the "Stgy" category, appending this frame's tool name in angle brackets and a
   * newline.
   */
  public void log( Level level, String s ) {
    AppLogger.log( "Stgy", level, s + " frame id <" + getToolName() + ">\n" );
  }

  /**
   * Orders monitors by title, a frame with a null title first; o must be a StgyMonitorToolFrame,
   * since it is cast without a check.
   */
  @Override
  public int compareTo( Object o ) {

    if ( getTitle() == null ) {
      return -1;
    }
    else if ( ( (StgyMonitorToolFrame)o ).getTitle() == null ) {
      return 1;
    }
    else {
      return getTitle().compareTo( ( (StgyMonitorToolFrame)o ).getTitle() );
    }

  }

  /**
   * Closing from the desk disposes at once, and a frame with no rows in the All tab also closes
   * without asking. Otherwise the user confirms through a CloseConfirmDialog; Cancel keeps the
   * frame open.
   */
  @Override
  public void callDispose( WindowEvent we ) {

    if ( we instanceof DeskWindowEvent ) {
      super .callDispose( we );
      return;
    }

    int tot           = allTab.getSplitTable().getRowCount();

    if ( tot <= 0 ) {
      super .callDispose( we );
      return;
    }

    // Sized to the All tab's row count so countInstancesByState can store each shown instance at
    // its view index.
    Instance[] instances = new Instance[ tot ];

    int             toStopOnDispose = countInstancesByState( instances );

    // The dialog receives the total rows, the active count and whether the monitor is temporary;
    // its choice decides what happens to the instances.
    CloseConfirmDialog   closeConfirm = new CloseConfirmDialog( tot,
                                                                toStopOnDispose,
                                                                tmpMoni,
                                                                toolIdentifier);

    int             cdo             = JOptionPane.showConfirmDialog( this,
                                                                     closeConfirm,
                                                                     ToolInstance.getI18NString( toolIdentifier, "INFORMATION" ),
                                                                     JOptionPane.OK_CANCEL_OPTION);

    if ( cdo != JOptionPane.OK_OPTION ) {
      return;
    }

    if ( closeConfirm.getChoice() == 0 ) {                                                    // sposta le istanze in un nuovo monitor
      try {
        // The wait state is set with false before the move and again in finally, so it is reset
        // even when creating the new frame throws; every instance is then assigned to the new
        // frame's serial number before this frame is disposed.
        ToolFrame                     .setWaitState(this, false);

        StgyMonitorToolFrame             nmc;

        nmc                                = moniStatic.createFrame ( true, null                );

        for ( int i = 0; i < instances.length; i++ ) {
          moniStatic.assignFrame( instances[ i ], Long.valueOf( nmc.getToolFrameSerialNumber() ) );
        }

        nmc                                = null;

        instances                       = null;

      }
      finally {
        ToolFrame                     .setWaitState(this, false);
      }

      super                             .callDispose( we );

      return;
    }

    // Choices 1 and 2 return without disposing: disposal is left to the DisposeUnloadHandler,
    // which receives this frame, the instances and the window event.
    if ( closeConfirm.getChoice() == 1 ) {                                                   // ferma le istanze e chiude a operazione finita

      ToolFrame                        .setWaitState(this, false);

      stopInstances                     ( instances, new DisposeUnloadHandler( this, instances, we ) );

      return;
    }

    else if ( closeConfirm.getChoice() == 2 ) {                                              // scarica o rimuove le istanze e chiude a operazione finita

      ToolFrame                        .setWaitState(this, false);

      unloadOrRemoveInstances           ( instances, new DisposeUnloadHandler( this, instances, we ) );

      return;
    }

    else if ( closeConfirm.getChoice() == 3 ) {

      // Choice 3 closes at once, unassigning the instances first when the frame is temporary or
      // not saved; any other choice closes without touching them.
      if ( isTmpMoni() || ( ! isSaved() ) ) {
        moniStatic           .unassignInstances          ( instances );
      }
      super                                .callDispose( we );
    }
    else {
      super                                .callDispose( we );
    }

  }

  /**
   * Stops only the instances whose ActionStates map allows UNLOAD; others are skipped without
   * error text. currCount[0] counts the threads started and reaches the UnloadResultCallback
   * through the one-slot array, together with the error buffer and the final handler.
   */
  private void stopInstances( Instance[] instances, ActionHandler handler ) {
    int[]                 currCount = new int[1];
    StringBuffer            errBuff = new StringBuffer();

    currCount[0]                        = 0;

    UnloadResultCallback    callback    = new UnloadResultCallback( this, currCount, errBuff, handler );

    InstanceStateThread     stopperT;

    Map                         stateMap    = new HashMap();

    for ( int i = 0; i < instances.length; i++ ) {
      Instance         inst        	   = instances[ i ];

      // One map is reused, cleared before each instance so no key from the previous instance
      // carries over.
      stateMap.clear();
      ActionStates.compute( inst, stateMap, moniStatic.getAllModel(), moniStatic.getTool().getClassModel().getRules() );

      if ( (Boolean)stateMap.get("UNLOAD")) {
        currCount[ 0 ]++;

        stopperT                             = new InstanceStateThread( this, inst, false );
        stopperT                             .setActionHandler( callback );

        stopperT                             .start();
      }
    }

    stateMap                            .clear();

    callback                								  = null;

    stopperT                							  = null;

    stateMap                        					= null;

  }

  /**
   * Splits the instances by ActionStates: UNLOAD ones are stopped by threads reporting to
   * UnloadOrRemoveCallback, which holds the remove callback; REMOVE-only ones go straight to an
   * InstanceRemoveThread; the rest add an error line. currCount[0] counts stops and currCount[1]
   * removals; both callbacks share the array and the error buffer, and the handler gets the
   * outcome.
   */
  private void unloadOrRemoveInstances( Instance[] instances, ActionHandler handler ) {
    int[]                 currCount = new int[2];
    StringBuffer            errBuff = new StringBuffer();

    currCount[0]                        = 0;
    currCount[1]                        = 0;

    RemoveResultCallback    removeCall  = new RemoveResultCallback( this, currCount, errBuff, handler );
    UnloadOrRemoveCallback  stopCall    = new UnloadOrRemoveCallback( this, currCount, removeCall, errBuff );

    Instance                              inst;
    InstanceStateThread             stopperT;
    InstanceRemoveThread      removeT;

    Map                         stateMap    = new HashMap();

    for ( int i = 0; i < instances.length; i++ ) {
      inst        = instances[ i ];

      stateMap.clear();
      ActionStates.compute( inst, stateMap, moniStatic.getAllModel(), moniStatic.getTool().getClassModel().getRules() );

      // UNLOAD is tested first, so an instance that allows both is stopped rather than removed
      // directly.
      if ( (Boolean)stateMap.get( "UNLOAD" ) ) {
        currCount[ 0 ]++;

        stopperT  = new InstanceStateThread( this, inst, false );
        stopperT  .setActionHandler( stopCall );

        stopperT  .start();
      }
      else if ( (Boolean)stateMap.get( "REMOVE" ) ) {
        currCount[ 1 ]++;

        removeT = new InstanceRemoveThread( this, inst );
        removeT .setActionHandler( removeCall );

        removeT .start();
      }
      else {
        // Example line: an instance with id 7 in state Error adds "- can't stopOnDispose or remove
        // instance (id=7) in 'Error' state" and a newline.
        errBuff .append( "- can't stopOnDispose or remove instance (id=" ).append ( inst.getId() ).append( ") in '" ).append( inst.getState() ).append( "' state\n" );
      }

    }

    stateMap                            .clear();

    inst                                = null;

    stopperT                            = null;

    removeT                             = null;

    stateMap                            = null;

  }

  /**
   * Both forward to the hub's tool: a price-info inquiry here and a plain message in send.
   */
  public void subscribePriceInfo( InquireMessage priceInfoRow ) {
    moniStatic.getTool().sendInquire( priceInfoRow );
  }

  public void send( SendMessage message ) {
    moniStatic.getTool().send( message );
  }

  /**
   * Removes the instance from the All tab and from its class tab when present, leaving the class
   * tab open even when empty, then passes removeMe on to the alert and monitor window managers.
   */
  public void removeInstanceView( Instance inst, boolean removeMe ) {
    Tab                  tab;

    allTab.removeInstance( inst );

    tab     = findInstanceTab( inst.getStgyClass().getName() );

    if ( tab != null ) {
      ( (ParamPanelHost)tab ).removeParam( inst );
    }

    tab     = null;

    AlertWindowManager.removeInstance( inst, removeMe );
    MonitorWindowManager.setStatusFlag( inst, removeMe );
  }

  /**
   * Acts on the selected tab only; both its fixed and main table are checked, since either can
   * hold the cell being edited.
   */
  public void cancelEditing() {
    ParamPanelHost          tabPanel;
    SplitTable            sTable;

    tabPanel        = (ParamPanelHost)tabbedInstances.getSelectedTab();

    sTable          = tabPanel.getSplitTable();

    if ( sTable.getFixedTable().isEditing() ) {
      sTable        .getFixedTable().editingCanceled( null );                // come premere ESC
    }

    if ( sTable.getMainTable().isEditing() ) {
      sTable        .getMainTable().editingCanceled( null );                 // come premere ESC
    }

    tabPanel        = null;

    sTable          = null;
  }

  /**
   * Flags the class tab empty only when it reports no content, and closes it only when dynamic
   * tabs are on and removeTab is set; a tab with content, or a missing tab, is left as it is.
   */
  public void setTabEmpty( String strategyName, boolean removeTab ) {
    Tab               tab;

    tab             = findInstanceTab( strategyName );

    if ( tab != null ) {

      if ( ( (StrategyMonitorTab)tab ).isEmpty() ) {
        ( (StrategyMonitorTab)tab ).setEmpty( true );

        if ( MonitorOptions.dynamicTabs && removeTab  ) {
          closeInstanceTab( (StrategyMonitorTab)tab );
        }
      }

      tab           = null;
    }
  }

  /**
   * Removal from the panel comes before the tab's own onDestroy.
   */
  void closeInstanceTab( Tab tab ) {
    tabbedInstances.removeTab   ( tab );
    ( (ParamPanelHost)tab ).onDestroy();
  }

  /**
   * Returns the output panel released by the tab, or null when the instance has no output tab;
   * showTab also cancels the instance's output subscription.
   */
  public MonitorPanel closeOutputTab( String instId, boolean showTab, boolean remove ) {
    MonitorPanel          output          = null;
    Tab                   tab;

    tab             = findOutputTab( instId );

    if ( tab != null ) {
      output        = releaseOutputTab( (StgyMonitorTab)tab, showTab, remove );
    }

    tab             = null;

    return output;
  }

  private MonitorPanel releaseOutputTab( StgyMonitorTab closeTab, boolean showTab, boolean remove ) {

    // The subscription id is cancelled and then cleared on the instance, so a later release does
    // not cancel it again.
    if ( showTab ) {
      moniStatic.getTool().unsubscribeById( closeTab.getStgyInstance().getOutputSubscrId() );
      closeTab.getStgyInstance().setOutputSubscrId( null );
    }

    return removeOutputTab( closeTab, remove );
  }

  /**
   * Removes the tab without touching subscriptions; remove is passed to releaseOutput, whose
   * returned panel goes back to the caller.
   */
  private MonitorPanel removeOutputTab( StgyMonitorTab closeTab, boolean remove ) {

    tabbedOutputs.removeTab( closeTab );

    return closeTab .releaseOutput( remove );
  }

  /**
   * Does nothing unless dynamic tabs are on. The All tab is refreshed first; with overwrite, a
   * null or empty tab2Select refreshes every tab, the All tab again included, otherwise only the
   * named tab when found.
   */
  public void refreshTabs( boolean overwrite, String tab2Select ) {

    if ( ! MonitorOptions.dynamicTabs ) {
      return;
    }

    allTab.refresh( true );

    if ( overwrite ) {

      if ( tab2Select == null || tab2Select.length() == 0 ) {                // tutti i tab

        for ( int i = 0; i < tabbedInstances.getTabCount(); i++ ) {
          ( (ParamPanelHost)tabbedInstances.getTabAt( i ) ).refresh( true );
        }
      }
      else {                                                                 // solo il tab indicato

        Tab               tab;

        tab               = findInstanceTab         ( tab2Select );

        if ( tab          != null ) {
          ( (ParamPanelHost)tab )                        .refresh( true );
        }

        tab               = null;
      }
    }
  }

  public ClassListModel getClassSelectModel() {
    return classSelectModel;
  }

  @Override
  public void intervalAdded( ListDataEvent e ) {

    // An event with a negative index is ignored. Only the first added element is read, and the
    // buttons are updated only when it is the selected class.
    if ( e.getIndex0() < 0 ) {
      return;
    }

    StgyClass             tempSC;

    tempSC        = (StgyClass)moniStatic.getTool().getClassModel().getElementAt( e.getIndex0() );

    if ( ( tempSC ).equals( classSelectModel.getSelectedItem() ) ) {
      updateClassButtons        (                          );
    }

    tempSC        = null;
  }

  /**
   * A removed element can no longer be read from the model, so the buttons are recomputed for any
   * removal with a valid index.
   */
  @Override
  public void intervalRemoved( ListDataEvent e ) {

    if ( e.getIndex0() < 0 ) {
      return;
    }

    updateClassButtons    (                         );
  }

  /**
   * Same rule as intervalAdded: buttons are updated only when the changed element at index0 is the
   * selected class.
   */
  @Override
  public void contentsChanged( ListDataEvent e ) {
    StgyClass             tempSC;

    if ( e.getIndex0() < 0 ) {
      return;
    }

    tempSC        = (StgyClass)moniStatic.getTool().getClassModel().getElementAt( e.getIndex0() );

    if ( tempSC.equals( classSelectModel.getSelectedItem() ) ) {
      updateClassButtons        (                         );
    }

    tempSC        = null;
  }

  /**
   * Tears down what setup attached: stops listening to the class model, detaches the combo model,
   * empties the Configuration menu, removes output tabs and then instance tabs from last to first,
   * destroys the panic dialog and drops the hub. Each tab removal has its own try, so one failure
   * does not stop the rest; any later call that reads moniStatic fails.
   */
  public void onDestroy() {
    moniStatic.getTool().getClassModel().removeListDataListener( this );

    classSelectModel.detach(                            );

    classSelectModel = null;

    try {
      menuConfiguration.removeAll();
    }
    catch (Exception exc) {
      exc.printStackTrace();
    }

    for ( int i = tabbedOutputs.getTabCount() - 1; i >= 0; i-- ) {
      try {
        // Goes straight to removeOutputTab, so no output subscription is cancelled here.
        removeOutputTab( (StgyMonitorTab)tabbedOutputs.getTabAt( i ), true );
      }
      catch ( Exception ex ) {
        ex                                .printStackTrace();
      }
    }

    for ( int i = tabbedInstances.getTabCount() - 1; i >= 0; i-- ) {
      try {
        // Every instance tab is closed, the All tab included.
        closeInstanceTab( tabbedInstances.getTabAt( i )  );
      }
      catch ( Exception ex ) {
        ex                                                .printStackTrace();
      }
    }

    panicButton.destroy();
    panicButton = null;

    moniStatic = null;
  }

  /**
   * Locks the status bar, showing the event's description, only for the event id "LNK_DOWN"; any
   * other event unlocks it.
   */
  public void onTrspMessage( TrspEvent msg ) {
    setStatusBarLocked                                           ( "LNK_DOWN".equals( msg.getEventId() ), msg.getDescription() );
  }

  /** the id of the last message the tool sent shows in the status bar */
  public void onMessageId( String mId ) {
    setStatusBarText( mId );
  }

  public void fatalErrorAndClose(String msg ) {

  }

  @Override
  public void applySelection( StgyClass sc, boolean[] params ) {

  }

  /**
   * Maps the selected view rows of the selected tab to instances from the hub's model. The array
   * has one slot per selected row, a row with no model row leaves its slot null, and no selection
   * gives an empty array.
   */
  public Instance[] getSelectedInstances() {
    int[]                 rowsView;
    SplitTable            table;
    int                    mappedR;
    Instance[]            instances;

    table           = ( (ParamPanelHost)tabbedInstances.getSelectedTab() ).getSplitTable();
    rowsView        = table.getSelectedRows();
    instances       = new Instance[rowsView.length];

    for ( int i = 0; i < rowsView.length; i++ ) {
      mappedR = table.getRowController().toModelRow( rowsView[i] );

      if ( mappedR != -1 ) {
        instances[i] = (Instance)moniStatic.getAllModel().getRow( mappedR ).get( "obj" );
      }
    }

    return instances;
  }

  /**
   * Enables the popup items from the ActionStates map of the whole selection. With no selection
   * every instance action is off except Import; Recall and Set As Unique are on in both cases; the
   * Select items follow whether the selected tab has rows, not the selection. Every key read must
   * be in the map, as each value is unboxed.
   */
  public void updatePopupMenuState() {
    Instance[]            instances;
    Map                       stateMap;

    instances                 = getSelectedInstances();

    if ( instances.length > 0 ) {

      stateMap                    = ActionStates.computeForInstances( instances , moniStatic.getAllModel(), moniStatic.getTool().getClassModel().getRules() );

      menuItemPopUpInstChgParamValues      .setEnabled( (Boolean)stateMap.get( "CHG_PARAM_VALUES" ) );
      menuItemPopUpInstChgProperties       .setEnabled( (Boolean)stateMap.get( "AUTOREMOVAL" ) );
      menuItemPopUpInstCustomize           .setEnabled( (Boolean)stateMap.get( "CUSTOMIZE" ) );
      menuItemPopUpInstViewOutput          .setEnabled( (Boolean)stateMap.get( "VIEW_OUTPUT" ) );
      menuItemPopUpInstancesViewClass      .setEnabled( (Boolean)stateMap.get( "CLASS_DETAIL" ) );
      menuItemPopUpInstancesEditClass      .setEnabled( (Boolean)stateMap.get( "EDIT" ) );
      menuItemPopUpInstancesLoad           .setEnabled( (Boolean)stateMap.get( "LOAD" ) );
      menuItemPopUpInstancesUnload         .setEnabled( (Boolean)stateMap.get( "UNLOAD" ) );
      menuItemPopUpInstancesUnloadAndRemove.setEnabled( (Boolean)stateMap.get( "UNLOAD_AND_REMOVE" ) );
      menuItemPopUpInstancesSuspend        .setEnabled( (Boolean)stateMap.get( "SUSPEND" ) );
      menuItemPopUpInstancesResume         .setEnabled( (Boolean)stateMap.get( "RESUME" ) );
      menuItemPopUpInstancesRemove         .setEnabled( (Boolean)stateMap.get( "REMOVE" ) );
      menuItemPopUpInstancesShowAlerts     .setEnabled( (Boolean)stateMap.get( "SHOWALERTS" ) );
      menuItemPopUpInstancesShowErrs       .setEnabled( (Boolean)stateMap.get( "SHOWERRS" ) );
      menuItemPopUpInstancesAckAls         .setEnabled( (Boolean)stateMap.get( "ACKALERTS" ) );
      menuItemPopUpInstancesAckErrs        .setEnabled( (Boolean)stateMap.get( "ACKERRS" ) );
      menuItemPopUpInstancesMove           .setEnabled( (Boolean)stateMap.get( "MOVE_TO" ) );
      menuItemPopUpInstancesImport         .setEnabled( (Boolean)stateMap.get( "IMPORT" ) );
      menuItemPopUpInstancesExport         .setEnabled( (Boolean)stateMap.get( "EXPORT" ) );
      menuItemPopUpInstancesAddExtLink        .setEnabled( (Boolean)stateMap.get( "ADD_EXT_LINK" ) );
      menuItemPopUpInstancesRemExtLink     .setEnabled( (Boolean)stateMap.get( "REM_EXT_LINK" ) );

      stateMap                               .clear();

      stateMap                               = null;
    }
    else {
      menuItemPopUpInstChgParamValues      .setEnabled( false );
      menuItemPopUpInstChgProperties       .setEnabled( false );
      menuItemPopUpInstCustomize           .setEnabled( false );
      menuItemPopUpInstViewOutput          .setEnabled( false );
      menuItemPopUpInstancesViewClass      .setEnabled( false );
      menuItemPopUpInstancesEditClass      .setEnabled( false );
      menuItemPopUpInstancesLoad           .setEnabled( false );
      menuItemPopUpInstancesUnload         .setEnabled( false );
      menuItemPopUpInstancesUnloadAndRemove.setEnabled( false );
      menuItemPopUpInstancesSuspend        .setEnabled( false );
      menuItemPopUpInstancesResume         .setEnabled( false );
      menuItemPopUpInstancesRemove         .setEnabled( false );
      menuItemPopUpInstancesShowAlerts     .setEnabled( false );
      menuItemPopUpInstancesShowErrs       .setEnabled( false );
      menuItemPopUpInstancesAckAls         .setEnabled( false );
      menuItemPopUpInstancesAckErrs        .setEnabled( false );
      menuItemPopUpInstancesMove           .setEnabled( false );
      menuItemPopUpInstancesImport         .setEnabled( true );
      menuItemPopUpInstancesExport         .setEnabled( false );
      menuItemPopUpInstancesAddExtLink               .setEnabled( false );
      menuItemPopUpInstancesRemExtLink     .setEnabled( false );
    }

    menuItemPopUpInstancesRecall           .setEnabled( true );
    menuItemPopUpInstancesSetAsUnique      .setEnabled( true );

    if ( ( (ParamPanelHost)tabbedInstances.getSelectedTab() ).getSplitTable().getRowCount() > 0 ) {
      menuItemPopUpInstancesSelect               .setEnabled( true );
      menuItemPopUpInstancesSelectAll            .setEnabled( true );
      menuItemPopUpInstancesSelectRunning        .setEnabled( true );
      menuItemPopUpInstancesInvertSelection      .setEnabled( true );
      menuItemPopUpInstancesClearSelection       .setEnabled( true );
    }
    else {
      menuItemPopUpInstancesSelect               .setEnabled( false );
      menuItemPopUpInstancesSelectAll            .setEnabled( false );
      menuItemPopUpInstancesSelectRunning        .setEnabled( false );
      menuItemPopUpInstancesInvertSelection      .setEnabled( false );
      menuItemPopUpInstancesClearSelection       .setEnabled( false );
    }

    instances = null;
  }

  /**
   * Same rules as updatePopupMenuState, applied to the menu bar items.
   */
  final void updateInstancesMenuState() {
    Instance[]                instances;
    Map                       stateMap;

    instances = getSelectedInstances();

    if ( instances.length > 0 ) {

      stateMap                               = ActionStates.computeForInstances( instances, moniStatic.getAllModel(), moniStatic.getTool().getClassModel().getRules() );

      menuItemInstChgParamValues      .setEnabled( (Boolean)stateMap.get( "CHG_PARAM_VALUES" ) );
      menuItemInstChgProperties       .setEnabled( (Boolean)stateMap.get( "AUTOREMOVAL" ) );
      menuItemInstCustomize           .setEnabled( (Boolean)stateMap.get( "CUSTOMIZE" ) );
      menuItemInstViewOutput          .setEnabled( (Boolean)stateMap.get( "VIEW_OUTPUT" ) );
      menuItemInstancesViewClass      .setEnabled( (Boolean)stateMap.get( "CLASS_DETAIL" ) );
      menuItemInstancesEditClass      .setEnabled( (Boolean)stateMap.get( "EDIT" ) );
      menuItemInstancesLoad           .setEnabled( (Boolean)stateMap.get( "LOAD" ) );
      menuItemInstancesUnload         .setEnabled( (Boolean)stateMap.get( "UNLOAD" ) );
      menuItemInstancesUnloadAndRemove.setEnabled( (Boolean)stateMap.get( "UNLOAD_AND_REMOVE" ) );
      menuItemInstancesSuspend        .setEnabled( (Boolean)stateMap.get( "SUSPEND" ) );
      menuItemInstancesResume         .setEnabled( (Boolean)stateMap.get( "RESUME" ) );
      menuItemInstancesRemove         .setEnabled( (Boolean)stateMap.get( "REMOVE" ) );
      menuItemInstancesShowAlerts     .setEnabled( (Boolean)stateMap.get( "SHOWALERTS" ) );
      menuItemInstancesShowErrs       .setEnabled( (Boolean)stateMap.get( "SHOWERRS" ) );
      menuItemInstancesAckAls         .setEnabled( (Boolean)stateMap.get( "ACKALERTS" ) );
      menuItemInstancesAckErrs        .setEnabled( (Boolean)stateMap.get( "ACKERRS" ) );
      menuItemInstancesMove           .setEnabled( (Boolean)stateMap.get( "MOVE_TO" ) );
      menuItemInstancesImport         .setEnabled( (Boolean)stateMap.get( "IMPORT" ) );
      menuItemInstancesExport         .setEnabled( (Boolean)stateMap.get( "EXPORT" ) );
      menuItemInstancesAddExtLink            .setEnabled( (Boolean)stateMap.get( "ADD_EXT_LINK" ) );
      menuItemInstancesRemExtLink     .setEnabled( (Boolean)stateMap.get( "REM_EXT_LINK" ) );

      stateMap                               = null;
    }
    else {
      menuItemInstChgParamValues      .setEnabled( false );
      menuItemInstChgProperties       .setEnabled( false );
      menuItemInstCustomize           .setEnabled( false );
      menuItemInstViewOutput          .setEnabled( false );
      menuItemInstancesViewClass      .setEnabled( false );
      menuItemInstancesEditClass      .setEnabled( false );
      menuItemInstancesLoad           .setEnabled( false );
      menuItemInstancesUnload         .setEnabled( false );
      menuItemInstancesUnloadAndRemove.setEnabled( false );
      menuItemInstancesSuspend        .setEnabled( false );
      menuItemInstancesResume         .setEnabled( false );
      menuItemInstancesRemove         .setEnabled( false );
      menuItemInstancesShowAlerts     .setEnabled( false );
      menuItemInstancesShowErrs       .setEnabled( false );
      menuItemInstancesAckAls         .setEnabled( false );
      menuItemInstancesAckErrs        .setEnabled( false );
      menuItemInstancesMove           .setEnabled( false );
      menuItemInstancesImport         .setEnabled( true );
      menuItemInstancesExport         .setEnabled( false );
      menuItemInstancesAddExtLink            .setEnabled( false );
      menuItemInstancesRemExtLink     .setEnabled( false );
    }

    menuItemInstancesRecall           .setEnabled( true );
    menuItemInstancesSetAsUnique      .setEnabled( true );

    if ( ( (ParamPanelHost)tabbedInstances.getSelectedTab() ).getSplitTable().getRowCount() > 0 ) {
      menuItemInstancesSelect               .setEnabled( true );
      menuItemInstancesSelectAll            .setEnabled( true );
      menuItemInstancesSelectRunning        .setEnabled( true );
      menuItemInstancesInvertSelection      .setEnabled( true );
      menuItemInstancesClearSelection       .setEnabled( true );
    }
    else {
      menuItemInstancesSelect               .setEnabled( false );
      menuItemInstancesSelectAll            .setEnabled( false );
      menuItemInstancesSelectRunning        .setEnabled( false );
      menuItemInstancesInvertSelection      .setEnabled( false );
      menuItemInstancesClearSelection       .setEnabled( false );
    }

    instances = null;
  }

  /**
   * True when the ActionStates map of the class allows EDIT.
   */
  public boolean isEditable( StgyClass sc ) {
    Map                         edm;

    edm                   = ActionStates.computeForClass( sc, moniStatic.getTool().getClassModel().getRules() );

    return (Boolean)edm.get( "EDIT" );
  }

  /**
   * Applies the updateClassButtons rules to the Classes menu items.
   */
  final void updateClassMenuState() {
    StgyClass                 sc;
    Map                         edm;

    sc                    = (StgyClass)classSelectModel.getSelectedItem();
    edm                   = ActionStates.computeForClass( sc, moniStatic.getTool().getClassModel().getRules() );

    menuItemClassesNew                      .setEnabled ( (Boolean)edm.get( "NEW" ) );
    menuItemGetNewClasses               .setEnabled ( (Boolean)edm.get( "NEWCLASSES" ) );

    if ( sc != null ) {
      menuItemClassesViewDetail             .setEnabled ( (Boolean)edm.get( "CLASS_DETAIL" ) );
      menuItemClassesCustomize              .setEnabled ( (Boolean)edm.get( "CUSTOMIZE" ) );
      menuItemClassesRefresh                .setEnabled ( (Boolean)edm.get( "REFRESH" ) );
      menuItemClassesEdit                   .setEnabled ( (Boolean)edm.get( "EDIT" ) );
      menuItemClassesNewFrom                .setEnabled ( (Boolean)edm.get( "NEW" ) );
      menuItemClassesRemove                 .setEnabled ( (Boolean)edm.get( "CLASS_REMOVE" ) );
    }
    else {
      menuItemClassesViewDetail             .setEnabled ( false );
      menuItemClassesCustomize              .setEnabled ( false );
      menuItemClassesRefresh                .setEnabled ( false );
      menuItemClassesEdit                   .setEnabled ( false );
      menuItemClassesNewFrom                .setEnabled ( false );
      menuItemClassesRemove                 .setEnabled ( false );
    }

    sc        = null;

    edm       = null;
  }

  /**
   * Shows the popup at the mouse position in c's coordinates; its items keep the state
   * updatePopupMenuState last set.
   */
  public void showPopupMenu( Component c, MouseEvent e ) {
    popupInstances.show ( c, e.getX(), e.getY() );
  }

  // controlla che i parametri obbligatori siano valorizzati; se popUpError mostra l' elenco dei mancanti

  public static boolean validateParams( String[] paramValues, StgyParam[] params,
                                        ParamPanel panelToFocus, boolean popUpError, StringBuffer sb ,
                                        ToolIdentifier toolIdentifier , Component caller ) {

    // A null buffer is replaced by a local one, so the missing list then reaches the caller only
    // through the message box. A passed buffer must be empty on entry: the result is false
    // whenever it is non-empty at the end. Unlike checkMandatory there are no defaults and no
    // trim, so a value of spaces counts as given.
    if ( sb                 == null ) {
      sb                          = new StringBuffer();
    }

    // Index of the first missing parameter, focused in panelToFocus after the message.
    int firstError = -1;
    // Only mandatory parameters are checked; a value is missing when null or of length zero.
    for ( int i = 0; i < params.length; i++ ) {

      if ( params[ i ].isMandatory() ) {
        if ( ( paramValues[ i ] == null || paramValues[ i ].length() == 0 ) ) {
          sb  .append( "-" ).append( params[ i ].getName() ).append( '\n' );
          if ( firstError                == -1 ) {
            firstError                = i;
          }
        }
        else {

          // A mandatory instrument parameter must also parse into at least one component; an empty
          // list is reported like a blank value.
          if ( params[i].getType().equals( TypeRegistry.getInstance().getType( SubSetInstrument.class.getName() ) ) ) {
            List                   instr;

            instr             = ((InstrumentTypeFormat)TypeRegistry.getInstance().getType( SubSetInstrument.class.getName() ).getFormatter()).parseComponents( paramValues[ i ], null, false );

            if ( instr        .isEmpty() ) {
              sb              .append( "-" ).append( params[ i ].getName() ).append( '\n' );
              if ( firstError == -1 ) {
                firstError                = i;
              }
            }
            else {
              // In the "MMF" case the instrument's InstrumentFieldKey property is parsed into
              // key=value pairs, and the components less those pairs and one more must be at least
              // two. Example: 6 components and 3 keys give 6 - 3 - 1 = 2, accepted; 5 components
              // give 1 and add a Start Duration and/or End Duration line.
              if ( ( (String)instr.get( 0 ) ).equals( "MMF" ) ) {
                Market m                        = InstrumentRegistry.getMarket( (String)instr.get( 0 ) );
                LegSource   ls                  = InstrumentRegistry.getLegSource( m, 2 );
                Map              pp               = PropertyParser.parse( InstrumentRegistry.getInstrument( m, ls, instrFormatter.buildParamMapFromList( ls, instr ) ).getProperty( "InstrumentFieldKey" ), '=', ';' );

                // servono almeno Start Duration e End Duration oltre ai campi chiave
                if ( (instr.size() - pp.size()) - 1 < 2 ) {
                  sb .append( "-" ).append( params[ i ].getName() ).append(": Start Duration and/or End Duration").append( '\n' );
                  if ( firstError == -1 ) {
                    firstError = i;
                  }
                  continue;
                }

                m                               = null;
                ls                              = null;
                pp                              = null;
              }

              instr                              = null;
            }
          }
        }
      }
    }

    // On failure with popUpError the box is titled from caller when it is a Frame or Dialog, else
    // left untitled, lists the missing parameters under the PLEASE_SPECIFY text, and focuses the
    // first missing one.
    if ( sb                 .length() != 0 ) {
      if ( popUpError               ) {

        String      boxTitle;

        boxTitle     = null;
        if ( caller   instanceof Frame  ) {
          boxTitle          = ( (Frame)caller ).getTitle();
        }
        else if ( caller   instanceof Dialog ) {
          boxTitle          = ( (Dialog)caller ).getTitle();
        }

        JOptionPane.showMessageDialog ( caller,
                                        new StringBuffer().append( ToolInstance.getI18NString( toolIdentifier, "PLEASE_SPECIFY" ) ).append( ':' ).append( '\n' ).append( sb.toString() ).toString(),
                                        boxTitle,
                                        JOptionPane.INFORMATION_MESSAGE  );

        boxTitle              = null;

        if ( panelToFocus       != null ) {
          panelToFocus        .focusParam( firstError );
        }

        panelToFocus          = null;
      }

      sb                      = null;

      return false;
    }
    else {
      sb                      = null;

      return true;
    }
  }

  /**
   * Saves the docking layout under LAY and an encoded map under DT. The map holds four lists: SCRC
   * with column widths, DCI with flags, selected class and one entry per shown instance, DIT with
   * the selected tab and table settings, and DG with the saved selection and panic button bounds.
   * applySavedSettings reads the same positions, so a change here must be matched there.
   */
  @Override
  public String[] getFrameData(){
    Map                              map;
    Map                              data;
    List                             ts;
    List                             coll;
    Tab                              tab;
    StringBuffer                     sb;
    StringBuilder                    flags;
    StgyClass                        sc;

    map                                  = new HashMap();
    map.put( SAVE_LAYOUT
      , DockingUtils.saveLayout( rootMain ) );

    data                                 = new HashMap();

    ts                                   = null;

    // Under dynamic tabs the SCRC entry is stored as null. Each widths string is "column=width;"
    // repeated, for example "Id=80;State=60;".
    if ( ! MonitorOptions.dynamicTabs ) {
      // larghezze delle colonne: prima l' AllTab, poi coppie nome tab / larghezze

      ts                               = new ArrayList();

      sb                               = new StringBuffer();

      coll                             = allTab.getSplitTable().getMainTable().getColumnController().getColumnNames();

      for ( int c = 0; c < coll.size(); c++ ) {
        String             colName           = (String)coll.get( c );

        sb                                         .append( colName ).append( '=' ).append( allTab.getSplitTable().getColumnWidth( colName ) ).append( ';' );
      }
      coll                             = null;

      ts                               .add( sb.toString() );

      for( int t = 0; t < tabbedInstances.getTabCount(); t++ ) {
        tab                                = tabbedInstances .getTabAt    ( t );
        if ( ! tab.getName().equals( TAB_ALL_NAME ) ) {
          ts                              .add ( tab.getName() );

          coll                             = ( (ParamPanelHost)tab).getSplitTable().getMainTable().getColumnController().getColumnNames();

          sb                               .delete( 0, sb.length() );

          for ( int c = 0; c < coll.size(); c++ ) {
            String         colName               = (String)coll.get( c );

            sb                                     .append( colName ).append( '=' ).append( ( (ParamPanelHost)tab ).getSplitTable().getColumnWidth( colName ) ).append( ';' );
          }
          coll                             = null;

          ts                              .add ( sb.toString() );
        }
      }
      sb                               = null;
    }

    data.put( SAVE_DATA_SCROLL_COLS, ts);

    ts                              = new ArrayList( );

    flags                           = new StringBuilder();

    // Four Y/N flags in fixed order: temporary monitor, secondOption, thirdOption, dynamicTabs.
    // Example: "NYNY" is a permanent monitor with the second option and dynamic tabs on.
    flags                           .append( isTmpMoni() ? "Y" : "N" );
    flags                           .append( MonitorOptions.secondOption ? "Y" : "N" );
    flags                           .append( MonitorOptions.thirdOption ? "Y" : "N" );
    flags                           .append( MonitorOptions.dynamicTabs ? "Y" : "N" );

    ts                              .add( flags.toString() );

    // Index 1 is the selected class name, or an empty string when nothing is selected; instance
    // entries start at index 2.
    sc                              = (StgyClass)classSelectModel.getSelectedItem();
    if ( sc != null ) {
      ts                              .add( sc.getName() );
      sc                              = null;
    }
    else {
      ts                              .add( "" );
    }

    // per ogni istanza: id, autoremoval e variabili collegate, separati da '\u00e7'

    sb                              = new StringBuffer();

    int                       tot               = allTab.getSplitTable().getRowCount();

    int                       vi;
    Instance                 inst;
    DataVariable[]            dataVars;

    for ( int i = 0; i < tot; i++ ) {
      vi                                       = allTab.getSplitTable().getRowController().toModelRow( i );

      if ( vi                                  == -1 ) {
        continue;
      }

      inst                                   = (Instance)moniStatic.getAllModel().getRow( vi ).get( "obj" );

      sb                                     .delete( 0, sb.length() );

      sb                                     .append( inst.getId() ).append( '\u00e7' ).append( inst.isAutoRemoval() ? "Y" : "N" ).append( '\u00e7' );

      dataVars                                 = inst.getDataVariables();

      for ( int v = 0; v < dataVars.length; v++ ) {
        DataVariable           dv           = dataVars[ v ];

        sb                                     .append( dv.getName() ).append( '=' ).append( dv.getLinkId() ).append( '^' ).append( dv.getFieldName() ).append( ';' );
      }

      sb                                          .append( '\u00e7' );

      ts                                          .add( sb.toString() );
    }
    sb                                   = null;

    data                                 .put( SAVE_DATA_CL_INSTS, ts);

    ts                                  = new ArrayList( );

    // Index 0 is the selected tab's name, index 1 the All tab's table settings, then name and
    // settings pairs for the class tabs.
    ts                                  .add( tabbedInstances.getSelectedTab().getName() ); // il selezionato
    ts                                  .add( allTab.getSplitTable().getGTableSettings() );
    for( int t = 0; t < tabbedInstances.getTabCount(); t++ ) {
      tab                                  = tabbedInstances .getTabAt( t );

      if ( ! tab.getName().equals( TAB_ALL_NAME ) ) {
        ts                                .add ( tab.getName() );
        ts                                .add ( ( (ParamPanelHost)tab).getSplitTable().getGTableSettings() );
      }
    }

    data                                 .put( SAVE_DATA_INST_TABS, ts);

    ts                                  = new ArrayList( );

    ts                                  .add ( StgyDialogs.savedSelection == null ? "" : StgyDialogs.savedSelection );

    Rectangle                 r                 = panicButton.getOffsetBounds();

    sb                                  = new StringBuffer();

    sb                                          .append( r.x ).append( '\u00e7' )
      .append( r.y ).append( '\u00e7' )
      .append( r.width ).append( '\u00e7' )
      .append( r.height ).append( '\u00e7' );
    ts                                .add ( sb.toString() );

    data                                 .put( SAVE_DATA_GENERICS, ts);

    // The whole data map is encoded by DataConverter into one value, which applySavedSettings
    // decodes back from saveData.
    map                                  .put( SAVE_DATA, DataConverter.encode( data ) );

    return getFrameDataStrings( map );
  }

  /**
   * Collects saved strings by name prefix; names matching neither key are ignored. Several pieces
   * under one key are kept in arrival order and handed together to restoreLayout or decode.
   */
  @Override
  public void setFrameData( String name, String data ) {

    if ( name.startsWith( SAVE_LAYOUT ) ) {
      saveLayout.add( data );
    }
    else if ( name.startsWith( SAVE_DATA ) ) {
      saveData.add( data );
    }

  }

  /**
   * Marks settings ready to apply (value 1) and tries finishCreation, which still waits when the
   * hub's load state is 0.
   */
  @Override
  public void setFrameDataSetting() {
    setReadySettings            ( 1 );
    finishCreation              (                              );
  }

  /**
   * Reads back what getFrameData wrote: the superclass's setting step, the docking layout, then
   * the DCI flags, SCRC widths, the DCI class and instances, DIT table settings and DG values.
   * Flags come first because they set MonitorOptions.dynamicTabs, which decides whether widths are
   * read, the same test getFrameData used when writing them.
   */
  public void applySavedSettings() {

    super.setFrameDataSetting();

    // An empty layout list leaves the docking layout as built in initComponents.
    if ( ! saveLayout.isEmpty() ) {
      DockingUtils.restoreLayout          ( rootMain, saveLayout );
    }

    Map                                          saves;

    if ( ! saveData.isEmpty() ) {

      saves                                          = (Map)DataConverter.decode( saveData );

      List                                 dcc               = (List)saves.get( SAVE_DATA_CL_INSTS );

      if ( dcc != null && ! dcc.isEmpty() ) {

        String                       flags             = (String)dcc.get( 0 );

        // Each later flag is read only when the string is long enough, so a shorter flags string
        // leaves those options unchanged. MonitorOptions fields are static, so restoring one frame
        // sets them for every monitor; setTmpMoni(false) also subscribes this frame to saving.
        setTmpMoni                                           ( flags.regionMatches( 0, "Y", 0, 1 ) );

        if ( flags.length() > 1 ) {
          MonitorOptions.secondOption                  = flags.regionMatches( 1, "Y", 0, 1 );
        }
        if ( flags.length() > 2 ) {
          MonitorOptions.thirdOption                   = flags.regionMatches( 2, "Y", 0, 1 );
        }
        if ( flags.length() > 3 ) {
          MonitorOptions.dynamicTabs                   = flags.regionMatches( 3, "Y", 0, 1 );
        }

        if ( ! MonitorOptions.dynamicTabs ) {

          // col holds the All tab widths at index 0, then pairs of class name and widths; the c++
          // in the body plus the loop's own c++ step two entries at a time.
          List col         = (List)saves.get( SAVE_DATA_SCROLL_COLS );

          if ( col != null && ! col.isEmpty() ) {
            Properties     sp                = PropertyParser.parse( (String)col .get( 0 ), '=', ';' );

            if ( ! sp                          .isEmpty() ) {
              allTab .applyColumnWidths( sp );             // All
            }

            if ( col.size() > 1 ) {

              String               baseClassName;
              StrategyMonitorTab   tab;
              StgyClass        sc;

              for ( int c = 1; c < col.size(); c++ ) {
                baseClassName               = (String)col.get( c++ );
                sp               = PropertyParser.parse( (String)col.get( c ), '=', ';' );

                sc                = moniStatic.getTool().getClassModel().findItemByName( baseClassName );

                // Widths for a class the tool no longer has are skipped; a known class without a
                // tab gets a new tab built with those widths and flagged empty.
                if ( sc         == null ) {
                  continue;
                }

                tab                 = (StrategyMonitorTab)findTabByName( tabbedInstances, sc.getName());

                if ( tab           != null ) {
                  if ( ! sp           .isEmpty() ) {
                    tab .applyColumnWidths( sp );
                    sp                      = null;
                  }
                }
                else {
                  tab                 = createInstanceTab( sc, sp );
                  tab                 .setEmpty( true );
                }
              }
            }
          }
          col             = null;
        }

        // Selecting by name moves the combo to the saved class; an empty or missing name leaves
        // the selection alone.
        String          cn              = (String)dcc.get( 1 );                                  // Class Name

        if ( cn != null && cn.length() != 0 ) {
          classSelectModel.selectByName( cn );
        }

        cn              = null;

        List                instances             = new ArrayList( 30 );

        Instance         inst;
        List             si2;

        for ( int i = 2; i < dcc.size(); i                = i + 1 ) {

          si2                = PropertyParser.split( (String)dcc.get( i ), '\u00e7');

          inst               = moniStatic.getAllModel().findInstance( (String)si2.get( 0 ) );

          if ( inst != null ) {
            inst              .setAutoRemoval( ((String)si2.get( 1 )).equals("Y") );
            // Decides the output tab with closeTabOnRemove and showTab set, assigns the instance
            // to this frame, and registers it with the hub once its links are restored.
            handleInstanceClose ( inst, false, true, true, null );

            moniStatic        .assignFrame         ( inst, new Long( getToolFrameSerialNumber() ) );

            if ( si2.size()>= 3 && ((String)si2.get( 2 )).length()>0 ) {
              // ogni valore ha la forma linkId^fieldName

              DataVariable             dv;

              String                   aStringWithThereAreAReferenceToAField;
              int                         fieldID;

              // Only the values of the name=value pairs are used; each is split at its first '^'
              // into link id and field name, so each value must contain '^'. Fields isLinkable
              // rejects are skipped; the rest are added to the instance and collected.
              for( Iterator refs = PropertyParser.parse( (String)si2.get( 2 ), '=', ';' ).values().iterator(); refs.hasNext(); ) {
                aStringWithThereAreAReferenceToAField                = (String)refs.next();
                int ind = aStringWithThereAreAReferenceToAField.indexOf('^');

                fieldID             = inst.getStgyClass().getFieldId( aStringWithThereAreAReferenceToAField.substring(ind+1) );

                if ( ! DataVariable.isLinkable( inst, fieldID, service ) ) {
                  continue;
                }

                dv              = new DataVariable( aStringWithThereAreAReferenceToAField.substring(0, ind), inst, fieldID, service );

                inst            .addDataVariable( dv );
                instances       .add( dv );
              }

              aStringWithThereAreAReferenceToAField              = null;
              dv                  = null;

            }

            si2               = null;

            moniStatic        .registerInstance         ( inst, this );
          }
        }

        // All restored variables go to the hub in a single subscribeVariables call, and only when
        // there is at least one.
        if ( ! instances.isEmpty() ) {
          moniStatic        .subscribeVariables      ( instances );
        }

        dcc                     = null;

        inst                    = null;

        instances               = null;
      }

      dcc                     = (List)saves.get( SAVE_DATA_INST_TABS );

      if ( dcc != null && ! dcc.isEmpty() ) {

        String                       sx;
        Tab                          tab;

        // Index 1 holds the All tab's settings; from index 2 the entries are tab name and settings
        // pairs, the extra i = i + 1 in the body stepping onto the settings. Tabs not found are
        // skipped, and the tab named at index 0 is selected last.
        allTab .getSplitTable().setGTableSettings( (String)dcc.get( 1 ) );

        for ( int i = 2; i < dcc.size(); i = i + 1 ) {                               // coppie nome tab / impostazioni tabella

          sx         = (String)dcc.get( i );
          tab                     = findInstanceTab( sx );

          i                                          = i + 1;
          if ( tab != null ) {
            ( (ParamPanelHost)tab ).getSplitTable().setGTableSettings( (String)dcc.get( i ) );
          }
        }


        sx         = (String)dcc.get( 0 );

        tab               = findInstanceTab( sx );

        if ( tab != null ) {
          tabbedInstances.setSelectedTab( tab );
        }

        sx                      = null;

      }

      dcc                     = (List)saves.get( SAVE_DATA_GENERICS );

      if ( dcc != null && ! dcc.isEmpty()  ) {
        // An empty saved selection is read back as null.
        StgyDialogs.savedSelection                    = "".equals( dcc.get( 0 ) ) ? null : (String)dcc.get( 0 );

        if ( dcc                               .size() > 1 ) {
          List                   t                         = PropertyParser.split( (String)dcc.get( 1 ), '\u00e7');

          panicButton           .applyBounds              ( new Rectangle( Integer.parseInt( (String)t.get( 0 ) ), Integer.parseInt( (String)t.get( 1 ) ), Integer.parseInt( (String)t.get( 2 ) ), Integer.parseInt( (String)t.get( 3 ) ) ) );

          t                               = null;
        }
      }
      saves                                           = null;
      dcc                                             = null;
    }

    // Both lists are cleared and set to null after use, so the saved strings are applied once.
    saveLayout                          .clear();
    saveData                            .clear();

    saveLayout                          = null;
    saveData                            = null;
  }

  /**
   * Returns the field key properties of the instrument behind the instance's data variable for
   * colName, or null when the column has no variable. The instrument code is split by the
   * SubSetInstrument formatter, its first component selects the market, and the instrument is
   * looked up with leg source 2; its InstrumentFieldKey property is parsed from key=value pairs
   * into a new map.
   */
  @Override
  public Map getLevels( Object userComponent, String colName ) {
    Map                         componentFieldKey;
    Instance                inst;
    DataVariable                  dv;

    inst = (Instance)userComponent;

    dv          = inst.getDataVariable( colName );

    if ( dv           == null ) {
      return null;
    }

    // The static formatter is fetched again from the registry, replacing the one set when the
    // class was loaded.
    instrFormatter = (CachedRenderFormatter)TypeRegistry.getInstance().getType( SubSetInstrument.class.getName() ).getFormatter();

    List                instrument            = instrFormatter.parseComponents( dv.getInstrumentCode(), null, false );
    Market m               = InstrumentRegistry.getMarket( (String)instrument.get( 0 ) );
    LegSource               ls              = InstrumentRegistry.getLegSource( m, 2 );
    Instrument               i                 = InstrumentRegistry.getInstrument( m, ls, instrFormatter.buildParamMapFromList( ls, instrument ) );

    componentFieldKey                   = new HashMap();

    componentFieldKey                   .putAll( PropertyParser.parse( i.getProperty( "InstrumentFieldKey" ), '=', ';' ) );

    return componentFieldKey;
  }

  @Override
  public Boolean getSide( Object userComponent, String colName ) {
    return null;
  }

  public void restoreBorder() {
    rootMain.setBorder( bordNormal );
  }

  public void showDropBorder() {
    rootMain.setBorder( bordDrop );
  }
}
