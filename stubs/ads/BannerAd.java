package ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ad service, which is not served here and is not rebuilt: its banner is a plain
 * placeholder view that shows a word once it is loaded after the service was initialized.
 */
public final class BannerAd extends TextView {
  private static boolean initialized;

  public BannerAd(final Context context) {
    super(context);
    setGravity(Gravity.CENTER);
    setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    setBackgroundColor(Color.LTGRAY);
    setTextColor(Color.BLACK);
  }

  public static void initialize(final Context context) {
    initialized = true;
  }

  public void load() {
    if (initialized) {
      setText("Ad");
    }
  }
}
