/*
 * Holds the history of one connection, from its start time to an end time and a close reason set
 * when the connection is closed. Entries are kept as id/value pairs in a single flat list.
 * Instances are ordered by their current key.
 */
package it.brilevik.trsp.server.market.servlet;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConnectionId;

/**
 * History record of a connection: its key, description,
 * start and end time, close reason and entries.
 */
public class ConnectionRecord implements Comparable
{
    private ConnectionId key;
    private String description;
    private long startTime=-1;
    /**
     * Stays -1 until setEnd is called, which marks a connection that is still open.
     */
    private long endTime=-1;
    private String closeReason;

    /**
     * Flat list of alternating Long ids and String values. Entry i sits at indices 2i and 2i+1, so
     * entry 1 occupies indices 2 and 3.
     */
    private List entries;

    public ConnectionRecord(ConnectionId key, String description, long startTime)
    {
        this.key=key;
        this.description=description;
        this.startTime=startTime;

        this.entries=new ArrayList(10);
    }

    public ConnectionId getKey(){return this.key;}
    public String getDescription(){return this.description;}
    public long getStartTime(){return this.startTime;}

    public void setEnd(long endTime, String closeReason)
    {
        this.endTime=endTime;
        this.closeReason=closeReason;
    }
    public long getEndTime(){return this.endTime;}
    public String getCloseReason(){return this.closeReason;}

    /**
     * Besides appending the pair, this replaces the record's key with the reconnect key, which
     * changes how compareTo orders the record.
     */
    public void addEntry(Long framework, String userdata, ConnectionId reconnectKey)
    {
        this.key=reconnectKey;
        this.entries.add(framework);
        this.entries.add(userdata);
    }

    public int getEntryCount()
    {
        return this.entries.size()/2;
    }
    public Long getEntryId(int countEntry)
    {
        return (Long)this.entries.get(2*countEntry);
    }
    public String getEntryValue(int countEntry)
    {
        return (String)this.entries.get(2*countEntry+1);
    }

    /**
     * Drops the entry list entirely, so the record must not be used again afterwards: the entry
     * methods would reach a null list.
     */
    public void clear()
    {
        this.key=null;
        this.description=null;

        this.closeReason=null;

        this.entries.clear();
        this.entries=null;
    }

    public int compareTo(final Object o)
    {
        return this.key.compareTo(((ConnectionRecord)o).getKey());
    }
}
