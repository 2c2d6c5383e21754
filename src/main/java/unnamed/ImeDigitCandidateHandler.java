/*
 * Candidate source for digit candidates. Appending goes through the engine's digit path, pool
 * lookups through its string pool and restore through the engine, while paging is disabled.
 */
package unnamed;

import com.sohu.inputmethod.engine.IMEInterface;

import java.util.List;

public class ImeDigitCandidateHandler implements CandidateCallback{

    final IMEInterface imeInterface;

    public ImeDigitCandidateHandler(IMEInterface engine)
    {
        imeInterface = engine;
    }

    @Override
    public int pageUp(List<CharSequence> list , List<CandidateInfo> infoList, int limit) {
        // Paging returns 0 in both directions without touching the lists.
        return 0;
    }

    @Override
    public int pageDown(List<CharSequence> list , List<CandidateInfo> infoList, int limit) {
        return 0;
    }

    @Override
    public int appendCandidateWords(List<CharSequence> list, List<CandidateInfo> infoList,int offset, int limit) {
        // Unlike the code and stroke handlers, this does not prepare the string pool before
        // appending. infoList and offset are unused.
        return imeInterface.appendCandidateDigits(list, limit);
    }

    @Override
    public int appendPoolCandidates(List<CharSequence> list, List<CandidateInfo> infoList,int start, int end) {
        // The string pool appends the entries between start and end to both lists.
        return imeInterface.mStringPool.appendCandidates(list, infoList, start, end);
    }

    @Override
    public void restoreSourceState(List<CharSequence> list, int limit,int localOffset) {
        // Restore is forwarded unchanged, so the engine decides how list, limit and localOffset
        // are applied.
        imeInterface.restoreSourceState(list, limit, localOffset);
    }

}
