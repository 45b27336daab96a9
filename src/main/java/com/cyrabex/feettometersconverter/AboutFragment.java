/*
 * Builds the about screen from the about preference XML and sets the version entry's summary from
 * Utils.getAppVersion. Taps on the privacy policy entry open a fixed URL through Utils.openUrl,
 * and every other tap goes to the base class.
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

public final class AboutFragment extends PreferenceFragmentCompat {
  /** {@inheritDoc} */
  @Override
  public void onCreatePreferences(final Bundle savedInstanceState, final String rootKey) {
    setPreferencesFromResource(R.xml.about, rootKey);

    final String versionKey = getString(R.string.pref_app_version_key);
    // findPreference returns null when the key is not in R.xml.about, so the summary is set only
    // when the entry exists; without a context the summary is set to null.
    final Preference version = findPreference(versionKey);
    if (version != null) {
      final Context context = getContext();
      final String name = (context != null) ? Utils.getAppVersion(context) : null;
      version.setSummary(name);
    }
  }

  /** {@inheritDoc} */
  @Override
  public boolean onPreferenceTreeClick(@NonNull final Preference preference) {
    boolean result;

    if (Intrinsics.areEqual(preference.getKey(), getString(R.string.pref_privacy_policy_key))) {
      final Context context = getContext();
      if (context != null) {
        final String url = "https://converter.example/privacy-policy";
        // No package, unlike the store links in SettingsFragment.
        Utils.openUrl(context, url, null);
      }
      // True is returned even when there was no context and nothing opened, so the base class
      // never handles this key.
      result = true;
    } else {
      result = super.onPreferenceTreeClick(preference);
    }

    return result;
  }
}
