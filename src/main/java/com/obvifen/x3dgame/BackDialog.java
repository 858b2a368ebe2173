package com.obvifen.x3dgame;

import android.app.DialogFragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Full-screen, non-cancelable splash shown at start; its layout and picture are looked up in the
 * package given as argument "packname".
 */
public class BackDialog extends DialogFragment {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_NoActionBar_Fullscreen);
		setCancelable(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		String packname = getArguments().getString("packname");
		Resources res = getResources();
		View view = inflater.inflate(res.getIdentifier("backgrounddialog", "layout", packname), container, false);
		view.setBackgroundResource(res.getIdentifier("splash", "drawable", packname));
		return view;
	}
}
