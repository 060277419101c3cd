package Default;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Draw
{
	/**
	 * Draws a region of the image; a null image draws nothing.
	 */
	public static void drawRegion(Graphics g, Image img, int sx, int sy, int w, int h, int transform, int dx, int dy, int anchor)
	{
		if (img == null || w <= 0 || h <= 0)
			return;
		g.drawRegion(img, sx, sy, w, h, transform, dx, dy, anchor);
	}
}
