package util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import ads.BannerAd;

import com.havu.feettometersconverter.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Shows the banner when ads are enabled and runs each click's action.
 */
public final class AdHelper {
  public static final AdHelper INSTANCE = new AdHelper();

  private BannerAd banner;

  private AdHelper() {
  }

  /** Ads are on when the shipped setting R.bool.ads_enabled says so. */
  public boolean isEnabled(final Context context) {
    return context.getResources().getBoolean(R.bool.ads_enabled);
  }

  public void initialize(final Context context) {
    BannerAd.initialize(context);
  }

  public View createView(final Context context) {
    banner = new BannerAd(context);
    return banner;
  }

  public void load(final Context context) {
    banner.load();
  }

  /** Runs the action; the Boolean, whether an ad was shown first, is false here. */
  public void runAction(final Activity activity, final Function1<Boolean, Unit> action) {
    action.invoke(Boolean.FALSE);
  }
}
