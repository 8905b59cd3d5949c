package com.brametro.mercedesamg;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
