/*
 * One row of the ticker settings. A combo picks the row's source, a table shows that source's
 * instruments, and an instrument selector plus a Remove button can edit the table only when
 * "Instruments" is chosen. The combo lists the frame's tool names, then the entries from
 * AlgorithmComboHandler.getAlgorithms(), and then "Instruments" last. refreshContents rebuilds the
 * table from the chosen item using the dialog's iToolFrame. Its DragDropHandler methods accept
 * dropped instrument lists and export nothing. When applying, the dialog reads getRow,
 * getSelectedContent, getInstruments and instrumentsChanged, and it clears that flag afterwards.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.ticker.horizontatticker;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.TransferHandler;

import unnamed.ToolDescriptor;
import unnamed.InstructionTransferable;
import unnamed.DragDropHandler;
import unnamed.TickerTransferHandler;
import unnamed.ItemSelectionListener2;
import unnamed.InstrumentSelectorPanel2;
import unnamed.DndTransferData;

/**
 * Row panel: a panel displaying a combo box for selection and list of instruments
 */
class TickerRowPanel extends JPanel implements DragDropHandler, ItemSelectionListener2 {

    /**
     * Left null when the dialog has no iToolFrame, which is why setControlsEditable checks it
     * before use.
     */
    public InstrumentSelectorPanel2 instrumentSelector;
    private JComboBox comboOfContents;
    /**
     * Row 0 gets the upper title and any other value the lower one. The same index is passed to
     * listeners and to getSelectedInstruments.
     */
    int row;
    private BookEntry instrumentTableModel;
    private JTable instrumentTable;
    private JScrollPane scrollPane;
    /**
     * Set to false at the end of construction and by the dialog after each apply. While it is
     * false, the dialog sends no instruments for this row.
     */
    boolean instrumentsChanged;
    private JButton btRemove;
    private ToolDescriptor dictionarySettings;

    /**
     * comparable goes into the ToolDescriptor, and instrComparable decides in canImport whether a
     * dropped instrument fits this row.
     */
    Comparable comparable;
    private Comparable instrComparable;
    final HorizontalTickerSettingsDialog dialog;


    /** row number */

    public int getRow() {
        return row;
    }

    @Override
    public ToolDescriptor getDictionarySettings() {
        // Built on the first call and cached, so every later call returns the same descriptor. It
        // reads comparable, which the constructor sets first.
        if (dictionarySettings == null) {
            dictionarySettings = new ToolDescriptor(ToolFrame.service, null, dialog.toolID,
                    true, null, null, false, true, true,
                    null,
                    comparable);
        }
        return dictionarySettings;
    }


    /**
     * Implements SelectionListener
     * @param instrument2
     * @param tableData
     */
    @Override
    public void itemPreselected(Instrument instrument2, Map tableData) {
        //not needed
    }


    @Override
    public void itemsCommitted(Instrument[] instruments, Map tableData) {
        java.util.List lc = new ArrayList();
        for (int i = 0; i < instruments.length; i++) {
            lc.add(instruments[i]);
        }
        this.instrumentTableModel.addInstruments(lc);
    }

    protected void removeSelectedRows() {
        int[] rowns = instrumentTable.getSelectedRows();
        // Removes rows from the highest index down so each removal keeps the lower indexes valid.
        // For example, with rows 1 and 3 selected, row 3 goes first and then row 1.
        for (int i = rowns.length-1; i>=0; i--) {
            this.instrumentTableModel.removeRow(rowns[i]);
        }
    }

