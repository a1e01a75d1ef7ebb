package unnamed;

/**
 * The instrument type of each SecurityType code (compared ignoring case).
 */
final class SecurityTypeMapping {

	private static final SecurityTypeMapping[] ALL = {
		new SecurityTypeMapping("Stock", InstrumentType.equity),
		new SecurityTypeMapping("ETF", InstrumentType.etf),
		new SecurityTypeMapping("Bond", InstrumentType.bond),
		new SecurityTypeMapping("Warrant", InstrumentType.warrants),
		new SecurityTypeMapping("Future", InstrumentType.futures),
		new SecurityTypeMapping("Call", InstrumentType.calls),
		new SecurityTypeMapping("Put", InstrumentType.puts),
		new SecurityTypeMapping("Option", InstrumentType.options),
		new SecurityTypeMapping("Strategy", InstrumentType.strategies)
	};

	final String code;

	final InstrumentType instrumentType;

	private SecurityTypeMapping(String code, InstrumentType instrumentType) {
		this.code = code;
		this.instrumentType = instrumentType;
	}

	static SecurityTypeMapping[] getAll() {
		return ALL.clone();
	}
}
