/*
 * Keeps every logged line in a static Vector, echoes it to standard output, and shows it on a Form
 * five lines per page. log works before any screen exists and refreshes the form only once an
 * instance has been created. setCurrent lazily creates the single instance, remembers the screen
 * it replaces, and shows the log. The Back command returns to that remembered screen.
 */
package com.raldania.bluetooth;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

public class Log extends Form implements
		CommandListener
{

	private static Log instance;
	/**
	 * Shared by all callers and never trimmed except by clear, so it grows with every log call.
	 */
	public static Vector logLines=new Vector();
	
	// ============= Variables ==============
	private MIDlet midlet;

	private Displayable previous;

	// The commands used on this screeen
	private Command backCommand = new Command("Back",
			Command.BACK, 1);

	private Command nextCommand = new Command("Next Page",
			Command.ITEM, 2);
	private Command prevCommand = new Command("Prev. Page",
			Command.ITEM, 2);
	private Command lastCommand = new Command("Last. Page",
			Command.ITEM, 2);

	private int page = 0;
	private static int linesPerPage=5;

	private Log()
	{
		super("Log");
		{

			this.addCommand(this.backCommand);
			this.addCommand(this.prevCommand);
			this.addCommand(this.nextCommand);
			this.addCommand(this.lastCommand);
		
			this.setCommandListener(this);
			Log.instance = this;
		}
	}

	public static void setCurrent(MIDlet midlet)
	{
		{
			if (Log.instance == null)
				Log.instance = new Log();
			Log.instance.midlet = midlet;
			// Captured on each call so that Back returns to whatever screen opened the log.
			Log.instance.previous = Display.getDisplay(midlet).getCurrent();
			Display.getDisplay(midlet).setCurrent(Log.instance);
			Log.instance.refreshPage();
		}
	}

	public void commandAction(Command command,
			Displayable displayable) {if (command == this.backCommand)
		Display.getDisplay(this.midlet).setCurrent(this.previous);
	else if (command == this.prevCommand) {
		if (this.page > 0)
			this.page--;
		this.refreshPage();
	} else if (command == this.nextCommand) {
		// Moves forward only when not on the last page, but refreshes either way.
		if(this.page<Log.pageCount()-1)
			this.page++;			
			this.refreshPage();
	} else if (command == this.lastCommand) {
		// Math.max keeps page at 0 when the log is empty and pageCount is 0.
		this.page = Math.max(0, Log.pageCount()-1);
		this.refreshPage();
	}}

	private static int pageCount() {
		// Ceiling division: 11 lines give (11+4)/5 = 3 pages.
		return (Log.logLines.size()+linesPerPage-1)/linesPerPage;
	}

	private final void refreshPage() {
		synchronized (Log.logLines) {
			if (this.size() == 0)
				this.append(new StringItem(
						"", ""));
			// The text lives in the first item. If that item is not a StringItem, nothing is
			// shown.
			if (!(this.get(0) instanceof StringItem))
				return;
			StringItem msg = (StringItem) this
					.get(0);
			StringBuffer text=new StringBuffer();
			for (int i = this.page * Log.linesPerPage; i < (this.page + 1)
					* Log.linesPerPage; i++) {
				if (i < Log.logLines.size())
				{
					text.append(Log.logLines.elementAt(i).toString());
					text.append("\n");
				}
			}
			// The header shows a zero-based page index over the page count, such as "Page (0/3)".
			text.insert(0, "Page ("+this.page+"/"+Log.pageCount()+"):\n");
			msg.setText(text.toString());
		}

	}

	public static void log(String text) {
		{
			Log.logLines.addElement(text);
			System.out.println("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAlog : "+text);
			if (Log.instance != null)
				Log.instance.refreshPage();
		}
	}

	public static void log(String text, Exception e) {
		Log.log(text);
		// Falls back to toString when the exception has no message.
		Log.log(e.getMessage() != null ? e.getMessage() : e.toString());
		e.printStackTrace();
	}
	public static void clear(){
		// The form is not refreshed, so the shown page keeps its old text until the next log or
		// command.
		Log.logLines.removeAllElements();
	}
}
