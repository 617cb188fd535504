/*
 * Plain holder for a user's profile fields, with accessors and no logic beyond toString.
 */
package com.lannorix.fm.business.playback;

/**
 * 用户资料
 */
public final class UserProfile {
	/**
	 * Numeric user id, kept apart from the String uid field below; toString reports this one.
	 */
	private int userId;
	private  String username;
	private  String token;
	private  String sex;
	private  String qq;
	private  String mobile;
	private  String image;
	private  String nickname;
	private  String account;
	private  String realname;
	private  String uid;
	private  String platform;

	public final int getUserId() {
		return userId;
	}

	public final void setUserId(int userId) {
		this.userId = userId;
	}

	public final void setUsername(String username) {
		this.username = username;
	}

	public final String getToken() {
		return token;
	}

	public final void setToken(String token) {
		this.token = token;
	}

	public final String getSex() {
		return sex;
	}

	public final void setSex(String sex) {
		this.sex = sex;
	}

	public final void setQq(String qq) {
		this.qq = qq;
	}

	public final void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public final String getImage() {
		return image;
	}

	public final void setImage(String image) {
		this.image = image;
	}

	public final String getAccount() {
		return account;
	}

	public final void setAccount(String account) {
		this.account = account;
	}

	public final String getNickname() {
		return nickname;
	}

	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public final String getRealname() {
		return realname;
	}

	public final void setRealname(String realname) {
		this.realname = realname;
	}

	public final String getUid() {
		return uid;
	}

	public final void setUid(String uid) {
		this.uid = uid;
	}

	public final String getPlatform() {
		return platform;
	}

	public final void setPlatform(String platform) {
		this.platform = platform;
	}

	@Override
	public final String toString() {
		// With userId 7, username amy and image null this gives id:7,usernameamy,image:null,
		// because the username label has no colon.
		return "id:" + userId + ",username" + username + ",image:" + image;
	}
}
