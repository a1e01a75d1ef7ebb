package it.brilevik.gatemarket.clearing.tools.riskmanagement.common;

import java.util.HashMap;
import java.util.Map;

import unnamed.Messages;

/**
 * Maps field keys to display labels and coded field values to readable text. init must run before
 * getLabel or getValue, because both maps start as null.
 */
public class FieldLabels
{

  private static Map labels;
  private static Map valueMappings;

  public static void init()
  {
    labels = new HashMap();
    valueMappings = new HashMap();

    labels.put( "MarketId", Messages.getString(null, "MARKET") );
    labels.put( "AbiCode", Messages.getString(null, "ABI_CODE") );
    labels.put( "ProductGroup", Messages.getString(null, "PRODUCT_GROUP") );
    labels.put( "AccountType", Messages.getString(null, "ACCOUNT_TYPE") );
    labels.put( "ProductType", Messages.getString(null, "PRODUCT_TYPE") );
    labels.put( "PutCall", Messages.getString(null, "PUT_CALL") );
    labels.put( "ExpirationDate", Messages.getString(null, "EXPIRATION_DATE") );
    labels.put( "StrikePrice", Messages.getString(null, "STRIKE_PRICE") );
    labels.put( "LimitIndicator", Messages.getString(null, "LIMIT_INDICATOR") );
    labels.put( "Limit1", Messages.getString(null, "LIMIT1") );
    labels.put( "Limit2", Messages.getString(null, "LIMIT2") );
    labels.put( "Limit3", Messages.getString(null, "LIMIT3") );
    labels.put( "PositionLimitName", Messages.getString(null, "POSITIONS_LIMIT_NAME") );
    labels.put( "CrossStrikeNetting", Messages.getString(null, "CROSS_STRIKE_NETTING") );
    labels.put( "CreationDate", Messages.getString(null, "CREATION_DATE") );
    labels.put( "ModifyDate", Messages.getString(null, "MODIFY_DATE") );
    labels.put( "PositionKeysList", Messages.getString(null, "POSITIONS_LIST") );
    labels.put( "Type", Messages.getString(null, "PORTFOLIO_TYPE") );
    // This label and "Limit status" are fixed English text, not taken from Messages.
    labels.put( "PortfolioStatus", "Portfolio status" );
    labels.put( "InitialMargin", Messages.getString(null, "INITIAL_MARGIN") );
    labels.put( "MarginLimitName", Messages.getString(null, "LIMIT_NAME") );
    labels.put( "MarginLimitStatus", "Limit status" );

    HashMap map = new HashMap(3);
    map.put( "C", "Call" );
    map.put( "P", "Put" );
    map.put( "A", Messages.getString("ANY") );
    valueMappings.put( "PutCall", map );

    map = new HashMap(3);
    map.put( "A", Messages.getString("ANY") );
    map.put( "P", Messages.getString("ACCOUNT_TYPE_PROPER_CHAR") );
    map.put( "C", Messages.getString("ACCOUNT_TYPE_CPART_CHAR") );
    valueMappings.put( "AccountType", map );

    map = new HashMap(3);
    map.put( "F", "Future" );
    map.put( "O", "Options" );
    map.put( "A", Messages.getString("ANY") );
    valueMappings.put( "ProductType", map );

    map = new HashMap(2);
    map.put( "P", "Premium" );
    map.put( "S", "Strike Price" );
    valueMappings.put( "LimitIndicator", map );

    map = new HashMap(2);
    map.put( "Y", "Yes" );
    map.put( "N", "No" );
    valueMappings.put( "CrossStrikeNetting", map );

    // One status map is shared by three fields, so a change to it affects all three.
    map = new HashMap(3);
    map.put( "A", Messages.getString(null, "ACTIVE") );
    map.put( "R", Messages.getString(null, "REVERSING") );
    map.put( "D", Messages.getString(null, "INACTIVE") );
    valueMappings.put( "PositionLimitStatus", map );
    valueMappings.put( "MarginLimitStatus", map );
    valueMappings.put( "PortfolioStatus", map );

    // "*" is the wildcard product group and is shown as the localized "any" text.
    map = new HashMap(1);
    map.put( "*", Messages.getString("ANY") );
    valueMappings.put( "ProductGroup", map );
  }

  /**
   * Returns null for a field that has no label.
   */
  public static String getLabel( String field )
  {
    return (String)labels.get( field );
  }

  /**
   * Falls back to the raw value when the field has no map or the code has no entry, e.g.
   * ("PutCall","C") gives "Call" and ("PutCall","X") gives "X".
   */
  public static String getValue( String field, String value )
  {
    Map map = (Map) valueMappings.get( field );
    String retVal = value;
    if ( map != null )
      retVal = (map.get(value)!=null ? (String)map.get( value ) : value);
    return retVal;
  }


}
