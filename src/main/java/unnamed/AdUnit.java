package unnamed;

/**
 * An ad placement of the MAX ad engine, named by its unit id. The five kinds are the only ones,
 * so a when over them needs no else.
 */
public sealed interface AdUnit permits BannerAd, MrecAd, InterstitialAd, NativeAd, RewardAd {
    String getUnitId();
}
