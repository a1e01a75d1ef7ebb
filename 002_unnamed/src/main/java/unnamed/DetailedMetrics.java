package unnamed;

/**
 * Wider counter set including latency, peak and errors; accessors synchronize on the instance so
 * long values are read whole.
 */
class  DetailedMetrics {

    public long bytesIn;
	public long bytesOut;
	public long latency;
	public long peak;
	public long msgIn;
	public long msgOut;
	public long errors;

	public 	synchronized long getBytesIn() {

		return bytesIn;
	}
	
    public synchronized void setBytesIn(long value) {

    		bytesIn = value;
    }
    
	public 	synchronized long getBytesOut() {

		return bytesOut;
	}
	
    public 	synchronized void setBytesOut(long value) {

    		bytesOut = value;
	}
	
	public synchronized long getLatency() {

		return latency;
	}
	
    public 	synchronized void setLatency(long value) {

        	latency = value;
	}
	
	public 	synchronized long getPeak() {

		return peak;
	}
	
    public 	synchronized void setPeak(long value) {

		peak = value;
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
	
	public 	synchronized long getErrors() {

		return errors;
	}

	public 	synchronized void setErrors(long value) {

		errors = value;
	}
	
}
