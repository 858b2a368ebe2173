package com.obvifen.x3dgame;

// SKELETON: replace with the real class
public class FullScreenVideoView extends android.widget.VideoView {
	public FullScreenVideoView(android.content.Context context) { super(context); }
}
