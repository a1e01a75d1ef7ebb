package it.brilevik.trsp.common;

/**
 * sequenceable elements must implement this interface<br>
 * classes implementing this interface can be sequenced and then resumed after a broken transmission<br>
 * a recovering chain notifies up to which number the previous chain was any actual data set fed into it
 */
public interface Sequenceable {

	/**
	 * sequence setting
	 * @see it.brilevik.trsp.common.SeqCtrl
	 * @param seqCode sequence code
	 */
	public void setSequenceNumber(int seqCode);

	/**
	 * sequence code
	 * @see it.brilevik.trsp.common.SeqCtrl
	 * @return sequence code
	 */
	public int getSequenceNumber();
}
