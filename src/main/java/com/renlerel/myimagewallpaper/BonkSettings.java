/*
 * Settings screen for the wallpaper that stores its preference items in a file named bonksettings,
 * lets the user pick a background image and a sound file, and opens store pages from the rate and
 * more items. Picker results come back through onActivityResult, keyed by request codes 1 and 2,
 * and are written under the same keys as the preferences that launched them. It also shows a
 * banner ad and, when more than 90 seconds have passed since the last full-screen ad, requests
 * another from one of two networks, falling back to others on failure. The last-shown time lives
 * in the default shared preferences, not in bonksettings.
 */
package com.renlerel.myimagewallpaper;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.util.Random;

public class BonkSettings extends PreferenceActivity implements
    SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener, InterstitialAdListener {

  private InterstitialAd interstitialAd;
  private AdRequest adRequest;
  /**
   * Shared by the lifecycle hooks, the back-press ad and the fallback path in
   * loadAdmobInterstitial.
   */
  private StartAppAd startAppAd = new StartAppAd(this);
  private com.facebook.ads.InterstitialAd facebookInterstitial;
  /**
   * Default shared preferences, used only for the ad_time timestamp; it is assigned in onCreate
   * before any ad load, and the ad listeners write through it.
   */
  SharedPreferences preferences;

  @SuppressWarnings("deprecation")
  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must run before addPreferencesFromResource so the XML preferences read and write the
    // bonksettings file rather than the default one.
    getPreferenceManager().setSharedPreferencesName("bonksettings");
    setContentView(R.layout.activity_settings);
    StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
    addPreferencesFromResource(R.xml.settings);

    // Paired with the unregister call in onDestroy.
    getPreferenceManager().getSharedPreferences()
            .registerOnSharedPreferenceChangeListener(this);

    findPreference("bgImagePref").setOnPreferenceClickListener(this);
    findPreference("soundFilePref").setOnPreferenceClickListener(this);

    preferences = PreferenceManager.getDefaultSharedPreferences(this);
    // Reads 0 when no ad has been shown yet, so the first launch always passes the check below.
    long lastAdTime = preferences.getLong("ad_time", 0);
    // Example: with an ad shown at time T and the screen reopened at T + 60 s, the difference is
    // 60000, not above 90000, so no full-screen ad is requested.
    if (System.currentTimeMillis() - lastAdTime > 90 * 1000) {
      // We just randomly chose the ad provider
      if (new Random().nextBoolean()) {
        loadAdmobInterstitial();
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
        loadFacebookInterstitial();
      } else {
        loadAdmobInterstitial();
      }
    }

    AdView mAdView = findViewById(R.id.adView);
    adRequest = new AdRequest.Builder().addTestDevice("54C7083010E1273B0B359C4C7B668C0A").build();
    mAdView.loadAd(adRequest);

    Preference rateUs = this.findPreference("rate");
    rateUs.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
          @Override
          public boolean onPreferenceClick(Preference preference) {
            String val = preference.getKey();
            Log.d("", val);
            if (val.equals("rate")) {
              // If no activity handles the market scheme, startActivity throws and the web address
              // of the same store listing is opened instead.
              try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.renlerel.myimagewallpaper")));
              } catch (Exception e) {
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=com.renlerel.myimagewallpaper")));
                e.printStackTrace();
              }
            }

            // Returning false leaves the click to the default preference handling.
            return false;
          }
        });
    Preference more = this.findPreference("more");
    more.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
          @Override
          public boolean onPreferenceClick(Preference preference) {
            String val = preference.getKey();
            Log.d("", val);
            if (val.equals("more")) {
              try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://search?q=pub:Sample+Developer")));
              } catch (Exception e) {
                e.printStackTrace();
              }
            }

            return false;
          }
        });
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

  }

  @Override
  public boolean onPreferenceClick(Preference preference) {
    boolean handled = false;
    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
    // The image branch replaces the GET_CONTENT intent built above with ACTION_PICK on external
    // images; only the sound branch uses GET_CONTENT.
    if (preference.getKey().equals("bgImagePref")) {
      intent = new Intent(Intent.ACTION_PICK,
              MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
      // Request code 1 routes the result to the image branch of onActivityResult.
      startActivityForResult(intent, 1);
      handled = true;
    } else if (preference.getKey().equals("soundFilePref")) {
      intent.setType("audio/*");
      try {
        // Request code 2; if no app offers audio content the failure is only logged, yet the click
        // is still reported as handled.
        startActivityForResult(intent, 2);
      } catch (ActivityNotFoundException e) {
        Log.w("com.renlerel.myimagewallpaper.BonkSettings", e.getMessage());
      }
      handled = true;
    }
    return handled;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Both branches require RESULT_OK, so a cancelled picker leaves the stored values unchanged.
    if (resultCode == RESULT_OK && requestCode == 1) {
      if (data != null) {
        Uri selectedImage = data.getData();
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
        // Resolves the returned content URI to a file path through the MediaStore DATA column; the
        // stored value is that path, not the URI.
        Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null,
                null, null);
        cursor.moveToFirst();
        String picturePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
        cursor.close();
        // When the column holds no path, the previous image setting is kept.
        if (picturePath != null) {
          Preference bgImage = findPreference("bgImagePref");
          bgImage.getEditor().putString("bgImagePref", picturePath).commit();
        }
      }
    } else if (resultCode == RESULT_OK && requestCode == 2 && data != null) {
      Preference soundFile = findPreference("soundFilePref");
      // Stores the whole returned intent serialized by toUri(0), so this value is an intent URI
      // string rather than a file path.
      soundFile.getEditor().putString("soundFilePref", data.toUri(0)).commit();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    startAppAd.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
    startAppAd.onPause();
  }

  @Override
  public void onBackPressed() {
    // 50/50 for start-app ad
    if (new Random().nextBoolean()) {
      startAppAd.onBackPressed();
    }
    super.onBackPressed();
  }

  private void loadFacebookInterstitial() {
    facebookInterstitial = new com.facebook.ads.InterstitialAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");
    facebookInterstitial.setAdListener(this);
    AdSettings.addTestDevice("b1b9a411bb008530cf64273dda4260d2");
    facebookInterstitial.loadAd();
  }

  @Override
  public void onAdClicked(Ad ad) {
  }

  @Override
  public void onAdLoaded(Ad ad) {
    // Shows the ad as soon as it loads and stamps ad_time, restarting the 90-second window checked
    // in onCreate.
    facebookInterstitial.show();
    preferences.edit().putLong("ad_time", System.currentTimeMillis()).commit();
  }

  @Override
  public void onError(Ad ad, AdError adError) {
    // A failed Facebook load falls back to AdMob.
    loadAdmobInterstitial();
  }

  @Override
  public void onInterstitialDismissed(Ad ad) {

  }

  @Override
  public void onInterstitialDisplayed(Ad ad) {

  }

  void loadAdmobInterstitial() {
    final AdRequest adRequest = new AdRequest.Builder().addTestDevice("54C7083010E1273B0B359C4C7B668C0A").build();
    interstitialAd = new InterstitialAd(this);
    interstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
    interstitialAd.loadAd(adRequest);
    interstitialAd.setAdListener(new AdListener() {
      @Override
      public void onAdLoaded() {
        // Same as the Facebook path: show immediately and record the time.
        interstitialAd.show();
        preferences.edit().putLong("ad_time", System.currentTimeMillis()).commit();
      }

      @Override
      public void onAdFailedToLoad(int errorCode) {
        // Fall back to a Start-app ad
        startAppAd.loadAd(new AdEventListener() {
          @Override
          public void onReceiveAd(com.startapp.android.publish.Ad ad) {
            startAppAd.showAd();
            startAppAd.loadAd();
          }

          @Override
          public void onFailedToReceiveAd(com.startapp.android.publish.Ad ad) {

          }
        });
      }
    });
  }

  @SuppressWarnings("deprecation")
  @Override
  protected void onDestroy() {
    getPreferenceManager().getSharedPreferences()
            .unregisterOnSharedPreferenceChangeListener(this);
    // Null when the coin toss picked AdMob or the time check skipped full-screen ads.
    if (facebookInterstitial != null) {
      facebookInterstitial.destroy();
    }
    super.onDestroy();
  }
}
