/*
 * Builds a format chooser: a single-selection table of category panels on the left, and on the
 * right the selected panel's editor above its preview. A row selection goes through
 * CategorySelectionListener to setFormat, which stores the current panel that getValue and
 * isFormatChanged read. Both constructors set formatCategory before initialize, because initialize
 * sets up every category and builds the table model from that array. Its last step selects row 0,
 * so with at least one category a current panel exists before getValue is called.
 */
package it.brilevik.gatemarket.gui.tool_package.util.optiondialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;

import unnamed.DateFormatPanel;
import unnamed.NumberFormatPanel;
import unnamed.OptionPanel;
import unnamed.TextFormatPanel;
import unnamed.Messages2;

public class FormatOptionPanel extends JPanel
    implements FormatOptionHandler
{
    JTable table;
    JPanel samplePanel;
    JPanel formatPanel;
    /**
     * The panel chosen in the table. It is null until the first selection reaches setFormat.
     */
    private OptionPanel format;
    private OptionPanel formatCategory[];

    private static final String FORMAT = "FORMAT";
    private static final String SAMPLE = "SAMPLE";
    private static final int FORMAT_NUMBER_INDEX = 1;
    private static final int FORMAT_DATE_INDEX = 2;

    public FormatOptionPanel()
    {
        // Default categories, one table row each: text at row 0, number at row 1, date at row 2.
        formatCategory = (new OptionPanel[] {
            new TextFormatPanel(), new NumberFormatPanel(), new DateFormatPanel()
        });
        initialize();
    }

    public FormatOptionPanel(OptionPanel aformatCategory[])
    {
        formatCategory = aformatCategory;
        initialize();
    }

    private void initialize()
    {
        // Categories are set up before the table and its listener exist, so every panel is ready
        // when the first selection calls setFormat.
        initializeCategories();
        setLayout(new BorderLayout());
        table = new JTable();
        table.setBackground(UIManager.getDefaults().getColor("Label.background"));
        table.setShowGrid(false);
        // Mode 0 is ListSelectionModel.SINGLE_SELECTION, so the row the listener reads is the only
        // chosen category.
        table.getSelectionModel().setSelectionMode(0);
        table.getSelectionModel().addListSelectionListener(new CategorySelectionListener(this));
        table.setModel(new CategoryTableModel(this, formatCategory));
        table.getTableHeader().setReorderingAllowed(false);
        // 20 and 31 are JScrollPane's VERTICAL_SCROLLBAR_AS_NEEDED and HORIZONTAL_SCROLLBAR_NEVER.
        JScrollPane jscrollpane = new JScrollPane(table, 20, 31);
        jscrollpane.setPreferredSize(new Dimension(150, 75));
        add(jscrollpane, "West");
        JPanel jpanel = new JPanel(new BorderLayout());
        formatPanel = new JPanel(new BorderLayout());
        formatPanel.setBorder(BorderFactory.createTitledBorder(Messages2.translate("FORMAT")));
        samplePanel = new JPanel(new BorderLayout());
        samplePanel.setBorder(BorderFactory.createTitledBorder(Messages2.translate("SAMPLE")));
        samplePanel.setPreferredSize(new Dimension(100, 75));
        jpanel.add(formatPanel, "Center");
        jpanel.add(samplePanel, "South");
        add(jpanel, "Center");
        // This selection fires the listener, whose setFormat writes into formatPanel and
        // samplePanel, so it must stay after both are created.
        table.getSelectionModel().setSelectionInterval(0, 0);
    }

    /**
     * Swaps the chosen category's main component into the FORMAT panel and its preview into the
     * SAMPLE panel. It also records the category as the current one.
     */
    void setFormat(OptionPanel o)
    {
        format = o;
        formatPanel.removeAll();
        formatPanel.add(o.getMainComponent(), "Center");
        samplePanel.removeAll();
        samplePanel.add(o.getPreviewComponent(), "Center");
        updateUI();
    }

    @Override
    public Object getValue()
    {
        // Reads only the currently selected category.
        return format.getFormatCopy();
    }

    @Override
    public void initializeCategories()
    {
        for(int i = 0; i < formatCategory.length; i++)
            formatCategory[i].initialize();

    }

    @Override
    public void setValue(Object o)
    {
        // Every category is offered the value. A SimpleDateFormat goes to date panels, a
        // NumberFormat to number panels, and null is passed to all of them. Any other value, or a
        // panel of a different kind, is left as it was. Example: with the default set, a
        // NumberFormat reaches only the NumberFormatPanel. The selected row does not change.
        for(int i = 0; i < formatCategory.length; i++)
        {
            OptionPanel regionalpanel = formatCategory[i];
            if((regionalpanel instanceof DateFormatPanel) && (o instanceof SimpleDateFormat))
                regionalpanel.setFormat(o);
            else
            if((regionalpanel instanceof NumberFormatPanel) && (o instanceof NumberFormat))
                regionalpanel.setFormat(o);
            else
            if(o == null)
                regionalpanel.setFormat(null);
        }

    }

    @Override
    public boolean isFormatChanged()
    {
        // Only the current category is asked, not the others.
        return format.isChanged();
    }

    @Override
    public void addChangeListener(PropertyChangeListener propertychangelistener)
    {
        // The same listener is added to every category panel, not only the selected one.
        for(int i = 0; i < formatCategory.length; i++)
            formatCategory[i].addChangeListener(propertychangelistener);

    }

}
