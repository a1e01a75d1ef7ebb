package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.generalcollateral;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A general collateral definition of the money market funds' market: its fields by name as the
 * GC definition feed sends them, the instrument of its basket, kept by its message id.
 */
public class GeneralCollateral {

	/** Fields of a definition, as the feed names them. */
	public static final String F_GC_ID = "GCMsgInfo_MsgId";
	public static final String F_INSTRUMENT_CODE = "InstrumentCode";
	public static final String F_GC_InstrumentClassCode = "InstrumentClassCode";
	public static final String F_STATUS = "Status";
	public static final String F_ALLOCATION_TYPE = "AllocationType";
	public static final String F_COUNTRY = "Country";
	public static final String F_OTHER_MEMBER_CODE = "OtherMemberCode";
	public static final String F_OTHER_TRADER_CODE = "OtherTraderCode";
	public static final String F_OTHER_CLEARING_HOUSE_CODE = "OtherClearingHouseCode";
	public static final String F_OTHER_CLEARING_HOUSE_DESCR = "OtherClearingHouseDescr";
	public static final String F_NOMINAL_AMOUNT = "NominalAmount";
	public static final String F_CASH_AMOUNT = "CashAmount";

	/** The fields the definition's panel shows and sends. */
	public static final String INSTRUMENT = F_INSTRUMENT_CODE;
	public static final String SIZE = "Qty";
	public static final String TOTAL_SIZE = "TotalQty";
	public static final String RATE = "Rate";
	public static final String FLOAT_RATE = "FloatRateCode";
	public static final String START_DURATION = "StartDuration";
	public static final String END_DURATION = "EndDuration";
	public static final String SIDE = "Side";
	public static final String NOMINAL_VALUE = "NominalValue";
	public static final String MEMBER_CODE = "MemberCode";
	public static final String MEMBER_DESCRIPTION = "MemberDesc";
	public static final String CLEARING_HOUSE_CODE = "ClearingHouseCode";
	public static final String CLEARING_HOUSE_DESCRIPTION = "ClearingHouseDescr";
	public static final String SETTLEMENT_AMOUNT = "SettlementAmount";
	public static final String TERMINATION_AMOUNT = "TerminationAmount";
	public static final String HEADER_ATTRIBUTE = "GCDefinition";
	public static final String HEADER_DETAIL_ATTRIBUTE = F_GC_ID;
	public static final String COPIED_ORDER_FIELD = "OrderMsgId";

	/** A definition's allocation: its count of items and each item's instrument and size (#n). */
	public static final String ITEM_COUNT = "NumSub";
	public static final String ITEM_INSTRUMENT = "SubInstrumentCode";
	public static final String ITEM_SIZE = "SubQty";

	/** The kind of a definition's basket: none, classic repo, buy/sell back. */
	public static final String GC_TYPE = "GCType";
	public static final String TYPE_IGNORED = "0";
	public static final String TYPE_CLASSIC = "1";
	public static final String TYPE_BUY_SELL_BACK = "2";

	private static final Map definitions = Collections.synchronizedMap(new HashMap());

	private final String id;
	private final Map data = new HashMap();
	private Instrument instrument;

	private GeneralCollateral(String id) {
		this.id = id;
	}

	/** The definition of the id, made on its first notice; each notice adds its fields. */
	public static GeneralCollateral createOrUpdate(String id, Map fields, Instrument instrument) {
		synchronized (definitions) {
			GeneralCollateral gc = (GeneralCollateral) definitions.get(id);
			if (gc == null) {
				gc = new GeneralCollateral(id);
				definitions.put(id, gc);
			}
			gc.data.putAll(fields);
			if (instrument != null) {
				gc.instrument = instrument;
			}
			return gc;
		}
	}

	public static GeneralCollateral find(String id) {
		return id == null ? null : (GeneralCollateral) definitions.get(id);
	}

	public String getID() {
		return id;
	}

	public Map getData() {
		return data;
	}

	public Instrument getInstrument() {
		return instrument;
	}

	public boolean equals(Object o) {
		return o instanceof GeneralCollateral && id.equals(((GeneralCollateral) o).id);
	}

	public int hashCode() {
		return id.hashCode();
	}

	public String toString() {
		return id + ' ' + data.get(F_INSTRUMENT_CODE);
	}
}
