/*
 * Rewrites a separator-delimited string of name=value fields into display form, and supplies
 * standalone decoders that turn exchange codes into labels. normalizeSizeFields is the entry path.
 * It acts only when extractMarketId can draw a market id from a Market field or a PID field. It
 * then shortens two size field names and passes the string to applyBuyFieldFixes, which strips the
 * Buy prefix from six field names before applyTokenOverrides walks every field and hands it to
 * decodeFieldValue. decodeFieldValue picks a decoder by field name, and replaceFieldValue writes
 * the label back in place of the code. decodeStatus and decodeEstValue read lookup maps held in
 * GuiConstants, and most decoders return unknown codes unchanged.
 */
package unnamed;

import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.PropertyParser;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

/**
 * Extends TradeConstants so its key and label constants, such as ORDER_TYPE_KEY, the OTC keys and
 * the priority levels, can be used here without qualification.
 */
public class FixFieldDecoder extends TradeConstants {

    /**
     * CODE_C2 has three meanings depending on the decoder: the Cross side in decodeSide, a status
     * code rewritten to CODE_CA in decodeStatus, and the Expired code in decodeOrderStatus.
     */
    public static final String CODE_C2 = "C";
    public static final String CODE_CA = "CA";
    /**
     * ENCODED_EQUALS is the percent-encoded form that decodeEqualsEscape turns back into EQUALS,
     * and only when it is the whole value.
     */
    public static final String ENCODED_EQUALS = "%3D";
    public static final String EQUALS = "=";

    /**
     * Returns the input untouched unless extractMarketId finds a market id. A string with neither
     * a Market field nor a PID holding at least two dashes therefore gets no renaming and no code
     * decoding at all.
     */
    public static String normalizeSizeFields(String sessionId) {
        if (extractMarketId(sessionId) == null) {
            return sessionId;
        }
        // Each key carries the field separator in front and the equals sign behind, so only whole
        // field names match. A field at the very start of the string, with no separator before it,
        // keeps its long name.
        String execSizeKey = new StringBuffer()
                .append(Constants.semicolonSign).append("ExeSize").append(Constants.equalsSign).toString();
        // ExecutedSize is renamed to ExeSize only while no ExeSize field exists, so the string
        // does not end up with two ExeSize fields. If both are already present, ExecutedSize is
        // left as it is.
        if (sessionId.indexOf(execSizeKey) == -1) {
            String execQtyKey = new StringBuffer()
                    .append(Constants.semicolonSign).append("ExecutedSize").append(Constants.equalsSign).toString();
            // Pattern.LITERAL makes the key match as plain text, so characters in the separator or
            // the name are not read as regex syntax, and replaceAll renames every occurrence.
            sessionId = Pattern.compile(execQtyKey, Pattern.LITERAL)
                    .matcher(sessionId)
                    .replaceAll(execSizeKey);
        }
        String remainingKey = new StringBuffer()
                .append(Constants.semicolonSign).append("RemainingSize").append(Constants.equalsSign).toString();
        // RemainingSize has no such guard: every occurrence becomes RemSize, even when a RemSize
        // field is already present.
        if (sessionId.indexOf(remainingKey) != -1) {
            String remainingShortKey = new StringBuffer()
                    .append(Constants.semicolonSign).append("RemSize").append(Constants.equalsSign).toString();
            sessionId = Pattern.compile(remainingKey, Pattern.LITERAL)
                    .matcher(sessionId)
                    .replaceAll(remainingShortKey);
        }
        // The Buy renaming and the per-field decoding run only on this path, because the early
        // return above skips both.
        return applyBuyFieldFixes(sessionId);
    }

    /**
     * Prefers an explicit Market field. Failing that, it derives the id from PID by dropping its
     * last two dash-separated parts. It returns null when neither field is present or when PID has
     * too few dashes. Each lookupParam call reparses the whole string, so this method can parse it
     * twice.
     */
    protected static String extractMarketId(String qualifier) {
        String marketId = lookupParam("Market", qualifier);
        if (marketId != null) {
            return marketId;
        }
        String pid = lookupParam("PID", qualifier);
        if (pid != null) {
            return trimLastTwoSegments(pid);
        }
        return null;
    }

    /**
     * Cuts at the last dash, then again at the last dash of what remains. For A-B-C-D the first
     * cut leaves A-B-C and the second returns A-B. For X-Y the first cut leaves X, which has no
     * dash, so the result is null, as it is for text with no dash at all.
     */
    private static String trimLastTwoSegments(String text) {
        int lastDash = text.lastIndexOf("-");
        if (lastDash == -1) {
            return null;
        }
        String prefix = text.substring(0, lastDash);
        int secondLastDash = prefix.lastIndexOf("-");
        if (secondLastDash == -1) {
            return null;
        }
        return prefix.substring(0, secondLastDash);
    }

    /**
     * Parses the whole string into a map keyed by field name on every call and returns the value
     * for one name, or null when the name is absent. The cast assumes the parser stores values as
     * strings.
     */
    protected static String lookupParam(String paramName, String sessionId) {
        Map params = PropertyParser.parse(sessionId, Constants.semicolonSign);
        String value = (String)params.get(paramName);
        // The map is emptied once the value has been read; nothing from it outlives this call
        // except the returned value.
        params.clear();
        params = null;
        return value;
    }

    /**
     * Renaming must come before the token pass because decodeFieldValue matches the short names,
     * such as CustomerType. A BuyCustomerType field would otherwise pass through with its code
     * undecoded.
     */
    protected static String applyBuyFieldFixes(String sessionId) {
        return applyTokenOverrides(renameBuyFields(sessionId));
    }

