package Default;

// SKELETON: filled by the game work (issue 3)
public class Gun
{
	public int getNums_remainShot() { return 0; }
}
