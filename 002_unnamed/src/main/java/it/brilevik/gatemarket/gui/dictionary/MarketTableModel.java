package it.brilevik.gatemarket.gui.dictionary;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.ValidatingEditor;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import unnamed.NumberUtils;

class MarketTableModel extends AbstractTableModel {
    /**
     * Costruisce un'istanza leggendo il numero di market e la rispettiva lista.
     * La colonna zero contiene i nomi delle proprietà, le colonne successive
     * i valori per ciascun mercato.
     */
    public MarketTableModel(DictionaryDialog _dialog, Instrument ins) {
        dialog = _dialog;
        String str_no_cross_mkt = ins.getProperty("No_CROSSMARKET_MKT");
        String str_code = ins.getProperty("InstrumentID");
        String str_cross_mkt = "";
        Instrument mkt = null;
        String propName, propValue;
        ValidatingEditor cmp;
        List accumulated = new ArrayList();

        // The number of markets sets the array size and the column count; a negative value makes
        // the array allocation throw.
        mkts = NumberUtils.toInt(str_no_cross_mkt);
        instrs = new Instrument[mkts];
        new HashMap();
        for (int i = 0; i < mkts; i++) {
            str_cross_mkt = ins.getProperty("CROSSMARKET#" + i);
            cmp = new ValidatingEditor(str_cross_mkt);
            // Each market instrument is fetched by the code parsed from CROSSMARKET#i plus the
            // instrument ID; a null result fails on getProperty.
            mkt = _dialog.service.findByInstrumentId(cmp.getMarket(), str_code);
            instrs[i] = mkt;

            for (Iterator j = _dialog.service.getTableDescriptor(_dialog.toolID, DictionaryDialog.TABLE_ID).getColumnNames().iterator(); j.hasNext(); ) {
                propName = (String) j.next();
                propValue = mkt.getProperty(propName);
                // Keeps only non-empty properties, each once, in first-seen order across all
                // markets. For example, A and B from market 0 plus B and C from market 1 give rows
                // A, B, C.
                if ((propValue != null) && (propValue.length() > 0) && !accumulated.contains(propName)) {
                    accumulated.add(propName); // rileva e aggiunge solo le proprietà diverse da ""
                } // if
            }  // for
        } // for
        rows = new String[accumulated.size()];
        rows = (String[]) accumulated.toArray(rows);
    } // MarketTableModel()

    /**
     * Ritorna il nome della colonna.
     * @param column indice della colonna (da 0 al numero di colonne sottratto uno).
     * @return nome del mercato della colonna (la prima colonna ha nome " ")
     */
    @Override
    public String getColumnName(int column) {
        if (column == 0) {
            return (" ");
        } else {
            // Column n shows market n-1, because column 0 holds the property names.
            return (instrs[column - 1].getProperty("Market"));
        } // if
    } // getColumnName()

    @Override
    public int getColumnCount() {
        // One column per market plus the name column, so zero markets gives a single column.
        return (mkts + 1);
    } // getColumnCount()

    @Override
    public int getRowCount() {
        return (rows.length);
    } // getRowCount()

    /**
     * Ritorna il valore contenuto in uno specifico blocco riga/colonna.
     * @param row riga
     * @param column colonna
     * @return valore contenuto nell'intersezione
     */
    @Override
    public Object getValueAt(int row, int column) {
        if (column == 0) {
            return (rows[row]);
        } else {
            return (instrs[column - 1].getProperty(rows[row]));
        }
    } // getValueAt()

    private int mkts;
    private String[] rows;
    private Instrument[] instrs;
    final DictionaryDialog dialog;
} // MarketTableModel
