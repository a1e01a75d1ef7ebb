/*
 * Per-client state with public fields and no behaviour: connection and channel, typed values, a
 * HandleTable plus HashMap for each of transactions, subscriptions and inquiries, a pending list,
 * and timing fields.
 */
package unnamed;

import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;

class ClientContext
{
    public int connection;
    public ChannelState channel;
    public ContextValue[] values;
    public HandleTable transactionTable;
    public HashMap transactionMap;
	public HandleTable subscriptionTable;
	public HashMap subscriptionMap;
	public HandleTable inquiryTable;
	public HashMap inquiryMap;
	public LinkedList pending;
	public ConnectionCallback responseBuffer;
	/**
	 * ContextGuard puts this id in its log prefixes.
	 */
	public long contextId;
	public Calendar createdAt;
	public Calendar updatedAt;
	public long lastSeen;
	public long startTime;
	public long endTime;
	public long elapsed;
	public long deadline;
	public int state;
}
