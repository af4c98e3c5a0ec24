/*
 * Builds an ad measurement session for a banner WebView and logs each step under its tag. Only a
 * WebView gets an HTML session context and a display configuration; any other view yields null.
 * Exceptions from the library are caught, so callers get null rather than a throw.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.iab.omid.library.cjnet.adsession.AdSession;
import com.iab.omid.library.cjnet.adsession.AdSessionConfiguration;
import com.iab.omid.library.cjnet.adsession.AdSessionContext;
import com.iab.omid.library.cjnet.adsession.CreativeType;
import com.iab.omid.library.cjnet.adsession.ImpressionType;
import com.iab.omid.library.cjnet.adsession.Owner;
import com.iab.omid.library.cjnet.adsession.Partner;

public class OmidWebViewSessionProvider extends OmidSessionProvider {
    public OmidWebViewSessionProvider(Context context) {
        super(context);
        // The tag prefixes every debug message written by createSession.
        this.TAG = "MZ_OMBanner_Webview";
    }

    @Override
    public AdSession createSession(View webView) {
        AdSession ret = null;
        LogHelper.debug(String.format("%s getAdSession", new Object[]{this.TAG}));
        try {
            AdSessionConfiguration adSessionConfiguration = null;
            Partner partner = Partner.createPartner("Cjnet", "3.0.0");
            AdSessionContext adSessionContext = null;
            if (webView instanceof WebView) {
                String customReferenceData = "";
                String contentUrl = "";
                adSessionContext = AdSessionContext.createHtmlAdSessionContext(partner, (WebView) webView, customReferenceData, contentUrl);
                // HTML display creative, impressions counted from the start of rendering,
                // impressions owned natively, and no owner for media events.
                adSessionConfiguration = AdSessionConfiguration.createAdSessionConfiguration(CreativeType.HTML_DISPLAY, ImpressionType.BEGIN_TO_RENDER, Owner.NATIVE, Owner.NONE, false);
            }
            // Both are set only for a WebView; otherwise ret stays null.
            if (!(adSessionContext == null || adSessionConfiguration == null)) {
                ret = AdSession.createAdSession(adSessionConfiguration, adSessionContext);
            }
            LogHelper.debug(String.format("%s  adSessionContext: %s", new Object[]{this.TAG, adSessionContext}));
            LogHelper.debug(String.format("%s  adSessionConfiguration: %s", new Object[]{this.TAG, adSessionConfiguration}));
            LogHelper.debug(String.format("%s  session : %s", this.TAG, ret));
        } catch (Exception e) {
            // Failures print only when logging is on, and the method still returns whatever ret
            // holds, null if creation failed.
            if (LogHelper.enabled) {
                e.printStackTrace();
            }
        }
        return ret;
    }
}
