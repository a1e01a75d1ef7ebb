/*
 * Keeps, in one shared instance, the clearing reference data a client downloads: markets
 * (products), contract records, instruments, series entries and accounts, each indexed several
 * ways in plain hash maps, sets and lists. Loaders feed it through addProduct, addInstrument,
 * addContract, addSeries, registerSeries and addAccount. While loaded is false, instruments and
 * contracts of markets not flagged through setMarketEnabled are skipped, and
 * removeDisabledProducts and removeDisabledSeries prune the rest, so the flags must be set before
 * loading. Downloads signal their end through addContract's downloadFinished countdown, a null
 * addSeries entry and addAccount's last flag. Query methods then filter, intersect across markets
 * or scan the series registry linearly.
 */
package it.brilevik.gatemarket.clearing.tools.datastorage;

import it.brilevik.gatemarket.gui.util.GuiConstants;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import unnamed.CollatorSortedList;
import unnamed.ContractRecord;
import unnamed.Instrument;
import it.brilevik.gatemarket.util.Market;
import unnamed.MarketEntry;
import unnamed.MarketEntryComparator;
import unnamed.StrikePriceComparator;

/**
 * Only getEnabledProducts and addContract are synchronized; every other method reads or writes the
 * unsynchronized collections below directly.
 */
public class ClearingDataStore {
  /**
   * Neither key string is referenced anywhere inside this class.
   */
  public static final String sucAccountsDownloadCompleted = "SucAccountsDownloadCompleted";
  public static final String seriesDownloadCompleted = "SeriesDownloadCompleted";
  /**
   * Created lazily by the first getInstance call and never replaced afterwards.
   */
  private static ClearingDataStore sharedInstance = null;
  /**
   * addProduct fills this map and productsById with the same entries, but removeDisabledProducts
   * prunes only this one. Disabled markets therefore stay reachable through getProductById while
   * findProduct no longer finds them.
   */
  private Map products = null;
  private Map productsById = null;
  /**
   * Keyed by each entry's composite key; getSeriesByKey looks entries up by id and market id
   * concatenated with no separator.
   */
  private Map activeSeriesByKey = null;
  private Map seriesNameById = null;
  /**
   * Filled only by registerSeries, independently of the active series maps, and searched by linear
   * scans on the entry id.
   */
  private Map seriesRegistry = null;
  /**
   * A market with no flag counts as disabled in isMarketEnabled.
   */
  private Map marketEnabledFlags = null;
  /**
   * Cache built by getEnabledProducts the first time it runs while empty; only reset clears it.
   */
  private List enabledProducts = null;
  /**
   * Buffers series ids until addSeries receives null; being a set, it drops duplicates within one
   * batch.
   */
  private Set pendingSeriesIds = null;
  private List seriesIds = null;
  private Map seriesById = null;
  private List instrumentList = null;
  /**
   * Keyed by market, symbol and type, so a later record with the same three values replaces the
   * earlier one here while instrumentList keeps both.
   */
  private Map instrumentsByKey = null;
  /**
   * Keyed by the instrument's short name, which the export rows call the ISIN code.
   */
  private Map contractsByIsin = null;
  private Map contractsById = null;
  /**
   * Each list keeps the distinct values in first-seen order until sortListsWithCollator replaces
   * it; the matching set below answers membership tests.
   */
  private List isinList = null;
  private List symbolList = null;
  private List idList = null;
  private List typeList = null;
  private Set types = null;
  private Set isins = null;
  private Set symbols = null;
  private Set ids = null;
  /**
   * Account names and type "A" accounts buffered by addAccount until the call with last set to
   * true.
   */
  private Set pendingAccountNames = null;
  private List accountNames = null;
  private List pendingAccounts = null;
  /**
   * Nested maps market id to ABI code to account type to sub account to the account's Properties.
   */
  private Map accountsByMarket = null;
  private List selectedMarkets = null;
  /**
   * Number of addContract calls with downloadFinished true still needed; the list sort runs when
   * it reaches zero. Later calls push it below zero, so the sort never runs again.
   */
  private int pendingLoads = 2;
  private String currentSeriesId;
  private String myABICode;
  private String memberId;
  /**
   * False while identification is in progress, when data of disabled markets is skipped or pruned;
   * markLoaded turns the filters off.
   */
  private boolean loaded = false;
  private String currentProductId;
  /**
   * Market id to the sorted ISIN codes of its records; the ISIN code is used as the product group.
   */
  private Map productGroupsByMarket;
  /**
   * Product group (ISIN code) to its sorted symbols, and below, symbol to its sorted product
   * groups.
   */
  private Map symbolsByProductGroup;
  private Map productGroupsBySymbol;
  private Map tradeTypeDescriptions;
  private HashMap originDescriptions;

  /**
   * Private so that instances are created only through getInstance.
   */
  private ClearingDataStore() {
    this.products = new HashMap();
    this.productsById = new HashMap();
    this.instrumentList = new LinkedList();
    this.instrumentsByKey = new HashMap();
    this.contractsByIsin = new HashMap();
    this.contractsById = new HashMap();
    this.seriesNameById = new HashMap();
    this.activeSeriesByKey = new HashMap();
    this.seriesById = new HashMap();
    this.seriesRegistry = new HashMap();
    this.marketEnabledFlags = new HashMap();
    this.enabledProducts = new LinkedList();
    this.pendingSeriesIds = new HashSet();
    this.seriesIds = new LinkedList();
    this.idList = new LinkedList();
    this.typeList = new LinkedList();
    this.isinList = new LinkedList();
    this.symbolList = new LinkedList();

    this.types = new HashSet();
    this.isins = new HashSet();
    this.symbols = new HashSet();
    this.ids = new HashSet();

    this.pendingAccountNames = new HashSet();
    this.accountNames = new ArrayList();
    this.pendingAccounts = new ArrayList();
    this.accountsByMarket = new HashMap();
    this.productGroupsByMarket = new HashMap();
    this.symbolsByProductGroup = new HashMap();
    this.productGroupsBySymbol = new HashMap();
    this.selectedMarkets = new ArrayList();
    initTradeTypeDescriptions();
    initOriginDescriptions();
  }

