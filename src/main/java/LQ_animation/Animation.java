package LQ_animation;

import javax.microedition.lcdui.Image;

// SKELETON: filled by the game work (issue 3)
public class Animation
{
	public static Animation initAnimation(String name, Image img)
	{
		return new Animation();
	}

	public void setMirrorImage(Image img)
	{
	}

	public int get_x()
	{
		return 0;
	}

	public int get_y()
	{
		return 0;
	}

	public boolean get_isFaceX()
	{
		return false;
	}
}
