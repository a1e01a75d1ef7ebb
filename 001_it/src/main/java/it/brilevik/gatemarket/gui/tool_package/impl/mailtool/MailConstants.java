/*
 * Shared string keys and captions for the mail tool: field keys such as MailSubject and MailText,
 * the strings In, Out, Ann, Sent and To, and the labels for the three addressing modes.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.mailtool;

public class MailConstants {
	
	/**
	 * Unlike the keys below it, this is not final, so any class can reassign it at runtime.
	 */
	public static String mailKey = "MailKey";
	public static final String TITLE="Mail";

	public static final String traderName = "TraderName";
	public static final String memberCode = "MemberCode";
	public static final String updateDateTime ="UPDATE_DATE_TIME";
	
	public static final String mailExpiryDate = "MailExpiryDate";
    public static final String mailType = "MailType";
    public static final String addresseeType = "AddresseeType";
    public static final String addresseeMemberProfile = "AddresseeMemberProfile";
    public static final String addresseeMemberCode = "AddresseeMemberCode";
    public static final String mailText = "MailText";
    public static final String mailSubject = "MailSubject";
    public static final String typeField = "Type";
    public static final String inType = "In";
    public static final String outType = "Out";
    public static final String announcementType = "Ann";
    public static final String sentType = "Sent";
    public static final String toType = "To";
    /**
     * These three labels are not final either, so code can replace them before any component reads
     * them.
     */
    public static String allMembersLabel = "All Members";
    public static String singleMemberLabel = "Single Member Profile";
    public static String selectedMembersLabel = "Selected Members";
    
    public static final String readFlag = "Read";
    public static final String addresseeMarketId = "AddresseeMarketId";
	

}
