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
 * Single shared store for clearing reference data: products (markets), instruments, contracts,
 * series and accounts. It is filled by download callbacks and read by the GUI. Until markLoaded()
 * is called, data for markets not flagged as enabled is dropped as it arrives or pruned
 * afterwards. After that call, everything is accepted.
 */
public class ClearingDataStore {
  public static final String sucAccountsDownloadCompleted = "SucAccountsDownloadCompleted";
  public static final String seriesDownloadCompleted = "SeriesDownloadCompleted";
  private static ClearingDataStore sharedInstance = null;
  private Map products = null;
  private Map productsById = null;
  private Map activeSeriesByKey = null;
  private Map seriesNameById = null;
  private Map seriesRegistry = null;
  private Map marketEnabledFlags = null;
  private List enabledProducts = null;
  private Set pendingSeriesIds = null;
  private List seriesIds = null;
  private Map seriesById = null;
  private List instrumentList = null;
  private Map instrumentsByKey = null;
  private Map contractsByIsin = null;
  private Map contractsById = null;
  private List isinList = null;
  private List symbolList = null;
  private List idList = null;
  private List typeList = null;
  private Set types = null;
  private Set isins = null;
  private Set symbols = null;
  private Set ids = null;
  private Set pendingAccountNames = null;
  private List accountNames = null;
  private List pendingAccounts = null;
  private Map accountsByMarket = null;
  private List selectedMarkets = null;
  /**
   * Number of completion signals addContract must receive before the derived lists are sorted. It
   * starts at 2, so sorting happens once, on the second signal. Any later signal takes the counter
   * below zero and never sorts again.
   */
  private int pendingLoads = 2;
  private String currentSeriesId;
  private String myABICode;
  private String memberId;
  private boolean loaded = false;
  private String currentProductId;
  private Map productGroupsByMarket;
  private Map symbolsByProductGroup;
  private Map productGroupsBySymbol;
  private Map tradeTypeDescriptions;
  private HashMap originDescriptions;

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
   * Created on the first call and reused afterwards.
   */
  public static ClearingDataStore getInstance() {
    if (sharedInstance == null) {
      sharedInstance = new ClearingDataStore();
    }
    return sharedInstance;
  }

