package LQ_animation;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A strip of square frames side by side in one image (frame width = image height), and the
 * position of what it shows: x is the centre, y the bottom (the feet of a player).
 * isFaceX is true when it faces left (drawn mirrored).
 */
public class Animation
{
	public Image img;
	public Image mirror;
	public int frameW, frameH, frameNum = 1, frame;

	public int x, y;
	public boolean isFaceX;

	public static Animation initAnimation(String name, Image img)
	{
		Animation a = new Animation();
		a.img = img;
		if (img != null)
		{
			a.frameH = img.getHeight();
			a.frameW = a.frameH;
			a.frameNum = Math.max(1, img.getWidth() / a.frameW);
		}
		return a;
	}

	public void setMirrorImage(Image img)
	{
		mirror = img;
	}

	public void nextFrame()
	{
		frame = (frame + 1) % frameNum;
	}

	/** Draws the current frame with its bottom centre at dx, dy. */
	public void draw(Graphics g, int dx, int dy, boolean faceLeft)
	{
		if (img == null)
			return;
		if (faceLeft && mirror != null)
			g.drawRegion(mirror, (frameNum - 1 - frame) * frameW, 0, frameW, frameH, Sprite.TRANS_NONE, dx, dy, Graphics.BOTTOM | Graphics.HCENTER);
		else
			g.drawRegion(img, frame * frameW, 0, frameW, frameH, faceLeft ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE, dx, dy, Graphics.BOTTOM | Graphics.HCENTER);
	}

	public int get_x()
	{
		return x;
	}

	public int get_y()
	{
		return y;
	}

	public boolean get_isFaceX()
	{
		return isFaceX;
	}
}
