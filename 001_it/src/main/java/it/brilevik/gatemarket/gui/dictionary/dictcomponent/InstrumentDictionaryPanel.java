/*
 * Keeps a keyed table of instruments for the dictionary view, one row per instrument key.
 * updateInstrument subscribes to "updateInstrument" bus messages and builds the table model once;
 * loadInstruments and incoming broker messages then both go through addInstrumentRow, which adds a
 * row for a new key or replaces the existing one. The model must exist before loading or handling
 * messages, since both pass tableModel straight to addInstrumentRow.
 */
package it.brilevik.gatemarket.gui.dictionary.dictcomponent;

import unnamed.SessionChannel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.ActionFactory;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.BrokerListener;
import unnamed.BrokerMessage;
import unnamed.DataComponent;
import unnamed.EventBus;
import unnamed.TableDescriptor;

/**
 * Container in Dictionary of the Instruments
 */
public class InstrumentDictionaryPanel extends DataComponent implements BrokerListener {

    // Table Model
    public KeyedRowTableModel tableModel;

    public InstrumentDictionaryPanel (
            String toolName ,
            SessionChannel viewContext ,
            ToolIdentifier toolid ) {
        super ( toolName, viewContext, toolid );
    }

    /**
     * Initializes the table model from the given column descriptors
     */
    public void updateInstrument (TableDescriptor columns, TableDescriptor iColumns) {
        // initTableModel takes its descriptors in the opposite order, so the columns argument
        // supplies the first visible columns and iColumns those that follow.
        EventBus.subscribe("updateInstrument", this);
        initTableModel(iColumns, columns);
    }

    /**
     * Populates the table model with the instruments of the market
     */
    public void loadInstruments ( Market market ) {
        // The list is copied while holding its own monitor, so sorting and iteration below work on
        // a private snapshot.
        List instruments = service.getInstruments(market);
        List instruments2;
        synchronized ( instruments ) {
            instruments2 = new ArrayList(instruments);
        }
        // sort list of Instrument by description
        Collections.sort ( instruments2, new DescriptionComparator(this) );
        Iterator it = instruments2.iterator();
        // A TableException ends the loop, so instruments after the failing one are not added in
        // this pass.
        try {
	        while ( it.hasNext() ) {
	            Instrument instr = (Instrument)it.next();
	            addInstrumentRow ( tableModel, instr );
	        }
        } catch ( TableException e ) {
        	e.printStackTrace();
        }

    }

    /**
     * Utility method
     * Adds a single row to the table model
     */
    private static boolean addInstrumentRow ( KeyedTableModel tableModel, Instrument instr ) throws TableException {
        // Returns true only when a new row was appended; updating an existing key returns false.
        boolean added = false;
        Map rowMap = new HashMap();
        rowMap.put ( "INSTRUMENT", instr );
        rowMap.put ( "infoColumn", instr.getSummary() );
        // Only the first element of the split market name is kept.
        rowMap.put ( "MKT_VISIBLE_NAME", GuiConstants.splitName ( instr
                .getMarket().toString() )[0] );
        // Save the Values of each column inside the Dictionary class attribute, if you use that exactly name
        for ( int c = 1; c < tableModel.getColumnCount(); c++ ) {
            // Starts at index 1, so the column at index 0 is never filled from properties; a
            // property missing from the instrument leaves its column out of the map instead of
            // mapping it to null.
            Object key = tableModel.getColumnName(c);
            String val = instr.getProperty ( (String)key );
            if ( instr.getProperties().containsKey(key) )
                rowMap.put ( key, val );
        }
        rowMap.put ( "Legs", GuiConstants.buildLegs(instr) );
        // The same key is stored under INSTRUMENT_COL_KEY, the model's key column, and decides
        // below whether the row is added or updated.
        String insKey = DayCountingComboHandler.instrumentKey(instr);
        rowMap.put ( "INSTRUMENT_COL_KEY", insKey );
        rowMap.put ( "Market", instr.getProperty("Market") );
        int row = tableModel.getRowByKey ( insKey );
        if ( row == -1 ) {
            tableModel.addRow ( rowMap );
            added = true;
        } else {
            tableModel.update ( insKey, rowMap );
            
        }
        return added;
    }

    /*
     * Performs the one-time initialization of the table model used to display data inside the container
     */
    private boolean initTableModel ( TableDescriptor standardColumns, TableDescriptor currency ) {
        // A second call leaves the existing model and its columns untouched and returns false.
        if ( tableModel != null ) {
            return false;
        }
        // create the table model
        tableModel = new KeyedRowTableModel ( "INSTRUMENT_COL_KEY" );
        // add some mandatory hidden columns for controlling the table
        tableModel.addHiddenColumn ( "INSTRUMENT" );
        tableModel.addHiddenColumn ( "MKT_VISIBLE_NAME" );
        tableModel.addHiddenColumn ( "infoColumn" );
        tableModel.addHiddenColumn("InstrumentType");
        // Hidden columns are registered before any visible one: the four fixed names first, then
        // each name in ActionFactory.HIDDEN_COLUMNS, whose elements are treated as Strings.
        for ( String col : (List<String>) ActionFactory.HIDDEN_COLUMNS) {
            tableModel.addHiddenColumn ( col );
        }
        // set visible columns in table
        List visibleColumns = currency.getColumnNames();
        // Visible columns from the currency descriptor come before those of standardColumns, each
        // in descriptor order.
        for ( int i = 0; i < visibleColumns.size(); i++ ) {
            tableModel.addColumn ( (String)visibleColumns.get (i) );
        }
        List commonCols = standardColumns.getColumnNames();
        for ( int i = 0; i < commonCols.size(); i++ ) {
            tableModel.addColumn ( (String)commonCols.get (i) );
        }
        return true;
    }

    @Override
    public void brokerMessage(BrokerMessage o) {
        handleInstrumentMessage(o);
    }
    public boolean handleInstrumentMessage(BrokerMessage brokerMessage){
  	  boolean ret = false;
  	  // The message must carry an Instrument under "instr"; on TableException the error is printed
  	  // and false is returned.
  	  Instrument instr = (Instrument)brokerMessage.get("instr");
  	  try {
			ret = addInstrumentRow (tableModel, instr);
		} catch (TableException e) {
			e.printStackTrace();
		}
  	  return ret;
    }

}
