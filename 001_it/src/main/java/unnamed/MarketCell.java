/*
 * A mutable value object for one table cell, holding source, field, service, instrument and
 * sub-market identifiers, a static display value, a numeric type and parsed properties. Most
 * string fields default to "", while rowID, contextKey and input start null.
 */
package unnamed;

import it.brilevik.gatemarket.util.PropertyParser;

import java.awt.Point;
import java.util.Properties;

public class MarketCell {

    private String disseminator = "";
    private String clazzName = "";
    private String sourceName = "";
    private String fieldName = "";
    private String serviceID = "";
    private String rowID;
    private int row;
    /**
     * These are fixed at construction; no setters exist for them.
     */
    private int col;
    private String staticValue = "";
    private int type;
    private String instrumentID = "";
    private Properties properties;
    private int clazzType;
    private String subMarketID = "";
    private String contextKey;
    private String input;

    public MarketCell(int row, int col) {
        this.row = row;
        this.col = col;
    }

    public String getDisseminator() {
        return disseminator;
    }

    public void setDisseminator(String disseminator) {
        this.disseminator = disseminator;
    }

    public String getClazzName() {
        return clazzName;
    }

    public void setClazzName(String clazzName) {
        this.clazzName = clazzName;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getServiceId() {
        return serviceID;
    }

    public void setServiceId(String serviceID) {
        this.serviceID = serviceID;
    }

    public String getRowId() {
        return rowID;
    }

    public void setRowId(String rowID) {
        this.rowID = rowID;
    }

    /**
     * Returns the value just assigned, and getValue and toString both return this same value.
     */
    public String setStaticValue(String staticValue) {
        return this.staticValue = staticValue;
    }

    public String getValue() {
        return this.staticValue;
    }

    public void setProperties(String flux) {

        // A null argument leaves any previously parsed properties in place.
        if (flux != null) {
            this.properties = PropertyParser.parse(flux, Constants.PROPERTY_SEPARATOR);
        }

    }

    public String toString() {
        return this.staticValue;
    }

    public String getContextKey() {
        return contextKey;
    }

    public void setContextKey(String contextKey) {
        this.contextKey = contextKey;
    }

    public Point getPoint() {
        // Row becomes the Point's x and column its y.
        return new Point(row, col);
    }

    public void setType(String header) {
        int type;
        // Substrings are tested in this order and the first hit wins; for example, "BestAskPrice"
        // gives 5, "BidSize" gives 9, and a header with none of them gives 1. A null header throws
        // NullPointerException.
        if (header.contains("AskPrice"))
            type = 5;
        else if (header.contains("BidPrice"))
            type = 3;
        else if (header.contains("AskSize"))
            type = 10;
        else if (header.contains("BidSize"))
            type = 9;
        else
            type = 1;
        setType(type);
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }

    public void setInstrumentId(String instrumentID) {
        this.instrumentID = instrumentID;
    }

    public String getInstrumentId() {
        return this.instrumentID;
    }

    public Properties getProperties() {
        return properties;
    }

    public void setClazzType(int type) {
        this.clazzType = type;
    }

    public int getClazzType() {
        return this.clazzType;
    }

    public void setSubMarketId(String subMarketID) {
        this.subMarketID = subMarketID;
    }

    public String getSubMarketId() {
        return this.subMarketID;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public String getInput() {
        return this.input;
    }
}
