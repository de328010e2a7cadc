/*
 * Drives the BonkSettings preference activity under Robolectric and checks what each preference
 * starts or stores. The helpers open the activity, click a preference the way its list would,
 * drain the main looper so posted work runs, and read the "bonksettings" file that the screen
 * writes to. A fake content provider answers the image picker's follow-up query with a path that
 * the test sets through a static field. It also keeps the cursor it returned, so the test can
 * check that the cursor was closed. The ad tests read the "ad_time" long in the default
 * preferences; the stubbed ad SDKs deliver their loads through the main looper.
 */
package com.renlerel.myimagewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/**
 * The android.preference classes used throughout are deprecated.
 */
@SuppressWarnings("deprecation")
@RunWith(RobolectricTestRunner.class)
public class BonkSettingsTest {
  /**
   * Set by a test before each simulated image result; a null value gives the activity a row whose
   * DATA is null.
   */
  private static String imagePath;
  /**
   * The cursor from the latest query, kept so a test can check that the activity closed it.
   */
  private static Cursor lastCursor;

  /** Answers every query for the "media" authority with one row whose DATA is imagePath. */
  public static class MediaProvider extends ContentProvider {
    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
      // The row holds one value, so the activity's query must ask for exactly one column; with
      // more columns, addRow throws.
      MatrixCursor cursor = new MatrixCursor(columns);
      cursor.addRow(new Object[] {imagePath});
      return lastCursor = cursor;
    }
    /**
     * Only query is exercised; the other operations return empty results and change nothing.
     */
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String where, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
  }

  private static BonkSettings open() {
    // setup() runs create, start, resume and visible, so any work the activity does at startup,
    // such as writing ad_time, has finished when this returns.
    return Robolectric.buildActivity(BonkSettings.class).setup().get();
  }

  private static SharedPreferences stored(Context context) {
    // The first test checks that the screen's preference manager uses this file.
    return context.getSharedPreferences("bonksettings", Context.MODE_PRIVATE);
  }

  private static SharedPreferences defaults() {
    // ad_time lives here, not in bonksettings.
    return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
  }

  /** Clicks a preference as the screen's list does. */
  private static void click(BonkSettings activity, String key) {
    activity.findPreference(key).performClick(activity.getPreferenceScreen());
    // Runs whatever the click posted to the main looper before the test goes on.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static AlertDialog colourDialog() {
    // After a click on bgColorPref, this is the colour picker.
    return (AlertDialog) ShadowDialog.getLatestDialog();
  }

  /** The seek bar of channel 0 (red), 1 (green) or 2 (blue), below the preview. */
  private static SeekBar bar(int channel) {
    // Child 0 of the dialog view is the preview, so red is child 1, green is child 2 and blue is
    // child 3.
    return (SeekBar) ((ViewGroup) shadowOf(colourDialog()).getView()).getChildAt(channel + 1);
  }

  private static void press(int button) {
    // Takes BUTTON_POSITIVE or BUTTON_NEGATIVE, then drains the looper so the button's effect is
    // stored.
    colourDialog().getButton(button).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void opensTheScreenWithItsPreferencesAndBanner() {
    BonkSettings activity = open();
    PreferenceScreen screen = activity.getPreferenceScreen();
    // The four keyed preferences below plus the colour preference make five.
    assertEquals(5, screen.getPreferenceCount());
    for (String key : new String[] {"bgImagePref", "soundFilePref", "rate", "more"}) {
      assertEquals(key, screen.findPreference(key).getKey());
    }
    assertTrue(screen.findPreference("bgColorPref") instanceof ColorPreference);
    assertEquals("bonksettings", activity.getPreferenceManager().getSharedPreferencesName());
    assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
  }

  @Test
  public void picksABackgroundImagePath() {
    BonkSettings activity = open();
    // Registers the fake provider, so the activity's lookup of the picked content URI is answered
    // by MediaProvider.
    Robolectric.setupContentProvider(MediaProvider.class, "media");
    click(activity, "bgImagePref");
    IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_PICK, started.intent.getAction());
    assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, started.intent.getData());
    // The image picker uses request code 1 and the sound picker uses 2; the activity tells the two
    // results apart by these codes.
    assertEquals(1, started.requestCode);

    Intent picked = new Intent().setData(Uri.parse("content://media/external/images/media/7"));
    // A null path must not be stored, so the key stays absent after this result.
    imagePath = null;
    shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, picked);
    assertFalse(stored(activity).contains("bgImagePref"));
    imagePath = "/sdcard/DCIM/cat.jpg";
    shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, picked);
    assertEquals("/sdcard/DCIM/cat.jpg", stored(activity).getString("bgImagePref", null));
    // After the second result the path is stored as a string, and the cursor has been closed.
    assertTrue(lastCursor.isClosed());
  }

  @Test
  public void picksASoundFile() {
    BonkSettings activity = open();
    click(activity, "soundFilePref");
    IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
    assertEquals("audio/*", started.intent.getType());
    assertEquals(2, started.requestCode);

    // A result with no Intent stores nothing.
    shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
    assertFalse(stored(activity).contains("soundFilePref"));
    Intent picked = new Intent().setData(Uri.parse("content://media/external/audio/media/3"));
    shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, picked);
    // The whole intent, flattened with toUri(0), is stored, not just its data string.
    assertEquals(picked.toUri(0), stored(activity).getString("soundFilePref", null));
  }

  @Test
  public void picksAColourThatOkStoresAndCancelLeaves() {
    BonkSettings activity = open();
    // A one-element array lets the lambda record the value it receives.
    Object[] changed = new Object[1];
    activity.findPreference("bgColorPref").setOnPreferenceChangeListener((p, value) -> {
      changed[0] = value;
      return true;
    });
    click(activity, "bgColorPref");
    // 51, 102 and 153 are 0x33, 0x66 and 0x99, so the packed colour is red<<16 | green<<8 | blue =
    // 0x336699; the change listener receives it before OK is pressed.
    bar(0).setProgress(51);
    bar(1).setProgress(102);
    bar(2).setProgress(153);
    assertEquals(0x336699, changed[0]);
    press(DialogInterface.BUTTON_POSITIVE);
    assertEquals(0x336699, stored(activity).getInt("bgColorPref", -1));

    click(activity, "bgColorPref");
    // Reopening the picker starts the bars from the stored colour.
    assertEquals(51, bar(0).getProgress());
    assertEquals(102, bar(1).getProgress());
    assertEquals(153, bar(2).getProgress());
    bar(0).setProgress(255);
    // Cancel after moving red to 255 leaves 0x336699 stored.
    press(DialogInterface.BUTTON_NEGATIVE);
    assertEquals(0x336699, stored(activity).getInt("bgColorPref", -1));
  }

  @Test
  public void ratesInTheStoreOrElseOnTheWeb() {
    BonkSettings activity = open();
    // Robolectric does not check by default whether a store app exists, so the market intent is
    // started.
    click(activity, "rate");
    assertEquals("market://details?id=com.renlerel.myimagewallpaper",
        shadowOf(activity).getNextStartedActivity().getDataString());

    Intent web = new Intent(Intent.ACTION_VIEW,
        Uri.parse("http://play.google.com/store/apps/details?id=com.renlerel.myimagewallpaper"));
    shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
    // With checking on, startActivity fails for any intent that nothing resolves. Only the web URL
    // is registered, so the market intent fails and the activity must fall back to the web page.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    click(activity, "rate");
    assertEquals(web.getDataString(), shadowOf(activity).getNextStartedActivity().getDataString());
  }

  @Test
  public void showsMoreAppsInTheStore() {
    BonkSettings activity = open();
    click(activity, "more");
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, started.getAction());
    assertEquals("market://search?q=pub:Sample+Developer", started.getDataString());
  }

  @Test
  public void showsAnInterstitialAtMostEveryNinetySeconds() {
    long before = System.currentTimeMillis();
    open();
    // With no ad_time stored, opening records the current time, so the stored value is at least
    // the time read before opening.
    assertTrue(defaults().getLong("ad_time", 0) >= before);

    long tenSecondsAgo = System.currentTimeMillis() - 10_000;
    defaults().edit().putLong("ad_time", tenSecondsAgo).commit();
    open();
    // Ten seconds back is too recent for a new interstitial, so the second open leaves the stored
    // time unchanged.
    assertEquals(tenSecondsAgo, defaults().getLong("ad_time", 0));
  }

  @Test
  public void facebookErrorFallsBackToAdmob() {
    long tenSecondsAgo = System.currentTimeMillis() - 10_000;
    defaults().edit().putLong("ad_time", tenSecondsAgo).commit();
    BonkSettings activity = open();
    // Calls onError directly, because the Facebook stub never reports an error itself. The newer
    // ad_time after draining the looper shows that the other network's load went through.
    activity.onError(null, new AdError());
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(defaults().getLong("ad_time", 0) > tenSecondsAgo);
  }
}
