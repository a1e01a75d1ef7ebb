/*
 * Shows throttling rules in a single-selection table with member name, member code, user, API and
 * limit columns, plus a hidden RowStruct column that holds each ThrottlingRule. Rows are filled
 * from the shared ThrottlingState, either from all rules or from one member's nested rule maps,
 * and rules whose member is absent from the members map are skipped. actualMember records which
 * view is shown, so that when the state flags indexChanged, the next setVisible call rebuilds the
 * same view. setGlobalStruct must be called before showAllMembers or showMember.
 */
package it.brilevik.gatemarket.clearing.tools.adminthrottling;

import it.brilevik.gatemarket.gui.ui.table.ColorCellRendererBase;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.ui.table.RowController2;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.text.Format;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import unnamed.ResourceBundleRegistry;
import unnamed.TableDescriptor;

public class MemberThrottlingPanel extends JPanel
{
    private KeyedTableModel myGTableModel;
    private GTable myGTable;
    
    private ThrottlingState globalStruct;

    /**
     * Member shown by showMember; null means all members are shown, or nothing has been shown yet.
     */
    private String actualMember = null;
    
    public MemberThrottlingPanel(String toolId)
    {
        setLayout(new BorderLayout());
        add(createTable(toolId), BorderLayout.CENTER);
    }
    
