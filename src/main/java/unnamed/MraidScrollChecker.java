/*
 * Tracks how much of one target view is on screen and reports it to a Callback. requestCheck sets
 * the view and starts listening. startListening runs an immediate check, then registers a single
 * scroll listener on the view's ViewTreeObserver that reruns checkVisibility on each scroll.
 * computeVisibility turns the global visible rect into a percentage of the view's full size and
 * compares it with threshold. The status field makes hide and onVisible fire only on a state
 * change, while lastPercent limits onPercentChanged to real changes. setCallback must come before
 * any check, since the callback is called without a null test.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class MraidScrollChecker {
    public Context context;
    public Callback callback;
    public View view;
    public long threshold = 0; // minimum visible percentage reported as visible
    /**
     * True between startListening and stopListening. While false, computeVisibility only logs and
     * returns -1.
     */
    public boolean started = false;
    /**
     * Percentage from the previous check. It is -1 initially and after any hidden, disabled or
     * off-screen result, so the next visible check always reports its percent.
     */
    public int lastPercent = -1;
    public String status = "statusnone"; // last reported state: "statusnone", "visible" or "hide"
    /**
     * When false, every started check reports the view as hidden. startListening sets it back to
     * true.
     */
    public boolean  enabled = true;

    public MraidScrollChecker(Context context) {
        this.context = context;
        LogHelper.debug( "MraidScrollcheck init");
    }

    /**
     * Non-null only while a listener is registered. startListening relies on that to avoid adding
     * a second listener.
     */
    public ViewTreeObserver viewTreeObserver ;
    public ViewTreeObserver.OnScrollChangedListener scrollListener;

    public void destroy(){
        LogHelper.debug( "MraidScrollcheck destroy");
        stopListening();
    }

    public interface Callback {
        void hide();
        void onPercentChanged(int percent);
        void onVisible(int percent);
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * A ViewTreeObserver can die when the view is re-attached, and removing a listener through a
     * dead one throws, so the current one is fetched again. Both fields are cleared so the next
     * startListening registers a fresh listener. Without a view the observer fields are left as
     * they are.
     */
    public final void stopListening(){
        LogHelper.debug( "MraidScrollcheck stop");
        this.started = false;
        if (this.view != null) {
            if (viewTreeObserver == null || !viewTreeObserver.isAlive()) {
                viewTreeObserver = this.view.getViewTreeObserver();
            }
            viewTreeObserver.removeOnScrollChangedListener(scrollListener);
            LogHelper.debug( "MraidScrollcheck viewTreeObserver removeOnScrollChangedListener");
            scrollListener = null;
            viewTreeObserver = null;
        }
    }

    /**
     * The check runs before the listener exists, so the current state is reported at once rather
     * than on the first scroll. view must already be set, as requestCheck ensures.
     */
    public final void startListening(){
        this.enabled = true;
        LogHelper.debug( "MraidScrollcheck check");
        this.started = true;
        this.checkVisibility();

        if(viewTreeObserver == null){
           LogHelper.debug( "MraidScrollcheck viewTreeObserver OnScrollChangedListener");
            viewTreeObserver = this.view.getViewTreeObserver();
            this.scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    MraidScrollChecker.this.checkVisibility();
                }
            };
            viewTreeObserver.addOnScrollChangedListener(scrollListener);
        }
    }

    public void setEnabled(boolean enabled){
         this.enabled = enabled;
    }

    public void resetStatus(){
        this.status = "statusnone";
    }

    /**
     * A different view first detaches the listener from the old one. The same view only reruns
     * startListening, which checks again without adding another listener.
     */
    public void requestCheck(View targetView) {
        LogHelper.debug( "MraidScrollcheck request");
        if (targetView != this.view) {
            stopListening();
        }
        this.view = targetView;
        startListening();
    }

    /**
     * With no view there is nothing to measure, so listening stops instead.
     */
    public void checkVisibility() {
        if (this.view != null ) {
            computeVisibility();
        } else {
            LogHelper.error( "MraidScrollcheck visibleCheck if(checkView != null && checkView.getParent() != null){ else");
            stopListening();
        }
    }

    /**
     * Returns the visible percentage, or -1 when not started, disabled, not shown, off screen, or
     * lacking a view or parent. Example: a 200x100 view whose global visible rect is 200x50 gives
     * 10000*100/20000 = 50. With threshold 0 that calls onVisible(50) on the first pass and then
     * onPercentChanged(50).
     */
    public int computeVisibility() {
        double viewArea = 0;
        double totalArea = 0;
        int viewPercent = -1;
        String status = "none";

        if(started){
            // the "1" context flag or disabled checking always reports the view as hidden
            if( ContextFlags.hasFlag(this.context, "1") || !this.enabled){
                LogHelper.error("MraidScrollcheck ---> checkView no show");
                LogHelper.error("MraidScrollcheck ---> HIDE");
                // Unlike the other hide paths, this one calls hide and onPercentChanged(0) on
                // every check, even when status is already hide.
                getCallback().hide();
                getCallback().onPercentChanged(0);
                status = "hide";
                this.status = status;
                lastPercent = viewPercent;
                return viewPercent;
            }

            if(this.view != null){
                    if(this.view.getParent() != null){
                        // The rect is seeded with the parent's hit rect, then getLocalVisibleRect
                        // overwrites it. A false result means no part of the view is visible and
                        // falls through to the hide block below.
                        Rect visibleRect = new Rect();
                        View parent =(View) this.view.getParent();
                        parent.getHitRect(visibleRect);
                        if (this.view.getLocalVisibleRect(visibleRect)) {
                            // isShown is false when the view or any ancestor is not VISIBLE, or
                            // when the view is not attached to a window.
                            if(this.view.isShown()) {
                                Rect windowVisibleRect = new Rect();
                                this.view.getGlobalVisibleRect(windowVisibleRect);
                                // The visible area comes from the on-screen rect, while the total
                                // uses the view's full width and height. A partly scrolled-out
                                // view therefore scores below 100.
                                viewArea = windowVisibleRect.width() * windowVisibleRect.height();
                                totalArea = this.view.getWidth() * this.view.getHeight();
                                viewPercent = (int) ((viewArea * 100) / totalArea);
                                LogHelper.error("MraidScrollcheck -> SHOW!!! [ VIEW : "+viewArea+ " / TOTAL"+"" +totalArea+" ] / ( PER : "+viewPercent+"% )");
                                LogHelper.error("MraidScrollcheck status---> "+this.status);
                                if(viewPercent >= threshold){
                                    // Comparing against the stored status fires onVisible only on
                                    // entry into the visible state, not on every scroll.
                                    if(!this.status.equals("visible")){
                                        status = "visible";
                                        getCallback().onVisible(viewPercent);
                                        this.status = status;
                                    }
                                }
                                else{
                                    // A drop below threshold sends hide and onPercentChanged(0)
                                    // once. The block after this one then reports the actual
                                    // percent too, because it differs from lastPercent.
                                    if(!this.status.equals("hide")){
                                        getCallback().hide();
                                        getCallback().onPercentChanged(0);
                                        status = "hide";
                                        this.status = status;
                                    }
                                }
                                // Runs in both branches, so every change of percent is reported,
                                // including changes that stay above threshold.
                                if(lastPercent != viewPercent)
                                    getCallback().onPercentChanged(viewPercent);

                                lastPercent = viewPercent;

                                return viewPercent;
                            }
                            else{
                                LogHelper.error("MraidScrollcheck ---> checkView no show");
                                // Returns -1 and stores it in lastPercent, so showing the view
                                // again always triggers a fresh percent report.
                                if(!"hide".equals(this.status)){
                                    LogHelper.error("MraidScrollcheck ---> HIDE");
                                    getCallback().hide();
                                    getCallback().onPercentChanged(0);
                                }
                                status = "hide";
                                this.status = status;
                                lastPercent = viewPercent;
                                return viewPercent;

                            }
                        }

                        // Reached when getLocalVisibleRect finds nothing visible. The callback
                        // fires only if the status was not already hide.
                        if(!"hide".equals(this.status)){
                            getCallback().hide();
                            getCallback().onPercentChanged(0);
                        }
                        status = "hide";
                        lastPercent = viewPercent;
                        this.status = status;
                        return viewPercent;
                    }else{
                        // A view with no parent returns -1 without calling the callback or
                        // touching status and lastPercent.
                        LogHelper.error("MraidScrollcheck ---> checkviewParent is null");
                    }
            }
            else{
                LogHelper.error("MraidScrollcheck ---> checkview is null");
            }
        }
        else{
            LogHelper.error("MraidScrollcheck ---> isStart is false");
        }
        return viewPercent;
    }
}
