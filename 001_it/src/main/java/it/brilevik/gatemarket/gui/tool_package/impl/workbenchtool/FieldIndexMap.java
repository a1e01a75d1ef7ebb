/*
 * Maps string keys to records and keeps a second index, supplied by the caller, from field key to
 * the list of records carrying that field. Every put and remove goes through both maps so they
 * stay in step.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.workbenchtool;

import java.util.HashMap;
import java.util.Map;

import unnamed.DataRecord;

class FieldIndexMap extends HashMap {
    private final Map map;
    final it.brilevik.gatemarket.gui.tool_package.impl.workbenchtool.SheetPanel sheetPanel;

    public FieldIndexMap(SheetPanel _sheetPanel, Map _fieldIndex) {
        this.sheetPanel = _sheetPanel;
        this.map = _fieldIndex;
    }

    public DataRecord putWithFieldIndex(String key, DataRecord data) {
        DataRecord old = (DataRecord) super.get(key);
        // A different record already under this key is removed first, so its field entries leave
        // the index; putting the same instance again skips this.
        if (old != null && old != data) {
            remove(key);
        }
        String recordKey = data.getRecordKey();
        String[] fields = data.getFields();
        for (int i = 0; i < fields.length; i++) {
            String fieldKey = sheetPanel.createFieldKey(recordKey, fields[i]);
            NamedItemList l = (NamedItemList) map.get(fieldKey);
            if (l == null) {
                l = new NamedItemList(fields[i]);
                map.put(fieldKey, l);
            }
            // addIfAbsent keeps a record listed once per field even when it is put again.
            l.addIfAbsent(data);
        }
        super.put(key, data);
        return old;
    }

    public DataRecord remove(Object o) {
        DataRecord ri = (DataRecord) super.remove(o);
        String recordKey = ri.getRecordKey();
        String[] fields = ri.getFields();
        for (int i = 0; i < fields.length; i++) {
            String fieldKey = sheetPanel.createFieldKey(recordKey, fields[i]);
            NamedItemList l = (NamedItemList) map.get(fieldKey);
            l.removeItem(ri);
            // Emptied lists are dropped, so the index only holds field keys with at least one
            // record.
            if (l.isEmpty()) {
                map.remove(fieldKey);
            }
        }
        return ri;
    }

    /**
     * Routes plain put calls through the index; keys must be String and values DataRecord, or the
     * casts throw ClassCastException.
     */
    public Object put(Object o, Object o1) {
        return putWithFieldIndex((String) o, (DataRecord) o1);
    }
}
