/*
 * Limits a decimal text field's fraction digits to the number of decimals in a tick size string.
 */
package it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.DecimalTextField;

public class TickDecimalField extends DecimalTextField
{
  private char dot = engDecimalSeparator;
  private static final int DEFAULT_DECIMAL_DIGITS = 6;

  public TickDecimalField()
  {
    super();
  }

  public void setTickSize(String str)
  {
    if(str == null || str.length() == 0)return;
    // A null or empty string keeps the current limit. For example, 0.050 strips to 0.05 and allows
    // 2 digits, while 1.0 strips to "1." and allows none.
    maximumFractionDigits = decimalsOf(str, true/*strip zeros at end*/ );
  }

  private int decimalsOf(String val, boolean empty2zero){
    if(val==null || val.length()==0)return 0;
    double d;
    try{    d = Double.parseDouble(val);
    }catch(NumberFormatException e){
      return 0;
    }
    // counts the digits after the dot, optionally ignoring trailing zeros
    if(empty2zero){

      // A zero tick such as 0.000 gets the default of 6 digits instead of a count.
      if(d==0)return DEFAULT_DECIMAL_DIGITS;
      while(val.endsWith("0"))val=val.substring(0,val.length()-1);
    }
    if(val.charAt(val.length()-1)==dot)return 0;// trailing dot
    int dotPosition= val.indexOf(dot);
    if(dotPosition==-1)return 0;// no dot
    int scale = 0;
    try{
      scale = val.substring(dotPosition+1).length();
    }catch(Exception ignore){  }
    return scale;
  }
}
