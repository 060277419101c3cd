package com.raldania.text;

import javax.microedition.lcdui.Graphics;

// SKELETON: filled by the frame work (issue 2)
public class LQFont
{
	public void drawString(Graphics g, String s, int x, int y, int anchor)
	{
	}

	public void drawTrack(Graphics g, String s, int x, int y, int width)
	{
	}

	public int getFontHeight()
	{
		return 0;
	}

	public int getLineWidth(char[] chars)
	{
		return 0;
	}
}
