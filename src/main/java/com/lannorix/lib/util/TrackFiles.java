/*
 * Locates and names a track's audio files on disk. candidateFiles lists every path the code checks
 * for a track, in the order findLocalFile walks them, so the first existing non-empty file wins.
 * buildFileName supplies each name, and albumDirectories the per-album folders under every
 * configured track directory. resolveDownloadDir uses the same naming to choose where a new
 * download goes, creating the folder as needed.
 */
package com.lannorix.lib.util;

import android.os.Environment;

import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

import java.io.File;
import java.util.ArrayList;

/**
 * 提供专辑的文件管理
 */
public final class TrackFiles {

	/**
	 * True when any candidate location holds a regular, non-empty file. A zero-length file or an
	 * unfinished dtmp file counts as absent, and a null track gives false.
	 */
	public static boolean hasLocalFile(Track track) {
		return findLocalFile(track) != null;
	}
	/**
	 * The first candidate location that holds a regular, non-empty file that is not an unfinished
	 * dtmp file, or null when there is none or the track is null.
	 */
	public static File findLocalFile(Track track) {
		if (null != track) {
			for (File targetFile : candidateFiles(track)) {
				if (targetFile.isFile() && targetFile.length() > 0L
						&& !targetFile.getName().endsWith(".dtmp")) {
					return targetFile;
				}
			}
		}
		return null;
	}

	/**
	 * Points the track at its downloaded file, when one is on disk, so that it can play without
	 * the network. A track with no local file is left unchanged.
	 */
	public static void prepare(Track track) {
		File localFile = findLocalFile(track);
		if (localFile != null) {
			track.setTrackLocalUrl(localFile.getAbsolutePath());
		}
	}

	/**
	 * Order: the favorite directory (only for a negative album id), the external storage root,
	 * then each album folder and each track directory with .dtmp, .mp3 and .dt names, and last the
	 * .dt file in the app's cache directory. A null track gives null rather than an empty list.
	 */
	public static ArrayList<File> candidateFiles(Track track) {
		ArrayList<File> result = new ArrayList<>();
		if (null == track) {
			result = null;
		} else {
			final Album album = new Album();
			if (track.getAlbumId() < 0) {
				File sdkDirFavorite = new File(AppSettings.getInstance().getFavoriteDir(),
						buildFileName(track, "mp3"));
				result.add(sdkDirFavorite);
				// A negative album id is kept negative here, so albumDirectories maps it to the
				// MyFavorite folder.
				album.setId(-1 * Math.abs(track.getAlbumId()));
			} else {
				album.setId(track.getAlbumId());
			}
			album.setTitle(track.getAlbumTitle());
			File sdkDirRoot = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
					buildFileName(track, "mp3"));
			result.add(sdkDirRoot);
			final ArrayList<String> albumDirs = albumDirectories(album);
			for (final String dir: albumDirs) {
				File tmpUnfinished = new File(dir, buildFileName(track, "dtmp"));
				result.add(tmpUnfinished);
				File tmpFile = new File(dir, buildFileName(track, "mp3"));
				result.add(tmpFile);
				File dtFile = new File(dir, buildFileName(track, "dt"));
				result.add(dtFile);
			}
			final ArrayList<String> musicPaths = AppSettings.getInstance().getAllTrackDirs();
			for (final String path: musicPaths) {
				File tmpUnfinished = new File(path, buildFileName(track, "dtmp"));
				result.add(tmpUnfinished);
				File tmpFile = new File(path, buildFileName(track, "mp3"));
				result.add(tmpFile);
				File dtFile = new File(path, buildFileName(track, "dt"));
				result.add(dtFile);
			}
			final String lannorixCache = AppSettings.getInstance().getLannorixDir();
			File cacheFile = new File(lannorixCache, buildFileName(track, "dt"));
			result.add(cacheFile);
		}
		return result;
	}

	/**
	 * Joins title, album title, id and album id with underscores, and swaps /, ', |, *, " and :
	 * for full-width forms: title "A/B", album "X", id 5, album id 7 gives "A／B_X_5_7.mp3". A "dt"
	 * suffix, matched case-insensitively, uses only the ids instead, giving "5_7.dt". Any suffix
	 * other than dt or dtmp gives mp3, and a null track gives ".mp3".
	 */
	public static String buildFileName(Track track, String dtFileSuffix) {
		String result;
		if (null == track) {
			result = ".mp3";
		} else {
			String rawName = track.getTitle() + "_" + track.getAlbumTitle() + "_" + track.getId() + "_" + track.getAlbumId();
			// 转义
			// / ／
			// ' ＼
			// | ｜
			// * ×
			// " ＂
			// : ：
			String baseName;
			if (StringUtil.isEmpty(rawName)) {
				baseName = null;
			} else {
				baseName = rawName.replace('/', '／')
						.replace('\'', '＼')
						.replace('|', '｜')
						.replace('*', '×')
						.replace('"', '＂')
						.replace(':', '：');
			}
			final String suffix;
			if ("dt".equalsIgnoreCase(dtFileSuffix)) {
				suffix = "dt";
				baseName = track.getId() + "_" + track.getAlbumId();
			} else if ("dtmp".equalsIgnoreCase(dtFileSuffix)) {
				suffix = "dtmp";
			} else {
				suffix = "mp3";
			}
			result = baseName + "." + suffix;
		}
		return result;
	}

	/**
	 * Builds "<track dir>/<title>_<id>/" for each configured track directory, e.g.
	 * "/sdcard/fm/News_12/". Any negative album id uses the shared "MyFavorite" folder name
	 * instead.
	 */
	public static ArrayList<String> albumDirectories(Album album) {
		final ArrayList<String> result = new ArrayList<>();
		String str = album.getTitle() + "_" + album.getId();
		if (album.getId() < 0) {
			str = "MyFavorite";
		}
		final  ArrayList<String> musicPaths = AppSettings.getInstance().getAllTrackDirs();
		for (final String path: musicPaths) {
			result.add(path + File.separator + str + File.separator);
		}
		return result;
	}

	/**
	 * 返回声音文件下载保存的目标文件
	 */
	public static File resolveDownloadDir(Track track) {
		final File result;
		if (null == track) {
			result = null;
		} else {
			final String root1 = AppSettings.getInstance().getDefaultStorageDir();
			final String fileName = buildFileName(track, "mp3");
			File file = ensureTrackDir(root1, track);
			// Falls back to the phone tracks directory when the default storage folder cannot be
			// written.
			if (null == file || ! file.canWrite()) {
				file = ensureTrackDir(AppSettings.getInstance().getPhoneTracksDir(), track);
			}
			result = new File(file, fileName);
		}
		return result;
	}
	/**
	 * Returns the album's folder under path, creating it when it is missing. A negative album id
	 * ignores path and uses the favorite directory, and only a null track gives null.
	 */
	private static File ensureTrackDir(String path, Track track) {
		File result = null;
		if (null != track) {
			String str = path + File.separator + track.getAlbumTitle() + "_" + track.getAlbumId();
			if (track.getAlbumId() < 0) {
				str = AppSettings.getInstance().getFavoriteDir();
			}
			buildFileName(track, "mp3");
			result = new File(str);
			if (!result.exists() || !result.isDirectory()) {
				result.mkdirs();
			}
		}
		return result;
	}
}