  /**
   * Returns the single instance, creating it on the first call.
   */
  public static ClearingDataStore getInstance() {
    if (sharedInstance == null) {
      sharedInstance = new ClearingDataStore();
    }
    return sharedInstance;
  }

  private void initTradeTypeDescriptions() {
    // Holds exactly 20 codes; lookups are case sensitive, so "X" and "x" are separate keys even
    // though they share a description.
    tradeTypeDescriptions = new HashMap(20);
    tradeTypeDescriptions.put("1", "Regular Trade");
    tradeTypeDescriptions.put("2", "As Of Trade");
    tradeTypeDescriptions.put("3", "Strategy");
    tradeTypeDescriptions.put("4", "Late Trade");
    tradeTypeDescriptions.put("5", "Implied");
    tradeTypeDescriptions.put("6", "Exchange Granted 1");
    tradeTypeDescriptions.put("7", "Exchange Granted 2");
    tradeTypeDescriptions.put("D", "Cross");
    tradeTypeDescriptions.put("B", "Cross Block");
    tradeTypeDescriptions.put("T", "Committed");
    tradeTypeDescriptions.put("K", "Committed Block");
    tradeTypeDescriptions.put("8", "Unpublished Cross Block");
    tradeTypeDescriptions.put("9", "Unpublished Committed Block");
    tradeTypeDescriptions.put("X", "X-CPI");
    tradeTypeDescriptions.put("C", "CPI");
    tradeTypeDescriptions.put("x", "X-CPI");
    tradeTypeDescriptions.put("c", "CPI");
    tradeTypeDescriptions.put("t", "Strategy X-CPI");
    tradeTypeDescriptions.put("i", "Implied CPI");
    tradeTypeDescriptions.put("r", "Strategy CPI");
  }

  private void initOriginDescriptions() {
    this.originDescriptions = new HashMap(6);
    this.originDescriptions.put("W", "Broker Desk (high touch)");
    this.originDescriptions.put("Y", "Electronic");
    this.originDescriptions.put("C", "Broker Provided Screen");
    this.originDescriptions.put("G", "Sponsored Access / DMA");
    this.originDescriptions.put("H", "Algo Trading Provider");
    this.originDescriptions.put("D", "Other");
  }

  /**
   * These codes are tested against MarketEntry types, not against the trade type codes in the
   * description map; any code outside both sets counts as neither direct nor indirect.
   */
  public static boolean isDirectType(String tradeType) {
    return ("B".equals(tradeType)) || ("G".equals(tradeType)) || ("P".equals(tradeType));
  }

  public static boolean isIndirectType(String tradeType) {
    return ("N".equals(tradeType)) || ("T".equals(tradeType));
  }

  /**
   * Returns null for a code missing from the table.
   */
  public String getTradeTypeDescription(String tradeType) {
    return (String) this.tradeTypeDescriptions.get(tradeType);
  }

  /**
   * Returns null for an origin code missing from the six-entry table.
   */
  public String getOriginDescription(String origin) {
    return (String) this.originDescriptions.get(origin);
  }

  /**
   * After this call the add methods accept every market and the remove methods do nothing.
   */
  public void markLoaded() {
    this.loaded = true;
  }

  public boolean isLoaded() {
    return this.loaded;
  }

  public String getCurrentSeriesId() {
    return this.currentSeriesId;
  }

  public void setCurrentSeriesId(String seriesId) {
    this.currentSeriesId = seriesId;
  }

  public String getCurrentProductId() {
    return this.currentProductId;
  }

  public void setCurrentProductId(String productId) {
    this.currentProductId = productId;
  }

  /**
   * An entry with an id already present replaces the earlier market in both maps.
   */
  protected void addProduct(Market market) {
    this.products.put(market.getId(), market);
    this.productsById.put(market.getId(), market);
  }

  /**
   * Does nothing once loaded. Ids are collected first and removed in a second pass, because
   * removing through the map while iterating its key set makes the HashMap iterator throw
   * ConcurrentModificationException.
   */
  protected void removeDisabledProducts() {
    if (isLoaded()) {
      return;
    }
    HashSet disabledIds = new HashSet();
    Iterator iterator = this.products.keySet().iterator();
    while (iterator.hasNext()) {
      String marketId = (String) iterator.next();
      if (!isMarketEnabled(marketId)) {
        disabledIds.add(marketId);
      }
    }
    iterator = disabledIds.iterator();
    while (iterator.hasNext()) {
      String marketId = (String) iterator.next();
      this.products.remove(marketId);
    }
  }

  public Collection getProducts() {
    return this.products.values();
  }

  /**
   * Once loaded, returns the live values view of products. Before that it fills the cache once
   * with the enabled markets; if none is enabled the cache stays empty and is rebuilt on every
   * call, and flags changed after a non-empty build are ignored until reset clears it.
   */
  public synchronized Collection getEnabledProducts() {
    if (this.loaded) {
      return getProducts();
    }
    if (this.enabledProducts.isEmpty()) {
      Iterator iterator = this.products.keySet().iterator();
      while (iterator.hasNext()) {
        String marketId = (String) iterator.next();
        if (isMarketEnabled(marketId)) {
          this.enabledProducts.add(this.products.get(marketId));
        }
      }
    }
    return this.enabledProducts;
  }

