package com.obvifen.x3dgame;

// SKELETON: replace with the real class
public class BackDialog extends android.app.DialogFragment {
}
