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
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;

import unnamed.TextFormatPanel;
import unnamed.NumberFormatPanel;
import unnamed.ResourceBundleRegistry;
import unnamed.ChooserBase;
import unnamed.DateFormatPanel;

/**
 * FormatOptionPanel class.
 */
public class FormatOptionPanel extends JPanel implements ValueEditor {


    /**
     * Table that lists the ChooserBase instances.
     */
    JTable table;


    /**
     * Sample panel.
     */
    JPanel samplePanel;


    /**
     * Format panel that contains the specific ChooserBase class panel.
     */
    JPanel formatPanel;


    /**
     * Currently selected format.
     */
    private ChooserBase format;


    /**
     * Formats categories.
     */
    private ChooserBase[] formatCategory;


    /**
     * Format panel title.
     */
    private final static String FORMAT = "FORMAT";


    /**
     * Sample panel title.
     */
    private final static String SAMPLE = "SAMPLE";


    /**
     * Number format list index in table.
     */
    private final static int FORMAT_NUMBER_INDEX = 1;


    /**
     * Date format list index in table.
     */
    private final static int FORMAT_DATE_INDEX = 2;


    /**
     * Creates a new FormatOptionPanel object.
     */
    public FormatOptionPanel() {
	// The order must match the index constants: 0 is the default chooser, 1 the number chooser and
	// 2 the date chooser.
	formatCategory = new ChooserBase[] {new TextFormatPanel(), new NumberFormatPanel(),
					    new DateFormatPanel()};
	initialize();
    }



    /**
     * Creates a new FormatOptionPanel object.
     *
     * @param formats ChooserBase array
     */
    public FormatOptionPanel(ChooserBase[] formats) {
	// The array is kept as given, and initialize() resets every chooser in it.
	formatCategory = formats;
	initialize();
    }

    /**
     * Initializes the panel components and set the default values.
     */
    private void initialize() {

	// This resets only the choosers and touches no components, so it can run before the table and
	// panels exist.
	reset();

	setLayout(new BorderLayout());

	table = new JTable();
	table.setBackground(UIManager.getDefaults().getColor("Label.background"));
	table.setShowGrid(false);
	table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	table.getSelectionModel().addListSelectionListener(new FormatSelectionListener(this));
	// The table model is built from the chooser array, one row per chooser.
	table.setModel(new CategoryTableModel(this, formatCategory));
	table.getTableHeader().setReorderingAllowed(false);

	JScrollPane scroll = new JScrollPane(table,
					     ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
					     ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
	scroll.setPreferredSize(new Dimension(150, 75));

	add(scroll, BorderLayout.WEST);

       	JPanel panel = new JPanel(new BorderLayout());

    	formatPanel = new JPanel(new BorderLayout());
        formatPanel.setBorder(BorderFactory.createTitledBorder(ResourceBundleRegistry.getString(FORMAT)));


        samplePanel = new JPanel(new BorderLayout());
        samplePanel.setBorder(BorderFactory.createTitledBorder(ResourceBundleRegistry.getString(SAMPLE)));
        samplePanel.setPreferredSize(new Dimension(100, 75));

	panel.add(formatPanel, BorderLayout.CENTER);
	panel.add(samplePanel, BorderLayout.SOUTH);

	add(panel, BorderLayout.CENTER);

	// Selecting row 0 fires FormatSelectionListener, which calls setFormat. This makes format
	// non-null before getValue or isModified can be called. With an empty array, format stays
	// null.
	table.getSelectionModel().setSelectionInterval(0, 0);
    }


    /**
     * Updates the panel with the selected format panels.
     *
     * @param newFormat selected format
     */
    final void setFormat(ChooserBase newFormat) {
	format = newFormat;

	// The old chooser panels are removed first, so only the selected chooser's panels are shown.
	formatPanel.removeAll();
	formatPanel.add(format.getComponent(), BorderLayout.CENTER);

	samplePanel.removeAll();
	samplePanel.add(format.getSecondaryComponent(), BorderLayout.CENTER);

	// The panels were swapped after layout, so the component tree is refreshed.
	updateUI();
    }


    /**
     * Returns the format of the selected chooser.
     * @return Object
     */
    @Override
    public Object getValue() {
	return format.getValue();
    }


    /**
     * Resets all formats.
     */
    @Override
    public void reset() {
	for(int i = 0; i < formatCategory.length; i++) {
	    formatCategory[i].initialize();
	}
    }


    /**
     * Passes the value to the matching format choosers.
     *
     * @param value object
     */
    @Override
    public void setValue(Object value) {

	for(int i = 0; i < formatCategory.length; i++) {

	    ChooserBase aux = formatCategory[i];

	    // A SimpleDateFormat goes only to the date chooser and a NumberFormat only to the number
	    // chooser. Null clears every chooser. Any other value is ignored by all of them.
	    if(aux instanceof DateFormatPanel && value instanceof SimpleDateFormat) {
		aux.setValue(value);
		table.getSelectionModel().setSelectionInterval(i, i);
	    } else if(aux instanceof NumberFormatPanel && value instanceof NumberFormat) {
		aux.setValue(value);
		table.getSelectionModel().setSelectionInterval(i, i);
	    } else if(value == null) {
		aux.setValue(null);
		table.getSelectionModel().setSelectionInterval(0, 0);
	    }

	}
    }


    /**
     * Returns true if the selected format is changed.
     *
     * @return boolean
     */
    @Override
    public boolean isModified() {
	// Only the currently selected chooser's change state is reported.
	return format.isChanged();
    }


    /**
     * Adds a property change listeners to all ChooserBase class.
     *
     * @param listener listener
     */
    @Override
    public void addChangeListener2(PropertyChangeListener listener) {
	for(int i = 0; i < formatCategory.length; i++) {
	    formatCategory[i].addPropertyListener(listener);
	}
    }


}
