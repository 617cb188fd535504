/*
 * Forwards ad lifecycle events for an AdInfo to a shared ReportOperateImpl: display, click, close,
 * audio play, pause, resume, completion, release, and audio connection and display content
 * requests. The manager and the implementation both live in static volatile fields that
 * getInstance creates lazily. Every report method checks the implementation first, so calls made
 * after release are dropped silently until getInstance runs again.
 */
package com.baidu.alliance.audio.logic.report;

import com.baidu.alliance.audio.logic.api.model.AdInfo;

public class ReportManager {
	
	private static volatile ReportManager manager;
	private static volatile ReportOperateImpl mReportOperateImpl;
	
	/**
	 * Double-checked locking: the outer null test skips the lock on the common path, and the
	 * volatile field makes the fully built object visible to other threads.
	 */
	public static ReportManager getInstance(){
		if(manager == null){
			synchronized (ReportManager.class) {
				if(manager == null){
					manager = new ReportManager();
				}
			}
		}
		// This is checked on every call, not only when the manager is created, so either static
		// field is rebuilt on its own whenever it is null.
		if(mReportOperateImpl == null){
			synchronized (ReportOperateImpl.class) {
				if(mReportOperateImpl == null){
					mReportOperateImpl = new ReportOperateImpl();
				}
			}
		}
		return manager;
	}	
	
	/**
	 * Clears both static fields. A ReportManager reference a caller still holds keeps working, but
	 * its report calls return early because they read the now-null static implementation.
	 */
	public void release(){
		if(mReportOperateImpl != null){
			mReportOperateImpl = null;
		}
		if(manager != null){
			manager = null;
		}		
	}
	
	/**
	 * 显示器广告创建
	 * @param adInfo
	 */
	public void reportAdvertisementOnShow(AdInfo adInfo){
		if(isNull(mReportOperateImpl))return;
		mReportOperateImpl.a(adInfo);
	}
	
	/**
	 * 显示器广告点击
	 * @param adInfo
	 */
	public void reportAdvertisementOnClick(AdInfo adInfo){
		if(isNull(mReportOperateImpl))return;
		mReportOperateImpl.b(adInfo);
	}
	
	/**
	 * 显示器广告关闭
	 * @param adInfo
	 */
	public void reportAdvertisementOnClose(AdInfo adInfo){
		if(isNull(mReportOperateImpl))return;
		mReportOperateImpl.c(adInfo);
	}
	
	/**
	 * 语音广告播放开始
	 * @param adInfo
	 */
	public void reportAdvertisementOnPlay(AdInfo adInfo){
		if(isNull(mReportOperateImpl))return;
		mReportOperateImpl.d(adInfo);
	}
	
	/**
	 * 语音广告播放暂停
	 * @param adInfo
	 */
	public void reportAdvertisementOnPause(AdInfo adInfo){
		if(isNull(mReportOperateImpl))return;
		mReportOperateImpl.e(adInfo);
	}	
	
	/**
	 * 语音广告播放恢复
	 * @param adInfo
	 */
	public void reportAdvertisementOnResume(AdInfo adInfo){
		if(isNull(mReportOperateImpl))return;
		mReportOperateImpl.f(adInfo);
	}	
	
	/**
	 * 语音广告播放结束
	 * @param adInfo
	 */
	public void reportAdvertisementOnComplete(AdInfo adInfo,boolean manual){
		// Only this event passes an extra argument, the manual flag, along with the ad.
		if(isNull(mReportOperateImpl))return;
		mReportOperateImpl.a(adInfo,manual);
	}
	
	/**
	 * 释放广告
	 * @param adInfo
	 */
	public void reportAdvertisementOnRelease(AdInfo adInfo){
		if(isNull(mReportOperateImpl))return;
		mReportOperateImpl.g(adInfo);
	}	
	/**
	 * 打开语音连接记录
	 * @param adInfo
	 */
	public void reportAdvertisementOnBuffct(AdInfo adInfo){
		if(isNull(mReportOperateImpl))return;
		mReportOperateImpl.h(adInfo);
	}
	
	/**
	 * 请求语音连接
	 * @param adInfo
	 */
	public void reportAdvertisementOnAudioConnectRequest(AdInfo adInfo){
		if(isNull(mReportOperateImpl))return;
		mReportOperateImpl.i(adInfo);
	}	
	
	/**
	 * 语音连接请求结果
	 * @param adInfo
	 */
	public void reportAdvertisementOnAudioConnectResponse(AdInfo adInfo){
		if(isNull(mReportOperateImpl))return;
		mReportOperateImpl.j(adInfo);
	}	
	
	
	/**
	 * 请求显示器资源
	 * @param adInfo
	 */
	public void reportAdvertisementOnDisplayerContentRequest(AdInfo adInfo){
		if(isNull(mReportOperateImpl))return;
		mReportOperateImpl.l(adInfo);
	}	
	
	/**
	 * 显示器资源请求成功
	 * @param adInfo
	 */
	public void reportAdvertisementOnDisplayerContentResult(AdInfo adInfo){
		if(isNull(mReportOperateImpl))return;
		mReportOperateImpl.m(adInfo);
	}	
	
	/**
	 * 显示器资源请求失败
	 * @param adInfo
	 */
	public void reportAdvertisementOnDisplayerContentFailed(AdInfo adInfo){
		if(isNull(mReportOperateImpl))return;
		mReportOperateImpl.n(adInfo);
	}	
	
	private boolean isNull(Object object){
	    return object == null ? true: false;
	}	
	
}
