/*
 * Describes one market, identified by a market name plus an optional submarket. It also carries a
 * type code, an eight-character flag string, two feature booleans, a description, a copied list of
 * market names and an optional dialog class name. Equality, hashing and ordering use only the two
 * names, so instances that differ in type or flags count as the same market. Every constructor
 * passes through the five-argument one, which rejects a null market name and defaults the
 * description to it.
 */
package it.brilevik.gatemarket.util;

import java.util.ArrayList;
import java.util.List;

public class MarketInfo implements Comparable {
    /**
     * Flag positions for isMarketPropertyOn are counted from the right end of marketProperties: 1
     * is the last character and 8 the first.
     */
    public static final int MKT_PROPERTY_MERCATO_CON_ADERENTE=1;	// mercato sottoposto alle regole dell'Aderente
    public static final int MKT_PROPERTY_MERCATO_CON_RFQ=2;			// mercato che gestisce l'RFQ
    public static final int MKT_PROPERTY_MERCATO_CON_CONTESTO_QUERY=3;
    public static final int MKT_PROPERTY_Mercato_con_GLIMP=4;
    public static final int MKT_PROPERTY_Mercato_per_il_quale_è_necessario_sottoscrivere_i_contratti_a_tutti_i_contesti_transazionali=5;
    public static final int MKT_PROPERTY_Mercato_senza_anagrafica=6;
    public static final int MKT_PROPERTY_Mercato_con_General_Collateral=7;
    public static final int MKT_PROPERTY_Mercato_con_modifica_rimozione_contratti=8;
    public static final String DEFUALT_MARKET_PROPERTIES="00000000";
    public static final int TYPE_MARKET = 1;        // MARKET
    public static final int TYPE_INFO_PROVIDER = 2; // INFO PROVIDER
    public static final int TYPE_CROSS_MARKET = 3;  // CROSS MARKET
    public static final int TYPE_INDICES = 4;  		// INDICES
    
    public static final String MARKET_INFO_SEP = " | ";
    
    /**
     * Indexed by the TYPE_ constants, with index 0 unused; getParam indexes it with type, so type
     * must be 0 to 4.
     */
    public static final String[] TYPE_STR = {"","MARKET","INFO_PROVIDER","CROSS_MARKET","INDICES"};
    
    /**
     * Holds one character per flag, with '1' meaning on. It may be null if a constructor receives
     * null, and then every flag reads off.
     */
    private String marketProperties = DEFUALT_MARKET_PROPERTIES; // stringa di 8 char
    public String marketName;
    public String subMarketName;
    public int visibleCode;
    public int type;
    public boolean rfqEnabled;
    public boolean tmcEnabled;
    public String description;
    private List<String> marketList;
    private String dialogClassName;	// nome della classe da utilizzare per il dialogo extra info
    
    public int getType() {
    	return type;
    }
    
	/**
	 * The superclass finalizer runs in the finally block, so it runs even if clearing a field
	 * throws.
	 */
	@Override
	protected void finalize() throws Throwable {
		try {
			marketName = null;
			subMarketName = null;
			description = null;
			// The list itself is left as is, since a caller may still hold it from getListOfmarkets.
			marketList = null;
			dialogClassName = null;
			marketProperties = null;
		}
		finally {
			super.finalize();
		}
	}

	/**
	 * Reads the character at length minus value. With "00000010" and value 2 it reads index 6,
	 * finds '1' and returns true. Positions outside the string, such as 0 or 9 on eight
	 * characters, end in the catch and give false.
	 */
	public boolean isMarketPropertyOn(int value){
    	boolean ret=false;
    	if(marketProperties!=null){
    		try {
    			char c = marketProperties.charAt(marketProperties.length()-value);
            	if(c=='1'){
            		ret= true;
            	}
    		} catch (StringIndexOutOfBoundsException e) {
    			ret=false;
    		}
    		
    	}
    	return ret;
    }
    
