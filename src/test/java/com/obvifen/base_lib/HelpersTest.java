/*
 * Drives each helper through the game activity and checks the GameMain messages the game receives.
 * The areas covered are camera and gallery picks, the photo activity, JPEG resizing, sound and
 * voice recording, video, the browser, the native keyboard, notifications, the clipboard and
 * screen capture. Robolectric shadows play the camera, recorder, player, alarm and input method.
 * The small helpers at the top build paths, assert messages and fake the results of started
 * activities.
 */
package com.obvifen.base_lib;

import static android.Manifest.permission.*;
import static android.app.Activity.*;
import static android.media.MediaRecorder.OutputFormat.*;
import static android.view.inputmethod.EditorInfo.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaRecorder.*;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.*;
import com.obvifen.GameCase;
import com.obvifen.x3dgame.X3DGameActivity;
import java.io.*;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.util.DataSource;

public class HelpersTest extends GameCase {
    /**
     * Resolves a name inside the app's external files dir; the photo, record and shot assertions
     * show that the helpers write there.
     */
    File f(String n) { return new File(game.getExternalFilesDir(null), n); }
    /**
     * Asserts one exact GameMain message and prints every message if it fails.
     */
    void has(Object m) { assertTrue(sent().toString(), sent().contains("GameMain." + m)); }
    /**
     * A JPEG starts with the bytes FF D8, read here as one unsigned big-endian short.
     */
    static void jpeg(File f) throws IOException { assertEquals(0xFFD8, new DataInputStream(new FileInputStream(f)).readUnsignedShort()); }
    /**
     * Every data source prepares at once as a 1000 ms media, so playback can start and complete
     * while the looper is paused.
     */
    static void media() { ShadowMediaPlayer.setMediaInfoProvider(d -> new ShadowMediaPlayer.MediaInfo(1000, 0)); }
    File shot(IntentForResult r) throws IOException {
        // Writes one byte to the file named by EXTRA_OUTPUT, as a camera app would, and returns
        // that file.
        File o = new File(((Uri) r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.write(o.toPath(), new byte[1]);
        return o;
    }
    /**
     * Joins the helper's active flag and the shadow's soft-input visibility, for example
     * "truetrue", so a mismatch in either shows in one message.
     */
    void kb(boolean b) { assertEquals(b + "" + b, game.qdkeyboardIsActive() + "" + shadowOf(game.getSystemService(InputMethodManager.class)).isSoftInputVisible()); }
    IntentForResult started(String action, int code) {
        IntentForResult r = shadowOf(game).getNextStartedActivityForResult();
        // Checks action and request code together: the camera is expected with 1001 and the
        // gallery with 1002.
        assertEquals(action + code, r.intent.getAction() + r.requestCode);
        return r;
    }

    @Test public void camera() throws Exception {
        grant(CAMERA); game.openCamera();
        IntentForResult r = started(MediaStore.ACTION_IMAGE_CAPTURE, 1001);
        File o = shot(r);
        // RESULT_OK reports the EXTRA_OUTPUT path; a cancel under the same code 1001 reports
        // OnPickImageCancel.
        shadowOf(game).receiveResult(r.intent, RESULT_OK, null); has("OnPickImageFinish(" + o + ")");
        shadowOf(game).callOnActivityResult(1001, RESULT_CANCELED, null); has("OnPickImageCancel()");
    }

    @Test public void photoLibrary() throws Exception {
        grant(WRITE_EXTERNAL_STORAGE); game.openPhotoLibrary();
        IntentForResult r = started(Intent.ACTION_PICK, 1002);
        Files.write(f("s").toPath(), "abc".getBytes());
        shadowOf(game).receiveResult(r.intent, RESULT_OK, new Intent().setData(Uri.fromFile(f("s"))));
        // The picked content is copied into photo.jpg in the files dir.
        has("OnPickImageFinish(" + f("photo.jpg") + ")"); assertEquals("abc", new String(Files.readAllBytes(f("photo.jpg").toPath())));
        // A pick whose source file does not exist reports a cancel even with RESULT_OK.
        shadowOf(game).callOnActivityResult(1002, RESULT_OK, new Intent().setData(Uri.fromFile(f("none")))); has("OnPickImageCancel()");
    }

    @Test public void takePhoto() throws Exception {
        game.TakePhoto("shot.jpg");
        // TakePhoto starts ImagePicker, which is built here from the started intent; it requests a
        // capture into shot.jpg and finishes after reporting.
        ImagePicker p = Robolectric.buildActivity(ImagePicker.class, shadowOf(game).getNextStartedActivity()).setup().get();
        IntentForResult r = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(f("shot.jpg"), shot(r));
        shadowOf(p).receiveResult(r.intent, RESULT_OK, null);
        has("OnPickImageFinish(" + f("shot.jpg") + ")"); assertTrue(p.isFinishing());
    }

    @Test public void resizeJpegImage() throws Exception {
        try (OutputStream o = new FileOutputStream(f("a"))) { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o); }
        // A 40x30 source comes out as exactly 20x10, with the aspect ratio ignored.
        assertTrue(game.resizeJpegImage(f("a").getPath(), f("b").getPath(), 20, 10, 80)); jpeg(f("b"));
        Bitmap b = BitmapFactory.decodeFile(f("b").getPath()); assertEquals("20x10", b.getWidth() + "x" + b.getHeight());
        // A missing source returns false and writes no output file.
        assertFalse(game.resizeJpegImage(f("none").getPath(), f("c").getPath(), 2, 2, 80)); assertFalse(f("c").exists());
    }

    @Test public void sound() {
        media(); game.startRecord("r");
        // Reads the static recorder field of SoundRecorderHelper to inspect its state.
        ShadowMediaRecorder s = shadowOf(SoundRecorderHelper.recorder);
        assertEquals(STATE_RECORDING, s.getState()); assertEquals(f("r").getPath(), s.getOutputPath());
        game.stopRecord(); assertEquals(STATE_RELEASED, s.getState()); has("OnRecordFinish(" + f("r") + ")");
        // playRecord takes the folder and the name separately; joined, they give f("r").
        game.playRecord(f("r").getParent(), "r"); MediaPlayer p = SoundRecorderHelper.player;
        assertTrue(p.isPlaying()); assertEquals(DataSource.toDataSource(f("r").getPath()), shadowOf(p).getDataSource());
        // endRecord releases the player, leaving it in the END state.
        game.endRecord(); assertEquals(ShadowMediaPlayer.State.END, shadowOf(p).getState());
    }

    @Test public void voice() throws Exception {
        grant(RECORD_AUDIO); game.VoiceSetPath(f("v").getPath());
        // With the opencore codec the voice recorder writes AMR_NB; without it, MPEG_4.
        game.SetVoiceUseOpencoreCodec(true); game.VoiceStart();
        ShadowMediaRecorder s = shadowOf(IflytekSoundRecorderHelper.recorder);
        assertEquals(f("v").getPath(), s.getOutputPath()); assertEquals(AMR_NB, s.getOutputFormat()); assertEquals(STATE_RECORDING, s.getState());
        game.VoiceStop(); has("OnVoiceFinish(" + f("v") + ")");
        game.SetVoiceUseOpencoreCodec(false); game.VoiceStart();
        assertEquals(MPEG_4, shadowOf(IflytekSoundRecorderHelper.recorder).getOutputFormat());
        // VoiceCancel deletes the recorded file.
        Files.write(f("v").toPath(), new byte[1]); game.VoiceCancel(); assertFalse(f("v").exists());
    }

    @Test public void video() {
        media(); game.openvideo("http://localhost/v.mp4"); idle();
        // getVideoState follows VideoSystemPlayer.state: 1 while the dialog shows, 2 after a skip,
        // an end or an error.
        Dialog d = ShadowDialog.getLatestDialog(); assertTrue(d.isShowing()); assertEquals(1, game.getVideoState());
        d.findViewById(ResUtil.getResId(game, "jumpbtn", "id")).performClick();
        assertFalse(d.isShowing()); assertEquals(2, game.getVideoState()); has("OnVideoFinish(skip)");
        game.openvideo("http://localhost/v.mp4"); idle(); assertEquals(1, game.getVideoState());
        // Advancing 2 s passes the 1000 ms length set by media(), so completion fires and the
        // dialog closes with "end".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, game.getVideoState()); has("OnVideoFinish(end)");
        // An IOException registered for source "x" makes setDataSource fail, and the posted
        // close("error") dismisses the dialog.
        ShadowMediaPlayer.addException(DataSource.toDataSource("x"), new IOException());
        game.openvideo("x"); idle(); assertFalse(ShadowDialog.getLatestDialog().isShowing()); has("OnVideoFinish(error)");
    }

    @Test public void openBrowser() {
        game.OpenBowser("https://example.com/"); idle();
        WebViewHelper w = Robolectric.buildActivity(WebViewHelper.class, shadowOf(game).getNextStartedActivity()).setup().get();
        // WebViewHelper sets the inflated WebView as its content, so the WebView is the first
        // child of android.R.id.content.
        WebView v = (WebView) ((FrameLayout) w.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://example.com/", shadowOf(v).getLastLoadedUrl());
    }

    @Test public void keyboard() throws Exception {
        Method m = X3DGameActivity.class.getDeclaredMethod("showSoftInput", String.class, int.class, boolean.class, boolean.class, boolean.class, boolean.class, String.class, int.class);
        // Reaches the private showSoftInput by reflection. The arguments are default "abcdef", max
        // 4, single line, digits only, password, no capitalization, confirm "send" and colour
        // 0xff0000.
        m.setAccessible(true); m.invoke(game, "abcdef", 4, false, true, true, false, "send", 0xff0000);
        EditText e = qdKeyBoardHelper.getInstance().edit;
        kb(true); assertEquals("abcd", game.qdkeyboardGetText());
        assertEquals(TYPE_CLASS_NUMBER | TYPE_NUMBER_VARIATION_PASSWORD, e.getInputType()); assertEquals(IME_ACTION_SEND, e.getImeOptions()); assertEquals(0xffff0000, e.getCurrentTextColor());
        // A display 200 px shorter than the window moves the visible frame's bottom up by 200,
        // which GetHeight reports as the keyboard height.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(game.getWindow().getDecorView().getHeight() - 200); assertEquals(200, game.qdKeyboardGetHeight());
        game.qdkeyboardSetText("xy"); assertEquals("xy", game.qdkeyboardGetText());
        // The confirm key sends Done, then hides the field, which sends Hide with the same text.
        e.onEditorAction(IME_ACTION_SEND); has("OnKeyboardDone(xy)"); has("OnKeyboardHide(xy)");
        kb(false); assertEquals(0, game.qdKeyboardGetHeight());
        game.qdkeyboardSetActive(true); kb(true); game.qdkeyboardSetActive(false); kb(false);
        // The second call reuses the same field: multi-line text with capitalization, no length
        // limit, and confirm "go".
        m.invoke(game, "", 0, true, false, false, true, "go", 0);
        assertEquals(TYPE_CLASS_TEXT | TYPE_TEXT_FLAG_MULTI_LINE | TYPE_TEXT_FLAG_CAP_SENTENCES, e.getInputType()); assertEquals(IME_ACTION_GO, e.getImeOptions());
    }

    @Test public void notifications() {
        ShadowAlarmManager am = shadowOf(game.getSystemService(AlarmManager.class));
        // A delay of 5 comes out as 300000 ms, that is minutes; it is checked within 1 s of the
        // time taken before scheduling.
        long t = System.currentTimeMillis(); game.scheduleNotification(1, 5, "T", "C", 0);
        ShadowAlarmManager.ScheduledAlarm a = am.peekNextScheduledAlarm();
        assertEquals(300000, a.triggerAtTime - t, 1000);
        // Firing the alarm posts the notification, whose title and text come from the scheduled T
        // and C.
        am.fireAlarm(a); idle();
        Notification n = shadowOf(game.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("T C", n.extras.getString(Notification.EXTRA_TITLE) + " " + n.extras.getString(Notification.EXTRA_TEXT));
        // Unscheduling by id and unscheduling everything both remove the pending alarm.
        game.scheduleNotification(1, 5, "T", "C", 0); game.unscheduleNotification(1); assertNull(am.peekNextScheduledAlarm());
        game.scheduleNotification(1, 5, "T", "C", 0); game.unscheduleAllNotifications(); assertNull(am.peekNextScheduledAlarm());
    }

    @Test public void clipboard() throws Exception {
        game.copyToClipBoard("hi"); idle(); assertEquals("hi", game.getTextFormClipBoard());
        game.getSystemService(ClipboardManager.class).clearPrimaryClip();
        String[] got = {""};
        Thread t = new Thread(() -> got[0] = game.getTextFormClipBoard()); // the game's own thread
        // Off the main thread, an empty clipboard returns null and shows a toast; idle lets the
        // toast posted to the main looper appear.
        t.start(); t.join(); idle();
        assertNull(got[0]); assertEquals("The clipboard is empty", ShadowToast.getTextOfLatestToast());
    }

    @Test public void screenCapture() throws Exception {
        // The capture setup finishes through the main looper, so idle is needed before
        // isScreenCaptureReady turns true.
        game.ScreenCaptureInit(); idle(); assertTrue(game.isScreenCaptureReady());
        // The capture is saved as a JPEG at quality 80.
        game.ScreenCapture(f("s.jpg").getPath(), 80); idle(); jpeg(f("s.jpg"));
    }
}
