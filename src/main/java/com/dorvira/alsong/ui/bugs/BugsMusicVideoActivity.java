/*
 * Plays one music video, whose id comes from an intent extra, in a VideoView, and pauses the app's
 * music service while it is on screen. onCreate sets up the VideoView with a media controller and
 * listeners, and builds an option dialog. onResume then does one of three things: resumes from a
 * saved position, waits for a fetch that is still running, or starts a MusicVideoFetchTask for the
 * id. onPause records the position and cancels an unfinished fetch. syncMusicService runs after
 * initialization and on every later resume, and it shares the serviceStopped flag with onDestroy,
 * which restarts the music.
 */
package com.dorvira.alsong.ui.bugs;

import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.dorvira.alsong.R;
import com.dorvira.alsong.service.AlsongService;
import com.dorvira.alsong.service.ServiceBinder;
import com.dorvira.alsong.ui.AlsongActivity;
import unnamed.ViewUtils;
import com.dorvira.alsong.utils.bugs.BugsClient;
import com.dorvira.alsong.views.LayoutConstants;
import com.dorvira.alsong.views.LoadingView;
import com.flurry.android.FlurryAgent;

public class BugsMusicVideoActivity extends AlsongActivity {
	/**
	 * Intent extra key under which the caller must pass the video id; when it is absent, onCreate
	 * calls finish.
	 */
	public static String EXTRA_MOVIE_ID = "BugsMusicVideoActivity.movie_id";

	/**
	 * Cleared whenever playback resumes from a saved position.
	 */
	boolean completed;
	com.afollestad.materialdialogs.MaterialDialog optionDialog = null;
	String movieId = null;

	/**
	 * True only when syncMusicService paused music that was playing; onDestroy reads it to decide
	 * whether to toggle playback back on.
	 */
	boolean serviceStopped = false;
	/**
	 * -1 means there is no position to resume from, so onResume starts a new fetch instead of
	 * resuming the view.
	 */
	int savedPosition = -1;
	VideoView videoView = null;
	NetPopupCloseCallback mediaHelper = null;
	BugsClient bugsHelper = null;
	LoadingView loadingView = null;
	MusicVideoFetchTask fetchTask = null;

	private void syncMusicService() {
		final ServiceBinder player = getPlayer();

		try {
			// When the music is playing, it is paused and serviceStopped is set so that onDestroy
			// plays it again on the way out.
			if (AlsongService.isPlaying(player.service)) {
				serviceStopped = true;
				player.service.pause();
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
		// Runs even when the check or the pause throws, because the catch only logs the error.
		player.setPlaying(true);
	}

	@Override
	public final void setInitialized() {

		super.setInitialized();
		// onResume only syncs once initialized is true, so this call covers the first pass when
		// initialization finishes after resume.
		syncMusicService();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.musicvideo_view);

		movieId = getIntent().getStringExtra(EXTRA_MOVIE_ID);
		if (movieId == null) {
			finish();
		}

		bugsHelper = new BugsClient();
		loadingView = new LoadingView(this, LayoutConstants.LOADING_TYPE);

		videoView = (VideoView) findViewById(R.id.movie_view);

		final MediaController mediaController = new MediaController(this);
		mediaController.setAnchorView(videoView);
		videoView.setMediaController(mediaController);
		videoView.requestFocus();
		videoView.setSaveEnabled(true);
		videoView.setOnPreparedListener(new VideoPreparedListener(this));
		videoView.setOnCompletionListener(new VideoCompletionListener(this));

		optionDialog = ViewUtils.createOptionDialog(this, R.string.option_dialog_body);
		optionDialog.setCancelable(true);
		optionDialog.setOnCancelListener(new OptionCancelListener(this));
		mediaHelper = new NetPopupCloseCallback(this, this);
	}

	@Override
	public void onDestroy() {
		videoView.clearFocus();
		videoView.stopPlayback();
		videoView = null;

		mediaHelper.close();
		if (optionDialog != null) {
			optionDialog.dismiss();
		}

		final ServiceBinder player = getPlayer();
		try {
			if (serviceStopped && player != null) {
				// togglePlay is reached only after this activity paused the service, so it
				// switches the paused music back on.
				player.service.togglePlay();
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		videoView.pause();
		// Read after pausing, so the position is where the video stopped.
		savedPosition = videoView.getCurrentPosition();

		if (fetchTask != null && fetchTask.getStatus() != AsyncTask.Status.FINISHED) {
			fetchTask.cancel(true);
			fetchTask = null;
			// The cancelled fetch never supplied a video, so its position is discarded; -1 makes
			// the next onResume fetch again.
			savedPosition = -1;
		}

		final ServiceBinder player = getPlayer();
		if (player != null) {
			player.setPlaying(false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Priority order: a saved position resumes, an unfinished fetch is left alone, and
		// otherwise a new fetch starts with movieId.
		if (savedPosition != -1) {
			optionDialog.show();
			completed = false;
			videoView.resume();
		} else if (fetchTask != null && fetchTask.getStatus() != AsyncTask.Status.FINISHED) {
			// Still loading
		} else {
			fetchTask = new MusicVideoFetchTask(this);
			fetchTask.execute(movieId);
		}

		if (initialized) {
			syncMusicService();
		}
		FlurryAgent.onPageView();
	}

}