  public Market getProductById(String productId) {
    return (Market) this.productsById.get(productId);
  }

  /**
   * Unlike getProductById, this searches the pruned map, so it returns null for markets removed as
   * disabled.
   */
  public Market findProduct(String productId) {
    Object product = this.products.get(productId);
    if (product != null) {
      return (Market) product;
    }
    return null;
  }

  /**
   * code must not be null. Returns the first market, in hash order, whose note equals code, or
   * null.
   */
  public Market findProductByCode(String code) {
    Iterator iterator = this.products.values().iterator();
    while (iterator.hasNext()) {
      Market market = (Market) iterator.next();
      if (code.equals(market.getNote())) {
        return market;
      }
    }
    return null;
  }

  /**
   * Skips records of disabled markets until loaded, then indexes the record in the instrument
   * list, the key map and all three group maps.
   */
  protected void addInstrument(ContractRecord record) {
    if ((!isLoaded()) && (!isMarketEnabled(record.getMarketId()))) {
      return;
    }
    this.instrumentList.add(record);
    this.instrumentsByKey.put(buildInstrumentKey(record.getMarketId(), record.getSymbol(), record.getType()), record);
    // Both the market's group set and the reverse symbol map use TreeSet, so values stay sorted
    // and duplicates collapse.
    Object marketGroups = (Set) this.productGroupsByMarket.get(record.getMarketId());
    if (marketGroups == null) {
      marketGroups = new TreeSet();
    }
    ((Set) marketGroups).add(record.getIsinCode());
    this.productGroupsByMarket.put(record.getMarketId(), marketGroups);

    Set groupSymbols = (Set) this.symbolsByProductGroup.get(record.getIsinCode());
    if (groupSymbols == null) {
      groupSymbols = new TreeSet();
      this.symbolsByProductGroup.put(record.getIsinCode(), groupSymbols);
    }
    groupSymbols.add(record.getSymbol());

    Set symbolGroups = (Set) this.productGroupsBySymbol.get(record.getSymbol());
    if (symbolGroups == null) {
      symbolGroups = new TreeSet();
      this.productGroupsBySymbol.put(record.getSymbol(), symbolGroups);
    }
    symbolGroups.add(record.getIsinCode());
  }

  public Set getProductGroupsBySymbol(String symbol) {
    return (Set) this.productGroupsBySymbol.get(symbol);
  }

  public Set getProductGroupsByMarket(String marketId) {
    return (Set) this.productGroupsByMarket.get(marketId);
  }

  /**
   * Intersects the product groups of the given markets. A market with no groups stops the loop and
   * returns the intersection built so far: markets A {x, y}, B with none, C {y} give {x, y}. An
   * empty list gives an empty set.
   */
  public Set getCommonProductGroups(List markets) {
    TreeSet common = new TreeSet();
    boolean seeded = false;
    Iterator iterator = markets.iterator();
    while (iterator.hasNext()) {
      Market market = (Market) iterator.next();
      Set groups = getProductGroupsByMarket(market.getId());
      if (groups == null) {
        break;
      }
      if (!seeded) {
        common.addAll(groups);
        seeded = true;
      } else {
        common.retainAll(groups);
      }
    }
    return common;
  }

  /**
   * With market "M1", symbol "S" and type "F" the key is M1, S and F joined by two
   * GROUP_SEPARATOR_CHAR characters; getInstrument rebuilds the same key to find the record.
   */
  protected String buildInstrumentKey(String marketId, String symbol, String type) {
    return marketId + GuiConstants.GROUP_SEPARATOR_CHAR + symbol + GuiConstants.GROUP_SEPARATOR_CHAR + type;
  }

  public List getInstruments() {
    return this.instrumentList;
  }

  public ContractRecord getInstrument(String marketId, String symbol, String type) {
    return (ContractRecord) this.instrumentsByKey.get(buildInstrumentKey(marketId, symbol, type));
  }

  /**
   * Neither this nor buildTripleKey is called inside this class.
   */
  protected String buildPairKey(String first, String second) {
    return first + GuiConstants.GROUP_SEPARATOR_CHAR + second;
  }

  protected String buildTripleKey(String first, String second, String third) {
    return first + GuiConstants.GROUP_SEPARATOR_CHAR + second + GuiConstants.GROUP_SEPARATOR_CHAR + third;
  }

  /**
   * A null instrument or one from a disabled market is not stored, but the call still counts
   * toward the download countdown below.
   */
  public synchronized void addContract(Instrument instrument, boolean downloadFinished) {
    if ((instrument != null) && (isLoaded() || isMarketEnabled(instrument.getMarketId()))) {
      String shortName = instrument.getShortName();
      String symbol = instrument.getSymbol();
      String type = instrument.getType();
      String id = instrument.getId();

      // A later instrument with the same short name or id replaces the earlier one in these maps.
      this.contractsByIsin.put(shortName, instrument);
      this.contractsById.put(instrument.getId(), instrument);
      // Each value goes into its list only the first time it is seen, so the lists hold distinct
      // values.
      if (!this.isins.contains(shortName)) {
        this.isins.add(shortName);
        this.isinList.add(shortName);
      }
      if (!this.symbols.contains(symbol)) {
        this.symbols.add(symbol);
        this.symbolList.add(symbol);
      }
      if (!this.types.contains(type)) {
        this.types.add(type);
        this.typeList.add(type);
      }
      if (!this.ids.contains(id)) {
        this.ids.add(id);
        this.idList.add(id);
      }
    }
    // the lists are sorted once every pending download has finished
    if (downloadFinished) {
      // With pendingLoads starting at 2, the first finished download leaves 1 and the second
      // reaches 0 and sorts the lists.
      this.pendingLoads -= 1;
      if (this.pendingLoads == 0) {
        sortListsWithCollator();
      }
    }
  }

