package unnamed;

import com.dorvira.alsong.service.HeadsetService;

/**
 * Generated Hilt entry point of HeadsetService (HeadsetService_GeneratedInjector); the service
 * component implements it.
 */
public interface ServiceInjector {
    void injectHeadsetService(HeadsetService headsetService);
}
