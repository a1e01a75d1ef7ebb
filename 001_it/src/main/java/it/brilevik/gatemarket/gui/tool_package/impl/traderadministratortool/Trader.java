package it.brilevik.gatemarket.gui.tool_package.impl.traderadministratortool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * A trader of the administered market: its data as the server holds it, the fields edited and not yet
 * applied, and its profiles, each kept twice: as held (the market level ones by class, the instrument
 * level ones by section, class level and class) and as changed and not yet applied (an Apply walks these
 * while each answer takes its change out). Traders are kept by their id, which is their name.
 */
public class Trader {

	private static final Map traders = Collections.synchronizedMap( new TreeMap() );

	private final String traderId;
	private final Map traderData = new HashMap();
	private final Map modifiedFields = new HashMap();
	private final Map liveMarket = new TreeMap();
	private final Map pendingMarket = new ConcurrentSkipListMap();
	private final Map liveSections = new TreeMap();
	private final Map pendingSections = new ConcurrentSkipListMap();
	/** Whether the server holds the trader (a trader being added is not held until its add is applied). */
	private boolean held;

	private Trader( String traderId ) {
		this.traderId = traderId;
		traderData.put( "TraderName", traderId );
	}

	/** A new trader of that name, kept in place of any other of the name. */
	public static Trader createTrader( String traderId ) {
		Trader trader = new Trader( traderId );
		traders.put( traderId, trader );
		return trader;
	}

	public static Trader findTrader( String traderId ) { return traderId == null ? null : (Trader)traders.get( traderId ); }

	/** The trader of that name, as the copy list names it. */
	public static Trader fromCode( String name ) { return findTrader( name ); }

	/** The traders the server holds. */
	public static List listAll() {
		List all = new ArrayList();
		synchronized ( traders ) {
			for ( Object t : traders.values() ) if ( ((Trader)t).held ) all.add( t );
		}
		return all;
	}

	void setHeld( boolean held ) { this.held = held; }

	static void remove( String traderId ) { traders.remove( traderId ); }

	public String getTraderId() { return traderId; }

	public String getName() { return traderId; }

	/** The row of the traders table: the data as held. */
	public Map getTraderData() { return traderData; }

	public Map getDefaultSettings() { return traderData; }

	/** The fields edited and not yet applied. */
	public Map getSettings() { return modifiedFields; }

	public Map getModifiedFields() { return modifiedFields; }

	public void setField( String name, String value ) { modifiedFields.put( name, value ); }

	public void applyFields( Map fields ) { traderData.putAll( fields ); }

	public void clearStoredChanges() { modifiedFields.clear(); }

	public void clearMarketChanges() { pendingMarket.clear(); }

	public void clearInstrumentChanges() { pendingSections.clear(); }

	// market level profiles

	/** The market level changes not yet applied, by class. */
	public Map getMarketProfiles() { return pendingMarket; }

	/** The market level profiles held, by class. */
	public Map getRemovedMarketProfiles() { return liveMarket; }

	public ProfileEntry findStoredMarketProfile( String classCd ) { return (ProfileEntry)pendingMarket.get( classCd ); }

	public ProfileEntry findLiveMarketProfile( String classCd ) { return (ProfileEntry)liveMarket.get( classCd ); }

	/** A change of the class's profile (operation "-" drops the change). */
	public void setMarketProfile( String classCd, String profileCd, String action ) {
		if ( "-".equals( action ) ) pendingMarket.remove( classCd );
		else pendingMarket.put( classCd, new ProfileEntry( classCd, profileCd, action ) );
	}

	/** The server applied the class's change: it is held (or, deleted, no longer held). */
	public void applyMarketResult( String classCd ) {
		ProfileEntry change = (ProfileEntry)pendingMarket.remove( classCd );
		if ( change == null ) return;
		if ( "D".equals( change.getAction() ) ) liveMarket.remove( classCd );
		else liveMarket.put( classCd, new ProfileEntry( classCd, change.getProfile(), "-" ) );
	}

	/** A profile held, as the server lists it. */
	void putMarketProfile( String classCd, String profileCd ) { liveMarket.put( classCd, new ProfileEntry( classCd, profileCd, "-" ) ); }

	// instrument level profiles

	/** The instrument level changes not yet applied, by section. */
	public Map getInstrumentSections() { return pendingSections; }

	/** The instrument level profiles held, by section. */
	public Map getRemovedInstrumentSections() { return liveSections; }

	public SectionEntry findSection( String sec ) { return (SectionEntry)pendingSections.get( sec ); }

	public SectionEntry findStoredSection( String sec ) { return (SectionEntry)liveSections.get( sec ); }

	public ProfileEntry findStoredProfile( String sec, String classLevel, String classCd ) { return find( pendingSections, sec, classLevel, classCd ); }

	public ProfileEntry findLiveProfile( String sec, String classLevel, String classCd ) { return find( liveSections, sec, classLevel, classCd ); }

	private static ProfileEntry find( Map sections, String sec, String classLevel, String classCd ) {
		SectionEntry section = (SectionEntry)sections.get( sec );
		ClassEntry level = section == null ? null : section.findClass( classLevel );
		return level == null ? null : (ProfileEntry)level.getProfiles().get( classCd );
	}

	private static void put( Map sections, String sec, String classLevel, ProfileEntry entry ) {
		SectionEntry section = (SectionEntry)sections.get( sec );
		if ( section == null ) {
			section = new SectionEntry( sec );
			sections.put( sec, section );
		}
		section.getOrAddClass( classLevel ).getProfiles().put( entry.getClassCode(), entry );
	}

	private static ProfileEntry remove( Map sections, String sec, String classLevel, String classCd ) {
		SectionEntry section = (SectionEntry)sections.get( sec );
		ClassEntry level = section == null ? null : section.findClass( classLevel );
		if ( level == null ) return null;
		ProfileEntry removed = (ProfileEntry)level.getProfiles().remove( classCd );
		if ( level.getProfiles().isEmpty() ) section.getClasses().remove( classLevel );
		if ( section.getClasses().isEmpty() ) sections.remove( sec );
		return removed;
	}

	/** A change of the class's profile in a section's class level (operation "-" drops the change). */
	public void setInstrumentProfile( String sec, String classLevel, String classCd, String profileCd, String action ) {
		if ( "-".equals( action ) ) remove( pendingSections, sec, classLevel, classCd );
		else put( pendingSections, sec, classLevel, new ProfileEntry( classCd, profileCd, action ) );
	}

	/** The server applied the change of the class in the section's class level. */
	public void confirmClassProfile( String sec, String classLevel, String classCd ) {
		ProfileEntry change = remove( pendingSections, sec, classLevel, classCd );
		if ( change == null ) return;
		if ( "D".equals( change.getAction() ) ) remove( liveSections, sec, classLevel, classCd );
		else put( liveSections, sec, classLevel, new ProfileEntry( classCd, change.getProfile(), "-" ) );
	}

	/** A profile held, as the server lists it. */
	void putInstrumentProfile( String sec, String classLevel, String classCd, String profileCd ) {
		put( liveSections, sec, classLevel, new ProfileEntry( classCd, profileCd, "-" ) );
	}

	@Override
	public String toString() { return traderId; }

}
