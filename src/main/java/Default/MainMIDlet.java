/*
 * Application entry point whose constructor does all the start-up: it stores itself in instance,
 * reads the MIDlet-Version property into verison, then creates, shows and starts the GameCanvas.
 * startApp only clears the pending flag, and exit clears the display before destroyApp calls
 * notifyDestroyed.
 */
package Default;

import javax.microedition.lcdui.Display;

public final class MainMIDlet extends gameSms
{
	public GameCanvas gamecanvas;

	private boolean startPending;
	public static MainMIDlet instance;
	public static boolean isCanUpLoad = true;
	public static String verison = null;

	public MainMIDlet()
	{
		startPending = true;
		instance = this;
		verison = instance.getAppProperty("MIDlet-Version");
		gamecanvas = new GameCanvas( this );

		Display display = Display.getDisplay( this );
		display.setCurrent( gamecanvas );
		gamecanvas.start();
	}

	public final void pauseApp()
	{
	}

	public final void startApp()
	{
		if ( startPending )
		{
			startPending = false;
		}
	}

	public final void exit()
	{
		System.gc();
		Display.getDisplay( this ).setCurrent( null );
		destroyApp( true );
	}

	public final void destroyApp( boolean flag )
	{
		notifyDestroyed();
	}

}
