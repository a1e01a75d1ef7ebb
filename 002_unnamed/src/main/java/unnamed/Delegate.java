/*
 * Holds five string fields that describe one member: id, counterparty id, corporate sector,
 * financial status and member code. Two Delegates are equal only when all five fields match, and
 * the hash code is built from the same five fields. Sorting uses the corporate sector alone, and
 * toString shows only the counterparty id.
 */
package unnamed;

/**
 * Raw Comparable: compareTo accepts any Object but casts it to Delegate, so only Delegates can be
 * compared.
 */
public class Delegate implements Comparable
{

	/**id del member*/
	private String id;
	/**id controparte*/
	private String counterpartyId;
	/**descrizione settore*/
	private String corporateSector;
	/**stato membro*/
	private String financialStatus;
	/**codice member*/
	private String memberCode;

	/**
	 * Leaves every field null; callers fill them through the setters.
	 */
	public Delegate()
	{
		super();
	}

	public Delegate( String id, String counterpartyId,
			String corporateSector, String financialStatus, String memberCode)
	{
		super();
		this.id = id;
		this.counterpartyId = counterpartyId;
		this.corporateSector = corporateSector;
		this.financialStatus = financialStatus;
		this.memberCode = memberCode;
	}

	public String getId()
	{
		return id;
	}

	public void setId( String id )
	{
		this.id = id;
	}

	public String getCounterpartyId()
	{
		return counterpartyId;
	}

	public void setCounterpartyId( String counterpartyId )
	{
		this.counterpartyId = counterpartyId;
	}

	public String getCorporateSector()
	{
		return corporateSector;
	}

	public void setCorporateSector( String corporateSector )
	{
		this.corporateSector = corporateSector;
	}

	public String getFinancialStatus()
	{
		return financialStatus;
	}

	public void setFinancialStatus( String financialStatus )
	{
		this.financialStatus = financialStatus;
	}

	@Override
	public boolean equals( Object o )
	{
		if ( this == o )
			return true;
		// A plain String is equal when it matches counterpartyId. This is not symmetric; a null
		// counterpartyId matches no String.
		if ( o instanceof String )
		{
			return o.equals( counterpartyId );
		}
		if ( !( o instanceof Delegate ) )
			return false;

		final Delegate delegate = (Delegate)o;

		// Each field is compared null-safely: two nulls match, and a null against a non-null value
		// does not.
		if ( corporateSector != null ? !corporateSector
				.equals( delegate.corporateSector )
				: delegate.corporateSector != null )
			return false;
		if ( financialStatus != null ? !financialStatus
				.equals( delegate.financialStatus )
				: delegate.financialStatus != null )
			return false;
		if ( id != null ? !id.equals( delegate.id ) : delegate.id != null )
			return false;
		if ( counterpartyId != null ? !counterpartyId
				.equals( delegate.counterpartyId )
				: delegate.counterpartyId != null )
			return false;
		if ( memberCode != null ? !memberCode.equals( delegate.memberCode )
				: delegate.memberCode != null )
			return false;

		return true;
	}

	@Override
	public int hashCode()
	{
		int result;
		// Folds id, counterpartyId, corporateSector, financialStatus and memberCode in that order
		// with multiplier 31, counting null as 0, so a Delegate with all fields null hashes to 0.
		// The fields are the ones equals compares, so equal Delegates get equal hashes.
		result = ( id != null ? id.hashCode() : 0 );
		result = 31 * result
				+ ( counterpartyId != null ? counterpartyId.hashCode() : 0 );
		result = 31 * result
				+ ( corporateSector != null ? corporateSector.hashCode() : 0 );
		result = 31 * result
				+ ( financialStatus != null ? financialStatus.hashCode() : 0 );
		result = 31 * result
				+ ( memberCode != null ? memberCode.hashCode() : 0 );

		return result;
	}

	@Override
	public String toString()
	{
		// Returns counterpartyId as is, so a Delegate built with the no-arg constructor prints as
		// null.
		return counterpartyId;
	}

	@Override
	public int compareTo( Object object )
	{
		// Requires this.corporateSector to be non-null. A result of 0 only means the sectors
		// match; the other four fields may still differ, so equals can return false.
		final Delegate other = (Delegate)object;
		return this.corporateSector.compareTo( other.corporateSector );
	}

	public String getMemberCode()
	{
		return memberCode;
	}

	public void setMemberCode( String memberCode )
	{
		this.memberCode = memberCode;
	}
}
