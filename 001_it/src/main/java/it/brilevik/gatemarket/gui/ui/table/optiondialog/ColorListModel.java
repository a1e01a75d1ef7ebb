package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * List model of ColorItem rows whose colors live in a separate map keyed by each item's colorKey,
 * so getColorAt and setColorAt go from row index to key to Color. It keeps its own listener list
 * rather than the one in AbstractListModel and fires CONTENTS_CHANGED to it directly. An event for
 * all rows follows setRows, setColorProperties, clear and setGradient, and an event for one row
 * follows setColorAt.
 */
class ColorListModel extends AbstractListModel {
    private java.util.List listeners = new ArrayList();
    private java.util.List rows = new ArrayList();
    private Map colorProperties = new HashMap();
    private boolean gradient = false;
    /**
     * Lets callers fire a change event with their own source and index range.
     */
    public void fireChangedFor(Object source, int index0, int index1) {
        ListDataEvent listdataevent = new ListDataEvent(source, ListDataEvent.CONTENTS_CHANGED, index0,
            index1);
        for (int j = 0; j < listeners.size(); j++) {
            ((ListDataListener) listeners.get(j)).contentsChanged(listdataevent);
        }
    }

    public ColorListModel() {
        super();

    }

    public void addListDataListener(ListDataListener listDatalistener) {
        this.listeners.add(listDatalistener);
    }

    public Object getElementAt(int i) {
        return rows.get(i);
    }

    public int getSize() {
        return rows.size();
    }

    public void removeListDataListener(ListDataListener listDatalistener) {
        listeners.remove(listDatalistener);
    }

    /**
     * The entries of both arguments are copied into the model's own list and map, so later changes
     * to the arguments are not seen here.
     */
    public void setRows(java.util.List RowType_rowtypes, Map map) {
        rows.clear();
        rows.addAll(RowType_rowtypes);
        colorProperties.clear();
        colorProperties.putAll(map);
        fireAllChanged();
    }

    public void setColorProperties(Map map) {
        colorProperties.clear();
        colorProperties.putAll(map);
        fireAllChanged();
    }

    /**
     * Returns null when the map has no color for the row's key.
     */
    public Object getColorAt(int i) {
        ColorItem colorentityinfo = (ColorItem) getElementAt
            (i);
        return getColor(colorentityinfo.colorKey);
    }

    public Color getColor(String s) {
        return (Color) this.colorProperties.get(s);

    }

    /**
     * Fires no event; setColorAt calls this and then reports the row.
     */
    public void putColor(String s, Color color) {
        this.colorProperties.put(s, color);
    }

    /**
     * Returns the live map, so changes made through it reach the model without any event.
     */
    public Map getProperties() {
        return this.colorProperties;
    }

    /**
     * -1, which a list reports for no selection, is ignored.
     */
    public void setColorAt(int i, Color color) {
        if (i == -1) {
            return;
        }
        ColorItem colorentityinfo = (ColorItem) getElementAt
            (i);
        putColor(colorentityinfo.colorKey, color);

        fireRowChanged(i);
    }

    private void fireRowChanged(int i) {
        ListDataEvent listdataevent = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, i,
            i);
        for (int j = 0; j < listeners.size(); j++) {
            ((ListDataListener) listeners.get(j)).contentsChanged(listdataevent);
        }
    }

    private void fireAllChanged() {
        ListDataEvent listdataevent = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, 0,
            rows.size());
        for (int i = 0; i < listeners.size(); i++) {
            ((ListDataListener) listeners.get(i)).contentsChanged(listdataevent);
        }
    }

    public void clear() {
        // Listeners are removed first, so the event fired at the end reaches none of them.
        listeners.clear();
        rows.clear();
        colorProperties.clear();
        fireAllChanged();
    }

    public boolean isGradient() {
        return gradient;
    }

    public void setGradient(boolean gradient) {
        this.gradient = gradient;
        fireAllChanged();
    }
}
