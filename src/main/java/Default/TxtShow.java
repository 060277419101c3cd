package Default;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// SKELETON: filled by the frame work (issue 2)
public class TxtShow
{
	public int pageCount;
	public int pageIndex;

	public TxtShow(String[] txt, int width, int lineH, int lines, Font font, boolean b)
	{
	}

	public void setTxtMode(byte mode, int c1, int c2, int i)
	{
	}

	public void draw(Graphics g, int x, int y)
	{
	}
}