    /**
     * Tokens are read from the string as it was on entry, while sessionId is rewritten as each
     * field is decoded. StringTokenizer drops empty tokens from doubled separators. A field that
     * repeats with the same value is rewritten everywhere on its first visit, so later visits find
     * their old text gone and change nothing.
     */
    protected static String applyTokenOverrides(String sessionId) {
        String fieldName = "";
        String rawValue = "";
        String fieldValue = "";
        StringTokenizer tokenizer = new StringTokenizer(sessionId, "" + Constants.semicolonSign);
        while (tokenizer.hasMoreTokens()) {
            rawValue = tokenizer.nextToken();
            int eqPos = rawValue.indexOf(Constants.equalsSign);
            // When a token has no separator, eqPos is -1 and the token is skipped; a token without
            // a value is skipped before the name is cut, so substring(0, eqPos) is reached only
            // for tokens that have a separator and a value.
            if (eqPos == -1) {
                continue;
            }
            // The value is trimmed before decoding, so a code followed by spaces still maps, and
            // replaceFieldValue allows that trailing whitespace in its match. A space right after
            // the equals sign leaves the field unchanged, because the pattern looks for name,
            // equals sign and value with nothing between.
            fieldValue = rawValue.substring(eqPos + 1).trim();
            if (fieldValue == null || fieldValue.length() == 0) {
                continue;
            }
            // The name is taken untrimmed, so a space before it keeps it from matching any name in
            // decodeFieldValue.
            fieldName = rawValue.substring(0, eqPos);
            sessionId = decodeFieldValue(fieldName, fieldValue, sessionId);
        }
        return sessionId;
    }

    /**
     * Each rename includes the equals sign in both pattern and replacement. Because of that,
     * BuySecondaryOrderID= cannot match inside BuySecondaryOrderIDDate=, whose ID is followed by
     * Date. These matches are plain substrings and, unlike the size renames, are not anchored to a
     * separator.
     */
    protected static String renameBuyFields(String sessionId) {
        String buyCustomerType = new StringBuffer()
                .append("BuyCustomerType").append(Constants.equalsSign).toString();
        sessionId = Pattern.compile(buyCustomerType, Pattern.LITERAL)
                .matcher(sessionId)
                .replaceAll(new StringBuffer().append("CustomerType").append(Constants.equalsSign).toString());
        String buyOwnThirdParty = new StringBuffer()
                .append("BuyOwnThirdParty").append(Constants.equalsSign).toString();
        sessionId = Pattern.compile(buyOwnThirdParty, Pattern.LITERAL)
                .matcher(sessionId)
                .replaceAll(new StringBuffer().append("OwnThirdParty").append(Constants.equalsSign).toString());
        String buyCustomerCode = new StringBuffer()
                .append("BuyCustomerCode").append(Constants.equalsSign).toString();
        sessionId = Pattern.compile(buyCustomerCode, Pattern.LITERAL)
                .matcher(sessionId)
                .replaceAll(new StringBuffer().append("CustomerCode").append(Constants.equalsSign).toString());
        String buySecondaryOrderId = new StringBuffer()
                .append("BuySecondaryOrderID").append(Constants.equalsSign).toString();
        sessionId = Pattern.compile(buySecondaryOrderId, Pattern.LITERAL)
                .matcher(sessionId)
                .replaceAll(new StringBuffer().append("SecondaryOrderID").append(Constants.equalsSign).toString());
        String buySecondaryOrderIdDate = new StringBuffer()
                .append("BuySecondaryOrderIDDate").append(Constants.equalsSign).toString();
        sessionId = Pattern.compile(buySecondaryOrderIdDate, Pattern.LITERAL)
                .matcher(sessionId)
                .replaceAll(new StringBuffer().append("SecondaryOrderIDDate").append(Constants.equalsSign).toString());
        String buyMktOrdId = new StringBuffer()
                .append("BuyMktOrdID").append(Constants.equalsSign).toString();
        sessionId = Pattern.compile(buyMktOrdId, Pattern.LITERAL)
                .matcher(sessionId)
                .replaceAll(new StringBuffer().append("MktOrdID").append(Constants.equalsSign).toString());
        return sessionId;
    }