  public Set getSymbolsByProductGroup(String productGroup) {
    return (Set) this.symbolsByProductGroup.get(productGroup);
  }

  /**
   * Builds the wanted key from the market id plus each non-empty filter, and each instrument's key
   * from the same fields (feed, type, description) for the same filters only. The key parts are
   * joined without separators. For market "M1", product type "O" and month "C" the wanted key is
   * "M1OC". An instrument from M1 with type "O" and description "C" matches, and its exchange
   * value, exported as strike price, is added.
   */
  public Set getStrikePrices(String aMarketId, String aFeed, String aProductType, String aMonth) {
    TreeSet result = new TreeSet();
    StringBuilder filterKey = new StringBuilder(aMarketId);
    if ((aFeed != null) && (!aFeed.isEmpty())) {
      filterKey.append(aFeed);
    }
    if ((aProductType != null) && (!aProductType.isEmpty())) {
      filterKey.append(aProductType);
    }
    if ((aMonth != null) && (!aMonth.isEmpty())) {
      filterKey.append(aMonth);
    }
    String wanted = filterKey.toString();
    Iterator iterator = this.contractsByIsin.values().iterator();
    while (iterator.hasNext()) {
      Instrument instrument = (Instrument) iterator.next();
      if (instrument == null) {
        continue;
      }
      StringBuilder contractKey = new StringBuilder(instrument.getMarketId());
      if ((aFeed != null) && (!aFeed.isEmpty())) {
        contractKey.append(instrument.getFeed());
      }
      if ((aProductType != null) && (!aProductType.isEmpty())) {
        contractKey.append(instrument.getType());
      }
      if ((aMonth != null) && (!aMonth.isEmpty())) {
        contractKey.append(instrument.getDescription());
      }
      if ((wanted.equals(contractKey.toString())) && (instrument.getExchange() != null)) {
        result.add(instrument.getExchange());
      }
    }
    return result;
  }

  /**
   * Never hits the break, because getStrikePrices always returns a set. Whenever the running
   * result is empty, the next market's prices are copied in instead of intersected, so a market
   * with no prices does not empty the result.
   */
  public Set getCommonStrikePrices(List markets, String feed, String productType, String month) {
    TreeSet result = new TreeSet(new StrikePriceComparator());
    Iterator iterator = markets.iterator();
    while (iterator.hasNext()) {
      Market market = (Market) iterator.next();
      Set prices = getStrikePrices(market.getId(), feed, productType, month);
      if (prices == null) {
        break;
      }
      if (result.isEmpty()) {
        result.addAll(prices);
      } else {
        result.retainAll(prices);
      }
    }
    return result;
  }

  /**
   * Same key matching as getStrikePrices, but it collects each match's long name, which is
   * exported as the expiration date.
   */
  public Set getExpirationDates(String marketId, String feed, String productType, String month) {
    StringBuilder filterKey = new StringBuilder(marketId);
    if ((feed != null) && (!feed.isEmpty())) {
      filterKey.append(feed);
    }
    if ((productType != null) && (!productType.isEmpty())) {
      filterKey.append(productType);
    }
    if ((month != null) && (!month.isEmpty())) {
      filterKey.append(month);
    }
    String wanted = filterKey.toString();
    TreeSet result = new TreeSet();
    Iterator iterator = this.contractsByIsin.values().iterator();
    while (iterator.hasNext()) {
      Instrument instrument = (Instrument) iterator.next();
      if (instrument == null) {
        continue;
      }
      StringBuilder contractKey = new StringBuilder(instrument.getMarketId());
      if ((feed != null) && (!feed.isEmpty())) {
        contractKey.append(instrument.getFeed());
      }
      if ((productType != null) && (!productType.isEmpty())) {
        contractKey.append(instrument.getType());
      }
      if ((month != null) && (!month.isEmpty())) {
        contractKey.append(instrument.getDescription());
      }
      if ((wanted.equals(contractKey.toString())) && (instrument.getLongName() != null)) {
        result.add(instrument.getLongName());
      }
    }
    return result;
  }

  /**
   * The same refill-on-empty intersection as getCommonStrikePrices, ordered naturally instead of
   * by StrikePriceComparator.
   */
  public Set getCommonExpirationDates(List markets, String feed, String productType, String month) {
    TreeSet result = new TreeSet();
    Iterator iterator = markets.iterator();
    while (iterator.hasNext()) {
      Market market = (Market) iterator.next();
      Set dates = getExpirationDates(market.getId(), feed, productType, month);
      if (dates == null) {
        break;
      }
      if (result.isEmpty()) {
        result.addAll(dates);
      } else {
        result.retainAll(dates);
      }
    }
    return result;
  }

  /**
   * Copies each list into a new CollatorSortedList built with the default-locale Collator, wraps
   * it with Collections.synchronizedList and replaces the field. Lists handed out earlier by the
   * getters keep pointing at the old contents.
   */
  private void sortListsWithCollator() {
    Collator collator = Collator.getInstance();
    Object sorted = new CollatorSortedList(collator);
    ((List) sorted).addAll(this.seriesIds);
    this.seriesIds = Collections.synchronizedList((List) sorted);
    sorted = new CollatorSortedList(collator);
    ((List) sorted).addAll(this.idList);
    this.idList = Collections.synchronizedList((List) sorted);
    sorted = new CollatorSortedList(collator);
    ((List) sorted).addAll(this.typeList);
    this.typeList = Collections.synchronizedList((List) sorted);
    sorted = new CollatorSortedList(collator);
    ((List) sorted).addAll(this.isinList);
    this.isinList = Collections.synchronizedList((List) sorted);
    sorted = new CollatorSortedList(collator);
    ((List) sorted).addAll(this.symbolList);
    this.symbolList = Collections.synchronizedList((List) sorted);
  }

