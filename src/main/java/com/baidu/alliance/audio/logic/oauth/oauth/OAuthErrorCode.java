/*
 * Defines the integer authorization result codes and maps a code to a Chinese message for display;
 * the class holds only static constants and one static lookup method.
 */
package com.baidu.alliance.audio.logic.oauth.oauth;

public class OAuthErrorCode extends Exception{

	private static final long serialVersionUID = -8404151408180697798L;
	public static final int SUCCESS = 0;
	/** 未知错误 */
	public static final int ERROR_UNKNOWN = -1;
	/** 证书错误 */
	public static final int ERROR_CERTIFICATE_ERROR = -2;
	/** 访问过于频繁 */
	public static final int ERROR_RATE_LIMIT = 22064;
	/** 非法Token */
	public static final int ERROR_ILLEGAL = 22602;
	/** Token过期 */
	public static final int ERROR_EXPIRE = 22601;
	/** 没有权限访问 */
	public static final int ERROR_LOW_POWER = 22603;
	/** 参数错误 */
	public static final int ERROR_PARAM_INVALID = 22605;

	public static String getErrorMessage(int errorCode) {
		String str = "";
		switch (errorCode) {
			case SUCCESS:
				str = "授权成功";
				break;
			case ERROR_EXPIRE:
				str = "Token过期";
				break;
			case ERROR_ILLEGAL:
				str = "非法Token";
				break;
			case ERROR_LOW_POWER:
				str = "没有权限访问";
				break;
			case ERROR_RATE_LIMIT:
				str = "访问超过频率限制";
				break;
			case ERROR_PARAM_INVALID:
				str = "参数校验失败";
				break;
			// Codes without their own case fall here, including ERROR_UNKNOWN and
			// ERROR_CERTIFICATE_ERROR, and the number is embedded, so -2 yields "[-2]-未知错误".
			default:
				str = "[" + errorCode + "]-未知错误";
				break;
		}
		return str;
	}
}
