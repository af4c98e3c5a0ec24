package com.dorvira.alsong.views;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dorvira.alsong.AlsongAndroid;
import com.dorvira.alsong.R;
import com.dorvira.alsong.service.AlsongService;
import com.dorvira.alsong.utils.ItemLoader;
import com.dorvira.alsong.utils.PlayerInfo;
import com.dorvira.alsong.overlay.OverlaySettingInfo;
import com.dorvira.alsong.wrapper.MusicElement;

import unnamed.ViewUtils;

/**
 * 런타임에 추가되어 맨 위로 올라와 있는 가사 오버레이 View 클레스
 */
public final class OverlayView extends RelativeLayout
{
	protected AlsongService service;							// 메인 서비스 오브젝트
	protected SharedPreferences preferences = null;				// 설정값 등을 저장해 놓는 프리퍼런스
	protected WindowManager windowManager;                      // 윈도우 매니저 오브젝트
	protected WindowManager.LayoutParams layoutParams;          // 윈도우 매니저에 매변수로 넘겨 줄 레이아웃 변수
	protected WindowManager.LayoutParams settingLayoutParams;	// 설정 화면 윈도우 매니저에 매변수로 넘겨 줄 레이아웃 변수
	protected boolean shown = false;                            // 뷰가 현재 윈도우에 추가되어 표시되는지를 나타내느 값
	protected OverlaySettings settings;						// 설정 값을 담아 놓으 변수들
	protected PlayerInfo playerInfo;
	protected boolean locked = false;							// 잠금 상태 (프리퍼런스에 저장된다)
	protected OverlayLyricTextView lyricLine1, lyricLine2, lyricLine3;	// 총 3행까지 drawing 하기 위한 TextView 오브젝트
	protected LinearLayout controller, settingView;				// 플레이어 컨트롤러, 설정창
	protected LinearLayout lyricContainer;		// 가사 오브젝트 컨테이너
	
	protected boolean attachedToWindow = false;                 // 뷰가 현재 윈도우에 추가 되어 containd 상태 인지를 저장하는 값
	
	protected boolean running = false;                          // 가사 업데이트용 thread 의 loop 를 위한 스위치 값
	protected Handler lyricHandler;
	protected Handler hideHandler;								// 터치 다운 후 지연 메세지를 처리하는 핸들러
	protected Handler timerHandler;

	/**
	 * Message code for the delayed long-press message. It is posted on touch down and removed on
	 * move, up or any other action.
	 */
	protected final int hideMessage = 1311050317;

	protected OverlayUnlockReceiver unlockReceiver = null;      // Lock 상태에서 Unlock 을 위한 방송 리시버
	
	/**
	 * Scale factor from dp to pixels: densityDpi over the 160 dpi baseline. For example, 320 dpi
	 * gives 2.0, so 64 dp becomes 128 px.
	 */
	protected final float density = getResources().getDisplayMetrics().densityDpi/160f;
	protected int extraOffset = 0;
	
	protected int screenHeight = 0;			// 화면의 세로 길이

	protected boolean portrait = true;		// 현재 화면이 portrait 인지 여부
	protected boolean paused = true;		// 음악 재생 상태 표시 값
	protected int savedY = -1;				// 설정창 표시 때문에 옮기기 전의 가사창 Y값

	protected int overlayHeight = 0;		// 오버레이(가사) view 높이
	protected int lineMode = 0;				// 줄 모드 변수 (1~3)
	protected int maxY = 0;					// 가사창의 최대 Y값. (playerInfo 높이 또는 화면 높이) - 가사창 높이

	private int dragStartY = 0;
	private float touchStartY = 0.0F;
	protected LyricTimeline currentLyric = null;			// 현재 가사 오브젝트를 직접 화면에 보여지지 않지만 보관한다.
	protected boolean dragging = false;		// 가사 창 드래그 중 인가를 나타내는 표시
	protected boolean autoHide = true;		// 설정 UI 의 auto hide 여부를 처리하기 위한 변수
	protected boolean dragMoved = false;
	/**
	 * Id of the pointer that began the current gesture; -1 means none. It is reset only on
	 * ACTION_UP.
	 */
	protected int activePointerId = -1;			



	protected Thread animationThread = null;

	protected long touchDownTime = 0;

	/**
	 * 이 뷰의 constructor
	 * @param service_ 메인 서비스 오브젝트
	 */
	public OverlayView(AlsongService service_)
	{
		super(service_);
		service = service_;
		/**
		 * 자식 컨트롤러 오브젝트 생성 (가사, 컨트롤러, 설정창)
		 */
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.overlay_view, this);											// 오버레이 가사창

