package com.lannorix.fm.util;

/** Which parts of a {@link TitleBar} show: a back or left button, the title, a right button. */
public enum TitleBarStyle {
	Title, Back_Title, Title_Right, Back_Title_Right, Title_Left_Right, Logo_Left_Right;

	boolean hasLeft() {
		return this != Title && this != Title_Right;
	}

	boolean hasRight() {
		return this == Title_Right || this == Back_Title_Right || this == Title_Left_Right || this == Logo_Left_Right;
	}
}
