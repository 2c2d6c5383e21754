/*
 * DataHandler whose direct-mode sink is a ByteArrayOutputStream supplied by the caller, who reads
 * the body from it after finish.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BufferHandler extends DataHandler {

	public BufferHandler(ByteArrayOutputStream bos, String url, boolean saveToFile) {
		super(url, saveToFile);
		output = bos;
	}

	@Override
	protected boolean canHandle(int responseCode, int contentLength) {
		return output != null;
	}

	@Override
	protected boolean writeData(byte[] buffer, int offset, int count) {
		try {
			output.write(buffer, offset, count);
			return true;
		} catch (IOException e) {
			Logger2.error("BufferHandler", "IO Error");
		}
		return false;
	}

	@Override
	protected void onFinish(int state, int responseCode) {
	}

}
