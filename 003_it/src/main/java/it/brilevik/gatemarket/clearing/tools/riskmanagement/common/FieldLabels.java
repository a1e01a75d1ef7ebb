/*
 * Static lookup tables that turn risk-limit field names into display labels and coded field values
 * into readable text. init fills both maps, mostly from ResourceBundleRegistry keys. It must run
 * before getLabel or getValue, because they otherwise dereference null maps. getLabel returns the
 * label for a field name. getValue translates a code through that field's map and falls back to
 * the raw value.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.common;

import java.util.HashMap;
import java.util.Map;

import unnamed.ResourceBundleRegistry;

public class FieldLabels
{

  /**
   * Field name to display label; null until init runs.
   */
  private static Map labels;
  /**
   * Field name to a map from stored code to display text; values of fields without an entry are
   * shown unchanged.
   */
  private static Map valueMappings;

  public static void init()
  {
    // Each call rebuilds both maps from scratch, so every bundle string is read again.
    labels = new HashMap();
    valueMappings = new HashMap();

    labels.put( "MarketId", ResourceBundleRegistry.getString(null, "MARKET") );
    labels.put( "AbiCode", ResourceBundleRegistry.getString(null, "ABI_CODE") );
    labels.put( "ProductGroup", ResourceBundleRegistry.getString(null, "PRODUCT_GROUP") );
    labels.put( "AccountType", ResourceBundleRegistry.getString(null, "ACCOUNT_TYPE") );
    labels.put( "ProductType", ResourceBundleRegistry.getString(null, "PRODUCT_TYPE") );
    labels.put( "PutCall", ResourceBundleRegistry.getString(null, "PUT_CALL") );
    labels.put( "ExpirationDate", ResourceBundleRegistry.getString(null, "EXPIRATION_DATE") );
    labels.put( "StrikePrice", ResourceBundleRegistry.getString(null, "STRIKE_PRICE") );
    labels.put( "LimitIndicator", ResourceBundleRegistry.getString(null, "LIMIT_INDICATOR") );
    labels.put( "Limit1", ResourceBundleRegistry.getString(null, "LIMIT1") );
    labels.put( "Limit2", ResourceBundleRegistry.getString(null, "LIMIT2") );
    labels.put( "Limit3", ResourceBundleRegistry.getString(null, "LIMIT3") );
    labels.put( "PositionLimitName", ResourceBundleRegistry.getString(null, "POSITIONS_LIMIT_NAME") );
    labels.put( "CrossStrikeNetting", ResourceBundleRegistry.getString(null, "CROSS_STRIKE_NETTING") );
    labels.put( "CreationDate", ResourceBundleRegistry.getString(null, "CREATION_DATE") );
    labels.put( "ModifyDate", ResourceBundleRegistry.getString(null, "MODIFY_DATE") );
    labels.put( "PositionKeysList", ResourceBundleRegistry.getString(null, "POSITIONS_LIST") );
    labels.put( "Type", ResourceBundleRegistry.getString(null, "PORTFOLIO_TYPE") );
    // This label and MarginLimitStatus are literal English text rather than bundle lookups.
    labels.put( "PortfolioStatus", "Portfolio status" );
    labels.put( "InitialMargin", ResourceBundleRegistry.getString(null, "INITIAL_MARGIN") );
    labels.put( "MarginLimitName", ResourceBundleRegistry.getString(null, "LIMIT_NAME") );
    labels.put( "MarginLimitStatus", "Limit status" );

    // For PutCall, code A resolves to the bundle's ANY text while C and P map to literal words.
    HashMap map = new HashMap(3);
    map.put( "C", "Call" );
    map.put( "P", "Put" );
    map.put( "A", ResourceBundleRegistry.getString("ANY") );
    valueMappings.put( "PutCall", map );

    map = new HashMap(3);
    map.put( "A", ResourceBundleRegistry.getString("ANY") );
    map.put( "P", ResourceBundleRegistry.getString("ACCOUNT_TYPE_PROPER_CHAR") );
    map.put( "C", ResourceBundleRegistry.getString("ACCOUNT_TYPE_CPART_CHAR") );
    valueMappings.put( "AccountType", map );

    map = new HashMap(3);
    map.put( "F", "Future" );
    map.put( "O", "Options" );
    map.put( "A", ResourceBundleRegistry.getString("ANY") );
    valueMappings.put( "ProductType", map );

    map = new HashMap(2);
    map.put( "P", "Premium" );
    map.put( "S", "Strike Price" );
    valueMappings.put( "LimitIndicator", map );

    map = new HashMap(2);
    map.put( "Y", "Yes" );
    map.put( "N", "No" );
    valueMappings.put( "CrossStrikeNetting", map );

    // One status map is shared by three fields, so changing an entry affects all of them.
    map = new HashMap(3);
    map.put( "A", ResourceBundleRegistry.getString(null, "ACTIVE") );
    map.put( "R", ResourceBundleRegistry.getString(null, "REVERSING") );
    map.put( "D", ResourceBundleRegistry.getString(null, "INACTIVE") );
    valueMappings.put( "PositionLimitStatus", map );
    valueMappings.put( "MarginLimitStatus", map );
    valueMappings.put( "PortfolioStatus", map );

    // ProductGroup maps only the wildcard '*'; real group codes pass through getValue unchanged.
    map = new HashMap(1);
    map.put( "*", ResourceBundleRegistry.getString("ANY") );
    valueMappings.put( "ProductGroup", map );
  }

  public static String getLabel( String field )
  {
    // Returns null for a field that init did not register.
    return (String)labels.get( field );
  }

  public static String getValue( String field, String value )
  {
    Map map = (Map) valueMappings.get( field );
    String retVal = value;
    if ( map != null )
      retVal = (map.get(value)!=null ? (String)map.get( value ) : value);
    return retVal;
  }


}
