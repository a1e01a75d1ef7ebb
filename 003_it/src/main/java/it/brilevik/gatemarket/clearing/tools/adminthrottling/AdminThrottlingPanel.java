/*
 * Builds the throttling management panel: a tabbed area with general, layout and user setting
 * panes above a bar holding an enabled check box on the left and reload and apply buttons on the
 * right. The constructor builds all components, but setGlobalStruct must be called before reset,
 * refreshEnabledText or applyProperties, because they read the shared ThrottlingState it installs
 * and hands to every pane. Button clicks go through listener classes back to reloadSettings and
 * applyChanges, which delegate to the owner's tool, while the check box listener writes the
 * enabled flag into the shared state. applyProperties routes one rule record to the pane that owns
 * it, chosen by its Member and Api wildcards.
 */
package it.brilevik.gatemarket.clearing.tools.adminthrottling;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EtchedBorder;

import unnamed.ResourceBundleRegistry;

/**
 * This pane is display in a JFrame at top level (AdminThrottlingToolFrame).
 * It hosts some buttons and management pane componnets for throttling
 * functionality management
 */
public class AdminThrottlingPanel extends JPanel
{
    /**
     * Containing frame
     */
    private AdminThrottlingToolFrame owner;

    /**
     * Tabbed pane at center of frame
     */
    private JTabbedPane tabbedPane;
    
    /**
     * Panel managing global throttling settings
     */
    ThrottlingPanel2 generalSettingPane;

    /**
     * Panel managing throttling settings by layout
     */
    ThrottlingPanel layoutSettingPane;

    /**
     * Panel managing throttling settings by user
     */
    ThrottlingTreePanel userSettingPane;
    
    /**
     * Reload button. This button reloads throttling settings.
     */
    private JButton reloadButton;

    /**
     * Apply button. This button applies current settings.
     */
    private JButton applyButton;
 
    /**
     * Shows current enabled status and allows to change it.
     */
    JCheckBox enabledCheckBox;
  
    /**
     * Listener for <code>enabledCheckBox</code>
     */
    private EnabledCheckBoxListener enabledCheckBoxActionListener;
    
    //////////////////////////////////////////////////////////////////////////
    //                        Private members                               //
    //////////////////////////////////////////////////////////////////////////
    
    /**
     * Id of this tool 
     */
    private String toolId;

    /**
     * Throttling state structure, shared with all panel components.
     */
    ThrottlingState globalStruct;
    
  
    //////////////////////////////////////////////////////////////////////////
    //                          Public API                                  //
    //////////////////////////////////////////////////////////////////////////

    /**
     * Creates panel for throttling functionality management
     * 
     * @param owner    the owner frame
     */
    public AdminThrottlingPanel(AdminThrottlingToolFrame owner)
    {
        // The owner must be stored first because the tool id is read through it; a null owner
        // throws NullPointerException here.
        this.owner = owner;
        
        // Admin tool id. That id is used as key prefix to get texts for buttons
        toolId = this.owner.getAdminThrottlingTool().getToolUnit().getToolId();
        
        // With BorderLayout the single bottom panel, added at CENTER, fills the whole area.
        setLayout(new BorderLayout());

       // -------------------------------------------------
        // South: a panel having the buttons and the enabled check box
        // Center: a tabbed pane
        // -------------------------------------------------
       
        JPanel bottom = new JPanel(new BorderLayout());
        // Both builders read toolId for their resource keys, so it must be set before either runs.
        bottom.add(createButtonPanel(), BorderLayout.SOUTH);
        bottom.add(createTabs(), BorderLayout.CENTER);
                
        add(bottom, BorderLayout.CENTER);  
    }
  
    
    /**
     * Adds the given pane at CENTER; BorderLayout lays out one component per region, so it takes
     * the place of the panel the constructor put there.
     */
    public void addTabbedPane(JTabbedPane tabbedPane)
    {
        add(tabbedPane, BorderLayout.CENTER);
    }
 
