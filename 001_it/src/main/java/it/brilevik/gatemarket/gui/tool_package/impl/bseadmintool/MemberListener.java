/*
 * Declares a single callback that receives one MemberRecord at a time.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bseadmintool;

public interface MemberListener {
	void onMemberReceived( MemberRecord record );
}
