/*
 * Contract for loading a limited number of videos, either in general or for one match.
 */
package ag.sportradar.android.livescore.data.media.video;

public interface IVideosDataProvider {
    void getVideos(OnVideosReceivedListener callback, int limit);
    void getMatchVideos(OnVideosReceivedListener callback, String matchID, int limit);
}
