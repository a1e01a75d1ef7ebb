/*
 * Declares the data a tool connection offers: instrument, portfolio and item collections, server
 * and version names, connection settings, key resolution from a device and item, and timestamp
 * parsing.
 */
package it.brilevik.gatemarket.toolapi;

import java.io.IOException;
import java.text.ParseException;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import it.brilevik.trsp.com.ConnectionInfo;
import unnamed.TimestampSource;

public interface ToolApiModel {

    public List getInstruments();

    public List getPortfolios();

    public String getServerName();

    public ConnectionInfo getSettings();

    /**
     * Declared to throw both IOException and ParseException, so every caller must handle both
     * failures.
     */
    public Date parseTimestamp(TimestampSource source)
            throws IOException, ParseException;

    public String resolveKey(String device, String item);

    public String getVersionName();

    public Collection getItems();
}
