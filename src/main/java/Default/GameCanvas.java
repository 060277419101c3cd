package Default;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import LQ_animation.Animation;

import com.raldania.bluetooth.BlueToothProtocol;
import com.raldania.bluetooth.EventHandler;
import com.raldania.text.LQFont;

/**
 * The game's full-screen 240x320 canvas: its own thread runs one frame every FRAME_MS, reading
 * LQKey, updating the state in Common.game_state and painting.
 * States: 100 logo and intro, 0 sound question, 6 menus (Interface), 97 in game.
 */
public class GameCanvas extends Canvas implements Runnable, EventHandler
{
	public static final int FRAME_MS = 50;

	public static Font Sfont = TXT.SMALL_FONT;
	public static final int TXT_W = TXT.TXT_W;
	public static final int TXT_H = Sfont.getHeight() + 4;
	public static Graphics gg;
	public static LQFont font_blue, font_yellow;

	public static int gameMode;
	public static Map map;
	public static Player hero;
	public static Player[] monster;

	public static TxtShow tsHelp, tsAbout;
	public static int posSeleccion;

	public static LQSound m_music_mid;
	public static final int SND_SPLASH = 0;
	public static final int SND_CONFIRM = 1;
	public static boolean is_sound_effect = false;
	public static boolean isSound = true;
	public static boolean isGMG = false;

	public static int SMS_Count;
	public static int SMS_index;
	public static int gameScore;

	public static Animation[] ani_gun, ani_shot, ani_shotbomb;

	public Interface ui;
	public String channel = "";
	public String code = "";
	public int countDuoSuo_Times;

	// the dialog of setMessage, shown while message is not null
	static String message;
	static int messageId;

	public static final int LOGO_FRAMES = 15;
	private int logoTimer;
	// the intro page shown, -1 while the logos show
	int introPage = -1;
	private TxtShow introText;

	private MainMIDlet midlet;
	private Thread thread;
	private volatile boolean running;

	public GameCanvas(MainMIDlet midlet)
	{
		this.midlet = midlet;
		setFullScreenMode(true);
	}

	public void start()
	{
		font_blue = new LQFont(Sfont, TXT.COLOR_QL);
		font_yellow = new LQFont(Sfont, TXT.COLOR_YELLOW2);
		m_music_mid = new LQSound(new String[] { "/sound/menu.mid", "/sound/confirm.wav" },
				new int[][] { { 0, LQSound.TYPE_MIDI, 0 }, { 1, LQSound.TYPE_WAV, 0 } }, new boolean[] { true, false }, false);
		change_state((byte) 100);
		running = true;
		thread = new Thread(this);
		thread.start();
	}

	public void run()
	{
		while (running)
		{
			long t = System.currentTimeMillis();
			LQKey.update();
			update();
			repaint();
			serviceRepaints();
			long d = FRAME_MS - (System.currentTimeMillis() - t);
			try
			{
				Thread.sleep(d > 5 ? d : 5);
			}
			catch (InterruptedException e)
			{
			}
		}
	}

