/*
 * Listener contract for playback events tied to a BadgeInfo: start, state changes, loading,
 * decoder set-up and release, rendering, metadata, cues, textures, thumbnails, video size, errors,
 * cancel and finish. Four callbacks redeclare methods from BadgeInfo.Listener. ListenerDefaults
 * supplies empty static bodies, NO_OP routes every callback to them, and Factory.defaultFactory
 * returns NO_OP for any badge. Every callback is declared without a body here, so each
 * implementation must provide all of them.
 */
package unnamed;

import android.graphics.Bitmap;

public interface PlaybackListener extends BadgeInfo.Listener {

    /**
     * Points at the single Companion instance, which has no members of its own.
     */
    Companion COMPANION = Companion.instance;

    // Listener that ignores every event
    PlaybackListener NO_OP = new PlaybackListener() {
        @Override
        public void onStart(BadgeInfo inputData, StartConfiguration configuration) {
            // Each NO_OP callback delegates to the matching ListenerDefaults method, so a body
            // added there would also change NO_OP's behaviour.
            ListenerDefaults.onStart(this, inputData, configuration);
        }

        @Override
        public void onStateChange(BadgeInfo inputData, PlaybackState outputData) {
            ListenerDefaults.onStateChange(this, inputData, outputData);
        }

        @Override
        public void onCancel(BadgeInfo inputData) {
            ListenerDefaults.onCancel(this, inputData);
        }

        @Override
        public void onFinish(BadgeInfo inputData) {
            ListenerDefaults.onFinish(this, inputData);
        }

        @Override
        public void onLoadStarted(BadgeInfo inputData, LoadSource context, RequestOptions outputData, AbstractBase params) {
            ListenerDefaults.onLoadStarted(this, inputData, context, outputData, params);
        }

        @Override
        public void onPlaybackSuspended(BadgeInfo inputData) {
            ListenerDefaults.onPlaybackSuspended(this, inputData);
        }

        @Override
        public void onMetadataChanged(BadgeInfo inputData, Dimension2 outputData) {
            ListenerDefaults.onMetadataChanged(this, inputData, outputData);
        }

        @Override
        public void onLoadCompleted(BadgeInfo inputData, LoadSource context, RequestOptions outputData) {
            ListenerDefaults.onLoadCompleted(this, inputData, context, outputData);
        }

        @Override
        public void onTextureUpdated(BadgeInfo inputData, Bitmap texture) {
            ListenerDefaults.onTextureUpdated(this, inputData, texture);
        }

        @Override
        public void onDecoderInitialized(BadgeInfo inputData, FrameDecoder decoder, RequestOptions outputData, DecodeOutput requestInfo) {
            ListenerDefaults.onDecoderInitialized(this, inputData, decoder, outputData, requestInfo);
        }

        @Override
        public void onAudioStarted(BadgeInfo inputData, Object outputData) {
            ListenerDefaults.onAudioStarted(this, inputData, outputData);
        }

        @Override
        public void onRenderedFirstFrame(BadgeInfo inputData, Object surface) {
            ListenerDefaults.onRenderedFirstFrame(this, inputData, surface);
        }

        @Override
        public void onSessionStateChanged(BadgeInfo inputData, Object sessionState) {
            ListenerDefaults.onSessionStateChanged(this, inputData, sessionState);
        }

        @Override
        public void onCuesChanged(BadgeInfo inputData, CueData outputData) {
            ListenerDefaults.onCuesChanged(this, inputData, outputData);
        }

        @Override
        public void onErrorMessage(BadgeInfo inputData, String errorMessage) {
            ListenerDefaults.onErrorMessage(this, inputData, errorMessage);
        }

        @Override
        public void onThumbnailReady(BadgeInfo inputData, Bitmap bitmap) {
            ListenerDefaults.onThumbnailReady(this, inputData, bitmap);
        }

        @Override
        public void onVideoSizeChanged(BadgeInfo inputData, CueData videoSize) {
            ListenerDefaults.onVideoSizeChanged(this, inputData, videoSize);
        }

        @Override
        public void onDecoderReleased(BadgeInfo inputData, FrameDecoder decoder, RequestOptions outputData) {
            ListenerDefaults.onDecoderReleased(this, inputData, decoder, outputData);
        }
    };

    /**
     * Produces a listener for each badge. The default factory ignores the badge and returns the
     * shared NO_OP through DefaultFactories.
     */
    interface Factory {
        Companion COMPANION = Companion.instance;

        /**
         * Calls createDefault, which calls defaultListener, so changing defaultListener's body
         * changes what this factory returns.
         */
        Factory defaultFactory = badge -> DefaultFactories.createDefault(badge);

        PlaybackListener create(BadgeInfo badge);

        /**
         * Empty singleton exposed as Factory.COMPANION.
         */
        final class Companion {
            public static final Companion instance = new Companion();
        }

