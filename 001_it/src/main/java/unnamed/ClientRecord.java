/*
 * Mutable record of one connection's state held in public fields, with no methods or checks; its
 * maps, lists, arrays and calendars stay null until a caller assigns them.
 */
package unnamed;

import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;

class ClientRecord {

    public int conn;
    public long sessionId;
    public long createdTime;

    public long lastUpdate;

    public long bytesRead;
    public Calendar openedAt, closedAt;

    public long lastActive;
    public long pingCount;

    public Instrument2 instrument;
    public Account account;
    public Position2 positions[];

    public HashMap orderMap;
    public HashMap quoteMap;
    public HashMap tradeMap;

    public DataComponentSource pendingOrders, buyOrders, sellOrders;
    public int pendingCount;

    public LinkedList history;

}
