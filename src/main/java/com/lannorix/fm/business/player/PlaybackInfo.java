/*
 * Plain holder, in public fields with no logic, of album and current-track details: ids and names,
 * description, cover, blurred cover, share image and text, QR code, related albums, comments and
 * podcaster.
 */
package com.lannorix.fm.business.player;

import android.graphics.Bitmap;

import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Podcaster;
import com.lannorix.lib.api2.model.ResultList;
import com.lannorix.lib.api2.model.UserComment;

import java.util.ArrayList;

public final class PlaybackInfo {

	public long albumId;
	public String title;

	public String description;
	public Bitmap cover;
	public Bitmap shareImage;

	public ArrayList<Album> relatedAlbums;
	public ResultList<UserComment> comments;

	public Bitmap qrCode;
	public String shareText;

	public Podcaster podcaster;

	public long trackId;
	public String trackName;
	public Bitmap blurredCover;
	
}
