package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Pacchetto FIXED RECORD: identificativo del wrapper, id del record allineato a destra su 80 byte
 * e contenuto xml del record.
 */
public class FixedRecord extends Packet2
{
 /**
  * Costruttore.
  * @param wrpId identificativo del wrapper
  * @param id identificativo del record
  * @param xml xml con i valori per quel particolare record  
  */
 public FixedRecord(int wrpId, String id, String xml)
 {
  // The id is converted with the platform default charset, so the padding counts bytes, not
  // characters.
  byte[] idBytes=id.getBytes();
  byte[] xmlBytes=xml.getBytes();
  // Layout: 1 wrapper byte, 80 id bytes, then the xml; for example, xml of 20 bytes gives 101
  // bytes.
  ByteBuffer content=ByteBuffer.allocate(81+xmlBytes.length);
  content.order(ByteOrder.BIG_ENDIAN);
  //aggiungo l'identificativo del wrapper 1byte
  content.put((byte)wrpId);
  //L'id del record arriva come String lo devo convertire in un array di byte. Se la
  //lunghezza dell'id è minore di 80 devo aggiungere degli spazi per raggiungere la grandezza
  for(int i=0; i<80-idBytes.length; i++)
  {
   content.put((byte)0x20);
  }
  content.put(idBytes);
  content.put(xmlBytes);
  type=0x43;
  body=content;
 }
}
