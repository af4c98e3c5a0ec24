package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

public final class KeywordHighlighter {
    public final Context context;
    public final String text;
    public final SpannableStringBuilder spannable;
    public KeywordHighlighter(Context context, String text) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(text, "str");
        this.context = context;
        this.text = text;
        this.spannable = new SpannableStringBuilder(text);
    }
    public final SpannableStringBuilder getSpannable() {
        return this.spannable;
    }
    // Colors every occurrence of each string of the array resource with the given color resource
    public final KeywordHighlighter highlightAll(int keywordsRes, int colorRes) {
        String[] stringArray = this.context.getResources().getStringArray(keywordsRes);
        Intrinsics.checkNotNullExpressionValue(stringArray, "getStringArray(...)");
        for (String keyword : stringArray) {
            int matchStart;
            int searchFrom = 0;
            do {
                String text = this.text;
                Intrinsics.checkNotNull(keyword);
                // Case-sensitive search from searchFrom, the end of the previous match, so overlaps
                // are skipped: "aa" in "aaa" is colored at 0..2 only.
                matchStart = text.indexOf(keyword, searchFrom);
                if (matchStart > -1) {
                    searchFrom = keyword.length() + matchStart;
                    // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE. Each match gets its own span because
                    // one span object covers only one range.
                    this.spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.context, colorRes)), matchStart, searchFrom, 33);
                }
            } while (matchStart > -1);
        }
        return this;
    }
}
