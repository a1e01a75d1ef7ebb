/*
 * Adds an optional thread name to the base message and makes subclasses supply a getType label.
 * The name is written after the base fields and read back from the same position.
 */
package unnamed;

public abstract class ThreadedMessage extends BaseMessage  {
	
	private static final long serialVersionUID = 4570391589597345593L;
	
	private String threadName;

	public abstract String getType();
	
	public String getThreadName() {
		return threadName;
	}
	
	public void setThreadName(String threadName) {
		this.threadName = threadName;
	}
	
	public String toString(){
		return super.toString() ;
	}

	public void writeTo( StringBuffer buf, int level) {
		super.writeTo(buf,level);
		if (threadName != null)
			buf.append(threadName);
		else
			buf.append(TagSpec.NULL_TAG);
		buf.append(TagSpec.SEPARATORS[level]);
	}

	public int readFrom(String source, int start, int level ) throws IllegalAccessException, InstantiationException {
		int index,end;
		index = super.readFrom(source, start,level);
		if (TagSpec.CODEC.matchesTag(source, index, level))
		{
			threadName = null;
			index++;
		}
		else
		{
			// The name runs to the next separator of this level; returning index + 1 steps past
			// it, as the null branch does after skipping the tag.
			end = source.indexOf(TagSpec.SEPARATORS[level], index);
			threadName = source.substring(index, end);
			index = end;
		}
		return index + 1;
	}

}
