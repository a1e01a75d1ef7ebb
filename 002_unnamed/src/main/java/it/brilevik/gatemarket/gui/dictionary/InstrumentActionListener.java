/*
 * Drives a button that opens a detail window for the instrument selected in a table. The
 * constructor registers this object as the button's action listener and records a remover in the
 * dialog's ls list. setTable must be called before selection events arrive, because valueChanged
 * reads rows through that table. valueChanged keeps selectedInstrument current and enables the
 * button only for exactly one selected row whose instrument has legs or is no-cross-market.
 * actionPerformed then shows either a legs table or a per-market table.
 */
package it.brilevik.gatemarket.gui.dictionary;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

import unnamed.ListenerRemovers;

/**
 * Listener relativo al bottone (e alla menu item) per la gestione del montaggio della finestra
 * contenente la combinazione dei legs ed eventuali mercati. 
 */
class InstrumentActionListener extends SelectionCountListener implements ActionListener {
    /**
     * Registra il listener sul bottone.
     */    
    public InstrumentActionListener(DictionaryDialog dialog, AbstractButton _button) {
        super(dialog);
        button = _button;
        _button.addActionListener(this);
        // Records ListenerRemovers.create(button, this) in the dialog's ls list, pairing the
        // button with this listener.
        dialog.ls.add(ListenerRemovers.create(_button, this));
    } // InstrumentActionListener()
    
    public void setTable(GTable table) {
        this.table = table;
    } // setTable()
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // Legs take precedence: an instrument that both has legs and is no-cross-market shows only
        // the legs table. This relies on the button being enabled only for a non-null selection.
        if (selectedInstrument.hasLegs()) {
            showLegsTable(e);
        } else if (selectedInstrument.isNoCrossMarket()) {
            showInstrumentTable(e);
        }
    } // actionPerformed()

    /**
     * Mostra i mercati di riferimento di uno strumento multi-mercato.
     */
    private void showInstrumentTable(ActionEvent e) {
        MarketTableModel mtm;
        JTable jtable;
        MessageDialog od;

        // The model loads each referenced market's instrument through the dialog's service; its
        // column 0 holds the property names.
        mtm = new MarketTableModel(dialog, selectedInstrument);
        od = ToolFrame.getMessagePane(dialog, false, selectedInstrument
                .getProperty("VisibleCode"), "", -1, -1);
        jtable = new JTable(mtm);
        jtable.setCellSelectionEnabled(true);
        jtable.getTableHeader().setReorderingAllowed(false);
        jtable.getColumnModel().getColumn(0).setPreferredWidth(125);
        // The shared renderer bolds and left-aligns column 0, which holds the property names, and
        // right-aligns the market values.
        jtable.setDefaultRenderer(Object.class, InstrumentCellRenderer.getInstance());
        od.getOptionPane().setMessage(new JScrollPane(jtable));
        od.setSize(400, 400);
        od.setVisible(true);
    } // showInstrumentTable()
    
    /**
     * Mostra i legs di uno strutturato.
     */
    private void showLegsTable(ActionEvent e) {
        LegTableModel ltm;
        JTable jtable;
        MessageDialog od;
        // The column keys double as property prefixes: LegTableModel reads each key plus
        // TradeConstants.HASH_SEPARATOR plus the 1-based leg number.
        String[] keys = {"InstrumentCode", "Ratio", "Side"};
        ltm = new LegTableModel(keys, selectedInstrument);
        od = ToolFrame.getMessagePane(dialog, false, selectedInstrument
                .getProperty("InstrumentCode"), "", -1, -1);
        jtable = new JTable(ltm);
        jtable.getTableHeader().setReorderingAllowed(false);
        jtable.getTableHeader().setResizingAllowed(false);
        jtable.getColumnModel().getColumn(0).setPreferredWidth(150);
        jtable.getColumnModel().getColumn(1).setPreferredWidth(45);
        jtable.setDefaultRenderer(Object.class, LegCellRenderer.getInstance());
        od.getOptionPane().setMessage(new JScrollPane(jtable));
        // The fixed, non-resizable window matches the disabled column resizing above.
        od.setSize(250, 170);
        od.setResizable(false);
        od.setVisible(true);
    } // showLegsTable()
    
    @Override
    public void valueChanged(ListSelectionEvent e) {
        // The event source is assumed to be a ListSelectionModel; any other source fails the cast.
        ListSelectionModel lsm = (ListSelectionModel) e.getSource();
        int minSelectedIndex;
        Object rowId;
        
        minSelectedIndex = lsm.getMinSelectionIndex();
        // countSelected walks from min to max because a ctrl-selection can leave gaps. Rows 2 and
        // 5 selected give min 2, max 5 and a count of 2, which disables the button. With nothing
        // selected, min and max are -1, and isSelectedIndex(-1) is false, so the count is 0.
        if (countSelected(minSelectedIndex, lsm.getMaxSelectionIndex(), lsm) == 1) {
            // The view row is converted to the model key, so sorting or filtering of the view does
            // not pick the wrong instrument.
            rowId = table.getRowController().convertRowViewToRowKey(minSelectedIndex);
            selectedInstrument = (Instrument) ((KeyedTableModel) table.getModel()).getValueAt(rowId,
                    "INSTRUMENT");
            // selectedInstrument keeps the value just read even when the button ends up disabled;
            // without a single selection it keeps its previous value.
            button.setEnabled((selectedInstrument != null) &&
                    (selectedInstrument.hasLegs() || selectedInstrument.isNoCrossMarket()));
        } else {
            button.setEnabled(false);
        }
    } // valueChanged()

    private AbstractButton button;
    public Instrument selectedInstrument;
    public LegTableModel legModel;
    private GTable table;
} // InstrumentActionListener