    /**
     * Resets all member panes and the throttling state.
     */
    public void reset()
    {
        // Each pane is reset before the shared state; globalStruct must already be set, otherwise
        // the last call throws NullPointerException.
        generalSettingPane.reset();
        layoutSettingPane.reset();
        userSettingPane.reset();
        globalStruct.reset();
    }

    
    //////////////////////////////////////////////////////////////////////////
    //                     Construction methods                             //
    //////////////////////////////////////////////////////////////////////////

    private JMenuBar createMenuBar()
    {
        // Builds a bar with two empty menus whose titles come from global resource keys rather
        // than keys prefixed with the tool id.
        JMenuBar menuBar = new JMenuBar();

        JMenu menu = new JMenu(ResourceBundleRegistry.getString("MSG_MENU_CONFIGURATION"));
        JMenu menu2 = new JMenu(ResourceBundleRegistry.getString("MSG_MENU_EDIT"));
        menuBar.add(menu);
        menuBar.add(menu2);

        return menuBar;
    }

    private JPanel createButtonPanel()
    {
        // Both buttons get the same preferred 80 by 24 size and 10-pixel left and right insets, so
        // they sit side by side at gridx 0 and 1 of row 0.
        int BW = 80, BH = 24;
        Dimension BTSZ = new Dimension(BW, BH);
        Insets BTINS = new Insets(0, 10, 0, 10);
        
        JPanel pane = new JPanel();
        pane.setLayout(new GridBagLayout());
        pane.setBorder(new EtchedBorder());
        
        reloadButton = new JButton(ResourceBundleRegistry.getString(toolId, "BUTTON_RELOAD"));
        reloadButton.setPreferredSize(BTSZ);

        GridBagConstraints c = new GridBagConstraints();
        c.gridx = c.gridy = 0;
        c.insets = BTINS;
        c.fill = GridBagConstraints.HORIZONTAL;
        pane.add(reloadButton, c);
        
        applyButton = new JButton(ResourceBundleRegistry.getString(toolId, "APPLY"));
        applyButton.setPreferredSize(BTSZ);

        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 0;
        c.insets = BTINS;
        c.fill = GridBagConstraints.HORIZONTAL;
        pane.add(applyButton, c);
        
        // Each listener keeps a reference to this panel and calls back into reloadSettings or
        // applyChanges.
        reloadButton.addActionListener(new ReloadActionListener(this));
        applyButton.addActionListener(new ApplyActionListener(this));  

        // The check box starts with no text and no selection; setGlobalStruct sets both once state
        // is available.
        enabledCheckBox = new JCheckBox();
        enabledCheckBoxActionListener = new EnabledCheckBoxListener(this);
        enabledCheckBox.addActionListener(enabledCheckBoxActionListener);  
        
        JPanel bottom = new JPanel(new BorderLayout());
        // Buttons go to the right edge of the bar and the check box to the left.
        bottom.add(pane, BorderLayout.EAST);
        bottom.add(enabledCheckBox, BorderLayout.WEST);
        
        return bottom;
    }
  
    /**
     * Chooses one of four texts by comparing the loaded flag with the pending one: equal values
     * report the current status, differing values announce the coming change, e.g. loadedEnabled 1
     * and enabled 0 gives the will-be-disabled text. A value other than 0 or 1 matches no branch
     * and leaves the text as it was.
     */
    public void refreshEnabledText()
    {
        if(globalStruct.loadedEnabled == 1 && globalStruct.enabled == 1)
        {
            enabledCheckBox.setText(ResourceBundleRegistry.getString(toolId, "THROTTLING_ENABLED"));
        }
        else if(globalStruct.loadedEnabled == 1 && globalStruct.enabled == 0)
        {
            enabledCheckBox.setText(ResourceBundleRegistry.getString(toolId, "THROTTLING_WILLBE_DISABLED"));
        }
        else if(globalStruct.loadedEnabled == 0 && globalStruct.enabled == 0)
        {
            enabledCheckBox.setText(ResourceBundleRegistry.getString(toolId, "THROTTLING_DISABLED"));
        }
        else if(globalStruct.loadedEnabled == 0 && globalStruct.enabled == 1)
        {
            enabledCheckBox.setText(ResourceBundleRegistry.getString(toolId, "THROTTLING_WILLBE_ENABLED"));
        }
    }
    
