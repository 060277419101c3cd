package Default;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Test helper: starts the real MainMIDlet once per JVM inside MicroEmulator's headless host and
 * drives keys into its canvas.
 */
public class Emu
{
	public static GameCanvas canvas;

	public static synchronized GameCanvas start() throws Exception
	{
		if (canvas != null)
			return canvas;
		System.setProperty("java.awt.headless", "true");
		org.microemu.app.Headless.main(new String[] { "--resizableDevice", "240", "320", "--rms", "memory", "--appclassloader", "system", "Default.MainMIDlet" });
		long end = System.currentTimeMillis() + 20000;
		while ((MainMIDlet.instance == null || MainMIDlet.instance.gamecanvas == null) && System.currentTimeMillis() < end)
			Thread.sleep(20);
		canvas = MainMIDlet.instance.gamecanvas;
		return canvas;
	}

	/** Waits n frames of the canvas thread. */
	public static void frames(int n) throws InterruptedException
	{
		Thread.sleep((long) n * GameCanvas.FRAME_MS + 20);
	}

	/**
	 * Presses and releases a key by its MicroEmulator key code. It returns once the frame that saw
	 * the press has run (the next frame no longer reports it pressed), however slow the machine.
	 */
	public static void key(int keyCode) throws InterruptedException
	{
		int bit = canvas.keyBit(keyCode);
		canvas.keyPressed(keyCode);
		waitFor(() -> LQKey.isKeyPressed(bit));
		waitFor(() -> !LQKey.isKeyPressed(bit));
		canvas.keyReleased(keyCode);
	}

	private static void waitFor(java.util.function.BooleanSupplier cond) throws InterruptedException
	{
		for (int i = 0; i < 5000 && !cond.getAsBoolean(); i++)
			Thread.sleep(1);
	}

	/** Waits up to n frames for cond to hold; returns whether it does. */
	public static boolean until(java.util.function.BooleanSupplier cond, int n) throws InterruptedException
	{
		for (int i = 0; i < n && !cond.getAsBoolean(); i++)
			frames(1);
		return cond.getAsBoolean();
	}

	/**
	 * Starts the game if needed, skips the logos and intro, answers no to the sound question and
	 * waits for the main menu's entries; then the main menu with its first entry selected.
	 */
	public static GameCanvas toMenu() throws Exception
	{
		start();
		// out of a game: parked in a state no frame acts on, then the menu
		if (Common.game_state >= 97 && Common.game_state <= 99)
		{
			Common.game_state = 96;
			frames(2);
			canvas.change_state((byte) 6);
		}
		for (int i = 0; i < 100 && Common.game_state != 6; i++)
			key(-7);
		until(() -> canvas.countDuoSuo_Times >= 24, 60);
		canvas.ui.backtoMainMenu();
		canvas.ui.mainMenuIndex = 0;
		return canvas;
	}

	/** Interface's menu state. */
	public static byte menuState() throws Exception
	{
		java.lang.reflect.Field f = Interface.class.getDeclaredField("menuState");
		f.setAccessible(true);
		return f.getByte(canvas.ui);
	}

	/** Paints one frame into an off-screen image, as the display would. */
	public static Image paint()
	{
		Image img = Image.createImage(240, 320);
		Graphics g = img.getGraphics();
		canvas.paint(g);
		return img;
	}
}
