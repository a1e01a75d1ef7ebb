package unnamed;

import it.brilevik.gatemarket.util.PropertyParser;

import java.util.List;

/**
 * Converts between a compact market list and separator-delimited Market#n / SubMarkets#n entries.
 */
public class MarketCodec {

  public static String encodeMarkets(String markets) {
    StringBuilder s = new StringBuilder();
    long marketSequence = 1;
    char dividerRay = 26;

    StringBuffer marketName = new StringBuffer();
    boolean insideMarkets = false;
    char prev = 0;

    // Pass through the string

    for (int i = 0; i < markets.length(); i++) {
      char cc = markets.charAt(i);

      // Digits, spaces and other non-letters reach this branch. Only the parentheses and comma do
      // anything; the rest are dropped, and the name collected so far carries over.
      if (cc == '(' || cc == ')' || cc == ',' || !Character.isLetter(cc)) {
        // Delimiter or non-letter encountered
        if (cc == '(') {
          // Store market name
          s.append("Market").append('#').append(marketSequence).append('=').append(marketName.toString());

          // Start list of submarkets
          s.append(";SubMarkets").append('#').append(marketSequence).append('=');
          marketName = new StringBuffer();

          insideMarkets = true;
          prev = cc;

          // Count market
          ++marketSequence;

        } else if (cc == ')') {

          // A submarket is written only when the next delimiter arrives. The closing parenthesis
          // writes the last one and ends the list with ';'.
          if (prev == '(') {
            // Add single submarket that has not been flushed
            s.append(marketName.toString()).append(';');
          } else if (prev == ',') {
            // Add last submarket that has not been flushed
            s.append(dividerRay).append(marketName.toString()).append(';');
          }
          prev = cc;
          marketName = new StringBuffer();

          insideMarkets = false;
        } else if (cc == ',') {

          if (insideMarkets) {

            if (prev == '(') {
              // Add single submarket that has not been flushed
              s.append(marketName.toString());

            } else if (prev == ',') {
              // Add submarket that has not been flushed after previous one
              s.append(dividerRay).append(marketName.toString());

            }

          } else {

            // Handle simple markets
            if (prev == ')') {
              // skip
            } else if (prev == ',' || prev == 0) {
              s.append("Market").append('#').append(marketSequence).append('=').append(marketName.toString()).append(Constants.FIELD_SEPARATOR);
              ++marketSequence;
            }

          }

          prev = cc;
          marketName = new StringBuffer();

        }

      } else {
        marketName.append(cc);
      }
    }

    // Add simple market that has not been flushed
    if (prev == ',' || (prev == 0 && marketName.length() > 0)) {
      s.append("Market").append('#').append(marketSequence).append('=').append(marketName.toString()).append(Constants.FIELD_SEPARATOR);
    }

    return s.toString();
  }

  public static String decodeMarkets(String markets) {
    boolean first = true;
    StringBuilder s = new StringBuilder();

    List tokens = PropertyParser.split(markets, Constants.FIELD_SEPARATOR);
    for (int i = 0; i < tokens.size(); ++i) {
      String token = (String) tokens.get(i);
      int eqPos = token.indexOf('=');
      if (eqPos == -1)
        continue;

      if (token.startsWith("Market")) {
        if (!first)
          s.append(',');
        first = false;
        s.append(token.substring(eqPos + 1));
      } else if (token.startsWith("SubMarkets")) {
        String subs = token.substring(eqPos + 1);
        subs = subs.replace((char) 26, ',');
        s.append('(').append(subs).append(')');
      }
    }

    return s.toString();
  }
}
