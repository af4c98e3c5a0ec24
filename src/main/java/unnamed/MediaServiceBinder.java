/*
 * Declares an injection entry point that takes an AlsongMediaBrowserService.
 */
package unnamed;

import com.dorvira.alsong.service.AlsongMediaBrowserService;

public interface MediaServiceBinder {

    void injectAlsongMediaBrowserService(AlsongMediaBrowserService service);
}