    private Component createTable(String toolId)
    {
        // The descriptor collects fonts, texts, renderer, colours and columns, and
        // TableFactory.createTable consumes it below.
        TableDescriptor tcm = new TableDescriptor();

        tcm.setContainerSettings(new test.FontAndLocaleProvider());
        tcm.setTextSettings(new test.MessageBundleStrings());
        tcm.setCellRenderer(new ColorCellRendererBase());

        // Table colors
        Map cm = new HashMap();
        // The Value keys are the ones ApiLimitRenderer and DefaultLimitRenderer look up for rows
        // that have their own limit.
        cm.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_COLOR);
        cm.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_COLOR);
        cm.put("Table.BackgroundValueOdd", GuiConstants.PALE_GREEN_COLOR);

        cm.put("Table.ForegroundEven", GuiConstants.DEFAULT_FOREGROUND_COLOR);
        cm.put("Table.BackgroundEven", GuiConstants.ALTERNATE_ROW_COLOR);
        cm.put("Table.BackgroundValueEven", GuiConstants.GREEN_COLOR);

        cm.put("Table.SelectedCellForeground", GuiConstants.SELECTION_FOREGROUND_COLOR);
        cm.put("Table.SelectedCellBackground", GuiConstants.SELECTION_BACKGROUND_ALT_COLOR);
        cm.put("Table.SelectedValueCellBackground", GuiConstants.SELECTION_BACKGROUND_COLOR);
        tcm.setColors(cm);

        // Columns
        myGTableModel = new KeyedTableModel(null);        
        ColumnInfo ci;

        // Every column is registered the same way: key, localized header, right alignment, a
        // ColumnEditor comparator and no format; the key must match the map keys used when rows
        // are built.
        ci = new ColumnInfo();
        ci.setKey("MemberName");
        ci.setEntry(ResourceBundleRegistry.getString(toolId, "TABLE_HEADER_MEMBERNAME"));
        tcm.addColumn(ci);
        tcm.addColumnName(ci.getKey());
        tcm.addAlignment(new Integer(SwingConstants.RIGHT));
        tcm.setComparator("MemberName", new ColumnEditor());
        tcm.setFormat(ci.getKey(), (Format) null);

        ci = new ColumnInfo();
        ci.setKey("MemberCode");
        ci.setEntry(ResourceBundleRegistry.getString(toolId, "MEMBER_CODE"));
        tcm.addColumn(ci);
        tcm.addColumnName(ci.getKey());
        tcm.addAlignment(new Integer(SwingConstants.RIGHT));
        tcm.setComparator("MemberCode", new ColumnEditor());
        tcm.setFormat(ci.getKey(), (Format) null);
        
        ci = new ColumnInfo();
        ci.setKey("User");
        ci.setEntry(ResourceBundleRegistry.getString(toolId, "USERNAME"));
        tcm.addColumn(ci);
        tcm.addColumnName(ci.getKey());
        tcm.addAlignment(new Integer(SwingConstants.RIGHT));
        tcm.setComparator("User", new ColumnEditor());
        tcm.setFormat(ci.getKey(), (Format) null);
        
        ci = new ColumnInfo();
        ci.setKey("Api");
        ci.setEntry(ResourceBundleRegistry.getString(toolId, "API"));
        tcm.addColumn(ci);
        tcm.addColumnName(ci.getKey());
        tcm.addAlignment(new Integer(SwingConstants.RIGHT));
        tcm.setComparator("Api", new ColumnEditor());
        tcm.setFormat(ci.getKey(), (Format) null);
                
        ci = new ColumnInfo();
        ci.setKey("MaxNumQueries");
        ci.setEntry(ResourceBundleRegistry.getString(toolId, "TABLE_HEADER_MAXNUMQUERIES"));
        tcm.addColumn(ci);
        tcm.addColumnName(ci.getKey());
        tcm.addAlignment(new Integer(SwingConstants.RIGHT));
        tcm.setComparator("MaxNumQueries", new ColumnEditor());
        tcm.setFormat(ci.getKey(), (Format) null);

        // Create table
        myGTable = TableFactory.createTable(GTable.class, tcm, myGTableModel, true, null, null, true);
        myGTable.setRowController(new RowController2(myGTable));
        // Only one row can be selected at a time.
        myGTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        myGTable.setFont(myGTable.getFont().deriveFont(14.0f));
        

        JScrollPane pane = new JScrollPane(myGTable);
        pane.setBorder(new EtchedBorder());

        // RowStruct is hidden, so each row carries its ThrottlingRule without displaying it.
        myGTableModel.addHiddenColumn("RowStruct");

        return pane;
    }
    
    public void setGlobalStruct(ThrottlingState globalStruct)
    {
        this.globalStruct = globalStruct;
    }

    public void reset()
    {
        // Rows are removed as the range 0 to count minus 1; with no rows the call is skipped,
        // because that range would end at -1.
        if(myGTableModel.getRowCount() != 0)
        {
            myGTableModel.removeRow(0, myGTableModel.getRowCount() - 1);
        }
        // Clearing actualMember makes every rebuild start from the all-members state; showMember
        // sets it again right after calling reset.
        actualMember = null;
    }
    
    /**
     * Rebuilds the table from every rule in the shared state; a rule whose member has no entry in
     * members is left out, which also keeps the MemberCode lookup from dereferencing null.
     */
    public void showAllMembers()
    {
        reset();
        ThrottlingRule rule;
        Map row;
        
        for(Iterator i = globalStruct.rules.values().iterator(); i.hasNext(); )
        {
            rule = (ThrottlingRule)i.next();
            
            // Check for valid member
            if(globalStruct.members.get(rule.member) == null)
            {
                continue;
            }

            row = new HashMap();
            row.put("MemberName", rule.member);            
            row.put("MemberCode", ((MemberEntry)globalStruct.members.get(rule.member)).memberCode);            
            // rule.api holds the user and rule.user the API (applyProperties and RuleTable pass
            // them crossed to ThrottlingRule), so "User" is filled from rule.api, "Api" from rule.user.
            row.put("User", rule.api);
            row.put("Api", rule.user);
            row.put("MaxNumQueries", rule.maxNumQueries);
            row.put("RowStruct", rule);
            
            try
            {
                // A failed addRow is printed and skipped, so one bad row does not stop the
                // remaining rows.
                myGTableModel.addRow(row);
            }
            catch (TableException e)
            {
                e.printStackTrace();
            }
        }
        
        // Refresh jtable
        myGTable.repaintTable();
    }
    
    
    /**
     * Shows only the given member's rules: rulesByMember maps a member to a map whose values are
     * themselves maps of rules, and both levels are walked. actualMember is set before the lookup,
     * so a member with no rules is still remembered for the next rebuild, and the table is left
     * empty.
     */
    public void showMember(String member)
    {
        reset();
        actualMember = member;
        
        ThrottlingRule rule;
        Map row;
        
        Map memberRules = (Map)globalStruct.rulesByMember.get(member);
        
        if(memberRules == null)
        {
            return;
        }
        
        for(Iterator i =  memberRules.values().iterator(); i.hasNext(); )
        {
            // The inner maps hold the ThrottlingRule objects; the outer level only groups them.
            for(Iterator j =  ((Map)i.next()).values().iterator(); j.hasNext(); )
            {
                rule = (ThrottlingRule)j.next();
                
                // Check for valid member
                if(globalStruct.members.get(rule.member) == null)
                {
                    continue;
                }

                row = new HashMap();
                row.put("MemberName", rule.member);            
                row.put("MemberCode", ((MemberEntry)globalStruct.members.get(rule.member)).memberCode);            
                row.put("User", rule.api);
                row.put("Api", rule.user);
                row.put("MaxNumQueries", rule.maxNumQueries);
                row.put("RowStruct", rule);
                
                try
                {
                    myGTableModel.addRow(row);
                }
                catch (TableException e)
                {
                    e.printStackTrace();
                }
            }
        }
        
        // Refresh jtable
        myGTable.repaintTable();
    }
    
    public void refreshTable()
    {
        // Only redraws the current rows; showAllMembers or showMember is needed to rebuild them.
        myGTable.repaintTable();
    }
   
    @Override
    public void setVisible(boolean visible)
    {
        // Rebuilds only when the state reports a changed index, clearing the flag first so the
        // rebuild runs once per change; a null state skips the rebuild.
        if(globalStruct != null && globalStruct.indexChanged)
        {
            globalStruct.indexChanged = false;
            String member = actualMember;
            reset();
            // reset clears actualMember, so the value read before the call is used to rebuild.
            if(member == null)
            {
                showAllMembers();
            }
            else
            {
                showMember(member);
            }
        }
        
        // The rebuild, when needed, happens before the panel is shown or hidden, for either value
        // of visible.
        super.setVisible(visible);
    }
}