    /**
     * Chooses a decoder by exact, case-sensitive field name; a name not listed leaves the string
     * as given. Buy-side names arrive here already renamed. The Sell-prefixed CustomerType and
     * OwnThirdParty keep their own names and share the same decoders as the short names.
     */
    protected static String decodeFieldValue(String fieldName, String fieldValue, String sessionId) {
        String originalValue = fieldValue;
        if (fieldName.equals("CustomerType") || fieldName.equals("SellCustomerType")) {
            sessionId = replaceFieldValue(sessionId, fieldName, fieldValue, decodeCustomerType(fieldValue));
        }
        else if (fieldName.equals("OwnThirdParty") || fieldName.equals("SellOwnThirdParty")) {
            sessionId = replaceFieldValue(sessionId, fieldName, fieldValue, decodeOwnThirdParty(fieldValue));
        }
        else if (fieldName.equals("SizeInstr")) {
            sessionId = replaceFieldValue(sessionId, fieldName, fieldValue, decodeSizeInstr(fieldValue));
        }
        else if (fieldName.equals("LifeTime")) {
            sessionId = replaceFieldValue(sessionId, fieldName, fieldValue, decodeLifeTime(fieldValue));
        }
        else if (fieldName.equals("PriceInstr")) {
            sessionId = replaceFieldValue(sessionId, fieldName, fieldValue, decodePriceInstr(fieldValue));
        }
        else if (fieldName.equals("OrderRestriction")) {
            sessionId = replaceFieldValue(sessionId, fieldName, fieldValue, decodeOrderRestriction(fieldValue));
        }
        else if (fieldName.equals("Side")) {
            // decodeSide can return an empty string, so a field Side=4 comes out as Side= with no
            // value.
            sessionId = replaceFieldValue(sessionId, fieldName, fieldValue, decodeSide(fieldValue));
        }
        else if (fieldName.equals("DisplayInstr")) {
            sessionId = replaceFieldValue(sessionId, fieldName, fieldValue, decodeDisplayInstr(fieldValue));
        }
        else if (fieldName.equals("Status")) {
            // Status and ESt are decoded through map lookups rather than fixed tables, so their
            // labels depend on what the GuiConstants maps hold at call time.
            sessionId = replaceFieldValue(sessionId, fieldName, fieldValue, decodeStatus(fieldValue));
        }
        else if (fieldName.equals("ESt")) {
            sessionId = replaceFieldValue(sessionId, fieldName, fieldValue, decodeEstValue(fieldValue));
        }
        else if (fieldName.equals("PositionEffect")) {
            sessionId = replaceFieldValue(sessionId, fieldName, fieldValue, decodePositionEffect(fieldValue));
        }
        else if (fieldName.equals(ORDER_TYPE_KEY)) {
            sessionId = replaceFieldValue(sessionId, fieldName, fieldValue, decodeOrderTypeExt(fieldValue));
        }
        else if (fieldName.equals("TradeType")) {
            sessionId = replaceFieldValue(sessionId, fieldName, fieldValue, decodeTradeType(fieldValue));
        }
        else if (fieldName.equals("TriggerCondition")) {
            sessionId = replaceFieldValue(sessionId, fieldName, fieldValue, decodeTriggerCondition(fieldValue));
        }
        else if (fieldName.equals("ClearingOperationMode")) {
            sessionId = replaceFieldValue(sessionId, fieldName, fieldValue, decodeClearingMode(fieldValue));
        }
        else if (fieldName.equals("AccountType")) {
            sessionId = replaceFieldValue(sessionId, fieldName, fieldValue, decodeAccountType(fieldValue));
        }
        else if (fieldName.equals("TechnicalOrdType")) {
            sessionId = replaceFieldValue(sessionId, fieldName, fieldValue, decodeTechnicalOrdType(fieldValue));
        }
        else if (fieldName.equals("ConfIndicator")) {
            sessionId = replaceFieldValue(sessionId, fieldName, fieldValue, decodeConfIndicator(fieldValue));
        }
        else if (fieldName.equals("ProcInPreOpening")) {
            sessionId = replaceFieldValue(sessionId, fieldName, fieldValue, decodeProcInPreOpening(fieldValue));
        }
        return sessionId;
    }

    /**
     * Maps trigger codes 0 to 5 to a price source and a comparison; for example, 3 becomes Ask <=.
     * Null gives an empty string. Any other code is returned unchanged, which makes
     * replaceFieldValue leave the field alone.
     */
    public static String decodeTriggerCondition(String sessionId) {
        if (sessionId == null) {
            return "";
        }
        else if (sessionId.equals("0")) {
            sessionId = "Bid >=";
        }
        else if (sessionId.equals("1")) {
            sessionId = "Bid <=";
        }
        else if (sessionId.equals("2")) {
            sessionId = "Ask >=";
        }
        else if (sessionId.equals("3")) {
            sessionId = "Ask <=";
        }
        else if (sessionId.equals("4")) {
            sessionId = "Last >=";
        }
        else if (sessionId.equals("5")) {
            sessionId = "Last <=";
        }
        return sessionId;
    }

    /**
     * The replacement is a replace-all of "name=value" bounded by the field separators, so only
     * whole fields match, and every such occurrence is rewritten, not only the token being visited.
     */
    protected static String replaceFieldValue(String sessionId, String fieldName, String fieldValue, String sideCode) {
        // When the decoder hands back its input, as it does for an unknown code, no pattern is
        // built and the string is returned as it came.
        if (!fieldValue.equals(sideCode)) {
            String origFieldExpr = new StringBuffer().append(fieldName).append(Constants.equalsSign).append(fieldValue).toString();
            String newFieldExpr = new StringBuffer().append(fieldName).append(Constants.equalsSign).append(sideCode).toString();
            String separator = "" + Constants.semicolonSign;
            // The lookbehind accepts the start of the string or a separator before the name, and
            // the lookahead accepts optional whitespace followed by a separator or the end. With 0
            // decoding to B, Side=0 becomes Side=B, while XSide=0 and Side=01 stay as they are.
            sessionId = Pattern.compile("(?<![^" + separator + "])" + Pattern.quote(origFieldExpr)
                    + "(?=\\s*(?:" + separator + "|$))")
                    .matcher(sessionId)
                    .replaceAll(newFieldExpr);
        }
        return sessionId;
    }

    /**
     * Only 1, 102, 201 and 202 have labels. Null gives an empty string and other codes pass
     * through.
     */
    public static String decodePriceInstr(String sessionId) {
        if (sessionId == null) {
            return "";
        }
        else if (sessionId.equals("1")) {
            sessionId = "Fill Anyway";
        }
        else if (sessionId.equals("201")) {
            sessionId = "No Price Check";
        }
        else if (sessionId.equals("202")) {
            sessionId = "PriceCheck";
        }
        else if (sessionId.equals("102")) {
            sessionId = "Wholesale";
        }
        return sessionId;
    }

    /**
     * Both 101 and 3 decode to T, 1 gives O and 102 gives R. decodeOwnThirdPartyCode differs: it
     * does not map 3 and returns null for null.
     */
    public static String decodeOwnThirdParty(String sessionId) {
        if (sessionId == null) {
            return "";
        }
        else if (sessionId.equals("1")) {
            sessionId = "O";
        }
        else if (sessionId.equals("101") || sessionId.equals("3")) {
            sessionId = "T";
        }
        else if (sessionId.equals("102")) {
            sessionId = "R";
        }
        return sessionId;
    }

