package unnamed;

/**
 * Basic counters; synchronized accessors keep reads and writes of each long whole across threads.
 */
public  class Metrics {

	public long bytesIn;
	public long bytesOut;
	public long latency;
	public long msgIn;
	public long errors;

	public 	synchronized long getBytesIn() {

		return bytesIn;
	}
	
    public 	synchronized void setBytesIn(long value) {

    		bytesIn = value;
    }
    
    public 	synchronized long getBytesOut() {

		return bytesOut;
	}

    public 	synchronized void setBytesOut(long value) {

        	bytesOut = value;
	}
	
    public 	synchronized long getLatency() {

		return latency;
	}
	
    public 	synchronized void setLatency(long value) {

        	latency = value;
	}
	
    public 	synchronized long getMsgIn() {

		return msgIn;
	}
	
    public synchronized void setMsgIn(long value) {

    		msgIn = value;
    }
    
    public 	synchronized long getErrors() {

		return errors;
	}
	
    public synchronized void setErrors(long value) {

    		errors = value;
    }
}
