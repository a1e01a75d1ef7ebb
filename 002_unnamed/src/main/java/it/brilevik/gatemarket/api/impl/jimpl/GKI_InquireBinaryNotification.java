/*
 * Public-field holder pairing an inquire id with binary package data and chain.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

class GKI_InquireBinaryNotification {
	public long InquireID;
	public long ClassType;
	public String ClassName;
	public byte[] DataBinary;
	public long Chain;
}