        abstract class DefaultFactories {
            public static PlaybackListener defaultListener(BadgeInfo badge) {
                // Returns the shared NO_OP for any badge, including null, without creating a new
                // listener.
                return PlaybackListener.NO_OP;
            }

            public static final PlaybackListener createDefault(BadgeInfo badge) {
                return defaultListener(badge);
            }
        }
    }

    /**
     * The audio output arrives as an untyped Object, so implementations must cast it themselves.
     */
    void onAudioStarted(BadgeInfo inputData, Object outputData);

    @Override
    void onCancel(BadgeInfo inputData);

    void onCuesChanged(BadgeInfo inputData, CueData outputData);

    /**
     * Receives the decoder together with request options and a decode output. onDecoderReleased
     * receives the same first three kinds of argument, without the decode output.
     */
    void onDecoderInitialized(BadgeInfo inputData, FrameDecoder decoder, RequestOptions outputData, DecodeOutput requestInfo);

    void onDecoderReleased(BadgeInfo inputData, FrameDecoder decoder, RequestOptions outputData);

    void onErrorMessage(BadgeInfo inputData, String errorMessage);

    @Override
    void onFinish(BadgeInfo inputData);

    void onLoadCompleted(BadgeInfo inputData, LoadSource context, RequestOptions outputData);

    /**
     * Same as onLoadCompleted but with an extra AbstractBase params argument.
     */
    void onLoadStarted(BadgeInfo inputData, LoadSource context, RequestOptions outputData, AbstractBase params);

    void onMetadataChanged(BadgeInfo inputData, Dimension2 outputData);

    void onPlaybackSuspended(BadgeInfo inputData);

    /**
     * The surface is an untyped Object, and so is the session state in onSessionStateChanged.
     */
    void onRenderedFirstFrame(BadgeInfo inputData, Object surface);

    void onSessionStateChanged(BadgeInfo inputData, Object sessionState);

    @Override
    void onStart(BadgeInfo inputData, StartConfiguration configuration);

    @Override
    void onStateChange(BadgeInfo inputData, PlaybackState outputData);

    /**
     * onTextureUpdated and onThumbnailReady both deliver a Bitmap.
     */
    void onTextureUpdated(BadgeInfo inputData, Bitmap texture);

    void onThumbnailReady(BadgeInfo inputData, Bitmap bitmap);

    /**
     * The video size arrives as CueData, the same type that onCuesChanged receives.
     */
    void onVideoSizeChanged(BadgeInfo inputData, CueData videoSize);

    // Default (empty) implementations of every callback
    abstract class ListenerDefaults {
        /**
         * Every body in this class is empty and ignores all its arguments, including the listener,
         * so calling one has no effect.
         */
        public static void onCancel(PlaybackListener listener, BadgeInfo inputData) {
        }

        public static void onDecoderInitialized(PlaybackListener listener, BadgeInfo inputData, FrameDecoder decoder, RequestOptions outputData, DecodeOutput requestInfo) {
        }

        public static void onDecoderReleased(PlaybackListener listener, BadgeInfo inputData, FrameDecoder decoder, RequestOptions outputData) {
        }

        public static void onErrorMessage(PlaybackListener listener, BadgeInfo inputData, String errorMessage) {
        }

        public static void onFinish(PlaybackListener listener, BadgeInfo inputData) {
        }

        public static void onLoadCompleted(PlaybackListener listener, BadgeInfo inputData, LoadSource context, RequestOptions outputData) {
        }

        public static void onLoadStarted(PlaybackListener listener, BadgeInfo inputData, LoadSource context, RequestOptions outputData, AbstractBase params) {
        }

        public static void onMetadataChanged(PlaybackListener listener, BadgeInfo inputData, Dimension2 outputData) {
        }

        public static void onPlaybackSuspended(PlaybackListener listener, BadgeInfo inputData) {
        }

        public static void onStart(PlaybackListener listener, BadgeInfo inputData, StartConfiguration configuration) {
        }

        public static void onAudioStarted(PlaybackListener listener, BadgeInfo inputData, Object outputData) {
        }

        public static void onSessionStateChanged(PlaybackListener listener, BadgeInfo inputData, Object sessionState) {
        }

        public static void onRenderedFirstFrame(PlaybackListener listener, BadgeInfo inputData, Object surface) {
        }

        public static void onStateChange(PlaybackListener listener, BadgeInfo inputData, PlaybackState outputData) {
        }

        public static void onTextureUpdated(PlaybackListener listener, BadgeInfo inputData, Bitmap texture) {
        }

        public static void onThumbnailReady(PlaybackListener listener, BadgeInfo inputData, Bitmap bitmap) {
        }

        public static void onCuesChanged(PlaybackListener listener, BadgeInfo inputData, CueData outputData) {
        }

        public static void onVideoSizeChanged(PlaybackListener listener, BadgeInfo inputData, CueData videoSize) {
        }
    }

    /**
     * Empty singleton exposed as PlaybackListener.COMPANION.
     */
    final class Companion {
        public static final Companion instance = new Companion();
    }
}
