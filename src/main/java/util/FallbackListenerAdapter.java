/*
 * Lets a Kotlin function that takes no arguments and returns a Boolean answer navigate-up for the
 * navigation library, calling the function anew each time.
 */
package util;

import androidx.navigation.ui.AppBarConfiguration;

import kotlin.jvm.functions.Function0;

/**
 * Answers navigate-up with what the given function returns.
 */
public final class FallbackListenerAdapter implements AppBarConfiguration.OnNavigateUpListener {
  private final Function0<Boolean> function;

  public FallbackListenerAdapter(final Function0<Boolean> function) {
    this.function = function;
  }

  /** {@inheritDoc} */
  @Override
  public boolean onNavigateUp() {
    return function.invoke();
  }
}
