package unnamed;

import com.sohu.inputmethod.engine.IMEInterface;

import java.util.List;

/**
 * Candidate source for digit candidates. Paging returns 0, but source state restore still goes to
 * the engine.
 */
public class ImeDigitCandidateHandler implements CandidateCallback{

    final IMEInterface imeInterface;

    public ImeDigitCandidateHandler(IMEInterface paramIMEInterface)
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
        // Unlike the code and stroke handlers, this does not prepare the string pool before
        // appending. infoList and paramInt1 are unused.
        return imeInterface.appendCandidateDigits(paramList, paramInt2);
    }

    @Override
    public int appendPoolCandidates(List<CharSequence> paramList, List<CandidateInfo> infoList,int paramInt1, int paramInt2) {
        return imeInterface.mStringPool.appendCandidates(paramList, infoList, paramInt1, paramInt2);
    }

    @Override
    public void restoreSourceState(List<CharSequence> paramList, int paramInt1,int paramInt2) {
        imeInterface.restoreSourceState(paramList, paramInt1, paramInt2);
    }

}
