/*
 * Match strategy that tests a value's full toString text against a regex; a null value never
 * matches.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.usersconnectionmonitoring;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.MatchStrategy;

import java.util.regex.Pattern;

class StringPatternMatcher implements MatchStrategy {
   final UsersConnectionFilterPanel panel;

   StringPatternMatcher(UsersConnectionFilterPanel panel) {
      this.panel = panel;
   }

   @Override
   public String getString(Object value) {
      // Maps null to an empty string so callers always receive text.
      return value != null ? value.toString() : "";
   }

   @Override
   public boolean matches(Pattern pattern, Object value) {
      if (value == null) {
         return false;
      } else {
         // matches() must cover the entire string: the pattern "b" fails on "abc", while ".*b.*"
         // passes.
         return pattern.matcher(this.getString(value)).matches();
      }
   }

   @Override
   public String getKey() {
      return null;
   }
}
