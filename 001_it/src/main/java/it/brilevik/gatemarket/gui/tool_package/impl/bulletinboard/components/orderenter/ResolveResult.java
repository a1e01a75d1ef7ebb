/*
 * Result of InstrumentCodeResolver.resolveInstrument, holding either an error code or the matched
 * InstrumentTags; setters return this so the resolver can set a field and return in one statement.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.components.orderenter;

public class ResolveResult {

  private String errorCode;
  private InstrumentTags instrument;

  public ResolveResult() {
  }

  public InstrumentTags getInstrument() {
    return instrument;
  }

  public ResolveResult setInstrument(InstrumentTags instrument) {
    this.instrument = instrument;
    return this;
  }

  public String getErrorCode() {
    return errorCode;
  }

  public ResolveResult setErrorCode(String errorCode) {
    this.errorCode = errorCode;
    return this;
  }
}
