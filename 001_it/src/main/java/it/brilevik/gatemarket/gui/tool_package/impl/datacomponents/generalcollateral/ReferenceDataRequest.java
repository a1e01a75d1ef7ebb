package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.generalcollateral;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.util.List;

import unnamed.InstrumentFilter2;

/**
 * The instruments a general collateral basket may hold: those of the basket's instrument class
 * whose value of the field (the country) is one of the values given.
 */
class ReferenceDataRequest implements InstrumentFilter2 {

	private final String referenceCode;
	private final String classCode;
	private final String field;
	private final List values;

	ReferenceDataRequest(GeneralCollateralHandler handler, String referenceCode, String classCode, String field,
			List values) {
		this.referenceCode = referenceCode;
		this.classCode = classCode;
		this.field = field;
		this.values = values;
	}

	public boolean accepts(Instrument instrument) {
		return (classCode == null || classCode.equals(instrument.getProperty(GeneralCollateral.F_GC_InstrumentClassCode)))
				&& values.contains(instrument.getProperty(field));
	}

	public String describe() {
		return "GC " + referenceCode + ' ' + classCode + ' ' + field + values;
	}
}
