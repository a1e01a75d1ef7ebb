/*
 * String field type for account types: the constructors set the display name and build one
 * AccountTypeFormat, which getFormatter returns and formatValue uses to turn String values into
 * display text.
 */
package it.brilevik.gatemarket.clearing.util.types;

import it.brilevik.gatemarket.typedef.defaults.TypeString;

import java.text.Format;

import unnamed.AccountTypeFormat;

public class AccountTypeField extends TypeString {
  protected AccountTypeFormat accountTypeFormat ;

  /** costruttore di default */
  public AccountTypeField() {
    this(Integer.valueOf(1),Integer.valueOf(101));
  }

  public AccountTypeField(Integer displayLen, Integer ordinal) {
    super( displayLen ,ordinal);
    super.name = "Account Type";
    accountTypeFormat = new AccountTypeFormat();
  }

  @Override
  public Format getFormatter() {
    return accountTypeFormat;
  }

  @Override
  public String formatValue(Object value) {
    // Any value that is not a String, null included, yields null and never reaches the format.
    if (!(value instanceof java.lang.String)) {
      return null;
    }
    String s = (String)value;
    return accountTypeFormat.format(s);
  }
}
