package unnamed;

import android.view.View;

import com.sohu.inputmethod.dict.CellDictActivity;

public class TabClickListener implements View.OnClickListener {
    final CellDictActivity activity;

    public TabClickListener(CellDictActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
     // 防止重复点击
        if (CellDictActivity.getPager(this.activity) == null || v.getId() != CellDictActivity.getPager(this.activity).getCurrentItem()) {
            int pos = v.getId();
            CellDictActivity.selectTab(this.activity, pos);
            if (pos == 0) {
                CellDictActivity.getPager(this.activity).setCurrentItem(0);
            } else if (pos == 1) {
                CellDictActivity.getPager(this.activity).setCurrentItem(1);
            }
        }
    }
}
