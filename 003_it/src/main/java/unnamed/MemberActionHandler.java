/*
 * Callback that receives the key of a member row the user deleted.
 */
package unnamed;

public interface MemberActionHandler {

	public void onMemberDeleted(String memberId);
}