		settingView = (LinearLayout) inflater.inflate(R.layout.overlay_setting_view, null);		// 오버레이 가사창 설정창

		lyricContainer = (LinearLayout) findViewById(R.id.OverlayRylicView);
		controller = (LinearLayout) findViewById(R.id.OverlayController);
		
		lyricLine1 = (OverlayLyricTextView) findViewById(R.id.OverlayRylic1);
		lyricLine2 = (OverlayLyricTextView) findViewById(R.id.OverlayRylic2);
		lyricLine3 = (OverlayLyricTextView) findViewById(R.id.OverlayRylic3);
		
		// Preferences must be loaded before OverlaySettings, and settings before the background
		// and text size are applied, since both read it.
		preferences = ViewUtils.getPreferences(service_);
		settings = new OverlaySettings(this, preferences);
		applyBackgroundColor();
		applyTextSize();
		
		/**
		 * 시스템 서비스 초기화
		 */
		windowManager = ((WindowManager) service.getSystemService(Context.WINDOW_SERVICE));
		// Screen metrics are read before computeOverlayHeight because maxY falls back to
		// screenHeight. playerInfo is created before it too, so its display height is used when
		// positive.
		getDeviceMetrics();
		playerInfo = new PlayerInfo(service_);
		playerInfo.listeners.add(new ScreenChangeListener(this, this));

		/**
		 * Window Manager 변수 초기화
		 */
		computeOverlayHeight(settings.lineMode);
		// The saved Y for the current orientation is clamped into 0..maxY before use.
		int offset = portrait ? settings.portraitY : settings.landscapeY;
		if (offset < 0)  offset = 0;  ////혹시라도 잘못된 값이 있으면 고쳐준다.
		else if (offset > maxY)  offset = maxY;

		dragStartY = offset;

		locked = preferences.getBoolean("com.dorvira.alsong.OVERLAY_LOCK_STATUS", false);				// 잠금 상태 복구
		layoutParams = new WindowManager.LayoutParams(
						   ViewGroup.LayoutParams.MATCH_PARENT,
						   overlayHeight, // 현재 줄 모드의 가사창 높이
						   WindowManager.LayoutParams.TYPE_PHONE,
						   WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH|
						   WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|
						   WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
						   PixelFormat.TRANSLUCENT);
		// With bottom-left gravity, y is the distance from the screen bottom to the bottom of the
		// window.
		layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
		layoutParams.x = 0;
		layoutParams.y = offset;
		// A restored lock makes the window pass every touch through to what lies beneath.
		if (locked)	layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

		/**
		 * 가사, Controller 속성 값 설정
		 */
		lyricLine1.setPaintFlags(lyricLine1.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
		lyricLine2.setPaintFlags(lyricLine2.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
		lyricLine3.setPaintFlags(lyricLine3.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);

		/**
		 * 설정 Panel 속성 값 설정
		 */
		settingLayoutParams = new WindowManager.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_PHONE,
					WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH|
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|
					WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
					PixelFormat.TRANSLUCENT);
		settingLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
		settingLayoutParams.x = 0;
		settingLayoutParams.y = 0;
		settingLayoutParams.windowAnimations = R.anim.appear_from_left;				// 설정창 애니메이션 적용

		// The settings panel gets its own window here. Afterwards it is only moved with
		// updateViewLayout and shown or hidden with setVisibility.
		windowManager.addView(settingView, settingLayoutParams);

		// Handlers bind to the looper of the constructing thread, so their callbacks run there.
		lyricHandler = new Handler(new LyricHandlerCallback(this));
		hideHandler = new Handler(new HideHandlerCallback(this));
		timerHandler = new Handler(new TimerHandlerCallback(this));
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
		service.registerReceiver(new ConfigurationChangedReceiver(this), intentFilter);
		
		/**
		 * 가사, 플레이 컨트롤러 버튼 이벤트
		 */
		findViewById(R.id.OverlayButtonAlsong).setOnClickListener(new AlsongButtonClickListener(this));
		findViewById(R.id.OverlayButtonPrev).setOnClickListener(new PrevButtonClickListener(this));
		findViewById(R.id.OverlayButtonPlay).setOnClickListener(new PlayButtonClickListener(this));
		findViewById(R.id.OverlayButtonNext).setOnClickListener(new NextButtonClickListener(this));
		findViewById(R.id.OverlayButtonSetting).setOnClickListener(new SettingButtonClickListener(this));
		
		/**
		 * 설정 UI 버튼 이벤트
		 */
		final AlsongAndroid app = (AlsongAndroid) getContext().getApplicationContext();
		settingView.findViewById(R.id.OverlayButton_Lock).setOnClickListener(new LockButtonClickListener(this, app));		// 잠금 버튼 클릭 이벤트
		settingView.findViewById(R.id.OverlayButton_Hide).setOnClickListener(new HideButtonClickListener(this, service_, app));	// 가사창 닫기 버튼 클릭 이벤트

		settingView.findViewById(R.id.OverlayButton_OpacityPlus).setOnClickListener(new OpacityPlusClickListener(this));
		settingView.findViewById(R.id.OverlayButton_OpacityMinus).setOnClickListener(new OpacityMinusClickListener(this));
		settingView.findViewById(R.id.OverlayButton_FontPlus).setOnClickListener(new FontPlusClickListener(this));
		settingView.findViewById(R.id.OverlayButton_FontMinus).setOnClickListener(new FontMinusClickListener(this));

		settingView.findViewById(R.id.OverlayButton_LineAuto).setOnClickListener(new LineAutoClickListener(this));
		settingView.findViewById(R.id.OverlayButton_Line1).setOnClickListener(new Line1ClickListener(this));
		settingView.findViewById(R.id.OverlayButton_Line2).setOnClickListener(new Line2ClickListener(this));
		settingView.findViewById(R.id.OverlayButton_Line3).setOnClickListener(new Line3ClickListener(this));

		settingView.findViewById(R.id.OverlayButton_CloseSetting).setOnClickListener(new CloseSettingClickListener(this, app));
	}

