/*
 * Holds the reply code and specification text of a connection answer.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

class GKI_ConnectionResponse
{
public int MarketReply;
public String Specification;
}