    public TickerRowPanel(final HorizontalTickerSettingsDialog dialog, int row) {
        this.dialog = dialog;
        // comparable, instrComparable and the table model are set before anything that reads them,
        // such as getDictionarySettings, canImport and the table.
        comparable = new PositionData(this, this.dialog);
        instrComparable = new ColumnGroup(this, this.dialog);
        this.row = row;
        instrumentTableModel = new BookEntry(this);
        instrumentTable = new JTable(instrumentTableModel);

        final TransferHandler th = new TickerTransferHandler(this);

        instrumentTable.setTransferHandler(th);
        instrumentTable.setDragEnabled(true);
        instrumentTable.setFillsViewportHeight(true);

        // These widths need a model with at least three columns. With auto-resize off the widths
        // hold, and the scroll pane scrolls sideways instead.
        instrumentTable.getColumnModel().getColumn(0).setPreferredWidth(50);
        instrumentTable.getColumnModel().getColumn(1).setPreferredWidth(70);
        instrumentTable.getColumnModel().getColumn(2).setPreferredWidth(130);
        instrumentTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        scrollPane = new JScrollPane(instrumentTable);
        scrollPane.setPreferredSize(new Dimension(300, 100));
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        String title;
        if (row == 0) {
            title = "Upper Ticker";
        } else {
            title = "Lower Ticker";
        }
        setBorder(BorderFactory.createTitledBorder(title));
        //Add combo
        //Build combo box items
        //"Instruments" and existing ToolFrames
        Collection toolNames = HorizontalTickerToolFrame.getIndexKeys();
        Object[] toolNameArray = toolNames.toArray();
        //Add the agorithms:
        Collection algNames = AlgorithmComboHandler.getAlgorithms();
        Object[] algNameArray = algNames.toArray();

        // One extra slot keeps "Instruments" last, so the array is never empty. For example, two
        // tool names and one algorithm give [tool0, tool1, alg0, "Instruments"].
        Object[] itemArray = new Object[toolNameArray.length + algNameArray.length + 1];
        System.arraycopy(toolNameArray, 0, itemArray, 0, toolNameArray.length);
        System.arraycopy(algNameArray, 0, itemArray, toolNameArray.length, algNameArray.length);
        //add finally the option to have the ticker with the current list attached.
        itemArray[itemArray.length - 1] = "Instruments";

        //initialise instruments
        java.util.List contentList = null;
        Object selected = null;
        // Row 0 takes the first tool's instruments. Other rows take the second tool's, or the
        // first tool's when only one exists. With no tools, contentList stays null.
        if (row == 0) {
            if (toolNameArray.length > 0) {
                contentList = dialog.iToolFrame.getInstrumentsByIndex((String) toolNameArray[0]);
            }
        } else {
            if (toolNameArray.length > 1) {
                contentList = dialog.iToolFrame.getInstrumentsByIndex((String) toolNameArray[1]);
            } else {
                if (toolNameArray.length > 0) {
                    contentList = dialog.iToolFrame.getInstrumentsByIndex((String) toolNameArray[0]);
                }
            }
        }
        //create buttons
        btRemove = new JButton("Remove");
        btRemove.addActionListener(new SecurityKey(this, this.dialog));
        //create combo
        comboOfContents = new JComboBox(itemArray);
        // The item listener is attached before the initial selection. So when that selection
        // differs from the combo's first item, for example row 1 with two or more items, the
        // listener fires during construction.
        comboOfContents.addItemListener(new CellRendererWrapper(this, this.dialog));
        // Row 0 selects the first item and row 1 the second. With a single item, both fall back to
        // "Instruments".
        if (itemArray.length > row) {
            selected = itemArray[row];
        } else {
            selected = itemArray[0];
        }
        comboOfContents.setSelectedItem(selected);
        this.instrumentTableModel.addInstruments(contentList);
        instrumentsChanged = false;         //avoid default instruments saved
        //Add components
        JPanel pan = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pan.add(comboOfContents);
        add(pan);
        if (dialog.iToolFrame != null) {
            instrumentSelector = new InstrumentSelectorPanel2(
                    this);
            instrumentSelector.setInstrumentPreferredSize(new Dimension(280, 20));
            instrumentSelector.setButtonPreferredSize(new Dimension(0, 0));
            instrumentSelector.configure(ToolFrame.service,
                                                          dialog.toolID);
            add(instrumentSelector);
        }
        JPanel pan2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pan2.add(scrollPane);
        pan2.add(btRemove);
        add(pan2);
        // This must run last. It calls setControlsEditable, which needs btRemove and
        // instrumentSelector, and for String or algorithm items it replaces the default contents
        // loaded above.
        refreshContents(comboOfContents.getSelectedItem());
    }

    /**
     * Refresh instruments ; depending on the selected item may be editable or not
     *
     * @param contentObj Object
     */
    final void refreshContents(Object contentObj) {
        // Only "Instruments" makes the selector and Remove button usable. A null contentObj throws
        // a NullPointerException here.
        setControlsEditable(contentObj.equals("Instruments"));

        if (contentObj instanceof String) { // Must be "Instruments" or a tool name
            instrumentTableModel.removeAll();
            if (contentObj.equals("Instruments")) {
                instrumentTableModel.addInstruments(dialog.iToolFrame.getSelectedInstruments(row));
            } else { //set table to tool selected
                instrumentTableModel.addInstruments(dialog.iToolFrame.
                                                         getInstrumentsByIndex((String) contentObj));
            }
        } else if (contentObj instanceof AlgorithmComboHandler) {
            instrumentTableModel.removeAll();
            // The list returned by the handler is itself sorted with the frame's comparator for
            // the current visibleCode. Items of any other type leave the table unchanged.
            java.util.List lc = ( (AlgorithmComboHandler) contentObj).getInstruments();
            java.util.Collections.sort(lc, dialog.iToolFrame.getComparator(dialog.
                                                                           visibleCode));
            instrumentTableModel.addInstruments(lc);
        }
    }

