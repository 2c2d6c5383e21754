/*
 * Fixed table of 14 buffers, each starting as "NoNeedRecord", that ClickRecorder indexes by slot.
 */
package unnamed;

import java.util.ArrayList;

class RecordBuffer extends ArrayList<StringBuffer> {
	final ClickRecorder owner;

	RecordBuffer(ClickRecorder recorder) {
		owner = recorder;
		for (int i = 0; i < 14; ++i)
			add(new StringBuffer("NoNeedRecord"));
	}
}
