/*
 * Column keys shared by the table definition and by the row maps built for each member.
 */
package it.brilevik.gatemarket.clearing.tools.members;

public interface MemberColumns {
    static final String ID_COLUMN = "Id";
    static final String PARTICIPANT_CODE_COLUMN = "Partecipant Code";
    static final String MARKET_ID_COLUMN = "Market Id";
    static final String TYPE_COLUMN = "Type";
}