	/**
	 * Maps MicroEmulator's key codes to LQKey bits: digits, star and pound by code, the two soft
	 * keys by their codes -6 (left) and -7 (right), the rest by game action.
	 */
	public int keyBit(int keyCode)
	{
		if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9)
			return LQKey.numKey(keyCode - KEY_NUM0);
		switch (keyCode)
		{
		case KEY_STAR:
			return LQKey.STAR;
		case KEY_POUND:
			return LQKey.POUND;
		case -6:
			return LQKey.SOFT_LEFT;
		case -7:
			return LQKey.SOFT_RIGHT;
		}
		int action = 0;
		try
		{
			action = getGameAction(keyCode);
		}
		catch (Exception e)
		{
		}
		switch (action)
		{
		case UP:
			return LQKey.UP;
		case DOWN:
			return LQKey.DOWN;
		case LEFT:
			return LQKey.LEFT;
		case RIGHT:
			return LQKey.RIGHT;
		case FIRE:
			return LQKey.FIRE;
		}
		return 0;
	}

	protected void keyPressed(int keyCode)
	{
		LQKey.press(keyBit(keyCode));
	}

	protected void keyReleased(int keyCode)
	{
		LQKey.release(keyBit(keyCode));
	}

	/**
	 * The message dialog takes the keys while shown; otherwise the state in Common.game_state runs.
	 */
	private void update()
	{
		if (message != null)
		{
			if (LQKey.isKeyPressed(LQKey.SOFT_LEFT) || LQKey.isKeyPressed(LQKey.SOFT_RIGHT))
			{
				boolean yes = LQKey.isKeyPressed(LQKey.SOFT_LEFT);
				message = null;
				messageAnswered(messageId, yes);
			}
			return;
		}
		switch (Common.game_state)
		{
		case 100:
			updateLogo();
			break;
		case 6:
			if (countDuoSuo_Times < 24)
				countDuoSuo_Times++;
			ui.key_mainmenu_ui();
			break;
		case 97:
		case 98:
		case 99:
			updateGame();
			break;
		case 110:
			updateBT();
			break;
		}
	}

	protected void paint(Graphics g)
	{
		gg = g;
		g.setClip(0, 0, 240, 320);
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);
		switch (Common.game_state)
		{
		case 100:
			paintLogo(g);
			break;
		case 6:
			ui.drawMenu(g);
			break;
		case 97:
		case 98:
		case 99:
			paintGame(g);
			break;
		case 110:
			paintBT(g);
			break;
		}
		if (message != null)
			paintMessage(g);
	}

	/**
	 * The three logos, LOGO_FRAMES each, then the intro pages: left soft key the next page, right
	 * soft key skips them; after them the sound question.
	 */
	private void updateLogo()
	{
		if (introPage < 0)
		{
			if (++logoTimer >= LOGO_FRAMES * 3)
				showIntroPage(0);
		}
		else if (LQKey.isKeyPressed(LQKey.SOFT_LEFT))
		{
			if (introPage + 1 < TXT.GAME_INRO.length)
				showIntroPage(introPage + 1);
			else
				change_state((byte) 0);
		}
		else if (LQKey.isKeyPressed(LQKey.SOFT_RIGHT))
		{
			change_state((byte) 0);
		}
	}

	private void showIntroPage(int page)
	{
		introText = new TxtShow(new String[] { TXT.GAME_INRO[page] }, 240 - TXT_W * 2, TXT_H, 4, Sfont, false);
		introText.setTxtMode((byte) 0, TXT.COLOR_BLACK, TXT.COLOR_WHITE, 0);
		introPage = page;
	}

	private void paintLogo(Graphics g)
	{
		if (introPage < 0)
		{
			Image logo = logoTimer < LOGO_FRAMES ? IMG.imgLQ : logoTimer < LOGO_FRAMES * 2 ? IMG.imgSp : IMG.imgCp;
			g.setColor(0xFFFFFF);
			g.fillRect(0, 0, 240, 320);
			g.drawImage(logo, 120, 160, Graphics.HCENTER | Graphics.VCENTER);
			return;
		}
		g.drawImage(IMG.imgInro[introPage], 120, TXT_H, Graphics.HCENTER | Graphics.TOP);
		introText.draw(g, TXT_W, 320 - TXT_H * 6);
		Interface.draw_ButtonDown_Txt(g, TXT.GameIndro_NextPage, TXT.GameIndro_TG);
	}

	/**
	 * Sound question (message id 1): yes turns the sound on, no off; then the main menu, whose
	 * music starts in change_state(6).
	 */
	private void answerSound(boolean yes)
	{
		LQSound.SOUND_ON = yes;
		ui = new Interface();
		ui.LoadMenu();
		change_state((byte) 6);
	}

	/**
	 * Loads the state's images (IMG.loadStateImages) and enters it; 0 asks the sound question, 6
	 * closes a Bluetooth game's link and starts the title's animation and the menu music, 97
	 * starts a level (initGame) before the state is entered.
	 */
	public void change_state(byte state)
	{
		IMG.loadStateImages(state);
		switch (state)
		{
		case 0:
			setMessage(TXT.isSoundOn, 1, (byte) 2);
			break;
		case 6:
			// back from a Bluetooth game: its link is closed
			if (Common.isBlueMode)
				closeBT();
			countDuoSuo_Times = 0;
			m_music_mid.PlaySound(SND_SPLASH, -1);
			break;
		case 97:
			initGame();
			break;
		}
		Common.game_state = state;
	}

	/**
	 * Shows a dialog over the current screen; type 2 asks yes/no (left soft key yes, right soft key
	 * no) and the answer goes to messageAnswered(id, yes). Type 2 is the only one used.
	 */
	public static void setMessage(String msg, int id, byte type)
	{
		messageId = id;
		message = msg;
	}

	private void paintMessage(Graphics g)
	{
		g.setClip(0, 0, 240, 320);
		int y = 160 - TXT_H * 2;
		fillAlphaRect(g, 0xA8312D2D, 0, y, 240, TXT_H * 4);
		g.setColor(TXT.COLOR_HS);
		g.drawRect(2, y + 2, 240 - 4, TXT_H * 4 - 4);
		drawText(g, message, 7, y + TXT_H * 3 / 2, TXT.COLOR_BLACK, TXT.COLOR_WHITE, 1, (byte) 3, false);
		Interface.draw_ButtonDown_Txt(g, TXT.YESNO[0], TXT.YESNO[1]);
	}

	private void messageAnswered(int id, boolean yes)
	{
		switch (id)
		{
		case 0:
			answerChooseOwn(yes);
			break;
		case 1:
			answerSound(yes);
			break;
		case 3:
			if (yes)
			{
				running = false;
				midlet.exit();
			}
			break;
		case 5:
			answerMainMenu(yes);
			break;
		case 6:
			answerRestart(yes);
			break;
		}
	}

	private static int[] alphaRow;

	/**
	 * Fills the rectangle with a colour 0xAARRGGBB, blended by its alpha.
	 */
	public static void fillAlphaRect(Graphics g, int argb, int x, int y, int w, int h)
	{
		if (w <= 0)
			return;
		if (alphaRow == null || alphaRow.length < w || alphaRow[0] != argb)
		{
			alphaRow = new int[w];
			for (int i = 0; i < w; i++)
				alphaRow[i] = argb;
		}
		for (int j = 0; j < h; j++)
			g.drawRGB(alphaRow, 0, w, x, y + j, w, 1, true);
	}

	/**
	 * drawTextAny across the screen; x 7 centres the text on it.
	 */
	public void drawText(Graphics g, String s, int x, int y, int c1, int c2, int style, byte mode, boolean centreOnScreen)
	{
		if (x == 7)
			drawTextAny(g, s, 0, y, 240, c1, c2, style, (byte) 3, centreOnScreen);
		else
			drawTextAny(g, s, x, y, 240, c1, c2, style, mode, centreOnScreen);
	}

	/**
	 * Text in c2 edged in c1: style 0 an outline all round, 1 a shadow down right. mode 3 centres each
	 * line within w from x, 0 starts it at x. Lines split at '\n' go TXT_H apart from y (the top);
	 * centreOnScreen centres them vertically on the screen instead.
	 */
	public void drawTextAny(Graphics g, String s, int x, int y, int w, int c1, int c2, int style, byte mode, boolean centreOnScreen)
	{
		int n = 1;
		for (int k = s.indexOf('\n'); k >= 0; k = s.indexOf('\n', k + 1))
			n++;
		if (centreOnScreen)
			y = (320 - n * TXT_H) / 2;
		int start = 0;
		for (int row = 0; row < n; row++)
		{
			int end = s.indexOf('\n', start);
			if (end < 0)
				end = s.length();
			drawTextRow(g, s.substring(start, end), x, y + row * TXT_H, w, c1, c2, style, mode);
			start = end + 1;
		}
	}

	static void drawTextRow(Graphics g, String s, int x, int y, int w, int c1, int c2, int style, byte mode)
	{
		g.setFont(Sfont);
		if (mode == 3)
			x += (w - Sfont.stringWidth(s)) / 2;
		g.setColor(c1);
		if (style == 0)
		{
			g.drawString(s, x - 1, y, 0);
			g.drawString(s, x + 1, y, 0);
			g.drawString(s, x, y - 1, 0);
			g.drawString(s, x, y + 1, 0);
		}
		else
		{
			g.drawString(s, x + 1, y + 1, 0);
		}
		g.setColor(c2);
		g.drawString(s, x, y, 0);
	}

	/**
	 * The title background: its frames two frames each, from countDuoSuo_Times, then the last one
	 * stays.
	 */
	public void drawTitle()
	{
		int f = countDuoSuo_Times / 2;
		if (f > IMG.imgTitleBG.length - 1)
			f = IMG.imgTitleBG.length - 1;
		gg.setClip(0, 0, 240, 320);
		gg.drawImage(IMG.imgTitleBG[f], 120, 160, Graphics.HCENTER | Graphics.VCENTER);
	}

	/**
	 * Turns the page of a TxtShow up or down, within its pageCount pages.
	 */
	public void keyStringTxt(TxtShow ts, int pageCount, boolean up, boolean down)
	{
		if (up && ts.pageIndex > 0)
			ts.pageIndex--;
		if (down && ts.pageIndex < pageCount - 1)
			ts.pageIndex++;
	}

	/**
	 * Once a sound effect played over the music (is_sound_effect) has ended, the menu music comes
	 * back.
	 */
	public void control_sound_effect()
	{
		if (is_sound_effect && m_music_mid.getCurrentPlayState() != javax.microedition.media.Player.STARTED)
		{
			is_sound_effect = false;
			m_music_mid.PlaySound(SND_SPLASH, -1);
		}
	}

	// ---------------- GAME: states 97 in game, 98 in-game menu, 99 end screen ----------------

	// the info panel on top, the view of the level under it
	public static final int INFO_H = 32, VIEW_H = 320 - INFO_H;
	static final int TIP_TIME = 40, HINT_TIME = 60, KEY8_TIME = 8;
	// the view's top left corner in the level
	public static int camX, camY;
	static String tip;
	static int tipTime;
	private boolean showSmallMap;
	private int hintIndex, hintTime, key8Time;
	boolean gameWin;
	int levelScore;
	private String endText;

	/** A message over the game for a while (medals, kills, deaths). */
	public static void showTip(String s)
	{
		tip = s;
		tipTime = TIP_TIME;
	}

	/**
	 * Starts level Common.index_map for gameMode (called by change_state(97)); training plays
	 * level 0. monster[0] is the hero's side; in Bluetooth there are two players, otherwise the
	 * hero and the level's enemies, each with its AI.
	 */
	void initGame()
	{
		Common.isBlueMode = gameMode == 3;
		if (m_music_mid != null)
			m_music_mid.StopCurrentSound();
		IMG.imgMapCell = IMG.loadImg("res/tile");
		IMG.imgPlayer = new Image[Common.player_num];
		for (int i = 0; i < IMG.imgPlayer.length; i++)
			IMG.imgPlayer[i] = IMG.loadImg("res/player" + (i + 1));
		map = new Map(gameMode == 2 ? 0 : Common.index_map);
		Common.ID_CAPTRUEMONSTER = 1;
		monster = new Player[Common.isBlueMode ? 2 : 1 + map.enemyData.length];
		for (int i = 0; i < monster.length; i++)
		{
			int character = i == Common.ID_hero ? Common.selectPlayer : Common.isBlueMode ? Common.selectEnemy : map.enemyData[i - 1][0];
			monster[i] = new Player(i, i == 0 ? 0 : 1, character);
			if (i == Common.ID_hero)
				continue;
			monster[i].ai = new AI((byte) 0);
			monster[i].ai.setPlayer(monster[i]);
			if (Common.isBlueMode)
				monster[i].ai.setAI_BT((byte) 0);
			else
				monster[i].ai.setAI(map.enemyData[i - 1]);
		}
		hero = monster[Common.ID_hero];
		hero.lives = Common.max_lifes;
		if (Common.isBlueMode)
			monster[Common.ID_BT].lives = Common.max_lifes;
		tipTime = hintIndex = hintTime = key8Time = 0;
		showSmallMap = false;
		moveView();
	}

	private void updateGame()
	{
		switch (Common.game_state)
		{
		case 97:
			if (LQKey.isKeyPressed(LQKey.SOFT_RIGHT))
			{
				pauseGame();
				return;
			}
			if (LQKey.isKeyPressed(LQKey.STAR))
				showSmallMap = !showSmallMap;
			heroKeys();
			gameFrame();
			break;
		case 98:
			// key_igm_ui needs the menu drawn once
			if (ui.igmMenu != null)
				ui.key_igm_ui();
			break;
		case 99:
			if (LQKey.isKeyPressed(LQKey.SOFT_LEFT) || LQKey.isKeyPressed(LQKey.FIRE) || LQKey.isKeyPressed(LQKey.numKey(5)))
			{
				if (gameMode == 1)
					nextSingle(gameWin);
				else
				{
					change_state((byte) 6);
					ui.backtoMainMenu();
				}
			}
			break;
		}
	}

	/** The hero's control bits from the keys of HELP_TXT; key 8 twice in a row drops through a platform. */
	private void heroKeys()
	{
		int c = 0;
		if (LQKey.isKeyHold(LQKey.LEFT | LQKey.numKey(4)))
			c |= Player.LEFT;
		else if (LQKey.isKeyHold(LQKey.RIGHT | LQKey.numKey(6)))
			c |= Player.RIGHT;
		if (LQKey.isKeyHold(LQKey.FIRE | LQKey.numKey(5)))
			c |= Player.FIRE;
		int jump = LQKey.UP | LQKey.numKey(1) | LQKey.numKey(2) | LQKey.numKey(3);
		if (LQKey.isKeyPressed(jump))
			c |= Player.JUMP;
		if (LQKey.isKeyHold(jump))
			c |= Player.JUMP_HOLD;
		if (key8Time > 0)
			key8Time--;
		if (LQKey.isKeyPressed(LQKey.DOWN | LQKey.numKey(8)))
		{
			c |= key8Time > 0 ? Player.DROP : Player.CHANGE;
			key8Time = key8Time > 0 ? 0 : KEY8_TIME;
		}
		hero.set_control(0);
		hero.set_control(c);
	}

	/** One frame of play: the enemies' AI, every player, the props, the view, the end. */
	void gameFrame()
	{
		for (int i = 0; i < monster.length; i++)
			if (monster[i].ai != null && !Common.isBlueMode)
			{
				monster[i].set_control(0);
				monster[i].ai.update();
			}
		for (int i = 0; i < monster.length; i++)
			monster[i].update();
		map.update();
		if (Common.isBlueMode)
			btFrame();
		moveView();
		if (tipTime > 0)
			tipTime--;
		if (gameMode == 2 && hintIndex < TXT.TRAINING_HINT.length && ++hintTime >= HINT_TIME)
		{
			hintTime = 0;
			hintIndex++;
		}
		int own = sideFlags(true), other = sideFlags(false);
		endText = null;
		if (other >= (Common.isBlueMode ? Common.win_nums_flag : 3))
		{
			endText = Common.isBlueMode ? null : TXT.GAMEOVER;
			endGame(false);
		}
		else if (hero.lives == 0 && hero.deadTime == 0)
			endGame(false);
		else if (own >= Common.win_nums_flag || (Common.isBlueMode && monster[Common.ID_BT].lives == 0))
			endGame(true);
	}

	/** The medals scored by the hero's side, or by the other side. */
	private static int sideFlags(boolean heroSide)
	{
		int n = 0;
		for (int i = 0; i < monster.length; i++)
			if ((monster[i].side == hero.side) == heroSide)
				n += monster[i].flags;
		return n;
	}

	private void endGame(boolean win)
	{
		gameWin = win;
		levelScore = hero.flags * 1000 + hero.kills * 100 + hero.bonus * 200;
		gameScore = gameMode == 1 ? gameScore + levelScore : levelScore;
		if (gameMode == 1)
			endSingleLevel(win);
		change_state((byte) 99);
	}

	private void moveView()
	{
		camX = Math.max(0, Math.min(hero.actor.x - 120, map.getMapHTiles() * Map.mapCellW - 240));
		camY = Math.max(0, Math.min(hero.actor.y - VIEW_H * 2 / 3, map.getMapVTiles() * Map.mapCellH - VIEW_H));
	}

	/** The in-game menu (state 98), drawn anew by Interface.drawIGM_Menu. */
	private void pauseGame()
	{
		ui.igmMenu = null;
		ui.igm_index = 0;
		ui.igm_start_index = 0;
		ui.igm_state = Interface.igm_state_menu;
		Common.game_state = 98;
		if (Common.isBlueMode)
			BTCommand.BT_PAUSE_GAME(true);
	}

	protected void hideNotify()
	{
		if (Common.game_state == 97)
			pauseGame();
	}

	private void paintGame(Graphics g)
	{
		g.setClip(0, INFO_H, 240, VIEW_H);
		g.setColor(0x203040);
		g.fillRect(0, INFO_H, 240, VIEW_H);
		map.draw(g, camX, camY, INFO_H, VIEW_H);
		for (int i = 0; i < monster.length; i++)
		{
			monster[i].draw(g, camX, camY - INFO_H);
			if (monster[i].ai != null)
				monster[i].ai.drawDebug(g, camX, camY - INFO_H);
		}
		g.setClip(0, 0, 240, 320);
		g.setColor(0x302010);
		g.fillRect(0, 0, 240, INFO_H);
		if (IMG.imgInfo[0] != null)
			g.drawImage(IMG.imgInfo[0], 0, 0, 0);
		if (IMG.imgPlayerHeader[hero.character - 1] != null)
			g.drawImage(IMG.imgPlayerHeader[hero.character - 1], 4, INFO_H / 2, Graphics.LEFT | Graphics.VCENTER);
		g.setColor(0x400000);
		g.fillRect(34, 6, 80, 6);
		g.setColor(0xFF2020);
		g.fillRect(34, 6, 80 * Math.max(0, hero.blood) / Player.MAX_BLOOD, 6);
		if (IMG.imgInfo[1] != null)
			g.drawImage(IMG.imgInfo[1], 34, 24, Graphics.LEFT | Graphics.VCENTER);
		g.setFont(Sfont);
		g.setColor(0xFFFFFF);
		g.drawString("" + hero.gun.getNums_remainShot(), 46, 24, Graphics.LEFT | Graphics.BASELINE);
		g.drawString(TXT.Setting[0] + sideFlags(true) + ":" + sideFlags(false) + "  " + TXT.Setting[1] + Math.max(0, hero.lives), 236, 16, Graphics.RIGHT | Graphics.BASELINE);
		int y = INFO_H + 4;
		if (showSmallMap)
		{
			map.drawSmall(g, (240 - map.getMapHTiles() * 2) / 2, y);
			y += map.getMapVTiles() * 2 + 4;
		}
		if (tipTime > 0)
			drawText(g, tip, 7, y, 0x333333, 0xFFFF80, 0, (byte) 3, false);
		if (gameMode == 2 && hintIndex < TXT.TRAINING_HINT.length && Common.game_state == 97)
			drawText(g, TXT.TRAINING_HINT[hintIndex], 7, 320 - TXT_H * 2, 0x333333, 0xFFFFFF, 0, (byte) 3, false);
		if (Common.game_state == 98)
			ui.drawIGM(g);
		else if (Common.game_state == 99)
			paintEnd(g);
		else
			Interface.draw_ButtonDown_Txt(g, null, TXT.PAUSE);
	}

	/** The end screen: the title, the six figures of WIN_LOSE_UI_TXT and the soft key. */
	private void paintEnd(Graphics g)
	{
		fillAlphaRect(g, 0xC0202020, 10, 40, 220, TXT_H * 12);
		String title = gameWin ? TXT.WIN_UI_TITLE : TXT.LOSE_UI_TITLE;
		String text = endText, button = TXT.WIN_BUTTON_QUICK;
		if (gameMode == 1 && gameWin)
		{
			title = singleTitle;
			text = singleText;
			button = singleButton;
		}
		drawText(g, title, 7, 40 + TXT_H / 2, 0x333333, 0xFFCC33, 0, (byte) 3, false);
		int[] figures = { hero.flags, hero.kills, hero.bonus, hero.deaths, levelScore, gameScore };
		for (int i = 0; i < figures.length; i++)
			drawTextAny(g, TXT.WIN_LOSE_UI_TXT[i] + figures[i], 50, 40 + TXT_H * (2 + i), 180, 0x333333, 0xFFFFFF, 1, (byte) 0, false);
		if (text != null)
		{
			int half = Sfont.stringWidth(text) > 210 ? text.length() / 2 : text.length();
			drawText(g, text.substring(0, half), 7, 40 + TXT_H * 9, 0x333333, 0xFFFF80, 1, (byte) 3, false);
			drawText(g, text.substring(half), 7, 40 + TXT_H * 10, 0x333333, 0xFFFF80, 1, (byte) 3, false);
		}
		Interface.draw_ButtonDown_Txt(g, button, null);
	}

	/** Leaves the in-game menu. */
	public void backToGame()
	{
		Common.game_state = 97;
	}

	/** 返回主菜单吗？ */
	private void answerMainMenu(boolean yes)
	{
		if (!yes)
			return;
		change_state((byte) 6);
		ui.backtoMainMenu();
	}

	/** 重新开始吗？: the level starts again. */
	private void answerRestart(boolean yes)
	{
		if (yes)
			change_state((byte) 97);
	}

	// ---------------- SINGLE PLAYER ----------------

	/**
	 * What the end screen of a won single-player level shows besides the figures: the title, a
	 * text (or null) and the soft key's label. Set by endSingleLevel.
	 */
	public static String singleTitle, singleText, singleButton;

	/** 是否自选人物和关卡？: yes chooses player and level, no plays on from the saved game. */
	private void answerChooseOwn(boolean yes)
	{
		if (yes)
		{
			ui.change_menu_state(ui.MENU_STATE_CHOOSEPLAYER);
		}
		else
		{
			// RMS.Read (by the next menu) has put the saved player, level and name in Interface
			ui.setGameData();
			change_state((byte) 97);
		}
	}

	/**
	 * Called by the game when a level of gameMode 1 ends, before the end screen shows. A won level
	 * opens the next one and, every second level, a new character; the run is saved to go on
	 * from the next level. A lost or last level ends the run: its score goes to the high scores
	 * and the saved game is dropped.
	 */
	private void endSingleLevel(boolean win)
	{
		singleTitle = TXT.PASSLEVEL_TITLE;
		singleText = null;
		singleButton = TXT.WIN_BUTTON_SINGLE;
		if (win)
		{
			if (Common.index_map < Common.allLevels && Common.index_opened_map <= Common.index_map)
				Common.index_opened_map = (byte) (Common.index_map + 1);
			int players = Common.index_map / 2 + 1;
			if (players > Common.player_num)
				players = Common.player_num;
			if (players > Common.index_opened_player)
			{
				Common.index_opened_player = (byte) players;
				singleText = TXT.NEWCHARACTER;
			}
			if (Common.index_map < Common.allLevels)
			{
				Interface.player_choose_index = (byte) Common.selectPlayer;
				Interface.level_choose_index = (byte) (Common.index_map + 1);
				new RMS().Write(true);
				return;
			}
			singleTitle = TXT.PASSLEVEL_ALL;
			singleText = TXT.PASSLEVEL_ALL_Txt;
			singleButton = TXT.WIN_BUTTON_QUICK;
		}
		RMS rms = new RMS();
		rms.Write(false);
		rms.Read_HIGHT();
		if (HighScore.insert(singleName(), gameScore) >= 0)
			rms.Write_HIGHT();
	}

	/** The name entered for the run (or loaded with the saved game), from its letter indexes. */
	private static String singleName()
	{
		String name = "";
		for (int i = 0; i < Interface.name_charactor_index.length; i++)
			name += HighScore.CHAR_LETTER[Interface.name_charactor_index[i]];
		return name;
	}

	/** Called by the end screen's soft key in gameMode 1: the next level, or the main menu. */
	private void nextSingle(boolean win)
	{
		if (win && Common.index_map < Common.allLevels)
		{
			ui.setGameData();
			change_state((byte) 97);
		}
		else
		{
			change_state((byte) 6);
			ui.backtoMainMenu();
		}
	}

	// ---------------- BLUETOOTH: state 110, the Bluetooth screens ----------------
	// Create (BT mode 0) is the server, join (BT mode 1) the client. Once connected the server sends
	// BT_START with its settings; the client shows CLIENT_BEGIN_TIP (state 110) and on key 5 sends
	// BT_READY and starts; the server starts on BT_READY. In game each phone sends its hero's state
	// and plays the other's player (monster[Common.ID_BT]) from the messages; medals and lives come
	// with it, so both phones see the same end. The in-game menu pauses both phones.

	private static byte btMode;

	public static void setBTMode(byte mode)
	{
		btMode = mode;
	}

	public static byte getBTMode()
	{
		return btMode;
	}

	private BlueToothProtocol protocol;
	// a create or join is under way: errors show NETWORK_ERROR then
	private volatile boolean btActive;
	// what state 110 shows
	public static final byte BT_SCREEN_ERROR = 0, BT_SCREEN_TIP = 1, BT_SCREEN_START = 2;
	public volatile byte btScreen;
	// the other phone's character
	public int btPeerPlayer = 1;
	// the other phone's hero, as last received (btPeerNew: not yet applied)
	private volatile boolean btPeerNew;
	private int btX, btY, btControl, btBlood, btLives, btKills, btFlags, btDeaths;
	private boolean btFace, btCapture, btFire;

	/** The protocol, made on first use; a phone without Bluetooth ends at NETWORK_ERROR. */
	public BlueToothProtocol getProtocol()
	{
		if (protocol == null)
		{
			try
			{
				protocol = new BlueToothProtocol(this);
			}
			catch (Throwable e)
			{
				error(e.toString(), (byte) 1, "getProtocol");
			}
		}
		return protocol;
	}

	public void StartUpService()
	{
		btStop();
		btActive = true;
		if (getProtocol() != null)
			protocol.startUpService();
	}

	public void findDevices()
	{
		btStop();
		btActive = true;
		if (getProtocol() != null)
			protocol.findDevices();
	}

	/** A new create or join first drops the link of a game left without closing it. */
	private void btStop()
	{
		if (protocol != null && !protocol.btAddress2processor.isEmpty())
			closeBT();
	}

	/**
	 * Ends the Bluetooth game: the connection, the server and the search are closed (in the
	 * background: that takes a second or two); the next game makes a new protocol.
	 */
	public void closeBT()
	{
		btActive = false;
		final BlueToothProtocol p = protocol;
		protocol = null;
		if (p != null)
			new Thread()
			{
				public void run()
				{
					p.CloseConnection();
				}
			}.start();
	}

	/** Both phones start the level with the server's settings. */
	private void btStartGame()
	{
		Common.isBlueMode = true;
		Common.selectEnemy = btPeerPlayer;
		gameMode = 3;
		btPeerNew = false;
		change_state((byte) 97);
	}

	/** Called by the game once a frame while Common.isBlueMode, after the hero has moved. */
	private void btFrame()
	{
		Player peer = monster[Common.ID_BT];
		if (btPeerNew)
		{
			btPeerNew = false;
			if (btDeaths > peer.deaths && peer.deadTime == 0)
				peer.die(null);
			peer.deaths = btDeaths;
			peer.actor.x = btX;
			peer.actor.y = btY;
			peer.actor.isFaceX = btFace;
			peer.blood = btBlood;
			peer.lives = btLives;
			peer.kills = btKills;
			peer.flags = btFlags;
			peer.captureFlag = btCapture;
		}
		peer.set_control(0);
		peer.set_control(btControl | (btFire ? Player.FIRE : 0));
		btFire = false;
		BTCommand.BT_HERO(hero);
	}

	private void updateBT()
	{
		if (LQKey.isKeyPressed(LQKey.POUND))
		{
			com.raldania.bluetooth.Log.setCurrent(midlet);
			return;
		}
		switch (btScreen)
		{
		case BT_SCREEN_ERROR:
			if (LQKey.isKeyPressed(LQKey.SOFT_LEFT) || LQKey.isKeyPressed(LQKey.FIRE))
			{
				closeBT();
				change_state((byte) 6);
				ui.backtoMainMenu();
			}
			break;
		case BT_SCREEN_TIP:
			if (LQKey.isKeyPressed(512))
			{
				BTCommand.BT_READY();
				btStartGame();
			}
			break;
		case BT_SCREEN_START:
			btStartGame();
			break;
		}
	}

	private void paintBT(Graphics g)
	{
		ui.draw_gray_bg(g);
		if (btScreen == BT_SCREEN_ERROR)
		{
			drawText(g, TXT.NETWORK_ERROR, 7, 160 - TXT_H, 0x4B0000, 0xFFFFFF, 1, (byte) 3, false);
			Interface.draw_ButtonDown(g, TXT.OKBACK[TXT.OK], "");
		}
		else
			drawText(g, TXT.CLIENT_BEGIN_TIP, 7, 160 - TXT_H, 0x4B0000, 0xFFFFFF, 1, (byte) 3, false);
	}

	public void error(String message, byte type, String where)
	{
		com.raldania.bluetooth.Log.log("error in " + where + ": " + message);
		if (!btActive)
			return;
		btScreen = BT_SCREEN_ERROR;
		Common.game_state = 110;
	}

	/** A peer is connected: the server sends the game's settings. */
	public void connected(String peerName)
	{
		if (btMode == 0)
		{
			Common.selectPlayer = Interface.player_choose_index;
			Common.index_map = Interface.level_choose_index;
			Common.win_nums_flag = Interface.flag_num;
			Common.max_lifes = Interface.life_num;
			BTCommand.BT_START();
		}
	}

	/** A message of the other phone (BTCommand), read back field by field. */
	public void CycleSegment(byte[] segment)
	{
		BlueToothProtocol p = protocol;
		if (p == null)
			return;
		p.reset();
		switch (p.readByte())
		{
		case BTCommand.START:
			Common.index_map = p.readByte();
			Common.win_nums_flag = p.readByte();
			Common.max_lifes = p.readByte();
			btPeerPlayer = p.readByte();
			Common.selectPlayer = Interface.player_choose_index;
			btScreen = BT_SCREEN_TIP;
			Common.game_state = 110;
			break;
		case BTCommand.READY:
			btPeerPlayer = p.readByte();
			btScreen = BT_SCREEN_START;
			Common.game_state = 110;
			break;
		case BTCommand.HERO:
			btX = p.readInt();
			btY = p.readInt();
			btFace = p.readBoolean();
			btControl = p.readInt();
			btFire |= (btControl & Player.FIRE) != 0;
			btBlood = p.readInt();
			btLives = p.readInt();
			btKills = p.readInt();
			btFlags = p.readInt();
			btDeaths = p.readInt();
			btCapture = p.readBoolean();
			btPeerNew = true;
			break;
		case BTCommand.PAUSE:
			// the other phone opened or left its in-game menu: this one follows
			boolean pause = p.readBoolean();
			if (pause && Common.game_state == 97)
				pauseGame();
			else if (!pause && Common.game_state == 98)
				backToGame();
			break;
		}
	}
}