    /**
     * Unlike most decoders here, null comes back as null rather than an empty string.
     * decodeFieldValue does not route any field to this method.
     */
    public static String decodeMatchStatus(String sessionId) {
        if (sessionId == null) {
            return sessionId;
        }
        else if (sessionId.equals("M")) {
            sessionId = "Matched";
        }
        else if (sessionId.equals("D")) {
            sessionId = "Denied";
        }
        else if (sessionId.equals("U")) {
            sessionId = "Unmatched";
        }
        else if (sessionId.equals("X")) {
            sessionId = "Cancelled";
        }
        else if (sessionId.equals("A")) {
            sessionId = "Awaiting Cancellation";
        }
        else if (sessionId.equals("S")) {
            sessionId = "Single Sided";
        }
        return sessionId;
    }

    /**
     * Null also comes back as null here. Only AT and UT have labels.
     */
    public static String decodeMarketMode(String sessionId) {
        if (sessionId == null) {
            return sessionId;
        }
        else if (sessionId.equals("AT")) {
            sessionId = "Automatic";
        }
        else if (sessionId.equals("UT")) {
            sessionId = "Uncrossing";
        }
        return sessionId;
    }

    /**
     * Shares its label for 1 with decodeSizeInstr, but here 2 and 3 mean Immediate or Cancel and
     * Fill or Kill. The SizeInstr field is decoded by decodeSizeInstr, not by this method.
     */
    public static String decodeExecInstr(String sessionId) {
        if (sessionId == null) {
            return "";
        }
        else if (sessionId.equals("1")) {
            sessionId = "Fill Minimum Size";
        }
        else if (sessionId.equals("2")) {
            sessionId = "Immediate or Cancel";
        }
        else if (sessionId.equals("3")) {
            sessionId = "Fill or Kill";
        }
        return sessionId;
    }

    protected static String decodeSizeInstr(String sessionId) {
        if (sessionId == null) {
            return "";
        }
        else if (sessionId.equals("1")) {
            sessionId = "Fill Minimum Size";
        }
        else if (sessionId.equals("2")) {
            sessionId = "Odd Lot";
        }
        return sessionId;
    }

    /**
     * Codes 0 to 9 and the letters A and Z have labels. Matching is exact, so a lower-case a
     * passes through unchanged.
     */
    protected static String decodeOrderRestriction(String sessionId) {
        if (sessionId == null) {
            return "";
        }
        else if (sessionId.equals("0")) {
            sessionId = "Other";
        }
        else if (sessionId.equals("1")) {
            sessionId = "Program Trade";
        }
        else if (sessionId.equals("2")) {
            sessionId = "Index Arbitrage";
        }
        else if (sessionId.equals("3")) {
            sessionId = "Non-Index Arbitrage";
        }
        else if (sessionId.equals("4")) {
            sessionId = "Competing Market Maker";
        }
        else if (sessionId.equals("5")) {
            sessionId = "Acting as Market Maker or Specialist in the security";
        }
        else if (sessionId.equals("6")) {
            sessionId = "Acting as Market Maker or Specialist in the underlying security of a derivative security";
        }
        else if (sessionId.equals("7")) {
            sessionId = "Foreign Entity (of foreign government or regulatory jurisdiction)";
        }
        else if (sessionId.equals("8")) {
            sessionId = "External Market Participant";
        }
        else if (sessionId.equals("9")) {
            sessionId = "External Inter-connected Market Linkage";
        }
        else if (sessionId.equals("A")) {
            sessionId = "Riskless Arbitrage";
        }
        else if (sessionId.equals("Z")) {
            sessionId = "Liquidity Provider";
        }
        return sessionId;
    }

    public static String decodeDisplayInstr(String sessionId) {
        if (sessionId == null) {
            return "";
        }
        else if (sessionId.equals("1")) {
            sessionId = "Display on Book";
        }
        return sessionId;
    }

    /**
     * Several codes share a label: 102 and 8 both give Deferred Display, and 104 and A both give
     * Good in Closing Auction. Branches are tried in order and the first exact match wins.
     */
    public static String decodeLifeTime(String sessionId) {
        if (sessionId == null) {
            return "";
        }
        else if (sessionId.equals("102") || sessionId.equals("8")) {
            sessionId = "Deferred Display";
        }
        else if (sessionId.equals("4")) {
            sessionId = "Fill or Kill";
        }
        else if (sessionId.equals("104") || sessionId.equals("A")) {
            sessionId = "Good in Closing Auction";
        }
        else if (sessionId.equals("202")) {
            sessionId = "Good For Auction";
        }
        else if (sessionId.equals("1")) {
            sessionId = "Good Till Cancel";
        }
        else if (sessionId.equals("6")) {
            sessionId = "Good Till Date";
        }
        else if (sessionId.equals("101")) {
            sessionId = "Good Till Time";
        }
        else if (sessionId.equals("3")) {
            sessionId = "Immediate or Cancel";
        }
        else if (sessionId.equals("301")) {
            sessionId = "Good Till Maturity";
        }
        else if (sessionId.equals("7")) {
            sessionId = "At The Close";
        }
        else if (sessionId.equals("0")) {
            sessionId = "Day";
        }
        else if (sessionId.equals("105")) {
            sessionId = "Good for Intra-Day Auction";
        }
        else if (sessionId.equals("2")) {
            sessionId = "At The Open";
        }
        return sessionId;
    }

