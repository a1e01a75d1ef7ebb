/*
 * Derives a yield or an annual return from prices, over a year fraction that DayCount computes in
 * the mode chosen by a convention string, mirroring the formulas in PriceCalc.
 */
package unnamed;

public class RateCalc {

	public static double INVALID_VALUE = -1.111111111E9;
	
	public static double yieldFromPrice(double price, String startDate, String endDate, String type) {
		double e1 = 100 - price;
		double e2 = price;
		double e3 = frequencyFactor(startDate, endDate, type);
		// Inverse of the simple-interest price: price 98 over a fraction of 0.5 gives (2 / 98) *
		// 2, about 0.0408.
		return (e1 / e2) * (1/e3);
	}

	public static double annualReturn(double future_price, double present_price, String startDate, String endDate, String type) {
	    // Compound rate: 105 against 100 over a fraction of 2 gives 1.05 to the power 0.5, minus
	    // 1, about 0.0247.
	    return Math.pow((future_price/present_price),1/frequencyFactor(startDate,endDate,type))-1;
	}

    // Year fraction between the two dates for the given convention type, INVALID_VALUE if the type is unknown
    private static double frequencyFactor(String startDate, String endDate, String conventionType) {
		double ret=INVALID_VALUE;
		// Same mapping as in PriceCalc; a null convention throws, and an unmatched string returns
		// the sentinel unchanged.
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
