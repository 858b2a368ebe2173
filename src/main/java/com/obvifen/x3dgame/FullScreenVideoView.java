package com.obvifen.x3dgame;

import android.content.Context;
import android.widget.VideoView;

/**
 * VideoView that takes all the room it is given instead of keeping the video's aspect ratio.
 */
public class FullScreenVideoView extends VideoView {
	public FullScreenVideoView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
	}
}
