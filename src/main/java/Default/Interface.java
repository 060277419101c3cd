/*
 * Runs the game's front-end menus and its in-game pause menu on a fixed 240x320 screen. The
 * menuState field picks the screen that drawMenu paints and the way key_mainmenu_ui reacts to
 * keys, and change_menu_state moves between screens and sets up each one's data. The player, level
 * and match choices live in static fields and are copied into Common by setGameData just before
 * GameCanvas.change_state((byte) 97) is called. The pause menu has its own pair, drawIGM and
 * key_igm_ui, driven by igm_state, igm_index and igm_start_index. Images, fonts and GameCanvas
 * must be ready before LoadMenu runs, because the layout code measures images.
 */
package Default;

import com.raldania.bluetooth.ClientThread;
import com.raldania.text.LQFont;
import com.raldania.text.LQPage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Interface {

    public static boolean isSoundEffect = true;

    /**
     * Absolute index of the highlighted pause-menu row. key_igm_ui keeps it in the range 0 to
     * igmItemTexts.length - 1 and moves the MenuTree selection in step with it.
     */
    public byte igm_index = 0;
    /**
     * The longest pause-menu list has six entries, so igm_index never goes above 5 and the scroll
     * offset computed from this value stays 0.
     */
    private byte visibleRows = 6; //当前显示的条目个数

    /**
     * First pause-menu entry drawn at the top row; drawIGM_Menu adds it to the row number to find
     * the text it draws.
     */
    public byte igm_start_index = 0;
    public static final byte igm_state_menu = 0;
    public static final byte igm_state_help = 1;
    public byte igm_state = igm_state_menu;
    /**
     * The named constants cover only some screens. The other screens use bare numbers: 3 is match
     * settings, 4 help, 5 about, 8 high scores, 9 name entry, 10 waiting as host and 11 searching
     * as client.
     */
    public final byte MENU_STATE_MAINMENU = 0;
    public final byte MENU_STATE_CHOOSEPLAYER = 1;
    public final byte MENU_STATE_CHOOSELEVEL = 2;
    /**
     * Screen with two rows shown after single play is picked. Row 0 starts a new run and row 1
     * loads the game saved in RMS, if there is one.
     */
    public final byte MENU_STATE_NEXTMENU = 99;
    public final byte MENU_STATE_NO_SAVE_RMS = 100;
    public final byte MENU_STATE_SOUND = 101;
    public final byte MENU_STATE_BT_MENU = 102;//单机与蓝牙选择菜单
    /**
     * One-based row on the settings screen: 1 flags, 2 lives, 3 enemies. Row 3 can only be reached
     * when gameMode is not 3 and Common.enemy_num is not 1, which is the same test drawSettings
     * uses to show that row.
     */
    private byte settingIndex = 1;
    /**
     * Chooses the branch in drawMenu and in every key switch of key_mainmenu_ui; change it only
     * through change_menu_state so that each screen's setup runs.
     */
    private byte menuState = MENU_STATE_MAINMENU;
    /**
     * Holds either the main menu tree or igmMenu. drawIGM_Menu points it at igmMenu the first time
     * it builds that menu, and key_igm_ui reads the selected item from it.
     */
    public MenuTree currentMenu;
    private MenuTree mainMenu;
    public MenuTree igmMenu;
    /**
     * Replaced with a new HighScore every time initMainMenuState runs and cleared by release.
     * drawHighScore draws nothing while it is null.
     */
    public static HighScore hs;
    private LQFont blueFont, yellowFont;
    private byte itemCount;
    /**
     * One-based index of the player being viewed. Arrow keys wrap it over 1 to Common.player_num,
     * and the image and name arrays are read at index - 1.
     */
    public static byte player_choose_index = 1;
    /**
     * level_choose_index is one-based. (level - 1) / 3 selects the mission and (level - 1) % 3 the
     * stage inside it; for example, level 5 gives mission 1, stage 1. The other three are the
     * match settings, which change_menu_state(3) resets to 1.
     */
    public static byte level_choose_index=1,enemy_num=1,flag_num=1,life_num=1;
    /**
     * Identity permutation 0 to itemCount - 1, rebuilt each time initMenus or change_menu_data
     * sets a new itemCount.
     */
    private int[] itemOrder;
    /**
     * One label per sub-item of currentMenu, in the same order; buildMenuLabels fills it.
     */
    private String[] menuLabels;
    private String soundText;
    private String[] igmItemTexts;
    private LQPage helpPage, aboutPage;
    private byte defaultMode = 2;
    private int topY;//起始绘制Y坐标
    /**
     * Vertical centres of the settings rows, filled by initButton_y and read by drawSettings at
     * indices 0 to 2.
     */
    private int[] buttonYs, buttonYsExtra;
    /**
     * leftX is half a mission thumbnail left of the screen centre. arrowX places the left arrow 2
     * pixels before it, and arrowY puts the arrows on the head row.
     */
    private int leftX, arrowY, arrowX;
    /**
     * Highlighted row of the single-or-Bluetooth menu; it wraps over the length of TXT.BTMenu.
     */
    public int btMenuIndex = 0;
    public int nextMenuIndex=0;//next menu index
    /**
     * Highlighted main menu entry. It wraps over TXT.mainMenu, and the cases in key_mainmenu_ui
     * give each index its action.
     */
    public int mainMenuIndex=0;

    //main menu using pic
    public static boolean isImageMenu = true;


    /**
     * Copies the menu choices into Common for the current gameMode. Mode 0 takes every custom
     * value. Mode 1 takes player, map and enemy count but fixes lives and flags at 3. Mode 2 only
     * sets one flag and player 1, so Common keeps its previous map and enemy values. Any other
     * mode, including 3, copies nothing.
     */
    public void setGameData()
    {
        switch(GameCanvas.gameMode)
        {
            case 0:
                Common.selectPlayer = player_choose_index;
                Common.index_map = level_choose_index;
                Common.selectEnemy = enemy_num;
                Common.max_lifes = life_num;
                Common.win_nums_flag = flag_num;
                break;
            case 1:
                Common.selectPlayer = player_choose_index;
                Common.index_map = level_choose_index;
                Common.selectEnemy = enemy_num;
                Common.max_lifes = 3;
                Common.win_nums_flag = 3;
                break;
            case 2:
                Common.win_nums_flag = 1;
                Common.selectPlayer = 1;
                break;
            default:
                break;
        }
    }

    /**
     * Game state 6 is the value key_mainmenu_ui checks before it handles any key, so setting it
     * here makes the menu take input again.
     */
    public void backtoMainMenu()
    {
        Common.game_state = 6;
        change_menu_state(MENU_STATE_MAINMENU);
    }

    public void gotoSplash()
    {
        Common.game_state = 0;
    }

    /**
     * Ids of the pause-menu entries, also used as item names in igmMenu. In key_igm_ui, 0 resumes
     * the game, 2 toggles sound and 3 opens help, while 1, 4 and 5 raise confirmation messages
     * with codes 6, 5 and 3.
     */
    private int[] igmItemIds;
    /**
     * Three indexes into HighScore.CHAR_LETTER, one per name slot. UP and DOWN in key_inputname
     * change them with wrap-around.
     */
    public static int[] name_charactor_index;//输入法相关变量
    /**
     * Letters for the three name slots, rewritten from name_charactor_index on every drawInputName
     * call.
     */
    public String[]    name_str;

    /**
     * Name slot being edited, kept in the range 0 to 2 by key_inputname.
     */
    public byte charactor_index = 0;
    public static final int choose_Head_Y = 250;//头像绘制的Y坐标
    /**
     * Y position shared by the title text or image on the choose-player, choose-level, settings
     * and name-entry screens.
     */
    public static final int choose_Title_Y = 47;
    /**
     * Index into the list of discovered services. UP and DOWN wrap it within that list's size, and
     * makeConnect is given it on confirm.
     */
    public int selectServerIndex = 0;


    /**
     * Loads stored data through RMS.ReadSms and takes the two fonts from GameCanvas statics. They
     * are copied as references at this point, so GameCanvas must have set them before an Interface
     * is built.
     */
    public Interface() {
        RMS.ReadSms();
        blueFont = GameCanvas.font_blue;
        yellowFont = GameCanvas.font_yellow;
    }

    /**
     * Builds a new root MenuTree named -1; change_menu_data treats that name as the root. The main
     * list is one of four arrays: SOUND appears only when GameCanvas.isSound is set and GMG only
     * when isGMG is set. CONTINUE is added under single play only when RMS().Read() returns true.
     * The method ends by pointing currentMenu at the new root, so any submenu that was open is
     * dropped.
     */
    public void createMainMenuTree() {
        mainMenu = new MenuTree(null, -1);
        int[] itemsMain = null;
        if (GameCanvas.isGMG && GameCanvas.isSound)
            itemsMain = new int[] {TXT.QUICKPLAY, TXT.SINGLEPLAY, TXT.MUTILPLAY, TXT.HIGHSCORES, TXT.SOUND, TXT.HELP, TXT.GMG, TXT.ABOUT, TXT.EXIT};
        else if (GameCanvas.isGMG && !GameCanvas.isSound)
            itemsMain = new int[] {TXT.QUICKPLAY, TXT.SINGLEPLAY, TXT.MUTILPLAY, TXT.HIGHSCORES, TXT.HELP, TXT.GMG, TXT.ABOUT, TXT.EXIT};
        else if (!GameCanvas.isGMG && GameCanvas.isSound)
            itemsMain = new int[] {TXT.QUICKPLAY, TXT.SINGLEPLAY, TXT.MUTILPLAY, TXT.HIGHSCORES, TXT.SOUND, TXT.HELP, TXT.ABOUT, TXT.EXIT};
        else
            itemsMain = new int[] {TXT.QUICKPLAY, TXT.SINGLEPLAY, TXT.MUTILPLAY, TXT.HIGHSCORES, TXT.HELP, TXT.ABOUT, TXT.EXIT};
        //多功能菜单
        int[] multiFunctions = new int[] {TXT.SERVER, TXT.CLIENT};
        int[] itemsSP = null;
        if (new RMS().Read()) //单人游戏，是否进行过游戏
            itemsSP = new int[] {TXT.NEW, TXT.CONTINUE, TXT.TRAINING};
        else
            itemsSP = new int[] {TXT.NEW, TXT.TRAINING};

        // All four variants of itemsMain contain SINGLEPLAY and MUTILPLAY, so both getItemByName
        // lookups below always have an item to attach children to.
        mainMenu.setItems(itemsMain);
        mainMenu.getItemByName(TXT.SINGLEPLAY).setItems(itemsSP);
        mainMenu.getItemByName(TXT.MUTILPLAY).setItems(multiFunctions);
        currentMenu = mainMenu;
    }

    public void resetButton() {
    }

    /**
     * Stores the row count and places each row as a percentage of the menu background height,
     * below topY. With 3 rows, TXT_H 20 and a 200-pixel background, the percentages are 42, 52 and
     * 62, which gives 105, 125 and 145. Only counts of 2 and 3 get positions; any other count
     * leaves the array at zeros.
     */
    public void initButton_y(byte itemCount) {
        this.itemCount = itemCount;
        if (buttonYs != null)
            buttonYs = null;
        buttonYs = new int[itemCount];
        if (itemCount >= 3) {
            if (buttonYsExtra != null) {
                buttonYsExtra = null;
            }
            buttonYsExtra = new int[itemCount];
        }
        switch (itemCount) {
            case 3:
                for (int i = 0; i < itemCount; i++) {
                    buttonYs[i] = topY + IMG.imgMainMenuBG.getHeight() * (42 + i * (GameCanvas.TXT_H / 2)) / 100;
                }
                break;
            case 2:
                for (int i = 0; i < itemCount; i++)
                    buttonYs[i] = topY + IMG.imgMainMenuBG.getHeight() * (50 + i * (GameCanvas.TXT_H / 2)) / 100;
                break;
        }
    }

    /**
     * Entry point for building the menus; runs initMenus, whose steps have a fixed order.
     */
    public void LoadMenu() {
        initMenus();
    }


    /**
     * Builds one display string per item of currentMenu. The sound item shows its on/off state
     * from LQSound.SOUND_ON, and every other item is looked up in TXT.Menu_Main by its name id.
     * Call it again after currentMenu changes so that the array length and order match the items.
     */
    private void buildMenuLabels() {
        soundText = LQSound.SOUND_ON
                ? TXT.Menu_Main[TXT.SOUND] + ": " + TXT.ONOFF[0]
                : TXT.Menu_Main[TXT.SOUND] + ": " + TXT.ONOFF[1];
        menuLabels = new String[currentMenu.getSubItemsCount()];
        for (int i = 0; i < currentMenu.getSubItemsCount(); i++)
            if (currentMenu.getItem(i).getName() == TXT.SOUND)
                menuLabels[i] = soundText;
            else
                menuLabels[i] = TXT.Menu_Main[currentMenu.getItem(i).getName()];
    }

    /**
     * initLayout has to come first because initMainMenuState computes arrowX from leftX. The
     * labels need the tree that initMainMenuState creates, and itemOrder needs the itemCount of 3
     * that it sets.
     */
    private void initMenus() {
        initLayout();
        initMainMenuState();
        buildMenuLabels();
        itemOrder = new int[itemCount];
        for (int i = 0; i < itemCount; i++) {
            itemOrder[i] = i;
        }
    }

    /**
     * Ignores negative states. It clears itemCount before the per-screen setup, so screens that
     * set no count of their own end up with 0. Returning to the main menu reuses change_menu_data
     * with the root tree, which rebuilds that tree.
     */
    public void change_menu_state(byte menu_state) {
        if (menu_state < 0) return;
        menuState = menu_state;
        itemCount = 0;
        switch (menu_state) {
            case MENU_STATE_MAINMENU:
                currentMenu = mainMenu;
                change_menu_data();
                break;
            case MENU_STATE_CHOOSEPLAYER:
                setupPlayerSelect();
                break;
            case MENU_STATE_CHOOSELEVEL:
                setupLevelSelect();
                break;
            case 3:
                setupSettingMenu();
                break;
            case 4://游戏说明
                // A new TxtShow is created each time, so help always opens on its first page.
                // Lines per page are (320 - 4 * TXT_H) / TXT_H; with TXT_H 20 that is 12 lines,
                // and the text width leaves one TXT_W margin on each side.
                if (helpPage != null) {
                    helpPage.txtScrollPos = 0;
                    helpPage.isBottom = false;
                    helpPage.isTop = true;
                }
                GameCanvas.posSeleccion = 0;
                GameCanvas.tsHelp = new TxtShow(
                        TXT.HELP_TXT,
                        240 - (GameCanvas.TXT_W * 2),
                        GameCanvas.TXT_H,
                        (320 - GameCanvas.TXT_H * 4) / GameCanvas.TXT_H,
                        GameCanvas.Sfont,
                        false
                );
                GameCanvas.tsHelp.setTxtMode((byte) 0, 0x4B0000, 0xFFFFFF, 1);
                break;
            case 5://关于
                // Same setup as help, with the about text and text mode 3 instead of 0.
                if (aboutPage != null) {
                    aboutPage.txtScrollPos = 0;
                    aboutPage.isBottom = false;
                    aboutPage.isTop = true;
                }
                GameCanvas.posSeleccion = 0;
                GameCanvas.tsAbout = new TxtShow(
                        TXT.ABOUT_TXT,
                        240 - (GameCanvas.TXT_W * 2),
                        GameCanvas.TXT_H,
                        (320 - GameCanvas.TXT_H * 4) / GameCanvas.TXT_H,
                        GameCanvas.Sfont,
                        false
                );
                GameCanvas.tsAbout.setTxtMode((byte) 3, 0x4B0000, 0xFFFFFF, 1);
                break;
            case 6:
                break;
            case 8:
                initHighScores();
                break;
            case 9:
                initInputName();
                break;
            // The host stops the menu music, takes hero id 0 and gives the remote side id 1, then
            // opens the Bluetooth service.
            case 10://单机服务器
                if(GameCanvas.m_music_mid != null)
                    GameCanvas.m_music_mid.StopCurrentSound();
                Common.ID_hero = 0;
                Common.ID_BT = 1;
                MainMIDlet.instance.gamecanvas.StartUpService();
                break;
            // The client takes hero id 1 and the remote side id 0, which is the reverse of the
            // host, and then starts device discovery.
            case 11://单机客户端
                if(GameCanvas.m_music_mid != null)
                    GameCanvas.m_music_mid.StopCurrentSound();
                Common.ID_hero = 1;//客户端为第2个玩家
                Common.ID_BT = 0;
                MainMIDlet.instance.gamecanvas.findDevices();
                break;
            // Each time this screen opens, the highlight goes back to its first row.
            case MENU_STATE_NEXTMENU:
                nextMenuIndex = 0;
                break;
            case MENU_STATE_SOUND:
                break;
            case MENU_STATE_BT_MENU://单人游戏与蓝牙游戏选择
                btMenuIndex = 0;
                break;
        }
    }

    /**
     * Rebuilds labels for the current tree and then applies the node's own setup. The root
     * rebuilds the whole tree, quick play sets mode 0, single play sets mode 1 with 2 or 3 rows,
     * and multiplayer sets mode 3 with 2 rows. itemOrder is then sized to the resulting itemCount.
     */
    public void change_menu_data() {
        buildMenuLabels();
        switch (currentMenu.getName()) {
            case -1:
                initMainMenuState();
                break;
            case TXT.QUICKPLAY:
                GameCanvas.gameMode = 0;
                break;
            case TXT.SINGLEPLAY:
                setupLevelMenu();
                break;
            case TXT.MUTILPLAY:
                itemCount = 2;
                currentMenu.setIndex(0);
                GameCanvas.gameMode = 3;
                break;
            default:
                break;
        }
        resetButton();
        itemOrder = new int[itemCount];
        for (int i = 0; i < itemCount; i++) {
            itemOrder[i] = i;
        }
    }

    /**
     * Assumes imgbreviaryMap is a strip with one thumbnail per mission, and Common.allLevels / 3
     * missions. With 9 levels and a 360-pixel strip, each thumbnail is 120 pixels wide and leftX =
     * 120 - 60 = 60. Fewer than 3 levels make the divisor zero, and the integer division then
     * throws ArithmeticException.
     */
    private void initLayout() {
        topY = 21;

        leftX = 120 - IMG.imgbreviaryMap.getWidth() / (2 * Common.allLevels / 3);//关卡标题缩略图start x
    }

    /**
     * Creates a fresh HighScore and menu tree, shows 3 rows with the second item selected, and
     * puts the left arrow 2 pixels before leftX.
     */
    private void initMainMenuState() {
        hs = new HighScore();
        createMainMenuTree();
        itemCount = 3;
        currentMenu.setIndex(1);
        arrowX = leftX - IMG.imgArrowLeft.getWidth() - 2;
    }

    /**
     * Shows 3 rows when the single-play node has 3 or more children (the CONTINUE item is
     * present), and otherwise 2. The selection starts on the first child.
     */
    private void setupLevelMenu() {
        GameCanvas.gameMode = 1;
        if (currentMenu.getSubItemsCount() >= 3) {
            itemCount = 3;
        } else {
            itemCount = 2;
        }
        currentMenu.setIndex(0);
    }

    /**
     * Each time the player screen is entered, the choice goes back to player 1 and the arrows move
     * onto the head row.
     */
    private void setupPlayerSelect() {

        player_choose_index = 1;
        arrowY = choose_Head_Y;
        arrowX = leftX - IMG.imgArrowLeft.getWidth() - 2;
    }

    private void setupLevelSelect() {

        arrowY = choose_Head_Y;
        arrowX = leftX - IMG.imgArrowLeft.getWidth() - 2;
    }

    /**
     * Resets all three match values to 1, lays out three rows and highlights the flag row.
     */
    private void setupSettingMenu() {

        enemy_num = 1;
        flag_num=1;
        life_num=1;

        initButton_y((byte) 3);
        settingIndex = 1;
    }

    /**
     * Draws a translucent panel four text rows tall at the bottom of the screen, with one row per
     * TXT.BTMenu entry. With TXT_H 20 the panel starts at y 240 and row i is drawn at 260 + 20i.
     * Only the highlighted row gets the two arrow images, set 5 pixels outside its centred text
     * and 2 pixels lower.
     */
    public void drawBTMenu(Graphics g,int currentIndexMenu)
    {
        int yy = 320 - 4 * GameCanvas.TXT_H;

        drawIGM_BG(g, 0, yy - 2, 240, 4 * GameCanvas.TXT_H);

        for (int i = 0; i < TXT.BTMenu.length; i++) {

            if (currentIndexMenu == i) {
                if (IMG.imgArrowUp != null) {
                    g.drawImage(IMG.imgArrowUp, (240 - GameCanvas.Sfont.stringWidth(TXT.BTMenu[i])) / 2 - IMG.imgArrowUp.getWidth() - 5, yy + i * (GameCanvas.TXT_H) + GameCanvas.TXT_H + 2, 0);
                }
                if (IMG.imgArrowDown != null) {
                    g.drawImage(IMG.imgArrowDown, (240 - GameCanvas.Sfont.stringWidth(TXT.BTMenu[i])) / 2 + GameCanvas.Sfont.stringWidth(TXT.BTMenu[i]) + 5, yy + i * (GameCanvas.TXT_H) + GameCanvas.TXT_H + 2, 0);
                }
            }
            MainMIDlet.instance.gamecanvas.drawText(g, TXT.BTMenu[i], 7, yy + i * (GameCanvas.TXT_H) + GameCanvas.TXT_H, 0x333333, 0xFFFFFF, 0, (byte) 3, false);
        }
    }

    /**
     * Same panel and arrow layout as drawBTMenu, using the TXT.nextMenu entries instead.
     */
    public void drawNextMenu(Graphics g,int currentIndexMenu)
    {
        int yy = 320 - 4 * GameCanvas.TXT_H;

        drawIGM_BG(g, 0, yy - 2, 240, 4 * GameCanvas.TXT_H);

        for (int i = 0; i < TXT.nextMenu.length; i++) {

            if (currentIndexMenu == i) {
                if (IMG.imgArrowUp != null) {
                    g.drawImage(IMG.imgArrowUp, (240 - GameCanvas.Sfont.stringWidth(TXT.nextMenu[i])) / 2 - IMG.imgArrowUp.getWidth() - 5, yy + i * (GameCanvas.TXT_H) + GameCanvas.TXT_H + 2, 0);
                }
                if (IMG.imgArrowDown != null) {
                    g.drawImage(IMG.imgArrowDown, (240 - GameCanvas.Sfont.stringWidth(TXT.nextMenu[i])) / 2 + GameCanvas.Sfont.stringWidth(TXT.nextMenu[i]) + 5, yy + i * (GameCanvas.TXT_H) + GameCanvas.TXT_H + 2, 0);
                }
            }
            MainMIDlet.instance.gamecanvas.drawText(g, TXT.nextMenu[i], 7, yy + i * (GameCanvas.TXT_H) + GameCanvas.TXT_H, 0x333333, 0xFFFFFF, 0, (byte) 3, false);
        }
    }

    //draw main game menu control
    public void drawMainMenuImage(Graphics g,int currentIndexMenu )
    {
        // The frame sits one text row above the bottom edge. Only the highlighted entry's image is
        // drawn, centred across the screen and centred vertically inside the frame, using the
        // height of the first image for every entry.
        int yy = 320 - IMG.imgMenuDiKuang.getHeight() - GameCanvas.TXT_H;
        g.drawImage(IMG.imgMenuDiKuang, (240 - IMG.imgMenuDiKuang.getWidth()) / 2, yy, 0);

        for(int i=0; i<IMG.imgMenu.length; i++)
        {
            if(currentIndexMenu == i){
                g.drawImage(IMG.imgMenu[i], (240 - IMG.imgMenu[i].getWidth()) / 2, yy + (IMG.imgMenuDiKuang.getHeight() - IMG.imgMenu[0].getHeight()) / 2, 0);
            }
        }
    }

    /**
     * Text version of the main menu: the frame is placed as in drawMainMenuImage, and only the
     * highlighted entry is written, centred vertically in the frame.
     */
    public void drawMainMenu(Graphics g,int currentIndexMenu)
    {
        int yy = 320 - IMG.imgMenuDiKuang.getHeight() - GameCanvas.TXT_H;

        g.drawImage(IMG.imgMenuDiKuang, (240 - IMG.imgMenuDiKuang.getWidth()) / 2, yy, 0);

        for (int i = 0; i < TXT.mainMenu.length; i++) {

            if (currentIndexMenu == i) {

                MainMIDlet.instance.gamecanvas.drawText(g, TXT.mainMenu[i], 7, yy + (IMG.imgMenuDiKuang.getHeight() - GameCanvas.TXT_H) / 2, 0x333333, 0xFFFFFF, 0, (byte) 3, false);
            }
        }
    }

    /**
     * Paints the screen chosen by menuState; each branch draws its background, content and
     * soft-key buttons. On the main menu, the entries and buttons only appear once
     * countDuoSuo_Times reaches 24. Until then, only the title background is drawn.
     */
    public void drawMenu(Graphics g) {
        if (menuState == MENU_STATE_MAINMENU) {
            drawTitleBG(g);
            draw_title(g, GameCanvas.TXT_H);
            if (MainMIDlet.instance.gamecanvas.countDuoSuo_Times >= 24)
            {
                if(isImageMenu)
                {
                    drawMainMenuImage(g,mainMenuIndex);
                }else
                {
                    drawMainMenu(g, mainMenuIndex);

                }

                // A BACK button is shown only below the root, and an OK button only where the menu
                // has children.
                if (currentMenu.hasParent()) {
                    draw_ButtonDown(g, "", TXT.OKBACK[TXT.BACK]);
                }
                if (currentMenu.hasSubItems()) {
                    draw_ButtonDown(g, TXT.OKBACK[TXT.OK], "");
                }
            }
        }
        else if (menuState == MENU_STATE_NEXTMENU) {
            drawTitleBG(g);
            draw_title(g, GameCanvas.TXT_H);
            drawNextMenu(g, nextMenuIndex);
            draw_ButtonDown(g, TXT.OKBACK[TXT.OK], TXT.OKBACK[TXT.BACK]);
        }else if (menuState == MENU_STATE_BT_MENU) {
            drawTitleBG(g);
            draw_title(g, GameCanvas.TXT_H);
            drawBTMenu(g, btMenuIndex);
            draw_ButtonDown(g, TXT.OKBACK[TXT.OK], TXT.OKBACK[TXT.BACK]);
        } else if (menuState == MENU_STATE_NO_SAVE_RMS)
        {
            // Translucent panel and frame over the bottom four text rows, with the message inside
            // and only a BACK button.
            GameCanvas.fillAlphaRect(g, 0xA8312D2D, 0, 320 - GameCanvas.TXT_H * 4, 240, 4 * GameCanvas.TXT_H);
            g.setColor(0x4B0000);
            g.drawRect(2, 320 - GameCanvas.TXT_H * 4 + 2, 240 - 4, 4 * GameCanvas.TXT_H - 4);

            MainMIDlet.instance.gamecanvas.drawText(g, "没有记录，不可继续", 7, 320 - GameCanvas.TXT_H * 3, 0x333333, 0xFFFFFF, 1, (byte) 3, false);
            draw_ButtonDown(g, "", TXT.OKBACK[TXT.BACK]);
        } else if (menuState == MENU_STATE_CHOOSEPLAYER) {
            drawTitleBG(g);
            drawCompMenu(g);
            if (IMG.imgTxtChoosePlayer != null)
                g.drawImage(IMG.imgTxtChoosePlayer, (240 - IMG.imgTxtChoosePlayer.getWidth()) / 2, choose_Title_Y, 0);
            else
                MainMIDlet.instance.gamecanvas.drawText(g, TXT.Menu_Main[TXT.SELECTPLAYER], 7, choose_Title_Y, 0x4B0000, 0xFFFFFF, 1, (byte) 3, false);

            drawPlayerSelect(g);

        } else if (menuState == MENU_STATE_CHOOSELEVEL) {
            drawTitleBG(g);
            drawCompMenu(g);
            drawLevelTitle(g);
            drawSideArrows(g, arrowX, arrowY);
            if (IMG.imgTxtChooseMap != null)
                g.drawImage(IMG.imgTxtChooseMap, (240 - IMG.imgTxtChooseMap.getWidth()) / 2, choose_Title_Y, 0);
            else
                MainMIDlet.instance.gamecanvas.drawText(g, TXT.Menu_Main[TXT.SELECTLEVEL], 7, choose_Title_Y, 0x4B0000, 0xFFFFFF, 1, (byte) 3, false);
            draw_ButtonDown(g, TXT.OKBACK[TXT.OK], TXT.OKBACK[TXT.BACK]);
        } else if (menuState == 3) {
            // The settings screen draws no title background, only the menu panel, the rows and a
            // header.
            drawCompMenu(g);
            drawSettings(g);
            MainMIDlet.instance.gamecanvas.drawText(g, TXT.Menu_Main[TXT.MAPSET], 7, choose_Title_Y, 0x4B0000, 0xFFCC33, 0, (byte) 3, false);
            draw_ButtonDown(g, TXT.OKBACK[TXT.OK], TXT.OKBACK[TXT.BACK]);
        } else if (menuState == 10) {
            draw_gray_bg(g);
            MainMIDlet.instance.gamecanvas.drawText(g, TXT.BTMenu[0], 7, GameCanvas.TXT_H, 0x4B0000, 0xFFCC33, 0, (byte) 3, false);
            drawServerWainttingInterface();
            draw_ButtonDown(g, "", TXT.OKBACK[TXT.BACK]);
        } else if (menuState == 11) {
            draw_gray_bg(g);
            MainMIDlet.instance.gamecanvas.drawText(g, TXT.BTMenu[1], 7, GameCanvas.TXT_H, 0x4B0000, 0xFFCC33, 0, (byte) 3, false);
            drawClientSearching();
            if (MainMIDlet.instance.gamecanvas.getProtocol().getState() == ClientThread.STATUS_SEARCHING) {
                draw_ButtonDown(g, "", TXT.OKBACK[TXT.BACK]);
            } else {
                draw_ButtonDown(g, TXT.OKBACK[TXT.OK], TXT.OKBACK[TXT.BACK]);
            }
        } else if (menuState == 4) {
            drawHelp(g);
        } else if (menuState == 5) {
            drawAbout(g);
        } else if (menuState == 8) {
            drawHighScore(g);
        } else if (menuState == MENU_STATE_SOUND)
        {
            drawSound(g);
        } else if (menuState == 9) {
            drawInputName(g);
        }
    }

    /**
     * Draws the whole block only when the small arrow image is loaded. Each row has a label
     * starting at baseX and a value between a left arrow and a right arrow set 22 pixels apart,
     * with the value 13 pixels right of the left arrow. The row that matches settingIndex is drawn
     * in the yellow font and the others in blue. The enemy row appears only outside mode 3 and
     * when Common.enemy_num is not 1.
     */
    private void drawSettings(Graphics g) {
        int baseX = 120 - (GameCanvas.TXT_W * 3);
        if (IMG.imgArrowLeftSmall != null) {

            int leftArrowX = baseX + GameCanvas.Sfont.stringWidth(TXT.Setting[0]) + GameCanvas.TXT_W;
            int rightArrowX = leftArrowX + 22;

            g.drawImage(IMG.imgArrowLeftSmall, leftArrowX, buttonYs[0], Graphics.VCENTER | Graphics.LEFT);
            g.drawImage(IMG.imgArrowLeftSmall, leftArrowX, buttonYs[1], Graphics.VCENTER | Graphics.LEFT);

            if (GameCanvas.gameMode != 3 && Common.enemy_num != 1)
                g.drawImage(IMG.imgArrowLeftSmall, leftArrowX, buttonYs[2], Graphics.VCENTER | Graphics.LEFT);

            g.drawImage(IMG.imgArrowRightSmall, rightArrowX, buttonYs[0], Graphics.VCENTER | Graphics.LEFT);
            g.drawImage(IMG.imgArrowRightSmall, rightArrowX, buttonYs[1], Graphics.VCENTER | Graphics.LEFT);

            if (GameCanvas.gameMode != 3 && Common.enemy_num != 1)
                g.drawImage(IMG.imgArrowRightSmall, rightArrowX, buttonYs[2], Graphics.VCENTER | Graphics.LEFT);



            LQFont valueFont = settingIndex == 1 ? yellowFont : blueFont;
            MainMIDlet.instance.gamecanvas.drawTextAny(g, TXT.Setting[0] + " :", baseX, buttonYs[0] - GameCanvas.TXT_H / 2, 240, 0x4B0000, 0xFFFFFF, 0, (byte) 0, false);
            valueFont.drawString(g, flag_num + "", leftArrowX + 13, buttonYs[0], Graphics.VCENTER | Graphics.LEFT);

            valueFont = settingIndex == 2 ? yellowFont : blueFont;
            MainMIDlet.instance.gamecanvas.drawTextAny(g, TXT.Setting[1] + " :", baseX, buttonYs[1] - GameCanvas.TXT_H / 2, 240, 0x4B0000, 0xFFFFFF, 0, (byte) 0, false);
            valueFont.drawString(g, life_num + "", leftArrowX + 13, buttonYs[1], Graphics.VCENTER | Graphics.LEFT);

           if (GameCanvas.gameMode != 3 && Common.enemy_num != 1)
           {
               valueFont = settingIndex == 3 ? yellowFont : blueFont;
               MainMIDlet.instance.gamecanvas.drawTextAny(g, TXT.Setting[2] + " :", baseX, buttonYs[2] - GameCanvas.TXT_H / 2, 240, 0x4B0000, 0x4B0000, 1, (byte) 0, false);
               valueFont.drawString(g, enemy_num + "", leftArrowX + 13, buttonYs[2], Graphics.VCENTER | Graphics.LEFT);
           }
        }
    }

    /**
     * Resets the clip to the full screen first, because earlier panel drawing may have narrowed
     * it. The mirrored copy sits at 240 - xleft - width, so both arrows are the same distance from
     * their screen edge. Anchor 20 is TOP | LEFT.
     */
    private static void drawSideArrows(Graphics g, int xleft, int currentY) {
        g.setClip(0, 0, 240, 320);
        g.drawImage(IMG.imgArrowLeft, xleft, currentY, 20);
        Draw.drawRegion(g, IMG.imgArrowLeft, 0, 0, IMG.imgArrowLeft.getWidth(), IMG.imgArrowLeft.getHeight(), Sprite.TRANS_MIRROR, 240 - xleft - IMG.imgArrowLeft.getWidth(), currentY, 20);
    }

    /**
     * Cuts one mission thumbnail out of the strip and centres it. The shift binds after the
     * subtraction, so drawBeginX is (240 - thumbWidth) / 2. Missions are taken from the right end
     * of the strip: with 3 missions, level 1 uses column 2 and level 4 uses column 1. When there
     * are 3 levels or fewer, the first slice is always used.
     */
    private void drawLevelTitle(Graphics g) {

        int missionCount = Common.allLevels / 3;
        int drawBeginX = 240 - IMG.imgbreviaryMap.getWidth() / missionCount >> 1;
        int drawBeginY = 320 - IMG.imgbreviaryMap.getHeight() >> 1;
        int stringWidth = 0;

        if (Common.allLevels <= 3) {
            Draw.drawRegion(g, IMG.imgbreviaryMap, 0, 0, IMG.imgbreviaryMap.getWidth() / missionCount, IMG.imgbreviaryMap.getHeight(), Sprite.TRANS_NONE, drawBeginX, drawBeginY, 0);
            stringWidth = blueFont.getLineWidth(TXT.MISSION_NAME[1].toCharArray());
        } else {
            Draw.drawRegion(g, IMG.imgbreviaryMap, (missionCount - 1 - (level_choose_index - 1) / 3) * IMG.imgbreviaryMap.getWidth() / missionCount, 0, IMG.imgbreviaryMap.getWidth() / missionCount, IMG.imgbreviaryMap.getHeight(), Sprite.TRANS_NONE, drawBeginX, drawBeginY, 0);
            stringWidth = blueFont.getLineWidth(TXT.MISSION_NAME[(level_choose_index - 1) / 3].toCharArray());
        }

        // Lines the title text up against the side arrows: it shifts by half the difference
        // between a text row and the arrow height, plus 2 pixels.
        int titleY = arrowY - (GameCanvas.TXT_H - IMG.imgArrowLeft.getHeight()) / 2 + 2;

        // Whichever branch is taken, the title is the mission name and the stage name joined by a
        // dash. For a single mission, mission 0 is used.
        if (stringWidth > IMG.imgbreviaryMap.getWidth() / (Common.allLevels / 3) - 3) {
            if (Common.allLevels > 3) {
                MainMIDlet.instance.gamecanvas.drawText(g, TXT.MISSION_NAME[(level_choose_index - 1) / 3] + "-" + TXT.ALL_LEVEL_NAME[(level_choose_index - 1) / 3][(level_choose_index - 1) % 3], 7, titleY, 0x4B0000, 0xFFCC33, 0, (byte) 3, false);
            } else {
                MainMIDlet.instance.gamecanvas.drawText(g, TXT.MISSION_NAME[0] + "-" + TXT.ALL_LEVEL_NAME[0][(level_choose_index - 1) % 3], 7, titleY, 0x4B0000, 0xFFCC33, 0, (byte) 3, false);
            }
        } else {
            if (Common.allLevels <= 3) {
                MainMIDlet.instance.gamecanvas.drawText(g, TXT.MISSION_NAME[0] + "-" + TXT.ALL_LEVEL_NAME[0][(level_choose_index - 1) % 3], 7, titleY, 0x4B0000, 0xFFCC33, 0, (byte) 3, false);
            } else {
                MainMIDlet.instance.gamecanvas.drawText(g, TXT.MISSION_NAME[(level_choose_index - 1) / 3] + "-" + TXT.ALL_LEVEL_NAME[(level_choose_index - 1) / 3][(level_choose_index - 1) % 3], 7, titleY, 0x4B0000, 0xFFCC33, 0, (byte) 3, false);
            }
        }
    }

    /**
     * If the viewed player is not unlocked yet (index above Common.index_opened_player), a lock
     * image and only a BACK button are shown. Otherwise the body image, shifted TXT_W left of
     * centre, is drawn with its name and OK/BACK buttons. Below that, a centred strip of heads is
     * drawn: unlocked heads first, lock heads for the rest, and imgIndex over the current choice.
     * With 4 heads 40 pixels wide, startX = (240 - 168) >> 1 = 36.
     */
    private static void drawPlayerSelect(Graphics g) {

        int i = 0;
        int startX = (240 - IMG.imgHead.length * (IMG.imgHead[0].getWidth() + 2)) >> 1;

        if (player_choose_index > Common.index_opened_player) {
            g.drawImage(IMG.imgLock, 240 - IMG.imgLock.getWidth() >> 1, 320 - IMG.imgLock.getHeight() >> 1, 0);
            draw_ButtonDown(g, "", TXT.OKBACK[TXT.BACK]);
        } else {


            int bodyX = (240 - IMG.imgPlayerBody[player_choose_index - 1].getWidth() >> 1) - GameCanvas.TXT_W;
            int bodyY = 320 - IMG.imgPlayerBody[player_choose_index - 1].getHeight() >> 1;
            g.drawImage(IMG.imgPlayerBody[player_choose_index - 1], bodyX, bodyY, 0);
            draw_ButtonDown(g, TXT.OKBACK[TXT.OK], TXT.OKBACK[TXT.BACK]);
            MainMIDlet.instance.gamecanvas.drawText(g, TXT.PlayerName[player_choose_index - 1], (((240 - IMG.imgPlayerBody[1].getWidth() >> 1) + IMG.imgPlayerBody[1].getWidth()) - GameCanvas.TXT_W / 2), bodyY + IMG.imgPlayerBody[player_choose_index - 1].getHeight() / 2, 0x4B0000, 0xFFCC33, 0, (byte) 0, false);
        }

        for (i = Common.index_opened_player; i < IMG.imgHead.length; i++) {
            g.drawImage(IMG.imgLockHead, startX + i * (IMG.imgLockHead.getWidth() + 2), choose_Head_Y, 0);
        }

        for (i = 0; i < Common.index_opened_player; i++) {

            g.drawImage(IMG.imgHead[i], startX + (i) * (IMG.imgHead[0].getWidth() + 2), choose_Head_Y, 0);
        }

        g.drawImage(IMG.imgIndex, startX + (player_choose_index - 1) * (IMG.imgHead[0].getWidth() + 2), choose_Head_Y, 0);
    }

    /**
     * Only resets the clip to the full screen; the title itself is drawn by drawTitleBG.
     */
    public void draw_title(Graphics g, int TXT_H) {

        g.setClip(0, 0, 240, 320);
    }

    /**
     * The button image holds two halves side by side. The left half goes to the bottom-left corner
     * at x 1 and the right half to the bottom-right corner. Each half is drawn only when its label
     * is non-empty, and the label text itself is not drawn here.
     */
    private static void drawButtonArrows(Graphics g, Image img, String left, String right) {
        int x = 1, y = 320 - img.getHeight();
        int rx = 240 - img.getWidth() / 2 - 1;
        if (left != null && !left.equals(""))
            drawArrow(g, img, 2, 1, x, y, 0);
        if (right != null && !right.equals(""))
            drawArrow(g, img, 2, 1, rx, y, 1);
    }

    /**
     * Treats img as a grid of dividx by dividy cells and shows cell b at (x, y). It clips to one
     * cell and shifts the whole image back by b cells. For example, with a 60-pixel-wide image,
     * dividx 2 and b 1, the image is drawn at x - 30, so its right half fills the clip. The clip
     * is always restored to the full screen afterwards.
     */
    public static void drawArrow(Graphics g, Image img, int dividx, int dividy, int x, int y, int b) {
        int w = img.getWidth() / dividx;
        int h = img.getHeight() / dividy;

        g.setClip(x, y, w, h);
        if (dividx > 1) {
            g.drawImage(img, x - b * w, y, 0);
        }
        if (dividy > 1) {
            g.drawImage(img, x, y - b * h, 0);
        }
        g.setClip(0, 0, 240, 320);
    }

    /**
     * Loads the button image the first time it is needed and reuses it afterwards.
     */
    public static void draw_ButtonDown(Graphics g, String left, String right) {
        if (IMG.imgButton == null) {
            IMG.imgButton = IMG.loadImg("res/ui/button");
        }
        drawButtonArrows(g, IMG.imgButton, left, right);
    }

    /**
     * Text-only soft keys: a null label is skipped, the left label starts 2 pixels from the left
     * edge and the right label ends 2 pixels from the right edge, both on the bottom text row.
     */
    public static void draw_ButtonDown_Txt(Graphics g, String left, String right) {
        if (left != null)
            MainMIDlet.instance.gamecanvas.drawText(g, left, 2, 320 - GameCanvas.TXT_H, 0x4B0000, 0xFFFFFF, 1, (byte) 0, false);
        if (right != null)
            MainMIDlet.instance.gamecanvas.drawTextAny(g, right, 240 - GameCanvas.Sfont.stringWidth(right) - 2, 320 - GameCanvas.TXT_H, 240, 0x4B0000, 0xFFFFFF, 1, (byte) 0, false);
    }

    /**
     * Handles one key action per call, and only while Common.game_state is 6. The name-entry
     * screen has its own handler. Otherwise, keys are checked in a fixed order (confirm, back,
     * down, up, left, right), and each branch returns, so a confirm pressed in the same frame as
     * an arrow wins.
     */
    public void key_mainmenu_ui() {
        MainMIDlet.instance.gamecanvas.control_sound_effect();
        if (Common.game_state == 6)
        {
            if(menuState == 9)
            {
                key_inputname();
            }else
            {
                if (LQKey.isKeyPressed(LQKey.SOFT_LEFT) || LQKey.isKeyPressed(LQKey.FIRE)) {

                switch (menuState) {
                    case MENU_STATE_MAINMENU:
                        // Each mainMenuIndex value has its own case. Index 0 starts a quick game
                        // in mode 2 straight away. Index 1 opens a GoSmsPage page (0 or 1) until
                        // GameCanvas.SMS_Count reaches 2, and only then opens the new/continue
                        // screen. Index 2 opens a GoSmsPage page until SMS_index reaches 1, and
                        // only then opens the Bluetooth menu in mode 3. Index 7 asks for
                        // confirmation and returns at once.
                        switch (mainMenuIndex) {
                            case 0:
                                GameCanvas.gameMode = 2;
                                setGameData();
                                // setGameData runs before change_state so that Common holds the
                                // quick-play values when the state changes.
                                MainMIDlet.instance.gamecanvas.change_state((byte) 97);
                                Common.isBlueMode = false;
                                break;
                            case 1:
                                if (GameCanvas.SMS_Count < 2) {

                                    switch (GameCanvas.SMS_Count) {
                                        case 0:
                                            MainMIDlet.instance.GoSmsPage(0, MainMIDlet.instance.gamecanvas.channel, MainMIDlet.instance.gamecanvas.code);
                                            break;
                                        case 1:
                                            MainMIDlet.instance.GoSmsPage(1, MainMIDlet.instance.gamecanvas.channel, MainMIDlet.instance.gamecanvas.code);
                                            break;
                                        default:
                                            break;
                                    }

                                } else {
                                    GameCanvas.gameMode = 1;
                                    change_menu_state(MENU_STATE_NEXTMENU);
                                    Common.isBlueMode = false;
                                }
                                break;
                            case 2:
                                if (GameCanvas.SMS_index < 1) {

                                    MainMIDlet.instance.GoSmsPage(2, MainMIDlet.instance.gamecanvas.channel, MainMIDlet.instance.gamecanvas.code);
                                } else {
                                    GameCanvas.gameMode = 3;
                                    MainMIDlet.instance.gamecanvas.ui.change_menu_state(MainMIDlet.instance.gamecanvas.ui.MENU_STATE_BT_MENU);
                                    Common.isBlueMode = false;
                                }
                                break;
                            case 3:
                                change_menu_state((byte) 8);
                                break;
                            case 4:
                                change_menu_state(MENU_STATE_SOUND);
                                break;
                            case 5:
                                change_menu_state((byte) 4);
                                break;
                            case 6:
                                change_menu_state((byte) 5);
                                break;
                            case 7:
                                GameCanvas.setMessage("确定退出吗？", 3, (byte) 2);
                                return;
                        }
                        break;

                    case MENU_STATE_NEXTMENU:
                        // Row 0: when a save exists, a confirmation message with code 0 is shown
                        // instead of going straight to player choice, and gameScore is cleared in
                        // both cases. Row 1: when a save exists, it copies mode-1 data and changes
                        // state after a second read; without a save it shows the no-save screen.
                        RMS rmsObj = new RMS();
                        switch (nextMenuIndex) {
                            case 0:
                            if (rmsObj.Read ()) {
                                    GameCanvas.setMessage("是否自选人物和关卡？", 0, (byte) 2);
                                } else {
                                    GameCanvas.gameMode = 1;
                                    change_menu_state(MENU_STATE_CHOOSEPLAYER);
                                }
                                GameCanvas.gameScore = 0;
                                break;
                            case 1:
                                if (rmsObj.Read())       //有自动保存的游戏
                                {
                                    GameCanvas.gameMode = 1;
                                    setGameData();
                                    rmsObj = new RMS();
                                    if (rmsObj.Read())
                                        MainMIDlet.instance.gamecanvas.change_state((byte) 97);
                                } else {
                                    change_menu_state(MENU_STATE_NO_SAVE_RMS);
                                }
                                break;
                            default:
                                break;
                        }
                        break;


                    // Confirming a locked player does nothing. In mode 3, Bluetooth mode 0 goes on
                    // to level choice and any other mode goes straight to the client search screen
                    // (11).
                    case MENU_STATE_CHOOSEPLAYER:
                        switch (GameCanvas.gameMode) {
                            case 0:
                            case 1:
                                if (player_choose_index <= Common.index_opened_player)
                                    change_menu_state(MENU_STATE_CHOOSELEVEL);
                                break;
                            case 3:
                                if (GameCanvas.getBTMode() == 0) {
                                    if (player_choose_index <= Common.index_opened_player)
                                        change_menu_state(MENU_STATE_CHOOSELEVEL);
                                } else {
                                    if (player_choose_index <= Common.index_opened_player)
                                        change_menu_state((byte) 11);
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    // Mode 1 goes to name entry and mode 3 to the settings screen. Other modes
                    // stay on this screen.
                    case MENU_STATE_CHOOSELEVEL:
                        switch (GameCanvas.gameMode) {
                            case 1:
                                change_menu_state((byte) 9);
                                break;
                            case 3:
                                change_menu_state((byte) 3);
                                break;
                        }
                        break;
                    // In Bluetooth mode, confirming the settings opens the host waiting screen;
                    // otherwise the settings are copied and the game starts.
                    case 3:
                        if (GameCanvas.gameMode == 3) {
                            change_menu_state((byte) 10);
                        }
                        else
                        {
                            setGameData();
                            MainMIDlet.instance.gamecanvas.change_state((byte) 97);
                        }
                        break;
                    case 7:
                    case MENU_STATE_NO_SAVE_RMS:
                        break;
                    // With no services found, confirm starts a new search; otherwise it connects
                    // to the highlighted service.
                    case 11:
                        if (MainMIDlet.instance.gamecanvas.getProtocol().getFindServiceSize() < 1) {
                            MainMIDlet.instance.gamecanvas.getProtocol().findDevices();
                        } else {
                            MainMIDlet.instance.gamecanvas.getProtocol().makeConnect(selectServerIndex);
                        }
                        break;
                    // Flips the global sound flag and updates soundText directly, because
                    // buildMenuLabels only runs when the menu changes. The splash music is started
                    // or stopped only when GameCanvas.is_sound_effect is false.
                    case MENU_STATE_SOUND:
                        if (!LQSound.SOUND_ON) {
                            LQSound.SOUND_ON = !LQSound.SOUND_ON;
                            soundText = TXT.Menu_Main[TXT.SOUND] + ": " + TXT.ONOFF[0];

                            if (!GameCanvas.is_sound_effect)
                                GameCanvas.m_music_mid.PlaySound(GameCanvas.SND_SPLASH, -1);
                        } else {
                            soundText = TXT.Menu_Main[TXT.SOUND] + ": " + TXT.ONOFF[1];
                            LQSound.SOUND_ON = !LQSound.SOUND_ON;

                            if (!GameCanvas.is_sound_effect)
                                GameCanvas.m_music_mid.StopCurrentSound();
                        }
                        break;
                    // Both rows store their Bluetooth mode (0 or 1) and go to player choice.
                    // setGameData copies nothing here, because gameMode is already 3.
                    case MENU_STATE_BT_MENU:
                      switch(btMenuIndex)
                      {
                        case 0:
                          GameCanvas.setBTMode((byte) 0);
                          setGameData();
                          change_menu_state(MENU_STATE_CHOOSEPLAYER);
                          break;
                        case 1:
                          GameCanvas.setBTMode((byte) 1);
                          setGameData();
                          change_menu_state(MENU_STATE_CHOOSEPLAYER);
                          break;
                        default:
                            break;
                      }
                        break;
                    default:
                        break;
                }
                return;
            }

            // Back key: inside the main tree it moves to the parent, and in the other screens it
            // returns to the screen that leads to them. The host and client screens stop their
            // Bluetooth thread before leaving.
            if (LQKey.isKeyPressed(LQKey.SOFT_RIGHT)) {

                switch (menuState) {
                    case MENU_STATE_MAINMENU:
                        if (currentMenu.getParent() != null) {
                            currentMenu = currentMenu.getParent();
                            change_menu_data();
                        }

                        break;
                    case MENU_STATE_CHOOSEPLAYER:
                      switch(GameCanvas.gameMode)
                      {
                        case 1:
                          change_menu_state(MENU_STATE_NEXTMENU);
                          break;
                        case 3:
                          change_menu_state(MENU_STATE_BT_MENU);
                          break;
                        default:
                          break;
                        }
                      break;
                    case MENU_STATE_CHOOSELEVEL:

                        change_menu_state(MENU_STATE_CHOOSEPLAYER);
                        break;

                    case 3:
                        change_menu_state(MENU_STATE_CHOOSELEVEL);
                        break;
                    case 4:
                    case 5:
                    case 8:
                    case MENU_STATE_NEXTMENU:
                    case MENU_STATE_SOUND:
                    case MENU_STATE_BT_MENU:
                        change_menu_state(MENU_STATE_MAINMENU);
                        break;
                    case 10:
                        MainMIDlet.instance.gamecanvas.getProtocol().killServerThread();
                        change_menu_state((byte) 3);
                        break;
                    case 11:
                        MainMIDlet.instance.gamecanvas.getProtocol().killClientThread();
                        change_menu_state(MENU_STATE_CHOOSEPLAYER);
                        break;
                    case MENU_STATE_NO_SAVE_RMS:
                        change_menu_state(MENU_STATE_NEXTMENU);
                        break;
                    default:
                        break;
                }
                return;
            }
            // Moves the highlight down with wrap-around. On the settings screen with only two
            // rows, for example, index 2 becomes 3 and then wraps to 1.
            if (LQKey.isKeyPressed(LQKey.DOWN)) {

                switch (menuState) {
                    case MENU_STATE_MAINMENU:
                        if (mainMenuIndex < TXT.mainMenu.length - 1) {
                            mainMenuIndex++;
                        } else
                        {
                            mainMenuIndex = 0;
                        }
                        break;
                    case 3:
                        settingIndex++;
                        if (GameCanvas.gameMode == 3 || Common.enemy_num == 1)
                            settingIndex = settingIndex > 2 ? 1 : settingIndex;
                        else
                            settingIndex = settingIndex > 3 ? 1 : settingIndex;
                        break;

                    case 4:
                        MainMIDlet.instance.gamecanvas.keyStringTxt(GameCanvas.tsHelp, GameCanvas.tsHelp.pageCount, false, true);
                        break;
                    case 5:
                        MainMIDlet.instance.gamecanvas.keyStringTxt(GameCanvas.tsAbout, GameCanvas.tsAbout.pageCount, false, true);
                        break;
                    case 9:
                        break;
                    // The server highlight moves only when at least one service was found, and it
                    // wraps from the last to the first.
                    case 11:
                        if (MainMIDlet.instance.gamecanvas.getProtocol().getFindServiceSize() > 0) {
                            selectServerIndex++;
                            selectServerIndex = selectServerIndex > MainMIDlet.instance.gamecanvas.getProtocol().getFindServiceSize() - 1 ? 0 : selectServerIndex;
                        }
                        break;
                        case MENU_STATE_NEXTMENU:
                           if (nextMenuIndex < TXT.nextMenu.length - 1) {
                            nextMenuIndex++;
                          } else
                          {
                            nextMenuIndex = 0;
                          }
                        break;
                      case MENU_STATE_BT_MENU:
                          if (btMenuIndex < TXT.BTMenu.length - 1) {
                            btMenuIndex++;
                          } else
                          {
                            btMenuIndex = 0;
                          }
                        break;
                    default:
                        break;
                }
                return;
            }
            // Mirror of the DOWN branch: each highlight moves up and wraps from the first row to
            // the last.
            if (LQKey.isKeyPressed(LQKey.UP)) {

                switch (menuState) {
                    case MENU_STATE_MAINMENU:
                        if (mainMenuIndex > 0) {
                            mainMenuIndex--;
                        } else
                        {
                            mainMenuIndex = TXT.mainMenu.length - 1;
                        }
                        break;
                    case 3:
                        settingIndex--;
                        if (GameCanvas.gameMode == 3 || Common.enemy_num == 1)
                            settingIndex = settingIndex < 1 ? 2 : settingIndex;
                        else
                            settingIndex = settingIndex < 1 ? 3 : settingIndex;
                        break;
                    case 4:
                        MainMIDlet.instance.gamecanvas.keyStringTxt(GameCanvas.tsHelp, GameCanvas.tsHelp.pageCount, true, false);
                        break;
                    case 5:
                        MainMIDlet.instance.gamecanvas.keyStringTxt(GameCanvas.tsAbout, GameCanvas.tsAbout.pageCount, true, false);
                        break;
                    case 9:
                        break;
                    case 11:
                        if (MainMIDlet.instance.gamecanvas.getProtocol().getFindServiceSize() > 0) {
                            selectServerIndex--;
                            selectServerIndex = selectServerIndex < 0 ? MainMIDlet.instance.gamecanvas.getProtocol().getFindServiceSize() - 1 : selectServerIndex;
                        }
                        break;
                    case MENU_STATE_NEXTMENU:

                        if (nextMenuIndex> 0) {
                            nextMenuIndex--;
                        } else
                        {
                            nextMenuIndex = TXT.nextMenu.length - 1;
                        }
                        break;
                      case MENU_STATE_BT_MENU:
                          if (btMenuIndex> 0) {
                            btMenuIndex--;
                          } else
                          {
                            btMenuIndex = TXT.BTMenu.length - 1;
                          }
                      break;
                    default:
                        break;
                }
                return;
            }

            // The player choice wraps over all Common.player_num players, so locked ones can be
            // viewed. The level choice wraps only over opened maps (1 to Common.index_opened_map).
            // Flags and lives wrap within 1 to 9. Enemies wrap within 1 to Common.enemy_num, and
            // in mode 3 they are forced to 1.
            if (LQKey.isKeyPressed(LQKey.LEFT)) {

                switch (menuState) {
                    case MENU_STATE_CHOOSEPLAYER:
                        player_choose_index--;
                        player_choose_index = player_choose_index < 1 ? Common.player_num : player_choose_index;
                        break;
                    case MENU_STATE_CHOOSELEVEL:
                        level_choose_index--;
                        level_choose_index = level_choose_index < 1 ? Common.index_opened_map : level_choose_index;
                        break;
                    case 3:
                        switch (settingIndex) {
                            case 1:
                                flag_num--;
                                flag_num = flag_num < 1 ? 9 : flag_num;

                                break;
                            case 2:
                                life_num--;
                                life_num = life_num < 1 ? 9 : life_num;
                                break;
                            case 3:
                                if (GameCanvas.gameMode == 3) {
                                    enemy_num = 1;
                                } else {
                                    enemy_num--;
                                    enemy_num = enemy_num < 1 ? Common.enemy_num : enemy_num;
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
                return;
            }
            // Same ranges as the LEFT branch, moving up and wrapping back to 1.
            if (LQKey.isKeyPressed(LQKey.RIGHT)) {

                switch (menuState) {
                    case MENU_STATE_CHOOSEPLAYER:
                        player_choose_index++;
                        player_choose_index = player_choose_index > Common.player_num ? 1 : player_choose_index;
                        break;
                    case MENU_STATE_CHOOSELEVEL:
                        level_choose_index++;
                        level_choose_index = level_choose_index > Common.index_opened_map ? 1 : level_choose_index;
                        break;
                    case 3:
                        switch (settingIndex) {
                            case 1:
                                flag_num++;
                                flag_num = flag_num > 9 ? 1 : flag_num;

                                break;
                            case 2:
                                life_num++;
                                life_num = life_num > 9 ? 1 : life_num;
                                break;
                            case 3:
                                if (GameCanvas.gameMode == 3) {
                                    enemy_num = 1;
                                } else {
                                    enemy_num++;
                                    enemy_num = enemy_num > Common.enemy_num ? 1 : enemy_num;
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }

            }
         }
        }
    }

    /**
     * Pause-menu input. Confirm also accepts key code 512 as well as the soft key and fire. The
     * selected entry comes from currentMenu, which drawIGM_Menu has already pointed at igmMenu. In
     * help mode, only back and scrolling are handled.
     */
    public void key_igm_ui() {
        switch (igm_state) {
            case igm_state_menu:
                if (LQKey.isKeyPressed(LQKey.SOFT_LEFT) ||
                        LQKey.isKeyPressed(512)
                        || LQKey.isKeyPressed(LQKey.FIRE)) {
                    // The switch uses the item's name, which is its id in igmItemIds, so the
                    // actions stay the same when some entries are left out of the list.
                    switch (currentMenu.getSelectedItem().getName()) {
                        case 0:
                            MainMIDlet.instance.gamecanvas.backToGame();
                            if(Common.isBlueMode)
                                BTCommand.BT_PAUSE_GAME(false);
                            break;
                        case 1:
                            GameCanvas.setMessage("重新开始吗？", 6, (byte) 2);
                            break;
                        // Turning sound on stops the current sound, waits 100 ms and plays the
                        // confirm sound once. Turning it off only clears the flag.
                        case 2:
                            if(!LQSound.SOUND_ON)
                            {
                                LQSound.SOUND_ON = !LQSound.SOUND_ON;

                                GameCanvas.m_music_mid.StopCurrentSound();
                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException ine) {
                                }
                                GameCanvas.m_music_mid.PlaySound(GameCanvas.SND_CONFIRM, 1);
                            }
                            else
                            {
                                LQSound.SOUND_ON = !LQSound.SOUND_ON;
                            }

                            break;
                        case 3:   // 游戏说明
                            // Switches drawIGM to the help page and creates a new TxtShow, so help
                            // opens on its first page.
                            igm_state = igm_state_help;
                            GameCanvas.tsHelp = new TxtShow(
                                    TXT.HELP_TXT,
                                    240 - (GameCanvas.TXT_W * 2),
                                    GameCanvas.TXT_H,
                                    (320 - GameCanvas.TXT_H * 4) / GameCanvas.TXT_H,
                                    GameCanvas.Sfont,
                                    false
                            );
                            GameCanvas.tsHelp.setTxtMode((byte) 0, 0x4B0000, 0xFFFFFF, 1);
                            if( helpPage != null)
                                helpPage.txtScrollPos = 0;
                            break;
                        case 4:
                            GameCanvas.setMessage("返回主菜单吗？", 5, (byte) 2);
                            break;
                        case 5:
                            GameCanvas.setMessage("确定退出吗？", 3, (byte) 2);
                            break;
                        default:
                            break;
                    }
                    return;
                }
                if (LQKey.isKeyPressed(LQKey.SOFT_RIGHT)) {
                    MainMIDlet.instance.gamecanvas.backToGame();
                    if(Common.isBlueMode)
                        BTCommand.BT_PAUSE_GAME(false);
                    return;
                }
                if (LQKey.isKeyPressed(LQKey.UP)) {
                    if (igm_index > 0) {
                        currentMenu.selPrev(false);
                        igm_index--;
                    }
                    // Keeps the highlighted row inside a window of visibleRows rows. For example,
                    // igm_index 7 with 6 rows would give a start of 2.
                    if (igm_index < visibleRows) {
                        igm_start_index = 0;
                    } else
                    {
                        igm_start_index = (byte)(igm_index - visibleRows + 1);
                    }
                    return;
                }
                if (LQKey.isKeyPressed(LQKey.DOWN)) {

                    // igmItemTexts is only allocated by drawIGM_Menu, so the pause menu must be
                    // drawn once before this key is handled.
                    if (igm_index < igmItemTexts.length - 1) {
                        currentMenu.selNext(false);
                        igm_index++;
                    }
                    if (igm_index - visibleRows >= 0)
                        igm_start_index = (byte)(igm_index - visibleRows + 1);
                    else
                        igm_start_index = 0;
                    return;
                }
                break;
            case igm_state_help:
                if (LQKey.isKeyPressed(LQKey.SOFT_RIGHT)) {
                    igm_state = igm_state_menu;
                    return;
                }
                if (LQKey.isKeyPressed(LQKey.UP)) {
                    MainMIDlet.instance.gamecanvas.keyStringTxt(GameCanvas.tsHelp, GameCanvas.tsHelp.pageCount, true, false);
                    return;
                }
                if (LQKey.isKeyPressed(LQKey.DOWN)) {
                    MainMIDlet.instance.gamecanvas.keyStringTxt(GameCanvas.tsHelp, GameCanvas.tsHelp.pageCount, false, true);
                    return;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets the clip to the panel and leaves it set, so anything drawn after this call is cut to
     * the panel until some other call resets the clip.
     */
    public void drawIGM_BG(Graphics g, int x, int y, int w, int h) {
        g.setClip(x, y, w, h);
        GameCanvas.fillAlphaRect(g, 0x222400DD, x, y, w, h);
    }

    /**
     * Builds igmMenu the first time it is drawn, and nothing in this class clears it again. Its
     * entries are therefore fixed by the isSound flag and gameMode at that first draw: mode 3
     * drops entry 1 and no sound drops entry 2.
     */
    public void drawIGM_Menu(Graphics g) {
        if (igmMenu == null) {
            igmMenu = new MenuTree(null, -1);
            if (GameCanvas.isSound && GameCanvas.gameMode != 3)
                igmItemIds = new int[] {0, 1, 2, 3, 4, 5};
            else if (GameCanvas.isSound && GameCanvas.gameMode == 3)
                igmItemIds = new int[] {0, 2, 3, 4, 5};
            else if (!GameCanvas.isSound && GameCanvas.gameMode != 3)
                igmItemIds = new int[] {0, 1, 3, 4, 5};
            else
                igmItemIds = new int[] {0, 3, 4, 5};

            igmMenu.setItems(igmItemIds);
            igmMenu.setIndex(0);
            currentMenu = igmMenu;
            igmItemTexts = new String[igmItemIds.length];
        }

        // Labels are rebuilt on every frame so that the sound entry always shows the current
        // on/off state.
        if (igmItemIds != null && igmItemTexts != null) {
            for (int i = 0; i < igmItemIds.length; i++) {
                if (currentMenu.getItem(i).getName() == 2) {
                    if (LQSound.SOUND_ON) {
                        igmItemTexts[i] = TXT.Igm_Menu[igmItemIds[i]] + ": " + TXT.ONOFF[0];
                    } else {
                        igmItemTexts[i] = TXT.Igm_Menu[igmItemIds[i]] + ": " + TXT.ONOFF[1];
                    }
                } else {
                    igmItemTexts[i] = TXT.Igm_Menu[igmItemIds[i]];
                }
            }
        }
        // Centres the list vertically. With TXT_H 20 and 6 entries, each row is 21 pixels high and
        // the list starts at (320 - 126) / 2 = 97. The panel reaches two cursor heights above and
        // below it.
        int selHeight = GameCanvas.TXT_H+1;
        int yy = (320 - selHeight * igmItemTexts.length) / 2;

        drawIGM_BG(g, 0, yy - IMG.imgCursor.getHeight() * 2, 240, selHeight * igmItemTexts.length + IMG.imgCursor.getHeight() * 4);

        for (int i = 0; i < igmItemTexts.length; i++) {
            int textColor;
            if(i+igm_start_index==igm_index)
            {
                textColor = 0x99FF33;
            }
            else
            {
                textColor = 0x71AFC4;
            }
            MainMIDlet.instance.gamecanvas.drawText(g, igmItemTexts[i+igm_start_index], 7, yy+selHeight*i, 0x333333, textColor, 0, (byte) 3, false);
        }

        // The up cursor appears unless the first entry is highlighted, and the down cursor unless
        // the last one is.
        if(igm_index != 0)
        {
            g.drawImage(IMG.imgCursorUp, 240 - IMG.imgCursorUp.getWidth() >> 1, yy - IMG.imgCursorUp.getHeight() - 5, 0);
        }

        if(igm_index != igmItemTexts.length - 1)
        {
            g.drawImage(IMG.imgCursor, 240 - IMG.imgCursor.getWidth() >> 1, yy + selHeight * (igmItemTexts.length) + 5, 0);
        }

        draw_ButtonDown(g, TXT.OKBACK[TXT.OK], TXT.OKBACK[TXT.BACK]);
    }

    /**
     * Starts all three name slots on the first letter and puts the cursor on slot 0.
     */
    public void initInputName() {
        name_charactor_index = new int[3];
        name_charactor_index[0] = 0;
        name_charactor_index[1] = 0;
        name_charactor_index[2] = 0;
        name_str = new String[3];
        charactor_index = 0;
    }

    /**
     * Slots are spaced by the width of a "W" plus 15 pixels and centred as a group. With a
     * 10-pixel "W", x = (240 - 30 - 15) >> 1 = 97, and the slots sit at 97, 122 and 147. The
     * edited slot is drawn in yellow, with cursor images above and below it.
     */
    public void drawInputName(Graphics g) {
        drawTitleBG(g);
        drawCompMenu(g);

        //输入法Interface
        int len = 3;
        int x = 240 - (blueFont.getLineWidth("W".toCharArray()) * len) - 15;
        x >>= 1;
        int slotStep = blueFont.getLineWidth("W".toCharArray()) + 15;
        for (int i = 0; i < len; i++) {
            name_str[i] = HighScore.CHAR_LETTER[name_charactor_index[i]];
            if (i == charactor_index) {
                yellowFont.drawString(g, name_str[i], x + i * slotStep, 144 + 10, Graphics.HCENTER | Graphics.VCENTER);
                g.setClip(0, 0, 240, 320);
                g.drawImage(IMG.imgCursor, x + charactor_index * slotStep + (IMG.imgCursor.getWidth() - blueFont.getLineWidth("W".toCharArray())) / 2, 171, Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(IMG.imgCursorUp, x + charactor_index * slotStep + (IMG.imgCursor.getWidth() - blueFont.getLineWidth("W".toCharArray())) / 2, 140, Graphics.HCENTER | Graphics.VCENTER);
            } else {
                blueFont.drawString(g, name_str[i], x + i * slotStep, 144 + 10, Graphics.HCENTER | Graphics.VCENTER);
            }
        }
        MainMIDlet.instance.gamecanvas.drawText(g, "请输入姓名", 7, choose_Title_Y, 0x4B0000, 0xFFCC33, 0, (byte) 3, false);
        draw_ButtonDown(g, TXT.OKBACK[TXT.OK], TXT.OKBACK[TXT.BACK]);
    }

    /**
     * Confirm copies the choices and starts the game; back returns to level choice. LEFT and RIGHT
     * move between slots and stop at the ends. UP and DOWN step the slot's letter through
     * HighScore.CHAR_LETTER and wrap at both ends.
     */
    public void key_inputname() {
        if (LQKey.isKeyPressed(LQKey.SOFT_LEFT) ||
                LQKey.isKeyPressed(512) ||
                LQKey.isKeyPressed(LQKey.FIRE)
                ) {
            setGameData();
            MainMIDlet.instance.gamecanvas.change_state((byte) 97);
            return;
        }
        if (LQKey.isKeyPressed(LQKey.SOFT_RIGHT)) {
            change_menu_state(MENU_STATE_CHOOSELEVEL);
            return;
        }
        if (LQKey.isKeyPressed(LQKey.LEFT)) {
            if (charactor_index > 0) {
                charactor_index--;
            }
        } else if (LQKey.isKeyPressed(LQKey.RIGHT)) {
            if (charactor_index < 2) {
                charactor_index++;
            }
        } else if (LQKey.isKeyPressed(LQKey.UP)) {
            name_charactor_index[charactor_index]++;
            name_charactor_index[charactor_index] = name_charactor_index[charactor_index] > HighScore.CHAR_LETTER.length - 1 ? 0 : name_charactor_index[charactor_index];

        } else if (LQKey.isKeyPressed(LQKey.DOWN)) {
            name_charactor_index[charactor_index]--;
            name_charactor_index[charactor_index] = name_charactor_index[charactor_index] < 0 ? HighScore.CHAR_LETTER.length - 1 : name_charactor_index[charactor_index];

        }
    }

    /**
     * Reads the stored high-score table and converts it into the string rows that drawHighScore
     * prints.
     */
    public void initHighScores() {
        new RMS().Read_HIGHT();
        HighScore.translate_data_to_StringArray();
    }

    /**
     * Prints HighScore.top_nums rows spaced by the font height plus 10, starting at 2 * TXT_H +
     * 20. Each row has its rank, then the two string columns at x 108 and 200.
     */
    public void drawHighScore(Graphics g) {
        if (hs == null) return;
        draw_gray_bg(g);

        MainMIDlet.instance.gamecanvas.drawText(g, TXT.Menu_Main[TXT.HIGHSCORES], 7, 12, 0x4B0000, 0xFFFFFF, 0, (byte) 3, false);
        int sp = blueFont.getFontHeight() + 10;
        int yOffset = GameCanvas.TXT_H * 2 + 20;
        for (int i = 0; i < HighScore.top_nums; i++) {
            blueFont.drawString(g, (i + 1) + ".", 30, yOffset + i * sp, 20);
            blueFont.drawString(g, HighScore.str_HighScore[i][0], 108, yOffset + i * sp, 18);
            blueFont.drawString(g, HighScore.str_HighScore[i][1], 200, yOffset + i * sp, 18);
        }

        draw_ButtonDown(g, "", TXT.OKBACK[TXT.BACK]);
    }

    public void drawIGM(Graphics g) {
        switch (igm_state) {
            case igm_state_menu:
                drawIGM_Menu(g);
                break;
            case igm_state_help:
                drawHelp(g);
                break;
            default:
                break;
        }
    }

    /**
     * Tiles imgBack2 along the top, starting after the left corner piece; the tile count is 240
     * divided by the tile width. The corner pieces at the top and bottom are drawn on the left
     * and, mirrored, on the right.
     */
    public void draw_gray_bg(Graphics g) {
        if(IMG.imgBack2 != null)
            for (int i = 0; i < 240 / IMG.imgBack2.getWidth(); i++) {
                g.drawImage(IMG.imgBack2, i * IMG.imgBack2.getWidth() + IMG.imgBack1.getWidth(), 0, 20);
            }
        g.drawImage(IMG.imgBack1, 0, 0, 20);
        Draw.drawRegion(g, IMG.imgBack1, 0, 0, IMG.imgBack1.getWidth(), IMG.imgBack1.getHeight(), Sprite.TRANS_MIRROR, 240 - IMG.imgBack1.getWidth(), 0, 20);
        g.drawImage(IMG.imgBack3, 0, 320 - IMG.imgBack3.getHeight(), 20);
        Draw.drawRegion(g, IMG.imgBack3, 0, 0, IMG.imgBack3.getWidth(), IMG.imgBack3.getHeight(), Sprite.TRANS_MIRROR, 240 - IMG.imgBack3.getWidth(), 320 - IMG.imgBack3.getHeight(), 20);
        Draw.drawRegion(g, IMG.imgBack3, 0, 0, IMG.imgBack3.getWidth(), IMG.imgBack3.getHeight(), Sprite.TRANS_MIRROR, 240 - IMG.imgBack3.getWidth(), 320 - IMG.imgBack3.getHeight(), 20);
    }

    /**
     * Shows the sound screen title and soundText, which the confirm key updates on this screen.
     */
    public void drawSound(Graphics g) {
        draw_gray_bg(g);
        MainMIDlet.instance.gamecanvas.drawText(g, TXT.mainMenu[4], 7, 12, 0x4B0000, 0xFFFFFF, 0, (byte) 3, false);
        MainMIDlet.instance.gamecanvas.drawText(g, soundText, 7, GameCanvas.TXT_H, 0x333333, 0xFFFFFF, 1, (byte) 3, true);

        draw_ButtonDown(g, TXT.OKBACK[TXT.OK], TXT.OKBACK[TXT.BACK]);
    }

    /**
     * Needs GameCanvas.tsAbout, which change_menu_state(5) creates. The up cursor appears after
     * the first page and the down cursor before the last one.
     */
    public void drawAbout(Graphics g) {
        draw_gray_bg(g);
        MainMIDlet.instance.gamecanvas.drawText(g, TXT.Menu_Main[TXT.ABOUT], 7, 12, 0x4B0000, 0xFFFFFF, 0, (byte) 3, false);
        int yOffset = GameCanvas.TXT_H * 2 + GameCanvas.TXT_H / 2;
        if(GameCanvas.tsAbout.pageIndex > 0) {
            if(IMG.imgCursorUp!= null)
                g.drawImage(IMG.imgCursorUp, 120 - IMG.imgCursorUp.getWidth() / 2, yOffset - IMG.imgCursorUp.getHeight() - 2, 0);
        }
        if(GameCanvas.tsAbout.pageIndex < GameCanvas.tsAbout.pageCount -1) {
            if(IMG.imgCursor != null)
                g.drawImage(IMG.imgCursor, 120 - IMG.imgCursor.getWidth() / 2, 320 - IMG.imgCursor.getHeight() - 12 - GameCanvas.TXT_H / 2, 0);
        }
        GameCanvas.tsAbout.draw(g, GameCanvas.TXT_W, yOffset);

        draw_ButtonDown(g, "", TXT.OKBACK[TXT.BACK]);
    }

    /**
     * Used by the help screen of the main menu and by the pause menu. Both create
     * GameCanvas.tsHelp before this runs.
     */
    public void drawHelp(Graphics g) {
        draw_gray_bg(g);
        int yOffset = GameCanvas.TXT_H * 2 + GameCanvas.TXT_H / 2;
        MainMIDlet.instance.gamecanvas.drawText(g, TXT.Menu_Main[TXT.HELP], 7, 12, 0x4B0000, 0xFFFFFF, 0, (byte) 3, false);
        if(GameCanvas.tsHelp.pageIndex > 0) {
            if(IMG.imgCursorUp!= null)
                g.drawImage(IMG.imgCursorUp, 120 - IMG.imgCursorUp.getWidth() / 2, yOffset - IMG.imgCursorUp.getHeight() - 2, 0);
        }
        if(GameCanvas.tsHelp.pageIndex < GameCanvas.tsHelp.pageCount -1) {
            if(IMG.imgCursor != null)
                g.drawImage(IMG.imgCursor, 120 - IMG.imgCursor.getWidth() / 2, 320 - IMG.imgCursor.getHeight() - 12 - GameCanvas.TXT_H / 2, 0);
        }
        GameCanvas.tsHelp.draw(g, GameCanvas.TXT_W, yOffset);
        draw_ButtonDown(g, "", TXT.OKBACK[TXT.BACK]);
    }

    /**
     * Ignores g and has the canvas draw its title background itself.
     */
    public void drawTitleBG(Graphics g) {
        MainMIDlet.instance.gamecanvas.drawTitle();
    }

    /**
     * Draws nothing until a menu exists. Otherwise it centres the menu background, or covers the
     * screen with the translucent panel if that image is missing.
     */
    public void drawCompMenu(Graphics g) {
        if (currentMenu == null)
            return;
        if (IMG.imgMainMenuBG != null)
            g.drawImage(IMG.imgMainMenuBG, 240 - IMG.imgMainMenuBG.getWidth() >> 1, 320 - IMG.imgMainMenuBG.getHeight() >> 1, 0);
        else
            drawIGM_BG(g, 0, 0, 240, 320);
    }

    /**
     * Draws on GameCanvas.gg rather than on a passed Graphics. It shows one of three views:
     * searching, nothing found, or the found service names, upper-cased. Names narrower than 96
     * pixels are centred; wider ones go through drawTrack within 96 pixels. Row i sits at rect.y +
     * (i + 2) * 1.5 font heights. With a 12-pixel font and TXT_H 20 that is 180 + 18(i + 2), so
     * row 0 is at 216.
     */
    public void drawClientSearching() {
        Rect rect = new Rect();
        rect.y = 160 + GameCanvas.TXT_H;
        rect.width = GameCanvas.TXT_H * 2 * 2 * 3 / 4;
        rect.height = IMG.imgMainMenuBG.getHeight() / 2;
        rect.x = 120 - GameCanvas.TXT_H * 2;

        GameCanvas gamecanvas = MainMIDlet.instance.gamecanvas;
        if (gamecanvas.getProtocol().getState() == ClientThread.STATUS_SEARCHING) {
            MainMIDlet.instance.gamecanvas.drawText(GameCanvas.gg, "正在搜寻服务器,请稍等", 7, 160 - GameCanvas.TXT_H * 2, 0x4B0000, 0xFFFFFF, 1, (byte) 3, false);
        } else if (gamecanvas.getProtocol().getFindServiceSize() < 1) {
            MainMIDlet.instance.gamecanvas.drawText(GameCanvas.gg, "没找到,要重试么?", 7, 160 - GameCanvas.TXT_H * 2, 0x4B0000, 0xFFFFFF, 1, (byte) 3, false);
        } else {
            MainMIDlet.instance.gamecanvas.drawText(GameCanvas.gg, "发现蓝牙设备", 7, 160 - GameCanvas.TXT_H * 2, 0x4B0000, 0xFFFFFF, 1, (byte) 3, false);
            int i = 0;
            int halfFontH = yellowFont.getFontHeight() / 2;
            for (i = 0; i < gamecanvas.getProtocol().getFindServiceSize(); i++) {
                if (selectServerIndex == i) {
                    //显示箭头
                    GameCanvas.gg.setClip(0, 0, 240, 320);
                    GameCanvas.gg.drawImage(IMG.imgArrowRightSmall, (240 - this.yellowFont.getLineWidth(gamecanvas.getProtocol().getFindServiceName(i).toUpperCase().toCharArray())) / 2 - IMG.imgArrowRightSmall.getWidth() - 2, rect.y + (i + 2) * (halfFontH + yellowFont.getFontHeight()) + yellowFont.getFontHeight()/2 - IMG.imgArrowRightSmall.getHeight()/2, 20);
                    String str = gamecanvas.getProtocol().getFindServiceName(i).toUpperCase();
                    if (yellowFont.getLineWidth(str.toCharArray()) < 96) {
                        yellowFont.drawString(GameCanvas.gg, gamecanvas.getProtocol().getFindServiceName(i).toUpperCase(), 120, rect.y + (i + 2) * (halfFontH + yellowFont.getFontHeight()), 17);
                    } else {
                        yellowFont.drawTrack(GameCanvas.gg, str,
                                (240 - this.yellowFont.getLineWidth(gamecanvas.getProtocol().getFindServiceName(i).toUpperCase().toCharArray())) / 2 - IMG.imgArrowRightSmall.getWidth(),
                                rect.y + (i + 2) * (halfFontH + yellowFont.getFontHeight()) + yellowFont.getFontHeight() / 2, 96);

                    }
                } else {
                    String str = gamecanvas.getProtocol().getFindServiceName(i).toUpperCase();
                    if (blueFont.getLineWidth(str.toCharArray()) < 96) {
                        blueFont.drawString(GameCanvas.gg, gamecanvas.getProtocol().getFindServiceName(i).toUpperCase(), 120, rect.y + (i + 2) * (halfFontH + yellowFont.getFontHeight()), 17);
                    } else {
                        blueFont.drawTrack(GameCanvas.gg, str,
                                (240 - this.yellowFont.getLineWidth(gamecanvas.getProtocol().getFindServiceName(i).toUpperCase().toCharArray())) / 2 - IMG.imgArrowRightSmall.getWidth(),
                                rect.y + (i + 2) * (halfFontH + yellowFont.getFontHeight()) + yellowFont.getFontHeight() / 2, 96);
                    }
                }
            }
        }
    }

    /**
     * Writes the waiting message on GameCanvas.gg at the first text row; the rest of the host
     * screen comes from drawMenu.
     */
    public void drawServerWainttingInterface() {
        Rect rect = new Rect();
        rect.x = 120 - GameCanvas.TXT_H * 2;
        rect.y = topY + 2 * GameCanvas.TXT_H * 2;
        rect.width = GameCanvas.TXT_H * 2 * 2;
        rect.height = IMG.imgMainMenuBG.getHeight();
        MainMIDlet.instance.gamecanvas.drawText(GameCanvas.gg, "等待其他玩家加入...", 7, GameCanvas.TXT_H, 0x4B0000, 0xFFFFFF, 1, (byte) 3, true);
    }

    /**
     * Clears the high-score object and the main menu tree. igmMenu and the labels are left as they
     * are.
     */
    public void release() {
        hs = null;
        if (mainMenu != null)
            mainMenu.release();

        mainMenu = null;

    }
}
