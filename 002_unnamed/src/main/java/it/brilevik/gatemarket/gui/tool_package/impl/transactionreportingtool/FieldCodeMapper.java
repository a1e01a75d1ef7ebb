/*
 * Translates report field keys and values between two forms: the internal one uses fix* field
 * codes and svr* server values, and the display one uses lb* labels and usr* user values. load
 * fills four static lookup tables: code to label, label to code, and a per-field value table in
 * each direction. Every other method reads these tables, so load must run first or the lookups
 * throw NullPointerException. Encoding maps user values to server values and then swaps visible
 * characters for control characters, and decoding does the reverse. The map helpers apply this to
 * whole maps and return new maps.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import unnamed.Constants;

public class FieldCodeMapper
{
  /**
   * Field code to display label; read by toDisplayName, so a code with no entry comes back
   * unchanged.
   */
  private static Map forwardMap;
  /**
   * Label to field code for the same fields as forwardMap; read by toInternalName and by
   * addGroupMapping.
   */
  private static Map reverseMap;
  /**
   * Field code, or a label with no reverseMap entry, to a table of server value to user value;
   * read by toDisplayValue.
   */
  private static Map groupReverseMap;
  /**
   * Label to a table of user value to server value; read by escapeValue.
   */
  private static Map groupForwardMap;
  /**
   * Visible character that escapeValue replaces with separator and unescapeValue puts back.
   */
  public static String escapedSeparator = String.valueOf(Constants.equalsSign);
  /**
   * Single control character that stands for escapedSeparator inside encoded values.
   */
  public static String separator = String.valueOf('\024');
  
  /**
   * Same role as escapedSeparator for the delimiter pair; in both directions this pair is swapped
   * before the separator pair.
   */
  public static String escapedDelimiter = String.valueOf(Constants.semicolonSign);
  /**
   * Single control character that stands for escapedDelimiter inside encoded values.
   */
  public static String delimiter = String.valueOf('\025');
  

  /**
   * Must run before any other method here; calling it again replaces all four maps with freshly
   * built ones.
   */
  public static void load()
  {
    forwardMap = new HashMap();
    
    forwardMap.put(TransactionReportingConfig.fixStatus, TransactionReportingConfig.lbStatus);
    forwardMap.put(TransactionReportingConfig.fixSource, TransactionReportingConfig.lbSource);
    forwardMap.put(TransactionReportingConfig.fixRecoveryAttempts, TransactionReportingConfig.lbRecoveryAttempts);
    forwardMap.put(TransactionReportingConfig.fixRecoveryInterval, TransactionReportingConfig.lbRecoveryInterval);
    forwardMap.put(TransactionReportingConfig.fixStartDate, TransactionReportingConfig.lbStartDate);
    forwardMap.put(TransactionReportingConfig.fixStartTime, TransactionReportingConfig.lbStartTime);
    forwardMap.put(TransactionReportingConfig.fixEndDate, TransactionReportingConfig.lbEndDate);
    forwardMap.put(TransactionReportingConfig.fixEndTime, TransactionReportingConfig.lbEndTime);
    forwardMap.put(TransactionReportingConfig.fixFreqType, TransactionReportingConfig.lbScheduleTask);
    
    forwardMap.put(TransactionReportingConfig.fixAccount, TransactionReportingConfig.lbAccount);
    forwardMap.put(TransactionReportingConfig.fixAcctIdSource, TransactionReportingConfig.lbAcctIdSource);
    forwardMap.put(TransactionReportingConfig.fixCurrency, TransactionReportingConfig.lbCurrency);
    forwardMap.put(TransactionReportingConfig.fixExecId, TransactionReportingConfig.lbExecId);
    forwardMap.put(TransactionReportingConfig.fixLastMkt, TransactionReportingConfig.lbLastMkt);
    forwardMap.put(TransactionReportingConfig.fixLastPx, TransactionReportingConfig.lbLastPx);
    forwardMap.put(TransactionReportingConfig.fixLastQty, TransactionReportingConfig.lbLastQty);
    forwardMap.put(TransactionReportingConfig.fixOrderCapacity, TransactionReportingConfig.lbOrderCapacity);
    forwardMap.put(TransactionReportingConfig.fixPartyId, TransactionReportingConfig.lbPartyId);
    forwardMap.put(TransactionReportingConfig.fixPartyIdSource, TransactionReportingConfig.lbPartyIdSource);
    forwardMap.put(TransactionReportingConfig.fixSecurityId, TransactionReportingConfig.lbSecurityId);
    forwardMap.put(TransactionReportingConfig.fixSecurityIdSource, TransactionReportingConfig.lbSecurityIdSource);
    forwardMap.put(TransactionReportingConfig.fixSide, TransactionReportingConfig.lbSide);
    forwardMap.put(TransactionReportingConfig.fixTimezoneOffset, TransactionReportingConfig.lbTimezoneOffset);
    forwardMap.put(TransactionReportingConfig.fixTradeDate, TransactionReportingConfig.lbTradeDate);
    
    forwardMap.put(TransactionReportingConfig.fixTradeReportTransType, TransactionReportingConfig.lbTradeReportTransType);
    forwardMap.put(TransactionReportingConfig.fixTransactTime, TransactionReportingConfig.lbTransactTime);
    
    forwardMap.put(TransactionReportingConfig.fixExchangeCode, TransactionReportingConfig.lbExchangeCode);
    forwardMap.put(TransactionReportingConfig.fixMaturityDate, TransactionReportingConfig.lbMaturityDate);
    forwardMap.put(TransactionReportingConfig.fixCfiCode, TransactionReportingConfig.lbCfiCode);
    forwardMap.put(TransactionReportingConfig.fixStrikePrice, TransactionReportingConfig.lbStrikePrice);
    
    // Built before any addGroupMapping call, because addGroupMapping looks up the field code here;
    // moving the group block above this would key every reverse group by label instead of by code.
    reverseMap = new HashMap();
    reverseMap.put(TransactionReportingConfig.lbRecoveryAttempts, TransactionReportingConfig.fixRecoveryAttempts);
    reverseMap.put(TransactionReportingConfig.lbRecoveryInterval, TransactionReportingConfig.fixRecoveryInterval);
    reverseMap.put(TransactionReportingConfig.lbStartDate, TransactionReportingConfig.fixStartDate);
    reverseMap.put(TransactionReportingConfig.lbStartTime, TransactionReportingConfig.fixStartTime);
    reverseMap.put(TransactionReportingConfig.lbEndDate, TransactionReportingConfig.fixEndDate);
    reverseMap.put(TransactionReportingConfig.lbEndTime, TransactionReportingConfig.fixEndTime);
    reverseMap.put(TransactionReportingConfig.lbScheduleTask, TransactionReportingConfig.fixFreqType);
    reverseMap.put(TransactionReportingConfig.lbStatus, TransactionReportingConfig.fixStatus);
    reverseMap.put(TransactionReportingConfig.lbSource, TransactionReportingConfig.fixSource);
    reverseMap.put(TransactionReportingConfig.lbAccount, TransactionReportingConfig.fixAccount);
    
    reverseMap.put(TransactionReportingConfig.lbAcctIdSource, TransactionReportingConfig.fixAcctIdSource);
    reverseMap.put(TransactionReportingConfig.lbCurrency, TransactionReportingConfig.fixCurrency);
    reverseMap.put(TransactionReportingConfig.lbExecId, TransactionReportingConfig.fixExecId);
    reverseMap.put(TransactionReportingConfig.lbLastMkt, TransactionReportingConfig.fixLastMkt);
    reverseMap.put(TransactionReportingConfig.lbLastPx, TransactionReportingConfig.fixLastPx);
    reverseMap.put(TransactionReportingConfig.lbLastQty, TransactionReportingConfig.fixLastQty);
    reverseMap.put(TransactionReportingConfig.lbOrderCapacity, TransactionReportingConfig.fixOrderCapacity);
    reverseMap.put(TransactionReportingConfig.lbPartyId, TransactionReportingConfig.fixPartyId);
    reverseMap.put(TransactionReportingConfig.lbPartyIdSource, TransactionReportingConfig.fixPartyIdSource);
    reverseMap.put(TransactionReportingConfig.lbSecurityId, TransactionReportingConfig.fixSecurityId);
    reverseMap.put(TransactionReportingConfig.lbSecurityIdSource, TransactionReportingConfig.fixSecurityIdSource);
    reverseMap.put(TransactionReportingConfig.lbSide, TransactionReportingConfig.fixSide);
    reverseMap.put(TransactionReportingConfig.lbTimezoneOffset, TransactionReportingConfig.fixTimezoneOffset);
    reverseMap.put(TransactionReportingConfig.lbTradeDate, TransactionReportingConfig.fixTradeDate);
    
    reverseMap.put(TransactionReportingConfig.lbTradeReportTransType, TransactionReportingConfig.fixTradeReportTransType);
    reverseMap.put(TransactionReportingConfig.lbTransactTime, TransactionReportingConfig.fixTransactTime);
    
    // These four entries are keyed by label in reverseMap, like the ones above.
    reverseMap.put(TransactionReportingConfig.lbExchangeCode, TransactionReportingConfig.fixExchangeCode);
    reverseMap.put(TransactionReportingConfig.lbMaturityDate, TransactionReportingConfig.fixMaturityDate);
    reverseMap.put(TransactionReportingConfig.lbCfiCode, TransactionReportingConfig.fixCfiCode);
    reverseMap.put(TransactionReportingConfig.lbStrikePrice, TransactionReportingConfig.fixStrikePrice);
    
    // Each group ties a label to pairs of user and server values; a later pair with the same user
    // value, or the same server value, overwrites the earlier one in that direction.
    groupForwardMap = new HashMap();
    groupReverseMap = new HashMap();
    // lbDataCheck, like lbType further down, is not put into reverseMap under its own name, so
    // unless it equals another label its reverse group is keyed by the label itself.
    addGroupMapping(TransactionReportingConfig.lbDataCheck, TransactionReportingConfig.usrDataChkOk, TransactionReportingConfig.svrDataChkOk);
    addGroupMapping(TransactionReportingConfig.lbDataCheck, TransactionReportingConfig.usrDataChkWarning, TransactionReportingConfig.svrDataChkWarning);
    addGroupMapping(TransactionReportingConfig.lbDataCheck, TransactionReportingConfig.usrDataChkError, TransactionReportingConfig.svrDataChkError);
    

    addGroupMapping(TransactionReportingConfig.lbAcctIdSource, TransactionReportingConfig.usrAccountIdSourceBic, TransactionReportingConfig.svrAccountIdSourceBic);
    addGroupMapping(TransactionReportingConfig.lbAcctIdSource, TransactionReportingConfig.usrAccountIdSourceOther, TransactionReportingConfig.svrAccountIdSourceOther);
    addGroupMapping(TransactionReportingConfig.lbSide, TransactionReportingConfig.usrSideBuy, TransactionReportingConfig.svrSideBuy);
    addGroupMapping(TransactionReportingConfig.lbSide, TransactionReportingConfig.usrSideSell, TransactionReportingConfig.svrSideSell);
    addGroupMapping(TransactionReportingConfig.lbOrderCapacity, TransactionReportingConfig.usrOrderCapacityAgency, TransactionReportingConfig.svrOrderCapacityAgency);
    addGroupMapping(TransactionReportingConfig.lbOrderCapacity, TransactionReportingConfig.usrOrderCapacityPrincipal, TransactionReportingConfig.svrOrderCapacityPrincipal);
    addGroupMapping(TransactionReportingConfig.lbSecurityIdSource, TransactionReportingConfig.usrSecuritySourceIdIsin, TransactionReportingConfig.svrSecuritySourceIdIsin);
    
    addGroupMapping(TransactionReportingConfig.lbSecurityIdSource, TransactionReportingConfig.usrSecuritySourceIdSymbol, TransactionReportingConfig.svrSecuritySourceIdSymbol);
    
    addGroupMapping(TransactionReportingConfig.lbPartyIdSource, TransactionReportingConfig.usrPartySourceIdBic, TransactionReportingConfig.svrPartySourceIdBic);
    addGroupMapping(TransactionReportingConfig.lbPartyIdSource, TransactionReportingConfig.usrPartySourceIdMic, TransactionReportingConfig.svrPartySourceIdMic);
    addGroupMapping(TransactionReportingConfig.lbPartyIdSource, TransactionReportingConfig.usrPartySourceIdProprietary, TransactionReportingConfig.svrPartySourceIdProprietary);
    
    addGroupMapping(TransactionReportingConfig.lbTradeReportTransType, TransactionReportingConfig.usrTransactionTypeNew, TransactionReportingConfig.svrTransactionTypeNew);
    addGroupMapping(TransactionReportingConfig.lbTradeReportTransType, TransactionReportingConfig.usrTransactionTypeCancel, TransactionReportingConfig.svrTransactionTypeCancel);
    
    addGroupMapping(TransactionReportingConfig.lbType, TransactionReportingConfig.usrTypeError, TransactionReportingConfig.svrTypeError);
    addGroupMapping(TransactionReportingConfig.lbType, TransactionReportingConfig.usrTypeInformation, TransactionReportingConfig.svrTypeInformation);
    addGroupMapping(TransactionReportingConfig.lbType, TransactionReportingConfig.usrTypeWarning, TransactionReportingConfig.svrTypeWarning);
    

    addGroupMapping(TransactionReportingConfig.lbSource, TransactionReportingConfig.usrSourceFile, TransactionReportingConfig.svrSourceFile);
    addGroupMapping(TransactionReportingConfig.lbSource, TransactionReportingConfig.usrSourceFileSftp, TransactionReportingConfig.svrSourceFileSftp);
    addGroupMapping(TransactionReportingConfig.lbSource, TransactionReportingConfig.usrSourceFix, TransactionReportingConfig.svrSourceFix);
    addGroupMapping(TransactionReportingConfig.lbSource, TransactionReportingConfig.usrSourceManual, TransactionReportingConfig.svrSourceManual);
    addGroupMapping(TransactionReportingConfig.lbSource, TransactionReportingConfig.usrSourceService, TransactionReportingConfig.svrSourceService);
    
    addGroupMapping(TransactionReportingConfig.lbStatus, TransactionReportingConfig.usrTransactionStatusProcessing, TransactionReportingConfig.svrTransactionStatusProcessing);
    addGroupMapping(TransactionReportingConfig.lbStatus, TransactionReportingConfig.usrTransactionStatusStored, TransactionReportingConfig.svrTransactionStatusStored);
    addGroupMapping(TransactionReportingConfig.lbStatus, TransactionReportingConfig.usrTransactionStatusWaitingResp, TransactionReportingConfig.svrTransactionStatusWaitingResp);
    
    addGroupMapping(TransactionReportingConfig.lbStatus, TransactionReportingConfig.usrTransactionStatusOk, TransactionReportingConfig.svrTransactionStatusOk);
    addGroupMapping(TransactionReportingConfig.lbStatus, TransactionReportingConfig.usrTransactionStatusErrorOnTarget, TransactionReportingConfig.svrTransactionStatusErrorOnTarget);
    
    addGroupMapping(TransactionReportingConfig.lbStatus, TransactionReportingConfig.usrTransactionStatusErrorOnService, TransactionReportingConfig.svrTransactionStatusErrorOnService);
    addGroupMapping(TransactionReportingConfig.lbStatus, TransactionReportingConfig.usrTransactionStatusDeleted, TransactionReportingConfig.svrTransactionStatusDeleted);
    
    // reverseMap sends lbScheduleTask to fixFreqType, so these reverse tables are stored under
    // fixFreqType, and toDisplayValue reaches them from either name.
    addGroupMapping(TransactionReportingConfig.lbScheduleTask, TransactionReportingConfig.usrScheduleFreqNever, TransactionReportingConfig.svrScheduleFreqNever);
    addGroupMapping(TransactionReportingConfig.lbScheduleTask, TransactionReportingConfig.usrScheduleFreqOnce, TransactionReportingConfig.svrScheduleFreqOnce);
    addGroupMapping(TransactionReportingConfig.lbScheduleTask, TransactionReportingConfig.usrScheduleFreqDaily, TransactionReportingConfig.svrScheduleFreqDaily);
    addGroupMapping(TransactionReportingConfig.lbScheduleTask, TransactionReportingConfig.usrScheduleFreqWeekly, TransactionReportingConfig.svrScheduleFreqWeekly);
    addGroupMapping(TransactionReportingConfig.lbScheduleTask, TransactionReportingConfig.usrScheduleFreqAtStartup, TransactionReportingConfig.svrScheduleFreqAtStartup);
  }
  
  /**
   * Stores fValue to rValue under the label fKey in groupForwardMap, and rValue to fValue under
   * toInternalName(fKey) in groupReverseMap, creating each inner HashMap on first use. Example:
   * (lbSide, usrSideBuy, svrSideBuy) gives groupForwardMap[lbSide][usrSideBuy] = svrSideBuy and
   * groupReverseMap[fixSide][svrSideBuy] = usrSideBuy.
   */
  private static void addGroupMapping(String fKey, String fValue, String rValue) {
    Map gMap = (Map)groupForwardMap.get(fKey);
    if (gMap == null) {
      gMap = new HashMap();
      groupForwardMap.put(fKey, gMap);
    }
    gMap.put(fValue, rValue);
    // Reassigning the parameter moves from the label to the field code for the reverse table; the
    // forward table has already been written under the label.
    fKey = toInternalName(fKey);
    gMap = (Map)groupReverseMap.get(fKey);
    if (gMap == null) {
      gMap = new HashMap();
      groupReverseMap.put(fKey, gMap);
    }
    gMap.put(rValue, fValue);
  }
  
  /**
   * Any key with no entry, including a label, is returned as it is, so calling this on a name that
   * is already a display name leaves it unchanged.
   */
  public static String toDisplayName(String key) {
    String cKey = (String)forwardMap.get(key);
    return cKey == null ? key : cKey;
  }
  
  /**
   * Label to field code, with the same pass-through for unknown keys.
   */
  public static String toInternalName(String key) {
    String cKey = (String)reverseMap.get(key);
    return cKey == null ? key : cKey;
  }
  
  /**
   * Decodes one server value for field fKey, given as a label or a field code. CFI fields keep
   * only the derivative type read from the value's prefix. Other fields look the value up in the
   * field's reverse group and fall back to the raw value, and the result is then unescaped.
   * Example: (lbSide, svrSideSell) goes through toInternalName to fixSide, then
   * groupReverseMap[fixSide][svrSideSell] gives usrSideSell.
   */
  public static String toDisplayValue(String fKey, String fValue) {
    String cValue = fValue;
    
    if ((fKey != null) && (
      
      (fKey.equals(TransactionReportingConfig.lbCfiCode)) || (fKey.equals(TransactionReportingConfig.fixCfiCode)))) { 
      if (fValue != null) {
        // Prefixes are tested in the order F, OC, OP; a CFI value that matches none keeps its raw
        // text.
        if (fValue.startsWith("F")) {
          cValue = TransactionReportingConfig.usrDerivativeTypeFuture;
        } else if (fValue.startsWith("OC")) {
          cValue = TransactionReportingConfig.usrDerivativeTypeOptionCall;
        } else if (fValue.startsWith("OP")) {
          cValue = TransactionReportingConfig.usrDerivativeTypeOptionPut;
        } }
    } else {
      // groupReverseMap is keyed by field code, so toInternalName lets either key form reach it; a
      // field with no group, or a null fKey (HashMap accepts null lookups), leaves the value as it
      // is.
      Map gMap = (Map)groupReverseMap.get(toInternalName(fKey));
      if (gMap != null) {
        cValue = (String)gMap.get(fValue);
        if (cValue == null) {
          cValue = fValue;
        }
      }
    }
    // A null fValue with no mapping reaches unescapeValue unchanged, and unescapeValue calls
    // replaceAll on it, so callers must pass a non-null value.
    return unescapeValue(cValue);
  }
  
  /**
   * Inverse of the character swap at the end of escapeValue; the argument must not be null.
   */
  public static String unescapeValue(String value)
  {
    return value.replaceAll(delimiter, escapedDelimiter).replaceAll(separator, 
      escapedSeparator);
  }
  
  /**
   * Encodes one user value for field fKey, given as a label or a field code. CFI fields map the
   * exact user derivative names to server codes, and other fields map through the field's forward
   * group, with unknown values passing through. Each escapedDelimiter and escapedSeparator is then
   * replaced by its control character. Example: (fixSide, usrSideBuy) goes through toDisplayName
   * to lbSide and becomes svrSideBuy.
   */
  public static String escapeValue(String fKey, String fValue) {
    String cValue = fValue;
    
    if ((fKey != null) && (
      
      (fKey.equals(TransactionReportingConfig.lbCfiCode)) || (fKey.equals(TransactionReportingConfig.fixCfiCode)))) { 
      if (fValue != null) {
        // Matching here is exact, unlike the prefix test in toDisplayValue, so decoding and then
        // encoding a CFI value gives only the server code for its derivative type, not the
        // original full value.
        if (fValue.equals(TransactionReportingConfig.usrDerivativeTypeFuture)) {
          cValue = TransactionReportingConfig.svrDerivativeTypeFuture;
        } else if (fValue.equals(TransactionReportingConfig.usrDerivativeTypeOptionCall)) {
          cValue = TransactionReportingConfig.svrDerivativeTypeOptionCall;
        } else if (fValue.equals(TransactionReportingConfig.usrDerivativeTypeOptionPut)) {
          cValue = TransactionReportingConfig.svrDerivativeTypeOptionPut;
        } }
    } else {
		// groupForwardMap is keyed by label, so toDisplayName turns a field code into its label
		// first; a label passes through unchanged.
		Map gMap = (Map) groupForwardMap.get(toDisplayName(fKey));
		if (gMap != null) {
			cValue = (String) gMap.get(fValue);
			if (cValue == null) {
				cValue = fValue;
			}
		}
	}
    // cValue must be non-null here, for the same reason as in toDisplayValue.
    return cValue.replaceAll(escapedDelimiter, delimiter).replaceAll(escapedSeparator, separator);
  }
  
  /**
   * Copies fMap with each value encoded by escapeValue under its own key, leaving keys unchanged.
   * fMap goes to TransactionReportingConfig.clearMap only after the copy is filled, so whatever
   * clearMap does to fMap cannot reach the returned map.
   */
  public static Map escapeMap(Map fMap) {
    Map cMap = new HashMap();
    Iterator keys = fMap.entrySet().iterator();
    while (keys.hasNext()) {
      Map.Entry entry = (Map.Entry)keys.next();
      String cKey = (String)entry.getKey();
      cMap.put(cKey, escapeValue(cKey, (String)entry.getValue()));
    }
    TransactionReportingConfig.clearMap(fMap);
    return cMap;
  }
  

  /**
   * Same shape as escapeMap but decodes each value with toDisplayValue; updateTableCell uses it on
   * incoming rows.
   */
  public static Map decodeMap(Map fMap)
  {
    Map cMap = new HashMap();
    Iterator keys = fMap.entrySet().iterator();
    while (keys.hasNext()) {
      Map.Entry entry = (Map.Entry)keys.next();
      String cKey = (String)entry.getKey();
      cMap.put(cKey, toDisplayValue(cKey, (String)entry.getValue()));
    }
    TransactionReportingConfig.clearMap(fMap);
    return cMap;
  }
  
  /**
   * Encodes each value and also turns its key from label into field code. The value is encoded
   * with the key as received, and both key forms give the same result because escapeValue
   * normalises the key. If fMap holds one field under both its label and its code, the two
   * converted keys collide and whichever entry the iteration reaches last wins.
   */
  public static Map encodeMapKeys(Map fMap) {
    Map cMap = new HashMap();
    Iterator entries = fMap.entrySet().iterator();
    while (entries.hasNext()) {
      Map.Entry entry = (Map.Entry)entries.next();
      String fKey = (String)entry.getKey();
      String cValue = escapeValue(fKey, (String)entry.getValue());
      fKey = toInternalName(fKey);
      cMap.put(fKey, cValue);
    }
    TransactionReportingConfig.clearMap(fMap);
    return cMap;
  }
  
  /**
   * Mirror of encodeMapKeys: decodes the values, turns field codes into labels, and follows the
   * same collision rule.
   */
  public static Map decodeMapKeys(Map fMap) {
    Map cMap = new HashMap();
    Iterator entries = fMap.entrySet().iterator();
    while (entries.hasNext()) {
      Map.Entry entry = (Map.Entry)entries.next();
      String fKey = (String)entry.getKey();
      String cValue = toDisplayValue(fKey, (String)entry.getValue());
      fKey = toDisplayName(fKey);
      cMap.put(fKey, cValue);
    }
    TransactionReportingConfig.clearMap(fMap);
    return cMap;
  }
}
