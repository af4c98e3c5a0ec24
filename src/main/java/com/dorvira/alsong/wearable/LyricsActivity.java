/*
 * Shows lyrics for the current track on the watch over a blurred copy of the album art,
 * highlighting the line being sung. Its own GoogleApiClient connects in onStart and disconnects in
 * onStop. While the screen is visible and connected it sends "/lyrics/on"; onPause sends
 * "/lyrics/off" and deletes the lyrics data items. The helpers created here with the activity as
 * argument (LyricsBroadcastHandler, LyricsAdapter, SeekTouchListener) can reach its
 * package-private state and setters.
 */
package com.dorvira.alsong.wearable;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvira.alsong.ALSongWear;
import com.dorvira.alsong.R;
import com.dorvira.alsong.wearable.lyrics.Lyrics;
import com.dorvira.alsong.wearable.lyrics.LyricsReceiver;
import com.dorvira.alsong.wearable.lyrics.TimedLyrics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

import java.nio.ByteBuffer;

public class LyricsActivity extends Activity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * This client is separate from the service's messenger; it is built in onCreate, connected in
     * onStart and disconnected in onStop.
     */
    GoogleApiClient apiClient;
    LyricsAdapter adapter;
    ListView lyricsView;
    Lyrics lyrics;
    int lastPosition = 0;
    /**
     * -1 means no line is highlighted; setLyrics and showMessage reset it to -1.
     */
    int currentIndex = -1;
    /**
     * True between onResume and onPause. "/lyrics/on" needs both this and a connection, so
     * whichever of onResume and onConnected comes last sends it.
     */
    boolean visible = false;

    private LyricsReceiver receiver;

    /**
     * The caller must keep currentIndex within the lyrics list, because any non-negative value is
     * passed straight to lyrics.get.
     */
    final TimedLyrics getCurrentLine() {
        if (currentIndex >= 0 && lyrics != null) {
            return lyrics.get(currentIndex);
        } else {
            return null;
        }
    }

    private void sendLyricsOn() {
        if (visible && apiClient.isConnected()) {
            sendMessage("/lyrics/on", null);
        }
    }

    /**
     * Blurs a mutable copy with RenderScript's intrinsic blur at radius 10 and shows the copy; a
     * null bitmap leaves the current background. The source belongs to the application object,
     * whose setAlbumArt recycles it when art changes, so the view must hold its own copy rather
     * than the source.
     */
    void setBlurredBackground(Bitmap bitmap) {
        if (bitmap != null) {
            Bitmap backgroundBitmap;
            if (bitmap == null) {
                backgroundBitmap = null;
            } else {
                backgroundBitmap = bitmap.copy(bitmap.getConfig(), true);
                RenderScript renderScript = RenderScript.create(this);
                Allocation input = Allocation.createFromBitmap(renderScript, bitmap,
                        Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
                // The output allocation has the input's type, so its size and format match the
                // copy that it is written back into.
                Allocation output = Allocation.createTyped(renderScript, input.getType());
                ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
                blur.setRadius(10.0F);
                blur.setInput(input);
                blur.forEach(output);
                output.copyTo(backgroundBitmap);
                // A new RenderScript context is created on every call, so each allocation, script
                // and context is destroyed here to release its native resources.
                input.destroy();
                output.destroy();
                blur.destroy();
                renderScript.destroy();
            }

            if (backgroundBitmap != null) {
                ((ImageView) findViewById(R.id.backgroundImage))
                        .setImageBitmap(backgroundBitmap);
            }
        }
    }

    // Moves the highlight from the previous line's rows to the new line's rows and scrolls to it
    void setCurrentIndex(int index) {
        TimedLyrics previousLine = getCurrentLine();
        int previousIndex = currentIndex;
        currentIndex = index;
        TimedLyrics currentLine = getCurrentLine();
        // Only rows between the first and last visible positions have child views. The child index
        // is row minus first visible, so row 12 with first visible 10 is child 2.
        int firstVisiblePosition = lyricsView.getFirstVisiblePosition();
        int lastVisiblePosition = lyricsView.getLastVisiblePosition();
        if (previousLine != null) {
            // One lyric line can span several rows; parts without a row are skipped.
            for (int i = 0; i < previousLine.size(); i++) {
                if (previousLine.hasRow(i)) {
                    int row = previousLine.getRow(i);
                    if (row >= firstVisiblePosition && row <= lastVisiblePosition) {
                        View child = lyricsView.getChildAt(row - firstVisiblePosition);
                        if (child != null) {
                            ((TextView) child.findViewById(R.id.lyricsText))
                                    .setTextAppearance(this, R.style.LyricsFont);
                        }
                    }
                }
            }
        }
        int firstRow = -1;
        if (currentLine != null) {
            for (int i = 0; i < currentLine.size(); i++) {
                if (currentLine.hasRow(i)) {
                    int row = currentLine.getRow(i);
                    // Keeps the first row of the new line as the scroll target.
                    firstRow = firstRow < 0 ? row : firstRow;
                    if (row >= firstVisiblePosition && row <= lastVisiblePosition) {
                        View child = lyricsView.getChildAt(row - firstVisiblePosition);
                        if (child != null) {
                            ((TextView) child.findViewById(R.id.lyricsText))
                                    .setTextAppearance(this, R.style.LyricsFont_Highlight);
                        }
                    }
                }
            }
        }
        if (firstRow >= 0) {
            // Small moves scroll smoothly and large ones jump. From index 3 to 4 it scrolls, while
            // from 3 to 9 or from -1 to 5 it jumps.
            if (Math.abs(index - previousIndex) > 2) {
                lyricsView.setSelection(firstRow);
            } else {
                lyricsView.smoothScrollToPositionFromTop(firstRow, 0);
            }
        }
    }

    /**
     * The payload is position then track id as two big-endian ints. Negative positions are not
     * sent.
     */
    void requestSeek(int id, int position) {
        if (position >= 0) {
            sendMessage("/lyrics/seek", ByteBuffer.allocate(8).putInt(position).putInt(id).array());
        }
    }

    /**
     * Shows the list, clears the highlight and returns to the top when there are lines. Null
     * lyrics leave an empty list shown.
     */
    void setLyrics(Lyrics lyrics) {
        setListVisible(true);
        this.lyrics = lyrics;
        currentIndex = -1;
        adapter.notifyDataSetChanged();
        if (this.lyrics != null && !this.lyrics.lines.isEmpty()) {
            lyricsView.setSelectionAfterHeaderView();
        }
    }

    /**
     * Drops the lyrics and highlight, then swaps the list for the message text.
     */
    void showMessage(String message) {
        lyrics = null;
        currentIndex = -1;
        adapter.notifyDataSetChanged();
        setListVisible(false);
        ((TextView) findViewById(R.id.messageText)).setText(message);
    }

    private void setListVisible(Boolean visible) {
        lyricsView.setVisibility(visible ? View.VISIBLE : View.GONE);
        findViewById(R.id.messageText).setVisibility(
                visible ? View.GONE : View.VISIBLE);
    }

    // Deletes the data items stored under wear:<path>
    private void deletePath(String path) {
        // Nothing is deleted while the client is disconnected, so the deletions in onPause are
        // skipped if it is not connected yet.
        if (path != null && apiClient.isConnected()) {
            Uri uri = new Uri.Builder().scheme("wear")
                    .path(path).build();
            Wearable.DataApi.deleteDataItems(apiClient, uri);
        }
    }

    void setTitleAndArtist(String title, String artist) {
        ((TextView) findViewById(R.id.titleText)).setText(title == null ? ""
                : title);
        ((TextView) findViewById(R.id.artistText))
                .setText(artist == null ? "" : artist);
    }

    /**
     * Looks up the connected nodes asynchronously and hands the path and data to
     * SendMessageCallback. Nothing is sent while disconnected.
     */
    private void sendMessage(String path, byte[] data) {
        if (apiClient.isConnected()) {
            Wearable.NodeApi.getConnectedNodes(apiClient)
                    .setResultCallback(new SendMessageCallback(this, path, data));
        }
    }

    @Override
    public final void onConnectionSuspended(final int cause) {
    }

    @Override
    public final void onConnected(final Bundle connectionHint) {
        // This covers the case where onResume ran before the connection was ready.
        sendLyricsOn();
    }

    @Override
    public final void onConnectionFailed(final ConnectionResult result) {
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wear_lyrics);
        apiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API)
                .addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
        // The handler is created once here but registered only between onResume and onPause.
        receiver = new LyricsBroadcastHandler(this, (byte) 0);
        final Window window = getWindow();
        // Keeps the screen on while the lyrics are shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        visible = false;
        // Tells the phone to stop sending lyrics before the receiver is removed and the stored
        // items are deleted.
        if (apiClient.isConnected()) {
            sendMessage("/lyrics/off", null);
        }
        receiver.unregister();
        deletePath("/lyrics");
        deletePath("/lyrics/position");
    }

    @Override
    protected void onResume() {
        super.onResume();
        visible = true;
        receiver.register(this);
        sendLyricsOn();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs again after each onStop, so the client connects only if it is not already
        // connected or connecting.
        if (!apiClient.isConnected() && !apiClient.isConnecting()) {
            apiClient.connect();
        }
        final ALSongWear app = (ALSongWear) getApplicationContext();
        setTitleAndArtist(app.getTitle(), app.getArtist());
        setBlurredBackground(app.getAlbumArt());

        // The adapter is created once and kept across stop and start, while the list view is
        // looked up and re-bound on every start.
        lyricsView = (ListView) findViewById(R.id.lyricsView);
        if (adapter == null) {
            adapter = new LyricsAdapter(this, (byte) 0);
        }
        lyricsView.setAdapter(adapter);
        lyricsView.setOnTouchListener(new SeekTouchListener(this));
        // Starting always shows the list, hiding any message left from before.
        setListVisible(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disconnecting here pairs with the connect in onStart.
        if (apiClient.isConnected() || apiClient.isConnecting()) {
            apiClient.disconnect();
        }
    }
}
