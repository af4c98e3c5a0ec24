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
    public KeywordHighlighter(Context context, String str) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(str, "str");
        this.context = context;
        this.text = str;
        this.spannable = new SpannableStringBuilder(str);
    }
    public final SpannableStringBuilder getSpannable() {
        return this.spannable;
    }
    // Colors every occurrence of each string of the array resource with the given color resource
    public final KeywordHighlighter highlightAll(int i, int i2) {
        String[] stringArray = this.context.getResources().getStringArray(i);
        Intrinsics.checkNotNullExpressionValue(stringArray, "getStringArray(...)");
        for (String str : stringArray) {
            int lastIndexOf;
            int i3 = 0;
            do {
                String str2 = this.text;
                Intrinsics.checkNotNull(str);
                // Case-sensitive search from i3, the end of the previous match, so overlaps are
                // skipped: "aa" in "aaa" is colored at 0..2 only.
                lastIndexOf = str2.indexOf(str, i3);
                if (lastIndexOf > -1) {
                    i3 = str.length() + lastIndexOf;
                    // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE. Each match gets its own span because
                    // one span object covers only one range.
                    this.spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.context, i2)), lastIndexOf, i3, 33);
                }
            } while (lastIndexOf > -1);
        }
        return this;
    }
}