  public List getIdList() {
    return this.idList;
  }

  public List getTypeList() {
    return this.typeList;
  }

  public List getIsinList() {
    return this.isinList;
  }

  public List getSymbolList() {
    return this.symbolList;
  }

  /**
   * Scans every stored contract and returns the sorted distinct symbols of those from the given
   * market.
   */
  public Set getContractSymbolsByMarket(String marketId) {
    TreeSet result = new TreeSet();
    Iterator iterator = this.contractsByIsin.keySet().iterator();
    while (iterator.hasNext()) {
      Object key = iterator.next();
      Instrument instrument = (Instrument) this.contractsByIsin.get(key);
      if (instrument.getMarketId().equals(marketId)) {
        result.add(instrument.getSymbol());
      }
    }
    return result;
  }

  /**
   * Same as above but over the contract records of instrumentList, which may hold duplicates; the
   * TreeSet removes them.
   */
  public Set getInstrumentSymbolsByMarket(String marketId) {
    TreeSet result = new TreeSet();
    Iterator iterator = this.instrumentList.iterator();
    while (iterator.hasNext()) {
      ContractRecord record = (ContractRecord) iterator.next();
      if (record.getMarketId().equals(marketId)) {
        result.add(record.getSymbol());
      }
    }
    return result;
  }

  public Collection getContracts() {
    return this.contractsByIsin.values();
  }

  /**
   * Returns null when no contract has that short name.
   */
  public Instrument getContractByIsin(String isin) {
    Object contract = this.contractsByIsin.get(isin);
    if (contract != null) {
      return (Instrument) contract;
    }
    return null;
  }

  public Instrument getContractById(String id) {
    Object contract = this.contractsById.get(id);
    if (contract != null) {
      return (Instrument) contract;
    }
    return null;
  }

  // a null entry marks the end of the series download
  protected void addSeries(MarketEntry entry) {
    if (entry == null) {
      // The batch is appended and the whole list sorted naturally. Ids already flushed in an
      // earlier batch can therefore appear twice, since only the buffer is a set.
      this.seriesIds.addAll(this.pendingSeriesIds);
      Collections.sort(this.seriesIds);
      this.pendingSeriesIds.clear();
    } else {
      this.activeSeriesByKey.put(entry.getCompositeKey(), entry);
      this.seriesNameById.put(entry.getId(), entry.getParentCode());
      this.pendingSeriesIds.add(entry.getId());
      this.seriesById.put(entry.getId(), entry);
    }
  }

  /**
   * Does nothing once loaded. Rebuilds the four active series structures from the entries of
   * enabled markets only. seriesIds is refilled in hash order, so its earlier sort is lost, while
   * seriesRegistry and any buffered ids are left unchanged.
   */
  public void removeDisabledSeries() {
    if (isLoaded()) {
      return;
    }
    HashMap byKey = new HashMap();
    HashMap namesById = new HashMap();
    LinkedList keptIds = new LinkedList();
    HashMap byId = new HashMap();
    Iterator iterator = this.activeSeriesByKey.keySet().iterator();
    while (iterator.hasNext()) {
      Object key = iterator.next();
      MarketEntry entry = (MarketEntry) this.activeSeriesByKey.get(key);
      if (isMarketEnabled(entry.getMarketId())) {
        byKey.put(entry.getCompositeKey(), entry);
        namesById.put(entry.getId(), entry.getParentCode());
        keptIds.add(entry.getId());
        byId.put(entry.getId(), entry);
      }
    }
    this.activeSeriesByKey.clear();
    this.seriesNameById.clear();
    this.seriesIds.clear();
    this.seriesById.clear();
    this.activeSeriesByKey.putAll(byKey);
    this.seriesNameById.putAll(namesById);
    this.seriesIds.addAll(keptIds);
    this.seriesById.putAll(byId);
  }

  public String getSeriesName(String seriesId) {
    return (String) this.seriesNameById.get(seriesId);
  }

  /**
   * The lookup key is id followed directly by marketId.
   */
  public MarketEntry getSeriesByKey(String id, String marketId) {
    return (MarketEntry) this.activeSeriesByKey.get(id + marketId);
  }

  public MarketEntry getSeriesById(String seriesId) {
    return (MarketEntry) this.seriesById.get(seriesId);
  }

  public List getSeriesIds() {
    return this.seriesIds;
  }

  /**
   * Returns a fresh copy sorted by MarketEntryComparator; changing it does not change the store.
   */
  public Vector getSortedActiveSeries() {
    Vector series = new Vector(this.activeSeriesByKey.values());
    Collections.sort(series, new MarketEntryComparator());
    return series;
  }

  public Vector getActiveSeriesList() {
    return new Vector(this.activeSeriesByKey.values());
  }

  /**
   * An entry whose composite key is already registered replaces the earlier one.
   */
  protected void registerSeries(MarketEntry entry) {
    this.seriesRegistry.put(entry.getCompositeKey(), entry);
  }

  /**
   * Returns the description of the first registry entry with that id, in hash order, or "" when
   * none matches.
   */
  public String getSeriesDescription(String seriesId) {
    Set keys = this.seriesRegistry.keySet();
    Iterator iterator = keys.iterator();
    while (iterator.hasNext()) {
      String key = (String) iterator.next();
      MarketEntry entry = (MarketEntry) this.seriesRegistry.get(key);
      if (entry.getId().equals(seriesId)) {
        return entry.getDescription();
      }
    }
    return "";
  }

