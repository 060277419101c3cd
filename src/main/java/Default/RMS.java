package Default;

// SKELETON: filled by the frame work (issue 2) and single player (issue 4)
public class RMS
{
	public static void ReadSms()
	{
	}

	public boolean Read()
	{
		return false;
	}

	public void Read_HIGHT()
	{
	}
}
