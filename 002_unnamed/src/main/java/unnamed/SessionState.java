package unnamed;

import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;

// Internal state related to a context
class  SessionState {

	/**
	 * Id shown in context log lines.
	 */
	public long sessionId;
	public int conn;
	public SocketConnection connection;
	public IndexedCache store;
	public HashMap cacheMap;
	/**
	 * Entries kept as typed values.
	 */
	public Slot slots[];

	public IndexedCache orders;
	public HashMap ordersMap;
	public IndexedCache trades;
	public HashMap tradesMap;

	public ResponseListener session;

	public long lastUpdate;
	public long startTime;
	public long endTime;
	public long maxSize;
	public long threshold;
	public int  flags;

	// Dates
	public Calendar createdAt;
	public Calendar updatedAt;

	/**
	 * Raw list; element type is not fixed by this class.
	 */
	public LinkedList pending;
}
