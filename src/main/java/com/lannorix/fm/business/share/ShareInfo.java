/*
 * Serializable holder of what one share sends: share text, title, description, audio, target and
 * image URLs, an in-memory thumbnail and a media type. ShareDispatcher and the Weixin tasks read
 * it and also write into it: they set the text, blank the title and URL for Weibo, and fill in a
 * default thumbnail. Equality and hashing cover every field except the text.
 */
package com.lannorix.fm.business.share;

import android.graphics.Bitmap;

import java.io.Serializable;

public final class ShareInfo implements Serializable {
	
	private String text;
	private String title;
	private String description;
	private String audioUrl;
	private String targetUrl;
	private String imageUrl;
	/**
	 * Transient, so a deserialized copy has a null thumbnail, which the Weixin tasks then replace
	 * with the launcher icon.
	 */
	private transient Bitmap thumbnail;
	
	private MediaType type;

	/**
	 * 新浪微博专用
	 */
	public String getText() {
		return text;
	}
	
	/**
	 * 新浪微博
	 * @param text	分享内容文本
	 */
	public void setText(String text) {
		this.text = text;
	}

	public void setType(MediaType type) {
		this.type = type;
	}
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
	    // Maps a null description to "", so concatenations never show "null". equals still
	    // compares the raw field, so there null and "" differ.
	    return description == null ? "" : description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public Bitmap getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(Bitmap thumbnail) {
		this.thumbnail = thumbnail;
	}
	
	public static enum MediaType {
		audio, 
		text, 
		imageText,
	}

	@Override
	public int hashCode() {
		// Starts at 1 and folds in each field as 31 * result + hash, with null counting as 0 and
		// int overflow wrapping. It hashes the same fields equals compares, so equal objects hash
		// equally.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((audioUrl == null) ? 0 : audioUrl.hashCode());
		result = prime * result + ((thumbnail == null) ? 0 : thumbnail.hashCode());
		result = prime * result + ((description == null) ? 0 : description.hashCode());
		result = prime * result + ((imageUrl == null) ? 0 : imageUrl.hashCode());
		result = prime * result + ((targetUrl == null) ? 0 : targetUrl.hashCode());
		result = prime * result + ((title == null) ? 0 : title.hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// Compares field by field, treating two nulls as equal. Example: two instances that differ
		// only in text are equal.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof ShareInfo))
			return false;
		ShareInfo other = (ShareInfo) obj;
		if (audioUrl == null) {
			if (other.audioUrl != null)
				return false;
		} else if (!audioUrl.equals(other.audioUrl))
			return false;
		if (thumbnail == null) {
			if (other.thumbnail != null)
				return false;
		} else if (!thumbnail.equals(other.thumbnail))
			return false;
		if (description == null) {
			if (other.description != null)
				return false;
		} else if (!description.equals(other.description))
			return false;
		if (imageUrl == null) {
			if (other.imageUrl != null)
				return false;
		} else if (!imageUrl.equals(other.imageUrl))
			return false;
		if (targetUrl == null) {
			if (other.targetUrl != null)
				return false;
		} else if (!targetUrl.equals(other.targetUrl))
			return false;
		if (title == null) {
			if (other.title != null)
				return false;
		} else if (!title.equals(other.title))
			return false;
		return type == other.type;
	}
}
