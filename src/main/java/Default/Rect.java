package Default;

/**
 * A rectangle in pixels: x, y is its top left corner.
 */
public class Rect
{
	public int x;
	public int y;
	public int width;
	public int height;

	public void set(int x, int y, int w, int h)
	{
		this.x = x;
		this.y = y;
		this.width = w;
		this.height = h;
	}

	public int get_x()
	{
		return x;
	}

	public int get_y()
	{
		return y;
	}

	public int get_w()
	{
		return width;
	}

	public int get_h()
	{
		return height;
	}
}
