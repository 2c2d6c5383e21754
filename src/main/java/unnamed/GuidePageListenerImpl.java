package unnamed;

import android.widget.RelativeLayout;

import com.sohu.inputmethod.expression.ExpressionRepository;

/** Lights the indicator of the banner page that became current, and only that one. */
public class GuidePageListenerImpl implements OnGuidePageChangeListener {
    final ExpressionRepository repo;

    public GuidePageListenerImpl(ExpressionRepository repo) {
        this.repo = repo;
    }

    @Override
    public void onPageSelected(int index) {
        RelativeLayout indicators = ExpressionRepository.getIndicatorLayout(repo);
        if (indicators != null) {
            for (int i = 0; i < indicators.getChildCount(); i++) {
                indicators.getChildAt(i).setSelected(i == index);
            }
        }
    }
}
