package Default;

// SKELETON: filled by the frame work (issue 2)
public class HighScore
{
	public static final String[] CHAR_LETTER = { "A" };
	public static final int top_nums = 5;
	public static String[][] str_HighScore = new String[top_nums][2];

	public static void translate_data_to_StringArray()
	{
	}
}
