/*
 * Inverts the zero-coupon pricing formulas, turning a price back into a yield over the same
 * settlement-code day-count fraction and logging each step to standard output.
 */
package unnamed;

public class ZeroCouponYieldCalc {
	public static double errorValue = -1.111111111E9;

	public static double yieldFromPrice(double price, String sdate, String edate, String settlFormulaID)
	{
		System.out.println("ZCSimple formula. PRICE: " + price + " sdate: " + sdate + " edate: " + edate + " settlFormulaID: " + settlFormulaID);
		double t = dayCountFraction(sdate, edate, settlFormulaID);
		System.out.println("Time calculted: " + t);
		// Inverse of the simple-interest price: price 97.56 over t=0.5 gives (2.44/97.56)*2, about
		// 0.05. A t of zero makes invT infinite rather than throwing.
		double invT = (1.0D / t);
		double num = 100.0D - price;
		double ratio = num / price;
		System.out.println("Num: " + num + " Den: " + price + " Ret: " + ratio);

		return ratio * invT;
	}

	public static double rateFromRedemption(double redemptionPrice, double price, String sdate, String edate, String settlFormulaID)
	{
		System.out.println("ZCSimple formula. REDEMPTION PRICE: " + redemptionPrice + " PRICE: " + price + " sdate: " + sdate + " edate: " + edate + " settlFormulaID: " + settlFormulaID);

		// Inverse of compound discounting: redemption 100, price 92.46 and t=2 give
		// sqrt(1.0816)-1, about 0.04.
		double ret = Math.pow(redemptionPrice / price, 1.0D / dayCountFraction(sdate, edate, settlFormulaID)) - 1.0D;

		System.out.println("Ret: " + ret);

		return ret;
	}

	// The third argument of yearFraction is the day-count convention code.
	private static double dayCountFraction(String sdate, String edate, String settlFormulaID)
	{
		double ret = errorValue;

		// Same code-to-convention mapping as ZeroCouponPriceCalc; unlisted codes leave errorValue,
		// which then enters the formulas as t.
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
