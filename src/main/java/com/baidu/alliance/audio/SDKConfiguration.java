/*
 * Holds the SDK settings collected by the nested Builder: debug flag, context, app key, secret
 * key, and the HTTP connection and read timeouts. The private constructor copies them once, and
 * the fields never change afterwards. Building an instance also hands both timeouts to d as a side
 * effect, so calling build() is what applies them.
 */
package com.baidu.alliance.audio;

import android.content.Context;

import com.baidu.alliance.audio.a.c.d;

/**
 * SDK配置信息
 */
public final class SDKConfiguration {

    final boolean mDebugMode;

    final String mAppKey;

    final String mAppSecretKey;

    final int mSoTimeout;

    final int mConnTimeOut;
    /**
     * 上下文
     */
    final Context mContext;

    /**
     * Only Builder.build() reaches this constructor. Builder fields that were never set arrive as
     * their defaults: false for debug, null for the context and keys, and 30 for each timeout.
     */
    private SDKConfiguration(Builder builder) {
        mDebugMode = builder.mDebugMode;
        mContext = builder.mContext;
        mAppKey = builder.mAppKey;
        mAppSecretKey = builder.mAppSecretKey;
        mConnTimeOut = builder.mConnTimeOut;
        mSoTimeout = builder.mSoTimeout;

        // These two calls run on every build, so the most recently built configuration's timeouts
        // are the last ones passed on. The values are not checked or converted here.
        d.a(mConnTimeOut);
        d.b(mSoTimeout);
    }

    /**
     * @return 上下文
     */
    public final Context getContext() {
        return mContext;
    }

    /**
     * 构造器配置SDK信息
     */
    public static class Builder {
        /**
         * 调试模式
         */
        private boolean mDebugMode = false;
        /**
         * 上下文对象
         */
        private Context mContext;
        /**
         * SDK的AppKey
         */
        private String mAppKey;
        /**
         * 秘钥
         */
        private String mAppSecretKey;

        /**
         * HTTP连接超时时间
         */
        private int mConnTimeOut = 30;

        /**
         * HTTP读取超时时间
         */
        private int mSoTimeout = 30;

        /**
         * 调试模式
         */
        public Builder setDebugMode(boolean debug) {
            mDebugMode = debug;
            return this;
        }

        /**
         * SDK所需上下文
         */
        public Builder setContext(Context context) {
            mContext = context;
            return this;
        }

        /**
         * AppKey
         */
        public Builder setAppKey(String key) {
            mAppKey = key;
            return this;
        }

        /**
         * 秘钥
         */
        public Builder setAppSecretKey(String key) {
            mAppSecretKey = key;
            return this;
        }

        /**
         * 连接超时时间
         */
        public Builder setHttpConnectionTimeout(int connTimeOut) {
            mConnTimeOut = connTimeOut;
            return this;
        }

        /**
         * 读取超时时间
         */
        public Builder setHttpReadTimeout(int soTimeout) {
            mSoTimeout = soTimeout;
            return this;
        }

        /**
         * Each call makes a new configuration from the builder's current values. No field is
         * validated, so a missing context or key is not caught at this point.
         */
        public SDKConfiguration build() {
            return new SDKConfiguration(this);
        }
    }
}