  public MarketEntry findRegisteredSeries(String seriesId) {
    Set keys = this.seriesRegistry.keySet();
    Iterator iterator = keys.iterator();
    while (iterator.hasNext()) {
      String key = (String) iterator.next();
      MarketEntry entry = (MarketEntry) this.seriesRegistry.get(key);
      if (entry.getId().equals(seriesId)) {
        return entry;
      }
    }
    return null;
  }

  /**
   * Adds one product per registry entry with that id, keeping only direct types when directOnly is
   * set. findProduct may return null for a pruned or unknown market, and that null is added too.
   */
  public List getSeriesProducts(String seriesId, boolean directOnly) {
    ArrayList result = new ArrayList();
    Set keys = this.seriesRegistry.keySet();
    Iterator iterator = keys.iterator();
    while (iterator.hasNext()) {
      String key = (String) iterator.next();
      MarketEntry entry = (MarketEntry) this.seriesRegistry.get(key);
      if (entry.getId().equals(seriesId)) {
        if (!directOnly) {
          result.add(findProduct(entry.getMarketId()));
        } else if (isDirectType(entry.getType())) {
          result.add(findProduct(entry.getMarketId()));
        }
      }
    }
    return result;
  }

  /**
   * A direct entry contributes all indirect series ids of its market, and any other entry
   * contributes its own id. For example, a direct entry in M1 plus indirect entries S2 and S3 in
   * M1 give {S2, S3}.
   */
  public Set getTradableIds(String seriesId) {
    HashSet result = new HashSet();
    Set keys = this.seriesRegistry.keySet();
    Iterator iterator = keys.iterator();
    while (iterator.hasNext()) {
      String key = (String) iterator.next();
      MarketEntry entry = (MarketEntry) this.seriesRegistry.get(key);
      if (entry.getId().equals(seriesId)) {
        if (isDirectType(entry.getType())) {
          result.addAll(getSeriesIdsOfMarket(entry.getMarketId()));
        } else {
          result.add(entry.getId());
        }
      }
    }
    return result;
  }

  /**
   * True when the series is direct in at least one market still present in products.
   */
  public boolean isSeriesTradable(String seriesId) {
    Iterator iterator = this.products.values().iterator();
    while (iterator.hasNext()) {
      Market market = (Market) iterator.next();
      if (isSeriesTradableInMarket(seriesId, market.getId())) {
        return true;
      }
    }
    return false;
  }

  /**
   * The first registry entry matching both market and id decides the answer; without a match the
   * answer is false.
   */
  public boolean isSeriesTradableInMarket(String seriesId, String marketId) {
    Set keys = this.seriesRegistry.keySet();
    Iterator iterator = keys.iterator();
    while (iterator.hasNext()) {
      String key = (String) iterator.next();
      MarketEntry entry = (MarketEntry) this.seriesRegistry.get(key);
      if ((entry.getMarketId().equals(marketId)) && (entry.getId().equals(seriesId))) {
        return isDirectType(entry.getType());
      }
    }
    return false;
  }

  /**
   * Returns the ids of the market's entries whose type is indirect (N or T).
   */
  public Set getSeriesIdsOfMarket(String marketId) {
    HashSet result = new HashSet();
    Set keys = this.seriesRegistry.keySet();
    Iterator iterator = keys.iterator();
    while (iterator.hasNext()) {
      String key = (String) iterator.next();
      MarketEntry entry = (MarketEntry) this.seriesRegistry.get(key);
      if ((entry.getMarketId().equals(marketId)) && (isIndirectType(entry.getType()))) {
        result.add(entry.getId());
      }
    }
    return result;
  }

  /**
   * Every name is buffered, but only accounts of type "A" are indexed; type must not be null. The
   * call with last set flushes both buffers into the sorted name list and the account tree.
   */
  public void addAccount(Properties account, String name, String type, boolean last) {
    this.pendingAccountNames.add(name);
    if (type.equals("A")) {
      this.pendingAccounts.add(account);
    }
    if (last) {
      this.accountNames.addAll(this.pendingAccountNames);
      // index accounts by market, ABI code and account type, keyed by sub account
      Object iterator = this.pendingAccounts.iterator();
      while (((Iterator) iterator).hasNext()) {
        Properties properties = (Properties) ((Iterator) iterator).next();

        String marketId = properties.getProperty("MarketId");
        Object byAbiCode = (Map) this.accountsByMarket.get(marketId);
        if (byAbiCode == null) {
          byAbiCode = new HashMap();
          this.accountsByMarket.put(marketId, byAbiCode);
        }
        String abiCode = properties.getProperty("AbiCode");
        Object byAccountType = (Map) ((Map) byAbiCode).get(abiCode);
        if (byAccountType == null) {
          byAccountType = new HashMap();
          ((Map) byAbiCode).put(abiCode, byAccountType);
        }
        String accountType = properties.getProperty("AccountType");
        Object bySubAccount = (Map) ((Map) byAccountType).get(accountType);
        if (bySubAccount == null) {
          bySubAccount = new HashMap();
          ((Map) byAccountType).put(accountType, bySubAccount);
        }
        ((Map) bySubAccount).put(properties.get("SubAccount"), properties);
      }
      this.pendingAccountNames.clear();
      this.pendingAccounts.clear();

      Collections.sort(this.accountNames);
    }
  }

  /**
   * "*ALL" as the ABI code is turned into null, which like a null market id or account type
   * matches every branch. The result holds distinct sub account keys in hash order.
   */
  public List getSubAccounts(String aMarketId, String aTargetABICode, String aAccountType) {
    String abiCode = aTargetABICode;
    if ((aTargetABICode != null) && (aTargetABICode.equals("*ALL"))) {
      abiCode = null;
    }
    Set keys = collectAccounts(new HashSet(), aMarketId, abiCode, aAccountType);
    return new LinkedList(keys);
  }

