/*
 * Shows the settings screen from R.xml.settings and handles two entries itself. The rate entry
 * opens this app's store listing, built from its package name, and the more-apps entry opens a
 * fixed developer page; both go through Utils.openUrl with a store package name. All other clicks
 * go to the base class.
 */
package com.cyrabex.feettometersconverter;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.havu.feettometersconverter.R;

import kotlin.jvm.internal.Intrinsics;

import util.Utils;

public final class SettingsFragment extends PreferenceFragmentCompat {
  /** {@inheritDoc} */
  @Override
  public void onCreatePreferences(final Bundle savedInstanceState, final String rootKey) {
    setPreferencesFromResource(R.xml.settings, rootKey);
  }

  /** {@inheritDoc} */
  @Override
  public boolean onPreferenceTreeClick(@NonNull final Preference preference) {
    boolean result;
    final String key = preference.getKey();

    if (Intrinsics.areEqual(key, getString(R.string.pref_rate_us_key))) {
      final Context context = getContext();
      if (context != null) {
        // The listing URL ends with the running app's package name, so it follows whatever package
        // the build produces.
        final String url = "https://play.google.com/store/apps/details?id=" +
          context.getPackageName();
        Utils.openUrl(context, url, "com.android.vending");
      }
      // True is returned even when there was no context and nothing opened, so the base class
      // never handles this key.
      result = true;
    } else if (Intrinsics.areEqual(key, getString(R.string.pref_more_apps_key))) {
      final Context context = getContext();
      if (context != null) {
        final String url = "https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID";
        Utils.openUrl(context, url, "com.android.vending");
      }
      // As with the rate entry, the click counts as handled whether or not a context was
      // available.
      result = true;
    } else {
      result = super.onPreferenceTreeClick(preference);
    }

    return result;
  }
}
