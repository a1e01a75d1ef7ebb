/*
 * Callback that receives each ByteCodeMessage chunk produced while a payload is split.
 */
package unnamed;

public interface ChunkListener {
	void onChunk(ByteCodeMessage cm);
}
