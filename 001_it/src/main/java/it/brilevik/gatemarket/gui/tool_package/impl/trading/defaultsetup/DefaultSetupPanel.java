/*
 * Builds a three-tab settings editor over one shared SettingsTree, with tabs for default values,
 * order setup and confirmation levels, plus restore buttons and Save/Exit buttons along the
 * bottom. Callers fill each tab by passing a DataSet to the matching set or refresh method, which
 * hands it, with that tab's name-to-component map, to DefaultSetup.loadSettings. updateTabColors
 * compares settings per tab and tints the tab titles. The button listeners receive this panel and
 * call back into its package-private methods, which drive the tree while the static
 * DefaultSetup.enabled flag is switched off.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading.defaultsetup;

import it.brilevik.gatemarket.gui.tool_package.impl.trading.TradingWindowTool;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.DataSet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;

public class DefaultSetupPanel extends JPanel
{
  public JTabbedPane  tabPane = new JTabbedPane () ;
  public ToolConstants defaultValues;
  private OrderSetupPanel orderSetup;
  private JButton btSave;
  private JButton btExit;
  private SettingsTree tree;
  private JButton btRestoreAll;
  /**
   * Package-private so the button listeners can reach it; it is created in createRestorePanel
   * during construction, and setRemoveDefaultsEnabled depends on that.
   */
  JButton btRemoveDefaults;
  
  /**
   * Static and not final, so any assignment changes the value for every panel.
   */
  public static String MARKET_TYPE = "Market";
  public static String INSTRUMENT_TYPE = "Instrument";
  private JButton btRestoreSelected;
  private ConfirmLevelsPanel confirmations;

  public DefaultSetupPanel( String windowId, SettingsTree tree)
  {
    this.tree = tree;
    setLayout( new BorderLayout () ) ;
    
    //default stgy panel
    defaultValues = new ToolConstants( windowId, tree);
    tabPane.addTab( "Default Values", defaultValues );
    
    //order setup panel
    orderSetup = new OrderSetupPanel( windowId, tree);
    tabPane.addTab( "Order Setup", orderSetup);
    // Index 1 is the Order Setup tab only because it was added second; reordering the addTab calls
    // changes which tab this targets.
    tabPane.setEnabledAt( 1, true);
    
    //confirmation levels panel
    confirmations = new ConfirmLevelsPanel( tree);
    tabPane.addTab( "Confirmation", confirmations);
    
    add( tabPane, BorderLayout.CENTER );
    
    // restore buttons and save / exit buttons
    JPanel southPanel = new JPanel( new BorderLayout () );
    southPanel.add( createRestorePanel (), BorderLayout.CENTER );
    southPanel.add( createButtonPanel(), BorderLayout.EAST );
    add( southPanel, BorderLayout.SOUTH );
    
  }
  
  public void setRemoveDefaultsEnabled( boolean enabled )
  {
    btRemoveDefaults.setEnabled(enabled);
  }
  
  public void clearComponentState( Instrument inst )
  {
    DefaultSetup.unbindSettings( inst );
  }
  
  /**
   * The source is set on the default-values tab before the DataSet is loaded into its default
   * components; setFallbackValue does the same for the alternate components.
   */
  public void setDefaultValue( String windowId, DataSet instStg, Instrument componentOwnerRef )
  {
    defaultValues.setDefaultSource( windowId, componentOwnerRef );
    
    DefaultSetup.loadSettings( instStg, getDefaultValueComponents() );
    
  }
  
  public void setFallbackValue( String defaultId, DataSet instStg, Instrument componentOwnerRef )
  {
    defaultValues.setAlternateSource( defaultId, componentOwnerRef );
    
    DefaultSetup.loadSettings( instStg, getDefaultValueAlternates() );
    
  }
  
  public void setOrderSetup( DataSet instStg, String windowId )
  {
    // The enabled state is refreshed from the window id before values are loaded, so the loaded
    // values land on controls already switched for this market.
    orderSetup.updateEnabledState( windowId );
    DefaultSetup.loadSettings( instStg, getOrderSetupComponents() );
  }
  
  public void refreshConfirmations( DataSet instStg )
  {
    DefaultSetup.loadSettings( instStg, getConfirmationComponents() );
  }
  
  /**
   * creates save and exit buttons
   * @return JPanel
   */
  private JPanel createButtonPanel()
  {
    // Save & Exit buttons
    JPanel panel = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
    
    btSave = new JButton( TradingWindowTool.TXT_SAVE );
    btSave.addActionListener( new SaveActionListener( this ) );
    btExit = new JButton( TradingWindowTool.TXT_EXIT );
    btExit.addActionListener( new ExitActionListener( this ) );
    panel.add( btSave );
    panel.add( btExit );

    return panel;
  }

  /**
   * Disposes this window
   */
  final void disposeWindow()
  {
    // Disposal goes through the tree's tool window handler rather than closing this panel
    // directly.
    tree.getToolWindow().getHandler().callDispose();
  }

  /**
   * Returns the ready/enabled state reported by the settings tree
   */
  final boolean isReady()
  {
    return tree.isReady();
  }

  private JPanel createRestorePanel()
  {
    JPanel panel = new JPanel( new FlowLayout(FlowLayout.CENTER) );
    btRestoreAll = new JButton( TradingWindowTool.TXT_RESTORE_ALL );
    btRestoreAll.addActionListener( new RestoreAllActionListener( this ) );
    panel.add( btRestoreAll );
    btRestoreSelected = new JButton( TradingWindowTool.TXT_RESTORE_CURRENT );
    btRestoreSelected.addActionListener( new RestoreSelectedActionListener( this ) );
    panel.add( btRestoreSelected );
    btRemoveDefaults = new JButton( TradingWindowTool.TXT_REMOVE_DEFAULTS );
    btRemoveDefaults.addActionListener( new RemoveDefaultsActionListener( this ) );
    panel.add( btRemoveDefaults );
    return panel;
  }
  
  /**
   * Item listeners return early while DefaultSetup.enabled is false, so the controls the tree
   * updates during the restore are not written back into it; the flag is then set true, whatever
   * its earlier value was.
   */
  final void restoreAll()
  {    
    DefaultSetup.enabled = false;
    tree.restoreAll();
    DefaultSetup.enabled = true;
  }
  
  final void resetTree()
  {    
    DefaultSetup.enabled = false;
    tree.reset();
    DefaultSetup.enabled = true;
  }

  final void restoreSelected()
  {
    DefaultSetup.enabled = false;
    tree.restoreSelected();
    DefaultSetup.enabled = true;
  }
  

  
  public HashMap getConfirmationComponents()
  {
    return confirmations.getComponentMap();
  }
  
  public HashMap getOrderSetupComponents()
  {
    return orderSetup.getComponentMap();
  }
  
  public HashMap getDefaultValueComponents()
  {
    return defaultValues.getDefaultComponents();
  }
  
  public HashMap getDefaultValueAlternates()
  {
    return defaultValues.getAlternateComponents();
  }
  
  /**
   * compareSettings yields -1, 0 or another value, which map to the default tab foreground, the
   * UIManager Red colour or the Green colour; for example, a result of 0 on the order tab tints
   * its title Red.
   */
  public void updateTabColors( DataSet defSetup, DataSet sysSetup, String windowId )
  {
    int res = DefaultSetup.compareSettings( defSetup, sysSetup, getDefaultValueComponents() );
    if( res == -1 )
      setDefaultValuesColor( UIManager.getColor( "TabbedPane.foreground" ) );
    else if( res == 0  )
      setDefaultValuesColor( UIManager.getColor( "Red" ) );
    else
      setDefaultValuesColor( UIManager.getColor( "Green" ) );
    
    // Only the default-values tab is compared against sysSetup; the order and confirmation tabs
    // pass null as the second set.
    res = DefaultSetup.compareSettings( defSetup, null, getOrderSetupComponents() );
    if( res == -1 )
      setOrderSetupColor( UIManager.getColor( "TabbedPane.foreground" ) );
    else if( res == 0  )
      setOrderSetupColor( UIManager.getColor( "Red" ) );
    else
      setOrderSetupColor( UIManager.getColor( "Green" ) );
    
    res = DefaultSetup.compareSettings( defSetup, null, getConfirmationComponents() );
    if( res == -1 )
      setConfirmationsColor( UIManager.getColor( "TabbedPane.foreground" ) );
    else if( res == 0  )
      setConfirmationsColor( UIManager.getColor( "Red" ) );
    else
      setConfirmationsColor( UIManager.getColor( "Green" ) );
  }
  
  private void setConfirmationsColor( Color c)
  {
    int conf =  tabPane.indexOfComponent( confirmations);
    tabPane.setForegroundAt(conf, c);
  }
  
  /**
   * Looks the tab up by its component rather than by a fixed index, so the colour follows the tab
   * even if the tab order changes.
   */
  private void setDefaultValuesColor( Color c)
  {
    int def =  tabPane.indexOfComponent( defaultValues);
    tabPane.setForegroundAt(def, c);
  }
  
  public void setOrderSetupColor( Color c)
  {
    int order =  tabPane.indexOfComponent( orderSetup);
    tabPane.setForegroundAt(order, c);
  }
  
}
