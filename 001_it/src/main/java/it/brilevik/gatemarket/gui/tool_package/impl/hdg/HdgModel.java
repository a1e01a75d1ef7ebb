/*
 * Holds a tree table of basket rows keyed by instrument objects. A row with no parent instrument
 * counts as an ETF, and its children count as component stocks. Callers address rows by instrument
 * name: each name-based method borrows the single shared ColumnGroup key through getKey, sets its
 * name, looks the row up and hands the key back through releaseKey, and dbgPoolCnt makes a second
 * borrow throw. All public methods except getParentKeyObject, isETFInComposition and
 * isStockInComposition run between lock and unlock. Status setters work on the row's instrument
 * object and fire cell events only when the stored status really changes.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.hdg;

import it.brilevik.gatemarket.gui.ui.table.TableException;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.tree.TreeNode;

import unnamed.BasketInstrument;
import unnamed.CellRefresher;
import unnamed.TreeTableModel;
import unnamed.InstrumentFormatter;
import unnamed.ETFCompositionTableModel;

public class HdgModel extends TreeTableModel implements ETFCompositionTableModel, CellRefresher
{
    /**
     * Counts keys handed out by getKey and not yet returned through releaseKey; getKey throws once
     * it would pass one.
     */
    private int dbgPoolCnt = 0;

    // reused lookup key, see getKey/releaseKey
    private ColumnGroup poolKey1 = new ColumnGroup();

    public HdgModel(String visName, String uniqName)
    {
        super(visName, uniqName);
    }

    /**
     * Returns the ObjIdTree cell of the named row, the instrument object that the status methods
     * below then use as the row key for events and child lookups.
     */
    public InstrumentFormatter getKeyObject(String name)
    {
        lock();
        try {
            Object k = getKey(name);
            InstrumentFormatter instr = (InstrumentFormatter) getValueAt(k, "ObjIdTree");
            // The key goes back before returning, so the counter is zero again for the caller's
            // next lookup.
            releaseKey(k);
            k = null;
            return instr;
        } finally {
            unlock();
        }
    }

    public void removeRow(String instrName)
    {
        lock();
        try {
            Object k = getKey(instrName);
            removeRow(k);
            releaseKey(k);
            k = null;
        } finally {
            unlock();
        }
    }

    /**
     * Takes the lock and delegates to the name-based setValueAt; TableException and runtime
     * exceptions are rethrown as they are.
     */
    public void setValueAtChecked(Object val, String name, String colName) throws TableException
    {
        lock();
        try {
            setValueAt(val, name, colName);
        } catch (Exception e) {
            if (e instanceof TableException)
                throw (TableException) e;
            if (e instanceof RuntimeException)
                throw (RuntimeException) e;
        } finally {
            unlock();
        }
    }

    // updates data of a row with given key
    public void update(Object key, Map data) throws TableException
    {
        lock();
        try {
            // data may carry the key column itself; if it does, it must equal key, so an update
            // can never move a row to another key. Example: key X with data holding Y under the
            // key column throws TableException.
            Object keyData = data.get(this.key);
            if ((keyData != null) && !keyData.equals(key))
                throw new TableException();

            // Each row array is indexed by column number as given by getColNumByName.
            Object rowData[] = (Object[]) keyToData.get(key);
            // The row is not in the model       
            if (rowData == null) {
                return;
            }
            // Set all columns noted in data
            final Iterator iter = data.entrySet().iterator();
            while (iter.hasNext()) {
                final Map.Entry entry = (Map.Entry) iter.next();
                final String colName = (String) entry.getKey();
                final Object colData = entry.getValue();
                int i = getColNumByName(colName);
                // a field the model has no column for (a basket variable) is not kept
                if (i == -1)
                    continue;
                // When the index lies past the end of the row array, the array from
                // rearrangeRowData(key) is written from then on, for this and later columns.
                if (i >= rowData.length)
                    rowData = rearrangeRowData(key);

                // the old value goes along with the update event
                Object oldVal = rowData[i];
                rowData[i] = colData;
                // The event names the row by the value in its key column and carries the column's
                // previous value.
                if (i != -1)
                    fireTableCellUpdated(rowData[getColNumByName(this.key)], getColNumByName(colName), oldVal, event);
            }
        } finally {
            unlock();
        }
    }

    public void setValueAt(Object val, String name, String colName) throws TableException
    {
        lock();
        // k starts null and is cleared after the normal release, so the finally block releases it
        // only when an exception left the key still borrowed.
        Object k = null;
        try {
            k = getKey(name);
            super.setValueAt(val, k, colName);
            if (("UnderlyingPriceOverride".equals(colName)) || ("UnderlyingSideOverride".equals(colName))) {
                // only refresh the ETFPriceOverride cell
                fireTableCellUpdated(k, getColumnIndex("ETFPriceOverride"), null, event);
            } else if ("NetDeltaAlarm".equals(colName)) {
                // copy the value to the children, without update events
                BasketInstrument[] instrs = getChildrenKObjs((BasketInstrument)k, false);
                // getChildrenKObjs returns null when no tree node exists for the key, and then
                // nothing is copied.
                if (instrs != null) {
                    for (int i=0; i<instrs.length; i++) {
                        super.setValueAt(val, instrs[i], colName);
                    }
                }
            }
            releaseKey(k);
            k = null;
        } finally {
            if (k != null)
                releaseKey(k);
            unlock();
        }
    }

    /**
     * Reads one cell by instrument name through the borrowed pool key.
     */
    public Object getValueAt(String name, String colName)
    {
        lock();
        try {
            Object k = getKey(name);
            Object res = super.getValueAt(k, colName);
            releaseKey(k);
            k = null;
            return res;
        } finally {
            unlock();
        }
    }

    /**
     * Reads the status from the instrument object itself, not from a table cell, under the model
     * lock like the setters below.
     */
    public String getAlertSubscrStatus(BasketInstrument instr)
    {
        lock();
        try {
            return instr.getAlertSubscrStatus();
        } finally {
            unlock();
        }
    }

    public String getErrSubscrStatus(BasketInstrument instr)
    {
        lock();
        try {
            return instr.getErrSubscrStatus();
        } finally {
            unlock();
        }
    }

    public String getVarSubscrStatus(BasketInstrument instr)
    {
        lock();
        try {
            return instr.getVarSubscrStatus();
        } finally {
            unlock();
        }
    }

    public String getInstanceSubscrStatus(BasketInstrument instr)
    {
        lock();
        try {
            return instr.getInstanceSubscrStatus();
        } finally {
            unlock();
        }
    }

    /**
     * Stores the alert status on the row's instrument and refreshes the ALS cell only on a real
     * change: null to null or equal strings fire nothing, while null to X or X to Y fire one
     * event. An unknown name does nothing.
     */
    public void changeAlertSubscrStatus(String name, String status)
    {
        lock();
        try {
            InstrumentFormatter instr = getKeyObject(name);
            if (instr == null)
                return;

            // The setter returns the status it replaced, which is what the change test compares.
            String previousStatus = instr.setAlertSubscrStatus(status);
            if (previousStatus == null) {
                if (status == null)
                    return;
            } else if (previousStatus.equals(status))
                return;

            fireTableCellUpdated(instr, getColumnIndex("ALS"), null, event);
        } finally {
            unlock();
        }
    }

    /**
     * Same change test as the alert status, and the error status refreshes the same ALS cell.
     */
    public void changeErrSubscrStatus(String name, String status)
    {
        lock();
        try {
            InstrumentFormatter instr = getKeyObject(name);
            if (instr == null)
                return;

            String previousStatus = instr.setErrSubscrStatus(status);
            if (previousStatus == null) {
                if (status == null)
                    return;
            } else if (previousStatus.equals(status))
                return;

            fireTableCellUpdated(instr, getColumnIndex("ALS"), null, event);
        } finally {
            unlock();
        }
    }

    /**
     * Stores the subscription ID on the instrument only; no cell event is fired and an unknown
     * name is ignored.
     */
    public void setInstrSubscrId(String subscrId, String name)
    {
        lock();
        try {
            BasketInstrument instr = (BasketInstrument) getKeyObject(name);
            if (instr == null)
                return;

            instr.setSubscrId(subscrId);
        } finally {
            unlock();
        }
    }

    /**
     * Returns four strings for the named row: market ID, instrument subscription status,
     * instrument status and the TradingPhase cell, or null when the row is absent.
     */
    public String[] getInstrStatusObjs(String name)
    {
        lock();
        try {
            Object k = getKey(name);          
            Map rowData = getRow(k);
            // The row is not in the model      
            if (rowData == null) {
                // The key must be released on this early return too, or the next getKey would see
                // the counter reach two and throw.
                releaseKey(k);
                k = null;
                return null;
            }

            String sts[] = new String[4];
            BasketInstrument instr = (BasketInstrument) rowData.get("ObjIdTree");
            sts[0] = instr.getMarketId();
            sts[1] = instr.getInstrSubscrStatus();
            sts[2] = instr.getInstrStatus();
            sts[3] = (String) rowData.get("TradingPhase");

            releaseKey(k);
            k = null;
            rowData = null;
            instr = null;

            return sts;
        } finally {
            unlock();
        }
    }

    /**
     * Applies only when marketId equals the instrument's market, so a status from another market
     * is dropped; marketId must not be null. A real change refreshes the ObjIdTree, Market,
     * TradingPhase and Currency cells.
     */
    public void changeInstrSubscrStatus(String marketId, String name, String status)
    {
        lock();
        try {
            BasketInstrument instr = (BasketInstrument) getKeyObject(name);
            if (instr == null)
                return;

            if (!marketId.equals(instr.getMarketId()))
                return;

            String previousStatus = instr.setInstrSubscrStatus(status);
            if (previousStatus == null) {
                if (status == null) {
                    return;
                }
            } else if (previousStatus.equals(status))
                return;

            fireTableCellUpdated(instr, getColumnIndex("ObjIdTree"), null, event);
            fireTableCellUpdated(instr, getColumnIndex("Market"), null, event);
            fireTableCellUpdated(instr, getColumnIndex("TradingPhase"), null, event);
            fireTableCellUpdated(instr, getColumnIndex("Currency"), null, event);
        } finally {
            unlock();
        }
    }

    /**
     * Same market check and change test as changeInstrSubscrStatus, applied to the instrument
     * status and refreshing the same four cells.
     */
    public void changeInstrStatus(String marketId, String name, String status)
    {
        lock();
        try {
            BasketInstrument instr = (BasketInstrument) getKeyObject(name);
            if (instr == null)
                return;
            
            if (!marketId.equals(instr.getMarketId()))
                return;

            String previousStatus = instr.setInstrStatus(status);
            if (previousStatus == null) {
                if (status == null) {
                    return;
                }
            } else if (previousStatus.equals(status))
                return;

            fireTableCellUpdated(instr, getColumnIndex("ObjIdTree"), null, event);
            fireTableCellUpdated(instr, getColumnIndex("Market"), null, event);
            fireTableCellUpdated(instr, getColumnIndex("TradingPhase"), null, event);
            fireTableCellUpdated(instr, getColumnIndex("Currency"), null, event);
        } finally {
            unlock();
        }
    }

    // ST_
    public void changeStateHdg(String name, String status)
    {
        lock();
        try {
            try {
                // The value goes through the name-based setValueAt, which borrows and releases the
                // key itself; a TableException is only printed.
                setValueAt((Object) status, name, "ST_");
            } catch (TableException te) {
                te.printStackTrace();
            }
        } finally {
            unlock();
        }
    }

    /**
     * A changed instance status refreshes the ObjIdTree, USER and ST_ cells, with the same null
     * and equality test as the other status setters.
     */
    public void changeInstanceSubscrStatus(String name, String status)
    {
        lock();
        try {
            InstrumentFormatter instr = getKeyObject(name);
            if (instr == null)
                return;

            String previousStatus = instr.setInstanceSubscrStatus(status);
            if (previousStatus == null) {
                if (status == null)
                    return;                
            } else if (previousStatus.equals(status))
                return;

            fireTableCellUpdated(instr, getColumnIndex("ObjIdTree"), null, event);
            fireTableCellUpdated(instr, getColumnIndex("USER"), null, event);
            fireTableCellUpdated(instr, getColumnIndex("ST_"), null, event);
        } finally {
            unlock();
        }
    }

    // refresh cell
    public void refreshCell(Object k, String colName)
    {
        lock();
        try {
            fireTableCellUpdated(k, getColumnIndex(colName), null, event);
        } finally {
            unlock();
        }
    }

    // refresh cell
    public void refreshCell(String name, String colName)
    {
        lock();
        try {
            // refreshCell with an Object key borrows no key, so holding this one across the call
            // keeps the counter at one.
            final Object k = getKey(name);
            refreshCell(k, colName);
            releaseKey(k);
        } finally {
            unlock();
        }
    }

    public void changeVarsSubscrStatus(String name, String status)
    {
        lock();
        try {
            InstrumentFormatter instr = getKeyObject(name);
            if (instr == null)
                return;

            String previousStatus = instr.setVarSubscrStatus(status);
            if (previousStatus == null) {
                if (status == null)
                    return;                
            } else if (previousStatus.equals(status))
                return;

            // With addTop true the array starts with the instrument itself, so its own row is
            // refreshed along with each child; a missing node ends the method with nothing
            // refreshed.
            BasketInstrument[] children = getChildrenKObjs(instr, true);
            if (children == null)
                return;

            for (int c=0; c<children.length; c++) {
                refreshCell(children[c], "ETFPriceOverride");
                refreshCell(children[c], "NetDeltaAlarm");
                refreshCell(children[c], "RTPosition");
                refreshCell(children[c], "SyntheticPosition");
                refreshCell(children[c], "NetPosition");
                refreshCell(children[c], "Price");
                refreshCell(children[c], "Delta");
            }
            children = null;
        } finally {
            unlock();
        }        
    }

    /**
     * Returns the instrument stored on the parent tree node, or key itself when there is no node,
     * no parent or no value on the parent; it does not take the lock.
     */
    public Object getParentKeyObject(Object key)
    {
        TreeNode node = nodeForKey(key);
        if (node == null)
            return key;

        TreeNode parent = node.getParent();
        if (parent == null)
            return key;

        BasketInstrument instr = (BasketInstrument) getNodeValue(parent);
        if (instr == null)
            return key;

        return instr;
    }

    // rem: l'array delle chiavi potrebbe essere null
    public BasketInstrument[] getChildrenKObjs(BasketInstrument key, boolean addTop)
    {
        lock();
        try {
            TreeNode node = nodeForKey(key);
            if (node == null)
                return null;

            // With addTop the first slot holds key and the children fill from index one: three
            // children give an array of four, key then the three children; without it the array
            // has exactly the child count.
            int offset = 0;
            BasketInstrument kids[] = null;
            if (addTop) {
                kids = new BasketInstrument[node.getChildCount()+1];
                kids[0] = key;
                offset = 1;
            } else {
                kids = new BasketInstrument[node.getChildCount()];
            }
            Enumeration enumn = node.children();
            int i = 0;
            while (enumn.hasMoreElements()) {
                kids[i+offset] = (BasketInstrument) getNodeValue((TreeNode) enumn.nextElement());
                i++;
            }
            enumn = null;
            node = null;

            return kids;
        } finally {
            unlock();
        }
    }

    // a row is an ETF when it is its own parent key
    public boolean isETFInComposition(Object key)
    {
        // Compared by identity, so a row counts as an ETF only when getParentKeyObject handed back
        // the very same key because no parent instrument was found.
        return key == getParentKeyObject(key);
    }

    public boolean isStockInComposition(Object key)
    {
        return !isETFInComposition(key);
    }

    public List getETFInCompositionRowInstrs()
    {
        lock(); 
        try {
            // Scans every row in row order and keeps the keys that are their own parent key; the
            // list is sized to the row count, which bounds its length.
            final int rc = getRowCount();
            List list = new ArrayList(rc);
            for (int i=0; i<rc; i++) {
                Object rowKey = getRowKey(i);
                if (isETFInComposition(rowKey))
                    list.add((BasketInstrument) rowKey);
            }
            return list;
        } finally {
            unlock();
        }
    }

    private Object getKey(String name)
    {
        lock();
        try {
            // Only one key object exists, so a second borrow before the first is released would
            // overwrite its name; the counter turns that into an exception instead.
            dbgPoolCnt++;
            if (dbgPoolCnt > 1) {
                // The finally block drops the lock once the exception is thrown.
                throw new RuntimeException("Abnormal concurrency in HdgModel: dbgPoolCnt=" + dbgPoolCnt + "; curr thread=" + Thread.currentThread().getName());
            }
            // The returned key is the shared poolKey1 with its name replaced, so callers must not
            // keep it past releaseKey.
            poolKey1.setName(name);
            return poolKey1;
        } finally {
            unlock();
        }
    }

    private void releaseKey(Object key)
    {
        lock();
        try {
            // Only decrements; the key object keeps its last name until the next getKey.
            dbgPoolCnt--;
        } finally {
            unlock();
        }
    }
}
