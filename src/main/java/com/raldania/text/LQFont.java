package com.raldania.text;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A font in one colour over an lcdui Font. Anchors are those of Graphics; unlike
 * Graphics.drawString, VCENTER is taken too (TOP wins over it, as in the high score rows' 18).
 */
public class LQFont
{
	private Font font;
	private int color;

	public LQFont(Font font, int color)
	{
		this.font = font;
		this.color = color;
	}

	public void drawString(Graphics g, String s, int x, int y, int anchor)
	{
		if ((anchor & Graphics.HCENTER) != 0)
			x -= font.stringWidth(s) / 2;
		else if ((anchor & Graphics.RIGHT) != 0)
			x -= font.stringWidth(s);
		if ((anchor & Graphics.VCENTER) != 0 && (anchor & Graphics.TOP) == 0)
			y -= font.getHeight() / 2;
		else if ((anchor & Graphics.BOTTOM) != 0)
			y -= font.getHeight();
		g.setFont(font);
		g.setColor(color);
		g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Draws s within width from x, y being the text's vertical centre; a string wider than width
	 * scrolls leftwards through it, one pixel every 50 ms.
	 */
	public void drawTrack(Graphics g, String s, int x, int y, int width)
	{
		int w = font.stringWidth(s);
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		g.clipRect(x, y - font.getHeight() / 2, width, font.getHeight());
		int pos = x;
		if (w > width)
			pos = x + width - (int) (System.currentTimeMillis() / 50 % (w + width));
		drawString(g, s, pos, y, Graphics.VCENTER | Graphics.LEFT);
		g.setClip(cx, cy, cw, ch);
	}

	public int getFontHeight()
	{
		return font.getHeight();
	}

	public int getLineWidth(char[] chars)
	{
		return font.charsWidth(chars, 0, chars.length);
	}
}
