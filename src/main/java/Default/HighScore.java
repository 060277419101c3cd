package Default;

/**
 * The high score table: top_nums rows of name and score, best first; a row without a name is
 * empty. RMS.Read_HIGHT fills it and RMS.Write_HIGHT stores it.
 */
public class HighScore
{
	public static final String[] CHAR_LETTER = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	public static final int top_nums = 5;
	public static String[] names = new String[top_nums];
	public static int[] scores = new int[top_nums];
	public static String[][] str_HighScore = new String[top_nums][2];

	/**
	 * Rows for drawing: name and score as text, both empty for an empty row.
	 */
	public static void translate_data_to_StringArray()
	{
		for (int i = 0; i < top_nums; i++)
		{
			str_HighScore[i][0] = names[i] == null ? "" : names[i];
			str_HighScore[i][1] = names[i] == null ? "" : String.valueOf(scores[i]);
		}
	}

	/**
	 * Puts a score in its place, moving the lower rows down (the last drops out). Returns the row,
	 * or -1 when the score is not above any full row. Write_HIGHT stores the table.
	 */
	public static int insert(String name, int score)
	{
		for (int i = 0; i < top_nums; i++)
		{
			if (names[i] == null || score > scores[i])
			{
				for (int j = top_nums - 1; j > i; j--)
				{
					names[j] = names[j - 1];
					scores[j] = scores[j - 1];
				}
				names[i] = name;
				scores[i] = score;
				return i;
			}
		}
		return -1;
	}
}