  /**
   * Descends one level of the account tree: a given market id selects one branch and null walks
   * them all. Each helper below does the same for its own level.
   */
  private Set collectAccounts(Set aAccountsSet, String aMarketId, String aTargetABICode, String aAccountType) {
    Object localObject1;
    Object localObject2;
    if (aMarketId != null) {
      localObject1 = (Map) this.accountsByMarket.get(aMarketId);
      aAccountsSet = collectAbiAccounts(aAccountsSet, (Map) localObject1, aTargetABICode, aAccountType);
    } else {
      localObject1 = this.accountsByMarket.values().iterator();
      while (((Iterator) localObject1).hasNext()) {
        localObject2 = (Map) ((Iterator) localObject1).next();
        aAccountsSet = collectAbiAccounts(aAccountsSet, (Map) localObject2, aTargetABICode, aAccountType);
      }
    }
    return aAccountsSet;
  }

  /**
   * A market with no accounts leaves the set unchanged.
   */
  private Set collectAbiAccounts(Set aAccountsSet, Map aMarketAccountsMap, String aTargetABICode, String aAccountType) {
    Object localObject1;
    Object localObject2;
    if (aMarketAccountsMap != null) {
      if (aTargetABICode != null) {
        localObject1 = (Map) aMarketAccountsMap.get(aTargetABICode);
        aAccountsSet = collectAccountTypes(aAccountsSet, aMarketAccountsMap, (Map) localObject1, aAccountType);
      } else {
        localObject1 = aMarketAccountsMap.values().iterator();
        while (((Iterator) localObject1).hasNext()) {
          localObject2 = (Map) ((Iterator) localObject1).next();
          aAccountsSet = collectAccountTypes(aAccountsSet, aMarketAccountsMap, (Map) localObject2, aAccountType);
        }
      }
    }
    return aAccountsSet;
  }

  private Set collectAccountTypes(Set aAccountsSet, Map aWholeAccounts, Map aAccountTypes, String aTargetAccountType) {
    Object localObject1;
    Object localObject2;
    if (aAccountTypes != null) {
      if (aTargetAccountType != null) {
        localObject1 = (Map) aAccountTypes.get(aTargetAccountType);
        aAccountsSet = collectSubAccountKeys(aAccountsSet, aWholeAccounts, aAccountTypes, (Map) localObject1);
      } else {
        localObject1 = aAccountTypes.values().iterator();
        while (((Iterator) localObject1).hasNext()) {
          localObject2 = (Map) ((Iterator) localObject1).next();
          aAccountsSet = collectSubAccountKeys(aAccountsSet, aWholeAccounts, aAccountTypes, (Map) localObject2);
        }
      }
    }
    return aAccountsSet;
  }

  /**
   * Adds only the sub account keys; the Properties values are not returned.
   */
  private Set collectSubAccountKeys(Set aAccountsSet, Map aWholeAccounts, Map aAccountTypes, Map aSubAccounts) {
    if (aSubAccounts != null) {
      aAccountsSet.addAll(aSubAccounts.keySet());
    }
    return aAccountsSet;
  }

  public List getAccountNames() {
    return this.accountNames;
  }

  /**
   * The ids are collected in a HashSet, so the returned list follows hash order, not the order of
   * getSortedSeries, and holds each id once.
   */
  public List getSortedSeriesIds() {
    HashSet distinctIds = new HashSet();
    Iterator iterator = getSortedSeries().iterator();
    while (iterator.hasNext()) {
      MarketEntry entry = (MarketEntry) iterator.next();
      distinctIds.add(entry.getId());
    }
    return new LinkedList(distinctIds);
  }

  /**
   * Sorts a copy by MarketEntry's natural order, so the entries must be Comparable or
   * Collections.sort throws ClassCastException.
   */
  public Collection getSortedSeries() {
    Vector series = new Vector(this.seriesRegistry.values());

    Collections.sort(series);
    return series;
  }

  public Collection getSortedSeriesForMarket(String aMarketId) {
    Vector series = new Vector(this.seriesRegistry.values());
    for (int i = 0; i < series.size(); i++) {
      MarketEntry entry = (MarketEntry) series.get(i);
      if (!entry.getMarketId().equals(aMarketId)) {
        // Decrementing i after removal makes the loop re-check the element that shifted into this
        // slot.
        series.remove(i);
        i--;
      }
    }
    Collections.sort(series);
    return series;
  }

  /**
   * Intersects the market series lists using MarketEntry equality, and refills from the next
   * market whenever the running result is empty, like the other common helpers.
   */
  public Collection getCommonSeries(List aMarkets) {
    Vector common = new Vector();
    Iterator iterator = aMarkets.iterator();
    while (iterator.hasNext()) {
      Market market = (Market) iterator.next();
      Collection series = getSortedSeriesForMarket(market.getId());
      if (common.isEmpty()) {
        common.addAll(series);
      } else {
        common.retainAll(series);
      }
    }
    return common;
  }

  public void setMarketEnabled(String aMarketId, boolean aEnabled) {
    this.marketEnabledFlags.put(aMarketId, new Boolean(aEnabled));
  }

  /**
   * Markets never flagged return false.
   */
  public boolean isMarketEnabled(String aMarketId) {
    Boolean enabled = (Boolean) this.marketEnabledFlags.get(aMarketId);
    if (enabled != null) {
      return enabled.booleanValue();
    }
    return false;
  }

  /**
   * Returns null when no registry entry has this market, the single entry's id when there is
   * exactly one, and "*ALL" when there are more. Entries are counted, not distinct ids, so two
   * entries with the same id still give "*ALL".
   */
  public String getSeriesIdForMarket(String aMarketId) {
    int i = 0;
    String seriesId = null;
    Collection series = getSortedSeries();
    Iterator iterator = series.iterator();
    while (iterator.hasNext()) {
      MarketEntry entry = (MarketEntry) iterator.next();
      if (entry.getMarketId().equals(aMarketId)) {
        i++;
        seriesId = entry.getId();
      }
    }
    if (i > 1) {
      seriesId = "*ALL";
    }
    return seriesId;
  }

