/*
 * Input filter for the feedback content field that also limits its size in GBK bytes, on top of
 * the character limit passed to LengthFilter. If an edit would make the field reach the maximum
 * byte count, it shows a toast and rejects the edit. Otherwise it cancels any shown toast and
 * defers to the base filter.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

import com.sohu.inputmethod.settings.FeedBackActivity;
import com.sohu.inputmethod.sogou.R;

import java.io.UnsupportedEncodingException;

public class FeedBackLengthFilter extends InputFilter.LengthFilter {

  final FeedBackActivity activity;
  
  public FeedBackLengthFilter(FeedBackActivity activity, int max) {
    super(max);
    this.activity = activity;
  }

  @Override
  public CharSequence filter(CharSequence source, int start, int end,
      Spanned dest, int dstart, int dend) {
    int keep = 0;
    int keep2 = 0;

    try {
      // Length is measured in GBK bytes
      keep2 = dstart < dend ? FeedBackActivity.getContentEdit(this.activity).getText().subSequence(dstart, dend).toString().getBytes("GBK").length : 0;
      keep = start < end ? source.subSequence(start, end).toString().getBytes("GBK").length : 0;

      int textLength = FeedBackActivity.getContentEdit(this.activity).getText().toString().getBytes("GBK").length;
      // Resulting size is the field's current bytes, plus the inserted bytes, minus the replaced
      // span. For example, typing 2 Chinese characters (4 bytes) into a 10-byte text with nothing
      // selected gives 14.
      keep = keep + textLength - keep2;
      // The check uses >=, so an edit that would exactly reach the maximum is already rejected.
      if ((keep >= FeedBackActivity.getMaxInputLength())) {
        FeedBackActivity.showToastFor(this.activity, this.activity.getString(R.string.feed_back_length_filter_0611));
        return "";
      }

      if (FeedBackActivity.getToast(this.activity) != null) {
        FeedBackActivity.getToast(this.activity).cancel();
      }
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }

    return super.filter(source, start, end, dest, dstart, dend);
  }
}
