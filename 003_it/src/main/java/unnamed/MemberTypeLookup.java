/*
 * Maps a member-type id string to its MemberType by linear scan, returning UNKNOWN when nothing
 * matches, including for null.
 */
package unnamed;

public class MemberTypeLookup {
    public static MemberType findById(String id) {
        MemberType found = MemberType.UNKNOWN;
        MemberType[] items = MemberType.getAll();
        for(int i = 0; i < items.length; i++)
        {
            if (items[i].id.equals(id)) {
            	found = items[i];
                break;
            }
        }
        return found;
    }
}
