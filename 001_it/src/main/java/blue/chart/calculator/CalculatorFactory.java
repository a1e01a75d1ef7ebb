/*
 * Builds a Calculator from a name plus arrays of integer and double parameters. create first
 * allocates one new Dataset per requested series. It then packs the two parameter counts with
 * combineKey to pick a constructor signature. Within that group it compares the name, ignoring
 * case, against names produced by decode and returns the first match. An unmatched name or an
 * unmatched count combination yields null, so callers must check the result.
 */
package blue.chart.calculator;

import blue.chart.calculator.data.Dataset;

import unnamed.PeriodValueCalculator1;
import unnamed.SingleValueCalculator;
import unnamed.PairValueCalculator1;
import unnamed.PeriodValueCalculator3;
import unnamed.PeriodValueCalculator2;
import unnamed.PeriodCalculator16;
import unnamed.PeriodCalculator12;
import unnamed.PeriodCalculator13;
import unnamed.PeriodCalculator14;
import unnamed.PeriodCalculator15;
import unnamed.PeriodCalculator17;
import unnamed.PeriodCalculator18;
import unnamed.PeriodCalculator19;
import unnamed.PeriodCalculator20;
import unnamed.PeriodCalculator21;
import unnamed.PeriodCalculator22;
import unnamed.RsiCalculator;
import unnamed.PeriodCalculator23;
import unnamed.PeriodCalculator24;
import unnamed.PeriodCalculator25;
import unnamed.PeriodCalculator26;
import unnamed.PeriodCalculator1;
import unnamed.PeriodCalculator2;
import unnamed.PeriodCalculator3;
import unnamed.PeriodCalculator4;
import unnamed.PeriodCalculator5;
import unnamed.PeriodCalculator6;
import unnamed.PeriodCalculator7;
import unnamed.PeriodCalculator8;
import unnamed.PeriodCalculator9;
import unnamed.PeriodCalculator10;
import unnamed.PeriodCalculator11;
import unnamed.MovingAverageCalculator;
import unnamed.HistoryBuffer;
import unnamed.PeriodValueCalculator4;
import unnamed.PeriodValueCalculator5;
import unnamed.WindowedSeriesBuffer;
import unnamed.MultiSeriesBuffer;
import unnamed.NoParamCalculator1;
import unnamed.NoParamCalculator2;
import unnamed.NoParamCalculator3;
import unnamed.NoParamCalculator4;
import unnamed.NoParamCalculator5;
import unnamed.NoParamCalculator6;
import unnamed.NoParamCalculator7;
import unnamed.PairCalculator1;
import unnamed.PairCalculator2;
import unnamed.PairCalculator3;
import unnamed.PairCalculator4;
import unnamed.PairCalculator5;
import unnamed.PairCalculator6;
import unnamed.PairCalculator7;
import unnamed.PairCalculator8;
import unnamed.PairCalculator9;
import unnamed.PairCalculator10;
import unnamed.PairCalculator11;
import unnamed.PairCalculator12;
import unnamed.PairCalculator13;
import unnamed.TripleCalculator1;
import unnamed.TripleCalculator2;
import unnamed.TripleCalculator3;
import unnamed.TripleCalculator4;
import unnamed.TripleValueCalculator;
import unnamed.DeltaRatioCalculator;
import unnamed.OscillatorCalculator;
import unnamed.WindowRangeCalculator;
import unnamed.QuadCalculator;

public class CalculatorFactory {
	
	/**
	 * Packs the parameter counts into one switch key: the ints count shifted left eight bits, plus
	 * the doubles count, so 3 ints and 2 doubles give 3*256+2 = 770. The doubles count must stay
	 * below 256 or it carries into the ints part; for example, 0 ints and 256 doubles produce the
	 * same key 256 as 1 int and 0 doubles.
	 */
	private final static int combineKey(int ints, int doubles){
		return (ints << 8) + doubles;
	}
	

