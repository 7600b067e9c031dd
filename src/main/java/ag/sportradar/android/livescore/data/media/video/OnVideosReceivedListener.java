/*
 * Callback that receives either a video list or a failure without details.
 */
package ag.sportradar.android.livescore.data.media.video;

import java.util.List;

public interface OnVideosReceivedListener {
    void onVideosReceived(List<VideoItem> items);
    void onVideosFailed();
}
