/*
 * An abstract panel that shows the trader groups of a member, market and user. It first shows a
 * read-only text area reading the loading message. showTraderGroups then puts either the
 * TraderGroupViews table or the text area in the centre, and the text area carries the no-groups
 * message that subclasses give through noMemberMessage. destroy drops every reference and the
 * table view, and empties the panel.
 */
package unnamed;

import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.gui.service.ServiceTool;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import it.brilevik.gatemarket.gui.util.GuiConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

import test.MessageBundleStrings;
import test.FontAndLocaleProvider;

public abstract class TraderGroupPanel
    extends JPanel
{
  MarketTraderGroupsDialog owner;
  String toolId;
  protected Member member;
  protected Market market;
  protected User2 user;
  /**
   * These messages are static and shared by every instance; subclasses choose among them by
   * overriding noMemberMessage.
   */
  protected static String NO_MEMBER_TR ="No Trader Group Assigned To Member";

  protected static String NO_PRIVATE_TR ="No Private Trader Group Assigned To User";
  protected static String LOADING_DATA = "Loading data, please wait";
  protected static String NO_SEGM_TR = "No Trader Group Assigned To Segment Group";
  
  /**
   * Built once in initComponents from the descriptor that buildTableConfig returns, and used as
   * the centre component whenever there are groups.
   */
  protected TraderGroupViews traderGroupViews;
  /**
   * Despite its name, this is a scroll pane that wraps labelComponent and is shown when there are
   * no groups.
   */
  protected JScrollPane jPanel;
  protected JTextArea labelComponent;

  /**
   * initComponents runs inside this constructor, after these fields are assigned but before any
   * subclass field initializers run.
   */
  protected TraderGroupPanel(MarketTraderGroupsDialog owner, String toolId, Member member, Market market,User2 user)
  {
    this.owner=owner;
    this.toolId=toolId;
    this.member=member;
    this.market=market;
    this.user=user;
    initComponents();
  }

  protected void destroy()
  {
    this.owner=null;
    this.toolId=null;
    this.member=null;
    this.market=null;
    this.user=null;
    // Guarded so the views are destroyed at most once; a second call finds the field null.
    if(traderGroupViews!=null)
    {
      traderGroupViews.destroy();
      traderGroupViews=null;
    }
    removeAll();
  }

  protected TableDescriptor buildTableConfig()
  {
    TableDescriptor descriptor;
    // The same type value of -1 goes to every column below.
    int type=-1;
    //init descriptor.
    descriptor=new TableDescriptor();
    //add columns.
    ServiceTool.createColumn(descriptor        , "TraderGroup"      , "Trader Group"      , 1 , type);
    ServiceTool.createColumn(descriptor        , "Priority"      , "Priority"      , 1 , type);
    ServiceTool.createColumn(descriptor        , "Role"      , "Role"      , 1 , type);
    ServiceTool.createColumn(descriptor        , "SegmentGroup"      , "Segment Group"      , 1 , type);
    ServiceTool.createColumn(descriptor        , "Type"      , "Type"      , 1 , type);
    ServiceTool.createColumn(descriptor        , "Users"      , "Users"      , 1 , type);
    ServiceTool.createColumn(descriptor        , "ConnectionID"      , "Connection Id"      , 1 , type);
    //add custom renderer.
    descriptor.setContainerSettings(new FontAndLocaleProvider());
    descriptor.setTextSettings(new MessageBundleStrings());
    descriptor.setCellRenderer(new BaseCellRenderer());
    //add table colors.
    Map colors = new HashMap();
    colors.put("Table.ForegroundOdd", GuiConstants.ODD_FOREGROUND);
    colors.put("Table.BackgroundOdd", GuiConstants.ODD_BACKGROUND);
    colors.put("Table.ForegroundEven", GuiConstants.EVEN_FOREGROUND);
    colors.put("Table.BackgroundEven", GuiConstants.EVEN_BACKGROUND);
    colors.put("Table.SelectedCellForeground", GuiConstants.SELECTED_FOREGROUND);
    colors.put("Table.SelectedCellBackground", GuiConstants.SELECTED_BACKGROUND);
    descriptor.setColors(colors);
    return descriptor;
  }

  protected void initComponents()
  {
    this.setLayout(new BorderLayout());
    // Sets the preferred size to 500 by 500 pixels, which the layout uses when the panel is
    // packed.
    this.setPreferredSize(new Dimension(500, 500));
    this.traderGroupViews=new TraderGroupViews(owner,toolId, market, member,user,buildTableConfig());
    this.jPanel=new JScrollPane();
    this.labelComponent=new JTextArea();
    // The text area uses the label background and cannot be edited, so it reads as a multi-line
    // label that wraps at word boundaries.
    this.labelComponent.setBackground(UIManager.getColor("Label.background"));
    this.labelComponent.setText(LOADING_DATA);
    this.labelComponent.setWrapStyleWord(true);
    this.labelComponent.setLineWrap(true);
    this.labelComponent.setEditable(false);
    this.labelComponent.setOpaque(true);
    Font font2=this.labelComponent.getFont();
    // Keeps the current style but sets the size to 25 points.
    this.labelComponent.setFont(font2.deriveFont(font2.getStyle(), 25f));
    this.jPanel.setViewportView(this.labelComponent);
    this.add(this.jPanel, BorderLayout.CENTER);
  }

  /**
   * A null or empty list shows the noMemberMessage text; any other list fills the table view,
   * which then replaces the text area.
   */
  public void showTraderGroups(List traderGroups)
  {
    JScrollPane panel;
    if(traderGroups!=null&&!traderGroups.isEmpty())
    {
      panel=this.traderGroupViews;
      this.traderGroupViews.showTraderGroups(traderGroups);
    }
    else
    {
      this.labelComponent.setText(this.noMemberMessage());
      panel=this.jPanel;
    }
    // Only the centre component is ever added, so index 0 is the one on show; if it is already the
    // target, the method returns without swapping.
    Component[] components=this.getComponents();
    if(components[0]==panel)
    {
      return;
    }
    this.remove(components[0]);
    this.add(panel, BorderLayout.CENTER);
    // Revalidates so the layout picks up the new centre component.
    this.revalidate();
  }

  /**
   * Subclasses override this to return the private or segment-group message instead.
   */
  protected String noMemberMessage()
  {
    return NO_MEMBER_TR;
  }
}
