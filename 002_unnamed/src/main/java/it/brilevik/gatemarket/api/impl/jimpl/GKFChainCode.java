package it.brilevik.gatemarket.api.impl.jimpl;

/**
 * All enumerable chain codes.
 *
 */
public class GKFChainCode{

	public static final int	NO_DATA = 1; // la lunghezza della data e' 0
	public static final int	CONTINUE = 2;
	public static final int	END = 3;
	public static final int	BROKEN = 4;
	
	/**
	 * Equals the highest code, BROKEN, so valid codes run from 1 to last.
	 */
	public static final int	last	=	4;
	
}
