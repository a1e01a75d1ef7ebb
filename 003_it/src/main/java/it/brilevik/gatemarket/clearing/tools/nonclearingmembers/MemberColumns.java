/*
 * Column keys shared by the members table model, its rows and column descriptors.
 */
package it.brilevik.gatemarket.clearing.tools.nonclearingmembers;

public interface MemberColumns {
  public String ID_COLUMN = "Id";
  public String PARTICIPANT_CODE_COLUMN = "Partecipant Code";
  public String MARKET_ID_COLUMN = "Market Id";
  public String TYPE_COLUMN = "Type";
}
