/*
 * The pre-execute step resets the views to the lyric view. The background step calls the lyric
 * service by wrapping the suspend request in runBlocking. The post-execute step either shows the
 * failed-network view or stores the result and renders it as HTML. The stored lyric field is what
 * AddToPlaylistThread reads when it saves.
 */
package com.dorvira.alsong.menus;

import android.os.AsyncTask;
import android.view.View;

import com.dorvira.alsong.api.alsongInfo.GetLyricsByLyricIdResponse;
import com.dorvira.alsong.api.alsongInfo.LyricResponse;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import retrofit2.Response;
import unnamed.LyricComponent;

/**
 * Loads the previewed lyric by its id from the lyric server (as LyricApi asks it) and shows it (the
 * viewer's sync task follows playback); a failed load shows the failed-network view. The loaded
 * lyric stays here for the save.
 */
final class LyricLoadTask extends AsyncTask<Void, Void, GetLyricsByLyricIdResponse> {
    final AlsongSearchLyricViewer viewer;
    /**
     * This stays null until a load succeeds, and it is set on the main thread.
     */
    GetLyricsByLyricIdResponse lyric;

    /**
     * The byte argument is not used.
     */
    LyricLoadTask(AlsongSearchLyricViewer viewer, byte unused) {
        this.viewer = viewer;
    }

    @Override
    protected void onPreExecute() {
        // Hiding the no-Wi-Fi and failed views means a retry starts from the lyric view again.
        viewer.lyricView.setVisibility(View.VISIBLE);
        viewer.noWifiView.setVisibility(View.GONE);
        viewer.failedNetworkView.setVisibility(View.GONE);
    }

    @Override
    protected GetLyricsByLyricIdResponse doInBackground(Void... voids) {
        try {
            // runBlocking holds this background thread until the suspend request completes, so the
            // value can be returned directly.
            Response<LyricResponse<GetLyricsByLyricIdResponse>> response = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> LyricComponent.Companion.getInstance().getService().requestLyricChecked(viewer.songId, continuation));
            // An unsuccessful status or an empty body yields null, the same as an exception, so
            // all three cases end in the failed-network view.
            return response.isSuccessful() && response.body() != null ? response.body().getResult() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(GetLyricsByLyricIdResponse result) {
        if (result == null) {
            viewer.lyricView.setVisibility(View.GONE);
            viewer.failedNetworkView.setVisibility(View.VISIBLE);
            return;
        }
        lyric = result;
        viewer.lyricTitle = result.getTitle();
        viewer.lyricArtist = result.getArtist();
        viewer.lyricView.resetLyrics();
        // Carriage returns go first: "a\r\nb" becomes "a\nb" and then "a<br>b". Replacing "\n"
        // alone would leave "a\r<br>b".
        viewer.lyricView.setHtmlLyrics(result.getLyric().replace("\r\n", "\n").replace("\n", "<br>"));
    }
}
