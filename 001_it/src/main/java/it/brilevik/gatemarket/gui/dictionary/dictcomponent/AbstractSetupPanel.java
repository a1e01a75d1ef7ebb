package it.brilevik.gatemarket.gui.dictionary.dictcomponent;

import java.awt.BorderLayout;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import unnamed.MarketTables;

/**
 * The dictionary's view: the filter field on top, the tree beside the instrument table, the row
 * counts over the table and the path of the selected tree node under both.
 */
public class AbstractSetupPanel extends JPanel {

    public DockedView treeComponent;
    public MarketTables tableComponent;
    public CollapsibleRadioPanel filterComponent;
    public JSplitPane splitPane;
    /** Counts of the rows shown and selected, over the table. */
    public JLabel lblTitle;
    /** Path of the selected tree node. */
    public JLabel label;
    private JPanel tablePanel;

    public AbstractSetupPanel() {
        super(new BorderLayout());
    }

    /**
     * Builds the empty view; the tree, the table and the filter field are set afterwards. With
     * infoVisible the info action (details of the selected instrument) gets a button beside the counts.
     */
    public void init(boolean infoVisible, Action infoAction) {
        lblTitle = new JLabel();
        label = new JLabel();
        label.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        JPanel titlePanel = new JPanel(new BorderLayout());
        titlePanel.add(lblTitle, BorderLayout.CENTER);
        if (infoVisible && infoAction != null) {
            titlePanel.add(new JButton(infoAction), BorderLayout.EAST);
        }
        tablePanel = new JPanel(new BorderLayout());
        tablePanel.add(titlePanel, BorderLayout.NORTH);
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setRightComponent(tablePanel);
        splitPane.setDividerLocation(220);
        add(splitPane, BorderLayout.CENTER);
        add(label, BorderLayout.SOUTH);
    }

    public void setTreeComponent(DockedView view) {
        treeComponent = view;
        int location = splitPane.getDividerLocation();
        splitPane.setLeftComponent(view);
        splitPane.setDividerLocation(location);
    }

    public void setTableComponent(MarketTables view) {
        if (tableComponent != null) {
            tablePanel.remove(tableComponent);
        }
        tableComponent = view;
        tablePanel.add(view, BorderLayout.CENTER);
        tablePanel.revalidate();
    }

    public void setupFilterField(CollapsibleRadioPanel filterField) {
        if (filterComponent != null) {
            remove(filterComponent);
        }
        filterComponent = filterField;
        add(filterField, BorderLayout.NORTH);
        revalidate();
    }
}
