/*
 * Robolectric tests that launch MainActivity through its lifecycle before each test and then act
 * as a user would. They type into the input, click end icons, menu items and preference rows,
 * change stored preferences and navigate. They check the converted result, titles, hints, the
 * clipboard, the keyboard, started intents and the ad container. Helpers find views by id in the
 * activity and get the fragment on screen from the navigation host's primary navigation fragment.
 * After each click the main looper is drained, so posted work such as navigation is done before
 * the assertions run.
 */
package com.cyrabex.feettometersconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.google.android.material.textfield.TextInputLayout;
import com.havu.feettometersconverter.R;

import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Each job of the app, started through MainActivity as the launcher starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  /**
   * Kept so the keyboard test can drive pause, stop, start and resume on the same activity.
   */
  private ActivityController<MainActivity> controller;
  private MainActivity activity;

  @Before
  public void start() {
    // setup takes the activity through create, start and resume and makes it visible, so the first
    // screen is laid out before any test runs.
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    activity = controller.get();
  }

  private void idle() {
    // Runs the tasks queued on the main looper, so work posted by clicks and navigation has
    // finished before the next check.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private NavHostFragment host() {
    return (NavHostFragment) activity.getSupportFragmentManager()
        .findFragmentById(R.id.nav_host_fragment);
  }

  /**
   * The primary navigation fragment is the destination the host is showing now.
   */
  private Fragment shown() {
    return host().getChildFragmentManager().getPrimaryNavigationFragment();
  }

  private EditText input() {
    return activity.findViewById(R.id.input_edit_text);
  }

  private String result() {
    return ((EditText) activity.findViewById(R.id.result_edit_text)).getText().toString();
  }

  private TextInputLayout field(final int id) {
    return activity.findViewById(id);
  }

  /**
   * The end icon is looked up inside the given field by the material library's own view id.
   */
  private void clickEndIcon(final int fieldId) {
    field(fieldId).findViewById(R.id.text_input_end_icon).performClick();
    idle();
  }

  private void menu(final int itemId) {
    shadowOf(activity).clickMenuItem(itemId);
    idle();
  }

  private SharedPreferences preferences() {
    return PreferenceManager.getDefaultSharedPreferences(activity);
  }

  private void setDecimalPlaces(final String places) {
    // commit writes at once, so a listener on these preferences sees the change before the next
    // assertion.
    preferences().edit().putString(activity.getString(R.string.pref_decimal_places_key), places)
        .commit();
  }

  private boolean keyboardShown() {
    return shadowOf(activity.getSystemService(InputMethodManager.class)).isSoftInputVisible();
  }

  /**
   * The native graphics mode draws real pixels, so the decor view can be saved as a PNG file under
   * target. The default of three decimal places is expected to be stored by the time the app
   * starts.
   */
  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void startShowsMainScreen() throws Exception {
    assertTrue(shown() instanceof MainFragment);
    assertEquals(activity.getString(R.string.title_feet_to_meters),
        activity.getSupportActionBar().getTitle());
    assertEquals("3", preferences().getString(
        activity.getString(R.string.pref_decimal_places_key), null));

    final View root = activity.getWindow().getDecorView();
    // Bitmap creation needs a non-zero width and height, which holds because setup has already
    // laid the window out.
    final Bitmap bitmap =
        Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }

  /**
   * 10 ft times 0.3048 gives 3.048 m. Both end icons are expected only while the input is not
   * empty.
   */
  @Test
  public void convertsFeetToMeters() {
    assertFalse(field(R.id.input_text_field).isEndIconVisible());
    input().getText().append("10");
    assertEquals("3.048", result());
    assertTrue(field(R.id.input_text_field).isEndIconVisible());
    assertTrue(field(R.id.result_text_field).isEndIconVisible());

    input().getText().clear();
    assertEquals("", result());
    assertFalse(field(R.id.input_text_field).isEndIconVisible());
    assertFalse(field(R.id.result_text_field).isEndIconVisible());
  }

  @Test
  public void roundsHalfUpToStoredPlacesWithoutGrouping() {
    // 0.625 times 0.3048 is exactly 0.1905, so rounding half up to three places gives 0.191.
    input().getText().append("0.625");
    assertEquals("0.191", result());

    // The result is expected to change on the preference change alone, with no edit to the input:
    // 0.1905 at two places is 0.19.
    setDecimalPlaces("2");
    assertEquals("0.19", result());
    // A stored value that is no whole number keeps the places in use.
    setDecimalPlaces("two");
    // The input becomes 10000.625, which converts to 3048.1905. That is 3048.19 at the two places
    // still in use, with no grouping separator.
    input().getText().insert(0, "1000");
    assertEquals("3048.19", result());
  }

  @Test
  public void filterKeepsOnlyValidNumbers() {
    // These are accepted: a single zero or digits with no leading zero, an optional trailing dot,
    // and up to nine decimal places.
    final String[] accepted = {"0", "12", "12.", "0.123456789"};
    for (final String text : accepted) {
      input().setText(text);
      assertEquals(text, input().getText().toString());
    }
    // These are rejected for leading zeros, a leading dot and ten decimal places. A refused
    // setText leaves the field empty.
    final String[] rejected = {"007", ".5", "0.1234567891"};
    for (final String text : rejected) {
      input().setText(text);
      assertEquals("", input().getText().toString());
    }
    input().setText("0.12345678");
    // Appending would make ten decimal places, so the edit is refused and the text stays as it
    // was.
    input().getText().append("99");
    assertEquals("0.12345678", input().getText().toString());

    input().setText("0.5");
    // Deleting the dot would leave 05 with a leading zero, so the edit is refused.
    input().getText().delete(1, 2);
    assertEquals("0.5", input().getText().toString());

    // Typing over a selection with a rejected character keeps the selection.
    input().setText("105");
    // Replacing the 1 with 0 would give 005, which is refused.
    input().getText().replace(0, 1, "0");
    assertEquals("105", input().getText().toString());
  }

  @Test
  public void swapUnitsConvertsTheOtherWay() {
    // The input 1 is kept through the swap and converted again: 1 m is 3.28084 ft, shown as 3.281.
    input().getText().append("1");
    menu(R.id.action_swap_units);

    assertEquals(activity.getString(R.string.hint_meters), field(R.id.input_text_field).getHint());
    assertEquals(activity.getString(R.string.hint_feet), field(R.id.result_text_field).getHint());
    assertEquals(activity.getString(R.string.title_meters_to_feet),
        activity.getSupportActionBar().getTitle());
    assertEquals("3.281", result());

    menu(R.id.action_swap_units);
    // Swapping back gives 1 ft as 0.3048 m, which rounds half up to 0.305.
    assertEquals("0.305", result());
  }

  @Test
  public void clearIconEmptiesInputAndResult() {
    input().getText().append("10");
    // The keyboard is hidden first, so the later check shows that the clear click itself brings it
    // back.
    activity.getSystemService(InputMethodManager.class).hideSoftInputFromWindow(null, 0);
    clickEndIcon(R.id.input_text_field);

    assertEquals("", input().getText().toString());
    assertEquals("", result());
    assertFalse(field(R.id.input_text_field).isEndIconVisible());
    assertTrue(input().hasFocus());
    assertTrue(keyboardShown());
  }

  @Test
  public void copyIconCopiesNonBlankResult() {
    final ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
    clickEndIcon(R.id.result_text_field);
    assertFalse(clipboard.hasPrimaryClip());

    input().getText().append("10");
    clickEndIcon(R.id.result_text_field);
    assertEquals("3.048", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
  }

  @Test
  public void settingsChangeDecimalPlacesOfTheResult() {
    input().getText().append("0.625");
    menu(R.id.action_settings);
    assertTrue(shown() instanceof SettingsFragment);

    final SettingsFragment settings = (SettingsFragment) shown();
    final ListPreference places =
        settings.findPreference(activity.getString(R.string.pref_decimal_places_key));
    // Setting the value through the ListPreference stores it, and back on the main screen 0.1905
    // shows at four places.
    places.setValue("4");
    activity.onSupportNavigateUp();
    idle();

    assertTrue(shown() instanceof MainFragment);
    assertEquals("0.1905", result());
  }

  /**
   * getNextStartedActivity takes the next intent the activity started off the queue, or gives null
   * when there is none.
   */
  private Intent clickRow(final int keyId) {
    final PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) shown();
    fragment.findPreference(activity.getString(keyId)).performClick();
    return shadowOf(activity).getNextStartedActivity();
  }

  /**
   * Both store rows are expected to send a view intent limited to the store app's package, one to
   * the app's details page and one to the developer page.
   */
  @Test
  public void storeRowsOpenStorePages() {
    menu(R.id.action_settings);

    final Intent rate = clickRow(R.string.pref_rate_us_key);
    assertEquals(Intent.ACTION_VIEW, rate.getAction());
    assertEquals("https://play.google.com/store/apps/details?id=com.havu.feettometersconverter",
        rate.getDataString());
    assertEquals("com.android.vending", rate.getPackage());

    final Intent more = clickRow(R.string.pref_more_apps_key);
    assertTrue(more.getDataString().startsWith("https://play.google.com/store/apps/dev?id="));
    assertEquals("com.android.vending", more.getPackage());
  }

  /**
   * The version summary comes from the versionName installed in the test build. The privacy intent
   * has no package, so any app that handles the link may open it.
   */
  @Test
  public void aboutShowsVersionAndOpensPrivacyPage() {
    menu(R.id.action_about);
    final AboutFragment about = (AboutFragment) shown();
    assertEquals(activity.getString(R.string.title_about),
        activity.getSupportActionBar().getTitle());
    assertEquals("1.0",
        about.findPreference(activity.getString(R.string.pref_app_version_key)).getSummary());

    final Intent privacy = clickRow(R.string.pref_privacy_policy_key);
    assertEquals(Intent.ACTION_VIEW, privacy.getAction());
    assertEquals("https://converter.example/privacy-policy", privacy.getDataString());
    assertNull(privacy.getPackage());
  }

  /**
   * On the start destination there is nothing to go up to, so the call returns false. From the
   * about screen it returns true and goes back to the main screen.
   */
  @Test
  public void upReturnsToMainScreenAndFallsBackToFalse() {
    assertFalse(activity.onSupportNavigateUp());

    menu(R.id.action_about);
    assertTrue(activity.onSupportNavigateUp());
    idle();
    assertTrue(shown() instanceof MainFragment);
    assertEquals(activity.getString(R.string.title_feet_to_meters),
        activity.getSupportActionBar().getTitle());
  }

  /**
   * The input has focus and the keyboard is up at start. The keyboard is hidden on stop and shown
   * again on resume, and moving focus to the result hides it.
   */
  @Test
  public void keyboardFollowsStartStopAndResultFocus() {
    assertTrue(input().hasFocus());
    assertTrue(keyboardShown());

    controller.pause().stop();
    assertFalse(keyboardShown());
    controller.start().resume();
    assertTrue(keyboardShown());

    activity.findViewById(R.id.result_edit_text).requestFocus();
    assertFalse(keyboardShown());
  }

  /**
   * The single child is the banner. It shows its text only because loading came after the ad
   * service was initialized.
   */
  @Test
  public void bannerIsLoadedInAdContainer() {
    final FrameLayout adContainer = activity.findViewById(R.id.ad_container);
    assertEquals(1, adContainer.getChildCount());
    assertEquals("Ad", ((TextView) adContainer.getChildAt(0)).getText().toString());
  }
}
