package Default;

// SKELETON: filled by the Bluetooth work (issue 5)
public class BTCommand
{
	public static void BT_PAUSE_GAME(boolean pause)
	{
	}
}
