package unnamed;

import android.content.Context;

import com.sohu.inputmethod.engine.IMEInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The candidates a candidate view shows, fetched from the engine a batch at a time, and where
 * each of the view's pages starts in them. The views fill pageStarts and pageGaps as they lay the
 * candidates out.
 */
public class CandidateData {
    public final List<CharSequence> items = new ArrayList<CharSequence>();
    /** The same list, under the name the horizontal view reads it by. */
    public final List<CharSequence> pendingPages = items;
    /** The index in items each laid-out page starts at; pages and offsets are the same list. */
    public final Vector<Integer> pageStarts = new Vector<Integer>();
    public final Vector<Integer> pages = pageStarts;
    public final Vector<Integer> offsets = pageStarts;
    /** The spacing each laid-out page was given. */
    public final Vector<Float> pageGaps = new Vector<Float>();
    /** How many candidates one fetch asks the engine for (a power of two); pageLimit is the same. */
    public final int maxPageSize;
    public final int pageLimit;
    /** Whether the candidates are spellings of the composing text rather than words. */
    public boolean composing;
    private final List<CandidateInfo> infos = new ArrayList<CandidateInfo>();
    private final Context context;
    /** The engine's index of items' first candidate. */
    private int startOffset;
    private boolean allLoaded;

    public CandidateData(Context context, int pageSize) {
        this.context = context;
        maxPageSize = pageSize;
        pageLimit = pageSize;
    }

    public int getCount() {
        return items.size();
    }

    public int size() {
        return items.size();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public CharSequence getCandidate(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public int getStartOffset() {
        return startOffset;
    }

    public boolean isAllLoaded() {
        return allLoaded;
    }

    public boolean isFullyLoaded() {
        return allLoaded;
    }

    /** How many candidates the engine offers beyond those fetched. */
    public int remainingCount() {
        int total = IMEInterface.getInstance(context).getCandidateProbableNumNative();
        return Math.max(total - startOffset - items.size(), 0);
    }

    /** Fetches the next batch; when it brings nothing, everything is loaded. */
    public void loadMore() {
        if (allLoaded) {
            return;
        }
        int before = items.size();
        startOffset += IMEInterface.getInstance(context).handlePageDown(items, infos, pageLimit);
        if (items.size() <= before) {
            allLoaded = true;
        }
    }

    public void fetchMore() {
        loadMore();
    }

    /** Fetches the batch before the first one held. */
    public void loadPrevious() {
        int shift = IMEInterface.getInstance(context).handlePageUp(items, infos, pageLimit);
        startOffset = Math.max(startOffset - shift, 0);
    }

    public boolean hasPage(int page) {
        return page >= 0 && page < pageStarts.size();
    }

    /** The index after the page's last candidate. */
    public int getPageEnd(int page) {
        if (page + 1 >= 0 && page + 1 < pageStarts.size()) {
            return pageStarts.get(page + 1);
        }
        return items.size();
    }

    public int getPageItemCount(int page) {
        return hasPage(page) ? getPageEnd(page) - pageStarts.get(page) : 0;
    }

    public boolean hasNext(int page) {
        return page + 1 < pageStarts.size() || !allLoaded;
    }

    public boolean hasPrevious(int page) {
        return page > 0;
    }

    public boolean canPageDown(int page) {
        return hasNext(page);
    }

    public boolean canPageUp(int page) {
        return hasPrevious(page);
    }

    /**
     * Whether the page is laid out, or is the next one and candidates past the last page (at most
     * maxPageSize long) are held; with load, candidates are fetched until they are.
     */
    public boolean ensurePage(int page, boolean load) {
        if (hasPage(page)) {
            return true;
        }
        if (page != pageStarts.size()) {
            return false;
        }
        int laidOut = pageStarts.isEmpty() ? 0 : pageStarts.lastElement() + maxPageSize;
        while (load && items.size() <= laidOut && !allLoaded) {
            loadMore();
        }
        return items.size() > laidOut;
    }

    public boolean canSelect(int page, boolean load) {
        return ensurePage(page, load);
    }

    /** Drops the candidates and the pages. */
    public void reset() {
        items.clear();
        infos.clear();
        resetPages();
        startOffset = 0;
        allLoaded = false;
        composing = false;
    }

    public void resetPages() {
        pageStarts.clear();
        pageGaps.clear();
    }
}
