/*
 * Candidate source for stroke input. Appending prepares the string pool and then asks the engine
 * for stroke candidates. Pool lookups and restore are forwarded to the engine, and paging is
 * disabled.
 */
package unnamed;

import com.sohu.inputmethod.engine.IMEInterface;

import java.util.List;

public class ImeStrokeCandidateHandler implements CandidateCallback {

    final IMEInterface imeInterface;

    public ImeStrokeCandidateHandler(IMEInterface engine)
    {
        imeInterface = engine;
    }

    @Override
    public int pageUp(List<CharSequence> list , List<CandidateInfo> infoList, int limit) {
        // No paging: both directions return 0 and leave the lists untouched.
        return 0;
    }

    @Override
    public int pageDown(List<CharSequence> list , List<CandidateInfo> infoList, int limit) {
        return 0;
    }

    @Override
    public int appendCandidateWords(List<CharSequence> list, List<CandidateInfo> infoList,int offset, int limit) {
        // Binds the string pool to both lists before appendCandidateStroke runs. That call
        // receives only list and limit, and offset is unused.
        imeInterface.mStringPool.prepare(list, infoList);
        return this.imeInterface.appendCandidateStroke(list, limit);
    }

    @Override
    public int appendPoolCandidates(List<CharSequence> list, List<CandidateInfo> infoList,int start, int end) {
        // The string pool appends the entries between start and end to both lists.
        return imeInterface.mStringPool.appendCandidates(list, infoList, start, end);
    }

    @Override
    public void restoreSourceState(List<CharSequence> list, int limit, int localOffset) {
        // Forwarded unchanged to the engine, unlike the code and special sources, whose restore is
        // empty.
        imeInterface.restoreSourceState(list, limit, localOffset);
    }

}
