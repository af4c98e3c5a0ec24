package com.mmc.man.data;

/**
 * Stand-in for the ad SDK's (com.mmc.man, not served by any registry) request data; the SDK's own
 * member names are obfuscated, so the setters keep the names the app calls.
 */
public class AdData {
    public String adName;
    public String adType;
    public int productionCode;
    public int mediaCode;
    public int sectionCode;
    public String storeUrl;
    public String packageName;
    public String appName;
    public int width;
    public int height;
    public String isPermission;
    public String userAgeLevel;
    public String userGender;
    public int isMute;
    public String userID;
    public String userEmail;
    /** 0: the user is under 14, 1: not */
    public int isAdult;

    /** Placement: name, type, the three codes, store url, package, app name and the size. */
    public void V(String adName, String adType, int productionCode, int mediaCode, int sectionCode,
                  String storeUrl, String packageName, String appName, int width, int height) {
        this.adName = adName;
        this.adType = adType;
        this.productionCode = productionCode;
        this.mediaCode = mediaCode;
        this.sectionCode = sectionCode;
        this.storeUrl = storeUrl;
        this.packageName = packageName;
        this.appName = appName;
        this.width = width;
        this.height = height;
    }

    public void Z(String isPermission) {
        this.isPermission = isPermission;
    }

    public void S(String userAgeLevel, String userGender) {
        this.userAgeLevel = userAgeLevel;
        this.userGender = userGender;
    }

    /** the user's gender, age, id and e-mail (the reward-CPC banner's targeting) */
    public void S(String userGender, String userAgeLevel, String userID, String userEmail) {
        S(userAgeLevel, userGender);
        this.userID = userID;
        this.userEmail = userEmail;
    }

    public void X(int isAdult) {
        this.isAdult = isAdult;
    }

    public void a0(int isMute) {
        this.isMute = isMute;
    }
}
