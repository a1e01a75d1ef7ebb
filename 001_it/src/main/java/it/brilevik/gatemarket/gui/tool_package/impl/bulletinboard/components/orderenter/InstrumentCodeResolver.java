/*
 * Checks typed instrument codes against series built from a list of instruments. loadInstruments
 * sorts each Instrument by its six-character CFICode, groups it under its class symbol and type,
 * and stores the expiry code cut from its description. resolveInstrument then reads a typed code
 * either as a future (underlying plus year digit and month letter) or as an option (underlying,
 * expiry code and numeric strike). loadInstruments must run first, because it creates seriesByKey
 * and sets the static month-code string.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.components.orderenter;

import it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils.Utils;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.util.ActionFactory;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.ListModel;

import unnamed.DataComponent;
import unnamed.SessionChannel;

public class InstrumentCodeResolver extends DataComponent {

  /**
   * Type codes serve as indexes into TYPE_NAMES and as the suffix of seriesByKey keys; -1 marks an
   * unclassified instrument.
   */
  private static final int TYPE_OPTIONS = 0;
  private static final int TYPE_FUTURES = 1;
  private static final int TYPE_EASY_OPTIONS_OVER = 2;
  private static final int TYPE_EASY_OPTIONS_UNDER = 3;

  private static final String[] TYPE_NAMES = new String[]{
      "TYPE_OPTIONS",
      "TYPE_FUTURES",
      "TYPE_EASY_OPTIONS_OVER",
      "TYPE_EASY_OPTIONS_UNDER"
  };

  /**
   * Maps "classSymbol type" keys, such as "ABC 1" for futures on ABC, to the InstrumentTags that
   * hold that series' expiry codes.
   */
  private Map seriesByKey;
  /**
   * Static, so every instance shares whatever the last loadInstruments call loaded; the order of
   * its letters sets the month order for the past-expiry check.
   */
  private static String MONTH_FUTURES_CODES;

  public InstrumentCodeResolver(final String unitName, final SessionChannel channel, ToolIdentifier identifier) {
    super(unitName, channel, identifier);
  }

  public void loadInstruments(final ListModel listModel) {

    MONTH_FUTURES_CODES = (String) Utils.getToolProperty("MONTH_FUTURES_CODES", unit);
    if (MONTH_FUTURES_CODES == null || MONTH_FUTURES_CODES.length() == 0) {
      MONTH_FUTURES_CODES = "MNOPQRSTUVWX";
    }
    listener.log(Level.CONFIG, "MONTH_FUTURES_CODES <" + MONTH_FUTURES_CODES + '>');

    seriesByKey = new HashMap();
    for (int i = 0; i < listModel.getSize(); i++) {
      final Instrument instr
            = (Instrument) listModel.getElementAt(i);
      final String s = instr.getProperty("Description");
      final String p = instr.getProperty("ClassSymbol").trim();
      final String cfiCode = instr.getProperty("CFICode");

      final StringBuilder sb = new StringBuilder();
      sb.append("desc <").append(s).append("> underlyng <").append(p).append("> ");
      sb.append("CFICode <").append(cfiCode).append("> ");

      int type = -1;
      // Codes that are not six characters long are logged as errors and skipped; six-character
      // codes that match no type are logged and still reach the CONFIG line.
      if (cfiCode != null && cfiCode.length() == 6) {
        if (ActionFactory.isFuture(cfiCode)) {
          type = TYPE_FUTURES;
        } else if (ActionFactory.isOption(cfiCode)) {
          type = TYPE_OPTIONS;
        } else if (ActionFactory.isEasyOptionsOverCode(cfiCode)) {
          type = TYPE_EASY_OPTIONS_OVER;
        } else if (ActionFactory.isEasyOptionsUnderCode(cfiCode)) {
          type = TYPE_EASY_OPTIONS_UNDER;
        } else {
          String logMessage = new StringBuilder().append("Invalid CFICode : ").append("instr <").append(s).append("> underlying <").append(p)
                  .append("> CFICode <").append(cfiCode).append("> ").append("cfiCode <").append(instr.getProperty("Category")).append("> ").append("Call/Put <").append(
                          instr.getProperty("Call/Put") != null ? instr.getProperty("Call/Put") : "-").append('>').toString();
          System.out.println(logMessage);
          listener.log(Level.SEVERE, logMessage);
        }
        sb.append("type <").append(
                type != -1 ? TYPE_NAMES[type] : String.valueOf(type)).append("> ");

        if (type != -1) {
          final String key = p + ' ' + type;
          InstrumentTags ic = (InstrumentTags) seriesByKey.get(key);
          if (ic == null) {
            ic = new InstrumentTags(instr, p);
            seriesByKey.put(key, ic);
          }

          try {
            // The expiry follows the class symbol in the description, with two characters for
            // futures and options and four for easy options, so symbol "ABC" with description
            // "ABCXY..." gives "XY".
            final String expireDate = s
                    .substring(p.length())
                    .substring(0, type != TYPE_EASY_OPTIONS_OVER && type != TYPE_EASY_OPTIONS_UNDER ? 2 : 4);
            sb.append("expire date <").append(expireDate).append('>');
            ic.add(expireDate);
          } catch (Exception ee) {
            ee.printStackTrace();
            sb.append("expire date <").append(ee.getMessage()).append('>');
          }

        }
        listener.log(Level.CONFIG, sb.toString());
      } else {
        String logMessage = new StringBuilder().append("CFICode Error: ").append("instr <").append(s).append("> underlying <").append(p)
                .append("> CFICode <").append(cfiCode).append("> ").append("cfiCode <").append(instr.getProperty("Category")).append("> ").append("Call/Put <").append(
                        instr.getProperty("Call/Put") != null ? instr.getProperty("Call/Put") : "-").append('>').toString();
        System.out.println(logMessage);
        listener.log(Level.SEVERE, logMessage);
      }
    }
  }

  public ResolveResult resolveInstrument(final String instrument) {
    final ResolveResult result = new ResolveResult();
    // A code needs at least three characters so that a non-empty underlying remains after the last
    // two are cut.
    if (instrument.length() <= 2) {
      return result.setErrorCode("UNKNOWN_UNDERLYING");
    }
    final String underlyingName = instrument.substring(0, instrument.length() - 2);

    // Futures are tried first: all but the last two characters form the underlying, and the last
    // two form the year and month.
    final String originalKey = underlyingName + ' ' + TYPE_FUTURES;
    InstrumentTags ic = (InstrumentTags) seriesByKey.get(originalKey);
    if (ic == null) {
      String nextKey = underlyingName;
      int optType = TYPE_OPTIONS;
      // The option type depends on "BO" or "BU" appearing anywhere in the code; BO wins if both
      // appear.
      if (instrument.contains("BO")) {
        optType = TYPE_EASY_OPTIONS_OVER;
      } else if (instrument.contains("BU")) {
        optType = TYPE_EASY_OPTIONS_UNDER;
      }

      // shorten the underlying name until a known option series matches
      while (ic == null && nextKey.length() > 1) {
        nextKey = nextKey.substring(0, nextKey.length() - 1);
        ic = (InstrumentTags) seriesByKey.get(nextKey + ' ' + optType);
      }

      // Example: "ABCDE100" gives underlyingName "ABCDE1"; with no future series it tries "ABCDE
      // 0", "ABCD 0", then "ABC 0", and on a match the expiry "DE" must be in the series and the
      // strike is "100".
      if (ic != null) {
        final boolean option = instrument.contains("BO") || instrument.contains("BU");
        final int ll = option ? 4 : 2;
        if (instrument.length() < nextKey.length() + ll
            || !ic.contains(instrument.substring(nextKey.length(), nextKey.length() + ll))) {
          return result.setErrorCode("EXPIRE_DATE_NOT_VALID");
        }
        // Easy-option codes carry two more characters between expiry and strike, and these are
        // skipped without any check.
        if (instrument.length() < nextKey.length() + ll + (option ? 2 : 0)) {
          return result.setErrorCode("INVALID_STRIKE_PRICE");
        }
        final String strikePrice = instrument.substring(nextKey.length() + ll + (option ? 2 : 0));
        // Any text that Double.parseDouble accepts passes; an empty strike throws and gives
        // INVALID_STRIKE_PRICE.
        try {
          //noinspection ResultOfMethodCallIgnored
          Double.parseDouble(strikePrice);
        } catch (NumberFormatException e) {
          return result.setErrorCode("INVALID_STRIKE_PRICE");
        }
      } else {
        return result.setErrorCode("UNKNOWN_UNDERLYING");
      }
    } else {
      final String expireDate = instrument.substring(instrument.length() - 2);
      final char e1 = expireDate.charAt(0);
      final char e2 = expireDate.charAt(1);
      final Calendar now = Calendar.getInstance();
      final int month = now.get(Calendar.MONTH);
      final int year = now.get(Calendar.YEAR) % 10;

      if (Character.isDigit(e1)) {
        if (Character.isLetter(e2)) {
          // The month letter is searched from the current month's index when the year digit equals
          // this year's last digit, and from the start otherwise; for example, in month index 5 of
          // a matching year, "M" at index 0 is not found, which gives PAST_EXPIRE_DATE.
          if (MONTH_FUTURES_CODES.indexOf(e2, Integer.parseInt(String.valueOf(e1)) == year ? month : 0) < 0) {
            return result.setErrorCode("PAST_EXPIRE_DATE");
          }
        } else {
          return result.setErrorCode("MONTH_IS_NOT_LETTER");
        }
      } else {
        return result.setErrorCode("YEAR_NOT_DIGIT");
      }
    }

    return result.setInstrument(ic);
  }

}
