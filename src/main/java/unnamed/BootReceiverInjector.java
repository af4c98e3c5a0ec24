/*
 * Hook that supplies dependencies into a given BootDeviceReceiver instance.
 */
package unnamed;

import com.dorvira.alsong.receiver.BootDeviceReceiver;

public interface BootReceiverInjector {
   void inject(BootDeviceReceiver receiver);
}