  private void initTradeTypeDescriptions() {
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
   * A null code is neither direct nor indirect, because the comparisons use equals on the
   * constant.
   */
  public static boolean isDirectType(String paramString) {
    return ("B".equals(paramString)) || ("G".equals(paramString)) || ("P".equals(paramString));
  }

  public static boolean isIndirectType(String paramString) {
    return ("N".equals(paramString)) || ("T".equals(paramString));
  }

  /**
   * Keys are case-sensitive, so "X" and "x" are separate entries. An unknown code returns null.
   */
  public String getTradeTypeDescription(String paramString) {
    return (String) this.tradeTypeDescriptions.get(paramString);
  }

  public String getOriginDescription(String paramString) {
    return (String) this.originDescriptions.get(paramString);
  }

  public void markLoaded() {
    this.loaded = true;
  }

  public boolean isLoaded() {
    return this.loaded;
  }

  public String getCurrentSeriesId() {
    return this.currentSeriesId;
  }

  public void setCurrentSeriesId(String paramString) {
    this.currentSeriesId = paramString;
  }

  public String getCurrentProductId() {
    return this.currentProductId;
  }

  public void setCurrentProductId(String paramString) {
    this.currentProductId = paramString;
  }

  protected void addProduct(Market paramMarket) {
    this.products.put(paramMarket.getId(), paramMarket);
    this.productsById.put(paramMarket.getId(), paramMarket);
  }

  /**
   * Collects keys first and removes afterwards, because removing from the key set while iterating
   * it would fail. Only products is pruned, so getProductById can still return a product removed
   * here.
   */
  protected void removeDisabledProducts() {
    if (isLoaded()) {
      return;
    }
    HashSet localHashSet = new HashSet();
    Iterator localIterator1 = this.products.keySet().iterator();
    while (localIterator1.hasNext()) {
      String str = (String) localIterator1.next();
      if (!isMarketEnabled(str)) {
        localHashSet.add(str);
      }
    }
    localIterator1 = localHashSet.iterator();
    while (localIterator1.hasNext()) {
      String str = (String) localIterator1.next();
      this.products.remove(str);
    }
  }

  public Collection getProducts() {
    return this.products.values();
  }

  /**
   * Before loading, this builds and caches the enabled subset the first time it finds one. Later
   * flag changes are not seen until reset() empties the cache. After loading, it returns every
   * product.
   */
  public synchronized Collection getEnabledProducts() {
    if (this.loaded) {
      return getProducts();
    }
    if (this.enabledProducts.isEmpty()) {
      Iterator localIterator = this.products.keySet().iterator();
      while (localIterator.hasNext()) {
        String str = (String) localIterator.next();
        if (isMarketEnabled(str)) {
          this.enabledProducts.add(this.products.get(str));
        }
      }
    }
    return this.enabledProducts;
  }

  public Market getProductById(String paramString) {
    return (Market) this.productsById.get(paramString);
  }

  public Market findProduct(String paramString) {
    Object localObject = this.products.get(paramString);
    if (localObject != null) {
      return (Market) localObject;
    }
    return null;
  }

  public Market findProductByCode(String paramString) {
    Iterator localIterator = this.products.values().iterator();
    while (localIterator.hasNext()) {
      Market localMarket = (Market) localIterator.next();
      if (paramString.equals(localMarket.getNote())) {
        return localMarket;
      }
    }
    return null;
  }

  /**
   * Indexes a contract record by market, symbol and type. It also records three relations between
   * market, product group (ISIN code) and symbol. Before loading, records of disabled markets are
   * skipped.
   */
  protected void addInstrument(ContractRecord paramContractRecord) {
    if ((!isLoaded()) && (!isMarketEnabled(paramContractRecord.getMarketId()))) {
      return;
    }
    this.instrumentList.add(paramContractRecord);
    this.instrumentsByKey.put(buildInstrumentKey(paramContractRecord.getMarketId(), paramContractRecord.getSymbol(), paramContractRecord.getType()), paramContractRecord);
    // The set of product groups per market is sorted, being a TreeSet. It is put back into the map
    // on every call, which is harmless when the set was already there.
    Object localObject = (Set) this.productGroupsByMarket.get(paramContractRecord.getMarketId());
    if (localObject == null) {
      localObject = new TreeSet();
    }
    ((Set) localObject).add(paramContractRecord.getIsinCode());
    this.productGroupsByMarket.put(paramContractRecord.getMarketId(), localObject);

    Set localSet1 = (Set) this.symbolsByProductGroup.get(paramContractRecord.getIsinCode());
    if (localSet1 == null) {
      localSet1 = new TreeSet();
      this.symbolsByProductGroup.put(paramContractRecord.getIsinCode(), localSet1);
    }
    localSet1.add(paramContractRecord.getSymbol());

    Set localSet2 = (Set) this.productGroupsBySymbol.get(paramContractRecord.getSymbol());
    if (localSet2 == null) {
      localSet2 = new TreeSet();
      this.productGroupsBySymbol.put(paramContractRecord.getSymbol(), localSet2);
    }
    localSet2.add(paramContractRecord.getIsinCode());
  }

  public Set getProductGroupsBySymbol(String paramString) {
    return (Set) this.productGroupsBySymbol.get(paramString);
  }

  public Set getProductGroupsByMarket(String paramString) {
    return (Set) this.productGroupsByMarket.get(paramString);
  }

  /**
   * Intersects the product groups of the given markets. The first market seeds the result and
   * later ones narrow it. A market with no groups stops the loop, and the groups gathered so far
   * are returned. An empty list gives an empty set.
   */
  public Set getCommonProductGroups(List paramList) {
    TreeSet localTreeSet = new TreeSet();
    boolean seeded = false;
    Iterator localIterator = paramList.iterator();
    while (localIterator.hasNext()) {
      Market localMarket = (Market) localIterator.next();
      Set localSet = getProductGroupsByMarket(localMarket.getId());
      if (localSet == null) {
        break;
      }
      if (!seeded) {
        localTreeSet.addAll(localSet);
        seeded = true;
      } else {
        localTreeSet.retainAll(localSet);
      }
    }
    return localTreeSet;
  }

  /**
   * Joins the three parts with the group separator character. For example, market "M1", symbol
   * "ABC" and type "C" give "M1", separator, "ABC", separator, "C". The separator keeps ("AB","C")
   * and ("A","BC") apart.
   */
  protected String buildInstrumentKey(String paramString1, String paramString2, String paramString3) {
    return paramString1 + GuiConstants.GROUP_SEPARATOR_CHAR + paramString2 + GuiConstants.GROUP_SEPARATOR_CHAR + paramString3;
  }

  public List getInstruments() {
    return this.instrumentList;
  }

  public ContractRecord getInstrument(String paramString1, String paramString2, String paramString3) {
    return (ContractRecord) this.instrumentsByKey.get(buildInstrumentKey(paramString1, paramString2, paramString3));
  }

  protected String buildPairKey(String paramString1, String paramString2) {
    return paramString1 + GuiConstants.GROUP_SEPARATOR_CHAR + paramString2;
  }

  protected String buildTripleKey(String paramString1, String paramString2, String paramString3) {
    return paramString1 + GuiConstants.GROUP_SEPARATOR_CHAR + paramString2 + GuiConstants.GROUP_SEPARATOR_CHAR + paramString3;
  }

  /**
   * Stores one contract and, when the flag is set, counts one finished download. A null instrument
   * with the flag set is a pure completion signal. Before loading, contracts of disabled markets
   * are ignored, although the flag is still counted.
   */
  public synchronized void addContract(Instrument paramInstrument, boolean paramBoolean) {
    if ((paramInstrument != null) && (isLoaded() || isMarketEnabled(paramInstrument.getMarketId()))) {
      String str1 = paramInstrument.getShortName();
      String str2 = paramInstrument.getSymbol();
      String str3 = paramInstrument.getType();
      String str4 = paramInstrument.getId();

      // Contracts are keyed by short name in one map and by id in the other. A later contract with
      // the same key replaces the earlier one there. The distinct-value sets and lists below keep
      // only the first occurrence.
      this.contractsByIsin.put(str1, paramInstrument);
      this.contractsById.put(paramInstrument.getId(), paramInstrument);
      // Each set guards its list against duplicates. The list keeps arrival order until
      // sortListsWithCollator runs.
      if (!this.isins.contains(str1)) {
        this.isins.add(str1);
        this.isinList.add(str1);
      }
      if (!this.symbols.contains(str2)) {
        this.symbols.add(str2);
        this.symbolList.add(str2);
      }
      if (!this.types.contains(str3)) {
        this.types.add(str3);
        this.typeList.add(str3);
      }
      if (!this.ids.contains(str4)) {
        this.ids.add(str4);
        this.idList.add(str4);
      }
    }
    // the lists are sorted once every pending download has finished
    if (paramBoolean) {
      this.pendingLoads -= 1;
      if (this.pendingLoads == 0) {
        sortListsWithCollator();
      }
    }
  }

  public Set getSymbolsByProductGroup(String paramString) {
    return (Set) this.symbolsByProductGroup.get(paramString);
  }

  /**
   * Returns the distinct exchange values of contracts that match the market and any non-empty
   * filter. A null or empty filter is left out of both sides of the comparison, so it matches
   * everything. For example, market "M1" with type "O" and no feed or month compares "M1O" with
   * market id plus type. Filters are joined without separators.
   */
  public Set getStrikePrices(String aMarketId, String aFeed, String aProductType, String aMonth) {
    TreeSet localTreeSet = new TreeSet();
    StringBuilder localStringBuilder1 = new StringBuilder(aMarketId);
    if ((aFeed != null) && (!aFeed.isEmpty())) {
      localStringBuilder1.append(aFeed);
    }
    if ((aProductType != null) && (!aProductType.isEmpty())) {
      localStringBuilder1.append(aProductType);
    }
    if ((aMonth != null) && (!aMonth.isEmpty())) {
      localStringBuilder1.append(aMonth);
    }
    String str = localStringBuilder1.toString();
    Iterator localIterator = this.contractsByIsin.values().iterator();
    while (localIterator.hasNext()) {
      Instrument localInstrument = (Instrument) localIterator.next();
      if (localInstrument == null) {
        continue;
      }
      StringBuilder localStringBuilder2 = new StringBuilder(localInstrument.getMarketId());
      if ((aFeed != null) && (!aFeed.isEmpty())) {
        localStringBuilder2.append(localInstrument.getFeed());
      }
      if ((aProductType != null) && (!aProductType.isEmpty())) {
        localStringBuilder2.append(localInstrument.getType());
      }
      if ((aMonth != null) && (!aMonth.isEmpty())) {
        localStringBuilder2.append(localInstrument.getDescription());
      }
      // Contracts with a null exchange are left out, because a TreeSet with natural ordering
      // cannot hold null.
      if ((str.equals(localStringBuilder2.toString())) && (localInstrument.getExchange() != null)) {
        localTreeSet.add(localInstrument.getExchange());
      }
    }
    return localTreeSet;
  }

  /**
   * The same intersection as getCommonProductGroups, but sorted by StrikePriceComparator instead
   * of String order.
   */
  public Set getCommonStrikePrices(List paramList, String paramString1, String paramString2, String paramString3) {
    TreeSet localTreeSet = new TreeSet(new StrikePriceComparator());
    Iterator localIterator = paramList.iterator();
    while (localIterator.hasNext()) {
      Market localMarket = (Market) localIterator.next();
      Set localSet = getStrikePrices(localMarket.getId(), paramString1, paramString2, paramString3);
      if (localSet == null) {
        break;
      }
      if (localTreeSet.isEmpty()) {
        localTreeSet.addAll(localSet);
      } else {
        localTreeSet.retainAll(localSet);
      }
    }
    return localTreeSet;
  }

  /**
   * Works like getStrikePrices, but collects the long names of the matching contracts.
   */
  public Set getExpirationDates(String paramString1, String paramString2, String paramString3, String paramString4) {
    StringBuilder localStringBuilder1 = new StringBuilder(paramString1);
    if ((paramString2 != null) && (!paramString2.isEmpty())) {
      localStringBuilder1.append(paramString2);
    }
    if ((paramString3 != null) && (!paramString3.isEmpty())) {
      localStringBuilder1.append(paramString3);
    }
    if ((paramString4 != null) && (!paramString4.isEmpty())) {
      localStringBuilder1.append(paramString4);
    }
    String str = localStringBuilder1.toString();
    TreeSet localTreeSet = new TreeSet();
    Iterator localIterator = this.contractsByIsin.values().iterator();
    while (localIterator.hasNext()) {
      Instrument localInstrument = (Instrument) localIterator.next();
      if (localInstrument == null) {
        continue;
      }
      StringBuilder localStringBuilder2 = new StringBuilder(localInstrument.getMarketId());
      if ((paramString2 != null) && (!paramString2.isEmpty())) {
        localStringBuilder2.append(localInstrument.getFeed());
      }
      if ((paramString3 != null) && (!paramString3.isEmpty())) {
        localStringBuilder2.append(localInstrument.getType());
      }
      if ((paramString4 != null) && (!paramString4.isEmpty())) {
        localStringBuilder2.append(localInstrument.getDescription());
      }
      if ((str.equals(localStringBuilder2.toString())) && (localInstrument.getLongName() != null)) {
        localTreeSet.add(localInstrument.getLongName());
      }
    }
    return localTreeSet;
  }

  /**
   * Intersects expiration dates across the given markets. The first market seeds the result.
   */
  public Set getCommonExpirationDates(List paramList, String paramString1, String paramString2, String paramString3) {
    TreeSet localTreeSet = new TreeSet();
    Iterator localIterator = paramList.iterator();
    while (localIterator.hasNext()) {
      Market localMarket = (Market) localIterator.next();
      Set localSet = getExpirationDates(localMarket.getId(), paramString1, paramString2, paramString3);
      if (localSet == null) {
        break;
      }
      if (localTreeSet.isEmpty()) {
        localTreeSet.addAll(localSet);
      } else {
        localTreeSet.retainAll(localSet);
      }
    }
    return localTreeSet;
  }

  /**
   * Replaces each derived list with a new collator-sorted, synchronized list. The fields then
   * point at new objects. A caller that fetched a list earlier keeps the old, unsorted one, so
   * getters must be called again after the final download.
   */
  private void sortListsWithCollator() {
    Collator localCollator = Collator.getInstance();
    Object localObject = new CollatorSortedList(localCollator);
    ((List) localObject).addAll(this.seriesIds);
    this.seriesIds = Collections.synchronizedList((List) localObject);
    localObject = new CollatorSortedList(localCollator);
    ((List) localObject).addAll(this.idList);
    this.idList = Collections.synchronizedList((List) localObject);
    localObject = new CollatorSortedList(localCollator);
    ((List) localObject).addAll(this.typeList);
    this.typeList = Collections.synchronizedList((List) localObject);
    localObject = new CollatorSortedList(localCollator);
    ((List) localObject).addAll(this.isinList);
    this.isinList = Collections.synchronizedList((List) localObject);
    localObject = new CollatorSortedList(localCollator);
    ((List) localObject).addAll(this.symbolList);
    this.symbolList = Collections.synchronizedList((List) localObject);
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

  public Set getContractSymbolsByMarket(String paramString) {
    TreeSet localTreeSet = new TreeSet();
    Iterator localIterator = this.contractsByIsin.keySet().iterator();
    while (localIterator.hasNext()) {
      Object localObject = localIterator.next();
      Instrument localInstrument = (Instrument) this.contractsByIsin.get(localObject);
      if (localInstrument.getMarketId().equals(paramString)) {
        localTreeSet.add(localInstrument.getSymbol());
      }
    }
    return localTreeSet;
  }

  public Set getInstrumentSymbolsByMarket(String paramString) {
    TreeSet localTreeSet = new TreeSet();
    Iterator localIterator = this.instrumentList.iterator();
    while (localIterator.hasNext()) {
      ContractRecord localContractRecord = (ContractRecord) localIterator.next();
      if (localContractRecord.getMarketId().equals(paramString)) {
        localTreeSet.add(localContractRecord.getSymbol());
      }
    }
    return localTreeSet;
  }

  public Collection getContracts() {
    return this.contractsByIsin.values();
  }

  public Instrument getContractByIsin(String paramString) {
    Object localObject = this.contractsByIsin.get(paramString);
    if (localObject != null) {
      return (Instrument) localObject;
    }
    return null;
  }

  public Instrument getContractById(String paramString) {
    Object localObject = this.contractsById.get(paramString);
    if (localObject != null) {
      return (Instrument) localObject;
    }
    return null;
  }

  // a null entry marks the end of the series download
  protected void addSeries(MarketEntry paramMarketEntry) {
    if (paramMarketEntry == null) {
      this.seriesIds.addAll(this.pendingSeriesIds);
      // This uses the natural String order of ids, not the collator used for the other lists.
      Collections.sort(this.seriesIds);
      this.pendingSeriesIds.clear();
    } else {
      this.activeSeriesByKey.put(paramMarketEntry.getCompositeKey(), paramMarketEntry);
      this.seriesNameById.put(paramMarketEntry.getId(), paramMarketEntry.getParentCode());
      this.pendingSeriesIds.add(paramMarketEntry.getId());
      this.seriesById.put(paramMarketEntry.getId(), paramMarketEntry);
    }
  }

  /**
   * Rebuilds the four series structures, keeping only entries whose market is enabled. The
   * survivors are collected into temporary maps first, so the live maps are not changed while
   * being iterated. It does nothing once loading is complete. seriesIds ends up in map iteration
   * order, not sorted.
   */
  public void removeDisabledSeries() {
    if (isLoaded()) {
      return;
    }
    HashMap localHashMap1 = new HashMap();
    HashMap localHashMap2 = new HashMap();
    LinkedList localLinkedList = new LinkedList();
    HashMap localHashMap3 = new HashMap();
    Iterator localIterator = this.activeSeriesByKey.keySet().iterator();
    while (localIterator.hasNext()) {
      Object localObject = localIterator.next();
      MarketEntry localMarketEntry = (MarketEntry) this.activeSeriesByKey.get(localObject);
      if (isMarketEnabled(localMarketEntry.getMarketId())) {
        localHashMap1.put(localMarketEntry.getCompositeKey(), localMarketEntry);
        localHashMap2.put(localMarketEntry.getId(), localMarketEntry.getParentCode());
        localLinkedList.add(localMarketEntry.getId());
        localHashMap3.put(localMarketEntry.getId(), localMarketEntry);
      }
    }
    this.activeSeriesByKey.clear();
    this.seriesNameById.clear();
    this.seriesIds.clear();
    this.seriesById.clear();
    this.activeSeriesByKey.putAll(localHashMap1);
    this.seriesNameById.putAll(localHashMap2);
    this.seriesIds.addAll(localLinkedList);
    this.seriesById.putAll(localHashMap3);
  }

  public String getSeriesName(String paramString) {
    return (String) this.seriesNameById.get(paramString);
  }

  /**
   * The two parts are concatenated with no separator, unlike buildPairKey. They must match the
   * form of getCompositeKey.
   */
  public MarketEntry getSeriesByKey(String paramString1, String paramString2) {
    return (MarketEntry) this.activeSeriesByKey.get(paramString1 + paramString2);
  }

  public MarketEntry getSeriesById(String paramString) {
    return (MarketEntry) this.seriesById.get(paramString);
  }

  public List getSeriesIds() {
    return this.seriesIds;
  }

  public Vector getSortedActiveSeries() {
    Vector localVector = new Vector(this.activeSeriesByKey.values());
    Collections.sort(localVector, new MarketEntryComparator());
    return localVector;
  }

  public Vector getActiveSeriesList() {
    return new Vector(this.activeSeriesByKey.values());
  }

  protected void registerSeries(MarketEntry paramMarketEntry) {
    this.seriesRegistry.put(paramMarketEntry.getCompositeKey(), paramMarketEntry);
  }

  /**
   * A linear scan of the registry by series id. It returns the description of the first match in
   * hash order, or "" when none matches.
   */
  public String getSeriesDescription(String paramString) {
    Set localSet = this.seriesRegistry.keySet();
    Iterator localIterator = localSet.iterator();
    while (localIterator.hasNext()) {
      String str = (String) localIterator.next();
      MarketEntry localMarketEntry = (MarketEntry) this.seriesRegistry.get(str);
      if (localMarketEntry.getId().equals(paramString)) {
        return localMarketEntry.getDescription();
      }
    }
    return "";
  }

  public MarketEntry findRegisteredSeries(String paramString) {
    Set localSet = this.seriesRegistry.keySet();
    Iterator localIterator = localSet.iterator();
    while (localIterator.hasNext()) {
      String str = (String) localIterator.next();
      MarketEntry localMarketEntry = (MarketEntry) this.seriesRegistry.get(str);
      if (localMarketEntry.getId().equals(paramString)) {
        return localMarketEntry;
      }
    }
    return null;
  }

  /**
   * Returns the product of every registered entry with this series id. When the flag is set, only
   * entries of a direct type count. A list entry is null when findProduct does not know the
   * market.
   */
  public List getSeriesProducts(String paramString, boolean paramBoolean) {
    ArrayList localArrayList = new ArrayList();
    Set localSet = this.seriesRegistry.keySet();
    Iterator localIterator = localSet.iterator();
    while (localIterator.hasNext()) {
      String str = (String) localIterator.next();
      MarketEntry localMarketEntry = (MarketEntry) this.seriesRegistry.get(str);
      if (localMarketEntry.getId().equals(paramString)) {
        if (!paramBoolean) {
          localArrayList.add(findProduct(localMarketEntry.getMarketId()));
        } else if (isDirectType(localMarketEntry.getType())) {
          localArrayList.add(findProduct(localMarketEntry.getMarketId()));
        }
      }
    }
    return localArrayList;
  }

  /**
   * A direct-type entry contributes all indirect-type series of its market. Any other entry
   * contributes just its own id.
   */
  public Set getTradableIds(String paramString) {
    HashSet localHashSet = new HashSet();
    Set localSet = this.seriesRegistry.keySet();
    Iterator localIterator = localSet.iterator();
    while (localIterator.hasNext()) {
      String str = (String) localIterator.next();
      MarketEntry localMarketEntry = (MarketEntry) this.seriesRegistry.get(str);
      if (localMarketEntry.getId().equals(paramString)) {
        if (isDirectType(localMarketEntry.getType())) {
          localHashSet.addAll(getSeriesIdsOfMarket(localMarketEntry.getMarketId()));
        } else {
          localHashSet.add(localMarketEntry.getId());
        }
      }
    }
    return localHashSet;
  }

  public boolean isSeriesTradable(String paramString) {
    Iterator localIterator = this.products.values().iterator();
    while (localIterator.hasNext()) {
      Market localMarket = (Market) localIterator.next();
      if (isSeriesTradableInMarket(paramString, localMarket.getId())) {
        return true;
      }
    }
    return false;
  }

  /**
   * The first registry entry that matches both market and series decides the result. The result is
   * true only for a direct type.
   */
  public boolean isSeriesTradableInMarket(String paramString1, String paramString2) {
    Set localSet = this.seriesRegistry.keySet();
    Iterator localIterator = localSet.iterator();
    while (localIterator.hasNext()) {
      String str = (String) localIterator.next();
      MarketEntry localMarketEntry = (MarketEntry) this.seriesRegistry.get(str);
      if ((localMarketEntry.getMarketId().equals(paramString2)) && (localMarketEntry.getId().equals(paramString1))) {
        return isDirectType(localMarketEntry.getType());
      }
    }
    return false;
  }

  public Set getSeriesIdsOfMarket(String paramString) {
    HashSet localHashSet = new HashSet();
    Set localSet = this.seriesRegistry.keySet();
    Iterator localIterator = localSet.iterator();
    while (localIterator.hasNext()) {
      String str = (String) localIterator.next();
      MarketEntry localMarketEntry = (MarketEntry) this.seriesRegistry.get(str);
      if ((localMarketEntry.getMarketId().equals(paramString)) && (isIndirectType(localMarketEntry.getType()))) {
        localHashSet.add(localMarketEntry.getId());
      }
    }
    return localHashSet;
  }

  /**
   * Names are queued for every call. Only properties of type "A" are queued for indexing. The
   * final call, with the flag set, flushes both queues. Names repeated within one batch are merged
   * by the set, but the same name in two batches is appended twice.
   */
  public void addAccount(Properties paramProperties, String paramString1, String paramString2, boolean paramBoolean) {
    this.pendingAccountNames.add(paramString1);
    if (paramString2.equals("A")) {
      this.pendingAccounts.add(paramProperties);
    }
    if (paramBoolean) {
      this.accountNames.addAll(this.pendingAccountNames);
      // index accounts by market, ABI code and account type, keyed by sub account
      Object localObject1 = this.pendingAccounts.iterator();
      while (((Iterator) localObject1).hasNext()) {
        Properties localProperties = (Properties) ((Iterator) localObject1).next();

        String str1 = localProperties.getProperty("MarketId");
        Object localObject2 = (Map) this.accountsByMarket.get(str1);
        if (localObject2 == null) {
          localObject2 = new HashMap();
          this.accountsByMarket.put(str1, localObject2);
        }
        String str2 = localProperties.getProperty("AbiCode");
        Object localObject3 = (Map) ((Map) localObject2).get(str2);
        if (localObject3 == null) {
          localObject3 = new HashMap();
          ((Map) localObject2).put(str2, localObject3);
        }
        String str3 = localProperties.getProperty("AccountType");
        Object localObject4 = (Map) ((Map) localObject3).get(str3);
        if (localObject4 == null) {
          localObject4 = new HashMap();
          ((Map) localObject3).put(str3, localObject4);
        }
        ((Map) localObject4).put(localProperties.get("SubAccount"), localProperties);
      }
      this.pendingAccountNames.clear();
      this.pendingAccounts.clear();

      Collections.sort(this.accountNames);
    }
  }

  /**
   * "*ALL" as the ABI code means every ABI code. A null market, ABI code or account type also
   * means every value at that level. The result holds distinct sub account keys in no set order.
   */
  public List getSubAccounts(String aMarketId, String aTargetABICode, String aAccountType) {
    String str = aTargetABICode;
    if ((aTargetABICode != null) && (aTargetABICode.equals("*ALL"))) {
      str = null;
    }
    Set localSet = collectAccounts(new HashSet(), aMarketId, str, aAccountType);
    return new LinkedList(localSet);
  }

  /**
   * Each level either follows one key or walks all values when its filter is null. A missing key
   * at any level adds nothing rather than failing.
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

  private Set collectSubAccountKeys(Set aAccountsSet, Map aWholeAccounts, Map aAccountTypes, Map aSubAccounts) {
    if (aSubAccounts != null) {
      aAccountsSet.addAll(aSubAccounts.keySet());
    }
    return aAccountsSet;
  }

  public List getAccountNames() {
    return this.accountNames;
  }

  public List getSortedSeriesIds() {
    HashSet localHashSet = new HashSet();
    Iterator localIterator = getSortedSeries().iterator();
    while (localIterator.hasNext()) {
      MarketEntry localMarketEntry = (MarketEntry) localIterator.next();
      localHashSet.add(localMarketEntry.getId());
    }
    return new LinkedList(localHashSet);
  }

  public Collection getSortedSeries() {
    Vector localVector = new Vector(this.seriesRegistry.values());

    Collections.sort(localVector);
    return localVector;
  }

  /**
   * Removes non-matching entries in place. The index is stepped back after each removal, so the
   * element that shifts into that slot is still checked.
   */
  public Collection getSortedSeriesForMarket(String aMarketId) {
    Vector localVector = new Vector(this.seriesRegistry.values());
    for (int i = 0; i < localVector.size(); i++) {
      MarketEntry localMarketEntry = (MarketEntry) localVector.get(i);
      if (!localMarketEntry.getMarketId().equals(aMarketId)) {
        localVector.remove(i);
        i--;
      }
    }
    Collections.sort(localVector);
    return localVector;
  }

  /**
   * Intersects the series of the given markets, using MarketEntry equality. The first market seeds
   * the result.
   */
  public Collection getCommonSeries(List aMarkets) {
    Vector localVector = new Vector();
    Iterator localIterator = aMarkets.iterator();
    while (localIterator.hasNext()) {
      Market localMarket = (Market) localIterator.next();
      Collection localCollection = getSortedSeriesForMarket(localMarket.getId());
      if (localVector.isEmpty()) {
        localVector.addAll(localCollection);
      } else {
        localVector.retainAll(localCollection);
      }
    }
    return localVector;
  }

  public void setMarketEnabled(String aMarketId, boolean aEnabled) {
    this.marketEnabledFlags.put(aMarketId, new Boolean(aEnabled));
  }

  /**
   * A market with no flag counts as disabled.
   */
  public boolean isMarketEnabled(String aMarketId) {
    Boolean localBoolean = (Boolean) this.marketEnabledFlags.get(aMarketId);
    if (localBoolean != null) {
      return localBoolean.booleanValue();
    }
    return false;
  }

  /**
   * Returns the id of the only registry series for the market, or "*ALL" when there are several.
   * It returns null when there are none. The same "*ALL" token is understood by getSubAccounts.
   */
  public String getSeriesIdForMarket(String aMarketId) {
    int i = 0;
    String str = null;
    Collection localCollection = getSortedSeries();
    Iterator localIterator = localCollection.iterator();
    while (localIterator.hasNext()) {
      MarketEntry localMarketEntry = (MarketEntry) localIterator.next();
      if (localMarketEntry.getMarketId().equals(aMarketId)) {
        i++;
        str = localMarketEntry.getId();
      }
    }
    if (i > 1) {
      str = "*ALL";
    }
    return str;
  }

  /**
   * Clears flags, the enabled-products cache, the registry, accounts and selected markets.
   * Products, instruments, contracts, series maps, the sort counter and the loaded flag are kept.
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
   * The given list becomes the live list. Later addMarketId and reset calls change the caller's
   * list too.
   */
  public void setMarketIds(List paramList) {
    this.selectedMarkets = paramList;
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

  public boolean hasMemberId() {
    return (this.memberId != null) && (this.memberId.length() > 0);
  }

  /**
   * Until the identification ends (markLoaded), only the data of enabled markets is kept.
   */
  public void beginIdentification() {
    this.loaded = false;
  }

  /**
   * Sets the current series to an id whose name equals the argument. With several matches, the
   * last one in hash order wins. With none, the current id is unchanged.
   */
  public void selectSeriesByName(String paramString1) {
    Iterator localIterator = this.seriesNameById.keySet().iterator();
    while (localIterator.hasNext()) {
      String str = (String) localIterator.next();
      String strSep = (String) this.seriesNameById.get(str);
      if (strSep.equals(paramString1)) {
        this.currentSeriesId = str;
      }
    }
  }

  public void clearSeriesRegistry() {
    this.seriesRegistry.clear();
  }

  /**
   * Composite rows come first, followed by one row per stored contract.
   */
  public List getExportRows() {
    List localList = getCompositeExportRows();
    Iterator localIterator = this.contractsByIsin.values().iterator();
    while (localIterator.hasNext()) {
      Instrument localInstrument = (Instrument) localIterator.next();
      Map localMap = toContractMap(localInstrument);
      localList.add(localMap);
    }
    return localList;
  }

  /**
   * Only records of type "C" that belong to the product with code "MTA" are exported. With no such
   * product, the result is empty.
   */
  public List getCompositeExportRows() {
    ArrayList localArrayList = new ArrayList();
    Market localMarket = findProductByCode("MTA");
    if (localMarket != null) {
      Iterator localIterator = this.instrumentList.iterator();
      while (localIterator.hasNext()) {
        ContractRecord localContractRecord = (ContractRecord) localIterator.next();
        if ((!"C".equals(localContractRecord.getType())) || (!localMarket.getId().equals(localContractRecord.getMarketId()))) {
          continue;
        }
        HashMap localHashMap = new HashMap();
        StringBuffer localStringBuffer = new StringBuffer();
        // The hidden key is market id and contract number, each followed by a backslash. For
        // example, "M1" and "123" give "M1\123\".
        localStringBuffer.append(localContractRecord.getMarketId()).append("\\");
        localStringBuffer.append(localContractRecord.getContractNumber()).append("\\");
        localHashMap.put("HiddenKey", localStringBuffer.toString());
        localHashMap.put("MarketId", localContractRecord.getMarketId());
        localHashMap.put("Symbol", localContractRecord.getSymbol());
        localHashMap.put("ProductType", "C");
        localHashMap.put("ProductGroup", localContractRecord.getIsinCode());
        localHashMap.put("ISINCode", localContractRecord.getContractNumber());

        localArrayList.add(localHashMap);
      }
    }
    return localArrayList;
  }

  /**
   * Column names do not follow the getter names. For example, StrikePrice holds getExchange() and
   * ExpirationDate holds getLongName(). The same pairing is relied on by getStrikePrices and
   * getExpirationDates.
   */
  public Map toContractMap(Instrument paramInstrument) {
    HashMap localHashMap = new HashMap();
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append(paramInstrument.getMarketId()).append("\\");
    localStringBuffer.append(paramInstrument.getShortName()).append("\\");
    localHashMap.put("HiddenKey", localStringBuffer.toString());
    localHashMap.put("ISINCode", paramInstrument.getShortName());
    localHashMap.put("MarketId", paramInstrument.getMarketId());
    localHashMap.put("Symbol", paramInstrument.getSymbol());
    localHashMap.put("ProductType", paramInstrument.getType());
    localHashMap.put("ExpiryPeriod", paramInstrument.getCurrency());
    localHashMap.put("StrikePrice", paramInstrument.getExchange());
    localHashMap.put("PutCall", paramInstrument.getDescription());
    localHashMap.put("ExpirationDate", paramInstrument.getLongName());
    localHashMap.put("LastTradingDay", paramInstrument.getMinTick());
    localHashMap.put("ClosingPrice", paramInstrument.getMaxQty());
    localHashMap.put("LastDayPrice", paramInstrument.getLotSize());
    localHashMap.put("ClosingPriceDate", paramInstrument.getGroup());
    localHashMap.put("UnderlyingPrice", paramInstrument.getExpiry());
    localHashMap.put("OpenInterest", paramInstrument.getStrike());
    localHashMap.put("Volatility", paramInstrument.getRight());
    localHashMap.put("SeriesId", paramInstrument.getId());
    localHashMap.put("ProductGroup", paramInstrument.getFeed());
    localHashMap.put("SubType", paramInstrument.getSubType());

    return localHashMap;
  }
}
