/*
 * Wraps one SharedPreferences file with a single Editor created up front. Chained put calls
 * collect on that editor until applyChanges writes them asynchronously, while clearAll commits
 * synchronously. Reads go straight to the SharedPreferences and fall back to 0 for int and 1 for
 * long.
 */
package com.lannorix.fm.business.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.lannorix.fm.LannoRixApplication;

public final class PreferenceStore
{
  private SharedPreferences prefs;
  /**
   * One editor serves every caller of the same store, so puts left unapplied by one caller are
   * written when any caller next applies.
   */
  private SharedPreferences.Editor editor;

  PreferenceStore(String name)
  {
    this.prefs = LannoRixApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    this.editor = this.prefs.edit();
  }

  public final PreferenceStore putString(String key, String value)
  {
    this.editor.putString(key, value);
    return this;
  }

  public final PreferenceStore putBoolean(String key, boolean value)
  {
    this.editor.putBoolean(key, value);
    return this;
  }

  public final PreferenceStore putInt(String key, int value)
  {
    this.editor.putInt(key, value);
    return this;
  }

  public final PreferenceStore putLong(String key, long value)
  {
    this.editor.putLong(key, value);
    return this;
  }

  public final void applyChanges()
  {
    this.editor.apply();
  }

  public final void clearAll()
  {
    // clear removes every key in this file, including keys written elsewhere, and commit blocks
    // until the file is written.
    this.editor.clear();
    this.editor.commit();
  }

  public final String getString(String key, String defaultValue)
  {
    return this.prefs.getString(key, defaultValue);
  }

  public final boolean getBoolean(String key, boolean defaultValue)
  {
    return this.prefs.getBoolean(key, defaultValue);
  }

  public final int getInt(String key)
  {
    return this.prefs.getInt(key, 0);
  }

  public final long getLong(String key)
  {
    // An unset long reads as 1, not 0.
    return this.prefs.getLong(key, 1L);
  }
}
