/*
 * Set type named "Slices" that holds a SliceModel; bindReference copies the time pattern from
 * TypeTime, links the TypeString format, and passes the factory on to the model.
 */
package it.brilevik.gatemarket.typedef.defaults;

import unnamed.SliceModel;
import unnamed.IdentifiedValue;
import unnamed.FormatFactory;

public class SubSetSlice extends TypeSet {

  /**
   * pattern asociated to use
   */
  private String pattern;

  public SubSetSlice() {
    this(Integer.valueOf(-1), Integer.valueOf(-1));
  }

  public SubSetSlice(Integer resultLength, Integer fieldLength) {
    super(resultLength, fieldLength);
    name = "Slices";
    // The model is created here; getSlices and bindReference cast it back to SliceModel, so
    // replacing it with another type breaks both.
    model = new SliceModel();
    // Sets only the textual flag; the numeric flag keeps its inherited value.
    setTextual(false);
  }

  @Override
  public void bindReference(FormatFactory formatFactory) {
    // Copied at bind time, so getPattern returns null until bindReference has run.
    pattern = TypeTime.pattern;
    IdentifiedValue reference = formatFactory.findByClassName(TypeString.class.getName());
    setReference(reference);
    ((SliceModel)model).bindReference(formatFactory);
  }

  /**
   * @return Returns the pattern.
   */
  public String getPattern() {
    // Null before bindReference is called.
    return pattern;
  }

  /**
   * Returns the slices value of the slice model.
   * @return
   */
  public IdentifiedValue getSlices(){
    // Delegates to the SliceModel created in the constructor.
    return ((SliceModel)model).getSlices();
  }



}
