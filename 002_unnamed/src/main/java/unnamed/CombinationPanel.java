package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.AutoCompleteComboBox;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.SelectionCallback;
import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.DialogLabel;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.DuplicateKeyException;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingTable;
import it.brilevik.gatemarket.typedef.TypeRegistry;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;

/**
 * Swing panel for assembling a combination of up to four legs. An auto-complete combo picks an
 * instrument, a spinner sets its ratio, and Buy, Sell and Delete buttons add or remove legs in a
 * table backed by CombinationLegTableModel. The combo reports selections back through
 * SelectionCallback, storing the current instrument that addLeg later reads. The table model calls
 * back the notifyLeg methods, which forward each add, edit or removal to the registered
 * OrderEventListener2 listeners. The instrument list comes from the MarketService for one market,
 * filtered to InstrumentType "1", and is rebuilt when that market's instruments change.
 */
public class CombinationPanel extends JPanel implements SelectionCallback
{
    /**
     * Set by onSelectionChanged; addLeg does nothing while it is still null.
     */
    private Instrument currentInstr;
    /**
     * Guarded by the panel's lock. Registration and every notify method are synchronized, so no
     * listener is added or removed while a notification iterates the list.
     */
    private List listeners = new ArrayList();
    private String market;
    private MarketService service;
    private JButton btBuy;
    private JButton btDelete;
    private JButton btSell;
    private AutoCompleteComboBox cmbLeg;
    private DialogLabel lbLeg;
    private DialogLabel lbRatio;
    private JSpinner spRatio;
    private JScrollPane jScrollPane1;
    private JTable table;
    private CombinationLegTableModel dataModel;
    private Window parentWindow;

    public CombinationPanel(final MarketService sev, final String market)
    {
        init(sev, market);
    }

