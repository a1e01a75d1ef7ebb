/*
 * Converts yields to prices using a year fraction from DayCount; a convention string picks the
 * DayCount mode, and an unmatched string leaves the fraction at INVALID_VALUE, which then enters
 * the formula.
 */
package unnamed;

public class PriceCalc {

	public static double INVALID_VALUE = -1.111111111E9;
	
	// Trasforma un TIR (rendimento a scadenza) in prezzo "pulito" di un titolo con scadenza a 100
	public static double priceForYield(double yield, String startDate, String endDate, String convention) {
		// Simple-interest discount of 100: yield 0.05 over a fraction of 0.5 gives 100 / 1.025,
		// about 97.56.
		return 100 / (1 + yield * frequencyFactor(startDate, endDate, convention)) ;
	}

    public static double presentValue(double futureValue, double returnRate, String startDate, String endDate, String type) {
        // Compound discount: 110 at rate 0.1 over a fraction of 1 gives 100.
        return futureValue/(Math.pow(1+returnRate,frequencyFactor(startDate,endDate,type)));
    }

    // Year fraction between the two dates for the given convention type, INVALID_VALUE if the type is unknown
    private static double frequencyFactor(String startDate, String endDate, String conventionType) {
		// Stays at the sentinel when no branch below matches.
		double ret=INVALID_VALUE;
		// A null convention throws here; OPT_3A and OPT_4B share one mode, as do OPT_2A and
		// OPT_6A.
		if (conventionType.equals(TradeConstants.OPT_1B)) {
			ret = DayCount.yearFraction(startDate, endDate, 13);
		} 
		else if (conventionType.equals(TradeConstants.OPT_2A)) {
			ret = DayCount.yearFraction(startDate, endDate, 5);
		} 
		else if (conventionType.equals(TradeConstants.OPT_3A)) {
			ret = DayCount.yearFraction(startDate, endDate, 8);
		} 
		else if (conventionType.equals(TradeConstants.OPT_4B)) {
			ret = DayCount.yearFraction(startDate, endDate, 8);
		} 
		else if (conventionType.equals(TradeConstants.OPT_5A)) {
			ret = DayCount.yearFraction(startDate, endDate, 2);
		} 
		else if (conventionType.equals(TradeConstants.OPT_6A)) {
			ret = DayCount.yearFraction(startDate, endDate, 5);
		} 
		else if (conventionType.equals(TradeConstants.OPT_7A)) {
			ret = DayCount.yearFraction(startDate, endDate, 12);
		} 
		else if (conventionType.equals(TradeConstants.OPT_0B)) {
			ret = DayCount.yearFraction(startDate, endDate, 6);
		}		
		return ret;
	}
}