    /**
     * The three-digit codes 001 to 004 and the two-digit codes 21 to 24 pair up on the same
     * labels. Matching is on exact text, so 1 or 01 is not treated as 001 and passes through.
     */
    public static String decodeCustomerType(String sessionId) {
        if (sessionId == null) {
            return "";
        }
        else if (sessionId.equals("001") || sessionId.equals("21")) {
            sessionId = "Member";
        }
        else if (sessionId.equals("002") || sessionId.equals("22")) {
            sessionId = "Institutional customer (interconnected)";
        }
        else if (sessionId.equals("003") || sessionId.equals("23")) {
            sessionId = "Private customer (interconnected)";
        }
        else if (sessionId.equals("004") || sessionId.equals("24")) {
            sessionId = "Organizational unit (interconnected)";
        }
        else if (sessionId.equals("101")) {
            sessionId = "Dealer";
        }
        else if (sessionId.equals("102")) {
            sessionId = "Investment Trust";
        }
        else if (sessionId.equals("103")) {
            sessionId = "Trust Company";
        }
        else if (sessionId.equals("104")) {
            sessionId = "Bank";
        }
        else if (sessionId.equals("105")) {
            sessionId = "Fund";
        }
        else if (sessionId.equals("106")) {
            sessionId = "Brokerage House";
        }
        else if (sessionId.equals("107")) {
            sessionId = "Own Account";
        }
        else if (sessionId.equals("108")) {
            sessionId = "Client";
        }
        else if (sessionId.equals("109")) {
            sessionId = "Foreign";
        }
        return sessionId;
    }

    /**
     * Accepts numeric codes or words: 0 or Buy give B, 1 or Sell give S, and 2 or Cross give
     * CODE_C2. Wholesale or 4 map to an empty string.
     */
    public static String decodeSide(String sessionId) {
        if (sessionId == null) {
            return "";
        }
        else if (sessionId.equals("0") || sessionId.equals("Buy")) {
            sessionId = "B";
        }
        else if (sessionId.equals("1") || sessionId.equals("Sell")) {
            sessionId = "S";
        }
        else if (sessionId.equals("Cross") || sessionId.equals("2")) {
            sessionId = CODE_C2;
        }
        else if (sessionId.equals("Wholesale") || sessionId.equals("4")) {
            sessionId = "";
        }
        return sessionId;
    }

    /**
     * The value is parsed as an int, so 01 and +1 both count as 1 and give Express I. Any other
     * number, or text that fails to parse such as an empty or space-padded string, yields an empty
     * string rather than the input.
     */
    public static String decodeRoutingDestination(String sessionId) {
        if (sessionId == null) {
            return "";
        }
        try {
            int value = Integer.parseInt(sessionId);
            if (value == 0) {
                sessionId = "RRG";
            }
            else if (value == 1) {
                sessionId = "Express I";
            }
            else if (value == 2) {
                sessionId = "Express II";
            }
            else {
                sessionId = "";
            }
        }
        catch(NumberFormatException e) {
            sessionId = "";
        }
        return sessionId;
    }

    /**
     * Only an exact Y or N is kept, as Yes or No. Everything else, including a lower-case y,
     * becomes an empty string.
     */
    public static String decodeYesNo(String sessionId) {
        if (sessionId == null) {
            return "";
        }
        else if (sessionId.equals("Y")) {
            sessionId = "Yes";
        }
        else if (sessionId.equals("N")) {
            sessionId = "No";
        }
        else {
            sessionId = "";
        }
        return sessionId;
    }

    /**
     * The feed check runs before the null check, so when isMtaTe(feedKey) is true the code is
     * returned raw, null included. Otherwise null gives an empty string and unlisted codes pass
     * through.
     */
    public static String decodeMarketState(String sessionId, String feedKey) {
        if (isMtaTe(feedKey)) {
            return sessionId;
        }
        else if (sessionId == null) {
            return "";
        }
        else if (sessionId.equals("UNK")) {
            sessionId = "Start service";
        }
        else if (sessionId.equals("STA")) {
            sessionId = "Start service";
        }
        else if (sessionId.equals("POP")) {
            sessionId = "Pre-opening";
        }
        else if (sessionId.equals("OAU")) {
            sessionId = "Opening auction";
        }
        else if (sessionId.equals("OVA")) {
            sessionId = "Opening validation";
        }
        else if (sessionId.equals("OAF")) {
            sessionId = "Opening auction freeze";
        }
        else if (sessionId.equals("TRA")) {
            sessionId = "Continuous trading";
        }
        else if (sessionId.equals("TRL")) {
            sessionId = "Trading at last";
        }
        else if (sessionId.equals("PCL")) {
            sessionId = "Pre-closing";
        }
        else if (sessionId.equals("CVA")) {
            sessionId = "Closure validation";
        }
        else if (sessionId.equals("CAU")) {
            sessionId = "Closure auction";
        }
        else if (sessionId.equals("PST")) {
            sessionId = "Post Trading";
        }
        else if (sessionId.equals("CAN")) {
            sessionId = "Trade cancellation";
        }
        else if (sessionId.equals("CLO")) {
            sessionId = "Closure";
        }
        else if (sessionId.equals("END")) {
            sessionId = "End of day";
        }
        else if (sessionId.equals("MAN")) {
            sessionId = "Management";
        }
        else if (sessionId.equals("TAH")) {
            sessionId = "Trading after hours";
        }
        else if (sessionId.equals("STO")) {
            sessionId = "Stop service";
        }
        else if (sessionId.equals("SRV")) {
            sessionId = "Surveillance intervention";
        }
        else if (sessionId.equals("PMS")) {
            sessionId = "Post market session";
        }
        else if (sessionId.equals("INT")) {
            sessionId = "Interruption of trading";
        }
        else if (sessionId.equals("FRB")) {
            sessionId = "Forbidden";
        }
        else if (sessionId.equals("BTW")) {
            sessionId = "Between Auctions";
        }
        else if (sessionId.equals("IDA")) {
            sessionId = "Intra day auction";
        }
        else if (sessionId.equals("IDV")) {
            sessionId = "Intra day validation";
        }
        else if (sessionId.equals("AFR")) {
            sessionId = "Auction freeze";
        }
        else if (sessionId.equals("VOL")) {
            sessionId = "Volatility Interruption";
        }
        else if (sessionId.equals("FON")) {
            sessionId = "Fast Market On";
        }
        else if (sessionId.equals("FOF")) {
            sessionId = "Fast Market Off";
        }
        else if (sessionId.equals("HLD")) {
            sessionId = "Holiday";
        }
        else if (sessionId.equals("BRK")) {
            sessionId = "CIRCUIT_BREAKER";
        }
        else if (sessionId.equals("NOY")) {
            sessionId = "CLOSE";
        }
        else if (sessionId.equals("LOC")) {
            sessionId = "LOCK";
        }
        else if (sessionId.equals("TR1")) {
            sessionId = "OPEN1";
        }
        else if (sessionId.equals("TR2")) {
            sessionId = "OPEN1_NOCB";
        }
        else if (sessionId.equals("TR3")) {
            sessionId = "OPEN2";
        }
        else if (sessionId.equals("TR4")) {
            sessionId = "OPEN2_NOCB";
        }
        else if (sessionId.equals("TR5")) {
            sessionId = "OPEN3";
        }
        else if (sessionId.equals("TR6")) {
            sessionId = "OPEN3_NOCB";
        }
        else if (sessionId.equals("SUS")) {
            sessionId = "SUSP";
        }
        else if (sessionId.equals("DEL")) {
            sessionId = "DEL";
        }
        return sessionId;
    }

