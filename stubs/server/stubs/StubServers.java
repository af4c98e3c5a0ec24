package stubs;

/**
 * Starts every stand-in server of stubs/server on this machine and points each base-URL setting at it,
 * for the start command.
 */
public final class StubServers {
    private StubServers() {}

    public static void startAll() throws Exception {
        point(CdnServer.URL_PROPERTY, CdnServer.start(18080).port());
        point(InfoServer.URL_PROPERTY, InfoServer.start(18081).port());
        point(StatsServer.URL_PROPERTY, StatsServer.start(18082).port());
        point(MemberServer.URL_PROPERTY, MemberServer.start(18083).port());
        point(CollectorServer.URL_PROPERTY, CollectorServer.start(18084).port());
        point(CashButtonServer.URL_PROPERTY, CashButtonServer.start(18085).port());
        point(BuzzAdServer.URL_PROPERTY, BuzzAdServer.start(18086).port());
        point(AcknowledgeServer.URL_PROPERTY, AcknowledgeServer.start(18087).port());
        point(LyricServer.URL_PROPERTY, LyricServer.start(18088).port());
        point(NaverServer.URL_PROPERTY, NaverServer.start(18089).port());
        point(GoogleServer.URL_PROPERTY, GoogleServer.start(18090).port());
        point(BugsServer.URL_PROPERTY, BugsServer.start(18091).port());
        point(TwitterServer.URL_PROPERTY, TwitterServer.start(18093).port());
    }

    private static void point(String property, int port) {
        System.setProperty(property, "http://127.0.0.1:" + port);
    }
}
