package Default;

import javax.microedition.midlet.MIDlet;

/**
 * STAND-IN for the SMS billing SDK (outside code). SKELETON: filled by the frame work (issue 2).
 */
public abstract class gameSms extends MIDlet
{
	public void GoSmsPage(int page, String channel, String code)
	{
	}
}
