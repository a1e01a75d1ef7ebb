/*
 * Holds one delegated LEI record as a mutable bean with an id, LEI code, firm corporate name,
 * registered office and member code. Equality and hashing use all five fields with null-safe
 * comparisons, so two records match only when every field is equal or null on both sides.
 * Ordering, by contrast, uses the corporate name alone.
 */
package unnamed;

public class Delegated implements Comparable {
	
	private String id;
	private String lei;
	private String firmCorporateName;
	private String firmRegisteredOffice;
	private String memberCode;
	
	public Delegated(String id, String lei, String firmCorporateName,
			String firmRegisteredOffice, String memberCode) {
		this.id = id;
		this.lei = lei;
		this.firmCorporateName = firmCorporateName;
		this.firmRegisteredOffice = firmRegisteredOffice;
		this.memberCode = memberCode;
	}

	public Delegated() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLei() {
		return lei;
	}

	public void setLei(String lei) {
		this.lei = lei;
	}

	public String getFirmCorporateName() {
		return firmCorporateName;
	}

	public void setFirmCorporateName(String firmCorporateName) {
		this.firmCorporateName = firmCorporateName;
	}

	public String getFirmRegisteredOffice() {
		return firmRegisteredOffice;
	}

	public void setFirmRegisteredOffice(String firmRegisteredOffice) {
		this.firmRegisteredOffice = firmRegisteredOffice;
	}
	
	/**
	 * Each field is compared in turn. A field that is null on one side and non-null on the other
	 * makes the records unequal, and null on both sides counts as equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;

		if (other instanceof Delegated) {
			Delegated cust = (Delegated) other;
			if (((this.firmCorporateName == null) ? (cust.firmCorporateName != null)
					: !this.firmCorporateName.equals(cust.firmCorporateName)))
				return false;

			if (((this.firmRegisteredOffice == null) ? (cust.firmRegisteredOffice != null)
					: !this.firmRegisteredOffice
							.equals(cust.firmRegisteredOffice)))
				return false;

			if (((this.id == null) ? (cust.id != null) : !this.id.equals(cust.id)))
				return false;

			if (((this.lei == null) ? (cust.lei != null) : !this.lei
					.equals(cust.lei)))
				return false;

			if (((this.memberCode == null) ? (cust.memberCode != null)
					: !this.memberCode.equals(cust.memberCode)))
				return false;

			return true;
		}

		return false;
	}
	
	/**
	 * Combines the same five fields that equals uses, with the usual 31 multiplier and 0 for null,
	 * so equal records hash alike; for example, a record with all fields null hashes to 0.
	 */
	@Override
	public int hashCode() {
		int result;

		result = (id != null ? id.hashCode() : 0);

		result = 31 * result + (lei != null ? lei.hashCode() : 0);
		result = 31 * result
				+ (firmCorporateName != null ? firmCorporateName.hashCode()
						: 0);
		result = 31 * result
				+ (firmRegisteredOffice != null ? firmRegisteredOffice
						.hashCode() : 0);
		result = 31 * result + (memberCode != null ? memberCode.hashCode() : 0);

		return result;
	}
	
	@Override
	public String toString() {
		return "Delegated{" + "id='" + id + '\'' + ", lei='" + lei + '\''
				+ ", firmCorporateName='" + firmCorporateName + '\''
				+ ", firmRegisteredOffice='" + firmRegisteredOffice + '\''
				+ ", memberCode='" + memberCode + '\'' + '}';
	}

	/**
	 * Orders by corporate name only and is case-sensitive, so records equal under compareTo may
	 * differ under equals. A null name on either side throws NullPointerException, and a
	 * non-Delegated argument fails the cast.
	 */
	@Override
	public int compareTo(Object other) {
		Delegated cus = (Delegated) other;
		return firmCorporateName.compareTo(cus.firmCorporateName);
	}

	public String getMemberCode() {
		return memberCode;
	}

	public void setMemberCode(String memberCode) {
		this.memberCode = memberCode;
	}
}
