/*
 * Zero-argument function that always returns false, shared through INSTANCE; MainActivity wraps it
 * in FallbackListenerAdapter as the fallback for navigate-up.
 */
package com.cyrabex.feettometersconverter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FalseSupplier extends Lambda<Boolean> implements Function0<Boolean> {
  public static final FalseSupplier INSTANCE = new FalseSupplier();

  public FalseSupplier() {
    super(0);
  }

  /** {@inheritDoc} */
  @Override
  public Boolean invoke() {
    return Boolean.FALSE;
  }
}
