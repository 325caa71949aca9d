package com.meldevo.plugin;

import android.app.Activity;
import android.widget.VideoView;

/**
 * Video playback delegate: pauses the activity's video with the activity and resumes it from the
 * same position.
 */
public class xiyouVideoDelegate {

	private VideoView mVideoView;
	// Position kept by onPause while the video played; -1 when there is nothing to resume.
	private int mPausedAt = -1;

	public xiyouVideoDelegate(Activity pContext) {
		mVideoView = new VideoView(pContext);
	}

	public void onPause() {
		// Only a playing video records a position, so a stopped one stays stopped on resume.
		if (mVideoView.isPlaying()) {
			mPausedAt = mVideoView.getCurrentPosition();
			mVideoView.pause();
		}
	}

	public void onResume() {
		if (mPausedAt >= 0) {
			mVideoView.seekTo(mPausedAt);
			mVideoView.start();
			// Reset so a second onResume without a pause does not seek back again.
			mPausedAt = -1;
		}
	}
}
