/*
 * Keeps app-wide settings in Android SharedPreferences and works out the storage directories the
 * app writes to. Most accessors are static and go through getPreferences, which caches one
 * PreferenceStore per preferences file name, mainly "Default", "user_info" and
 * "user_sdcard_setting". The subscribe and last-track helpers open the "config" and "APPCONFIG"
 * files directly instead. The singleton instance holds the application context, which the
 * storage-path, statistics and last-track methods need. Storage paths start from the app's
 * external files directories and switch to secondary storage when the
 * "enable_external_storage_card" setting is on and the first secondary path reports free bytes.
 */
package com.lannorix.fm.business.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.util.FileSizeUtil;
import com.lannorix.lib.util.FilesDirUtil;
import com.lannorix.lib.util.StorageUtils;
import com.lannorix.statistics.StatisticsAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppSettings
{
  /**
   * Cache from preferences file name to its store, created on the first getPreferences call.
   * Because the map is weak, an entry can disappear once its key is no longer strongly reachable,
   * and a fresh store is then built.
   */
  private static WeakHashMap<String, PreferenceStore> preferenceStores;
  /**
   * Created lazily by getInstance on first use and then reused.
   */
  private static AppSettings instance;
  public static boolean sFlagPrimary = false;
  public static boolean appRunning = false;
  /** Shows the red dot on the settings screen's feedback row. */
  public static boolean showRedDot = false;
  private Context appContext;

  private AppSettings()
  {
    // The application object serves as the context, so the singleton holds no activity.
    this.appContext = LannoRixApplication.getInstance();
  }

  public static AppSettings getInstance()
  {
    if (instance == null)
      instance = new AppSettings();
    return instance;
  }

  /**
   * Called by the splash at start; AppManager.exitApp clears the flag again.
   */
  public final void initialize()
  {
    appRunning = true;
  }

  /**
   * Stores the chosen region name, then reports whether it is "河南" as the isHeNanUser event with
   * value "1" or "0". A null regionName throws at equals.
   */
  public final void saveHomeRegion(String regionPrefix, String regionName)
  {
    getPreferences("Default").putString("home_page_region_name", regionName).applyChanges();
    if (regionName.equals("河南"))
    {
      ArrayList<String> values = new ArrayList<String>();
      values.add("1");
      StatisticsAgent.onEvent(this.appContext, "homepage", "isHeNanUser", values);
      // The prefix is saved under the key "河南" only while none is stored. Later calls keep the
      // first prefix and leave the first-show flag as it was last set.
      if (!hasHenanRegion())
      {
        setFirstShowHenan(true);
        getPreferences("Default").putString("河南", regionPrefix).applyChanges();
        saveLastHomeRegion(regionName);
      }
    }
    else
    {
      ArrayList<String> values = new ArrayList<String>();
      values.add("0");
      StatisticsAgent.onEvent(this.appContext, "homepage", "isHeNanUser", values);
    }
  }

  public static void saveLastHomeRegion(String regionName)
  {
    getPreferences("Default").putString("last_select_home_page_region_name", regionName).applyChanges();
  }

  public static String getLastHomeRegion()
  {
    // Defaults to "全国" when no region was ever saved, and getRegionPrefix maps that to an empty
    // prefix.
    return getPreferences("Default").getString("last_select_home_page_region_name", "全国");
  }

  /**
   * Only "河南" has a stored prefix, and it reads "" until saveHomeRegion stores one. "全国" and every
   * other name give "".
   */
  public static String getRegionPrefix(String regionName)
  {
    if (regionName.equals("全国"))
      return "";
    if (regionName.equals("河南"))
      return getPreferences("Default").getString("河南", "");
    return "";
  }

  public static boolean hasHenanRegion()
  {
    return !getPreferences("Default").getString("河南", "").equals("");
  }

  public static long getAutoLoginStartCount()
  {
    // Reads 1, not 0, when no count was ever stored, because PreferenceStore.getLong defaults to
    // 1.
    return getPreferences("Default").getLong("is_auto_login_start_count");
  }

  public static void setAutoLoginStartCount(long count)
  {
    getPreferences("Default").putLong("is_auto_login_start_count", count).applyChanges();
  }

  public static boolean isFirstShowHenan()
  {
    return getPreferences("Default").getBoolean("is_first_show_henan", false);
  }

  public static void setFirstShowHenan(boolean firstShow)
  {
    getPreferences("Default").putBoolean("is_first_show_henan", firstShow).applyChanges();
  }

  public static boolean isFirstLaunch()
  {
    // Defaults to true, so a fresh install reads as a first launch until markLaunched stores
    // false.
    return getPreferences("Default").getBoolean("tag_first_launch", true);
  }

  public static void markLaunched()
  {
    getPreferences("Default").putBoolean("tag_first_launch", false).applyChanges();
  }

  /**
   * Returns the cached store for a file name, building one when the map is new, has no entry, or
   * holds null for that name. Callers that use the same name share one store and therefore one
   * pending editor.
   */
  public static PreferenceStore getPreferences(String name)
  {
    boolean cached;
    if (preferenceStores == null)
    {
      preferenceStores = new WeakHashMap<String, PreferenceStore>();
      cached = false;
    }
    else
    {
      cached = preferenceStores.containsKey(name) && (preferenceStores.get(name) != null);
    }
    if (!cached)
    {
      PreferenceStore store = new PreferenceStore(name);
      preferenceStores.put(name, store);
    }
    return preferenceStores.get(name);
  }

  /**
   * Counts the app's external files directories and adds one when the first secondary path has
   * free space. For example, one directory plus a card with space gives 2. With no directory
   * reported it returns 0, even if a card exists.
   */
  public final int getStorageCount()
  {
    File[] dirs = FilesDirUtil.getExternalFilesDirs(this.appContext, null);
    if ((dirs == null) || (dirs.length == 0))
      return 0;
    int count = dirs.length;
    if (hasSdCardWithSpace())
      count++;
    return count;
  }

  /**
   * Starts from the first external files dir. When the card setting is on and the card has space,
   * the second dir is used instead.
   */
  private String getBaseStorageDir()
  {
    File[] dirs = FilesDirUtil.getExternalFilesDirs(this.appContext, null);
    if ((dirs == null) || (dirs.length == 0))
      return "";
    String path = getPath(dirs[0]);
    if ((isExternalStorageEnabled()) && (hasSdCardWithSpace()))
    {
      if (dirs.length > 1)
        path = getPath(dirs[1]);
      // This runs only when the second entry is missing or null. It then derives the card path by
      // swapping the primary storage root in the first path for the card root, so <primary
      // root>/Android/... becomes <card root>/Android/.... With a single directory, the first path
      // is kept unchanged.
      if (StringUtil.isEmpty(path))
        path = getPath(dirs[0]).replace(Environment.getExternalStorageDirectory().getAbsolutePath(), getSecondaryStoragePath());
    }
    return path;
  }

  public final String getDefaultStorageDir()
  {
    // Either branch can return "" when no files dir is reported.
    if ((isExternalStorageEnabled()) && (hasSdCardWithSpace()))
      return getSdCardTracksDir();
    return getPhoneTracksDir();
  }

  public static String getDownloadDir()
  {
    // Ends with a separator, unlike the Tracks paths, so a file name can be appended directly.
    return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "LannoRix" + File.separator;
  }

  public static String getConfigName()
  {
    return "config";
  }

  public static String getExternalStorageRoot()
  {
    return Environment.getExternalStorageDirectory().getAbsolutePath();
  }

  public static String getLannorixDir()
  {
    return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "LannoRix" + File.separator;
  }

  public static String getExternalStoragePath()
  {
    return Environment.getExternalStorageDirectory().getAbsolutePath();
  }

  public static String getSecondaryStoragePath()
  {
    // Only the first secondary path is used. With none, fixed text is returned instead of a path.
    // Both path builders here call this only after hasSdCardWithSpace has returned true, which
    // needs at least one path.
    ArrayList<String> paths = StorageUtils.getSecondaryStoragePaths();
    if (paths.size() > 0)
      return paths.get(0);
    return "Non Secondary Storage";
  }

  public final String getPhoneTracksDir()
  {
    getBaseStorageDir();
    // Returns the first, primary, Tracks files dir, or "" when none is reported.
    File[] dirs = FilesDirUtil.getExternalFilesDirs(this.appContext, "Tracks");
    if ((dirs == null) || (dirs.length == 0))
      return "";
    return getPath(dirs[0]);
  }

  /**
   * Without a card that has space, this is the phone path. Otherwise it tries, in order: the
   * second Tracks dir, then the first Tracks path with its primary root swapped for the card root,
   * then the first Tracks path unchanged.
   */
  public final String getSdCardTracksDir()
  {
    String path;
    if (!hasSdCardWithSpace())
    {
      path = getPhoneTracksDir();
    }
    else
    {
      path = "";
      File[] dirs = FilesDirUtil.getExternalFilesDirs(this.appContext, "Tracks");
      if ((dirs == null) || (dirs.length == 0))
        return path;
      if (dirs.length > 1)
        path = getPath(dirs[1]);
      if (StringUtil.isEmpty(path))
        path = getPath(dirs[0]).replace(Environment.getExternalStorageDirectory().getAbsolutePath(), getSecondaryStoragePath());
      if (StringUtil.isEmpty(path))
        path = getPath(dirs[0]);
    }
    return path;
  }

  /**
   * Maps a null directory entry to "", so callers can test the result with StringUtil.isEmpty.
   */
  private static String getPath(File file)
  {
    if (file == null)
      return "";
    return file.getAbsolutePath();
  }

  /**
   * Only the LannoRix dir ends with a separator. Without a card the SD path equals the phone path,
   * so the list can hold duplicates.
   */
  public final ArrayList<String> getAllTrackDirs()
  {
    // The order is fixed: the LannoRix root, the phone Tracks dir, then the card Tracks dir when
    // it is non-empty.
    ArrayList<String> dirs = new ArrayList<String>();
    dirs.add(getLannorixDir());
    dirs.add(getPhoneTracksDir());
    String sdCardDir = getSdCardTracksDir();
    if (!StringUtil.isEmpty(sdCardDir))
      dirs.add(sdCardDir);
    return dirs;
  }

  public final String getFavoriteDir()
  {
    // A card path the user picked takes priority over the default storage dir. The result has a
    // separator on both sides of MyFavorite, so "/a/Tracks" gives "/a/Tracks/MyFavorite/".
    String path = getPreferences("Default").getString("user_select_storage_card_path", "");
    if ((path == null) || (StringUtil.isEmpty(path)))
      path = getDefaultStorageDir();
    return path + File.separator + "MyFavorite" + File.separator;
  }

  public final String getUpdateDir()
  {
    // Uses the same layout as getRecommendDir: the base storage dir plus a named subfolder that
    // ends in a separator.
    return getBaseStorageDir() + File.separator + "Update" + File.separator;
  }

  public final String getRecommendDir()
  {
    return getBaseStorageDir() + File.separator + "Recommend" + File.separator;
  }

  @Deprecated
  public static String getLegacyPref(String key)
  {
    return ConfigStore.getInstance(LannoRixApplication.getInstance()).getProperty(key);
  }

  public static PreferenceStore getDefaultPrefs()
  {
    return getPreferences("Default");
  }

  public static String getConfigMobileKey()
  {
    String key = getPreferences("Default").getString("config_mobile_key", "");
    // the default key counts as no key
    if ("YOUR_DEFAULT_MOBILE_KEY".equals(key))
      key = "";
    return key;
  }

  public static String getUserToken()
  {
    // Read from the separate "user_info" file, not from "Default".
    return getPreferences("user_info").getString("user.token", "");
  }

  public static boolean isSaveLastPosition()
  {
    // Stored as a negative flag, so an unset value means positions are saved.
    return !getPreferences("Default").getBoolean("do_not_save_position", false);
  }

  public static boolean isAutoExitEnabled()
  {
    return getPreferences("Default").getBoolean("pref_setting_auto_exit", false);
  }

  public static void setAutoExitEnabled(boolean enabled)
  {
    // Turning auto exit off also zeroes the stored minutes. Both writes go through the one shared
    // editor and are applied asynchronously.
    getPreferences("Default").putBoolean("pref_setting_auto_exit", enabled).applyChanges();
    if (!enabled)
      getPreferences("Default").putInt("auto_exit_time_minutes", 0).applyChanges();
  }

  public static boolean hasSdCardWithSpace()
  {
    // Only the first secondary path is checked, and it must report more than 0 available bytes. A
    // full card is therefore treated the same as no card.
    ArrayList<String> paths = StorageUtils.getSecondaryStoragePaths();
    if (paths.size() > 0)
      return FileSizeUtil.availableBytes(new File(paths.get(0))) > 0L;
    return false;
  }

  public final boolean canWriteSdCard()
  {
    // Without a card the SD Tracks dir falls back to the phone dir, so this can report whether
    // phone storage is writable.
    return new File(getSdCardTracksDir()).canWrite();
  }

  public static boolean isExternalStorageEnabled()
  {
    // Kept in its own "user_sdcard_setting" file and defaults to true, so a card with space is
    // used until the user turns this off.
    return getPreferences("user_sdcard_setting").getBoolean("enable_external_storage_card", true);
  }

  public static void setExternalStorageEnabled(boolean enabled)
  {
    getPreferences("user_sdcard_setting").putBoolean("enable_external_storage_card", enabled).applyChanges();
  }

  public static String getSubscribeBlackList(Context context)
  {
    String result = "";
    // Reads the "config" file directly, the same name getConfigName returns. A null context gives
    // "" instead of throwing.
    if (context != null)
      return context.getSharedPreferences("config", Context.MODE_PRIVATE).getString("subcribes_black_list", "");
    return result;
  }

  public static void setSubscribeBlackList(Context context, String blackList)
  {
    if (context != null)
    {
      // commit writes synchronously, so a getSubscribeBlackList call right after sees the new
      // list. A null context makes this method do nothing.
      SharedPreferences.Editor editor = context.getSharedPreferences("config", Context.MODE_PRIVATE).edit();
      editor.putString("subcribes_black_list", blackList);
      editor.commit();
    }
  }

  public static String getSubscribes(Context context)
  {
    String result = "";
    if (context != null)
      return context.getSharedPreferences("config", Context.MODE_PRIVATE).getString("subcribes", "");
    return result;
  }

  /**
   * Stores only the position and the id as JSON in the "APPCONFIG" file. With a null track the
   * first put throws, the NullPointerException is caught and "{}" is written, which loadLastTrack
   * reads back as id 0 and 0 seconds.
   */
  public final void saveLastTrack(Track track)
  {
    JSONObject json = new JSONObject();
    try
    {
      json.put("historySeconds", track.getHistorySeconds());
      json.put("trackId", track.getId());
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    catch (NullPointerException e)
    {
      e.printStackTrace();
    }
    writeAppPref("track_key", json.toString());
  }

  public final Track loadLastTrack()
  {
    String stored = readAppPref("track_key");
    JSONObject json = null;
    // Never returns null. With nothing stored or with text that fails to parse, Track keeps its
    // defaults; valid JSON that lacks a key gets 0 from the opt getters.
    Track track = new Track();
    if (!TextUtils.isEmpty(stored))
    {
      try
      {
        json = new JSONObject(stored);
      }
      catch (Exception e)
      {
        e.printStackTrace();
        json = null;
      }
    }
    if (json != null)
    {
      track.setHistorySeconds(json.optLong("historySeconds"));
      track.setId(json.optInt("trackId"));
    }
    return track;
  }

  private String readAppPref(String key)
  {
    // "APPCONFIG" is a file separate from the PreferenceStore ones, and a missing key reads as "".
    return this.appContext.getSharedPreferences("APPCONFIG", Context.MODE_PRIVATE).getString(key, "");
  }

  private void writeAppPref(String key, String value)
  {
    // commit blocks until the value is written, unlike PreferenceStore.applyChanges.
    this.appContext.getSharedPreferences("APPCONFIG", Context.MODE_PRIVATE).edit().putString(key, value).commit();
  }

  public final void saveFmData(String data)
  {
    // Raw text is stored under "fm" without parsing, and loadFmData returns "" until something is
    // saved.
    writeAppPref("fm", data);
  }

  public final String loadFmData()
  {
    return readAppPref("fm");
  }
}