    private Component createTabs()
    {
        // The three panes are created here and kept in fields, but they share no state until
        // setGlobalStruct hands each the same ThrottlingState; tab order is general, layout, user.
        tabbedPane = new JTabbedPane();
        generalSettingPane = new ThrottlingPanel2(toolId);
        layoutSettingPane = new ThrottlingPanel(toolId);
        userSettingPane = new ThrottlingTreePanel(toolId);

        tabbedPane.add(ResourceBundleRegistry.getString(toolId, "GENERAL_SETTINGS_TABNAME"), generalSettingPane);
        tabbedPane.add(ResourceBundleRegistry.getString(toolId, "LAYOUT_SETTINGS_TABNAME"), layoutSettingPane);
        tabbedPane.add(ResourceBundleRegistry.getString(toolId, "USER_SETTINGS_TABNAME"), userSettingPane);

        return tabbedPane;
    }

    
    //////////////////////////////////////////////////////////////////////////
    //                           Public API                                 //
    //////////////////////////////////////////////////////////////////////////

    public AdminThrottlingToolFrame getOwner()
    {
        return owner;
    }
   
    public void setGlobalStruct(ThrottlingState globalStruct)
    {
        // The same ThrottlingState object goes to all three panes, so an edit made through any
        // pane is seen by the others and by refreshEnabledText.
        this.globalStruct = globalStruct;
        generalSettingPane.setGlobalStruct(globalStruct);
        layoutSettingPane.setGlobalStruct(globalStruct);
        userSettingPane.setGlobalStruct(globalStruct);
        // The listener is kept out of this programmatic update, so that only user clicks write the
        // enabled value back into the state; it is attached again after the text is refreshed.
        enabledCheckBox.removeActionListener(enabledCheckBoxActionListener);
        enabledCheckBox.setSelected(globalStruct.enabled == 1);
        refreshEnabledText();
        enabledCheckBox.addActionListener(enabledCheckBoxActionListener);
    }
    
    /**
     * Rebuilds the user tree from scratch, whereas refreshSettings only refreshes the user pane
     * and reloads the layout class names.
     */
    public void refreshUserSettings()
    {
        userSettingPane.rebuildTree();
    }
    
    public void refreshSettings()
    {
        userSettingPane.refresh();
        layoutSettingPane.refreshClassNames();
    }

    /**
     * Handles one rule record where "*" in Member or Api is a wildcard: both wildcards set the
     * global default, a wildcard member with a concrete API updates that API's limit in the layout
     * pane, and any concrete member becomes a user rule, with add passed on to the user pane.
     */
    public void applyProperties(Properties props, boolean add)
    {
        String member = props.getProperty("Member");
        String api = props.getProperty("Api");
        String user = props.getProperty("User");
        String maxNumQueries = props.getProperty("MaxNumQueries");
        
        // "*".equals(member) is false for a null member, so a record without Member is handed to
        // the user pane branch.
        if("*".equals(member))
        {
            // Integer.parseInt throws NumberFormatException when MaxNumQueries is missing or not a
            // number, before any pane is refreshed.
            if("*".equals(api))
            {
                // default value
                globalStruct.wildcardMaxNumQueries = Integer.parseInt(maxNumQueries);
                // All three panes are refreshed because the new default may be displayed in any of
                // them.
                generalSettingPane.refreshDefaultValue();
                layoutSettingPane.repaintTable();                
                userSettingPane.refresh();
            }
            else
            {
                layoutSettingPane.updateMaxNumQueries(api, maxNumQueries);
            } 
        }
        else
        {
            userSettingPane.addRule(member, user, api, maxNumQueries, add);
        }
    }
    
    
    final void reloadSettings()
    {
        // Delegates to the tool reached through the owner frame, the same one whose unit supplied
        // toolId.
        owner.getAdminThrottlingTool().reload();
    }

    final void applyChanges() 
    {
        owner.getAdminThrottlingTool().applyRules();
    }
    
    public void refreshTables()
    {
        // Refreshes the layout tables and the user pane; unlike refreshSettings it does not reload
        // the layout class names.
        layoutSettingPane.refreshTables();
        userSettingPane.refresh();
    }
}
