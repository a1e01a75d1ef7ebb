package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import it.brilevik.gatemarket.util.Market;

/**
 * Parses a fixed-width text feed, one PriceRecord per line; every field sits at a fixed character
 * offset.
 */
public class TextRecordParser implements RecordParser {

	@Override
	public RecordList parse(Reader reader) {
		RecordList records = new RecordList(new ArrayList());
		// The empty list is built first but discarded here, so a null reader yields null rather
		// than an empty list.
		if (reader == null) {
			return null;
		}
		try
		{
			// Any other reader is wrapped in a BufferedReader so that lines can be read.
			if (!(reader instanceof BufferedReader)) reader = new BufferedReader(reader);
			String line = ((BufferedReader) reader).readLine();
			while (line !=null)
			{
				PriceRecord record = new PriceRecord();
				//Date
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
				// Lenient parsing rolls out-of-range values over, so a day of 32 moves into the
				// next month instead of failing.
				dateFormat.setLenient( true );
				// The line begins yyyyMMdd, e.g. "20240131", which is rebuilt as "31.01.2024" to
				// match the dd.MM.yyyy pattern.
				String anno = line.substring(0,4);
				String mese = line.substring(4,6);
				String giorno = line.substring(6,8);
				record.setDate(dateFormat.parse(giorno+"."+mese+"."+anno, new ParsePosition(0)));
				//Record Type
				record.setRecordType(new Character(line.charAt(8)));
				//Symbol
				record.setSymbol(line.substring(9,15).trim());
				//Quantità Denaro
				int tmp = Integer.parseInt(line.substring(15,19));
				// A zero quantity, or any quantity on an 'F' record, is stored as null rather than
				// 0.
				if (tmp != 0 && record.getRecordType().charValue() != 'F')
					record.setQuantityBuy(new Integer(tmp));
				else
					record.setQuantityBuy(null);
				//Quantità Lettera
				tmp= Integer.parseInt(line.substring(19,21));
				if (tmp != 0 && record.getRecordType().charValue() != 'F')
					record.setQuantitySell(new Integer(tmp));
				else
					record.setQuantitySell(null);
				//Prezzo
				double tmd = Double.parseDouble(line.substring(21,34));
				// On 'F' records the price is always null, even though the digits are still parsed
				// and must be numeric.
				if (record.getRecordType().charValue() != 'F')
					record.setPrice(new Double(tmd));
				else
					record.setPrice(null);
				//Market Code    ** 34
				record.setMarketCode(new Character(line.charAt(34)));
				//Isin     ** 35   lunghezza 12
				record.setIsin(line.substring(35,47).trim());
				//Open Price
				record.setOpenPrice(new Double(Double.parseDouble(line.substring(47,58))));
				//High Price
				Double hp = new Double(Double.parseDouble(line.substring(58, 69)));
				//Il segno viene scritto a parte nel tracciato! prego ripristinarlo!
				if (line.charAt(69) == '-') {
					// Each price field is 11 characters of magnitude followed by one sign
					// character; only '-' negates, so "00000012.50-" reads as -12.5.
					record.setHighPrice(new Double(-(hp.doubleValue())));
				} else {
					record.setHighPrice(hp);
				}
				//Low Price
				hp = new Double(Double.parseDouble(line.substring(70, 81)));
				//Il segno viene scritto a parte nel tracciato! prego ripristinarlo!
				if (line.charAt(81) == '-') {
					record.setLowPrice(new Double(-(hp.doubleValue())));
				} else {
					record.setLowPrice(hp);
				}
				//Close Price
				hp = new Double(Double.parseDouble(line.substring(82, 93)));
				//Il segno viene scritto a parte nel tracciato! prego ripristinarlo!
				if (line.charAt(93) == '-') {
					record.setClosePrice(new Double(-(hp.doubleValue())));
				} else {
					record.setClosePrice(hp);
				}
				//Bid Price
				hp = new Double(Double.parseDouble(line.substring(94, 105)));
				//Il segno viene scritto a parte nel tracciato! prego ripristinarlo!
				if (line.charAt(105) == '-') {
					record.setBidPrice(new Double(-(hp.doubleValue())));
				} else {
					record.setBidPrice(hp);
				}
				//Ask Price
				hp = new Double(Double.parseDouble(line.substring(106, 117)));
				//Il segno viene scritto a parte nel tracciato! prego ripristinarlo!
				if (line.charAt(117) == '-') {
					record.setAskPrice(new Double(-(hp.doubleValue())));
				} else {
					record.setAskPrice(hp);
				}
				//Rise/Loss
				hp = new Double(Double.parseDouble(line.substring(118, 129)));
				//Anche questo va rimesso segno!
				if (line.charAt(129) == '-') {
					record.setPriceChange(new Double(-(hp.doubleValue())));
				} else {
					record.setPriceChange(hp);
				}
				//Perc.R/L
				hp = new Double(Double.parseDouble(line.substring(130, 141)));
				//Segno
				if (line.charAt(141) == '-') {
					record.setPriceChangePct(new Double(-(hp.doubleValue())));
				} else {
					record.setPriceChangePct(hp);
				}
				//52W High
				hp = new Double(Double.parseDouble(line.substring(142, 153)));
				//Segno
				if (line.charAt(153) == '-') {
					record.setHigh52w(new Double(-(hp.doubleValue())));
				} else {
					record.setHigh52w(hp);
				}
				//52W Low
				hp = new Double(Double.parseDouble(line.substring(154, 165)));
				//Segno
				if (line.charAt(165) == '-') {
					record.setLow52w(new Double(-(hp.doubleValue())));
				} else {
					record.setLow52w(hp);
				}
				//Turnover
				hp = new Double(Double.parseDouble(line.substring(166, 177)));
				//Segno
				if (line.charAt(177) == '-') {
					record.setTurnover(new Double(-(hp.doubleValue())));
				} else {
					record.setTurnover(hp);
				}
				//Market Cap
				hp = new Double(Double.parseDouble(line.substring(178, 189)));
				//Segno
				if (line.charAt(189) == '-') {
					record.setMarketCap(new Double(-(hp.doubleValue())));
				} else {
					record.setMarketCap(hp);
				}
				//Volume Day   lunghezza 5
				record.setDayVolume(new Integer(Integer.parseInt(line.substring(190, 195))));
				//Trade Count  lunghezza 6
				record.setTradeCount(new Integer(Integer.parseInt(line.substring(195,201))));
				//Lot Count    lunghezza 7
				record.setLotCount(new Integer(Integer.parseInt(line.substring(201,208))));

				// A line shorter than 208 characters or with a non-numeric field throws an
				// unchecked exception that escapes the loop and the method.
				records.addRecord(record);
				line = ((BufferedReader) reader).readLine();
			}
		} catch (IOException e)
		{
			// On a read failure the records parsed so far are dropped and the caller receives
			// null.
			e.printStackTrace();
			records=null;
		}
		return records;
	}

}