	/**
	 * 화면 높이가 바뀌면 현재 방향에 맞게 저장된 Y값으로 가사창 위치를 옮긴다.
	 */
	public final void onScreenRotated()
	{
		if (!shown)	return;

		if (settingView.getVisibility() == View.VISIBLE)
			settingView.setVisibility(View.GONE);

		int beforeHeight = screenHeight;
		boolean beforePortrait = portrait;
		// The old height and orientation are captured first so a change can be detected after
		// re-reading metrics.
		getDeviceMetrics();
		computeOverlayHeight(lineMode);
		// Only a change in screen height repositions the window; a width-only change leaves it in
		// place.
		if (beforeHeight != screenHeight) {
			/**
			 * 세로모드에서 가로모드로 바뀐 경우에만 가로모드 Y값을 쓰고, 그 외에는 세로모드 Y값을 쓴다.
			 */
			if (!(beforePortrait && !portrait)) layoutParams.y = settings.portraitY;
			else layoutParams.y = settings.landscapeY;
			if (layoutParams.y < 0)	layoutParams.y = 0;						//혹시라도 잘못된 값이 있으면 고쳐준다.
			else if (maxY < layoutParams.y)	layoutParams.y = maxY;

			windowManager.updateViewLayout(this, layoutParams);
		}
	}

	/**
	 * 가사가 표시 되어 있는 창을 화면에 보이게 한다.
	 */
	public final void open()
	{
		if (shown)	return;	// 이미 그려져 있으면 추가 하지 않는다.

		// The open status is persisted only when the window is not already shown.
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("com.dorvira.alsong.OVERLAY_OPEN_STATUS", true);
		editor.commit();

		show2();
	}

