package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import unnamed.NumberParser;

// CHECKSTYLE IGNORE JavadocType FOR NEXT 5 LINES - Questa è una classe interna helper,
// di uso puramente interno senza alcun tipo di API
class  ScoredValue {
		double previousValue;
		double currentValue;

		/**
		 * Costruisce un valore scored.
		 * @param value valore iniziale
		 * @param versus modifica il segno al valore
		 */
		public ScoredValue(String value, int versus) {
			// versus multiplies the parsed value, so -1 flips the sign: "2.5" with versus -1
			// stores -2.5.
			currentValue = versus * NumberParser.parseDouble(value);
			// With no earlier value, the previous value starts at zero.
			previousValue = 0;
		}

		/**
		 * Aggiorna il valore.
		 * @param value nuovo valore
		 * @param versus modifica il segno al valore
		 */
		public void update(String value, int versus) {
			double newValue = versus * NumberParser.parseDouble(value);
			// Keeps one step of history: after update("3", 1) on a value of 2, previous is 2 and
			// current is 3.
			previousValue = currentValue;
			currentValue = newValue;
		}

		/**
		 * Restituisce il valore corrente.
		 * @return valore attuale
		 */
		public double getValue() {
			return currentValue;
		}
	}
