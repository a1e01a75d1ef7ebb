/*
 * Holds one member's name, code, and the entries listed as that member's tree children.
 */
package it.brilevik.gatemarket.clearing.tools.adminthrottling;

import java.util.LinkedList;

public class MemberEntry {
	public String memberName;
	public String memberCode;
	public LinkedList apiList;
	
	public MemberEntry() {
		this.apiList= new LinkedList();
	}
}