  /**
   * Clears flags, the enabled cache, the registry and account data, and empties the list last
   * given to setMarketIds. Products, instruments, contracts, active series, loaded and
   * pendingLoads are kept.
   */
  public void reset() {
    this.marketEnabledFlags.clear();
    this.enabledProducts.clear();
    this.seriesRegistry.clear();
    this.pendingAccountNames.clear();
    this.accountNames.clear();
    this.pendingAccounts.clear();
    this.accountsByMarket.clear();
    this.selectedMarkets.clear();
  }

  public List getMarketIds() {
    return this.selectedMarkets;
  }

  /**
   * Stores the caller's list itself, so addMarketId and reset change that same list.
   */
  public void setMarketIds(List marketIds) {
    this.selectedMarkets = marketIds;
  }

  public void addMarketId(String aMarketId) {
    this.selectedMarkets.add(aMarketId);
  }

  public String getMyABICode() {
    return this.myABICode;
  }

  public void setMyABICode(String myABICode) {
    this.myABICode = myABICode;
  }

  /**
   * The member this workstation's user belongs to, as the identification reply names it.
   */
  public String getMemberId() {
    return this.memberId;
  }

  public void setMemberId(String memberId) {
    this.memberId = memberId;
  }

  /**
   * True only for a non-null, non-empty member id.
   */
  public boolean hasMemberId() {
    return (this.memberId != null) && (this.memberId.length() > 0);
  }

  /**
   * Until the identification ends (markLoaded), only the data of enabled markets is kept.
   */
  public void beginIdentification() {
    // Does not clear any stored data; it only turns the enabled-market filters back on.
    this.loaded = false;
  }

  /**
   * If several ids share the name, the last one in hash order wins; with no match the current
   * series id is left unchanged.
   */
  public void selectSeriesByName(String name) {
    Iterator iterator = this.seriesNameById.keySet().iterator();
    while (iterator.hasNext()) {
      String seriesId = (String) iterator.next();
      String seriesName = (String) this.seriesNameById.get(seriesId);
      if (seriesName.equals(name)) {
        this.currentSeriesId = seriesId;
      }
    }
  }

  public void clearSeriesRegistry() {
    this.seriesRegistry.clear();
  }

  /**
   * The composite rows come first, followed by one row for each stored contract.
   */
  public List getExportRows() {
    List rows = getCompositeExportRows();
    Iterator iterator = this.contractsByIsin.values().iterator();
    while (iterator.hasNext()) {
      Instrument instrument = (Instrument) iterator.next();
      Map row = toContractMap(instrument);
      rows.add(row);
    }
    return rows;
  }

  /**
   * Produces rows only for records of type "C" in the market whose note is "MTA". The contract
   * number goes under ISINCode and the record's ISIN code under ProductGroup. The hidden key is
   * the market id and contract number, each followed by a backslash.
   */
  public List getCompositeExportRows() {
    ArrayList rows = new ArrayList();
    Market market = findProductByCode("MTA");
    if (market != null) {
      Iterator iterator = this.instrumentList.iterator();
      while (iterator.hasNext()) {
        ContractRecord record = (ContractRecord) iterator.next();
        if ((!"C".equals(record.getType())) || (!market.getId().equals(record.getMarketId()))) {
          continue;
        }
        HashMap row = new HashMap();
        StringBuffer hiddenKey = new StringBuffer();
        hiddenKey.append(record.getMarketId()).append("\\");
        hiddenKey.append(record.getContractNumber()).append("\\");
        row.put("HiddenKey", hiddenKey.toString());
        row.put("MarketId", record.getMarketId());
        row.put("Symbol", record.getSymbol());
        row.put("ProductType", "C");
        row.put("ProductGroup", record.getIsinCode());
        row.put("ISINCode", record.getContractNumber());

        rows.add(row);
      }
    }
    return rows;
  }

  /**
   * Maps instrument getters onto export column names, for example getExchange to StrikePrice and
   * getLongName to ExpirationDate. The hidden key is market id and short name, each followed by a
   * backslash, and null getter values are stored as null entries.
   */
  public Map toContractMap(Instrument instrument) {
    HashMap row = new HashMap();
    StringBuffer hiddenKey = new StringBuffer();
    hiddenKey.append(instrument.getMarketId()).append("\\");
    hiddenKey.append(instrument.getShortName()).append("\\");
    row.put("HiddenKey", hiddenKey.toString());
    row.put("ISINCode", instrument.getShortName());
    row.put("MarketId", instrument.getMarketId());
    row.put("Symbol", instrument.getSymbol());
    row.put("ProductType", instrument.getType());
    row.put("ExpiryPeriod", instrument.getCurrency());
    row.put("StrikePrice", instrument.getExchange());
    row.put("PutCall", instrument.getDescription());
    row.put("ExpirationDate", instrument.getLongName());
    row.put("LastTradingDay", instrument.getMinTick());
    row.put("ClosingPrice", instrument.getMaxQty());
    row.put("LastDayPrice", instrument.getLotSize());
    row.put("ClosingPriceDate", instrument.getGroup());
    row.put("UnderlyingPrice", instrument.getExpiry());
    row.put("OpenInterest", instrument.getStrike());
    row.put("Volatility", instrument.getRight());
    row.put("SeriesId", instrument.getId());
    row.put("ProductGroup", instrument.getFeed());
    row.put("SubType", instrument.getSubType());

    return row;
  }
}
