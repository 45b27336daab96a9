package util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Helpers for the app version, links, the soft keyboard and the clipboard.
 */
public final class Utils {
  private Utils() {
  }

  /**
   * Returns the installed versionName, or null when the package is not found.
   */
  public static String getAppVersion(final Context context) {
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      return null;
    }
  }

  /**
   * Opens url; a non-null packageName limits the intent to that app.
   */
  public static void openUrl(final Context context, final String url, final String packageName) {
    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    if (packageName != null) {
      intent.setPackage(packageName);
    }
    context.startActivity(intent);
  }

  public static void showKeyboard(final Activity activity, final View view) {
    view.requestFocus();
    // A layout such as TextInputLayout hands its focus to the field inside it.
    final View focused = view.findFocus();
    final InputMethodManager imm = activity.getSystemService(InputMethodManager.class);
    imm.showSoftInput((focused != null) ? focused : view, InputMethodManager.SHOW_IMPLICIT);
  }

  public static void hideKeyboard(final Activity activity) {
    final InputMethodManager imm = activity.getSystemService(InputMethodManager.class);
    imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
  }

  public static void copyToClipboard(final Context context, final String text) {
    final ClipboardManager clipboard = context.getSystemService(ClipboardManager.class);
    clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
  }
}