    /**
     * Type and flag string are stored unchecked; rfqEnabled, tmcEnabled, marketList and the
     * extra-info name start unset.
     */
    public MarketInfo(String marketName, String subMarketName, int visibleCode, int type, String marketProperties) {
        if(marketName == null) {
            throw(new IllegalArgumentException("market name can't be null"));
        }
        this.marketProperties = marketProperties;
        this.marketName = marketName;
        this.subMarketName = subMarketName;
        this.visibleCode = visibleCode;
        this.type = type;
        this.description = marketName;
        this.dialogClassName = null;
    }

    public MarketInfo(String marketName, String subMarketName, int visibleCode) {
    	this(marketName, subMarketName, visibleCode, TYPE_MARKET, DEFUALT_MARKET_PROPERTIES);
    }

    public MarketInfo(String marketName, int visibleCode, int type, String marketProperties) {
        this(marketName, null, visibleCode, type, marketProperties);
    }

    public MarketInfo(String marketName, int visibleCode) {
        this(marketName, null, visibleCode, TYPE_MARKET, DEFUALT_MARKET_PROPERTIES);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return(description);
    }

    public String getParam() {
        StringBuffer data = new StringBuffer();
        data.append("market <").append(marketName);
        // Null and empty submarket both print as "*".
        data.append("> subMarket <").append(subMarketName == null || subMarketName.equals("") ? "*" : subMarketName);
        data.append("> type <").append(TYPE_STR[type]);
        data.append("> tmcEnabled <").append(tmcEnabled);
        data.append("> rfqEnabled <").append(rfqEnabled).append(">");
        return(data.toString());
    }

    public String toString() {
        return(getFriendlyString(marketName, subMarketName));
    }

    public static final String getFriendlyString(MarketInfo mi) {
        return(getFriendlyString(mi.marketName, mi.subMarketName));
    }

    public static final String getFriendlyString(String marketName, String subMarket) {
        // "BOND" with submarket "MOT" gives "BOND | MOT"; a null or empty submarket gives just
        // "BOND".
        return(marketName +((subMarket != null && !subMarket.equals("")) ? MARKET_INFO_SEP +subMarket : ""));
    }

	/**
	 * A null submarket equals only another null one, so "" and null differ here although
	 * getFriendlyString prints them the same.
	 */
	public boolean equals(Object obj) {
        if(this == obj) {
            return(true);
        }
        if((obj == null) || !(obj instanceof MarketInfo)) {
            return(false);
        }
        MarketInfo mki = (MarketInfo)obj;
        boolean ret = marketName.equals(mki.marketName);
        if(ret) {
            if(subMarketName == null) {
                ret = mki.subMarketName == null;
            }
            else {
                ret = subMarketName.equals(mki.subMarketName);
            }
        }
		return ret;
	}

	/**
	 * Uses the same two fields as equals, so equal instances hash alike.
	 */
	public int hashCode() {
		return marketName.hashCode() * 31 + (subMarketName == null ? 0 : subMarketName.hashCode());
	}

    /**
     * Every non-MarketInfo compares as less (-1). A null submarket is less than a non-null one and
     * equal to another null one, and a null submarket on the other side throws a NullPointerException.
     */
    public int compareTo(Object o) {
        int value = -1;
        if(o instanceof MarketInfo) {
            // The market name decides first; the submarket only breaks ties.
            value = marketName.compareTo(((MarketInfo)o).marketName);
            if(value != 0) {
                return(value);
            }
            if(this.subMarketName == null) {
                return(((MarketInfo)o).subMarketName == null ? 0 : -1);
            }
            value = subMarketName.compareTo(((MarketInfo)o).subMarketName);
        }
        return(value);
    }

	public void setListOfmarkets(List<String> marketList) {
		// Keeps a copy, so later changes to the caller's list do not reach this object; a null
		// list throws NullPointerException.
		this.marketList = new ArrayList<String>(marketList);		
	}

	/**
	 * Returns the held list itself rather than a copy; it is null until setListOfmarkets is
	 * called.
	 */
	public List<String> getListOfmarkets() {
		return(marketList);
	}

	/**
	 * True once setExtraInfo has stored a non-null class name.
	 */
	public boolean hasExtraInfo() {
		return(dialogClassName != null);
	}

	public String getExtraInfo() {
		return(dialogClassName);
	}

	public void setExtraInfo(String extraInfo) {
		dialogClassName = extraInfo;
	}
}
