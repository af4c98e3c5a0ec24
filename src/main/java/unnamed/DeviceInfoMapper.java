/*
 * Converts a DeviceInfo into the login API's DeviceInfoData, carrying over only its UUID.
 */
package unnamed;

import com.dorvira.altoolslogin.data.api.request.DeviceInfoData;

public abstract class DeviceInfoMapper {
   public static final DeviceInfoData toDeviceInfoData(DeviceInfo deviceInfo) {
      return new DeviceInfoData(deviceInfo.getUuid());
   }
}