    /**
     * C is first rewritten to CA, and the map is searched with that key. When there is no map, or
     * no entry, the rewritten code is returned, so C shows as CA even without a map.
     */
    public static String decodeStatus(String sessionId) {
        if (sessionId == null) {
            return "";
        }
        if (sessionId.equals(CODE_C2)) {
            sessionId = CODE_CA;
        }
        if (GuiConstants.operatorStatusMap == null) {
            return sessionId;
        }
        String value = (String)GuiConstants.operatorStatusMap.get(sessionId);
        return (value == null) ? sessionId : value;
    }

    /**
     * Looks the value up in the execution status map (RepositoryCoordinator loads it), falling back
     * to the raw value when the map is absent or has no entry for it.
     */
    public static String decodeEstValue(String sessionId) {
        if (sessionId == null) {
            return "";
        }
        if (GuiConstants.executionStatusMap == null) {
            return sessionId;
        }
        String value = (String)GuiConstants.executionStatusMap.get(sessionId);
        return (value == null) ? sessionId : value;
    }

    /**
     * Here CODE_C2 decodes to Expired, whereas decodeStatus turns the same code into CA. The label
     * a code gets depends on which decoder the caller chooses.
     */
    public static String decodeOrderStatus(String sessionId) {
        if (sessionId == null) {
            return "";
        }
        else if (sessionId.equals("1")) {
            sessionId = "Active";
        }
        else if (sessionId.equals("2")) {
            sessionId = "Filled";
        }
        else if (sessionId.equals("4")) {
            sessionId = "Cancelled";
        }
        else if (sessionId.equals("5")) {
            sessionId = "Modified";
        }
        else if (sessionId.equals("8")) {
            sessionId = "Rejected";
        }
        else if (sessionId.equals(CODE_C2)) {
            sessionId = "Expired";
        }
        else if (sessionId.equals("X")) {
            sessionId = "Pending Release";
        }
        else if (sessionId.equals("Y")) {
            sessionId = "Cancelled At Opening";
        }
        else if (sessionId.equals("Z")) {
            sessionId = "Cancelled At Closure";
        }
        return sessionId;
    }

    /**
     * Compares against the inherited OTC key constants. A matching key returns its paired label
     * constant, and anything else passes through.
     */
    public static String decodeAltField(String sessionId) {
        if (sessionId == null) {
            return "";
        }
        else if (OTC_KEY_REF.equals(sessionId)) {
            sessionId = OTC_LABEL_REF;
        }
        else if (OTC_CANCELLATION_KEY_REF.equals(sessionId)) {
            sessionId = OTC_CANCELLATION_LABEL_REF;
        }
        return sessionId;
    }

    /**
     * Three codes map to single letters: 0 to N, Z to L and 5 to S.
     */
    public static String decodeLiquidityFlag(String sessionId) {
        if (sessionId == null) {
            return "";
        }
        else if (sessionId.equals("0")) {
            sessionId = "N";
        }
        else if (sessionId.equals("Z")) {
            sessionId = "L";
        }
        else if (sessionId.equals("5")) {
            sessionId = "S";
        }
        return sessionId;
    }

    /**
     * Only a value that is exactly the encoded form becomes an equals sign. A value such as a%3Db
     * is returned unchanged.
     */
    public static String decodeEqualsEscape(String sessionId) {
        if (sessionId == null) {
            return "";
        }
        else if (sessionId.equals(ENCODED_EQUALS)) {
            sessionId = EQUALS;
        }
        return sessionId;
    }

