/*
 * Rewrites a semicolon-separated list of name=value order fields, turning readable labels into
 * codes. convertAll splits the text, hands each name and trimmed value to convertValue, which
 * picks a lookup by field name, and replaceField swaps every literal name=old for name=new in the
 * whole string. Every lookup maps null to an empty string and returns an unknown label unchanged,
 * and each compares labels exactly, case included, with the first match winning. The settlement,
 * order type, allocation mode, order category, market maker type and display-on-book lookups are
 * not reached through convertValue.
 */
package unnamed;

import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OrderFieldConverter extends TradeConstants {


  public static String convertAll(String pOrder) {

    // StringTokenizer skips empty tokens, so ";;" adds no field; it reads the original text while
    // pOrder is rewritten.
    StringTokenizer st = new StringTokenizer(pOrder, ";");
    String fld = "";
    String newFld;
    String tmpFld = "";

    while (st.hasMoreTokens()) {
      fld = st.nextToken();
      // idx is -1 when the token has no '=', and substring(0) then takes the whole token as the
      // value: "Side=Buy" gives name "Side" and value "Buy".
      int idx = fld.indexOf("=");

      newFld = fld.substring(idx + 1).trim();
      // substring never returns null, so only an empty or blank value, as in "Side=", is skipped.
      if (newFld == null || newFld.length() == 0)
        continue;

      // A token without '=' gets an empty name, which matches no lookup, so its value is left as
      // is.
      tmpFld = idx < 0 ? "" : fld.substring(0, idx);

      String n = convertValue(tmpFld, newFld);
      // Each replacement feeds the next, so the result collects every conversion in field order.
      pOrder = replaceField(pOrder, tmpFld, newFld, n);

    }

    return pOrder;
  }


  /**
   *  converte il valore del campo indicato nel giusto formato
   */
  public static String convertValue(String pRawName, String pRawValue) {

    // Names with no lookup keep their value, and replaceField then leaves the text untouched.
    String converted = pRawValue;
    // The plain, Buy and Sell variants share one lookup, and likewise for OwnThirdParty below.
    if (pRawName.equals("CustomerType") || pRawName.equals("BuyCustomerType") || pRawName.equals("SellCustomerType")) {
      converted = convertCustomerType(pRawValue);
    } else if (pRawName.equals(CREATION_PHASE_FIELD)) {
      converted = convertTradingPhase(pRawValue);
    } else if (pRawName.equals("OwnThirdParty") || pRawName.equals("BuyOwnThirdParty") || pRawName.equals("SellOwnThirdParty")) {
      converted = convertOwnThirdParty(pRawValue);
    } else if (pRawName.equals("SizeInstr")) {
      converted = convertSizeInstruction(pRawValue);
    } else if (pRawName.equals("LifeTime")) {
      converted = convertLifeTime(pRawValue);
    } else if (pRawName.equals("PriceInstr")) {
      converted = convertPriceInstruction(pRawValue);
    } else if (pRawName.equals("OrderRestriction")) {
      converted = convertOrderRestriction(pRawValue);
    } else if (pRawName.equals("AccountType")) {
      converted = convertAccountType(pRawValue);
    } else if (pRawName.equals("PositionEffect")) {
      converted = convertPositionEffect(pRawValue);
    } else if (pRawName.equals("Side")) {
      converted = convertSide(pRawValue);
    } else if (pRawName.equals("AutomaticRemoval")) {
      converted = convertAutomaticRemoval(pRawValue);
    }
    return converted;
  }

  private static String convertSide(String pRawValue) {
    if (pRawValue == null) return "";
    // Both the word and its initial are accepted: "Buy" and "B" map to "0", Sell to "1", Cross to
    // "2".
    if (pRawValue.equals("Buy") || pRawValue.equals("B")) {
      return "0";
    } else if (pRawValue.equals("Sell") || pRawValue.equals("S")) {
      return "1";
    } else if (pRawValue.equals("Cross") || pRawValue.equals("C")) {
      return "2";
    } else {
      return pRawValue;
    }
  }

  private static String convertAutomaticRemoval(String s) {
    if (s == null) return "";
    // The flags come from TradeConstants: the no flag maps to "0" and the yes flag to "1".
    if (s.equals(FLAG_NO_B)) {
      return "0";
    } else if (s.equals(FLAG_YES_B)) {
      return "1";
    } else {
      return s;
    }
  }

  private static String convertTradingPhase(String pRawValue) {
    if (pRawValue == null) return "";
    // The first four labels get codes 001 to 004 and the last two 101 and 102; "TAH" is matched as
    // it stands.
    if (pRawValue.equals("Pre-Opening")) {
      return "001";
    } else if (pRawValue.equals("Continuous Trading")) {
      return "002";
    } else if (pRawValue.equals("TAH")) {
      return "003";
    } else if (pRawValue.equals("Pre-Closing")) {
      return "004";
    } else if (pRawValue.equals("Pre-auction Stages")) {
      return "101";
    } else if (pRawValue.equals("Subscription Stage")) {
      return "102";
    } else {
      return pRawValue;
    }
  }


  public static String convertAccountType(String pRawValue) {

    if (pRawValue == null) return "";
    // Labels include their bracketed prefix, so "(A1) Agent" matches but "Agent" is passed through
    // unchanged.
    if (pRawValue.equals("(A1) Agent")) {
      return "101";
    } else if (pRawValue.equals("Client Order")) {
      return "1";
    } else if (pRawValue.equals("Non Client Order")) {
      return "2";
    } else if (pRawValue.equals("House Trader")) {
      return "3";
    } else if (pRawValue.equals("Floor Trader")) {
      return "4";
    } else if (pRawValue.equals("Account is carried on non-customer side of books and is cross margined")) {
      return "6";
    } else if (pRawValue.equals("Account is house trader and is cross margined")) {
      return "7";
    } else if (pRawValue.equals("Joint Backoffice (JBO)")) {
      return "8";
    } else if (pRawValue.equals("(A1) Agent")) {
      return "101";
    } else if (pRawValue.equals("(G1) Explicit Give-up")) {
      return "102";
    } else if (pRawValue.equals("(G2) Automatic Give-up")) {
      return "103";
    } else if (pRawValue.equals("(M1) Market Maker 1")) {
      return "104";
    } else if (pRawValue.equals("(M2) Market Maker 2")) {
      return "105";
    } else if (pRawValue.equals("(P1) Proprietary 1")) {
      return "106";
    } else if (pRawValue.equals("(P2) Proprietary 2")) {
      return "107";
    } else if (pRawValue.equals("Liquidity Provider")) {
      return "205";
    } else if (pRawValue.equals("Realated Party Order")) {
      return "10";
    } else {
      return pRawValue;
    }
  }

  /**
   * Builds name, Constants.equalsSign and value for the old and new text and replaces every
   * occurrence in pSrc; when either value is null or they are equal, pSrc comes back untouched.
   */
  protected static String replaceField(String pSrc, String pFieldName, String pOldValue, String pNewValue) {
    String res = pSrc;
    if (pOldValue != null && pNewValue != null && (!pOldValue.equals(pNewValue))) {
      StringBuffer oldFld = new StringBuffer();
      oldFld.append(pFieldName);
      oldFld.append(Constants.equalsSign);
      oldFld.append(pOldValue);

      StringBuffer newFld = new StringBuffer();
      newFld.append(pFieldName);
      newFld.append(Constants.equalsSign);
      newFld.append(pNewValue);

      // Pattern.LITERAL makes brackets, dots and other regex characters in labels such as "(A1)
      // Agent" match as plain text.
      Pattern p = Pattern.compile(oldFld.toString(), Pattern.LITERAL);
      Matcher m = p.matcher(pSrc);
      res = m.replaceAll(newFld.toString());
    }
    return res;
  }

  /**
   * Member and the interconnected types get codes 001 to 004; the other customer types 101 to 109.
   */
  public static String convertCustomerType(String pRawValue) {
    if (pRawValue == null) return "";
    if (pRawValue.equals("Member")) {
      return "001";
    } else if (pRawValue.equals("Institutional customer (interconnected)")) {
      return "002";
    } else if (pRawValue.equals("Private customer (interconnected)")) {
      return "003";
    } else if (pRawValue.equals("Organizational unit (interconnected)")) {
      return "004";
    } else if (pRawValue.equals("Dealer")) {
      return "101";
    } else if (pRawValue.equals("Investment Trust")) {
      return "102";
    } else if (pRawValue.equals("Trust Company")) {
      return "103";
    } else if (pRawValue.equals("Bank")) {
      return "104";
    } else if (pRawValue.equals("Fund")) {
      return "105";
    } else if (pRawValue.equals("Brokerage House")) {
      return "106";
    } else if (pRawValue.equals("Own Account")) {
      return "107";
    } else if (pRawValue.equals("Client")) {
      return "108";
    } else if (pRawValue.equals("Foreign")) {
      return "109";
    } else {
      return pRawValue;
    }
  }

  /**
   * Codes fall in separate ranges: single digits up to 7, codes in the 100s, 202 and 301, so "Day"
   * gives "0" and "Good Till Cancel" gives "1".
   */
  public static String convertLifeTime(String pRawValue) {
    if (pRawValue == null) return "";
    if (pRawValue.equals("Deferred Display")) {
      return "102";
    } else if (pRawValue.equals("Fill or Kill")) {
      return "4";
    } else if (pRawValue.equals("Good in Closing Auction")) {
      return "104";
    } else if (pRawValue.equals("Good For Auction")) {
      return "202";
    } else if (pRawValue.equals("Good Till Cancel")) {
      return "1";
    } else if (pRawValue.equals("Good Till Date")) {
      return "6";
    } else if (pRawValue.equals("Good Till Time")) {
      return "101";
    } else if (pRawValue.equals("Immediate or Cancel")) {
      return "3";
    } else if (pRawValue.equals("Good Till Maturity")) {
      return "301";
    } else if (pRawValue.equals("At The Close")) {
      return "7";
    } else if (pRawValue.equals("Day")) {
      return "0";
    } else if (pRawValue.equals("Good for Intra-Day Auction")) {
      return "105";
    } else if (pRawValue.equals("At The Open")) {
      return "2";
    } else {
      return pRawValue;
    }
  }

  public static String convertDisplayOnBook(String pRawValue) {
    if (pRawValue == null) return "";
    // Only the single label "Display on Book" is converted, to "1".
    if (pRawValue.equals("Display on Book")) {
      return "1";
    } else {
      return pRawValue;
    }
  }

  public static String convertSizeInstruction(String pRawValue) {
    if (pRawValue == null) return "";
    if (pRawValue.equals("Fill Minimum Size")) {
      return "1";
    } else if (pRawValue.equals("Odd Lot")) {
      return "2";
    } else {
      return pRawValue;
    }
  }


  public static String convertOwnThirdParty(String pRawValue) {
    if (pRawValue == null) return "";
    if (pRawValue.equals("O")) {
      return "1";
    } else if (pRawValue.equals("T")) {
      return "101";
    } else if (pRawValue.equals("R")) {
      return "102";
    } else {
      return pRawValue;
    }
  }


  public static String convertPriceInstruction(String pRawValue) {
    if (pRawValue == null) return "";
    // The label "PriceCheck" has no space, so "Price Check" is passed through unchanged.
    if (pRawValue.equals("Fill Anyway")) {
      return "1";
    } else if (pRawValue.equals("No Price Check")) {
      return "201";
    } else if (pRawValue.equals("PriceCheck")) {
      return "202";
    } else if (pRawValue.equals("Wholesale")) {
      return "102";
    } else {
      return pRawValue;
    }
  }


  public static String convertMarketMakerType(String pRawValue) {
    if (pRawValue == null) return "";
    // Unlike the other lookups, an empty string is converted too: it and "N" both give "0".
    if (pRawValue.length() == 0 || pRawValue.equals("N")) {
      return "0";
    } else if (pRawValue.equals("Specialist")) {
      return "5";
    } else if (pRawValue.equals("Liquidity Provider")) {
      return "Z";
    } else {
      return pRawValue;
    }
  }


  public static String convertOrderRestriction(String pRawValue) {
    if (pRawValue == null) return "";
    // Codes run "0" to "9", then the letters "A" and "Z", so every result here is a single
    // character.
    if (pRawValue.equals("Other")) {
      return "0";
    } else if (pRawValue.equals("Program Trade")) {
      return "1";
    } else if (pRawValue.equals("Index Arbitrage")) {
      return "2";
    } else if (pRawValue.equals("Non-Index Arbitrage")) {
      return "3";
    } else if (pRawValue.equals("Competing Market Maker")) {
      return "4";
    } else if (pRawValue.equals("Acting as Market Maker or Specialist in the security")) {
      return "5";
    } else if (pRawValue.equals("Acting as Market Maker or Specialist in the underlying security of a derivative security")) {
      return "6";
    } else if (pRawValue.equals("Foreign Entity (of foreign government or regulatory jurisdiction)")) {
      return "7";
    } else if (pRawValue.equals("External Market Participant")) {
      return "8";
    } else if (pRawValue.equals("External Inter-connected Market Linkage")) {
      return "9";
    } else if (pRawValue.equals("Riskless Arbitrage")) {
      return "A";
    } else if (pRawValue.equals("Liquidity Provider")) {
      return "Z";
    } else {
      return pRawValue;
    }
  }


  public static String convertPositionEffect(String pRawValue) {
    if (pRawValue == null) return "";
    // Codes here are initial letters rather than numbers: "Close" gives "C".
    if (pRawValue.equals("Close")) {
      return "C";
    } else if (pRawValue.equals("Open")) {
      return "O";
    } else if (pRawValue.equals("FIFO")) {
      return "F";
    } else if (pRawValue.equals("Rolled")) {
      return "R";
    } else if (pRawValue.equals("Normal")) {
      return "N";
    } else {
      return pRawValue;
    }
  }

  public static String convertSettlementType(String pRawValue) {
    if (pRawValue == null) return "";
    // The same "Normal" label gives "0" here but "N" in convertPositionEffect.
    if (pRawValue.equals("Normal")) {
      return "0";
    } else if (pRawValue.equals("BTF")) {
      return "1";
    } else {
      return pRawValue;
    }
  }

  public static String convertOrderType(String lblOrderType) {
    if (lblOrderType == null) return "";
    // The limit, market and interbank labels and codes come from TradeConstants; the other three
    // types map to single letters.
    if (lblOrderType.equals(LIMIT_TYPE_LABEL)) {
      return ORDER_TYPE_CODE_2;
    } else if (lblOrderType.equals(MARKET_TYPE_LABEL)) {
      return ORDER_TYPE_CODE_1;
    } else if (lblOrderType.equals(INTERBANK_TYPE_LABEL)) {
      return INTERBANK_ORDER_TYPE_CODE;
    } else if (lblOrderType.equals("Market To Limit")) {
      return "K";
    } else if (lblOrderType.equals("Opening Price")) {
      return "M";
    } else if (lblOrderType.equals("Iceberg")) {
      return "U";
    } else {
      return lblOrderType;
    }
  }

  public static String convertAllocationMode(String pRawValue) {
    if (pRawValue == null) return "";
    // Manual mode maps to "0", the two automatic modes to "1" and "2".
    if (pRawValue.equals("Manual mode")) {
      return "0";
    } else if (pRawValue.equals("Automatic extraction")) {
      return "1";
    } else if (pRawValue.equals("Automatic allocation")) {
      return "2";
    } else {
      return pRawValue;
    }
  }


  public static String convertOrderCategory(String pRawValue) {
    if (pRawValue == null) return "";
    if (pRawValue.equals("Program trading arbitrage on index")) {
      return "I";
    } else if (pRawValue.equals("Portfolio strategy")) {
      return "P";
    } else if (pRawValue.equals("Unwind order for automatic counterparty handled by the member firm’s automatic client order system")) {
      return "G";
    } else if (pRawValue.equals("Other orders")) {
      return "A";
    } else if (pRawValue.equals("Cross margining")) {
      return "C";
    } else {
      return pRawValue;
    }
  }


}
