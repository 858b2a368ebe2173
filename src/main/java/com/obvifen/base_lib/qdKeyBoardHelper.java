/*
 * Gives the game a native text field at the bottom of the activity, together with the soft
 * keyboard. init must bind the single shared instance to the activity before any other call, and
 * it drops any earlier field. qdKeyBoardOpen creates the EditText on its first UI-thread run and
 * reconfigures it on every call. show switches visibility, focus and the keyboard, and reports
 * each hide with the current text. The active flag is written by show and read by IsActive and
 * GetHeight from whatever thread calls them.
 */
package com.obvifen.base_lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * Native text input for the game: an input field at the bottom of the game's window with the soft
 * keyboard. The confirm key sends OnKeyboardDone(text), hiding sends OnKeyboardHide(text).
 */
public class qdKeyBoardHelper {
	private static final qdKeyBoardHelper instance = new qdKeyBoardHelper();
	private Activity activity;
	EditText edit;
	/**
	 * volatile, so a read from a thread other than the UI thread sees the latest value written by
	 * show.
	 */
	private volatile boolean active;

	public static qdKeyBoardHelper getInstance() {
		return instance;
	}

	public void init(Context c) {
		activity = (Activity) c;
		edit = null;
		active = false;
	}

	public void qdKeyBoardOpen(String defaultStr, int maxCount, boolean multiLine, boolean onlyDigits, boolean isPassword, boolean autoCapitalized, String confirmType, int colorHex) {
		activity.runOnUiThread(() -> {
			// The field is created once per init and added to the bottom of the activity's
			// content; later calls reuse and reconfigure it.
			if (edit == null) {
				edit = new EditText(activity);
				edit.setOnEditorActionListener((v, actionId, event) -> {
					CallbackToGame.send("OnKeyboardDone", GetText());
					show(false);
					return true;
				});
				activity.addContentView(edit, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
			}
			// Digits-only takes priority: multi-line and capitalization apply only to text, and
			// the password variation follows the class, so digits plus password gives
			// TYPE_CLASS_NUMBER | TYPE_NUMBER_VARIATION_PASSWORD.
			int type = onlyDigits ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT;
			if (isPassword) {
				type |= onlyDigits ? InputType.TYPE_NUMBER_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD;
			}
			if (multiLine && !onlyDigits) {
				type |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
			}
			if (autoCapitalized && !onlyDigits) {
				type |= InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
			}
			edit.setInputType(type);
			// A maxCount of 0 or below clears any earlier limit; the filter also trims the default
			// text, so "abcdef" with 4 becomes "abcd".
			edit.setFilters(maxCount > 0 ? new InputFilter[] {new InputFilter.LengthFilter(maxCount)} : new InputFilter[0]);
			edit.setImeOptions(imeAction(confirmType));
			// Forces full alpha, so an RGB value of 0xff0000 becomes opaque red 0xFFFF0000.
			edit.setTextColor(0xFF000000 | colorHex);
			edit.setText(defaultStr);
			edit.setSelection(edit.length());
			show(true);
		});
	}

	private static int imeAction(String confirmType) {
		// String.valueOf turns null into "null", which, like any other unknown name, falls through
		// to DONE; matching ignores case.
		switch (String.valueOf(confirmType).toLowerCase()) {
			case "go": return EditorInfo.IME_ACTION_GO;
			case "next": return EditorInfo.IME_ACTION_NEXT;
			case "search": return EditorInfo.IME_ACTION_SEARCH;
			case "send": return EditorInfo.IME_ACTION_SEND;
			default: return EditorInfo.IME_ACTION_DONE;
		}
	}

	private void show(boolean b) {
		// Hiding an already hidden field does nothing, so each opening sends at most one
		// OnKeyboardHide.
		if (edit == null || !b && !active) {
			return;
		}
		active = b;
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (b) {
			edit.setVisibility(View.VISIBLE);
			edit.requestFocus();
			imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
		} else {
			imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
			edit.setVisibility(View.GONE);
			// Also reached after the confirm key, because the editor action calls show(false)
			// right after sending OnKeyboardDone.
			CallbackToGame.send("OnKeyboardHide", GetText());
		}
	}

	public String GetText() {
		return edit == null ? "" : edit.getText().toString();
	}

	public void SetText(String text) {
		activity.runOnUiThread(() -> {
			if (edit != null) {
				edit.setText(text);
				edit.setSelection(edit.length());
			}
		});
	}

	public boolean IsActive() {
		return active;
	}

	public void SetActive(boolean b) {
		// Passing true shows the field again with its last settings; before the first open there
		// is no field, and nothing happens.
		activity.runOnUiThread(() -> show(b));
	}

	public int GetHeight() {
		if (!active) {
			return 0;
		}
		View root = activity.getWindow().getDecorView();
		Rect visible = new Rect();
		root.getWindowVisibleDisplayFrame(visible);
		// The keyboard height is the part of the window below the visible frame; a 1000 px window
		// whose visible frame ends at 800 gives 200.
		return root.getHeight() - visible.bottom;
	}
}
