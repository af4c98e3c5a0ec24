/*
 * Shows details of one song passed as the currentSong extra: album art on top, then a title/value
 * row for each header in the song_info_headers array. getInfoValue supplies each row's value by
 * mapping the header index to a song field or to facts read from the file at trackIdText.
 */
package com.dorvira.alsong.menus;

import android.app.Activity;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvira.alsong.AlsongAndroid;
import com.dorvira.alsong.R;
import com.dorvira.alsong.utils.ImageUtils;
import unnamed.ViewUtils;
import com.dorvira.alsong.wrapper.MusicElement;
import com.flurry.android.FlurryAgent;

import java.io.File;
import java.util.Date;

public class ShowSongInfoPage extends Activity {

    private MusicElement song = null;
    private ImageView jacketImage = null;
    private String[] headers = null;
    private LinearLayout infoList = null;
    TextView actionButton = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.song_info_view_page);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar));
        }
        actionButton = (TextView) findViewById(R.id.SelectActionButton);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowSongInfoPage.this.finish();
            }
        });

        jacketImage = (ImageView) findViewById(R.id.SongInfoJacket);
        headers = this.getResources().getStringArray(R.array.song_info_headers);
        infoList = (LinearLayout) findViewById(R.id.SongInfoList);
        song = this.getIntent().getParcelableExtra("currentSong");
        Uri imageUri = null;
        // Album art is looked up only when imageUrl is non-empty, using the value parsed by
        // parseIntOrNegative together with trackIdText.
        if (song.imageUrl != null && song.imageUrl.length() != 0) {
            imageUri = ImageUtils.getAlbumArtUri(this, MusicElement.parseIntOrNegative(song.imageUrl), song.trackIdText);
        }

        if (imageUri != null) {
            jacketImage.setImageURI(imageUri);
            // setImageURI leaves no drawable when the URI can't be loaded, so the default cover is
            // used in that case too.
            if (jacketImage.getDrawable() == null) {
                jacketImage.setImageResource(R.drawable.basic_album);
            }
        } else {
            jacketImage.setImageResource(R.drawable.basic_album);
        }

        // Rows follow header order from index 1, and the array length decides how many
        // getInfoValue cases appear.
        int headerCount = headers.length;
        for (int index = 1; index < headerCount; ++index) {
            addInfoRow(index, getInfoValue(index));
        }
        addInfoRow(0, song.album);
    }

    /**
     * Maps a header index to its display text; any index outside 1 to 8 yields an empty string.
     */
    private String getInfoValue(int index) {
        String result = "";
        switch (index) {
        case 1:
            result = song.title;
            break;
        case 2:
            result = song.artist;
            break;
        case 3:
            result = MusicElement.formatDurationText(song.duration);
            break;
        case 4:
            // File.lastModified returns 0 for a missing file, which shows as the epoch date.
            File file = new File(song.trackIdText);
            Date date = new Date(file.lastModified());
            result = date.toLocaleString();
            break;
        case 5:
            result = song.trackNo;
            // Values above 1000 keep only the last three digits, so 2005 becomes 5; text that
            // doesn't parse stays as it is because value remains -1.
            int value = -1;
            try {
                value = Integer.parseInt(result);
            } catch (NumberFormatException e) {}
            if (value > 1000) {
                result = String.format("%d", value % 1000);
            }
            break;
        case 6:
            result = song.source;
            break;
        case 7:
            // File.length returns 0 for a missing file, so the size is formatted from 0.
            File songFile = new File(song.trackIdText);
            result = ViewUtils.formatFileSize(songFile.length());
            break;
        case 8:
            result = song.trackIdText;
            break;
        default:
            result = "";
        }

        return result;
    }

    /**
     * Inflates one row with the header at index as its title and value as its contents.
     */
    private void addInfoRow(int index, String value) {

        View view = LayoutInflater.from(this).inflate(R.layout.song_info_view_row, null);
        ((TextView) view.findViewById(R.id.SongInfoRowTitle)).setText(headers[index]);
        ((TextView) view.findViewById(R.id.SongInfoRowContents)).setText(value);
        if (index != 0)
            infoList.addView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        FlurryAgent.onPageView();
    }

    @Override
    protected void onStart() {
        super.onStart();

        ((AlsongAndroid) getApplicationContext()).activityStarted();
    }

    @Override
    protected void onStop() {
        super.onStop();

        ((AlsongAndroid) getApplicationContext()).activityStopped();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the cover so the image view releases the loaded album art.
        jacketImage.setImageURI(null);
        System.gc();
    }
}
