/*
 * Holds every bitmap of the game in static fields and fills them according to the screen state.
 * loadStateImages(state) loads the menu set (0 or 6), the in-game set (97) or the intro screens
 * (100), reading each file through loadImg. For state 97 the gun, shot and shot-bomb images just
 * loaded are also wrapped into the Animation arrays that GameCanvas holds, so those images are
 * loaded first and the animations built after them. releaseLoadedImages clears a separate small
 * group of references and then asks for a collection.
 */
package Default;

import LQ_animation.Animation;

import javax.microedition.lcdui.Image;

public class IMG
{
	/**
	 * Cleared by releaseLoadedImages, together with img_loading and imgIconArrow.
	 */
	public static Image img_cursor = null;
	public static Image imgSmallMap = null;

	public static Image imgMeteor = null;
	public static Image imgBonus = null;
	public static Image img_loading[] = null;
	public static Image imgIconArrow[] = null;
	//-----------------------------
	public static Image imgPlayer[] = null;
	public static Image imgPlayer_hurt = null;// 角色受伤闪烁

	public static Image imgEffect = null;
	

	//------------------------------
	public static Image imgbreviaryMap = null;

	//-------------------------------
	public static Image imgGun[] = null;
	/**
	 * Optional mirror frames: loadStateImages(97) attaches entries 0 to 3 to the gun animations
	 * only when this array is non-null, so once set it needs at least four entries.
	 */
	public static Image imgGunMirror[] = null;
	
	public static Image imgShot[] = null;
	/**
	 * Same rule as imgGunMirror, applied to the four shot animations.
	 */
	public static Image imgShotMirror[] = null;
	public static Image imgProp = null;
	
	public static Image[] imgShotBomb = null;
	//--------------背景--------------------
	public static Image imgMapCell = null;
	public static Image imgMapCellA = null;
	public static Image imgMapCellB = null;
	public static Image imgMapTile[] = null;
	
	public static Image imgMapBack = null;
	
	//-------------显示信息----------------
	public static Image imgInfo[] = null;// 0->人物血条与弹药底板, 1->武器弹药
	
	public static Image imgTransport = null;

	//---------------以下为菜单使用----------------
	public static Image imgMainMenuBG = null;// 菜单背景
	public static Image imgTxtChoosePlayer = null;// 菜单选择职业文本
	public static Image imgTxtChooseMap = null;// 菜单选择地图文本
	public static Image imgArrowLeft = null;// 向左滚动箭头
	public static Image imgArrowLeft_M = null;// 角色箭头
	public static Image imgButton = null;// 按钮
	public static Image imglogo_ani = null;

	public static Image imgArrowUp = null;// 向上箭头
	public static Image imgArrowDown = null;// 向下箭头
	public static Image imgArrowLeftSmall = null;// 向左箭头
	public static Image imgArrowRightSmall = null;// 向右箭头
	
	public static Image imgPallAllLevel = null;

	public static Image[] imgPlayerBody = null;
	public static Image[] imgPlayerHeader = null;
	
	public static Image[] imgInro = null;
	//菜单
	public static Image imgMenu[] = null;
	public static Image imgTitleBG[] = null;
	public static Image imgMenuDiKuang = null;//菜单底板
	
	public static Image imgLQ = null;
	public static Image imgSp = null;
	public static Image imgCp = null;
	//选人界面
	public static Image imgLock = null;
	public static Image[] imgHead = null;
	public static Image imgLockHead = null;
	public static Image imgIndex = null;
	//loading
	public static Image imgBack1 = null;
	public static Image imgBack2 = null;
	public static Image imgBack3 = null;
	
	public static Image imgBack1_M = null;
	public static Image imgBack3_M = null;

	public static Image imgCursor = null; 
	public static Image imgCursorUp = null; 
	public static Image imgCursorBig = null;
	
	public static Image imgAtri[] = null;
	
	public static Image tempImage[] = null;

	/**
	 * Maps a resource name to a root-relative PNG with a fixed suffix, e.g. "res/ui/title3" is
	 * read from "/res/ui/title3_wr.png". Any failure, such as a missing file, is swallowed and
	 * gives null, so callers get null slots instead of an exception.
	 */
	public static Image loadImg(String imgname)
	{
		Image img = null;
		try
		{
			img = Image.createImage("/" + imgname + "_wr.png");
		}
		catch (Exception e)
		{
		}
		return img;
	}

