/*
 * Builds a read-only table that compares one instrument across several markets: the first column
 * holds property names, and each other column holds that instrument as listed on one market. The
 * constructor reads the market count and the per-market entries from the given instrument. It
 * fetches the matching instrument for each market from the registry and gathers the property names
 * to show as rows. After that, the getters only index into these arrays.
 */
package it.brilevik.gatemarket.gui.dictionary.frame;

import it.brilevik.gatemarket.gui.dictionary.dictcomponent.DayCountingComboHandler;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.ValidatingEditor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

import unnamed.InstrumentRegistry;
import unnamed.NumberParser;

class CrossMarketTableModel extends AbstractTableModel {
  final DictionaryToolFrame frame;
  private int marketCount;
  private String[] rows;
  private Instrument[] instrs;

  public CrossMarketTableModel(final DictionaryToolFrame frame, Instrument instr) {
    super();
    this.frame = frame;
    final String sno = instr.getProperty("No_CROSSMARKET_MKT");
    final String id = instr.getProperty("InstrumentID");
    marketCount = NumberParser.toInt(sno);
    instrs = new Instrument[marketCount];
    final Map map = new HashMap();
    final List collista = new ArrayList();
    for (int i = 0; i < marketCount; i++) {
      final String valMkt = instr.getProperty("CROSSMARKET#" + i);
      // Each CROSSMARKET#i entry is parsed only to get its market name; the registry lookup pairs
      // that market with the original instrument's ID.
      final ValidatingEditor validatingEditor = new ValidatingEditor(valMkt);
      final String market = validatingEditor.getMarket();
      instrs[i] = InstrumentRegistry.getInstrument(market, id);
      Iterator it = null;
      it = DayCountingComboHandler.firstDescriptor.getColumnNames().iterator();
      while (it.hasNext()) {
        final String prop = (String)it.next();
        final String value = instrs[i].getProperty(prop);
        // A property becomes a row only if at least one market's instrument has a non-empty value
        // for it; the contains() check keeps each name once, in order of first appearance, even
        // when both descriptors or several markets list it.
        if ((value == null) || (value.length() <= 0) || collista.contains(prop)) {
          continue;
        }
        collista.add(prop);
      }
      it = DayCountingComboHandler.secondDescriptor.getColumnNames().iterator();
      while (it.hasNext()) {
        final String prop = (String)it.next();
        final String value = instrs[i].getProperty(prop);
        if ((value == null) || (value.length() <= 0) || collista.contains(prop)) {
          continue;
        }
        collista.add(prop);
      }
    }
    rows = new String[collista.size()];
    rows = (String[])collista.toArray(rows);
  }

  public String getColumnName(final int column) {
    if (column == 0) {
      return " ";
    }

    // The header is the market instrument's own Market property, shifted by one to skip the label
    // column.
    return instrs[column - 1].getProperty("Market");
  }

  /**
   * One label column plus one column per market: with 2 markets there are 3 columns, column 1
   * shows instrs[0] and column 2 shows instrs[1].
   */
  public int getColumnCount() {
    return marketCount + 1;
  }

  public int getRowCount() {
    return rows.length;
  }

  @Override
  public Object getValueAt(final int rowIndex, final int columnIndex) {
    if (columnIndex == 0) {
      return rows[rowIndex];
    }

    return instrs[columnIndex - 1].getProperty(rows[rowIndex]);
  }
}
