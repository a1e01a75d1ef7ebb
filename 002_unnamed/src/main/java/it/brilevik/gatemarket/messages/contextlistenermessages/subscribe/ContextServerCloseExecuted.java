/*
 * Carries a server name to a ContextListener's closeExecuted callback and packs it into a
 * separator-delimited string. The inherited ContextSubscribeData fields are written and read
 * first, then serverName, so the writer and the reader must keep that order.
 */
package it.brilevik.gatemarket.messages.contextlistenermessages.subscribe;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.messages.contextlistenermessages.ContextListener;
import it.brilevik.trsp.pack.Packable;
import it.brilevik.trsp.pack.UnreferencedPackable;
import it.brilevik.trsp.pack.Utils;

public class ContextServerCloseExecuted extends ContextSubscribeData implements Packable {

	private static final long serialVersionUID = -4499912771728548660L;
	/**
	 * One class reference shared by every instance of this class, set and read through the
	 * instance methods below.
	 */
	private static transient Byte reference;
	private String serverName;

	/**
	 * Casts destination to ContextListener, so a destination of any other type raises
	 * ClassCastException.
	 */
	@Override
	public void perform(Messages destination) {

		((ContextListener)destination).closeExecuted(serverName);
	}

	public ContextServerCloseExecuted(){
		super();

	}

	public ContextServerCloseExecuted(String serverNameI){
		this();
		serverName=serverNameI;
	}
	@Override
	public ContextSubscribeData copy() {

		return new ContextServerCloseExecuted(serverName);
	}

	public void setClassReference(Byte classReference) {
	    ContextServerCloseExecuted.reference=classReference;
	}

	public Byte getClassReference() {
		return reference;
	}

	@Override
	public void fillPackedFormat(StringBuffer toFill, int levelI) {
	    super.fillPackedFormat(toFill, levelI);

	    // A null name is written as the NULL_OBJ marker, which buildFromPackedFormat detects with
	    // Utils.isNullValue.
	    if (this.serverName!=null){
	        toFill.append(this.serverName);
	    } else {
	        toFill.append(UnreferencedPackable.NULL_OBJ);
	    }
        toFill.append(UnreferencedPackable.FIELD_SEPARATORS[levelI]);

	}

    @Override
    public int buildFromPackedFormat(String packed, int index,int level)throws InstantiationException, IllegalAccessException {
        index = super.buildFromPackedFormat(packed,index,level);
        int subIndex;
        // The null marker takes one character, so its separator is at index+1; otherwise the name
        // runs to the next separator. For example, a name starting at 10 with the separator at 14
        // gives substring(10,14) and returns 15.
        if (Utils.isNullValue(packed, index, level)){
            subIndex = index+1;
            this.serverName = null;
        } else {
            subIndex = packed.indexOf(UnreferencedPackable.FIELD_SEPARATORS[level],index);
            this.serverName = packed.substring(index, subIndex);
        }
        return subIndex+1;
    }

}
