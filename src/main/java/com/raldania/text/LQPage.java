package com.raldania.text;

/**
 * Scroll state of a text page.
 */
public class LQPage
{
	public int txtScrollPos;
	public boolean isBottom;
	public boolean isTop = true;
}
