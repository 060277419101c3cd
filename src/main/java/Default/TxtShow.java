package Default;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text broken into rows no wider than width (an empty entry is a blank row), shown lines rows a
 * page: page pageIndex of pageCount. The last argument of the constructor is not used.
 */
public class TxtShow
{
	public int pageCount;
	public int pageIndex;

	private String[] rows;
	private int width;
	private int lineH;
	private int lines;
	private byte mode;
	private int c1, c2, style;

	public TxtShow(String[] txt, int width, int lineH, int lines, Font font, boolean b)
	{
		this.width = width;
		this.lineH = lineH;
		this.lines = lines;
		Vector v = new Vector();
		for (int i = 0; i < txt.length; i++)
		{
			String s = txt[i];
			int start = 0;
			do
			{
				int end = start;
				int w = 0;
				while (end < s.length() && s.charAt(end) != '\n')
				{
					w += font.charWidth(s.charAt(end));
					if (w > width && end > start)
						break;
					end++;
				}
				v.addElement(s.substring(start, end));
				start = end < s.length() && s.charAt(end) == '\n' ? end + 1 : end;
			}
			while (start < s.length());
		}
		rows = new String[v.size()];
		v.copyInto(rows);
		pageCount = (rows.length + lines - 1) / lines;
	}

	/**
	 * mode and the rest as in GameCanvas.drawTextAny: mode 3 centres each row within the width,
	 * 0 puts it at the left; c1 outline, c2 text, style 0 outline or 1 shadow.
	 */
	public void setTxtMode(byte mode, int c1, int c2, int style)
	{
		this.mode = mode;
		this.c1 = c1;
		this.c2 = c2;
		this.style = style;
	}

	public void draw(Graphics g, int x, int y)
	{
		for (int i = 0; i < lines && pageIndex * lines + i < rows.length; i++)
		{
			GameCanvas.drawTextRow(g, rows[pageIndex * lines + i], x, y + i * lineH, width, c1, c2, style, mode);
		}
	}
}
