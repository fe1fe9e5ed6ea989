/*
 * Names three browser navigation moves: going back, going forward and reloading the page.
 */
package ixrelia.web.actions;

public enum Navigation {
	BACK, FORWARD, REFRESH
}
