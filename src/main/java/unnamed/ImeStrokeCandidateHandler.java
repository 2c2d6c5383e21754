package unnamed;

import com.sohu.inputmethod.engine.IMEInterface;

import java.util.List;

/**
 * Candidate source for stroke candidates. Paging returns 0, while source state restore is
 * delegated to the engine.
 */
public class ImeStrokeCandidateHandler implements CandidateCallback {

    final IMEInterface imeInterface;

    public ImeStrokeCandidateHandler(IMEInterface paramIMEInterface)
    {
        imeInterface = paramIMEInterface;
    }

    @Override
    public int pageUp(List<CharSequence> paramList , List<CandidateInfo> infoList, int paramInt) {
        return 0;
    }

    @Override
    public int pageDown(List<CharSequence> paramList , List<CandidateInfo> infoList, int paramInt) {
        return 0;
    }

    @Override
    public int appendCandidateWords(List<CharSequence> paramList, List<CandidateInfo> infoList,int paramInt1, int paramInt2) {
        // Binds the string pool to both lists before appendCandidateStroke runs. That call
        // receives only paramList and paramInt2, and paramInt1 is unused.
        imeInterface.mStringPool.prepare(paramList, infoList);
        int i = this.imeInterface.appendCandidateStroke(paramList, paramInt2);
        return i;
    }

    @Override
    public int appendPoolCandidates(List<CharSequence> paramList, List<CandidateInfo> infoList,int paramInt1, int paramInt2) {
        return imeInterface.mStringPool.appendCandidates(paramList, infoList, paramInt1, paramInt2);
    }

    @Override
    public void restoreSourceState(List<CharSequence> paramList, int paramInt1, int paramInt2) {
        imeInterface.restoreSourceState(paramList, paramInt1, paramInt2);
    }

}