    /**
     * Codes are single upper-case letters, and C here means Close, unlike its meaning in
     * decodeTechnicalOrdType.
     */
    public static String decodePositionEffect(String sessionId) {
        if (sessionId == null) {
            return "";
        }
        else if (sessionId.equals("C")) {
            sessionId = "Close";
        }
        else if (sessionId.equals("O")) {
            sessionId = "Open";
        }
        else if (sessionId.equals("F")) {
            sessionId = "FIFO";
        }
        else if (sessionId.equals("R")) {
            sessionId = "Rolled";
        }
        else if (sessionId.equals("N")) {
            sessionId = "Normal";
        }
        return sessionId;
    }

    /**
     * The three constant branches are tried before K, M and U. If an inherited code constant
     * equals one of those letters, the constant's label wins.
     */
    public static String decodeOrderTypeExt(String sessionId) {
        if (sessionId == null) {
            return "";
        }
        else if (sessionId.equals(ORDER_TYPE_CODE_2)) {
            sessionId = LIMIT_TYPE_LABEL;
        }
        else if (sessionId.equals(ORDER_TYPE_CODE_1)) {
            sessionId = MARKET_TYPE_LABEL;
        }
        else if (sessionId.equals(INTERBANK_TYPE_CODE)) {
            sessionId = INTERBANK_TYPE_LABEL;
        }
        else if (sessionId.equals("K")) {
            sessionId = "Market To Limit";
        }
        else if (sessionId.equals("M")) {
            sessionId = "Opening Price";
        }
        else if (sessionId.equals("U")) {
            sessionId = "Iceberg";
        }
        return sessionId;
    }

    public static String decodeTradeType(String sessionId) {
        if (sessionId == null) {
            return "";
        }
        else if (sessionId.equals("0")) {
            sessionId = "Normal";
        }
        else if (sessionId.equals("1")) {
            sessionId = "BTF";
        }
        return sessionId;
    }

    /**
     * Each inherited key constant is paired with its label constant. Branches are checked in
     * order, so if two keys held the same value only the first label would ever be returned.
     */
    public static String decodeFieldMapping(String sessionId) {
        if (sessionId == null) {
            return "";
        }
        else if (sessionId.equals(NORMAL_TRADE_KEY)) {
            sessionId = NORMAL_TRADE_LABEL;
        }
        else if (sessionId.equals(OTC_CANCELLATION_KEY)) {
            sessionId = OTC_CANCELLATION_LABEL;
        }
        else if (sessionId.equals(OTC_KEY)) {
            sessionId = OTC_LABEL;
        }
        else if (sessionId.equals(INTERBANK_KEY)) {
            sessionId = INTERBANK_LABEL;
        }
        else if (sessionId.equals(INTERNAL_KEY)) {
            sessionId = INTERNAL_LABEL;
        }
        else if (sessionId.equals(STANDARD_COMBINATION_KEY)) {
            sessionId = STANDARD_COMBINATION_LABEL;
        }
        else if (sessionId.equals(NON_STANDARD_COMBINATION_KEY)) {
            sessionId = NON_STANDARD_COMBINATION_LABEL;
        }
        else if (sessionId.equals(BLOCK_TRADE_KEY)) {
            sessionId = BLOCK_TRADE_LABEL;
        }
        else if (sessionId.equals(TAILOR_MADE_KEY)) {
            sessionId = TAILOR_MADE_LABEL;
        }
        return sessionId;
    }

    /**
     * The two inherited trigger mode constants map to the stop loss and take profit labels; any
     * other value passes through.
     */
    public static String decodeAltValue(String sessionId) {
        if (sessionId == null) {
            return "";
        }
        else if (sessionId.equals(TRIGGER_MODE_ONE)) {
            sessionId = STOP_LOSS_TRIGGER_LABEL;
        }
        else if (sessionId.equals(TRIGGER_MODE_TWO)) {
            sessionId = TAKE_PROFIT_LABEL;
        }
        return sessionId;
    }

    /**
     * Six inherited priority constants fold onto three labels in pairs: levels 1 and 4 give the
     * best ask label, 0 and 3 the best bid label, and 2 and 5 the last traded label.
     */
    public static String decodeRestrictionCode(String sessionId) {
        if (sessionId == null) {
            return "";
        }
        else if (sessionId.equals(PRIORITY_LEVEL_1) || sessionId.equals(PRIORITY_LEVEL_4)) {
            sessionId = BEST_ASK_PRICE_LABEL;
        }
        else if (sessionId.equals(PRIORITY_LEVEL_0) || sessionId.equals(PRIORITY_LEVEL_3)) {
            sessionId = BEST_BID_PRICE_LABEL;
        }
        else if (sessionId.equals(PRIORITY_LEVEL_2) || sessionId.equals(PRIORITY_LEVEL_5)) {
            sessionId = LAST_TRADED_PRICE_LABEL;
        }
        return sessionId;
    }

    /**
     * Single-digit codes and the three-digit 101 to 107 series are separate, so 1 and 101 give
     * different labels. The codes 205 and 10 complete the table.
     */
    public static String decodeAccountType(String sessionId) {
        if (sessionId == null) {
            return "";
        }
        else if (sessionId.equals("101")) {
            sessionId = "(A1) Agent";
        }
        else if (sessionId.equals("1")) {
            sessionId = "Client Order";
        }
        else if (sessionId.equals("2")) {
            sessionId = "Non Client Order";
        }
        else if (sessionId.equals("3")) {
            sessionId = "House Trader";
        }
        else if (sessionId.equals("4")) {
            sessionId = "Floor Trader";
        }
        else if (sessionId.equals("6")) {
            sessionId = "Account is carried on non-customer side of books and is cross margined";
        }
        else if (sessionId.equals("7")) {
            sessionId = "Account is house trader and is cross margined";
        }
        else if (sessionId.equals("8")) {
            sessionId = "Joint Backoffice (JBO)";
        }
        else if (sessionId.equals("101")) {
            sessionId = "(A1) Agent";
        }
        else if (sessionId.equals("102")) {
            sessionId = "(G1) Explicit Give-up";
        }
        else if (sessionId.equals("103")) {
            sessionId = "(G2) Automatic Give-up";
        }
        else if (sessionId.equals("104")) {
            sessionId = "(M1) Market Maker 1";
        }
        else if (sessionId.equals("105")) {
            sessionId = "(M2) Market Maker 2";
        }
        else if (sessionId.equals("106")) {
            sessionId = "(P1) Proprietary 1";
        }
        else if (sessionId.equals("107")) {
            sessionId = "(P2) Proprietary 2";
        }
        else if (sessionId.equals("205")) {
            sessionId = "Liquidity Provider";
        }
        else if (sessionId.equals("10")) {
            sessionId = "Realated Party Order";
        }
        return sessionId;
    }

