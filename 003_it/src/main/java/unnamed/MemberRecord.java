/*
 * Carries a member's code, sort key, data, service id and server in public fields, and orders
 * records by comparing their sort keys as strings; a record sorts before any object that is not a
 * MemberRecord.
 */
package unnamed;

 public class MemberRecord implements Comparable {
		public String memberCode;
		public String sortKey;
		public String data;
		public String serviceID;
		public String server;
		
		public MemberRecord(String mCode, String key, String data, String srvId, String server) {
			memberCode = mCode;
			sortKey = key;
			this.data = data;
			serviceID = srvId;
			this.server = server;
		}
		
		@Override
		public int compareTo(Object o) {
			if ( !(o instanceof MemberRecord))
				return -1;
			MemberRecord r = (MemberRecord) o;
			return sortKey.compareTo(r.sortKey);
			
		}

	}
