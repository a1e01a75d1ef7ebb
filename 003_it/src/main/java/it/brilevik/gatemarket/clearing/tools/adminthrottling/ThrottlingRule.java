/*
 * One throttling limit for a member, an API and a user. Its key joins the three parts with '|'.
 * For example, buildKey("M1","ORD","U2") gives "M1|ORD|U2", and a null part appears as "null".
 */
package it.brilevik.gatemarket.clearing.tools.adminthrottling;

public class ThrottlingRule {
	private static final char SEPARATOR = '|';
	public String member;
	public String api;
	public String user;
	public Integer maxNumQueries;
	
	public ThrottlingRule(String member,String api,String user, Integer maxNumQueries) {
		super();
		this.member=member;
		this.api=api;
		this.user=user;
		this.maxNumQueries=maxNumQueries;
	}
	
	public static String buildKey(String member, String api, String user) {
		return member + SEPARATOR + api + SEPARATOR + user;
	}
	
	public String getKey() {
		return buildKey(member,api,user);
	}
	
}