	/**
	 * 切换游戏状态加载资源图片
	 */
	public static void loadStateImages( byte state )
	{
		// Cases 0 and 6 load the menu set, 97 the in-game set and 100 the intro screens; any other
		// state loads nothing.
		switch ( state )
		{
		//主菜单
		case 0:
		case 6:
			System.out.println( "加载游戏资源图片" );
			// Drops this reference and requests a collection before the menu set is allocated, so
			// its memory can be reclaimed first.
			if ( imgPallAllLevel != null )
			{
				imgPallAllLevel = null;
				System.gc();
			}
			//menu
			imgTitleBG = new Image[10];
			for( int i = 0; i < imgTitleBG.length; i++ ){
				imgTitleBG[i] = loadImg( "res/ui/title" + i );
			}

			imgMenu = new Image[8];
			for( int i = 0; i < imgMenu.length; i++ ){
				imgMenu[i] = loadImg( "res/ui/menu" + i );
			}
			
			imgMenuDiKuang = loadImg( "res/ui/menuDiKuang" );
			
			imgMainMenuBG = loadImg( "res/ui/bg" );
			imgTxtChoosePlayer = loadImg( "res/ui/txt_player" );
			imgTxtChooseMap = loadImg( "res/ui/txt_map" );
			imgArrowLeft = loadImg( "res/ui/arrow_left" );
			imgArrowUp = loadImg( "res/ui/up_arrow" );
			imgArrowDown = loadImg( "res/ui/down_arrow" );
			imgArrowLeftSmall = loadImg( "res/ArrowLeft" );
			imgArrowRightSmall = loadImg( "res/ArrowRight" );
			imgLock = loadImg( "res/ui/lock" );
			imgbreviaryMap = loadImg( "res/ui/smallmap" );

			// Head and body arrays are both sized by Common.player_num, but heads are numbered
			// from 0 and bodies from 1: with player_num 3 this reads head0 to head2 and body1 to
			// body3.
			imgHead = new Image[Common.player_num];
			
			for( int i = 0; i < imgHead.length; i++ ){
				imgHead[i] = loadImg( "res/ui/head"+i);
			}
			imgLockHead = loadImg( "res/ui/lockhead");
			imgIndex = loadImg( "res/ui/index");
			imgCursor = loadImg( "res/cursor" );
			imgCursorUp = loadImg( "res/cursor_up" );
			imgCursorBig = loadImg( "res/cursorBig" );
			imgPlayerBody = new Image[Common.player_num];
			
			for( int i = 0;i < imgPlayerBody.length; i++ ){				
				imgPlayerBody[i] = loadImg( "res/ui/body"+(i+1) );
			}
		
			break;

		//游戏中需要加载的资源
		case 97:

			System.out.println( "加载主游戏资源" );

			imgProp = loadImg( "res/prop" );
			imgEffect = loadImg( "res/effect" );

			imgGun = new Image[4];

			imgGun[0] = loadImg( "res/gun0" );
			imgGun[1] = loadImg( "res/gun1" );
			imgGun[2] = loadImg( "res/gun2" );
			imgGun[3] = loadImg( "res/gun3" );
						
			imgShot = new Image[4];

			imgShot[0] = loadImg( "res/shot0" );
			imgShot[1] = loadImg( "res/shot1" );
			imgShot[2] = loadImg( "res/shot2" );
			imgShot[3] = loadImg( "res/shot3" );
			
			imgShotBomb = new Image[4];

			imgShotBomb[0] = loadImg( "res/shotbomb0" );
			imgShotBomb[1] = loadImg( "res/shotbomb1" );
			imgShotBomb[2] = loadImg( "res/shotbomb2" );
			imgShotBomb[3] = loadImg( "res/shotbomb3" );
			
			imgInfo = new Image[2];

			imgInfo[0] = loadImg( "res/infoBack" );
			imgInfo[1] = loadImg( "res/shotIcon" );
			
			imgTransport = loadImg( "res/transport" );

			imgSmallMap = loadImg( "res/mapIcon" );
			imgBonus = loadImg( "res/bonus" );
			
			// In-game headers are numbered from 1 and read from res/ rather than res/ui/: with
			// player_num 3 this reads head1 to head3.
			imgPlayerHeader = new Image[Common.player_num];
			
			for( int i = 0;i < imgPlayerHeader.length; i++ ){				
				imgPlayerHeader[i] = loadImg( "res/head"+(i+1) );
			}
			
			// Each Animation is built from a name plus the image at the same index loaded above,
			// so these steps must follow the image loads; a slot whose file failed to load is
			// passed in as null.
			GameCanvas.ani_gun = new Animation[4];
			
			GameCanvas.ani_gun[0] = Animation.initAnimation( "gun0", imgGun[0] );
			GameCanvas.ani_gun[1] = Animation.initAnimation( "gun1", imgGun[1] );
			GameCanvas.ani_gun[2] = Animation.initAnimation( "gun2", imgGun[2] );
			GameCanvas.ani_gun[3] = Animation.initAnimation( "gun3", imgGun[3] );
			
			if ( imgGunMirror != null )
			{
				GameCanvas.ani_gun[0].setMirrorImage( imgGunMirror[0] );
				GameCanvas.ani_gun[1].setMirrorImage( imgGunMirror[1] );
				GameCanvas.ani_gun[2].setMirrorImage( imgGunMirror[2] );
				GameCanvas.ani_gun[3].setMirrorImage( imgGunMirror[3] );
			}
			
			// Same pattern as the guns, using the shot images and the optional imgShotMirror.
			GameCanvas.ani_shot = new Animation[4];
			GameCanvas.ani_shot[0] = Animation.initAnimation( "shot0", imgShot[0] );
			GameCanvas.ani_shot[1] = Animation.initAnimation( "shot1", imgShot[1] );
			GameCanvas.ani_shot[2] = Animation.initAnimation( "shot2", imgShot[2] );
			GameCanvas.ani_shot[3] = Animation.initAnimation( "shot3", imgShot[3] );
			
			if ( imgShotMirror != null )
			{
				GameCanvas.ani_shot[0].setMirrorImage( imgShotMirror[0] );
				GameCanvas.ani_shot[1].setMirrorImage( imgShotMirror[1] );
				GameCanvas.ani_shot[2].setMirrorImage( imgShotMirror[2] );
				GameCanvas.ani_shot[3].setMirrorImage( imgShotMirror[3] );
			}
			
			// Shot-bomb animations never get a mirror image.
			GameCanvas.ani_shotbomb = new Animation[4];
			GameCanvas.ani_shotbomb[0] = Animation.initAnimation( "shotbomb0", imgShotBomb[0] );
			GameCanvas.ani_shotbomb[1] = Animation.initAnimation( "shotbomb1", imgShotBomb[1] );
			GameCanvas.ani_shotbomb[2] = Animation.initAnimation( "shotbomb2", imgShotBomb[2] );
			GameCanvas.ani_shotbomb[3] = Animation.initAnimation( "shotbomb3", imgShotBomb[3] );
							
			break;
		case 100:
		{
			System.out.println("STATE_LQ>>>>>>>>>>>>>>>>>>>>>>>STATE_LQ");
			imgLQ = loadImg("res/cp");
			imgSp = loadImg("res/cp");
			imgCp = loadImg("res/cp");
			
			imgBack1 = loadImg( "res/ui/back1" );
			imgBack2 = loadImg( "res/ui/back2" );
			imgBack3 = loadImg( "res/ui/back3" );
			
			// One intro image for each entry of TXT.GAME_INRO, read as inro0, inro1 and so on, so
			// the image count follows the length of that array.
			imgInro = new Image[TXT.GAME_INRO.length];
			for( int i = 0; i < imgInro.length; i++ ){
				imgInro[i] = loadImg( "res/ui/inro" + i);
			}
		}
			break;
		}

	}

	/**
	 * 释放加载的图片
	 */
	public static void releaseLoadedImages()
	{
		img_cursor = null;

		// Each slot is nulled before the array reference is dropped, so any other holder of the
		// same array also loses the images; a null array is skipped.
		if ( img_loading != null )
			for ( int i = 0; i < img_loading.length; i++ )
				img_loading[i] = null;
		img_loading = null;

		if ( imgIconArrow != null )
			for ( int i = 0; i < imgIconArrow.length; i++ )
				imgIconArrow[i] = null;
		imgIconArrow = null;

		// Only these three references are cleared here; the images loaded by loadStateImages stay
		// in place.
		System.gc();
	}
}