	/**
	 * 오버레이 가사창을 화면에서 제거한다. (열림 상태 저장 값은 바꾸지 않는다)
	 */
	public final void dismiss()
	{
		if (!shown)	return;

		// Settings are hidden first so any Y shifted for the panel is restored before it is saved.
		if (settingView.getVisibility() == View.VISIBLE)
			hideSettings();

		scheduleHide(0);
		// The current window Y is stored under the current orientation before the view is removed.
		saveWindowY(getNowParams().y);
		windowManager.removeView(this);
		shown = false;

		((NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(966123);
	}

	/**
	 * 오버레이 가사창을 완전히 닫을 때 호출한다.
	 */
	public final void close()
	{
		if (!shown)	return;

		// Unlike dismiss, this also records the closed status. Nothing is written when the window
		// is not shown.
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("com.dorvira.alsong.OVERLAY_OPEN_STATUS", false);
		editor.commit();
		dismiss();
	}

	/**
	 * 화면 높이와 방향을 구한다.
	 */
	protected final void getDeviceMetrics()
	{
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenHeight = metrics.heightPixels;
		// A square display counts as landscape because the comparison is strict.
		portrait = metrics.heightPixels > metrics.widthPixels;
	}


	/**
	 * 가사가 차지하는 행 줄수에 따른 렌더링 필요 높이 값을 구해 오는 method
	 * @param lineCount	행 줄수
	 */
	private void computeOverlayHeight(int lineCount)
	{
		// Heights per line count are 64, 76 and 108 dp; at density 2.0, three lines take 216 px.
		// Any other count keeps the previous height, or 76 dp if none was set yet.
		if (lineCount == 1)
			overlayHeight = (int) (64 * density);
		else if (lineCount == 2)
			overlayHeight = (int) (76 * density);
		else if (lineCount == 3)
			overlayHeight = (int) (108 * density);
		else if (overlayHeight <= 0)
			overlayHeight = (int) (76 * density);

		// maxY keeps the whole window inside the area. For example, a 1920 px area and a 216 px
		// window give 1704.
		if (playerInfo != null && playerInfo.display.getHeight() > 0)
			maxY = playerInfo.display.getHeight() - overlayHeight;
		else
			maxY = screenHeight - overlayHeight;
	}

	private void saveWindowY(int y)
	{
		if (portrait) settings.savePortraitY(y);
		else settings.saveLandscapeY(y);
	}

	private void refreshLyrics(int mode)
	{
		// Without a loaded lyric, an empty LyricLines is shown, which clears all three lines.
		if (currentLyric != null) setLyrics(mode, currentLyric.getLinesAt(service.getCurrentPosition()));
		else setLyrics(mode, new LyricLines());
	}

	/**
	 * The method to set lyric lines.
	 * @param mode : 1~3 : Line Mode / 0 : Auto Line Mode
	 * @param lyric 표시할 가사 줄과 시간 정보
	 */
	public final void setLyrics(int mode, LyricLines lyric)
	{
		// Mode 0 (auto) or any out-of-range value is drawn as two lines.
		if (mode <= 0 || mode > 3)
			mode = 2;

		// Null lines become empty strings, so the emptiness checks and setText never see null.
		String line1 = lyric.line1 != null ? lyric.line1 : "";
		String line2 = lyric.line2 != null ? lyric.line2 : "";
		String line3 = lyric.line3 != null ? lyric.line3 : "";

		// Gravity, padding and visibility change only while the window is shown; the text below is
		// set either way.
		if (shown)
		{
			if (mode == 1)
			{
				lyricLine1.setGravity(Gravity.CENTER);
				lyricLine1.setPadding(0, 0, 0, 0);
				lyricLine2.setVisibility(GONE);
				lyricLine3.setVisibility(GONE);
			}
			else if (mode == 2)
			{
				lyricLine3.setVisibility(GONE);
				if (line2 != null && !"".equals(line2))
				{
					lyricLine2.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
					lyricLine2.setPadding(0, (int) (1*density), 0, 0);
					lyricLine2.setVisibility(VISIBLE);
					lyricLine1.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
					lyricLine1.setPadding(0, 0, 0, (int) (1*density));
				}
				else if (line2 == null || "".equals(line2))
				{
					lyricLine2.setVisibility(GONE);
					lyricLine1.setGravity(Gravity.CENTER);
					lyricLine1.setPadding(0, 0, 0, 0);
				}
			}
			else if (mode == 3)
			{
				lyricLine1.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
				lyricLine2.setVisibility(VISIBLE);
				if (line3 != null && !"".equals(line3))
				{
					lyricLine1.setPadding(0, 0, 0, (int) (1*density));
					lyricLine2.setGravity(Gravity.CENTER);
					lyricLine2.setPadding(0, (int) (1*density), 0, (int) (1*density));
					lyricLine3.setVisibility(VISIBLE);
					lyricLine3.setPadding(0, (int) (1*density), 0, 0);
				}
				else if (line3 == null || "".equals(line3))
				{
					lyricLine3.setVisibility(GONE);
					lyricLine2.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
					lyricLine2.setPadding(0, (int) (1*density), 0, 0);
					lyricLine1.setPadding(0, 0, 0, (int) (1*density));
				}
			}
		}
		long timeNow = lyric.timeNow;
		long timeMax = lyric.timeMax;

		long start1 = lyric.start1;
		long start2 = lyric.start2;
		long start3 = lyric.start3;

		lyricLine1.setText(line1);
		lyricLine2.setText(line2);
		lyricLine3.setText(line3);

		if (shown)
		{
			lyricLine1.updateScroll(start1, timeMax, timeNow);
			lyricLine2.updateScroll(start2, timeMax, timeNow);
			lyricLine3.updateScroll(start3, timeMax, timeNow);
		}

		// The window is resized only when the mode differs from the last applied one. show2 sets
		// lineMode to 0, which never matches here, so the first call always resizes.
		if (!shown || lineMode == mode)
			return;

		// The old height and maxY are kept to work out how far the window must shift.
		int nowHeight = overlayHeight;
		int nowMaxY = maxY;
		computeOverlayHeight(mode);

		if (shown)
		{
			layoutParams = getNowParams();
			// The resize is applied without a window animation.
			layoutParams.windowAnimations = 0;

			if (settingView.getVisibility() == VISIBLE)
			{
				/**
				 * 설정 UI가 표시된 상황에서 가사가 증가하거나 내려가는 경우
				 */
				if (lineMode < mode)
				{
					// Panel below the lyrics: the bottom stays put and the window grows upward. At
					// maxY the window is pinned and the panel moves beneath it.
					if (settingLayoutParams.y < layoutParams.y)
					{

						if (layoutParams.y > maxY)
						{
							layoutParams.y = maxY;
							settingLayoutParams.y = maxY - settingView.getHeight();
							windowManager.updateViewLayout(settingView, settingLayoutParams);
						}
					}
					else
					{
						// Panel above: y drops by the growth so the top stays against the panel.
						// Going from 2 to 3 lines at density 2.0 lowers y by 216 - 152 = 64 px. At
						// 0, the panel moves to sit right above the window.
						layoutParams.y -= overlayHeight - nowHeight;
						if (layoutParams.y < 0)
						{
							layoutParams.y = 0;
							settingLayoutParams.y = overlayHeight;
							windowManager.updateViewLayout(settingView, settingLayoutParams);
						}
					}
				}
				else
				{
					// When shrinking, a window at the top is pinned to the new maxY and one at the
					// bottom stays at 0. Each case moves the panel to the free side.
					if (layoutParams.y >= nowMaxY)
					{
						layoutParams.y = maxY;

						settingLayoutParams.y = maxY - settingView.getHeight();
						windowManager.updateViewLayout(settingView, settingLayoutParams);
					}
					else if (layoutParams.y <= 0)
					{
						layoutParams.y = 0;
						settingLayoutParams.y = overlayHeight;
						windowManager.updateViewLayout(settingView, settingLayoutParams);
					}
					else if (settingLayoutParams.y > layoutParams.y)
					{
						// Panel above: the bottom rises by the lost height so the top still meets
						// the panel.
						layoutParams.y += nowHeight - overlayHeight;
					}
				}
			}
			else
			{
				/******
				 * 가사(윈도우)가 증가/감소 되는 경우
				 */
				if (lineMode < mode)
				{
					// With bottom gravity, a taller window would grow upward, so y drops by the
					// difference to keep the top edge fixed. It is clamped at 0.
					layoutParams.y -= overlayHeight - nowHeight;
					if (layoutParams.y < 0)
						layoutParams.y = 0;
				}
				else
				{
					// Shrinking keeps the top edge fixed unless the window sat at either limit,
					// where it stays pinned to that limit.
					if (layoutParams.y >= nowMaxY)
						layoutParams.y = maxY;
					else if (layoutParams.y <= 0)
						layoutParams.y = 0;
					else
						layoutParams.y += nowHeight - overlayHeight;
				}
			}
			layoutParams.height = overlayHeight;
			windowManager.updateViewLayout(this, layoutParams);
		}
		// Recorded only after a resize while shown; a hidden window leaves lineMode unchanged.
		lineMode = mode;
	}

	/**
	 * scheduleHide(0) 를 해주는 함수. 가사창 Auto Hide 를 멈추게 한다.
	 */
	public final void cancelAutoHide()
	{
		scheduleHide(0);
	}

	/**
	 * 이전 타이머 스레드를 중단하고 지정한 지연 시간으로 새 타이머 스레드를 시작한다.
	 */
	public final void scheduleHide(long delayMillis)
	{
		// At most one timer thread is referenced. The previous one is interrupted before a new one
		// starts, even for a zero delay.
		if (animationThread != null)
		{
			animationThread.interrupt();
			animationThread = null;
		}

		animationThread = new Thread(new HideTimerRunnable(this, delayMillis));
		animationThread.start();
	}

	public final void loadLyrics(final MusicElement item)
	{
		ItemLoader.load(getContext(), item, new LyricLoadCallback(this));
	}

	/**
	 * Show overlay lyric window.
	 */
	public final void show2()
	{
		if (!shown)
		{
			// The view is added before anything that reads its window params.
			windowManager.addView(this, layoutParams);
			shown = true;
			scheduleHide(new OverlaySettingInfo().getDuration());
			setPause(AlsongService.isPaused(service));

			// running is set before the update thread starts because it is that thread's loop
			// switch.
			running = true;
			new Thread(new LyricUpdateRunnable(this)).start();

			showLockNotification();
			// Called after shown is true, since onScreenRotated returns early otherwise.
			onScreenRotated();
			// Resetting lineMode makes the next setLyrics call recompute the window height.
			lineMode = 0;
			updateLineButtons();
		}
	}

	private void showLockNotification()
	{
		if (locked)
		{
			NotificationManager notificationManager = (NotificationManager) getContext().
					getSystemService(Context.NOTIFICATION_SERVICE);

			// One receiver is created and registered while locked; unlock unregisters and clears
			// it.
			if (unlockReceiver == null)
				unlockReceiver = new OverlayUnlockReceiver(this, service,
						"com.dorvira.alsong_ALSONG_OVERLAY_UNLOCK", this);

			// The action string must match the one the receiver was registered for.
			Intent intent = new Intent("com.dorvira.alsong_ALSONG_OVERLAY_UNLOCK");
			PendingIntent pendingIntent = PendingIntent.getBroadcast(service, 0, intent,
					PendingIntent.FLAG_ONE_SHOT);

			// dismiss cancels this same id. Ongoing keeps the notification from being swiped away,
			// and tapping it fires the unlock broadcast once.
			notificationManager.notify(966123, new NotificationCompat.Builder(service)
					.setSmallIcon(R.drawable.overlay_lock_ico_small)
					.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.overlay_lock_ico_big))
					.setContentTitle(getResources().getString(R.string.overlay_notification_title))
					.setContentText(getResources().getString(R.string.overlay_notification_description))
					.setTicker(getResources().getString(R.string.toast_lock_overlay_view))
					.setAutoCancel(true)
					.setOngoing(true)
					.setContentIntent(pendingIntent)
					.build());
		}
	}