    private void setControlsEditable(boolean setTableEditable) {
        if (instrumentSelector == null) {
            return;
        }
        instrumentSelector.setEditable(setTableEditable);
        btRemove.setEnabled(setTableEditable);
    }

    /**
     * Works depth-first and applies the flag to every descendant, since each Swing component is
     * also a Container.
     */
    private void setEnabledRecursive(Container c, boolean setTableEditable) {
        Component[] ca = c.getComponents();
        for (Component cn : ca) {
            cn.setEnabled(setTableEditable);
            if (cn instanceof Container) {
                setEnabledRecursive( (Container) cn, setTableEditable);
            }
        }
    }


    public java.util.List getInstruments() {
        return instrumentTableModel.getInstruments();
    }

    public Object getSelectedContent() {
        return comboOfContents.getSelectedItem();
    }

    public void setSelectedContent(Object contentObj) {
        // Does nothing when the combo has no selection or already shows contentObj. Otherwise it
        // selects the item, which can also fire the item listener, and then rebuilds the table.
        Object oldContentObj = getSelectedContent();
        if (oldContentObj == null) {
            return;
        } else if (oldContentObj.equals(contentObj)) {
            return;
        }
        comboOfContents.setSelectedItem(contentObj);
        refreshContents(contentObj);
    }

    /**
     * Rejects data without the instruction flavor and data whose "Instrs" list is missing or
     * empty. A transfer that is not a drop, such as a paste, passes at that point.
     */
    @Override
    public boolean canImport(TransferHandler.TransferSupport support) {
        if (!support.getTransferable().isDataFlavorSupported(InstructionTransferable.dataFlavor)) {
            return false;
        }
        try {
            DndTransferData dtd = (DndTransferData) support.getTransferable().getTransferData(InstructionTransferable.dataFlavor);

            java.util.List lc = (List) dtd.getObject("Instrs");
            if (lc == null || lc.isEmpty()) {
                return false;
            }
            if (!support.isDrop()) {
                return true;
            }
            boolean accept;
            Instrument fi = (Instrument) lc.get(0);
            // A drop also needs the first instrument to be non-null, its market reported available
            // and a zero result from instrComparable. Only the first instrument is checked.
            accept = (fi != null && ToolFrame.service.isMarketAvailable(10, fi.getMarket()) && (instrComparable.compareTo(fi) == 0));

            // A drop whose source component is this same target is rejected.
            accept = (!dtd.getSourceComponent().equals(support.getComponent()) &&
                      accept);
            return accept;
        } catch (UnsupportedFlavorException ex) {
            ex.printStackTrace();
            return false;
        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * The panel never exports: it creates no transferable and reports no source actions.
     */
    @Override
    public Transferable createTransferable(JComponent c, boolean copyAllowed) {
        return null;
    }

    @Override
    public void exportDone(final JComponent c, final Transferable t, final int action) {

    }

    @Override
    public int getSourceActions(JComponent c) {
        return TransferHandler.NONE;
    }

    @Override
    public boolean importData(final TransferHandler.TransferSupport ts) {
        // canImport is run again, so a direct call cannot add a list that has not been checked.
        if (!canImport(ts)) {
            return false;
        }
        try {
            // Pick best flavor
            DataFlavor.selectBestTextFlavor(ts.getTransferable().getTransferDataFlavors());

            // Get data
            Transferable t = ts.getTransferable();
            if (!ts.getTransferable().isDataFlavorSupported(InstructionTransferable.dataFlavor)) {
                return false;
            }
            DndTransferData dtd = (DndTransferData) t.getTransferData(InstructionTransferable.dataFlavor);

            Object o = dtd.getObject("Instrs");
            if (o == null) {
                return true;
            }
            java.util.List lc = (java.util.List) o;
            if (lc == null || lc.isEmpty()) {
                return true;
            }
            // The dropped list is appended to the table. Afterwards every other field in the
            // transfer data is cleared, and only "Instrs" is left.
            instrumentTableModel.addInstruments(lc);
            Iterator inames = dtd.getObjects().keySet().iterator();
            String fieldName;
            while (inames.hasNext()) {
                fieldName = (String) inames.next();
                if ("Instrs".equals(fieldName)) {
                    continue;
                }
                dtd.clearField(fieldName);
            }
            return true;
        } catch (UnsupportedFlavorException e) {
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }


}
