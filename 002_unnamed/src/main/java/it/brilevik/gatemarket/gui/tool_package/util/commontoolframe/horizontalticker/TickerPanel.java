/*
 * Builds one ticker's settings panel: a contents combo, an instrument lookup with a dictionary
 * button when the dialog has a tool frame, and an InstrumentTableModel-backed table with a Remove
 * button. showContents reloads the table from the tool frame's named index lists or, for
 * "Instruments", from the tool frame's selected instruments for this row, and enables the lookup
 * controls only in that case. Lookup results arrive through the ValueListener methods: a batch
 * replaces the table, while a single value is added to it. The dialog reads the outcome through
 * getInstruments, getSelectedContents and the instrumentsChanged flag.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.horizontalticker;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.dictionary.DictionaryDialog;
import it.brilevik.gatemarket.gui.dictionary.TableFilterListener;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import unnamed.Constants;
import unnamed.FilteredMkCombo;
import unnamed.LookupField;
import unnamed.ValueListener;

class TickerPanel extends JPanel implements ValueListener, TableFilterListener {

    /**
     * Null when the dialog has no tool frame; setControlsEnabled returns early in that case, since
     * the dictionary button is then never built either.
     */
    public LookupField instrumentSelector;

    private JComboBox comboOfContents;



    /**
     * Ticker index: 0 gets the "Upper Ticker" border and starts on the Indices list, 1 gets "Lower
     * Ticker", and any other value keeps the upper title but starts on S&P/MIB.
     */
    int row;


    private InstrumentTableModel instrumentTableModel;

    private JTable instrumentTable;
    private JScrollPane scrollPane;

    private DictionaryDialog dictionary;

    private JButton btDictionary;

    /**
     * Set by the table model on each change; the constructor resets it after the initial load, so
     * only later edits leave it true.
     */
    boolean instrumentsChanged;

    private JButton btRemove;

    final TickerSettingsDialog dialog;

    public int getRow() {
        return row;
    }



    @Override
    public void applyFilter(Instrument[] rows, Map criteria) {
        // The order of the incoming array does not matter, because setRows sorts its copy with the
        // instrument comparator.
        ArrayList rowsList = new ArrayList();
        for(int i=0; i<rows.length; ++i)
            rowsList.add(rows[i]);

        instrumentTableModel.setRows(rowsList);
    }

    public void onInstrumentAdded(Instrument instr, Map fields) {
    }

    public void addInstrument(Instrument instr, Map fields) {
        // An instrument already in the table is not added a second time.
        instrumentTableModel.addRow(instr);
    }




    protected void removeSelectedRows() {
        // JTable returns the selected indices in ascending order, so they are removed last-first:
        // with rows 1 and 3 selected, removing 1 first would shift the old row 3 to index 2.
        int[] rows = instrumentTable.getSelectedRows();
        for(int i=rows.length-1; i>=0; --i) {
            instrumentTableModel.removeRow(rows[i]);
        }
    }





    public TickerPanel(TickerSettingsDialog dialog, int row) {
        super();


        this.dialog = dialog;
        this.row = row;

        instrumentTableModel = new InstrumentTableModel(this);
        instrumentTable = new JTable(instrumentTableModel);
        instrumentTable.getColumnModel().getColumn(0).setPreferredWidth(50);
        instrumentTable.getColumnModel().getColumn(1).setPreferredWidth(70);
        instrumentTable.getColumnModel().getColumn(2).setPreferredWidth(130);
        // With auto-resize off, the preferred widths of 50, 70 and 130 pixels (250 in total) are
        // kept inside the 300-pixel-wide scroll pane instead of being stretched.
        instrumentTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        scrollPane = new JScrollPane(instrumentTable);
        scrollPane.setPreferredSize(new Dimension(300, 100));

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        String borderTitle = "Upper Ticker";
        if(row==1)
            borderTitle = "Lower Ticker";
        setBorder(BorderFactory.createTitledBorder(borderTitle));


        // combo
        String[] indexContentsNames = {"Borsa Italiana Indices",
                                    "Borsa Italiana TH Indices",
                                    "S&P/MIB Shares",
                                    "MIB30 Shares",
                                    "MIDEX Shares",
                                    "AllStar Shares",
                                    "STAR Shares",
                                    "TechStar Shares",
                                    "Instruments"};



        // buttons
        btRemove = new JButton("Remove");
        btRemove.addActionListener(new RemoveButtonListener(this, dialog));

        // combo
        comboOfContents = new JComboBox(indexContentsNames);
        comboOfContents.addItemListener(new CloseButtonListener(this, dialog));

        // Row 0 starts on the Indices list and other rows on S&P/MIB Shares, each loading the
        // matching instrument list.
        if(row==0) {
            comboOfContents.setSelectedItem("Borsa Italiana Indices");
            instrumentTableModel.setRows(dialog.toolFrame.getInstrumentsForIndex("Indices"));
        } else {
            comboOfContents.setSelectedItem("S&P/MIB Shares");
            instrumentTableModel.setRows(dialog.toolFrame.getInstrumentsForIndex("S&P/MIB"));
        }
        // Both setRows calls above set the flag, so it is cleared here so that the initial list
        // does not count as a user edit.
        instrumentsChanged = false;

        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel.add(comboOfContents);
        add(panel);

        if(dialog.toolFrame != null) {
            List exceptList = new ArrayList();
            exceptList.add(Integer.valueOf(4));
            // This panel is passed in as the listener, so lookup results come back through
            // handleValue and handleValues.
            instrumentSelector = new FilteredMkCombo(dialog.toolFrame.getToolName(), ToolFrame.service, this, "InstrumentType", String.valueOf(1), exceptList);


            instrumentSelector.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            instrumentSelector.setTexts("Market", "Symbol", "ISIN", "Description", "Add");
            JPanel instrFilterPanel = new JPanel();

            instrFilterPanel.add(instrumentSelector);

            // The icon is cached in a static field of the dialog, so it is scaled to 24x24 only
            // once and then shared by every panel.
            if(TickerSettingsDialog.iconDict==null)
                TickerSettingsDialog.iconDict = Constants.loadScaledIcon(Constants.dictionaryIcon, 24, 24);
            btDictionary = new JButton(TickerSettingsDialog.iconDict);
            btDictionary.addActionListener(new DictionaryButtonListener(this, dialog));
            instrFilterPanel.add(btDictionary);

            add(instrFilterPanel);
            // Neither starting selection is "Instruments", so the lookup, the dictionary button
            // and the Remove button all begin disabled.
            setControlsEnabled(false);
        }



        // scroll pane
        JPanel scrollPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        scrollPanel.add(scrollPane);
        scrollPanel.add(btRemove);
        add(scrollPanel);


    }

    /**
     * Empties the table first, so an item that matches no branch leaves it empty; setRows then
     * finds nothing left to report deleted. Every branch reads dialog.toolFrame, so that frame
     * must be present here.
     */
    final void showContents(String item) {
        setControlsEnabled(item.equals("Instruments"));


        instrumentTableModel.removeAll();
        if(item.equals("Borsa Italiana Indices"))
            instrumentTableModel.setRows(dialog.toolFrame.getInstrumentsForIndex("Indices"));
        else if(item.equals("Borsa Italiana TH Indices"))
            instrumentTableModel.setRows(dialog.toolFrame.getInstrumentsForIndex("TH Indices"));
        else if(item.equals("MIB30 Shares"))
            instrumentTableModel.setRows(dialog.toolFrame.getInstrumentsForIndex("MIB30"));
        else if(item.equals("AllStar Shares"))
            instrumentTableModel.setRows(dialog.toolFrame.getInstrumentsForIndex("AllStar"));
        else if(item.equals("MIDEX Shares"))
            instrumentTableModel.setRows(dialog.toolFrame.getInstrumentsForIndex("MIDEX"));
        else if(item.equals("S&P/MIB Shares"))
            instrumentTableModel.setRows(dialog.toolFrame.getInstrumentsForIndex("S&P/MIB"));
        else if(item.equals("STAR Shares"))
            instrumentTableModel.setRows(dialog.toolFrame.getInstrumentsForIndex("STAR"));
        else if(item.equals("TechStar Shares"))
            instrumentTableModel.setRows(dialog.toolFrame.getInstrumentsForIndex("TechStar"));
        else if(item.equals("Instruments"))
            instrumentTableModel.setRows(dialog.toolFrame.getSelectedInstruments(row));
    }

    final void openDictionary() {
        // The dialog is built lazily on first use and then reused, so settings made in it persist
        // between openings.
        if(dictionary==null) {
            List exceptList = new ArrayList();
            exceptList.add(Integer.valueOf(4));
            dictionary = new DictionaryDialog(dialog, dialog.toolFrame.getToolName(), String.valueOf(dialog.toolFrame.getToolFrameListener().getToolID()), ToolFrame.service, true,
                                        this, null,
                                        true, false, false, null, null, exceptList);
        }
        dictionary.setVisible(true);
    }

    private void setControlsEnabled(boolean enabled) {
        // Only the direct children of the selector are looped over here; setEnabledRecursive
        // carries the state down to nested components, so embedded fields and buttons follow it as
        // well.
        if(instrumentSelector == null)
            return;
        btRemove.setEnabled(enabled);
        btDictionary.setEnabled(enabled);
        instrumentSelector.setEnabled(enabled);
        Component[] children = instrumentSelector.getComponents();
        for(int i=0; i<children.length; ++i) {
            children[i].setEnabled(enabled);
            if(children[i] instanceof Container) {
                setEnabledRecursive((Container)children[i], enabled);
            }
        }
    }

    private void setEnabledRecursive(Container c, boolean enabled) {
        Component[] children = c.getComponents();
        for(int i=0; i<children.length; ++i) {
            children[i].setEnabled(enabled);
            if(children[i] instanceof Container) {
                setEnabledRecursive((Container)children[i], enabled);
            }
        }
    }

    public List getInstruments() {
        // Returns the model's own list, so changes made by the caller show up in the table without
        // any table events being fired.
        return instrumentTableModel.getRows();
    }

    public String getSelectedContents() {
        return(String)comboOfContents.getSelectedItem();
    }

    public void selectContents(String contents) {
        // Translates the caller's key through the dialog's static map; an unknown key, or an item
        // that is already selected, returns without calling showContents, so the table is not
        // cleared and reloaded for nothing.
        String item = (String)TickerSettingsDialog.mapOfIndexCont.get(contents);
        if(item==null)
            return;
        if(getSelectedContents().equals(item))
            return;
        comboOfContents.setSelectedItem(item);
        showContents(item);
    }

    @Override
    public void handleValues(Object values[], Map fieldMap) {
        // The array must really be an Instrument[]; a plain Object[] would fail this cast with a
        // ClassCastException.
        applyFilter((Instrument[])values, fieldMap);
    }

    @Override
    public void handleValue(Object value, Map fieldMap) {
        addInstrument((Instrument)value, fieldMap);
    }

    @Override
    public void handleEvent(Object event, Map fieldMap) {
        onInstrumentAdded((Instrument)event, fieldMap);
    }

}
