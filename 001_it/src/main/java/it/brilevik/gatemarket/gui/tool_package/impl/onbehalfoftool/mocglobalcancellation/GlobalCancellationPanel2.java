/*
 * Lays out a form with two parts. A left column holds member and trader fields plus one titled
 * column of toggle buttons per group. A centre area holds a Market/Group filter, unselected and
 * selected tables with caller-supplied arrow controls between them, an instrument selector, and
 * Clear and Send buttons. All building happens in the constructor. Nothing here attaches listeners
 * or table models, so any behaviour must be wired through the public widget and border fields.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.mocglobalcancellation;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.ComponentBase;
import it.brilevik.gatemarket.util.ActionFactory;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.border.TitledBorder;

import unnamed.InstrumentSelectorPanel2;
import unnamed.ItemSelectionListener2;
import unnamed.MarketService;

public class GlobalCancellationPanel2  extends JPanel {
    /**
     * Preferred size shared by the filter combo, the members combo and the trader field; its width
     * also sets the table width.
     */
    private static final Dimension FIELD_PREFERRED_SIZE = new Dimension(150, 21);
    /**
     * Both tables are 150 pixels wide, the same as the fields, and 360 pixels high.
     */
    private static final Dimension TABLE_PREFERRED_SIZE = new Dimension(FIELD_PREFERRED_SIZE.width, 360);
    /**
     * 2-pixel gap around each cell of the selection area; the button row doubles it for its gaps.
     */
    private static final Insets DEFAULT_INSETS = new Insets(2, 2, 2, 2);

    /**
     * alists must hold ToggleGroup objects and list must hold JComponent arrow controls; any other
     * element type fails with a ClassCastException during construction.
     */
    public GlobalCancellationPanel2(List alists, List list, MarketService marketservice, ItemSelectionListener2 itemselectionlistener, ToolIdentifier toolidentifier)
    {
        buildContent(alists, list, marketservice, itemselectionlistener, toolidentifier);
    }
    /**
     * Returns the panel itself, for callers that expect a component getter.
     */
    public JComponent getComponent(){
        return this;
    }
    /**
     * West holds the members panel on top, followed by one group panel per ToggleGroup in list
     * order, stacked vertically; Center holds the selection area. An empty alists leaves only the
     * members panel in the west column.
     */
    private void buildContent(List alists, List list, MarketService marketservice, ItemSelectionListener2 itemselectionlistener, ToolIdentifier toolidentifier) {
        setLayout(new BorderLayout(3, 3));
        JPanel panel = new JPanel();
        
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    
        panel.add(createMembersPanel());
        for (int i = 0; i < alists.size(); i++)
        {
            ToggleGroup togglegroup = (ToggleGroup)alists.get(i);
            panel.add(createGroupPanel(togglegroup, toolidentifier));
        }
        add(panel, "West");
        JPanel panel2 = createSelectionPanel(list, marketservice, itemselectionlistener);
        add(panel2, "Center");
    
    }
    /**
     * Centres the supplied controls twice. First, vertical glue goes above and below them inside a
     * ListEnablingPanel; then that panel goes in the middle cell of a three-row
     * ArrowsEnablingPanel. The outer panel is kept in arrowsPanel. Disabling it reaches the
     * controls because each wrapper forwards setEnabled to its children.
     */
    private JPanel createArrowsPanel(List alist)
    {
        JPanel panel = new ListEnablingPanel(this);
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(Box.createVerticalGlue());
        JComponent component;
        for (Iterator iterator = alist.iterator(); iterator.hasNext(); panel.add(component))
            component = (JComponent)iterator.next();

        panel.add(Box.createVerticalGlue());
    
        // GridLayout gives the three cells equal height, so the controls sit in the middle third.
        arrowsPanel = new ArrowsEnablingPanel(this, new GridLayout(3, 1, 0, 0));
        arrowsPanel.add(Box.createVerticalGlue());
        arrowsPanel.add(panel);
        arrowsPanel.add(Box.createVerticalGlue());
    
        return arrowsPanel;
    }
    /**
     * Grid of the selection area: the filter is at column 0, row 0. Row 1 holds the unselected
     * table, the arrows and the selected table at columns 0, 1 and 2. This area, titled By
     * Underlying, sits above the instrument selector, and the button row goes below both.
     */
    private JPanel createSelectionPanel(List list, MarketService marketservice, ItemSelectionListener2 itemselectionlistener)
    {
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        GridBagConstraints gridbagconstraints = new GridBagConstraints();
    
        int i = 0;
        int row_idx = 0;
        gridbagconstraints.gridx = i;
        gridbagconstraints.gridy = row_idx++;
        // fill 2 and anchor 18 are GridBagConstraints.HORIZONTAL and NORTHWEST, so cells stretch
        // across and stick to the top left.
        gridbagconstraints.fill = 2;
        gridbagconstraints.anchor = 18;
        gridbagconstraints.insets = DEFAULT_INSETS;
        JPanel panel_filter = createFilterPanel();
        panel.add(panel_filter, gridbagconstraints);
    
        // Post-increment: the unselected table reuses column 0 and i becomes 1, so the next two
        // cells get columns 1 and 2.
        gridbagconstraints.gridx = i++;
        gridbagconstraints.gridy = row_idx;
        gridbagconstraints.fill = 2;
        gridbagconstraints.anchor = 18;
        gridbagconstraints.insets = DEFAULT_INSETS;
        JPanel panel_tableUnsel = createUnselectedTablePanel();
        panel.add(panel_tableUnsel, gridbagconstraints);
    
        gridbagconstraints.gridx = i++;
        gridbagconstraints.gridy = row_idx;
        gridbagconstraints.fill = 2;
        gridbagconstraints.anchor = 18;
        gridbagconstraints.insets = DEFAULT_INSETS;
        JPanel panel_arrowButtom = createArrowsPanel(list);
        panel.add(panel_arrowButtom, gridbagconstraints);
    
        gridbagconstraints.gridx = i++;
        gridbagconstraints.gridy = row_idx++;
        gridbagconstraints.fill = 2;
        gridbagconstraints.anchor = 18;
        gridbagconstraints.insets = DEFAULT_INSETS;
        JPanel panel_tableSel = createSelectedTablePanel();
        panel.add(panel_tableSel, gridbagconstraints);
    
        tUnderl = BorderFactory.createTitledBorder("By Underlying");
        panel.setBorder(tUnderl);
    
        JPanel panel_center = new JPanel(new BorderLayout());
        panel_center.add(panel, "Center");
    
        JPanel panel_instr = createInstrumentPanel(marketservice, itemselectionlistener);
        panel_center.add(panel_instr, "South");
    
        JPanel panel_tables = new JPanel(new BorderLayout(0, 0));
        panel_tables.add(panel_center, "Center");
    
        JPanel panel_buttoms = createButtonPanel();
        panel_tables.add(panel_buttoms, "South");
    
        return panel_tables;
    }
    private JPanel createInstrumentPanel(MarketService marketservice, ItemSelectionListener2 itemselectionlistener)
    {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // The selector has no option part to hide.
        instrSel = new InstrumentSelectorPanel2(itemselectionlistener, marketservice, 4080, false);
        // The selector is 440 by 25 pixels; its instrument field is 22 pixels narrower at 418, and
        // the button is 20 by 20.
        Dimension dimension = new Dimension(440, 25);
        instrSel.setButtonPreferredSize(new Dimension(20, 20));
        instrSel.setInstrumentPreferredSize(new Dimension(dimension.width - 22, 20));
        instrSel.setPreferredSize(dimension);
        panel.add(instrSel);
        tInstr = BorderFactory.createTitledBorder("By Instrument");
        panel.setBorder(tInstr);
        return panel;
    }
    private JPanel createButtonPanel()
    {
        // Right-aligned flow with 4-pixel gaps, twice the default insets. Clear is added first, so
        // it appears to the left of Send.
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2 * DEFAULT_INSETS.left, 2 * DEFAULT_INSETS.top));
        bttSend = new JButton("Send");
        bttClear = new JButton("Clear");
        panel.add(bttClear);
        panel.add(bttSend);
        return panel;
    }
    /**
     * The selected table has a fixed column order and uses the striped renderer as the default for
     * Object-class cells. It sits in a scroll pane of the shared table size, inside a titled panel
     * with an empty border.
     */
    private JPanel createSelectedTablePanel()
    {
        selList = new JTable();
        selList.getTableHeader().setReorderingAllowed(false);
        selList.setDefaultRenderer(Object.class, StripedCellRenderer.getInstance());
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        JScrollPane scrollpane = new JScrollPane(selList);
        scrollpane.setPreferredSize(TABLE_PREFERRED_SIZE);
        panel.add(scrollpane);
        tSel = BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), "Selected");
        panel.setBorder(tSel);
        return panel;
    }
    private JPanel createUnselectedTablePanel()
    {
        unselList = new JTable();
        unselList.getTableHeader().setReorderingAllowed(false);
        unselList.setDefaultRenderer(Object.class, StripedCellRenderer.getInstance());
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        JScrollPane scrollpane = new JScrollPane(unselList);
        scrollpane.setPreferredSize(TABLE_PREFERRED_SIZE);
        panel.add(scrollpane);
        tUnsel = BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), "Unselected");
        panel.setBorder(tUnsel);
        return panel;
    }
    /**
     * The filter combo starts with no items. Its panel is titled Market/Group with an empty
     * border, so only the title shows.
     */
    private JPanel createFilterPanel()
    {
        filter = new JComboBox();
        filter.setPreferredSize(FIELD_PREFERRED_SIZE);
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        panel.add(filter);
        tFilter = BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), "Market/Group");
        panel.setBorder(tFilter);
        return panel;
    }
    /**
     * One row per toggle button in a single-column grid. An empty list gives rows 0, which
     * GridLayout accepts as any number of rows.
     */
    private JPanel createGroupPanel(ToggleGroup togglegroup, ToolIdentifier toolidentifier)
    {
        List alist = togglegroup.toggleButtons;
        JPanel panel = new JPanel(new GridLayout(alist.size(), 1, 0, 0));
        JToggleButton toggle;
        for (Iterator iterator = alist.iterator(); iterator.hasNext(); panel.add(toggle))
            toggle = (JToggleButton)iterator.next();

        String s = togglegroup.name;
        javax.swing.border.TitledBorder titledborder = BorderFactory.createTitledBorder(s);
        // The group whose name equals the translated MOC_GROUP_TYPE text has its border kept in
        // tGroupType. With several matches the last one wins; with none, tGroupType stays null.
        if (s.equals(ActionFactory.translate("MOC_GROUP_TYPE", toolidentifier)))
            tGroupType = titledborder;
        panel.setBorder(titledborder);
        return panel;
    }
    /**
     * Three grid rows: the All radio spans three columns; the text-less radio sits beside the
     * editable members combo; the Trd label sits beside the trader field. The text-less radio
     * starts selected.
     */
    private JPanel createMembersPanel()
    {
        radioMembersAll = new JRadioButton("All");
        radioMembersSelected = new EmptyTextRadioButton(this);
        radioMembersSelected.setSelected(true);
        members = new ComponentBase();
        members.setPreferredSize(FIELD_PREFERRED_SIZE);
        members.setEditable(true);
            
        lTrader = new JLabel("Trd");
        trader = new TraderField();
        trader.setPreferredSize(FIELD_PREFERRED_SIZE);

        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gridbagconstraints = new GridBagConstraints();
        
        int col_idx=0;
        int row_idx=0;
        gridbagconstraints.gridx = col_idx++;
        gridbagconstraints.gridy = row_idx;
        gridbagconstraints.fill = 2;
        gridbagconstraints.anchor = 18;
        // These insets are never reset, so every cell in this panel gets the 3-pixel bottom gap.
        gridbagconstraints.insets = new Insets(0, 0, 3, 0);
        gridbagconstraints.gridwidth = 3;
        panel.add(radioMembersAll, gridbagconstraints);
        col_idx=0;
        row_idx++;
        gridbagconstraints.gridx = col_idx++;
        gridbagconstraints.gridy = row_idx;
        gridbagconstraints.gridwidth = 1;
        panel.add(radioMembersSelected, gridbagconstraints);
        gridbagconstraints.gridx = col_idx++;
        gridbagconstraints.gridy = row_idx;
        gridbagconstraints.gridwidth = 2;
        panel.add(members, gridbagconstraints);
        col_idx=0;
        row_idx++;
        gridbagconstraints.gridx = col_idx++;
        gridbagconstraints.gridy = row_idx;
        gridbagconstraints.gridwidth = 1;
        // Anchor 10 is CENTER, centring the short label in its cell; it is set back to 18 for the
        // trader field.
        gridbagconstraints.anchor = 10;
        panel.add(lTrader, gridbagconstraints);
        gridbagconstraints.gridx = col_idx++;
        gridbagconstraints.gridy = row_idx;
        gridbagconstraints.gridwidth = 2;
        gridbagconstraints.anchor = 18;
        panel.add(trader, gridbagconstraints);
        tMembers = BorderFactory.createTitledBorder("Members");
        panel.setBorder(tMembers);
        return panel;
    }

    /**
     * Public references to the built widgets and borders, each set once while the constructor
     * runs; tGroupType can stay null.
     */
    public TitledBorder tMembers;
    public TitledBorder tFilter;
    public TitledBorder tUnsel;
    public TitledBorder tSel;
    public ComponentBase members;
    public TraderField trader;
    public JRadioButton radioMembersAll;
    public JRadioButton radioMembersSelected;
    public JComboBox filter;
    public JTable unselList;
    public JTable selList;
    public JButton bttSend;
    public JButton bttClear;
    public JLabel lTrader;
    public InstrumentSelectorPanel2 instrSel;
    public TitledBorder tInstr;
    public TitledBorder tUnderl;
    public JPanel arrowsPanel;
    public TitledBorder tGroupType;


}