	/**
	 * Only the array lengths choose the case, so each constructor reads only as many ints and
	 * doubles entries as its case key guarantees. Null arrays throw NullPointerException, and a
	 * negative dataSeriesCount fails at the buffer allocation.
	 */
	public static Calculator create(String classname, int dataSeriesCount, int[] ints, double[] doubles) {
		
		// The same buffer array goes to whichever constructor matches. It is built before the
		// switch, so it is allocated even when null is returned.
		Dataset[] buffer = new Dataset[dataSeriesCount];
		
		for(int i=0; i< buffer.length; i++)
			buffer[i] = new Dataset();
		
		// Keys with no case, such as 2 (no ints, two doubles), leave the switch and reach the null
		// return.
		switch(combineKey(ints.length, doubles.length)) {
			
			// Key 0 means no parameters, so the calculator receives only the buffer. In every case
			// the checks run top to bottom and the first equal name returns, so the order of the
			// checks decides which constructor wins.
			case 0:	if(classname.equalsIgnoreCase(decode(""))) return new NoParamCalculator1(buffer);
					if(classname.equalsIgnoreCase(decode(""))) return new NoParamCalculator2(buffer);
					if(classname.equalsIgnoreCase(decode(""))) return new NoParamCalculator3(buffer);
					if(classname.equalsIgnoreCase(decode(""))) return new NoParamCalculator4(buffer);
					if(classname.equalsIgnoreCase(decode(""))) return new NoParamCalculator5(buffer);
					if(classname.equalsIgnoreCase(decode(""))) return new NoParamCalculator6(buffer);
					if(classname.equalsIgnoreCase(decode(""))) return new NoParamCalculator7(buffer);
					break;
			
			// Key 1 means zero ints and one double, passed as doubles[0].
			case 1:	if(classname.equalsIgnoreCase(decode(""))) return new SingleValueCalculator(buffer, doubles[0]);
					break;
			
			// Key 256 means one int and no doubles, so ints[0] is the sole parameter for each
			// constructor in this group.
			case 256: 	if(classname.equalsIgnoreCase(decode(""))) return new PeriodCalculator1(buffer, ints[0]);
						if(classname.equalsIgnoreCase(decode(""))) return new PeriodCalculator2(buffer, ints[0]);
						if(classname.equalsIgnoreCase(decode(""))) return new PeriodCalculator3(buffer, ints[0]);
						if(classname.equalsIgnoreCase(decode(""))) return new PeriodCalculator4(buffer, ints[0]);
						if(classname.equalsIgnoreCase(decode(""))) return new PeriodCalculator5(buffer, ints[0]);
						if(classname.equalsIgnoreCase(decode(""))) return new HistoryBuffer(buffer, ints[0]);
						if(classname.equalsIgnoreCase(decode(""))) return new PeriodCalculator6(buffer, ints[0]);
						if(classname.equalsIgnoreCase(decode(""))) return new PeriodCalculator7(buffer, ints[0]);
						if(classname.equalsIgnoreCase(decode(""))) return new PeriodCalculator8(buffer, ints[0]);
						if(classname.equalsIgnoreCase(decode(""))) return new PeriodCalculator9(buffer, ints[0]);
						if(classname.equalsIgnoreCase(decode(""))) return new PeriodCalculator10(buffer, ints[0]);
						if(classname.equalsIgnoreCase(decode(""))) return new PeriodCalculator11(buffer, ints[0]);
						if(classname.equalsIgnoreCase(decode(""))) return new PeriodCalculator12(buffer, ints[0]);
						if(classname.equalsIgnoreCase(decode(""))) return new PeriodCalculator13(buffer, ints[0]);
						if(classname.equalsIgnoreCase(decode(""))) return new PeriodCalculator14(buffer, ints[0]);
						if(classname.equalsIgnoreCase(decode(""))) return new MultiSeriesBuffer(buffer, ints[0]);
						if(classname.equalsIgnoreCase(decode(""))) return new PeriodCalculator15(buffer, ints[0]);
						if(classname.equalsIgnoreCase(decode(""))) return new PeriodCalculator16(buffer, ints[0]);
						if(classname.equalsIgnoreCase(decode(""))) return new PeriodCalculator17(buffer, ints[0]);
						if(classname.equalsIgnoreCase(decode(""))) return new PeriodCalculator18(buffer, ints[0]);
						if(classname.equalsIgnoreCase(decode(""))) return new PeriodCalculator19(buffer, ints[0]);
						if(classname.equalsIgnoreCase(decode(""))) return new PeriodCalculator20(buffer, ints[0]);
						if(classname.equalsIgnoreCase(decode(""))) return new PeriodCalculator21(buffer, ints[0]);
						if(classname.equalsIgnoreCase(decode(""))) return new PeriodCalculator22(buffer, ints[0]);
						if(classname.equalsIgnoreCase(decode(""))) return new PeriodCalculator23(buffer, ints[0]);
						if(classname.equalsIgnoreCase(decode(""))) return new MovingAverageCalculator(buffer, ints[0]);
						if(classname.equalsIgnoreCase(decode(""))) return new PeriodCalculator24(buffer, ints[0]);
						if(classname.equalsIgnoreCase(decode(""))) return new PeriodCalculator25(buffer, ints[0]);
						if(classname.equalsIgnoreCase(decode(""))) return new PeriodCalculator26(buffer, ints[0]);
						break;
						
			// Key 257 means one int and one double, passed in that order.
			case 257:	if(classname.equalsIgnoreCase(decode(""))) return new PeriodValueCalculator1(buffer, ints[0], doubles[0]);
						if(classname.equalsIgnoreCase(decode(""))) return new PeriodValueCalculator2(buffer, ints[0], doubles[0]);
						if(classname.equalsIgnoreCase(decode(""))) return new PeriodValueCalculator3(buffer, ints[0], doubles[0]);
						if(classname.equalsIgnoreCase(decode(""))) return new PeriodValueCalculator4(buffer, ints[0], doubles[0]);
						if(classname.equalsIgnoreCase(decode(""))) return new PeriodValueCalculator5(buffer, ints[0], doubles[0]);
						break;
					
			// Key 512 means two ints, passed as ints[0] then ints[1].
			case 512:	if(classname.equalsIgnoreCase(decode(""))) return new PairCalculator1(buffer, ints[0], ints[1]);
						if(classname.equalsIgnoreCase(decode(""))) return new PairCalculator2(buffer, ints[0], ints[1]);
						if(classname.equalsIgnoreCase(decode(""))) return new PairCalculator3(buffer, ints[0], ints[1]);
						if(classname.equalsIgnoreCase(decode(""))) return new PairCalculator4(buffer, ints[0], ints[1]);
						if(classname.equalsIgnoreCase(decode(""))) return new PairCalculator5(buffer, ints[0], ints[1]);
						if(classname.equalsIgnoreCase(decode(""))) return new PairCalculator6(buffer, ints[0], ints[1]);
						if(classname.equalsIgnoreCase(decode(""))) return new RsiCalculator(buffer, ints[0], ints[1]);
						if(classname.equalsIgnoreCase(decode(""))) return new PairCalculator7(buffer, ints[0], ints[1]);
						if(classname.equalsIgnoreCase(decode(""))) return new PairCalculator8(buffer, ints[0], ints[1]);
						if(classname.equalsIgnoreCase(decode(""))) return new PairCalculator9(buffer, ints[0], ints[1]);
						if(classname.equalsIgnoreCase(decode(""))) return new PairCalculator10(buffer, ints[0], ints[1]);
						if(classname.equalsIgnoreCase(decode(""))) return new PairCalculator11(buffer, ints[0], ints[1]);
						if(classname.equalsIgnoreCase(decode(""))) return new PairCalculator12(buffer, ints[0], ints[1]);
						if(classname.equalsIgnoreCase(decode(""))) return new PairCalculator13(buffer, ints[0], ints[1]);
						break;
						
			// Key 513 means two ints followed by one double.
			case 513:	if(classname.equalsIgnoreCase(decode(""))) return new PairValueCalculator1(buffer, ints[0], ints[1], doubles[0]);
						break;
			
			// Key 768 means three ints, passed in array order.
			case 768:	if(classname.equalsIgnoreCase(decode(""))) return new WindowedSeriesBuffer(buffer, ints[0], ints[1], ints[2]);
						if(classname.equalsIgnoreCase(decode(""))) return new TripleCalculator1(buffer, ints[0], ints[1], ints[2]);
						if(classname.equalsIgnoreCase(decode(""))) return new TripleCalculator2(buffer, ints[0], ints[1], ints[2]);
						if(classname.equalsIgnoreCase(decode(""))) return new TripleCalculator3(buffer, ints[0], ints[1], ints[2]);
						if(classname.equalsIgnoreCase(decode(""))) return new TripleCalculator4(buffer, ints[0], ints[1], ints[2]);
						break;
						
			// Key 770 means three ints and then two doubles, each in array order.
			case 770:	if(classname.equalsIgnoreCase(decode(""))) return new TripleValueCalculator(buffer, ints[0], ints[1], ints[2], doubles[0], doubles[1]);
						break;
			
			// Key 1024 means four ints, passed in array order.
			case 1024:	if(classname.equalsIgnoreCase(decode(""))) return new DeltaRatioCalculator(buffer, ints[0], ints[1], ints[2], ints[3]);
						if(classname.equalsIgnoreCase(decode(""))) return new OscillatorCalculator(buffer, ints[0], ints[1], ints[2], ints[3]);
						if(classname.equalsIgnoreCase(decode(""))) return new WindowRangeCalculator(buffer, ints[0], ints[1], ints[2], ints[3]);
						if(classname.equalsIgnoreCase(decode(""))) return new QuadCalculator(buffer, ints[0], ints[1], ints[2], ints[3]);
						break;
			
		}
		
		// Reached when the key has no case, or when no name in the matching case was equal; break
		// leaves the switch without building an object.
		return null;
	}

	/**
	 * XORs each character with one of five key characters, chosen by its position modulo 5, so
	 * position 7 uses the third key character. XOR with the same value twice restores the input,
	 * so this one method serves both to encode and to decode.
	 */
	private static String decode(String str){
		
		// toCharArray returns a new array, so the caller's string stays unchanged while this array
		// is edited in place.
		char[] mask = str.toCharArray();
		int l = mask.length;
		
		for(int i=0; i< l; i++){
			// The key pattern repeats every five characters, and the last two slots use the same
			// character.
			switch(i % 5){
				case 0: mask[i] ^= 'c'; break;
				case 1: mask[i] ^= '.'; break;
				case 2: mask[i] ^= 'L'; break;
				case 3: mask[i] ^= 'j'; break;
				// Covers remainder 4, the only value left after cases 0 to 3.
				default: mask[i] ^= 'j'; break;
			}
		}
		
		// The length is kept, so each output character matches the input character at the same
		// index.
		return new String(mask);
	}

}
