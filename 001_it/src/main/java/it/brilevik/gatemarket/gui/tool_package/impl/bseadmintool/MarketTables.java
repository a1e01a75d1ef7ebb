package it.brilevik.gatemarket.gui.tool_package.impl.bseadmintool;

import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * The members the tool received, in member id order, and the listeners told of each new one.
 */
final class MarketTables {

	private static ToolIdentifier toolUnit;
	private static final TreeSet members = new TreeSet();
	private static final List listeners = new ArrayList();

	private MarketTables() {}

	/** Starts the tables anew for the tool. */
	static synchronized void init( ToolIdentifier ti ) {
		toolUnit = ti;
		members.clear();
	}

	static synchronized void addMember( MemberRecord record ) {
		if ( !members.add( record ) ) return;
		for ( Object l : new ArrayList( listeners ) ) ((MemberListener)l).onMemberReceived( record );
	}

	static synchronized List getMembers() { return new ArrayList( members ); }

	static synchronized void addMemberListener( MemberListener l ) { listeners.add( l ); }

	static synchronized void removeMemberListener( MemberListener l ) { listeners.remove( l ); }

}
