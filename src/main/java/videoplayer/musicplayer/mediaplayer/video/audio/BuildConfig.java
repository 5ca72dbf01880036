package videoplayer.musicplayer.mediaplayer.video.audio;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
