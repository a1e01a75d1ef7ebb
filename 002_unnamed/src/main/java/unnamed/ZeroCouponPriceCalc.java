/*
 * Prices zero-coupon instruments from a yield over a day-count year fraction, chosen by a
 * settlement formula code, and logs inputs and results to standard output. Both pricing methods
 * share the private mapping from code to day-count convention.
 */
package unnamed;

public class ZeroCouponPriceCalc {
	public static double errorValue = -1.111111111E9;

	public static double priceFromYield(double yield, String sdate, String edate, String settlFormulaID)
	{
		System.out.println("ZCSimple YIELD " + yield + " sdate " + sdate + " edate " + edate + " settlFormulaID " + settlFormulaID);
		double t = dayCountFraction(sdate, edate, settlFormulaID);
		System.out.println("Time calculted: " + t);
		// Simple-interest discounting of a face of 100: yield 0.05 over t=0.5 gives 100/1.025,
		// about 97.56.
		double den = 1.0D + yield * t;
		double price = 100.0D / den;
		System.out.println("Num: " + 100 + " Den: " + den + " Ret: " + price);

		return price;
	}

	public static double compoundStripPrice(double redemptionPrice,
			double yield, String sdate, String edate, String settlFormulaID)
	{
		System.out.println("ZCCompound_Strip_CTZ redemptionPrice " + redemptionPrice + "yield " + yield + " sdate " + sdate + " edate " + edate + " settlFormulaID " + settlFormulaID);
		// Compound discounting: redemption 100 at yield 0.04 over t=2 gives 100/1.0816, about
		// 92.46.
		double den = Math.pow(1.0D + yield, dayCountFraction(sdate, edate, settlFormulaID));

		double price = redemptionPrice / den;
		System.out.println("redemptionPrice " + redemptionPrice + "den " + den + " ret " + price);

		return price;
	}

	// The third argument of yearFraction is the day-count convention code.
	private static double dayCountFraction(String sdate, String edate, String settlFormulaID)
	{
		double ret = errorValue;

		// settlFormulaID must be non-null, and a code not listed here returns errorValue
		// unchanged. Some codes share a convention: OPT_6B and OPT_7B use 8, while OPT_0F and
		// OPT_3C use 5.
		if (settlFormulaID.equals(TradeConstants.OPT_1F))
			ret = DayCount.yearFraction(sdate, edate, 13);
		else if (settlFormulaID.equals(TradeConstants.OPT_0F))
			ret = DayCount.yearFraction(sdate, edate, 5);
		else if (settlFormulaID.equals(TradeConstants.OPT_6B))
			ret = DayCount.yearFraction(sdate, edate, 8);
		else if (settlFormulaID.equals(TradeConstants.OPT_7B))
			ret = DayCount.yearFraction(sdate, edate, 8);
		else if (settlFormulaID.equals(TradeConstants.OPT_2D))
			ret = DayCount.yearFraction(sdate, edate, 2);
		else if (settlFormulaID.equals(TradeConstants.OPT_3C))
			ret = DayCount.yearFraction(sdate, edate, 5);
		else if (settlFormulaID.equals(TradeConstants.OPT_4C))
			ret = DayCount.yearFraction(sdate, edate, 12);
		else if (settlFormulaID.equals(TradeConstants.OPT_5B))
			ret = DayCount.yearFraction(sdate, edate, 6);

		return ret;
	}
}
