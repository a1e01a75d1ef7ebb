/*
 * Two roles share this class. Instances are catalog entries holding descriptive strings, flag
 * bits, and maps of attributes, options, links and per-group grants; attributes, options and
 * grants can also be read from and written to delimited text. The static part keeps a locked
 * registry of tool entries and builds the strategy order panel's choices. Every choice method goes
 * through strategyInstruments, which asks DataComponent's service for a market's instruments and
 * keeps those whose category is a strategy type. The choice methods then narrow the results by
 * underlying, type, expiry and strike, each taking earlier picks and the neighbouring legs' picks
 * as filters.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.TradingMarket;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

public class Catalog implements Comparable
{
  private String id;
  private String name;
  private String category;
  private String description;
  private String owner;
  /**
   * Attribute by id, filled by parseAttributes or addAttribute.
   */
  private Map attributes;
  /**
   * Folio by id, filled by parseOptions or addOption.
   */
  private Map options;
  /**
   * Group name to an inner map of grant id to Grant. A group appears here only after addGrant or
   * setGrants has named it.
   */
  private Map grants;
  private Map links;
  /**
   * Bit field: value 1 marks read-only and value 2 marks hidden, so 3 sets both.
   */
  private int flags;
  /**
   * Only the exact string 1 counts as enabled. visible works the same way.
   */
  private String enabled;
  private String activationStatus;
  private String startDate;
  private String endDate;

  private String contact;
  private String address;
  private String phone;
  private String email;
  private String website;
  private String notes;

  private String code;
  private String ownerName;

  private String region;
  private String zone;

  private String visible;
  private String label;
  private String extra1;
  private String extra2;

  /** The catalog entries of the tools registered, by tool id. */
  private static final Map tools = new HashMap();

  /**
   * Enters a tool in the catalog: an entry of category Tool under the tool's id, named by its
   * unit, of the member the service logged.
   */
  public static void register(MarketService service, int toolID, it.brilevik.gatemarket.util.ToolIdentifier unit)
  {
    // The unit's tool id becomes the name, the literal Tool becomes the category and the member
    // name becomes the description. The numeric toolID then becomes the entry id and the registry
    // key.
    Catalog entry = new Catalog(unit.getToolId(), "Tool", service.getMemberName());
    entry.setId(String.valueOf(toolID));
    // Locks the shared map for the put. An entry with the same tool id replaces the earlier one.
    synchronized (tools)
    {
      tools.put(entry.getId(), entry);
    }
  }

  /**
   * The strategy order panel's choices, from the options and futures of the service tool's dictionary: an instrument
   * of a strategy names its type (Category: Call, Put or Future, as Strategy.TYPE_NAMES), its Underlying, its
   * expiry (ExpDate, yyyyMMdd) and its Strike. The prototypes size the panel's market, strategy and underlying boxes.
   */
  public static String marketPrototype = "XXXXXXXX";
  public static String strategyPrototype = "XXXXXXXXXXXXXXXXXX";
  public static String underlyingPrototype = "XXXXXXXXXX";

  /** The dictionary's markets that hold instruments of a strategy. */
  public static Market[] getMarkets()
  {
    List markets = new ArrayList();
    // With no service the loop is skipped and an empty array comes back.
    MarketService service = DataComponent.getService();
    if(service != null)
      for(Iterator iter=service.getAllMarkets().iterator(); iter.hasNext(); )
      {
        Market market = (Market)iter.next();
        // A market qualifies when at least one of its instruments has a strategy category. It is
        // wrapped in TradingMarket, which the sort below needs to be Comparable.
        if(!strategyInstruments(market, null, null).isEmpty())
          markets.add(new TradingMarket(market));
      }
    Collections.sort(markets);
    return (Market[])markets.toArray(new TradingMarket[markets.size()]);
  }

  /** The strategies offered for the instrument types of the market. */
  public static Strategy[] getStrategiesFor(Market market)
  {
    List strategies = new ArrayList();
    for(int type=0; type<Strategy.TYPE_NAMES.length; type++)
      if(!strategyInstruments(market, null, type).isEmpty())
        for(Iterator iter=((List)Strategy.strategyRegistry.get(type)).iterator(); iter.hasNext(); )
        {
          Object strategy = iter.next();
          if(!strategies.contains(strategy))
            strategies.add(strategy);
        }
    Collections.sort(strategies);
    return (Strategy[])strategies.toArray(new Strategy[strategies.size()]);
  }

  /** The underlyings of the market that have an instrument of each type the strategy's legs take. */
  public static String[] getUnderlyingsFor(Market market, Strategy strategy)
  {
    // The strategy must have at least one leg: the first leg's list seeds the result and later
    // legs only shrink it.
    List underlyings = null;
    StrategyLeg legs[] = strategy.getLegs();
    for(int i=0; i<legs.length; i++)
    {
      // Distinct underlyings of this leg's type; retainAll keeps those every earlier leg also has.
      // Example: calls on A and B, puts on B and C, and legs of type Call and Put leave just B.
      List ofType = distinct(strategyInstruments(market, null, legs[i].getCode()), Strategy.UNDERLYING_KEY);
      if(underlyings == null)
        underlyings = ofType;
      else
        underlyings.retainAll(ofType);
    }
    Collections.sort(underlyings);
    return (String[])underlyings.toArray(new String[underlyings.size()]);
  }

  /** A leg's underlying choices. */
  public static String[] getValueChoices(TradingMarket market, Strategy strategy)
  {
    return getUnderlyingsFor(market, strategy);
  }

  /** A leg's type choices for the underlying: the leg's own type, or where none is given each type the underlying has. */
  public static Integer[] getScheduleChoices(TradingMarket market, Strategy strategy, String underlying, Integer type, boolean withEmpty)
  {
    List types = new ArrayList();
    // With withEmpty set, a null entry goes first, ahead of the type indexes.
    if(withEmpty)
      types.add(null);
    for(int t=0; t<Strategy.TYPE_NAMES.length; t++)
      if((type == null || type.intValue() == t) && !strategyInstruments(market, underlying, t).isEmpty())
        types.add(t);
    return (Integer[])types.toArray(new Integer[types.size()]);
  }

  /** A leg's expiry choices for the underlying and type, after the previous leg's and before the next leg's (when given). */
  public static SortableNamedDate[] getDateChoices(TradingMarket market, Strategy strategy, String underlying, Integer type,
      SortableNamedDate previous, SortableNamedDate next, boolean withEmpty)
  {
    List keys = distinct(strategyInstruments(market, underlying, type), Strategy.EXP_DATE_KEY);
    // Keys are yyyyMMdd strings, so string order is date order, and the bounds below can compare
    // keys directly.
    Collections.sort(keys);
    List dates = new ArrayList();
    if(withEmpty)
      dates.add(null);
    for(Iterator iter=keys.iterator(); iter.hasNext(); )
    {
      String key = (String)iter.next();
      // Both bounds are strict: a key equal to the previous or next leg's key is left out, so
      // neighbouring legs never get the same expiry.
      if((previous == null || key.compareTo(previous.getKey()) > 0) && (next == null || key.compareTo(next.getKey()) < 0))
        dates.add(expiry(key));
    }
    return (SortableNamedDate[])dates.toArray(new SortableNamedDate[dates.size()]);
  }

  /** A leg's strike choices for the underlying, type and expiry, above the previous leg's and below the next leg's (when given). */
  public static Double[] getPercentageChoices(TradingMarket market, Strategy strategy, String underlying, Integer type,
      SortableNamedDate expiry, Double previous, Double next, boolean withEmpty)
  {
    List strikes = new ArrayList();
    for(Iterator iter=strategyInstruments(market, underlying, type).iterator(); iter.hasNext(); )
    {
      Instrument instrument = (Instrument)iter.next();
      // The strike property must parse as a number; Double.valueOf throws on null or non-numeric
      // text.
      Double strike = Double.valueOf(instrument.getProperty(Strategy.STRIKE_KEY));
      // Strict bounds again: strikes 100, 110 and 120 with previous 100 and next 120 leave only
      // 110. Repeated strikes are kept once.
      if((expiry == null || expiry.getKey().equals(instrument.getProperty(Strategy.EXP_DATE_KEY)))
          && (previous == null || strike > previous) && (next == null || strike < next) && !strikes.contains(strike))
        strikes.add(strike);
    }
    Collections.sort(strikes);
    // The null entry is added after sorting, since sorting a list that holds null would throw.
    if(withEmpty)
      strikes.add(0, null);
    return (Double[])strikes.toArray(new Double[strikes.size()]);
  }

  /** The instrument of a leg: the market's one of the underlying, type, expiry and strike, or null. */
  static Instrument findStrategyInstrument(Market market, String underlying, Integer type, SortableNamedDate expiry, Double strike)
  {
    for(Iterator iter=strategyInstruments(market, underlying, type).iterator(); iter.hasNext(); )
    {
      Instrument instrument = (Instrument)iter.next();
      // expiry and strike are dereferenced, so both must be non-null. The first instrument that
      // matches both is returned.
      if(expiry.getKey().equals(instrument.getProperty(Strategy.EXP_DATE_KEY))
          && strike.equals(Double.valueOf(instrument.getProperty(Strategy.STRIKE_KEY))))
        return instrument;
    }
    return null;
  }

  /** The market's instruments of a strategy type (any where null), of the underlying (any where null). */
  private static List strategyInstruments(Market market, String underlying, Integer type)
  {
    List result = new ArrayList();
    MarketService service = DataComponent.getService();
    // No service or no market gives an empty list, which the choice methods read as no choices.
    if(service == null || market == null)
      return result;
    // The wrapped market is unwrapped, so wrapped and plain markets give the service the same
    // market.
    if(market instanceof TradingMarket)
      market = ((TradingMarket)market).getMarket();
    for(Iterator iter=service.getInstruments(market).iterator(); iter.hasNext(); )
    {
      Instrument instrument = (Instrument)iter.next();
      // An instrument's type is its category's index in TYPE_NAMES. A category outside that array
      // gives -1 and the instrument is skipped.
      int t = Arrays.asList(Strategy.TYPE_NAMES).indexOf(instrument.getProperty(Strategy.CATEGORY_KEY));
      if(t != -1 && (type == null || type.intValue() == t)
          && (underlying == null || underlying.equals(instrument.getProperty(Strategy.UNDERLYING_KEY))))
        result.add(instrument);
    }
    return result;
  }

  private static List distinct(List instruments, String field)
  {
    // Keeps values in first-seen order and skips instruments that lack the field. The contains
    // check makes this quadratic in the number of distinct values.
    List values = new ArrayList();
    for(Iterator iter=instruments.iterator(); iter.hasNext(); )
    {
      String value = ((Instrument)iter.next()).getProperty(field);
      if(value != null && !values.contains(value))
        values.add(value);
    }
    return values;
  }

  private static SortableNamedDate expiry(String key)
  {
    try
    {
      return new SortableNamedDate(key, new SimpleDateFormat("yyyyMMdd").parse(key), key);
    }
    catch(ParseException e)
    {
      // An unparsable key still yields an entry, with the key passed as first and last argument
      // and a null date, so it stays listed and still matches by key.
      return new SortableNamedDate(key, null, key);
    }
  }

  public Catalog()
  {
    // Defaults: flags 0, enabled and visible both 0, an empty activation status and all four maps
    // empty, so no map is ever null.
    this.flags=0;
    this.enabled="0";
    this.visible="0";
    activationStatus="";
    this.id=null;
    this.name=null;
    this.category=null;
    this.description=null;
    this.attributes=new HashMap();
    this.options=new HashMap();
    this.grants = new HashMap();
    this.links=new HashMap();
  }
  public Catalog(String n, String cat, String desc)
  {
    this();
    name=n;
    category=cat;
    description=desc;
  }
  public Catalog(String id, String name, String category, String description,
                 String attributes,
                 String options)
  {
    // Each parse method clears its map first, so the text given here is the whole content.
    this();
    this.id=id;
    this.name=name;
    this.category=category;
    this.description=description;
    parseAttributes(attributes);
    parseOptions(options);
  }
  public String getId()
  {
    return id;
  }
  public void setId(String id)
  {
    this.id=id;
  }

  public String getName()
  {
    return name;
  }
  public void setName(String name)
  {
    this.name=name;
  }

  public String getCategory()
  {
    return category;
  }
  public void setCategory(String category)
  {
    this.category=category;
  }

  public String getDescription()
  {
    return description;
  }
  public void setDescription(String description)
  {
    this.description=description;
  }

  public String getAttributesText()
  {
    // Writes each attribute as id, name separator, description, followed by a description
    // separator, the last one included. The order comes from the HashMap and is not fixed.
    StringBuffer buff = new StringBuffer();
    Attribute tmp;
    for(Iterator iter=attributes.values().iterator(); iter.hasNext(); )
    {
      tmp=(Attribute)iter.next();
      buff.append(formatAttribute(tmp));
      buff.append(Constants.fieldDescSeparator);
    }
    return new String(buff);
  }
  public void setAttributesText(String attributes)
  {
    parseAttributes(attributes);
  }

  public String getOptionsText()
  {
    StringBuffer buff = new StringBuffer();
    Folio tmp;
    for(Iterator iter=options.values().iterator(); iter.hasNext(); )
    {
      tmp=(Folio)iter.next();
      buff.append(formatOption(tmp));
      buff.append(Constants.fieldDescSeparator);
    }
    return new String(buff);
  }
  public void setOptionsText(String  options)
  {
    parseOptions(options);
  }
  public void addGrant(Grant ag)
  {
    // The group's inner map is created on its first grant. A grant with an id already in that
    // group replaces the earlier one.
    Map t = (Map)grants.get(ag.getGroupName());
    if(t !=null)
      t.put(ag.getId(), ag);
    else
    {
      t= new HashMap();
      t.put(ag.getId(), ag);
      grants.put(ag.getGroupName(), t);
    }
  }
  public void removeGrant(String key, String group)
  {
	// The group must already have an entry, since get returns null for an unknown group and remove
	// is then called on that result.
	Map ag = (Map)grants.get(group);
    ag.remove(key);
  }
  public void setGrants(String group,String grantsList)
  {
    // Replaces every grant of the group with those parsed from the text; null text leaves the
    // group with an empty map.
    grants.put(group, parseGrants(group,grantsList));
  }

  public List getGrantKeys()
  {
    return new Vector(grants.keySet());
  }
  public List getGrantsFor(String group)
  {
    // The same rule applies here: the group must be present, because values is called on the
    // looked-up map.
    Map t = (Map)grants.get(group);
    return new Vector(t.values());
  }
  public List getAllGrants()
  {
    Vector g = new Vector();
    for(Iterator iter=grants.values().iterator(); iter.hasNext(); )
     	g.addAll(((Map)iter.next()).values());
    return g;
  }
  public void addLink(Delegated al)
  {
    links.put(al.getId(), al);
  }

  public Delegated getLink(String key)
  {
    return (Delegated)links.get(key);
  }
  public List getLinks()
  {
    return new ArrayList(links.values());
  }
  public void removeLink(String key)
  {
    links.remove(key);
  }
  public List getAttributes()
  {
    return new Vector(attributes.values());
  }
  public void addAttribute(Attribute a)
  {
    attributes.put(a.getId(), a);
  }
  public void removeAttribute(String key)
  {
    attributes.remove(key);
  }

  public List getOptions()
  {
    return new Vector(options.values());
  }

  public void addOption(Folio o)
  {
    options.put(o.getId(), o);
  }
  public void removeOption(String key)
  {
    options.remove(key);
  }

  private void parseAttributes(String attributes)
  {
    this.attributes.clear();
    if(attributes==null)
      return;

    StringTokenizer stk;
    String s, key, value;
    int index;

    // StringTokenizer drops empty tokens, so the trailing separator that getAttributesText writes
    // adds nothing on the way back.
    stk=new StringTokenizer(attributes, ""+Constants.fieldDescSeparator);
    while(stk.hasMoreTokens())
    {
      s=stk.nextToken();
      // Splits at the first name separator only, so the value may contain more separators. A token
      // with no separator gives -1, and substring then throws StringIndexOutOfBoundsException.
      index=s.indexOf(Constants.fieldNameSeparator);
      key=s.substring(0, index);
      value=s.substring(index+1);
      // A repeated key keeps its last value.
      this.attributes.put(key, new Attribute(key, value));
    }
  }
  private String formatAttribute(Attribute tmp)
  {
    return tmp.getId()+Constants.fieldNameSeparator+tmp.getDescription();
  }

  private void parseOptions(String options)
  {
    this.options.clear();
    if(options==null)
      return;

    StringTokenizer stk;
    String s, key, value;
    int index;

    // Follows the same format and rules as parseAttributes, but builds Folio entries.
    stk=new StringTokenizer(options, ""+Constants.fieldDescSeparator);
    while(stk.hasMoreTokens())
    {
      s=stk.nextToken();
      index=s.indexOf(Constants.fieldNameSeparator);
      key=s.substring(0, index);
      value=s.substring(index+1);
      this.options.put(key, new Folio(key, value));
    }
  }

  private String formatOption(Folio tmp)
  {
    return tmp.getId()+Constants.fieldNameSeparator+tmp.getDescription();
  }

  private Map parseGrants(String group, String grantsList)
  {
    Map grantsMap = new HashMap();
    if(grantsList==null)
      return grantsMap;

    StringTokenizer stk;
    String s, key, value;
    int index;

    stk=new StringTokenizer(grantsList, ""+Constants.fieldDescSeparator);
    while(stk.hasMoreTokens())
    {
      s=stk.nextToken();
      index=s.indexOf(Constants.fieldNameSeparator);
      key=s.substring(0, index);
      value=s.substring(index+1);
      // Each grant records its group, so the group passed in should be the key that setGrants
      // stores the map under.
      grantsMap.put(key, new Grant(key, value, group));
    }
    return grantsMap;
  }

  public String toString()
  {
    return new String(id+"\\"+name);
  }
  public int compareTo(Object o)
  {
    // Compares names ignoring case, and anything that is not a Catalog, null included, ranks as
    // -1. An entry built by the no-argument constructor has a null name until setName is called.
    if(o==null || !(o instanceof Catalog))
      return -1;
    else
      return name.toUpperCase().compareTo(((Catalog)o).name.toUpperCase());
  }
  public void setFlags(int flags)
  {
    this.flags=flags;
  }
  public int getFlags()
  {
    return this.flags;
  }
  public void setEnabled(String enabled)
  {
    this.enabled=enabled;
  }
  public String getEnabled()
  {
    return enabled;
  }
  public boolean isEnabled()
  {
    // Exact match on 1, so text such as true, or 1 with a space before it, counts as disabled.
    return "1".equals(enabled);
  }
  public void setVisible(String visible)
  {
    this.visible=visible;
  }
  public String getVisible()
  {
    return visible;
  }
  public boolean isVisible()
  {
    return "1".equals(visible);
  }
  public boolean isReadOnly()
  {
    // Tests bit value 1 of flags: flags 5 is read-only, flags 2 is not.
    return (1&flags)==1;
  }
  public boolean isHidden()
  {
    return (2&flags)==2;
  }
  public void setActivationStatus(String activationStatus)
  {
    this.activationStatus=activationStatus;
  }
  public String getActivationStatus()
  {
    return activationStatus;
  }
  public void setStartDate(String startDate)
  {
    this.startDate=startDate;
  }
  public String getStartDate()
  {
    return startDate;
  }
  public void setEndDate(String endDate)
  {
  	this.endDate=endDate;
  }
  public String getEndDate()
  {
    return endDate;
  }
  public void setContact(String contact)
  {
    this.contact=contact;
  }
  public String getContact()
  {
    return contact;
  }
  public void setAddress(String address)
  {
    this.address=address;
  }
  public String getAddress()
  {
    return address;
  }
  public void setPhone(String phone)
  {
    this.phone=phone;
  }
  public String getPhone()
  {
    return phone;
  }
  public void setEmail(String email)
  {
    this.email=email;
  }
  public String getEmail()
  {
    return email;
  }
  public void setWebsite(String website)
  {
    this.website=website;
  }
  public String getWebsite()
  {
    return website;
  }
  public void setNotes(String notes)
  {
  	this.notes=notes;
  }
  public String getNotes()
  {
    return notes;
  }
  public String getCode()
  {
    return code;
  }
  public void setCode(String code)
  {
    this.code=code;
  }
  public String getOwner()
  {
    return owner;
  }
  public void setOwner(String owner)
  {
    this.owner=owner;
  }
  public String getOwnerName()
  {
    return ownerName;
  }
  public void setOwnerName(String ownerName)
  {
    this.ownerName=ownerName;
  }
  public String getRegion()
  {
  	return region;
  }

 public String getZone()
  {
  	return zone;
  }

 public void setRegion(String region)
 {
  this.region=region;
 }

 public String getLabel()
  {
    return label;
  }
  public void setLabel(String label)
  {
    this.label=label;
  }

  public void setExtra1(String extra1)
  {
    this.extra1=extra1;
  }
  public void setExtra2(String extra2)
  {
    this.extra2=extra2;
  }
 public void setZone(String zone)
  {
  this.zone=zone;
  }

 public String getExtra1()
  {
  	return extra1;
  }

 public String getExtra2()
  {
  	return extra2;
  }
}
