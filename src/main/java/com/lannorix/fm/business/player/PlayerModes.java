/*
 * Holds SourceType, an enum whose two constants are net and local.
 */
package com.lannorix.fm.business.player;

public final class PlayerModes {
	public static enum SourceType {
		net, local
	}
}
