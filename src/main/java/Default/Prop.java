package Default;

// SKELETON: filled by the game work (issue 3)
public class Prop
{
	public int getPropState() { return 0; }
	public Rect getRect_hit() { return new Rect(); }
}
