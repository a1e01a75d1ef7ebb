/*
 * Holds a DataEvent's encoded field payload as a map from field id to value, so later deltas can
 * add or overwrite fields before the payload is encoded again. The constructor decodes the event's
 * current data, and merge applies a delta in which a repeated id replaces the earlier value.
 * toFieldData writes the merged map back into the same event object and returns that object.
 */
package unnamed;

import it.brilevik.gatemarket.util.gdfutil.GdfCodec;
import it.brilevik.gatemarket.util.gdfutil.GdfField;
import it.brilevik.gatemarket.util.gdfutil.GdfWriter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class GdfFieldMap {
    DataEvent fieldSource;
    Map entries;

    public GdfFieldMap(DataEvent fieldSource) {
        this.fieldSource = fieldSource;
        final Iterator iterator = GdfCodec.fields(fieldSource.getData());
        entries = new HashMap();
        while (iterator.hasNext()) {
            GdfField field = (GdfField) iterator.next();
            entries.put(field.getFieldId(), field.getValue());
        }

    }

    public void merge(final byte[] delta) {
        final Iterator iterator = GdfCodec.fields(delta);
        while (iterator.hasNext()) {
            GdfField field = (GdfField) iterator.next();
            entries.put(field.getFieldId(), field.getValue());
        }
    }

    public DataEvent toFieldData() {
        fieldSource.setData(encodeMap(entries));
        return fieldSource;
    }

    /**
     * Fields are written in HashMap iteration order, not in the order the payload or deltas had.
     */
    private byte[] encodeMap(final Map map) {
        final GdfWriter writer = GdfCodec.createWriter();
        for (Iterator iterator = map.entrySet().iterator(); iterator.hasNext();) {
            final Map.Entry entry = (Map.Entry) iterator.next();
            writer.put((Integer) entry.getKey(), entry.getValue());
        }
        return writer.toBytes();
    }
}