    private void init(final MarketService sev, final String market)
    {
        this.market = market;
        service = sev;

        // The matcher and the key array are built from the same filter, instruments whose
        // InstrumentType property equals "1", so the combo's names and its lookup table list the
        // same instruments.
        final List iTypes1 = new ArrayList();
        iTypes1.add(String.valueOf(1));
        final MatchingTable matcher = resolveComponent(
            market,
            "InstrumentCode",
            "InstrumentType",
            iTypes1);

        // Tp mode changes only the grid layout and insets. In Tp mode, labels sit above their
        // fields, buttons are to the right, and the table spans the full width below. Otherwise,
        // labels sit left of their fields and the table fills a fourth column three rows high.
        boolean isTp = Constants.isTpMode();

        final List iTypes = new ArrayList();
        iTypes.add(String.valueOf(1));
        final String[] keys = resolveNames(
            market,
            "InstrumentCode",
            "InstrumentType",
            iTypes);
        cmbLeg = new AutoCompleteComboBox(keys, matcher, this);

        lbLeg = new DialogLabel();
        // The spinner starts at 1 with a minimum of 1, matching Leg's rule that a ratio must be
        // above zero.
        SpinnerNumberModel spinnerModel = new SpinnerNumberModel(1, 1, Integer.MAX_VALUE, 1);
        spRatio = new JSpinner(spinnerModel);
        lbRatio = new DialogLabel();
        btBuy = new JButton();

        btSell = new JButton();
        btDelete = new JButton();
        jScrollPane1 = new JScrollPane();
        table = new JTable();

        setLayout(new java.awt.GridBagLayout());

        java.awt.GridBagConstraints gridBagConstraints;
        lbLeg.setText("Leg");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // The right inset is 1 pixel in Tp mode and 5 otherwise, and every component shares it.
        Insets ins = isTp ? new Insets(0, 0, 0, 1) : new Insets(0, 0, 0, 5);
        gridBagConstraints.insets = ins;
        gridBagConstraints.fill = isTp ? GridBagConstraints.BOTH
                                      : GridBagConstraints.BOTH;
        gridBagConstraints.anchor = isTp ? GridBagConstraints.EAST
                                        : GridBagConstraints.WEST;
        add(lbLeg, gridBagConstraints);

        cmbLeg.setPreferredSize(new java.awt.Dimension(150, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = isTp ? 0 : 1;
        gridBagConstraints.gridy = isTp ? 1 : 0;
        gridBagConstraints.insets = ins;
        gridBagConstraints.fill = isTp ? GridBagConstraints.VERTICAL
                                      : GridBagConstraints.VERTICAL;
        add(cmbLeg, gridBagConstraints);

        lbRatio.setText("Ratio");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = isTp ? 1 : 0;
        gridBagConstraints.gridy = isTp ? 0 : 1;
        gridBagConstraints.insets = ins;
        gridBagConstraints.fill = isTp ? GridBagConstraints.BOTH
                                      : GridBagConstraints.BOTH;
        gridBagConstraints.anchor = isTp ? GridBagConstraints.EAST
                                        : GridBagConstraints.WEST;
        add(lbRatio, gridBagConstraints);

        spRatio.setPreferredSize(new java.awt.Dimension(40, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = isTp ? 1 : 1;
        gridBagConstraints.gridy = isTp ? 1 : 1;
        gridBagConstraints.insets = ins;
        gridBagConstraints.anchor = isTp ? GridBagConstraints.WEST
                                        : GridBagConstraints.WEST;
        add(spRatio, gridBagConstraints);

        btBuy.setText("Buy Leg");
        btBuy.addActionListener(new BuyAction(this));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = isTp ? 2 : 2;
        gridBagConstraints.gridy = isTp ? 0 : 0;
        gridBagConstraints.insets = ins;
        gridBagConstraints.fill = isTp ? GridBagConstraints.BOTH
                                      : GridBagConstraints.BOTH;
        add(btBuy, gridBagConstraints);

        btSell.setText("Sell Leg");
        btSell.addActionListener(new SellAction(this));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = isTp ? 2 : 2;
        gridBagConstraints.gridy = isTp ? 1 : 1;
        gridBagConstraints.insets = ins;
        gridBagConstraints.fill = isTp ? GridBagConstraints.BOTH
                                      : GridBagConstraints.BOTH;
        add(btSell, gridBagConstraints);

        btDelete.setText("Delete Leg");
        btDelete.addActionListener(new DeleteAction(this));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = isTp ? 3 : 2;
        gridBagConstraints.gridy = isTp ? 0 : 2;
        // In Tp mode the Delete button spans both button rows in its own column.
        gridBagConstraints.gridheight = isTp ? 2 : 1;
        gridBagConstraints.insets = ins;
        gridBagConstraints.fill = isTp ? GridBagConstraints.BOTH
                                      : GridBagConstraints.BOTH;
        add(btDelete, gridBagConstraints);

        jScrollPane1.setPreferredSize(isTp ? new java.awt.Dimension(280, 87)
                                      : new java.awt.Dimension(312, 87));

        dataModel = new CombinationLegTableModel(this);
        table.setModel(dataModel);
        table.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.setViewportView(table);
        // Column 0 shows the instrument code and gets the widest preferred width.
        javax.swing.table.TableColumn column = table.getColumnModel().getColumn(0);
        column.setPreferredWidth(130);
        javax.swing.table.TableColumnModel tcl = table.getColumnModel();

        column = tcl.getColumn(1);
        // The ratio column's editor is built by CellEditors from the registry's values for type 2,
        // 20.
        column.setCellEditor(
            CellEditors.createEditor(
                TypeRegistry.getInstance().getType(2, 20)
                .getValues(),
                0));
        column = tcl.getColumn(2);
        DefaultCellEditor dce = (DefaultCellEditor) CellEditors.createEditor(
            TypeRegistry.getInstance()
            .getType(
                1,
                2).getValues(),
            1);
        // "Buy" and "Sell" are appended to the side editor's combo because Leg.setCreationSide
        // accepts only those two labels.
        final JComboBox cmb = (JComboBox) dce.getComponent();
        cmb.addItem("Buy");
        cmb.addItem("Sell");
        column.setCellEditor(dce);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = isTp ? 0 : 3;
        gridBagConstraints.gridy = isTp ? 2 : 0;
        if(isTp)
            gridBagConstraints.gridwidth = 4;
        else gridBagConstraints.gridheight = 3;
        gridBagConstraints.insets = ins;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(jScrollPane1, gridBagConstraints);
    }

    public synchronized void addPanelListener(final OrderEventListener2 listener)
    {
        listeners.add(listener);
    }

    public synchronized void removePanelListener(final OrderEventListener2 listener)
    {
        listeners.remove(listener);
    }

    final void addLeg(String side)
    {
        if(currentInstr == null) return;

        // The limit is checked before the leg is built, so a fifth leg is refused with an error
        // dialog even if it would also be a duplicate.
        if(dataModel.getRowCount() == 4)
        {
            //No more than 4 legs are allowed.
            JOptionPane.showMessageDialog(
                CombinationPanel.this,
                "Only 4 legs allowed in a combination.",
                "TMC",
                JOptionPane.ERROR_MESSAGE);
            return;
        }

        // The ratio comes from the spinner and the code from the selected instrument's
        // "InstrumentCode" property. The side is "Buy" or "Sell", as passed by BuyAction or
        // SellAction.
        Integer ratio = (Integer) spRatio.getValue();
        String instr = currentInstr.getProperty("InstrumentCode");
        final Leg aLeg = new Leg(instr, ratio.intValue());
        aLeg.setCreationSide(side);

        // The model returns false when a row already holds this instrument code, whatever that
        // row's side.
        if(!dataModel.addLeg(aLeg))
        {
            JOptionPane.showMessageDialog(
                CombinationPanel.this,
                "Combination legs must be different",
                "TMC",
                JOptionPane.ERROR_MESSAGE);
        }
    }

    final void removeSelectedLegs()
    {
        final int selRows[] = table.getSelectedRows();

        // Rows go from the highest selected index down, so each removal leaves the lower indices
        // still valid. For selected rows 1 and 3, row 3 is removed before row 1.
        for(int i = selRows.length - 1; i >= 0; i--)
        {
            dataModel.removeRow(selRows[i]);
        }
    }

    /**
     * Reacts to instrument updates of this market
     * and refreshes the items of the leg combo
     * @param anUpdate
     */
    public void refreshInstruments(final BrokerMessage anUpdate)
    {
        // A message without an "instr" entry leaves the combo unchanged.
        final Instrument mi = (Instrument) anUpdate.get("instr");
        if(mi != null)
        {
            final String mkt = mi.getProperty("Market");
            // Instruments of any other market also leave the combo unchanged.
            if(!mkt.equals(market)) { return; }

            final List iTypes = new ArrayList();
            iTypes.add(String.valueOf(1));
            final MatchingTable table = resolveComponent(
                mkt,
                "InstrumentCode",
                "InstrumentType",
                iTypes);

            final List iTypes1 = new ArrayList();
            iTypes1.add(String.valueOf(1));
            final String[] keys = resolveNames(
                mkt,
                "InstrumentCode",
                "InstrumentType",
                iTypes1);

            // The combo's items and matcher are replaced together, rebuilt with the same filter
            // used in init.
            cmbLeg.setItems(keys, table);
        }
    }

    @Override
    public void onSelectionChanged(final Object instrument, final Map instrumentMap)
    {
        // Reselecting the same instrument changes nothing. Any other selection, even before it is
        // confirmed, becomes the instrument that the next Buy or Sell adds.
        if(instrument.equals(currentInstr)) return;

        currentInstr = (Instrument) instrument;
    }

    @Override
    public void onSelectionConfirmed(final Object arg0, final Map arg1)
    {
    }

    /**
     * Listener callbacks are reused for leg events: removal calls onOrderUpdated, addition calls
     * onOrderFilled, and an edit calls onOrderCancelled.
     */
    synchronized void notifyLegRemoved(final Leg leg, int legIndex)
    {
        final Iterator it = listeners.iterator();

        while(it.hasNext())
        {
            OrderEventListener2 lst = (OrderEventListener2) it.next();
            lst.onOrderUpdated(leg, legIndex);
        }
    }

    /**
     * Called after the leg is inserted and the table is sorted, with the new row count as the
     * index.
     */
    final synchronized void notifyLegAdded(final Leg leg, int legIndex)
    {
        final Iterator it = listeners.iterator();

        while(it.hasNext())
        {
            OrderEventListener2 lst = (OrderEventListener2) it.next();
            lst.onOrderFilled(leg, legIndex);
        }
    }

    /**
     * Called only when a ratio or side actually changed; the second argument is the edited column
     * index.
     */
    synchronized void notifyLegChanged(final Leg leg, int legIndex)
    {
        final Iterator it = listeners.iterator();

        while(it.hasNext())
        {
            OrderEventListener2 lst = (OrderEventListener2) it.next();
            lst.onOrderCancelled(leg, legIndex);
        }
    }

    /**
     * The market's instruments whose "from" property is one of the values, keyed by their property;
     * the first instrument keeps a repeated key.
     */
    private MatchingTable resolveComponent(String mkt, String property, String from, List values)
    {
        MatchingTable table = new MatchingTable();
        for(Iterator it = selectInstruments(mkt, property, from, values).iterator(); it.hasNext();)
        {
            Instrument instrument = (Instrument) it.next();
            try
            {
                table.put(instrument.getProperty(property), instrument);
            }
            catch(DuplicateKeyException e)
            {
                // the table keeps its first instrument
            }
        }
        return table;
    }

    /** The property of the same instruments, in order. */
    private String[] resolveNames(String mkt, String property, String from, List values)
    {
        List instruments = selectInstruments(mkt, property, from, values);
        String[] names = new String[instruments.size()];
        for(int i = 0; i < names.length; i++)
        {
            names[i] = ((Instrument) instruments.get(i)).getProperty(property);
        }
        return names;
    }

    /** The service's view of the market sorted by property, read once and released. */
    private List selectInstruments(String mkt, String property, String from, List values)
    {
        // The service sorts the market's instruments by the one property and returns a name for
        // that sorted view. The view is copied before iterating and released by name once the
        // filter has run.
        String sortName = service.sortInstruments(service.getSuperMarketByName(mkt), Collections.singletonList(property), null, null);
        List selected = new ArrayList();
        for(Iterator it = new ArrayList(service.getSortedInstrumentsReference(sortName)).iterator(); it.hasNext();)
        {
            Instrument instrument = (Instrument) it.next();
            // An instrument is kept when its "from" property equals one of the given values, such
            // as InstrumentType "1".
            if(values.contains(instrument.getProperty(from)))
            {
                selected.add(instrument);
            }
        }
        service.releaseSortedInstrumentsReference(sortName);
        return selected;
    }

    /**
     * @return the legs
     */
    public List getLegs()
    {
        return dataModel.getRows();
    }

    public Window getParentWindow()
    {
        // The window is looked up once and then cached. While the panel is not yet inside a window
        // the result is null, and the next call searches again.
        if(parentWindow == null)
        {
            Container parent = getParent();
            // Walks up the container chain until a Window is found or the top is reached.
            while(!(parent instanceof Window) && parent != null)
                parent = parent.getParent();

            if(parent != null && parent instanceof Window)
                parentWindow = (Window) parent;
        }
        return parentWindow;
    }

    public void close()
    {
    }
}
