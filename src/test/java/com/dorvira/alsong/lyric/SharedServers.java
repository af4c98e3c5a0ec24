package com.dorvira.alsong.lyric;

import java.io.IOException;
import java.io.UncheckedIOException;

import stubs.CdnServer;
import stubs.InfoServer;
import stubs.LyricServer;
import stubs.StatsServer;

/**
 * Test helper: the lyric, info and stats stand-ins of the lyric and ranking tests. The app keeps the
 * first base URLs it reads for the whole process (LyricComponent.instance, ComponentHolder.component),
 * so in a sandbox they are started once and kept, and each test class points the settings at them
 * again before its app starts. Those tests run in a sandbox of their own
 * (@Config(instrumentedPackages = SharedServers.SANDBOX), a package name nothing holds), where no
 * other part's test has read the settings first.
 * The CDN stand-in (cdn()) serves the tests that start the app from its launcher in any sandbox.
 */
public final class SharedServers {
    public static final String SANDBOX = "stubs.shared";

    private static LyricServer lyric;
    private static InfoServer info;
    private static StatsServer stats;
    private static CdnServer cdn;

    public static synchronized void point() {
        if (lyric == null) {
            lyric = LyricServer.start(0);
            info = InfoServer.start(0);
            stats = StatsServer.start(0);
        }
        System.setProperty(LyricServer.URL_PROPERTY, "http://127.0.0.1:" + lyric.port());
        System.setProperty(InfoServer.URL_PROPERTY, "http://127.0.0.1:" + info.port());
        System.setProperty(StatsServer.URL_PROPERTY, "http://127.0.0.1:" + stats.port());
    }

    public static LyricServer lyric() {
        point();
        return lyric;
    }

    public static InfoServer info() {
        point();
        return info;
    }

    public static StatsServer stats() {
        point();
        return stats;
    }

    /**
     * The CDN stand-in, its setting pointed at it (AlsongAndroid reads it as it builds its services:
     * call this in @BeforeClass), its version file asking for no update.
     */
    public static synchronized CdnServer cdn() {
        if (cdn == null) {
            try {
                cdn = CdnServer.start(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        System.setProperty(CdnServer.URL_PROPERTY, cdn.url());
        cdn.put("version/version_info.json", "{\"version_android\":{\"recommend\":\"1.0\",\"forced\":\"1.0\"}}");
        return cdn;
    }
}