    /**
     * Codes 0 to 2 name the clearing modes; other values pass through.
     */
    public static String decodeClearingMode(String sessionId) {
        if (sessionId == null) {
            return "";
        }
        else if (sessionId.equals("0")) {
            sessionId = "Manual mode";
        }
        else if (sessionId.equals("1")) {
            sessionId = "Automatic extraction";
        }
        else if (sessionId.equals("2")) {
            sessionId = "Automatic allocation";
        }
        return sessionId;
    }

    /**
     * C here means Cross margining. The same letter means Close in decodePositionEffect and
     * Expired in decodeOrderStatus.
     */
    public static String decodeTechnicalOrdType(String sessionId) {
        if (sessionId == null) {
            return "";
        }
        else if (sessionId.equals("I")) {
            sessionId = "Program trading arbitrage on index";
        }
        else if (sessionId.equals("P")) {
            sessionId = "Portfolio strategy";
        }
        else if (sessionId.equals("G")) {
            sessionId = "Unwind order for automatic counterparty handled by the member firm\u2019s automatic client order system";
        }
        else if (sessionId.equals("A")) {
            sessionId = "Other orders";
        }
        else if (sessionId.equals("C")) {
            sessionId = "Cross margining";
        }
        return sessionId;
    }

    /**
     * Turns 1 into Y and 0 into N; other values pass through.
     */
    public static String decodeConfIndicator(String sessionId) {
        if (sessionId == null) {
            return "";
        }
        else if (sessionId.equals("1")) {
            sessionId = "Y";
        }
        else if (sessionId.equals("0")) {
            sessionId = "N";
        }
        return sessionId;
    }

    /**
     * Only 0 changes, becoming Y; N and every other value come back as given.
     */
    public static String decodeProcInPreOpening(String sessionId) {
        if (sessionId == null) {
            return "";
        }
        else if (sessionId.equals("0")) {
            sessionId = "Y";
        }
        else if (sessionId.equals("N")) {
            sessionId = "N";
        }
        return sessionId;
    }

    /**
     * Null is returned as null. Nothing in this class calls this fuller table, since the order
     * type field is routed to decodeOrderTypeExt.
     */
    public static String decodeOrdType(String sessionId) {
        if (sessionId == null) {
            return sessionId;
        }
        else if (sessionId.equals("1")) {
            sessionId = "Market";
        }
        else if (sessionId.equals("2")) {
            sessionId = "Limit";
        }
        else if (sessionId.equals("3")) {
            sessionId = "Stop";
        }
        else if (sessionId.equals("4")) {
            sessionId = "Stop Limit";
        }
        else if (sessionId.equals("7")) {
            sessionId = "Limit Or Better";
        }
        else if (sessionId.equals("8")) {
            sessionId = "Limit With Or Without";
        }
        else if (sessionId.equals("9")) {
            sessionId = "On Basis";
        }
        else if (sessionId.equals("D")) {
            sessionId = "Previously Quoted";
        }
        else if (sessionId.equals("E")) {
            sessionId = "Previously Indicated";
        }
        else if (sessionId.equals("G")) {
            sessionId = "Forex - Swap";
        }
        else if (sessionId.equals("I")) {
            sessionId = "Funari";
        }
        else if (sessionId.equals("J")) {
            sessionId = "Market If Touched (MIT)";
        }
        else if (sessionId.equals("K")) {
            sessionId = "Market With Leftover As Limit";
        }
        else if (sessionId.equals("L")) {
            sessionId = "Previous Fund Valuation Point";
        }
        else if (sessionId.equals("M")) {
            sessionId = "Next Fund Valuation Point";
        }
        else if (sessionId.equals("P")) {
            sessionId = "Pegged";
        }
        else if (sessionId.equals("Q")) {
            sessionId = "Market At Any Price With Leftover As Limit";
        }
        else if (sessionId.equals("R")) {
            sessionId = "Interbank";
        }
        else if (sessionId.equals("T")) {
            sessionId = "Committed Principal";
        }
        else if (sessionId.equals("U")) {
            sessionId = "Iceberg";
        }
        else if (sessionId.equals("EQ")) {
            sessionId = "Double Quote";
        }
        return sessionId;
    }

    /**
     * The only instance method in the class, so calling it needs an object of this class. It maps
     * 101 to T but leaves 3 unchanged, and it returns null for null, unlike the static
     * decodeOwnThirdParty.
     */
    public String decodeOwnThirdPartyCode(String sessionId) {
        if (sessionId == null) {
            return sessionId;
        }
        else if (sessionId.equals("1")) {
            sessionId = "O";
        }
        else if (sessionId.equals("101")) {
            sessionId = "T";
        }
        else if (sessionId.equals("102")) {
            sessionId = "R";
        }
        return sessionId;
    }
}
