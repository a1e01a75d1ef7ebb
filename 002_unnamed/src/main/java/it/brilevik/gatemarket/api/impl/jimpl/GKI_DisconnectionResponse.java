/*
 * Holds the reply code and specification text of a disconnection answer.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

class GKI_DisconnectionResponse
{
public int MarketReply;
public String Specification;
}
