/*
 * Lets the user choose among format categories: a one-column table on the left lists them, and
 * selecting a row puts that category's format editor in the titled centre area and its sample in
 * the titled area below. Every category is initialized before the table is built, value listeners
 * are added to all categories, and getValue reports the shown category's value only if that
 * category says it has changed.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

public class FormatPanel extends JPanel implements FormatHost
{
   JTable table;
    JPanel samplePanel;
    JPanel formatPanel;

    private FormatCategory format;
    private FormatCategory[] formatCategory;
    private ContainerSettings containerSettings;
    private TextSource textSettings;
    
    public FormatPanel( ContainerSettings containerSettings_, 
        TextSource textSettings_ )
    {
        containerSettings = containerSettings_;
        textSettings = textSettings_;
        // setValue relies on this order, casting the third entry to PatternFormatCategory.
        formatCategory =
            new FormatCategory[] {
            new DefaultFormatCategory( containerSettings, textSettings ),
            new AlternateFormatCategory( containerSettings, textSettings ),
            new PatternFormatCategory( containerSettings, textSettings )
        };
        initialize();
    }
    public FormatPanel(FormatCategory[] formatCategory)
    {
        this.formatCategory = formatCategory;
        initialize();
    }
    private void initialize()
    {
        initializeCategories();
        setLayout(new BorderLayout());
        table = new JTable();
        table.setBackground(
            UIManager.getDefaults().getColor("Label.background"));
        table.setShowGrid(false);
        table.getSelectionModel().setSelectionMode(
            ListSelectionModel.SINGLE_SELECTION);
        // With single selection and this listener, the shown category follows the selected row.
        table.getSelectionModel().addListSelectionListener(
            new FormatSelectionListener2(this));
        table.setModel(
            new FormatTableModel(this,formatCategory));
        table.getTableHeader().setReorderingAllowed(false);
        JScrollPane scrollPane =
            new JScrollPane(
                table,
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setPreferredSize(new Dimension(150, 75));
        add(scrollPane, BorderLayout.WEST);
        JPanel centerPanel = new JPanel(new BorderLayout());
        formatPanel = new JPanel(new BorderLayout());
        formatPanel.setBorder(
            BorderFactory.createTitledBorder(
                    textSettings.getFormatBorderText() ) );
        samplePanel = new JPanel(new BorderLayout());
        samplePanel.setBorder(
            BorderFactory.createTitledBorder(
                    textSettings.getSampleBorderText() ) );
        samplePanel.setPreferredSize(new Dimension(100, 75));
        centerPanel.add(formatPanel, BorderLayout.CENTER);
        centerPanel.add(samplePanel, BorderLayout.SOUTH);
        add(centerPanel, BorderLayout.CENTER);
        // Selecting the first row at the end fires the selection listener, which shows the first
        // category; this has to come after formatPanel and samplePanel exist, because showFormat
        // fills them.
        table.getSelectionModel().setSelectionInterval(0, 0);
    }
    void showFormat(FormatCategory format)
    {
        this.format = format;
        // Both areas are emptied first so that only the newly chosen category's components remain
        // in them.
        formatPanel.removeAll();
        formatPanel.add(format.getFormatComponent(), BorderLayout.CENTER);
        samplePanel.removeAll();
        samplePanel.add(format.getSampleComponent(), BorderLayout.CENTER);
        
        updateUI();
    }
    public Object getValue()
    {
        // Returns null while the shown category reports no change, so callers can tell an
        // untouched format from a new one.
        if (format.isChanged())
            return format.getValue();
        else
            return null;
    }
    public void initializeCategories()
    {
        for (int i=0; i<formatCategory.length; i++)
            formatCategory[i].initialize();
    }

    /**
     * The value must be a String and goes to the third category, which must be a
     * PatternFormatCategory.
     */
    public void setValue(Object value) {

        ((PatternFormatCategory)formatCategory[2]).setValueNotify((String) value);
    }
    
    public void addFormatListener( PropertyChangeListener l )
    {
        // The listener is added to every category, so it hears value changes whichever category is
        // shown.
        for (int i=0; i<formatCategory.length; i++)
            formatCategory[i].addValueListener(l);
    }

}
