/*
 * A login-time entry field for the users connection filter panel, built on TimeField and tied to
 * the panel that owns it. Its text input is a centred NullableTextField that uses the panel's
 * shared placeholder as its null value.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.usersconnectionmonitoring;

import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.FlowLayout;
import java.awt.LayoutManager;
import javax.swing.SwingConstants;

class LoginTimeField
  extends it.brilevik.gatemarket.gui.util.TimeField
{
  public LoginTimeField(UsersConnectionFilterPanel owner, ToolIdentifier unit)
  {
    super(unit);
    this.owner = owner;
  }
  
  public LoginTimeField(UsersConnectionFilterPanel owner, boolean useAppLocale, String localeCode, ToolIdentifier unit)
  {
    super(useAppLocale, localeCode, unit);
    this.owner = owner;
  }
  
  public void destroy() {}
  
  // the requested layout is ignored in favour of a gapless flow layout
  @Override
  public void setLayout(LayoutManager mgr)
  {
    super.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
  }
  
  @Override
  protected void createField(boolean useAppLocale, String localeCode)
  {
    // The panel's placeholder is made of '-' characters, which the panel's code takes to mean this
    // field was left blank.
    this.nullValue = UsersConnectionFilterPanel.nullTime;
    this.txt = new NullableTextField(this, useAppLocale, localeCode, this);
    this.txt.setHorizontalAlignment(SwingConstants.CENTER);
  }
  
  String nullValue;
  final UsersConnectionFilterPanel owner;
  public int getDisplayWidth(){ return 22; }
  
  public int getCharacterCount()
  {
    return 10;
  }
}
