package Default;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * STAND-IN for the SMS billing SDK (outside code). It sends nothing and always answers unpaid:
 * the player is told the purchase was not made and is taken back to the screen they were on.
 * The stored purchase state (RMS.ReadSms) is never changed here.
 */
public abstract class gameSms extends MIDlet
{
	public void GoSmsPage(int page, String channel, String code)
	{
		Display display = Display.getDisplay(this);
		Alert alert = new Alert(null, "购买未成功", null, AlertType.INFO);
		alert.setTimeout(2000);
		display.setCurrent(alert, display.getCurrent());
	}
}
