/*
 * Indexes Instrument objects by code and maps each instrument id to its code, keeping a list of
 * the codes and a MatchingTable keyed by code. add updates all four, so they stay in step only
 * when every instrument goes through add.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import it.brilevik.gatemarket.gui.ui.matchingcombobox.DuplicateKeyException;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingTable;

public class WordSource {
  public  static char separator = 28;

  private Map instrumentsByCode = null; /**< instruments by instrument code */
  private Map codesById = null;         /**< instrument id to instrument code */

  private List codes; /**< instrument codes, sorted on request */
  private MatchingTable table;

  public WordSource() {
    instrumentsByCode = new HashMap();
    codesById = new HashMap();
    codes = new ArrayList(512);
    table = new MatchingTable();
  }

  public Instrument getInstrument(String code) {
    return (Instrument) instrumentsByCode.get(code);
  }

  /** Return the Instrument Code connected with the Instrument ID */
  public String getCodeById(String id) {
    return (String) codesById.get(id);
  }

  public int size() {
    // This counts distinct codes, so it can be smaller than getCodes().size() after a code is
    // added twice.
    return instrumentsByCode.size();
  }

  public void add(Instrument item, boolean want_sort) {

    // A repeated code is appended again here, while both maps replace the earlier entry for the
    // same key.
    codes.add(item.getProperty(Instrument.INSTRUMENT_CODE));
    codesById.put(
        item.getProperty(Instrument.INSTRUMENT_ID),
        item.getProperty(Instrument.INSTRUMENT_CODE)
    );
    instrumentsByCode.put(
        item.getProperty(Instrument.INSTRUMENT_CODE),
        item
    );
    // A DuplicateKeyException from the table is swallowed, so adding a repeated code does not
    // fail.
    try {
      table.put(item.getProperty(Instrument.INSTRUMENT_CODE), item);
    } catch (DuplicateKeyException dke) {/* duplicates are ignored */}

    // Sorting on every add costs a full sort per call; passing false for a batch and true on the
    // last add sorts once.
    if(want_sort) Collections.sort(codes);
  }

  public MatchingTable getTable() {
    return table;
  }

  public List getCodes() {
    ((ArrayList)codes).trimToSize();
    // The internal list is returned, so a caller's changes to it alter this source.
    return codes;
  }

  public boolean contains(String id) {
    // This looks up instrument ids, not codes.
    return codesById.containsKey(id);
  }

} //WordSource

// Local Variables:
// mode: java
// tab-width: 2
// indent-tabs-mode: nil
// End:
