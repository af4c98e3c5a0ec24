/*
 * Receives calls from the store page's scripts, which reach it as webInterface on the fragment's
 * WebView. Track lists arrive URL-encoded, with fields split by | and tracks by ||. getInputByItem
 * turns them into MusicElement lists for the playlist picker, and getTrackByItem hands them to the
 * player service and opens the player. Other methods open the music video, settings, player or
 * notice screens, and edit_appReturnUrl reuses the fragment's result handler. Every screen is
 * launched through the held fragment.
 */
package com.dorvira.alsong.ui.webview;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.dorvira.alsong.AlsongAndroid;
import com.dorvira.alsong.R;
import com.dorvira.alsong.menus.SelectPlaylistForAdd;
import com.dorvira.alsong.service.ServiceBinder;
import com.dorvira.alsong.ui.bugs.BugsMusicVideoActivity;
import com.dorvira.alsong.ui.musicplayer.MusicPlayerActivity;
import com.dorvira.alsong.ui.setting.SettingMainActivity;
import unnamed.DataTypeChecker;
import unnamed.AlsongLog;
import unnamed.ViewUtils;
import com.dorvira.alsong.utils.bugs.BugsLoginManager;
import com.dorvira.alsong.wrapper.MusicElement;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class WebScriptInterface {
    /**
     * Supplies the Activity for intents and toasts, the startActivity calls, and the player binder
     * through playerController.
     */
    final BugsWebFragment fragment;

    public WebScriptInterface(final BugsWebFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 노래 정보: 곡ID|제목|앨범명|아티스트|재생시간, 곡 사이는 || 로 구분
     */
    public void getInputByItem(final String encodedTracks) {
        // A null argument does nothing, and a failed decode returns before any parsing.
        if(encodedTracks != null) {
            String value;

            try {
                value = URLDecoder.decode(encodedTracks, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return;
            }

            ArrayList<MusicElement> list = new ArrayList<MusicElement>();

            try {
                // Example: 101|Song|Album|Artist|3:25||102|... splits into one string per track. A
                // track with fewer than five fields is skipped; because split drops trailing empty
                // strings, an empty duration also leaves only four fields.
                final String[] tracks = value.split("[|]{2}");
                for (final String track : tracks) {
                    final String[] props = track.split("[|]");

                    if (props.length >= 5) {
                        final MusicElement ele = new MusicElement();

                        ele.trackIdText = props[0]; // track_id
                        ele.trackIdNumber = Integer.parseInt(props[0]);
                        ele.title = props[1];
                        ele.album = props[2];
                        ele.artist = props[3];

                        // Parts are read right to left, each weighted 60 times the one before, so
                        // 3:25 gives 25 + 3*60 = 205 seconds, stored as "205000", and 1:02:03
                        // gives 3723 seconds.
                        final String[] hms = props[4].split(":");
                        int sec = 0;
                        int mul = 1;

                        for(int i=hms.length-1; i>=0; --i) {
                            sec += Integer.parseInt(hms[i]) * mul;
                            mul *= 60;
                        }
                        
                        ele.duration = String.valueOf(sec * 1000); // millisecond로 넣어준다.
                        ele.source = "streaming";
                        list.add(ele);
                    }
                }
            }catch (Exception e) {
                // A parse failure ends the loop, but tracks added before it stay in the list and
                // are still offered to the picker.
                e.printStackTrace();
                AlsongLog.logError(value);
            }

            if(!list.isEmpty()) {
                final Intent myIntent = new Intent(fragment.getActivity(), SelectPlaylistForAdd.class);
                myIntent.putParcelableArrayListExtra("BugsSongList", list);
                // Request code 0 makes the fragment's onActivityResult show the added-to-playlist
                // toast when the picker returns RESULT_OK.
                fragment.startActivityForResult(myIntent, 0);
            }
            else
            {
                final Exception exception = new Exception();
                final StackTraceElement [] stackTraceElements = exception.getStackTrace();

                // The new Exception's top stack frame is this method where it was created, so the
                // logged number marks this branch; the decoded text is logged next.
                AlsongLog.logError("BugsWebFragment Error line:" + stackTraceElements[0].getLineNumber());
                AlsongLog.logError(value);
            }
        }

    }

    /**
     * bugs 뮤비보기가 클릭된 경우
     *
     * @param encodedMovieInfo
     * Movie idx
     */
    public void getMVByItem(String encodedMovieInfo) {
        String value = encodedMovieInfo;

        try {
            // If decoding fails, the raw argument is used as is.
            value = URLDecoder.decode(value,"utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // "0" is treated as no movie and reported with a toast.
        if(value == null || value.equals("0"))
        {
            Toast.makeText(fragment.getActivity(),  R.string.bugs_movie_unknow_error, Toast.LENGTH_SHORT).show();
        }
        else
        {
            final String [] valueString = value.split("[|]");

            if(valueString != null)
            {
                try {
                    // The first field must be an integer, or the call returns without a message;
                    // the string form, not the parsed number, goes into the intent.
                    Integer.parseInt(valueString[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                final Intent intent = new Intent(fragment.getActivity(),BugsMusicVideoActivity.class);

                intent.putExtra(BugsMusicVideoActivity.EXTRA_MOVIE_ID, valueString[0]);				// MOVIE_ID

                fragment.startActivity(intent);
            }
        }
    }

    /**
     * <pre>
     * 스트리밍 재생
     * typeinfo:
     * touchidx|||곡||곡...
     * touchidx: 터치한 곡의 위치, 곡: 곡ID|제목|앨범명|아티스트|재생시간(mm:ss 또는 null)
     </pre>
     */
    public void getTrackByItem(final String encodedTracks) {
        ((AlsongAndroid) fragment.getActivity().getApplicationContext()).trackEvent("PlayActivity_Root", "PlayActivity_Root_Bugs", "StreamingMusicFile_Touch");
        try {
            AlsongLog.log("str : " + encodedTracks);
            final String decoded = URLDecoder.decode(encodedTracks, "utf-8");
            // Input is the touched index, then |||, then the tracks, e.g.
            // 1|||101|A|B|C|3:25||102|D|E|F|null; without ||| nothing happens.
            final int firstSep = decoded.indexOf("|||");
            if(firstSep != -1)
            {
                // position indexes the parsed list, so tracks skipped for having fewer than five
                // fields shift it; an index past the end throws at list.get and is caught by the
                // outer catch.
                final int position = Integer.parseInt(decoded.substring(0, firstSep));
                final String value = decoded.substring(firstSep+3);
                final ArrayList<MusicElement> list = new ArrayList<MusicElement>();

                // Unlike getInputByItem, any parse error here ends the whole call with nothing
                // played, since the try covers the entire body.
                final String[] tracks = value.split("[|]{2}");
                for (final String track : tracks) {
                    final String[] props = track.split("[|]");

                    if (props.length >= 5) {
                        final MusicElement ele = new MusicElement();

                        ele.trackIdText = props[0]; // track_id
                        ele.trackIdNumber = Integer.parseInt(props[0]);
                        ele.title = props[1];
                        ele.album = props[2];
                        ele.artist = props[3];

                        // A literal null duration becomes "0"; otherwise only the first two parts
                        // are read as minutes and seconds, so 3:25 gives (25 + 180) * 1000 =
                        // 205000.
                        if("null".equals(props[4])) {
                            ele.duration = "0";
                        }
                        else {
                            final String[] hms = props[4].split(":");
                            final int sec = Integer.parseInt(hms[0]) * 60;
                            final int ms = Integer.parseInt(hms[1]);
                            ele.duration = Integer.toString((ms + sec) * 1000); // millisecond로 넣어준다.
                        }

                        ele.source = "streaming";
                        list.add(ele);
                    }
                }

                if(list.isEmpty())
                {
                    final Exception exception = new Exception();
                    final StackTraceElement[] stackTraceElements = exception.getStackTrace();

                    AlsongLog.logError("BugsWebFragment Error line:" + stackTraceElements[0].getLineNumber());
                    AlsongLog.logError(value);
                }
                else
                {
                    final ServiceBinder binder = fragment.playerController.binder;
                    // Both flags come from the same network check; when it fails, the first toast
                    // is shown and nothing is played.
                    final boolean isWiFi = DataTypeChecker.isNetworkAllowed(fragment.getActivity());
                    final boolean isNetwork = DataTypeChecker.isNetworkAllowed(fragment.getActivity());

                    // 스트리밍이 가능한 네트워크 상황이 아닌경우
                    if (isNetwork == false && isWiFi == false) {
                        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.toast_want_bugs_network_on), Toast.LENGTH_LONG).show();
                    }
                    // 스트리밍이면서 WiFi가 아닌경우
                    else if (isWiFi == false && !DataTypeChecker.isWifiConnected(fragment.getActivity())) {
                        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.toast_want_bugs_network_on), Toast.LENGTH_LONG).show();
                    }
                    else if (binder != null) {
                        // The service receives the whole list and track_id picks the touched song;
                        // with no binder yet, the touch is ignored.
                        binder.setPlaylist(list);
                        final Intent i = new Intent(fragment.getActivity(), MusicPlayerActivity.class);
                        // These flags reuse a player activity already in the task, clearing what
                        // sits above it, rather than stacking a new one.
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        i.putExtra("isFromAlsongHome", true);
                        i.putExtra("track_id", list.get(position).trackIdNumber);
                        fragment.startActivity(i);
                    }
                }
            }
        }  catch (final UnsupportedEncodingException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 디버그용
     */
    public void getValue(final String message) {
        if (message != null)
            AlsongLog.log(message);
    }


    /**
     * 벅스 로그인
     */
    public void login() {
        final Intent intent = new Intent(fragment.getActivity(), SettingMainActivity.class);
        intent.putExtra("goFragment", 4);

        fragment.startActivity(intent);

        // Login state is read after settings screen 4 is launched, and the event is recorded only
        // when it reports not logged in.
        if(BugsLoginManager.getInstance().isLoggedIn() == false)
            ((com.dorvira.alsong.AlsongAndroid) fragment.getActivity().getApplicationContext()).trackEvent("Bugs_Login_Root", "Bugs_Login_Root_MyAlbum", "LoginButton");
    }

    /**
     * 현재 재생 화면으로 이동
     */
    public void nowplaying() {
        final Intent i = new Intent(fragment.getActivity(), MusicPlayerActivity.class);
        // Unlike getTrackByItem, no playlist is set and CLEAR_TOP is left out; REORDER_TO_FRONT
        // brings an existing player forward.
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        i.putExtra("isFromAlsongHome", true);
        fragment.startActivity(i);
    }

    public void rightbugs() {
        // A new task is created and started on every call.
        final RightBugsTask task = new RightBugsTask(this);
        task.start();
    }

    public void edit_appReturnUrl() {
        // Replays the fragment's successful result for request code 0, so the added-to-playlist
        // toast shows and the page's appReturnUrl script runs.
        fragment.onActivityResult(0, Activity.RESULT_OK, null);
    }

    /**
     * 벅스 공지사항
     */
    public void notice() {
        // Same settings screen as login but with goFragment 6, and no login check or event.
        final Intent intent = new Intent(fragment.getActivity(), SettingMainActivity.class);
        intent.putExtra("goFragment", 6);

        fragment.startActivity(intent);
    }
}