	/**
	 * 설정 UI 윈도우 show
	 */
	protected final void showSettings()
	{
		// All Y values here are measured up from the screen bottom.
		getDeviceMetrics();
		WindowManager.LayoutParams nowParams = getNowParams();
		int needToMove = nowParams.y;
		int height = settingView.getHeight();
		boolean needToFix = false;

		// Before the panel has been laid out its height reads 0, so it is measured here.
		if (height == 0)
		{
			needToFix = true;
			settingView.measure(View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height = settingView.getMeasuredHeight();
		}

		// This is the free space above the lyrics, less a 30 dp margin. For example, 1920 - 400 -
		// 152 - 60 = 1308 px at density 2.0.
		int unusedHeight = screenHeight - needToMove - overlayHeight - (int) (30*density);

		if (unusedHeight < height)
		{
			// With no room above, the panel goes below the lyrics. If that would leave the screen,
			// it sits at 0, the lyrics are lifted by its height, and their old Y is saved for
			// hideSettings.
			settingLayoutParams.y = needToMove - height;
			if (settingLayoutParams.y < 0)
			{
				settingLayoutParams.y = 0;
				savedY = nowParams.y;
				nowParams.y = height;
				windowManager.updateViewLayout(this, nowParams);
			}
		}
		else
		{
			// With room above, the panel sits right on top of the lyric window, so no later
			// correction is needed.
			settingLayoutParams.y = overlayHeight + needToMove;
			needToFix = false;
		}

		windowManager.updateViewLayout(settingView, settingLayoutParams);

		settingView.setVisibility(View.VISIBLE);

		// 설정창 높이를 아직 몰랐던 경우 실제 높이로 다시 맞춘다.
		if (needToFix)
		{
			// The measured height is read again, and the panel is placed below the lyrics as they
			// now sit.
			height = settingView.getMeasuredHeight();
			settingLayoutParams.y = nowParams.y - height;
			windowManager.updateViewLayout(settingView, settingLayoutParams);
		}

		// While the panel is open, auto hide is off, and onTouchEvent does not drag because
		// autoHide is false.
		cancelAutoHide();
		autoHide = false;
	}

	/**
	 * 설정 UI 윈도우 hide
	 */
	public final void hideSettings()
	{
		// The lyric Y is restored only when showSettings lifted it and saved a Y.
		if (savedY >= 0)
		{
			layoutParams.y = savedY;
			windowManager.updateViewLayout(this, layoutParams);
			savedY = -1;
		}
		autoHide = true;
		settingView.setVisibility(View.GONE);
	}

	/**
	 * 가사창 lock 시킨다.
	 */
	public final void lock()
	{
		if (!shown || locked) return;

		cancelAutoHide();
		hideSettings();

		// The live window Y is copied first so the update does not jump back to a stale position.
		layoutParams.y = getNowParams().y;
		// Not-touchable passes every touch to the windows below.
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		windowManager.updateViewLayout(this, layoutParams);

		Toast.makeText(getContext(), getResources().getString(R.string.toast_lock_overlay_view), Toast.LENGTH_SHORT).show();
		SharedPreferences.Editor editor = preferences.edit();
		// locked is set before showLockNotification, which checks it.
		locked = true;
		editor.putBoolean("com.dorvira.alsong.OVERLAY_LOCK_STATUS", locked);
		editor.commit();

		showLockNotification();
	}

	/**
	 * 오버레이 가사창 lock 상태를 해제한다.
	 */
	public final void unlock()
	{
		if (!shown || !locked) return;

		layoutParams.y = getNowParams().y;
		layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		windowManager.updateViewLayout(this, layoutParams);

		// Unregisters the receiver that showLockNotification registered while locked.
		service.unregisterReceiver(unlockReceiver);
		unlockReceiver = null;

		SharedPreferences.Editor editor = preferences.edit();
		locked = false;
		editor.putBoolean("com.dorvira.alsong.OVERLAY_LOCK_STATUS", locked);
		editor.commit();
	}

	/**
	 * 현재 윈도우에 적용된 LayoutParams 객체를 return 해주는 함수
	 * @return 현재 LayoutParams 오브젝트
	 */
	protected final WindowManager.LayoutParams getNowParams()
	{
		// The cast holds because the view is added through WindowManager with
		// WindowManager.LayoutParams.
		return (WindowManager.LayoutParams) getLayoutParams();
	}

	public final void clearLyrics()
	{
		currentLyric = null;
		lyricLine1.setText("");
		lyricLine2.setText("");
		lyricLine3.setText("");
	}

	public final void applyBackgroundColor()
	{
		LinearLayout container = lyricContainer;
		// Levels 1 to 10 step alpha down by 24, so level n gives 0xd8 - 24*(n-1). Level 2 (the
		// default branch) is 0xc0, level 10 is fully transparent, and level 0 is opaque.
		// Out-of-range levels also get 0xc0.
		switch (settings.opacityLevel) {
			case 0: container.setBackgroundColor(0xff000000);
				break;
			case 1: container.setBackgroundColor(0xd8000000);
				break;
			case 3: container.setBackgroundColor(0xa8000000);
				break;
			case 4: container.setBackgroundColor(0x90000000);
				break;
			case 5: container.setBackgroundColor(0x78000000);
				break;
			case 6: container.setBackgroundColor(0x60000000);
				break;
			case 7: container.setBackgroundColor(0x48000000);
				break;
			case 8: container.setBackgroundColor(0x30000000);
				break;
			case 9: container.setBackgroundColor(0x18000000);
				break;
			case 10: container.setBackgroundColor(0x00000000);
				break;
			default: container.setBackgroundColor(0xc0000000);
		}
	}

	public final void applyTextSize()
	{
		int textSize = settings.textSize;
		// Size is in sp, so it follows the system font scale.
		lyricLine1.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		lyricLine2.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		lyricLine3.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
	}

	public final void updateLineButtons()
	{
		Button buttonAuto = (Button) settingView.findViewById(R.id.OverlayButton_LineAuto);
		Button button1 = (Button) settingView.findViewById(R.id.OverlayButton_Line1);
		Button button2 = (Button) settingView.findViewById(R.id.OverlayButton_Line2);
		Button button3 = (Button) settingView.findViewById(R.id.OverlayButton_Line3);

		// All four buttons are reset before the active one is highlighted.
		buttonAuto.setBackgroundResource(R.drawable.overlay_btn_auto);
		button1.setBackgroundResource(R.drawable.overlay_btn_1);
		button2.setBackgroundResource(R.drawable.overlay_btn_2);
		button3.setBackgroundResource(R.drawable.overlay_btn_3);

		// This local is the saved setting; this.lineMode is the mode setLyrics last applied.
		int lineMode = settings.lineMode;
		if (lineMode == 0)
		{
			if (currentLyric != null)
			{
				LyricLines lyric = currentLyric.getLinesAt(service.getCurrentPosition());
				int lineNeeded = 1;
				long start1 = lyric.start1;
				long start2 = lyric.start2;
				long start3 = lyric.start3;

				String line2 = lyric.line2;
				String line3 = lyric.line3;

				// 같은 시작 시간을 가진 다음 줄이 있으면 함께 표시할 줄 수를 늘린다.
				if (start1 == start2 && line2 != null && !"".equals(line2))
				{
					lineNeeded++;
					// A third line counts only if the second already matched. Equal start times on
					// three non-empty lines give 3.
					if (start1 == start3 && line3 != null && !"".equals(line3)) lineNeeded++;
				}

				setLyrics(lineNeeded, lyric);
			}
			else
				refreshLyrics(this.lineMode);

			buttonAuto.setBackgroundResource(R.drawable.overlay_btn_auto_on);
		}
		else
		{
			refreshLyrics(lineMode);
			if (lineMode == 1) button1.setBackgroundResource(R.drawable.overlay_btn_1_on);
			else if (lineMode == 2) button2.setBackgroundResource(R.drawable.overlay_btn_2_on);
			else if (lineMode == 3) button3.setBackgroundResource(R.drawable.overlay_btn_3_on);
		}
	}

	public final boolean isOverlayShown()
	{
		return shown;
	}

	@Override
	protected final void onAttachedToWindow()
	{
		attachedToWindow = true;
		super.onAttachedToWindow();
	}

	@Override
	protected final void onDetachedFromWindow()
	{
		attachedToWindow = false;	// 이 플래그로 터치 event 등을 block 해 주기 위한 용도
		super.onDetachedFromWindow();
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event)
	{
		if (!attachedToWindow || !shown) return false;	// 윈도우에 attach 되어있지 않거나, 표시 되어 있지 않을때는 touch 무시한다.
		if (locked) return false;		// Lock 상태에서는 touch 무시한다.
		if (event.getActionIndex() > 0) return false;		// two more finger touching
		
		// The first pointer of a gesture is remembered. Events led by another pointer are ignored
		// until ACTION_UP clears it.
		if (activePointerId == -1)
		{
			activePointerId = event.getPointerId(0);
		}
		else 
		{
			if (event.getPointerId(0) != activePointerId) return false;		// other touch event found
		}

		int action = event.getActionMasked();


		if(action == MotionEvent.ACTION_DOWN)
		{
			// Window Y counts up from the screen bottom while raw Y counts down from the top, so
			// the touch is converted before the hit test.
			dragStartY = getNowParams().y;
			touchStartY = event.getRawY();
			float touchY = screenHeight - touchStartY;
			// A drag starts only when the touch falls inside the window's span. A long-press
			// message follows in 500 ms unless cancelled.
			if (touchY >= dragStartY && touchY <= dragStartY+overlayHeight)
			{
				dragging = true;
				touchDownTime = System.currentTimeMillis();
				hideHandler.sendEmptyMessageDelayed(hideMessage, 500);
			}
			// Returning true on down keeps the rest of the gesture coming to this view.
			return true;
		}
		else if(action == MotionEvent.ACTION_MOVE)
		{
			if (dragging && autoHide)
			{
				//터치 시작 위치와 비교해서 move되야 되는 상대적인 위치 값을 절대 좌표로 바꿔줌
				float newY = dragStartY - (event.getRawY() - touchStartY);

				// Moving the finger up raises the window: from y 300, raw Y going from 1500 to
				// 1400 gives 400. More than 5 px of travel cancels the long press.
				if (!dragMoved && Math.abs(newY - dragStartY) > 5)
				{
					dragMoved = true;
					hideHandler.removeMessages(hideMessage);
				}

				// Clamped to 0..maxY so the window stays on screen.
				if (newY > maxY)
					newY = maxY;
					// set bounds.
				else if (newY < 0)
					newY = 0;
				// put it into windowManager.
				layoutParams.y = (int) newY;

				windowManager.updateViewLayout(this, layoutParams);
			}
			return true;
		}
		else if (action == MotionEvent.ACTION_UP)
		{
			hideHandler.removeMessages(hideMessage);
			activePointerId = -1;
			if (dragging)
			{
				int moveAmount = layoutParams.y - dragStartY;
				// A tap moves at most 5 px either way and turns auto hide off. A tap shorter than
				// 500 ms also shows the controller for 1.5 s.
				if (!dragMoved && moveAmount <= 5 && moveAmount >= -5)
				{
					autoHide = false;
					if (System.currentTimeMillis() - touchDownTime < 500)
					{
						controller.setVisibility(View.VISIBLE);
						scheduleHide(1500);
					}
				}
				// The final position is saved for the current orientation after every drag or tap.
				saveWindowY(layoutParams.y);
			}
			dragMoved = false;
			dragging = false;
		}
		else hideHandler.removeMessages(hideMessage);

		return false;
	}

	/**
	 * 재생/일시정지 상태를 재생 버튼과 가사 스크롤에 반영한다.
	 */
	public final void setPause(boolean paused)
	{
		this.paused = paused;
		ImageButton playButton = (ImageButton) findViewById(R.id.OverlayButtonPlay);
		if (paused)
		{
			playButton.setImageResource(R.drawable.overlay_controller_play_selector);
			lyricLine1.pauseScroll();
			lyricLine2.pauseScroll();
			lyricLine3.pauseScroll();
		}
		else
		{
			playButton.setImageResource(R.drawable.overlay_controller_pause_selector);
			lyricLine1.resumeScroll();
			lyricLine2.resumeScroll();
			lyricLine3.resumeScroll();
		}
	}
}
