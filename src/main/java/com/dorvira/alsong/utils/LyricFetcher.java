package com.dorvira.alsong.utils;

import com.dorvira.alsong.api.alsongInfo.GetLyricsByMd5Response;
import com.dorvira.alsong.api.alsongInfo.LyricResponse;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import retrofit2.Response;
import unnamed.LyricComponent;

/**
 * The older lyric lookup of a song file, by the file's key (its MD5), on the lyric server
 * (LyricService.requestLyric, as the newer LyricApi asks it).
 */
public class LyricFetcher {
    /** The reply's fields in parse's order: 3 album, 4 title, 5 artist, 8 lyric. */
    private static final String[] FIELDS = {"lyricId", "registDate", "countGood", "album", "title", "artist",
            "registerFirstName", "registerName", "lyric"};

    public LyricFetcher(boolean withWiFi) {
    }

    /** The server's reply for the file as JSON, or null when it holds no lyric for it. */
    public String fetch(final String key, String device, String model) throws InterruptedException {
        Response<LyricResponse<GetLyricsByMd5Response>> response = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> LyricComponent.Companion.getInstance().getService().requestLyric(key, continuation));
        if (!response.isSuccessful() || response.body() == null) {
            return null;
        }
        GetLyricsByMd5Response lyric = response.body().getResult();
        try {
            return new JSONObject().put("lyricId", lyric.getLyricId()).put("registDate", lyric.getRegistDate())
                    .put("countGood", lyric.getCountGood()).put("album", lyric.getAlbum())
                    .put("title", lyric.getTitle()).put("artist", lyric.getArtist())
                    .put("registerFirstName", lyric.getRegisterFirstName()).put("registerName", lyric.getRegisterName())
                    .put("lyric", lyric.getLyric()).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /** The reply's fields (see FIELDS; a missing one is empty), or null for no reply or a broken one. */
    public static String[] parse(String reply) {
        if (reply == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(reply);
            String[] fields = new String[FIELDS.length];
            for (int i = 0; i < FIELDS.length; i++) {
                fields[i] = json.optString(FIELDS[i]);
            }
            return fields;
        } catch (JSONException e) {
            return null;
        }
    }
}
