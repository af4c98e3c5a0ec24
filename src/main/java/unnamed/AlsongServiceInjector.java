package unnamed;

import com.dorvira.alsong.service.AlsongService;

/**
 * Generated Hilt entry point of AlsongService (AlsongService_GeneratedInjector); the service
 * component implements it.
 */
public interface AlsongServiceInjector {
    void injectAlsongService(AlsongService alsongService);
}
