/*
 * Holds typed references to every view of the activity_play layout, so callers can reach each one
 * without doing their own lookups. A caller either inflates the layout through one of the two
 * inflate overloads or passes an already inflated root to bind. Both paths end in bind, which
 * finds each required child by resource id and casts it to its declared type. It also hands the
 * three included sub-layouts to their own binding classes. bind stops at the first id it cannot
 * find, so an instance built through it has every field resolved and non-null. All fields are
 * final and set once in the constructor, so the object never changes after it is built.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvira.alsong.R;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.dorvira.alsong.lyric.LyricContainer;
import com.dorvira.alsong.lyric.LyricScrollView;
import com.dorvira.alsong.playview.RepeatRangeSlider;
import com.dorvira.alsong.utils.displayingbitmaps.RecyclingImageView;

public final class PlayViewBinding implements ViewBinding {
  /**
   * The view bind received, cast to ConstraintLayout. getRoot returns it, and contentLayout holds
   * this very same object.
   */
  public final ConstraintLayout rootLayout;

  /**
   * Not a view but the binding object that bind built from the view with id abRepeatButtonView, so
   * that included layout's children are reached through this field. playViewPlaylist and
   * playViewRelativeSongs work the same way.
   */
  public final AbRepeatButtonBinding abRepeatButtonView;

  public final TextView albumViewLyric;

  public final TextView albumViewLyricSub;

  /**
   * Stored as FrameLayout, so the layout element with this id must be a FrameLayout or a subclass,
   * or the cast in bind fails.
   */
  public final FrameLayout bannerAdViewContainer;

  public final ImageView coachImageView;

  /**
   * Barrier and topGuideline are ConstraintLayout helpers that position other views and draw
   * nothing. They are still required lookups, so removing either from the layout makes bind throw.
   */
  public final Barrier controllerBarrier;

  public final ConstraintLayout couchBackground;

  /**
   * Looked up by the id couch_close, which differs from this field name; search for the id, not
   * the field name, when editing the layout. The other couch fields likewise use snake_case ids.
   */
  public final ImageButton couchCloseButton;

  public final ConstraintLayout couchContentLayout;

  public final TextView couchTitle;

  public final TextView durationTime;

  public final ImageView langCloseButton;

  public final TextView langDurationTime;

  public final ImageView langNextButton;

  public final ImageView langPlayButton;

  public final TextView langPlayingTime;

  public final ImageView langPrevButton;

  public final ImageView langRepeatModeButton;

  public final TextView langSongTitle;

  public final TextView langSpeedButton;

  public final ImageView languageModeButton;

  /**
   * Kept as a plain View, so any view class under this id satisfies bind. playlistDividerView and
   * timeRangeSliderBackground are typed the same way.
   */
  public final View layoutLyricEditBg;

  /**
   * This field, lyricSearchButton, syncLyricEditButton and menuLyricEdit use the com.getbase
   * floatingactionbutton classes. The layout must declare those classes, or a subclass, for the
   * casts in bind to succeed.
   */
  public final FloatingActionButton lyricEditButton;

  public final FloatingActionButton lyricSearchButton;

  public final ImageView lyricTextSizeDownButton;

  public final ImageView lyricTextSizeUpButton;

  public final FloatingActionsMenu menuLyricEdit;

  public final ConstraintLayout musicPlayerAlbumLayout;

  public final ConstraintLayout musicPlayerLanguage;

  public final LinearLayout musicPlayerLyricContainer;

  public final ConstraintLayout musicPlayerLyricLayout;

  /**
   * LyricScrollView and LyricContainer are the app's own view classes. The layout element under
   * each id must be that class or a subclass of it.
   */
  public final LyricScrollView musicPlayerLyricScrollView;

  public final LyricContainer musicPlayerLyricView;

  public final ImageView nextButton;

  public final ImageView playButton;

  public final ConstraintLayout playViewController;

  public final ImageView playViewLikeAddAnimationView;

  /**
   * A binding object built from the included view with id playViewPlaylist, not the view itself.
   */
  public final PlaylistBinding playViewPlaylist;

  public final ImageView playViewPlaylistButton;

  public final LinearLayout playViewPlaylistLayout;

  /**
   * A binding object built from the included view with id playViewRelativeSongs, not the view
   * itself.
   */
  public final PlayViewRelativeSongsBinding playViewRelativeSongs;

  public final ImageView playerAddToUserAlbumButton;

  /**
   * Both album art fields require RecyclingImageView in the layout; a plain ImageView under these
   * ids makes the cast in bind throw.
   */
  public final RecyclingImageView playerAlbumArt;

  public final RecyclingImageView playerBgAlbumArt;

  public final ImageView playerBlur;

  public final ImageView playerCloseButton;

  public final ImageView playerEqualizerButton;

  public final ImageView playerEtcMenuButton;

  public final ImageView playerLikeButton;

  public final ConstraintLayout playerLyricsTextSizeButton;

  public final TextView playerPlaylistText;

  /**
   * Resolved from the id playerRankingContainerConstraintLayout but cast to LinearLayout. The
   * element with that id must therefore be a LinearLayout or a subclass, whatever the id's wording
   * says.
   */
  public final LinearLayout playerRankingContainer;

  public final ImageView playerRankingNew;

  public final TextView playerRankingText;

  public final TextView playerRelativelistText;

  public final TextView playerSongArtist;

  public final TextView playerSongTitle;

  public final ConstraintLayout playerTimerButton;

  public final ProgressBar playerTimerProgressBar;

  public final TextView playerTimerText;

  /**
   * Only stored here. Its range, progress and listeners are not touched anywhere in this class.
   */
  public final SeekBar playingSeekBar;

  public final TextView playingTime;

  public final View playlistDividerView;

  /**
   * The same reference as rootLayout. bind sets it by casting rootView directly instead of looking
   * up a child, so no child id backs this field.
   */
  public final ConstraintLayout contentLayout;

  public final ImageView prevButton;

  public final ImageView repeatModeButton;

  /**
   * The app's own slider class; bind requires exactly this type or a subclass under the
   * repeatRangeSlider id.
   */
  public final RepeatRangeSlider repeatRangeSlider;

  public final TextView repeatReleaseButton;

  /**
   * The four seek buttons are typed as Button, so their layout elements must be Button or a
   * subclass, such as a Material button.
   */
  public final Button seekNext1sButton;

  public final Button seekNext5sButton;

  public final Button seekPrev1sButton;

  public final Button seekPrev5sButton;

  public final ImageView shuffleButton;

  public final FloatingActionButton syncLyricEditButton;

  public final Button syncLyricRegistered;

  public final View timeRangeSliderBackground;

  public final Guideline topGuideline;

  /**
   * Stores each argument as given and does no null checks of its own. The non-null guarantee comes
   * from bind, so any other code calling this public constructor directly must supply every view
   * and every nested binding itself.
   */
  public PlayViewBinding(ConstraintLayout rootLayout, AbRepeatButtonBinding abRepeatButtonView,
      TextView albumViewLyric, TextView albumViewLyricSub, FrameLayout bannerAdViewContainer,
      ImageView coachImageView, Barrier controllerBarrier, ConstraintLayout couchBackground,
      ImageButton couchCloseButton, ConstraintLayout couchContentLayout, TextView couchTitle,
      TextView durationTime, ImageView langCloseButton, TextView langDurationTime,
      ImageView langNextButton, ImageView langPlayButton, TextView langPlayingTime,
      ImageView langPrevButton, ImageView langRepeatModeButton, TextView langSongTitle,
      TextView langSpeedButton, ImageView languageModeButton, View layoutLyricEditBg,
      FloatingActionButton lyricEditButton, FloatingActionButton lyricSearchButton,
      ImageView lyricTextSizeDownButton, ImageView lyricTextSizeUpButton,
      FloatingActionsMenu menuLyricEdit, ConstraintLayout musicPlayerAlbumLayout,
      ConstraintLayout musicPlayerLanguage, LinearLayout musicPlayerLyricContainer,
      ConstraintLayout musicPlayerLyricLayout, LyricScrollView musicPlayerLyricScrollView,
      LyricContainer musicPlayerLyricView, ImageView nextButton, ImageView playButton,
      ConstraintLayout playViewController, ImageView playViewLikeAddAnimationView,
      PlaylistBinding playViewPlaylist, ImageView playViewPlaylistButton,
      LinearLayout playViewPlaylistLayout, PlayViewRelativeSongsBinding playViewRelativeSongs,
      ImageView playerAddToUserAlbumButton, RecyclingImageView playerAlbumArt,
      RecyclingImageView playerBgAlbumArt, ImageView playerBlur, ImageView playerCloseButton,
      ImageView playerEqualizerButton, ImageView playerEtcMenuButton, ImageView playerLikeButton,
      ConstraintLayout playerLyricsTextSizeButton, TextView playerPlaylistText,
      LinearLayout playerRankingContainer, ImageView playerRankingNew, TextView playerRankingText,
      TextView playerRelativelistText, TextView playerSongArtist, TextView playerSongTitle,
      ConstraintLayout playerTimerButton, ProgressBar playerTimerProgressBar,
      TextView playerTimerText, SeekBar playingSeekBar, TextView playingTime,
      View playlistDividerView, ConstraintLayout contentLayout, ImageView prevButton,
      ImageView repeatModeButton, RepeatRangeSlider repeatRangeSlider,
      TextView repeatReleaseButton, Button seekNext1sButton, Button seekNext5sButton,
      Button seekPrev1sButton, Button seekPrev5sButton, ImageView shuffleButton,
      FloatingActionButton syncLyricEditButton, Button syncLyricRegistered,
      View timeRangeSliderBackground, Guideline topGuideline) {
    // Assigned in parameter order. When bind builds the object, this and contentLayout receive the
    // same rootView reference.
    this.rootLayout = rootLayout;
    this.abRepeatButtonView = abRepeatButtonView;
    this.albumViewLyric = albumViewLyric;
    this.albumViewLyricSub = albumViewLyricSub;
    this.bannerAdViewContainer = bannerAdViewContainer;
    this.coachImageView = coachImageView;
    this.controllerBarrier = controllerBarrier;
    this.couchBackground = couchBackground;
    this.couchCloseButton = couchCloseButton;
    this.couchContentLayout = couchContentLayout;
    this.couchTitle = couchTitle;
    this.durationTime = durationTime;
    this.langCloseButton = langCloseButton;
    this.langDurationTime = langDurationTime;
    this.langNextButton = langNextButton;
    this.langPlayButton = langPlayButton;
    this.langPlayingTime = langPlayingTime;
    this.langPrevButton = langPrevButton;
    this.langRepeatModeButton = langRepeatModeButton;
    this.langSongTitle = langSongTitle;
    this.langSpeedButton = langSpeedButton;
    this.languageModeButton = languageModeButton;
    this.layoutLyricEditBg = layoutLyricEditBg;
    this.lyricEditButton = lyricEditButton;
    this.lyricSearchButton = lyricSearchButton;
    this.lyricTextSizeDownButton = lyricTextSizeDownButton;
    this.lyricTextSizeUpButton = lyricTextSizeUpButton;
    this.menuLyricEdit = menuLyricEdit;
    this.musicPlayerAlbumLayout = musicPlayerAlbumLayout;
    this.musicPlayerLanguage = musicPlayerLanguage;
    this.musicPlayerLyricContainer = musicPlayerLyricContainer;
    this.musicPlayerLyricLayout = musicPlayerLyricLayout;
    this.musicPlayerLyricScrollView = musicPlayerLyricScrollView;
    this.musicPlayerLyricView = musicPlayerLyricView;
    this.nextButton = nextButton;
    this.playButton = playButton;
    this.playViewController = playViewController;
    this.playViewLikeAddAnimationView = playViewLikeAddAnimationView;
    // Receives an already built nested binding; the constructor does not bind the included view
    // itself.
    this.playViewPlaylist = playViewPlaylist;
    this.playViewPlaylistButton = playViewPlaylistButton;
    this.playViewPlaylistLayout = playViewPlaylistLayout;
    this.playViewRelativeSongs = playViewRelativeSongs;
    this.playerAddToUserAlbumButton = playerAddToUserAlbumButton;
    this.playerAlbumArt = playerAlbumArt;
    this.playerBgAlbumArt = playerBgAlbumArt;
    this.playerBlur = playerBlur;
    this.playerCloseButton = playerCloseButton;
    this.playerEqualizerButton = playerEqualizerButton;
    this.playerEtcMenuButton = playerEtcMenuButton;
    this.playerLikeButton = playerLikeButton;
    this.playerLyricsTextSizeButton = playerLyricsTextSizeButton;
    this.playerPlaylistText = playerPlaylistText;
    this.playerRankingContainer = playerRankingContainer;
    this.playerRankingNew = playerRankingNew;
    this.playerRankingText = playerRankingText;
    this.playerRelativelistText = playerRelativelistText;
    this.playerSongArtist = playerSongArtist;
    this.playerSongTitle = playerSongTitle;
    this.playerTimerButton = playerTimerButton;
    this.playerTimerProgressBar = playerTimerProgressBar;
    this.playerTimerText = playerTimerText;
    this.playingSeekBar = playingSeekBar;
    this.playingTime = playingTime;
    this.playlistDividerView = playlistDividerView;
    // When bind is the caller, this is the same object already stored in rootLayout.
    this.contentLayout = contentLayout;
    this.prevButton = prevButton;
    this.repeatModeButton = repeatModeButton;
    this.repeatRangeSlider = repeatRangeSlider;
    this.repeatReleaseButton = repeatReleaseButton;
    this.seekNext1sButton = seekNext1sButton;
    this.seekNext5sButton = seekNext5sButton;
    this.seekPrev1sButton = seekPrev1sButton;
    this.seekPrev5sButton = seekPrev5sButton;
    this.shuffleButton = shuffleButton;
    this.syncLyricEditButton = syncLyricEditButton;
    this.syncLyricRegistered = syncLyricRegistered;
    this.timeRangeSliderBackground = timeRangeSliderBackground;
    this.topGuideline = topGuideline;
  }

  /**
   * Implements ViewBinding.getRoot with a covariant ConstraintLayout return type, so callers get
   * the typed root without a cast.
   */
  @Override
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a parent and
   * is not placed anywhere; the caller must add it to a hierarchy itself.
   */
  public static PlayViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With true and a null parent, inflation
   * succeeds but parent.addView then throws NullPointerException.
   */
  public static PlayViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here even when attaching is wanted. With true,
    // LayoutInflater.inflate would return parent instead of the new root, and bind needs the new
    // root; passing parent still lets the inflater build matching layout params.
    View root = inflater.inflate(R.layout.activity_play, parent, false);
    if (attachToParent) {
      // The view is attached before bind runs. If bind then throws for a missing view, the root
      // stays added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated view whose descendants carry all the required ids; it reads no
   * layout resource itself. Each step first stores a resource id in id, then looks it up. A break
   * therefore leaves id holding exactly the missing view's id, and only the first missing view in
   * this order is reported.
   */
  public static PlayViewBinding bind(View rootView) {
    // Declared outside the labeled block so that the code after the block can still read the id
    // that caused the break.
    int id;
    // A labeled block used as a jump target. Every failed lookup breaks out of it, skipping the
    // constructor call and falling through to the exception. The success path leaves only through
    // the return at its end. The String local declared after the block shares this name, which
    // Java allows because labels have their own namespace.
    missingId: {
      id = R.id.abRepeatButtonView;
      // ViewBindings.findChildViewById searches the descendants of rootView, not rootView itself.
      // It returns null when nothing matches or when rootView is not a ViewGroup. For a
      // non-ViewGroup root, this first lookup already breaks.
      View abRepeatButtonView = ViewBindings.findChildViewById(rootView, id);
      if (abRepeatButtonView == null) {
        break missingId;
      }
      // The found view goes to the included layout's own bind. The null check above runs first, so
      // that bind is never handed null.
      AbRepeatButtonBinding binding_abRepeatButtonView = AbRepeatButtonBinding.bind(abRepeatButtonView);

      id = R.id.albumViewLyric;
      // If a view exists under this id but is of another class, this cast throws
      // ClassCastException. That bypasses the missing-id message at the end, and the same holds
      // for every cast below.
      TextView albumViewLyric = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (albumViewLyric == null) {
        break missingId;
      }

      id = R.id.albumViewLyricSub;
      TextView albumViewLyricSub = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (albumViewLyricSub == null) {
        break missingId;
      }

      id = R.id.bannerAdViewContainer;
      FrameLayout bannerAdViewContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (bannerAdViewContainer == null) {
        break missingId;
      }

      id = R.id.coachImageView;
      ImageView coachImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (coachImageView == null) {
        break missingId;
      }

      id = R.id.controllerBarrier;
      Barrier controllerBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (controllerBarrier == null) {
        break missingId;
      }

      // Ids in this stretch use snake_case while their fields use camelCase; the id constant, not
      // the field name, decides the lookup.
      id = R.id.couch_background;
      ConstraintLayout couchBackground = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (couchBackground == null) {
        break missingId;
      }

      id = R.id.couch_close;
      ImageButton couchCloseButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (couchCloseButton == null) {
        break missingId;
      }

      id = R.id.couch_content_layout;
      ConstraintLayout couchContentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (couchContentLayout == null) {
        break missingId;
      }

      id = R.id.couch_title;
      TextView couchTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (couchTitle == null) {
        break missingId;
      }

      id = R.id.durationTime;
      TextView durationTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (durationTime == null) {
        break missingId;
      }

      id = R.id.langCloseButton;
      ImageView langCloseButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (langCloseButton == null) {
        break missingId;
      }

      id = R.id.langDurationTime;
      TextView langDurationTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (langDurationTime == null) {
        break missingId;
      }

      id = R.id.langNextButton;
      ImageView langNextButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (langNextButton == null) {
        break missingId;
      }

      id = R.id.langPlayButton;
      ImageView langPlayButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (langPlayButton == null) {
        break missingId;
      }

      id = R.id.langPlayingTime;
      TextView langPlayingTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (langPlayingTime == null) {
        break missingId;
      }

      id = R.id.langPrevButton;
      ImageView langPrevButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (langPrevButton == null) {
        break missingId;
      }

      id = R.id.langRepeatModeButton;
      ImageView langRepeatModeButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (langRepeatModeButton == null) {
        break missingId;
      }

      id = R.id.langSongTitle;
      TextView langSongTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (langSongTitle == null) {
        break missingId;
      }

      id = R.id.langSpeedButton;
      TextView langSpeedButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (langSpeedButton == null) {
        break missingId;
      }

      id = R.id.languageModeButton;
      ImageView languageModeButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (languageModeButton == null) {
        break missingId;
      }

      id = R.id.layoutLyricEditBg;
      // No cast, so any view class under this id is accepted.
      View layoutLyricEditBg = ViewBindings.findChildViewById(rootView, id);
      if (layoutLyricEditBg == null) {
        break missingId;
      }

      id = R.id.lyricEditButton;
      // The cast needs the com.getbase FloatingActionButton class in the layout. A different
      // floating button class fails here with ClassCastException, not with a missing-id error.
      FloatingActionButton lyricEditButton = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (lyricEditButton == null) {
        break missingId;
      }

      id = R.id.lyricSearchButton;
      FloatingActionButton lyricSearchButton = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (lyricSearchButton == null) {
        break missingId;
      }

      id = R.id.lyricTextSizeDownButton;
      ImageView lyricTextSizeDownButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (lyricTextSizeDownButton == null) {
        break missingId;
      }

      id = R.id.lyricTextSizeUpButton;
      ImageView lyricTextSizeUpButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (lyricTextSizeUpButton == null) {
        break missingId;
      }

      id = R.id.menuLyricEdit;
      FloatingActionsMenu menuLyricEdit = (FloatingActionsMenu) ViewBindings.findChildViewById(rootView, id);
      if (menuLyricEdit == null) {
        break missingId;
      }

      id = R.id.musicPlayerAlbumLayout;
      ConstraintLayout musicPlayerAlbumLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (musicPlayerAlbumLayout == null) {
        break missingId;
      }

      id = R.id.musicPlayerLanguage;
      ConstraintLayout musicPlayerLanguage = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (musicPlayerLanguage == null) {
        break missingId;
      }

      id = R.id.musicPlayerLyricContainer;
      LinearLayout musicPlayerLyricContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (musicPlayerLyricContainer == null) {
        break missingId;
      }

      id = R.id.musicPlayerLyricLayout;
      ConstraintLayout musicPlayerLyricLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (musicPlayerLyricLayout == null) {
        break missingId;
      }

      id = R.id.musicPlayerLyricScrollView;
      LyricScrollView musicPlayerLyricScrollView = (LyricScrollView) ViewBindings.findChildViewById(rootView, id);
      if (musicPlayerLyricScrollView == null) {
        break missingId;
      }

      id = R.id.musicPlayerLyricView;
      // Typed lookups for the app's own lyric views. The layout must use these classes or
      // subclasses of them.
      LyricContainer musicPlayerLyricView = (LyricContainer) ViewBindings.findChildViewById(rootView, id);
      if (musicPlayerLyricView == null) {
        break missingId;
      }

      id = R.id.nextButton;
      ImageView nextButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.playButton;
      ImageView playButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.playViewController;
      ConstraintLayout playViewController = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (playViewController == null) {
        break missingId;
      }

      id = R.id.playViewLikeAddAnimationView;
      ImageView playViewLikeAddAnimationView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (playViewLikeAddAnimationView == null) {
        break missingId;
      }

      id = R.id.playViewPlaylist;
      // Found as a plain View first. The cast to a typed view is left to the nested binding's bind
      // below, which runs only after this null check.
      View playViewPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (playViewPlaylist == null) {
        break missingId;
      }
      PlaylistBinding binding_playViewPlaylist = PlaylistBinding.bind(playViewPlaylist);

      id = R.id.playViewPlaylistButton;
      ImageView playViewPlaylistButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (playViewPlaylistButton == null) {
        break missingId;
      }

      id = R.id.playViewPlaylistLayout;
      LinearLayout playViewPlaylistLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (playViewPlaylistLayout == null) {
        break missingId;
      }

      id = R.id.playViewRelativeSongs;
      View playViewRelativeSongs = ViewBindings.findChildViewById(rootView, id);
      if (playViewRelativeSongs == null) {
        break missingId;
      }
      // Same pattern as the two other included layouts: look up, null check, then build the nested
      // binding from the found view.
      PlayViewRelativeSongsBinding binding_playViewRelativeSongs = PlayViewRelativeSongsBinding.bind(playViewRelativeSongs);

      id = R.id.playerAddToUserAlbumButton;
      ImageView playerAddToUserAlbumButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (playerAddToUserAlbumButton == null) {
        break missingId;
      }

      id = R.id.playerAlbumArt;
      // Requires RecyclingImageView under this id; playerBgAlbumArt below has the same
      // requirement.
      RecyclingImageView playerAlbumArt = (RecyclingImageView) ViewBindings.findChildViewById(rootView, id);
      if (playerAlbumArt == null) {
        break missingId;
      }

      id = R.id.playerBgAlbumArt;
      RecyclingImageView playerBgAlbumArt = (RecyclingImageView) ViewBindings.findChildViewById(rootView, id);
      if (playerBgAlbumArt == null) {
        break missingId;
      }

      id = R.id.playerBlur;
      ImageView playerBlur = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (playerBlur == null) {
        break missingId;
      }

      id = R.id.playerCloseButton;
      ImageView playerCloseButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (playerCloseButton == null) {
        break missingId;
      }

      id = R.id.playerEqualizerButton;
      ImageView playerEqualizerButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (playerEqualizerButton == null) {
        break missingId;
      }

      id = R.id.playerEtcMenuButton;
      ImageView playerEtcMenuButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (playerEtcMenuButton == null) {
        break missingId;
      }

      id = R.id.playerLikeButton;
      ImageView playerLikeButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (playerLikeButton == null) {
        break missingId;
      }

      id = R.id.playerLyricsTextSizeButton;
      ConstraintLayout playerLyricsTextSizeButton = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (playerLyricsTextSizeButton == null) {
        break missingId;
      }

      id = R.id.playerPlaylistText;
      TextView playerPlaylistText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (playerPlaylistText == null) {
        break missingId;
      }

      // The id constant and the field name differ here. Renaming the id in the layout means
      // changing this constant, not the field.
      id = R.id.playerRankingContainerConstraintLayout;
      LinearLayout playerRankingContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (playerRankingContainer == null) {
        break missingId;
      }

      id = R.id.playerRankingNew;
      ImageView playerRankingNew = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (playerRankingNew == null) {
        break missingId;
      }

      id = R.id.playerRankingText;
      TextView playerRankingText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (playerRankingText == null) {
        break missingId;
      }

      id = R.id.playerRelativelistText;
      TextView playerRelativelistText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (playerRelativelistText == null) {
        break missingId;
      }

      id = R.id.playerSongArtist;
      TextView playerSongArtist = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (playerSongArtist == null) {
        break missingId;
      }

      id = R.id.playerSongTitle;
      TextView playerSongTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (playerSongTitle == null) {
        break missingId;
      }

      id = R.id.playerTimerButton;
      ConstraintLayout playerTimerButton = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (playerTimerButton == null) {
        break missingId;
      }

      id = R.id.playerTimerProgressBar;
      ProgressBar playerTimerProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (playerTimerProgressBar == null) {
        break missingId;
      }

      id = R.id.playerTimerText;
      TextView playerTimerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (playerTimerText == null) {
        break missingId;
      }

      id = R.id.playingSeekBar;
      SeekBar playingSeekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (playingSeekBar == null) {
        break missingId;
      }

      id = R.id.playingTime;
      TextView playingTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (playingTime == null) {
        break missingId;
      }

      id = R.id.playlistDividerView;
      // Untyped lookup, so only the presence of the id matters.
      View playlistDividerView = ViewBindings.findChildViewById(rootView, id);
      if (playlistDividerView == null) {
        break missingId;
      }

      // Not looked up but cast from rootView directly. The cast comes after the lookups above, so
      // a root that is not a ConstraintLayout fails here only when every earlier view was found.
      // In that case the error is a ClassCastException, not a missing-id message.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.prevButton;
      ImageView prevButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (prevButton == null) {
        break missingId;
      }

      id = R.id.repeatModeButton;
      ImageView repeatModeButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (repeatModeButton == null) {
        break missingId;
      }

      id = R.id.repeatRangeSlider;
      // The slider is the app's own class, so the layout must declare exactly that class or a
      // subclass under this id.
      RepeatRangeSlider repeatRangeSlider = (RepeatRangeSlider) ViewBindings.findChildViewById(rootView, id);
      if (repeatRangeSlider == null) {
        break missingId;
      }

      id = R.id.repeatReleaseButton;
      TextView repeatReleaseButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (repeatReleaseButton == null) {
        break missingId;
      }

      id = R.id.seekNext1sButton;
      Button seekNext1sButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (seekNext1sButton == null) {
        break missingId;
      }

      id = R.id.seekNext5sButton;
      Button seekNext5sButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (seekNext5sButton == null) {
        break missingId;
      }

      id = R.id.seekPrev1sButton;
      Button seekPrev1sButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (seekPrev1sButton == null) {
        break missingId;
      }

      id = R.id.seekPrev5sButton;
      Button seekPrev5sButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (seekPrev5sButton == null) {
        break missingId;
      }

      id = R.id.shuffleButton;
      ImageView shuffleButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (shuffleButton == null) {
        break missingId;
      }

      id = R.id.syncLyricEditButton;
      // Another com.getbase FloatingActionButton, typed the same way as lyricEditButton.
      FloatingActionButton syncLyricEditButton = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (syncLyricEditButton == null) {
        break missingId;
      }

      id = R.id.syncLyricRegistered;
      Button syncLyricRegistered = (Button) ViewBindings.findChildViewById(rootView, id);
      if (syncLyricRegistered == null) {
        break missingId;
      }

      id = R.id.timeRangeSliderBackground;
      View timeRangeSliderBackground = ViewBindings.findChildViewById(rootView, id);
      if (timeRangeSliderBackground == null) {
        break missingId;
      }

      id = R.id.topGuideline;
      // The last required lookup. Once it passes, every local below is non-null and the
      // constructor call can run.
      Guideline topGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. Arguments must follow the constructor's
      // parameter order exactly. Many neighbours share a type, such as ImageView or TextView, so a
      // swap would still compile and store the wrong view in a field.
      return new PlayViewBinding((ConstraintLayout) rootView, binding_abRepeatButtonView,
          albumViewLyric, albumViewLyricSub, bannerAdViewContainer, coachImageView,
          controllerBarrier, couchBackground, couchCloseButton, couchContentLayout, couchTitle,
          durationTime, langCloseButton, langDurationTime, langNextButton, langPlayButton,
          langPlayingTime, langPrevButton, langRepeatModeButton, langSongTitle, langSpeedButton,
          languageModeButton, layoutLyricEditBg, lyricEditButton, lyricSearchButton,
          lyricTextSizeDownButton, lyricTextSizeUpButton, menuLyricEdit, musicPlayerAlbumLayout,
          musicPlayerLanguage, musicPlayerLyricContainer, musicPlayerLyricLayout,
          musicPlayerLyricScrollView, musicPlayerLyricView, nextButton, playButton,
          playViewController, playViewLikeAddAnimationView, binding_playViewPlaylist,
          playViewPlaylistButton, playViewPlaylistLayout, binding_playViewRelativeSongs,
          playerAddToUserAlbumButton, playerAlbumArt, playerBgAlbumArt, playerBlur, playerCloseButton,
          playerEqualizerButton, playerEtcMenuButton, playerLikeButton, playerLyricsTextSizeButton,
          playerPlaylistText, playerRankingContainer, playerRankingNew, playerRankingText,
          playerRelativelistText, playerSongArtist, playerSongTitle, playerTimerButton,
          playerTimerProgressBar, playerTimerText, playingSeekBar, playingTime, playlistDividerView,
          contentLayout, prevButton, repeatModeButton, repeatRangeSlider, repeatReleaseButton,
          seekNext1sButton, seekNext5sButton, seekPrev1sButton, seekPrev5sButton, shuffleButton,
          syncLyricEditButton, syncLyricRegistered, timeRangeSliderBackground, topGuideline);
    }
    // Turns the stored id into its full resource name, in the form package:type/entry, so the
    // message names the layout id rather than a bare integer. Resources.getResourceName throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException, so code that wants to handle it must catch
    // that type. The message names only the first missing id in lookup order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
