package unnamed;

/**
 * Traffic counters; each accessor is synchronized so reads and writes of the long values are not
 * torn.
 */
class  RollingCounters {
	
	public long bytesIn;
	public long bytesOut;
	public long msgIn;
	public long msgOut;

	public 	synchronized long getBytesIn() {

		return bytesIn;
	}
	
    public synchronized void setBytesIn(long value) {

    		bytesIn = value;
    }
    
	public 	synchronized long getBytesOut() {

        return bytesOut;
	}
	
    public synchronized void setBytesOut(long value) {

    		bytesOut = value;
    }
    
	public 	synchronized long getMsgIn() {

		return msgIn;
	}
	
    public 	synchronized void setMsgIn(long value) {

	    	msgIn = value;
	}
	
	public 	synchronized long getMsgOut() {

		return msgOut;
	}

	public 	synchronized void setMsgOut(long value) {

		msgOut = value;
	}
}
