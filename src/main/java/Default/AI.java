/*
 * Drives one computer-controlled Player each frame through a small stack of decisions (idle, track
 * the hero, carry the flag, roam, pick up an item, avoid, short delay) and, below that, a pending
 * action mode (single jump, double jump, platform patrol, fire). update() reads the top decision,
 * lets reactToSituation() override it for damage, low health, ammo or a clear shot, lets
 * planDecision() refill an idle or finished decision, and then runs either runActionMode() or
 * updateDecision(). Movement goes through moveTowardRect(), which steers left/right, picks jump
 * spots from the tile map when the target is higher, and drops or patrols when it is lower. Grid
 * and pixel coordinates are converted with the map cell size, and tuning values come from setAI()
 * or from swapping with the flag-carrying monster.
 */
package Default;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * GridSize is read from GameCanvas.map when the class is first initialized, so the map must
 * already exist before any AI is touched; it is the cell width and is used for both axes in
 * grid2pixel and pixel2grid.
 */
public class AI {
	// 把关卡中要素位置转换成自动对应系统逻辑格
	public static final int GridSize = GameCanvas.map.mapCellW;
	/**
	 * Half a cell, added to a cell's top-left corner in findNearestFree to get the cell's centre.
	 */
	public static final int HalfGridSize = GridSize / 2;
	// 可连跳次数
	public static final int MaxJumpNum = 2;
	// 向左奔跑
	public static final byte DIR_LEFT = 0;
	// 向右奔跑
	public static final byte DIR_RIGHT = 1;

	// 1 single jump, 2 double jump, 3 platform patrol, 4 fire
	private int actionMode;
	// target grid cell for jumps; on a platform [0] holds the walk direction
	private int[] targetGrid;
	/**
	 * While true, update() runs the action mode instead of updateDecision(), so the decision's
	 * movement is paused until the jump, patrol or firing burst clears this flag.
	 */
	private boolean actionPending = false;

	/**
	 * Set from outside this class; reactToSituation() turns either flag into an avoid move and
	 * clears both in the same frame.
	 */
	public boolean isStrike = false;
	public boolean isBeStrike = false; // be beatten

	// random num counters
	private int randomRoll = 0;
	/**
	 * Every rollInterval frames randomRoll is refreshed to a value in 0..100, which
	 * reactToSituation() compares with crazyAttackChance.
	 */
	private int rollTimer = 0;
	private int rollInterval = 200;

	/**
	 * Compared with randomRoll; with the default 100 and any roll below it, a style 1 AI out of
	 * ammo switches to CrazyAttack.
	 */
	private int crazyAttackChance = 100;

	/**
	 * Counts frames and wraps to zero at decisionInterval in tickTimers().
	 */
	private int decisionTimer = 0;
	private int decisionInterval = 200;

	// jump
	private int jumpInterval = 30;
	private int shotInterval = 20;

	// action:randomaction chance
	private int actionTimer = 0;
	/**
	 * Chosen in tickTimers() from the current decision: trackInterval while tracking or carrying
	 * the flag, roamInterval while roaming, otherwise the last value kept.
	 */
	private int actionInterval = 0;

	// track
	private int trackInterval = 200;
	// roam
	private int roamInterval = 20;

	// action:randomaction num
	private int chancePercent = 40;
	/**
	 * setAI(byte[]) compares hitRange with maxRange - hitRange to choose the style, e.g. 60 of 100
	 * gives 60 > 40 and style 2.
	 */
	private int hitRange = 70;
	private int maxRange = 100;

	/**
	 * Frame count handed to tryRandomAction(), which becomes the length of a SmallDelay decision.
	 */
	private int delayTicks = 5;
	/**
	 * Frame counter for holdAndFire(); update() also adds one at the end of every frame, so while
	 * firing it rises by two per frame.
	 */
	private int tick = 0;
	private int waitCycles = 0;

	/**
	 * Must be set through setPlayer() before update(), setAI(byte[]) or any movement method runs,
	 * since all of them dereference it.
	 */
	private Player player;

	// rect:for every frame use.
	private Rect checkRect;

	// 跳跃点,长度是偶数,依次是 x, y, x, y ... ,x 表示格子坐标,y 表示格子坐标
	private int[] jumpSpots;

	// 最近的空闲格 [0]:0在左侧 1在右侧, [1][2]:格子坐标
	private int[] fallbackSpot;

	// 航路点,用来绕过障碍。。。
	private Vector waypointStack;

	/**
	 * Horizontal jump reach factor, set to 16 in setPlayer(); the reach in pixels is jumpReach *
	 * player.speed, doubled for a double jump.
	 */
	private int jumpReach;

	// 最大跳跃高度(像素)及可跳格子数
	private int maxJumpHeight;
	/**
	 * Rows the player can clear with MaxJumpNum jumps; goAvoid() scans one row fewer than this
	 * above the player.
	 */
	private int maxJumpCells;

	// player AI style
	public byte AiStyle = 0;

	// 重复命中同一航路点的次数
	private int stuckCount;

	// 随机数把握
	private Random random = new Random();

	// 当前决策
	private Decision currentDecision;
	/**
	 * Starts empty; setPlayer() pushes Idle, and the AI then mostly replaces the top with
	 * popDecision() followed by pushDecision(), so the depth normally stays at one.
	 */
	private DecisionStack decisions = new DecisionStack();
	/**
	 * Reset to true at the start of every update(); reactToSituation() and the tracking code set
	 * it false to keep planDecision() from replacing what they just chose.
	 */
	private boolean needsReplan = true;
	private boolean inJump = false;
	/**
	 * Frames spent in the current SmallDelay, compared with its params[0].
	 */
	private int delayCounter;

	/**
	 * False until the roam walk first reaches activeRoute; after that followRoute() heads for the
	 * other end of the ground.
	 */
	private boolean routeStarted = false;
	/**
	 * Left (A) and right (B) ends of the ground under the player, as {x, y, w, h} pixel rects
	 * built in tryRandomAction().
	 */
	private int[] routeOptionA;
	private int[] routeOptionB;
	/**
	 * Points at routeOptionA or routeOptionB by identity; followRoute() compares references to
	 * decide which end comes second.
	 */
	private int[] activeRoute;

	/**
	 * One stack entry: a type code plus either a params array (a delay length or an {x, y, w, h}
	 * rect) or a Rect held by reference.
	 */
	public static class Decision {

		// 无行动
		public static final byte Idle = 0;
		// 极短延迟
		public static final byte SmallDelay = 1;
		// 闲逛
		public static final byte Wander = 2;
		// 移动到目标
		public static final byte GotoPos = 3;

		// 追加二段跳
		public static final byte DoubleJump = 4;
		// 普通跳跃
		public static final byte NormalJump = 5;
		// 向下坠落
		public static final byte MoveDown = 6;

		// 运营
		public static final byte CaptureFlg = 30; // 运旗
		public static final byte TrackHero = 31; // 追击
		public static final byte CrazyAttack = 32; // 疯狂照射
		public static final byte Fire = 29; // 射击
		public static final byte Roam = 33; // 平面游荡
		public static final byte CatchItem = 34; // 拾取道具
		public static final byte Avoid = 35; // 避免
		public static final byte Platform = 36; // 跳舞台

		// 延迟时长或目标矩形
		public int[] params;

		public byte type;
		/**
		 * Used only when params is null; moveToTarget() reads params first.
		 */
		public Rect rectData;

		/**
		 * Returns a name for a handful of types and an empty string for every other code.
		 */
		public static String toString(byte data) {
			String ans = "";
			switch (data) {
			case Idle:
				ans = "Idle";
				break;
			case SmallDelay:
				ans = "SmallDelay";
				break;
			case GotoPos:
				ans = "GotoPos";
				break;
			case DoubleJump:
				ans = "DoubleJump";
				break;
			case MoveDown:
				ans = "MoveDown";
				break;
			default:
				break;
			}
			return ans;
		}
	}

	/**
	 * Fixed array of ten Decision objects allocated up front; stackDepth is the number in use and
	 * the top is at stackDepth - 1.
	 */
	public static class DecisionStack {
		public static final int MaxDecisionNum = 10;
		public Decision[] decisionStack = new Decision[MaxDecisionNum];
		public int stackDepth = 0;
		{
			for (int i = 0; i < decisionStack.length; i++) {
				decisionStack[i] = new Decision();
			}
		}

		/**
		 * Replaces the entry at index with a fresh Decision and lowers the depth without moving
		 * the entries above index; returns false and changes nothing when index is past the top or
		 * the depth is zero or ten.
		 */
		public boolean deletDecision(int index) {
			if (stackDepth <= 0 || stackDepth >= MaxDecisionNum)
				return false;
			if (index > stackDepth - 1)
				return false;
			decisionStack[index] = new Decision();
			stackDepth--;
			return true;
		}

		/**
		 * Writes a copy of rect into the slot at stackDepth, the one the next push will fill, not
		 * the current top.
		 */
		public void setTarget(int[] rect) {
			if (rect != null) {
				decisionStack[stackDepth].params = new int[rect.length];
				System.arraycopy(rect, 0, decisionStack[stackDepth].params, 0,
						rect.length);
			} else {
				decisionStack[stackDepth].params = null;
			}
		}

		/**
		 * Copies params so later changes to the caller's array do not reach the stack; returns
		 * false without change once ten entries are in use.
		 */
		public boolean pushDecision(byte type, int[] params, Rect rect) {
			if (stackDepth >= MaxDecisionNum)
				return false;

			decisionStack[stackDepth].type = type;
			if (params != null) {
				decisionStack[stackDepth].params = new int[params.length];
				System.arraycopy(params, 0, decisionStack[stackDepth].params,
						0, params.length);
			} else
				decisionStack[stackDepth].params = null;
			// The Rect is stored by reference, so changes to that object after the push are seen
			// by the decision.
			decisionStack[stackDepth].rectData = rect;
			stackDepth++;
			return true;
		}

		/**
		 * Clears the top slot with a fresh Decision so old params or rect do not linger.
		 */
		public void popDecision() {
			AI.Debug("Pop out");
			// Does nothing when the stack is empty or holds all ten entries.
			if (stackDepth <= 0 || stackDepth >= MaxDecisionNum)
				return;
			decisionStack[stackDepth - 1] = new Decision();
			stackDepth--;
		}

		/**
		 * Returns null on an empty stack, which update() and the methods below check before
		 * reading the type.
		 */
		public Decision getCurrDecision() {
			AI.Debug("statckDepth = " + stackDepth);
			if (stackDepth < 1)
				return null;
			return decisionStack[stackDepth - 1];
		}

		public int count() {
			return stackDepth;
		}

	}

	/**
	 * Only allocates the reusable checkRect; the style and tuning are set later through setAI(),
	 * setAI_BT() and setPlayer().
	 */
	public AI(byte ai) {
		checkRect = new Rect();
	}

	/**
	 * Style 0 keeps the field defaults; styles 1 and 2 load fixed tuning sets.
	 */
	public void setAI(byte ai) {
		AiStyle = ai;

		switch (ai) {
		case 0:
			break;
		case 2:
			chancePercent = 20;
			hitRange = 80;
			maxRange = 100;
			delayTicks = 4;
			shotInterval = 40;
			trackInterval = 10;
			roamInterval = 10;
			jumpInterval = 30;
			crazyAttackChance = 20;
			decisionInterval = 20;
			rollInterval = 10;
			break;
		case 1:
			chancePercent = 10;// 触发几率
			hitRange = 80;// hit率
			maxRange = 100;// 参看hit计算
			delayTicks = 5;// 循环多少次
			shotInterval = 20;// 射击间隔
			trackInterval = 20;// 追击间隔
			roamInterval = 20;// 游荡间隔
			jumpInterval = 30;// 跳跃间隔
			crazyAttackChance = 10;// 疯狂照射几率
			decisionInterval = 20;// 决策更新间隔
			rollInterval = 30;// 随机数更新间隔
			break;
		}

	}

	public Player getPlayer() {
		return player;
	}

	/**
	 * Caches the jump height for MaxJumpNum jumps as a positive pixel value and its row count; if
	 * get_able_jump throws, the trace is printed and the fields stay zero, e.g. an ableY of -64
	 * with 16 pixel cells gives maxJumpHeight 64 and maxJumpCells 4.
	 */
	public void setPlayer(Player player) {
		this.player = player;

		try {
			int ableY = player.get_able_jump(MaxJumpNum);
			Debug("able Y: " + ableY);

			jumpReach = 16;
			maxJumpHeight = Math.abs(ableY);
			maxJumpCells = maxJumpHeight / GridSize;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The first decision is Idle, so on the next frame planDecision() turns it into flag
		// capture or hero tracking by style.
		decisions.pushDecision(Decision.Idle, null, null);
	}

	/**
	 * Returns early in blue mode and when there is no decision, so the random roll is not
	 * refreshed in those frames.
	 */
	private void tickTimers() {
		if (Common.isBlueMode)
			return;

		actionTimer++;
		// action:local update
		if (currentDecision == null) {
			return;
		}

		if (currentDecision.type == Decision.CaptureFlg
				|| currentDecision.type == Decision.TrackHero) {
			actionInterval = trackInterval;
		} else if (currentDecision.type == Decision.Roam) {
			actionInterval = roamInterval;
		}

		if (actionTimer >= actionInterval) {
			int chance = Common.getRandomNum(0, 100);
			actionTimer = 0;
		}

		// Uses > rather than >=, so a rollInterval of 10 refreshes randomRoll every eleventh
		// frame.
		rollTimer++;
		if (rollTimer > rollInterval) {
			randomRoll = Common.getRandomNum(0, 100);
			rollTimer = 0;
		}

		decisionTimer++;
		if (decisionTimer >= decisionInterval) {
			int chance = Common.getRandomNum(0, 100);
			decisionTimer = 0;
		}

	}

	/**
	 * Per-frame entry point; the order is fixed: override checks, timers and reactions, planning,
	 * then exactly one of the action mode or the decision's movement.
	 */
	public void update() {
		// Hurt type 1 and the ice state skip the whole frame, including the tick counter.
		if (player.getHurtType() == 1)
			return;
		if (player.is_iceState())
			return;

		// With hurt type 2 the control follows the facing flag: LEFT when get_isFaceX() is true,
		// RIGHT otherwise, and the frame then continues.
		if (player.getHurtType() == 2) {
			if (player.actor.get_isFaceX())
				player.set_control(Player.LEFT);
			else
				player.set_control(Player.RIGHT);
		}

		// stuckCount only grows in moveTowardRect after waypointStack has been created there, so
		// the stack is not null here; more than ten repeats of the same waypoint drop all
		// waypoints.
		if (stuckCount > 10) {
			waypointStack.removeAllElements();
			stuckCount = 0;
		}

		currentDecision = decisions.getCurrDecision();
		if (currentDecision != null)
			Debug("Decision :" + AiStyle + currentDecision.type);
		needsReplan = true;

		// A Platform decision skips the timers and reactions, leaving only planning and the
		// decision itself.
		if (currentDecision != null && currentDecision.type != Decision.Platform) {
			tickTimers();

			// pre-defined situation
			reactToSituation();

		}

		if (needsReplan)
			planDecision();

		// A pending action mode takes the whole frame, so updateDecision() and its fallbackSpot
		// refresh do not run until it ends.
		if (actionPending)
			runActionMode();
		else
			updateDecision();

		// Shared with holdAndFire(), which also counts on this field.
		tick++;
	}

	/**
	 * Maps style 2 to code 2 and style 1 to code 3; any other style gives 0.
	 */
	private byte styleCode() {
		if (AiStyle == 2)
			return 2;
		if (AiStyle == 1)
			return 3;

		return 0;
	}

	/**
	 * Only Idle and the moving decision types are acted on; item pickup, avoid, delay and roam are
	 * left to finish on their own.
	 */
	private void planDecision() {
		if (Common.isBlueMode) {
			return;
		}

		if (!needsReplan) {
			return;
		}

		needsReplan = false;
		if (currentDecision != null) {
			switch (currentDecision.type) {
			case Decision.Idle:
				if (AiStyle == 2) {
					captureFlagAction();
				} else if (AiStyle == 1) {
					pushTrackHero();
				}
				break;

			case Decision.CatchItem:
			case Decision.Avoid:
			case Decision.SmallDelay:
			case Decision.Roam:
				break;

			// Style 1 switches any of these to TrackHero (pushTrackHero does nothing if already
			// tracking); style 2 keeps its current target.
			case Decision.TrackHero:
			case Decision.GotoPos:
			case Decision.CaptureFlg:
				switch (styleCode()) {
				case 3:
					Debug("");
					pushTrackHero();
					break;
				case 2:
					break;
				}
				break;
			}
		} else {
			Debug("no decision ! ! !");
		}
	}

	/**
	 * Checks run in priority order: collision flags, then being hurt, then low health, then empty
	 * gun, then a plain clear shot.
	 */
	private void reactToSituation() {
		if (Common.isBlueMode)
			return;
		if (currentDecision == null)
			return;

		// goAvoid() returns early when the player is airborne or already avoiding, but the flags
		// are cleared either way.
		if (isStrike || isBeStrike) {
			goAvoid();

			isStrike = false;
			isBeStrike = false;
		}

		// When hurt, an AI with more blood than the hero fires back; otherwise it looks for a
		// landing cell away from the hero.
		if (player.is_hurt()) {
			if (player.get_Blood() > GameCanvas.monster[Common.ID_hero]
					.get_Blood()) {
				actionPending = true;
				actionMode = 4;
				needsReplan = false;
			} else
				goAvoid();
		} else if (player.get_Blood() < 10) {
			// Below 10 blood the big health item is preferred; needsReplan is cleared only when an
			// item of that type is on the map.
			Map map = GameCanvas.map;
			if (map.getProp_index(Prop.HEALTH_BIG) >= 0) {
				seekProp(Prop.HEALTH_BIG);
				needsReplan = false;
			} else if (map.getProp_index(Prop.HEALTH) >= 0) {
				seekProp(Prop.HEALTH);
				needsReplan = false;
			} else {
				Debug("");
			}

			// A clear shot still switches to firing while heading for health, and the early return
			// skips the general shot check below.
			if (actionMode != 4
					&& player.get_doableShot() != null
					&& player.get_is_inScreen()) {
				Debug("");
				actionMode = 4;
				actionPending = true;
			}

			return;
		} else {
			// With an empty gun the AI heads for ammo, and a style 1 AI may replace that with
			// CrazyAttack when randomRoll is below crazyAttackChance.
			if (player.gun.getNums_remainShot() == 0) {
				seekProp(Prop.AMMO);
				Debug("");
				needsReplan = false;
				if (AiStyle == 1 && randomRoll < crazyAttackChance) {
					GoCrazyAttack();
				}
				return;
			}
		}

		// Fires whenever a shot is available and the player is on screen, unless already in firing
		// mode.
		if (actionMode != 4 && player.get_doableShot() != null
				&& player.get_is_inScreen()) {
			actionMode = 4;
			actionPending = true;
		}
	}

	/**
	 * Replaces the top decision with CatchItem for the first prop of the given type, but only when
	 * the AI is not already fetching one.
	 */
	private void seekProp(int type) {
		if (currentDecision.type == Decision.CatchItem)
			return;

		Map map = GameCanvas.map;
		Prop[] props = map.get_prop();
		int i = map.getProp_index(type);
		if (i < 0)
			return;
		// Props with a state below 2 are ignored.
		if (props[i].getPropState() < 2)
			return;

		// Requires the map to report a hit below the prop: column x / mapCellW and row 1 + (y -
		// height / 2) / mapCellH, e.g. x 100, y 88, height 16 and 16 pixel cells give column 6,
		// row 6.
		if (!map.check_hit_down((props[i].getRect_hit().x / map.mapCellW),
				1 + (props[i].getRect_hit().y - props[i].getRect_hit().height / 2)
						/ map.mapCellH))
			return;

		if (i > -1) {
			// The target rect keeps the hit rect's x, width and height and lifts y by half the
			// height, the same offset used in the ground check.
			int[] pos = new int[] { props[i].getRect_hit().x,
					props[i].getRect_hit().y - props[i].getRect_hit().height / 2,
					props[i].getRect_hit().width, props[i].getRect_hit().height };
			decisions.popDecision();
			decisions.pushDecision(Decision.CatchItem, pos, null);
			Debug("");
		}
	}

	/**
	 * Replaces the top decision; updateDecision() then walks at the hero and holds FIRE whenever
	 * it overlaps.
	 */
	public void GoCrazyAttack() {
		decisions.popDecision();
		decisions.pushDecision(Decision.CrazyAttack, null, null);
	}

	/**
	 * Targets the blue flag's hit rect moved down by half its height and stores the Rect object
	 * itself as rectData.
	 */
	private void pushCaptureFlag() {// to CF prop
		Rect rect = GameCanvas.map.get_prop_flag_blue().getRect_hit();
		rect.y += rect.height / 2;

		decisions.popDecision();
		decisions.pushDecision(Decision.CaptureFlg, null, rect);

	}

	/**
	 * Targets the blue home's hit rect, copied into params so later changes to that rect do not
	 * move the target.
	 */
	private void pushCaptureHome() {// from CF prop to home
		Debug("debug---1");
		decisions.popDecision();
		decisions.pushDecision(
				Decision.CaptureFlg,
				new int[] {
						GameCanvas.map.get_prop_home_blue().getRect_hit()
								.get_x(),
						GameCanvas.map.get_prop_home_blue().getRect_hit()
								.get_y(),
						GameCanvas.map.get_prop_home_blue().getRect_hit()
								.get_w(),
						GameCanvas.map.get_prop_home_blue().getRect_hit()
								.get_h() }, null);

		Player monsters[] = GameCanvas.monster;
		// A style 1 AI swaps every tuning value with the AI at Common.ID_CAPTRUEMONSTER, takes
		// style 2 and hands that AI style 1, so the two exchange roles.
		if (AiStyle == 1) {
			int t = chancePercent;
			chancePercent = monsters[Common.ID_CAPTRUEMONSTER].get_ai().chancePercent;
			monsters[Common.ID_CAPTRUEMONSTER].get_ai().chancePercent = t;
			t = delayTicks;
			delayTicks = monsters[Common.ID_CAPTRUEMONSTER].get_ai().delayTicks;
			monsters[Common.ID_CAPTRUEMONSTER].get_ai().delayTicks = t;
			t = hitRange;
			hitRange = monsters[Common.ID_CAPTRUEMONSTER].get_ai().hitRange;
			monsters[Common.ID_CAPTRUEMONSTER].get_ai().hitRange = t;
			t = maxRange;
			maxRange = monsters[Common.ID_CAPTRUEMONSTER].get_ai().maxRange;
			monsters[Common.ID_CAPTRUEMONSTER].get_ai().maxRange = t;

			t = shotInterval;
			shotInterval = monsters[Common.ID_CAPTRUEMONSTER].get_ai().shotInterval;
			monsters[Common.ID_CAPTRUEMONSTER].get_ai().shotInterval = t;

			t = trackInterval;
			trackInterval = monsters[Common.ID_CAPTRUEMONSTER].get_ai().trackInterval;
			monsters[Common.ID_CAPTRUEMONSTER].get_ai().trackInterval = t;

			t = roamInterval;
			roamInterval = monsters[Common.ID_CAPTRUEMONSTER].get_ai().roamInterval;
			monsters[Common.ID_CAPTRUEMONSTER].get_ai().roamInterval = t;

			t = jumpInterval;
			jumpInterval = monsters[Common.ID_CAPTRUEMONSTER].get_ai().jumpInterval;
			monsters[Common.ID_CAPTRUEMONSTER].get_ai().jumpInterval = t;

			t = crazyAttackChance;
			crazyAttackChance = monsters[Common.ID_CAPTRUEMONSTER].get_ai().crazyAttackChance;
			monsters[Common.ID_CAPTRUEMONSTER].get_ai().crazyAttackChance = t;

			t = decisionInterval;
			decisionInterval = monsters[Common.ID_CAPTRUEMONSTER].get_ai().decisionInterval;
			monsters[Common.ID_CAPTRUEMONSTER].get_ai().decisionInterval = t;

			t = rollInterval;
			rollInterval = monsters[Common.ID_CAPTRUEMONSTER].get_ai().rollInterval;
			monsters[Common.ID_CAPTRUEMONSTER].get_ai().rollInterval = t;

			AiStyle = 2;
			monsters[Common.ID_CAPTRUEMONSTER].get_ai().AiStyle = 1;

			// This player becomes the recorded capture monster, so the next swap pairs with it.
			Common.ID_CAPTRUEMONSTER = player.GetIndex();
		}
	}

	/**
	 * Looks for a cell with ground under it in the band of rows just below the player's jump
	 * height, moving away from the hero column by column, and replaces the top decision with Avoid
	 * to that cell.
	 */
	public void goAvoid() {
		if (!player.is_fallOnGround() || currentDecision.type == Decision.Avoid)
			return;

		Player hero = GameCanvas.hero;
		Map map = GameCanvas.map;

		// +1 (scan right) when the player is right of the hero, -1 otherwise, so the search always
		// moves away from the hero.
		int setoff = player.actor.get_x() > hero.actor.get_x() ? 1 : -1;

		int[] hitSpot = null;
		// With maxJumpCells 4 and the player at row 10, rows 7 to 9 are scanned in each column.
		int scanRows = maxJumpCells - 1;
		int x = player.getGridX();
		int y = player.getGridY() - 1 - scanRows;

		do {
			try {
				// Finds the first row in this column whose cell below reports a hit; the catch
				// keeps an out-of-range cell from ending the frame.
				for (int row = y; row < y + scanRows && row < map.map.length; row++) {
					if (row + 1 < map.map.length
							&& map.check_hit_down(x, row + 1)) {
						hitSpot = new int[2];
						hitSpot[0] = x;
						hitSpot[1] = row;
						// Moves x far past the player's column so the outer bounds check ends the
						// column scan after a spot is found.
						x = 100;
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			x += setoff;
		} while (!(y >= map.map.length || y < 0 || x < 0 || x >= map.map[y].length));

		// The cell becomes a one-cell pixel rect, e.g. cell (5, 8) with 16 pixel cells gives {80,
		// 128, 16, 16}.
		if (hitSpot != null) {
			int[] dest = new int[4];
			dest[0] = hitSpot[0] * map.mapCellW;
			dest[1] = hitSpot[1] * map.mapCellH;
			dest[2] = map.mapCellW;
			dest[3] = map.mapCellH;

			decisions.popDecision();
			decisions.pushDecision(Decision.Avoid, dest, null);

			Debug("");
		}
	}

	/**
	 * A Roam decision walks first to activeRoute, then to the other end of the ground, and on
	 * arriving there hands control back to flag capture or hero tracking.
	 */
	private void followRoute() {

		// If activeRoute is null, checkRect keeps whatever target the previous frame left in it.
		if (!routeStarted) {
			if (activeRoute != null)
				checkRect.set(activeRoute[0], activeRoute[1], activeRoute[2],
						activeRoute[3]);
			if (moveTowardRect(checkRect)) {
				routeStarted = true;
			} else
				return;
		} else {
			// References are compared, not contents, so activeRoute must be one of the two arrays
			// built together in tryRandomAction().
			if (activeRoute == routeOptionA) {
				if (activeRoute != null)
					checkRect.set(routeOptionB[0], routeOptionB[1],
							routeOptionB[2], routeOptionB[3]);
			} else if (activeRoute == routeOptionB) {
				if (activeRoute != null)
					checkRect.set(routeOptionA[0], routeOptionA[1],
							routeOptionA[2], routeOptionA[3]);

			}

			if (moveTowardRect(checkRect)) {
				if (AiStyle == 2) {
					captureFlagAction();
				} else {
					pushTrackHero();
				}
			} else
				return;

		}

	}

	/**
	 * Walks to the decision's rect, taken from params when present and otherwise from rectData; on
	 * arrival style 2 picks the next flag target and other styles return to tracking.
	 */
	private void moveToTarget() {
		if (currentDecision.params != null)
			checkRect.set(currentDecision.params[0], currentDecision.params[1],
					currentDecision.params[2], currentDecision.params[3]);
		else if (currentDecision.rectData != null)
			checkRect.set(currentDecision.rectData.x,
					currentDecision.rectData.y, currentDecision.rectData.width,
					currentDecision.rectData.height);

		if (moveTowardRect(checkRect)) {
			Debug("");

			if (AiStyle == 2)
				captureFlagAction();
			else
				pushTrackHero();
		}

	}

	/**
	 * A null target keeps the previous targetGrid, which singleJump() still steers toward.
	 */
	private void setJumpTarget(int[] target, int jumpType) {
		actionPending = true;
		if (target != null)
			this.targetGrid = target;
		actionMode = jumpType;
	}

	/**
	 * Modes 1 to 4 are single jump, double jump, platform patrol and fire; other values, such as
	 * the -1 set by patrolPlatform(), do nothing while actionPending stays set.
	 */
	private void runActionMode() {
		switch (actionMode) {
		case 1:
			singleJump();
			break;
		case 2:
			doubleJump();
			break;
		case 3:
			patrolPlatform();
			break;
		case 4:
			holdAndFire();
			break;
		default:
			break;
		}
	}

	/**
	 * Also refreshes fallbackSpot whenever the player stands on ground, using checkRect as it was
	 * left by the previous frame's target.
	 */
	private void updateDecision() {
		Player hero = GameCanvas.hero;
		Map map = GameCanvas.map;

		if (player.is_fallOnGround())
			fallbackSpot = findNearestFree(checkRect);

		if (currentDecision == null)
			return;
		switch (currentDecision.type) {
		case Decision.Idle:
			break;
		case Decision.SmallDelay:
			// Post-increment: a delay of 5 ends on the sixth frame, when the counter read is 5.
			if (delayCounter++ >= currentDecision.params[0]) {
				delayCounter = 0;
				if (AiStyle == 2) {
					captureFlagAction();
				} else {
					pushTrackHero();
				}
			}
			break;

		case Decision.Wander:
			break;

		case Decision.Roam:
			followRoute();
			break;

		case Decision.CaptureFlg:
			moveToTarget();
			break;
		case Decision.GotoPos:
			moveToTarget();
			break;

		// Besides firing whenever a shot is available, the AI walks to a cell beside the hero and
		// fires on arriving.
		case Decision.TrackHero:
			if (!hero.is_iceState() && player.get_doableShot() != null
					&& player.get_is_inScreen()) {
				actionMode = 4;
				actionPending = true;
				needsReplan = false;
			}

			int x, y;
			// When get_isFaceX() is true the goal is one cell left of the hero, moved to the right
			// side if that is within two columns of the left edge; otherwise one cell right, moved
			// left near the right edge.
			if (hero.actor.get_isFaceX()) {
				x = hero.actor.get_x() - map.mapCellW;
				if (x / map.mapCellW < 2)
					x = hero.actor.get_x() + map.mapCellW;
			} else {
				x = hero.actor.get_x() + map.mapCellW;
				if (x / map.mapCellW > map.getMapHTiles() - 2)
					x = hero.actor.get_x() - map.mapCellW;
			}
			// The goal rect is one cell above the hero's y and uses the hero's map-sized width and
			// height.
			y = hero.actor.get_y() - map.mapCellH;
			checkRect.set(x, y, hero.get_w_forMap(), hero.get_h_forMap());
			if (!moveTowardRect(checkRect)) {
				break;
			}
			actionPending = true;
			actionMode = 4;
			needsReplan = false;
			break;

		// Aims straight at the hero's x, one cell higher, and presses FIRE only while overlapping
		// that rect.
		case Decision.CrazyAttack:
			y = hero.actor.get_y() - map.mapCellH;
			checkRect.set(hero.actor.get_x(), y, hero.get_w_forMap(),
					hero.get_h_forMap());
			if (moveTowardRect(checkRect)) {
				player.set_control(Player.FIRE);
			}
			break;

		case Decision.CatchItem:
			moveToTarget();
			break;

		case Decision.Avoid:
			moveToTarget();
			break;

		case Decision.Platform:
			break;
		}
	}

	/**
	 * Presses FIRE while tick is below 20, then lets two more frames pass before resetting tick
	 * and firing again; since update() also adds one to tick, each burst lasts about ten frames.
	 */
	private void holdAndFire() {
		Debug("\ufffd\ufffd\ufffd\ufffd");
		// hold
		if (player.getHurtType() == 2)
			return;

		if (tick < 20) {
			player.set_control(Player.FIRE);
			tick++;
		} else {
			waitCycles++;
			if (waitCycles > 1) {
				waitCycles = 0;
				tick = 0;
			}
		}

		// Losing the shot or leaving the screen ends firing mode and may start a delay or a roam.
		if (player.get_doableShot() == null || !player.get_is_inScreen()) {
			tryRandomAction(chancePercent, delayTicks);
			tick = 0;
			actionPending = false;
		}
	}

	/**
	 * Walks along the current ground toward the side stored in targetGrid[0] (0 left, 1 right),
	 * which is the fallbackSpot side picked in findNearestFree(); targetGrid is that same array,
	 * so changing it also changes fallbackSpot.
	 */
	private void patrolPlatform() {
		Map map = GameCanvas.map;
		// On a platform the player is sent left once it passes four cells from the right map edge,
		// and right otherwise.
		if (player.isOnPlatform) {
			if (player.actor.get_x() > map.mapCellW * (map.getMapHTiles() - 4))
				player.set_control(Player.LEFT);
			else
				player.set_control(Player.RIGHT);
		}

		// Leaving the ground ends the patrol, drops the oldest waypoint and may start a delay or
		// roam.
		if (!player.is_fallOnGround()) {
			actionPending = false;
			actionMode = -1;
			removeOldestWaypoint();
			tryRandomAction(chancePercent, delayTicks);
		} else {
			// Near the right edge a flag carrier turns back left; any other player drops through
			// when the tile below is not solid. The left edge is the mirror case.
			if (player.actor.get_x() / map.mapCellW > map.getMapHTiles() - 2) {
				if (player.get_isCaptureFlag()) {
					targetGrid[0] = DIR_LEFT;
					player.set_control(Player.LEFT);
				} else {
					if (map.check_down(player) != Map.SOLID)
						player.set_control(Player.DROP);
				}
			} else if (player.actor.get_x() / map.mapCellW < 2) {
				if (!player.get_isCaptureFlag()) {
					if (map.check_down(player) != Map.SOLID)
						player.set_control(Player.DROP);
				} else {
					targetGrid[0] = DIR_RIGHT;
					player.set_control(Player.RIGHT);
				}
			} else {
				if (targetGrid[0] == DIR_LEFT)
					player.set_control(Player.LEFT);
				else
					player.set_control(Player.RIGHT);
			}
		}

		// When no free cell is found in the player's row, the patrol ends the same way as leaving
		// the ground.
		if (findNearestFree(checkRect) == null) {
			actionPending = false;
			actionMode = -1;
			removeOldestWaypoint();
			tryRandomAction(chancePercent, delayTicks);
		}
	}

	/**
	 * The first call only sets inJump; a later frame that finds the player on ground ends the jump
	 * and may start a delay or roam.
	 */
	private void singleJump() {
		if (inJump && player.is_fallOnGround()) {
			inJump = false;
			tryRandomAction(chancePercent, delayTicks);
			actionPending = false;
			return;
		}
		if (!inJump)
			inJump = true;

		// Called every frame of the jump with false for a single jump; doubleJump() passes true.
		player.automatism_jump_max(false);

		// line jump
		if (targetGrid != null) {
			// Steers toward the target column with a 5 pixel dead zone, e.g. x 70 and target
			// column 5 with 16 pixel cells (80) gives RIGHT, while x 76 gives neither.
			if (player.actor.get_x() + 5 < grid2pixel(targetGrid[0]))
				player.set_control(Player.RIGHT);
			else if (player.actor.get_x() - 5 > grid2pixel(targetGrid[0]))
				player.set_control(Player.LEFT);
		}

	}

	/**
	 * Same sequence as singleJump() but asks for the double jump, and reads targetGrid without a
	 * null check, so a target must have been set first.
	 */
	private void doubleJump() {
		if (inJump && player.is_fallOnGround()) {
			inJump = false;
			tryRandomAction(chancePercent, delayTicks);
			actionPending = false;
			return;
		}
		if (!inJump)
			inJump = true;

		player.automatism_jump_max(true);

		if (player.actor.get_x() + 5 < grid2pixel(targetGrid[0]))
			player.set_control(Player.RIGHT);
		else if (player.actor.get_x() - 5 > grid2pixel(targetGrid[0]))
			player.set_control(Player.LEFT);

	}

	/**
	 * Heads for the flag when not carrying it and for home when carrying it.
	 */
	private void captureFlagAction() {
		if (!player.get_isCaptureFlag()) {
			pushCaptureFlag();
			Debug("");
		} else {
			pushCaptureHome();
			Debug("");
		}
	}

	/**
	 * Does nothing when already tracking, so an ongoing TrackHero keeps its slot.
	 */
	private void pushTrackHero() {
		if (currentDecision.type != Decision.TrackHero) {
			decisions.popDecision();
			decisions.pushDecision(Decision.TrackHero, null, null);
		}
	}

	/**
	 * Two chances, each at percent: first a SmallDelay of delayed frames, else a Roam between the
	 * ends of the current ground; on a platform neither happens.
	 */
	private void tryRandomAction(int percent, int delayed) {
		if (player.isOnPlatform)
			return;

		if (Math.abs(random.nextInt()) % 100 < percent) {
			int[] duration = new int[] { delayed };
			decisions.popDecision();
			decisions.pushDecision(Decision.SmallDelay, duration, null);

			return;
		} else {
			// Second, independent roll; with percent 40 a roll above 40 leaves the current
			// decision in place.
			if (Common.getRandomNum(0, 100) > percent)
				return;

			Map map = GameCanvas.map;
			int[] goal = map
					.get_flyGround(player.actor.get_x() / map.mapCellW,
							player.actor.get_y() / map.mapCellH);
			// A ground whose first value is 0 is skipped.
			if (goal != null && goal[0] != 0) {
				// left and right ends of the ground, in pixels
				goal[0] = (goal[0] + 1) * map.mapCellW;
				// The ends are moved one cell inward and the row one cell up, e.g. ground {3, 9,
				// 12} with 16 pixel cells gives x 64 and 128 at y 176.
				goal[1] = (goal[1] - 1) * map.mapCellW;
				goal[2] = (goal[2] - 1) * map.mapCellH;

				routeOptionA = new int[] { goal[0], goal[2], map.mapCellW,
						map.mapCellH, };

				routeOptionB = new int[] { goal[1], goal[2], map.mapCellW,
						map.mapCellH, };
				// A coin flip between 0 and 1 decides which end is walked to first.
				if (Common.getRandomNum(0, 1) == 1)
					activeRoute = routeOptionA;
				else
					activeRoute = routeOptionB;

				decisions.popDecision();
				// The Roam decision carries routeOptionB as params, but followRoute() reads
				// activeRoute and the two options directly.
				decisions.pushDecision(Decision.Roam, routeOptionB, null);
				routeStarted = false;
				Debug("" + currentDecision.type);
			}

		}
	}

	/**
	 * Returns true only when the player already overlaps the target; every other path sets
	 * controls or an action mode and returns false.
	 */
	private boolean moveTowardRect(Rect target) {
		if (overlapsPlayer(target))
			return true;

		Map map = GameCanvas.map;

		// Plain horizontal steering: LEFT when the player's left edge is past the target's right
		// edge, RIGHT when the player's right edge is short of the target's left edge.
		if (player.getRect_hit().x >= target.x + target.width)
			player.set_control(Player.LEFT);
		else if (player.getRect_hit().x + player.getRect_hit().width < target.x)
			player.set_control(Player.RIGHT);

		int nearestDistX = 99999;
		// Height handling needs the player on ground; mid-air frames only get the horizontal
		// steering above.
		if (player.is_fallOnGround()) {
			// Bottoms within one cell height count as the same level, and the player simply walks
			// toward the target's x.
			if (Math.abs(player.getRect_hit().get_y()
					+ player.getRect_hit().get_h() - target.get_y() - target.get_h()) < map.mapCellH) {
				if (player.getRect_hit().get_x() - target.get_x() > 0)
					player.set_control(Player.LEFT);
				else
					player.set_control(Player.RIGHT);

			} else if (player.getRect_hit().get_y() > target.get_y() + target.get_h()) {
				// Target higher: each candidate landing spot is tried, skipping zero x (which also
				// covers unused slots) and the spot matching the newest waypoint.
				jumpSpots = findJumpSpots(target);
				if (waypointStack == null)
					waypointStack = new Vector();

				if (jumpSpots != null) {
					for (int i = 0; i < jumpSpots.length; i += 2) {
						if (jumpSpots[i] == 0)
							continue;

						int[] waypoint;
						if (jumpSpots != null
								&& waypointStack.size() > 0) {

							// waypointStack keeps the newest spot at index 0 and the oldest at the
							// end; hitting the newest again drops the oldest, or counts one more
							// repeat when it is the only one.
							waypoint = (int[]) waypointStack.elementAt(0);
							if (jumpSpots[i] == waypoint[0]
									&& jumpSpots[i + 1] == waypoint[1]) {
								// ignore
								jumpSpots[i] = 0;
								jumpSpots[i + 1] = 0;
								if (waypointStack.size() > 1)
									removeOldestWaypoint();
								else
									stuckCount += 1;
								continue;
							}

						}

						// A spot counts only if the map reports ground one row below it.
						int[] ground;
						if ((ground = map.get_flyGround(jumpSpots[i],
								jumpSpots[i + 1] + 1)) == null)
							continue;

						// A reachable spot starts a single jump (mode 1), or a double jump (mode
						// 2) if only that reaches, and is recorded as the newest waypoint.
						if (canSingleJumpTo(jumpSpots[i], jumpSpots[i + 1] + 1)) {
							int[] spot = new int[] { jumpSpots[i],
									jumpSpots[i + 1] };
							setJumpTarget(spot, 1);
							waypointStack.insertElementAt(spot, 0);
							return false;
						} else if (canDoubleJumpTo(jumpSpots[i],
								jumpSpots[i + 1] + 1)) {
							int[] spot = new int[] { jumpSpots[i],
									jumpSpots[i + 1] };
							setJumpTarget(spot, 2);
							waypointStack.insertElementAt(spot, 0);
							return false;
						} else if (nearestDistX > Math.abs(player.getRect_hit()
								.get_x() - (ground[0] * map.mapCellW))) {
							nearestDistX = Math.abs(player.getRect_hit().get_x()
									- (ground[0] * map.mapCellW));

							// get_control() is tested with bit masks, so the opposite direction is
							// cleared with set_control(0) before the new one is set; the player
							// walks toward the left end of the unreachable ground nearest in x.
							int ctrl = player.get_control();

							if (player.getRect_hit().get_x() < ground[0]
									* map.mapCellW) {
								if ((ctrl & Player.LEFT) != 0)
									player.set_control(0);

								player.set_control(Player.RIGHT);
							} else {
								if ((ctrl & Player.RIGHT) != 0)
									player.set_control(0);

								player.set_control(Player.LEFT);
							}

						}

					}
				}

			} else if (player.getRect_hit().get_y() + player.getRect_hit().get_h() < target
					.get_y()) {

				// Target lower: drop through when possible and forget the waypoints; otherwise
				// patrol toward the free cell, unless already patrolling, on a GotoPos, or the
				// cell is on the outer columns or the bottom two rows.
				if (player.canJumpDown()) {
					player.set_control(Player.DROP);
					if (waypointStack != null)
						waypointStack.removeAllElements();
				} else if (fallbackSpot != null
						&& actionMode != 3
						&& currentDecision.type != Decision.GotoPos
						&& fallbackSpot[1] > 0
						&& fallbackSpot[1] < map.getMapHTiles() - 1
						&& fallbackSpot[2] < map.getMapVTiles() - 2) {
					setJumpTarget(fallbackSpot, 3);
				}
			}
		}

		return false;
	}

	/**
	 * Returns {side, column, row} for the free cell nearest the player in the player's row, side 0
	 * for left and 1 for right, or null if the row is below the map or has no free cell.
	 */
	private int[] findNearestFree(Rect target) {

		Map map = GameCanvas.map;
		int[] leftFree = null;
		int[] rightFree = null;

		int x, y;
		// Both scans start at the player's own column, so a free current cell is found by both.
		if ((y = player.getGridY()) > map.map.length - 1)
			return null;

		x = player.getGridX();
		do {
			if (map.check_hit_isFree(x, y)) {
				leftFree = new int[2];
				leftFree[0] = x;
				leftFree[1] = y;
				break;
			}

			x--;

		} while (x >= 0);

		x = player.getGridX();
		do {
			if (map.check_hit_isFree(x, y)) {
				rightFree = new int[2];
				rightFree[0] = x;
				rightFree[1] = y;
				break;
			}

			x++;
		} while (x < map.map[y].length);
		// With both sides found, the one whose cell centre is nearer the target centre by squared
		// distance wins, and ties go right; e.g. target centre (100, 50) and cell (4, 3) with 16
		// pixel cells gives 28 * 28 + 6 * 6 = 820.
		if (leftFree == null && rightFree == null)
			return null;

		int[] nearestTile = new int[3];
		if (leftFree == null) {
			nearestTile[0] = 1;
			nearestTile[1] = rightFree[0];
			nearestTile[2] = rightFree[1];
		} else if (rightFree == null) {
			nearestTile[0] = 0;
			nearestTile[1] = leftFree[0];
			nearestTile[2] = leftFree[1];
		} else {
			int lx = (target.x + (target.width >> 1))
					- (leftFree[0] * map.mapCellW + HalfGridSize);
			int ly = (target.y + (target.height >> 1))
					- (leftFree[1] * map.mapCellH + HalfGridSize);
			int leftDist = lx * lx + ly * ly;
			int rx = (target.x + (target.width >> 1))
					- (rightFree[0] * map.mapCellW + HalfGridSize);
			int ry = (target.y + (target.height >> 1))
					- (rightFree[1] * map.mapCellH + HalfGridSize);
			int rightDist = rx * rx + ry * ry;

			if (leftDist < rightDist) {
				nearestTile[0] = 0;
				nearestTile[1] = leftFree[0];
				nearestTile[2] = leftFree[1];
			} else {
				nearestTile[0] = 1;
				nearestTile[1] = rightFree[0];
				nearestTile[2] = rightFree[1];
			}

		}

		return nearestTile;
	}

	/**
	 * Returns up to two landing spots as {x, y, x, y} grid pairs, one from a pass toward the
	 * target and one from a pass away from it, with zeros in any slot not filled; null when the
	 * search band starts above the map.
	 */
	private int[] findJumpSpots(Rect target) {

		Map map = GameCanvas.map;

		int[] rawTargets = new int[4];
		// The band is maxRows rows ending two rows above the player's row, e.g. a reach of 64
		// pixels with 16 pixel cells and the player at row 10 gives rows 5 to 8.
		int maxRows = player.get_able_jump(MaxJumpNum);
		maxRows = maxRows / map.mapCellH;
		int x = player.getGridX();
		int y = player.getGridY() - 1 - maxRows;
		if (y < 0)
			return null;
		// The first pass steps right when the player is left of the target and left otherwise.
		int setoff = (player.actor.get_x() < target.get_x() ? 1 : -1);
		boolean haltX = false;
		int index = 0;

		do {
			try {
				haltX = false;
				// A row is a candidate when the cell below it has a hit; if a neighbour in that
				// lower row has block type 1, 2, 4 or 8, the scan goes on to lower rows and the
				// pass stops after this column.
				for (int ey = y; ey < y + maxRows && ey < map.map.length; ey++) {
					if (ey + 1 < map.map.length
							&& map.check_hit_down(x, ey + 1)) {

						if (x + 1 < map.getMapHTiles() && ey + 1 < map.getMapVTiles()
								&& map.map[ey + 1][x + 1] != -1) {
							switch (map.block[map.map[ey + 1][x + 1]]) {
							case 1:
							case 2:
							case 4:
							case 8:

								haltX = true;
								continue;
							}
						}

						if (x - 1 > 0

								&& ey + 1 < map.getMapVTiles()
								&& map.map[ey + 1][x - 1] != -1) {
							switch (map.block[map.map[ey + 1][x - 1]]) {
							case 1:
							case 2:
							case 4:
							case 8:
								haltX = true;
								continue;
							}
						}

						// Setting x to -11 keeps it negative after the ±1 step, so each pass ends
						// after recording one spot.
						rawTargets[index] = x;
						rawTargets[index + 1] = ey;
						index += 2;
						x = -11;
						break;
					}
				}

				if (haltX)
					break;
			} catch (Exception e) {
				e.printStackTrace();
			}

			x += setoff;
		} while (!(x < 0 || x >= map.map[y].length));

		// The second pass restarts at the player's column and goes the other way.
		x = player.getGridX();
		setoff = -setoff;
		do {
			haltX = false;
			for (int ey = y; ey < y + maxRows && ey < map.map.length; ey++) {

				if (ey + 1 < map.map.length && map.check_hit_down(x, ey + 1)) {

					if (x + 1 < map.getMapHTiles() && ey + 1 < map.getMapVTiles()
							&& map.map[ey + 1][x + 1] != -1) {
						switch (map.block[map.map[ey + 1][x + 1]]) {
						case 1:
						case 2:
						case 4:
						case 8:
							haltX = true;
							continue;
						}
					}

					if (x - 1 > 0 && ey + 1 < map.getMapVTiles()
							&& map.map[ey + 1][x - 1] != -1) {
						switch (map.block[map.map[ey + 1][x - 1]]) {
						case 1:
						case 2:
						case 4:
						case 8:

							haltX = true;
							continue;
						}
					}

					// skip a spot already found by the first pass
					if (index > 1 && rawTargets[index - 2] == x
							&& rawTargets[index - 1] == ey) {
						continue;
					}

					// A spot equal to the one the first pass found is skipped, so the scan moves
					// on to lower rows in that column.
					rawTargets[index] = x;
					rawTargets[index + 1] = ey;
					index += 2;
					x = -11;
					break;
				}
			}
			if (haltX)
				break;

			x += setoff;
		} while (!(x < 0 || x >= map.map[y].length));

		return rawTargets;
	}

	/**
	 * True when the target cell's top is no higher than the player's y minus the one-jump height
	 * and one more cell, and its x is within jumpReach * speed pixels, e.g. 16 * 3 = 48.
	 */
	private boolean canSingleJumpTo(int targetX, int targetY) {
		int x = player.actor.get_x();
		int y = player.actor.get_y();

		if ((y - player.get_able_jump(1) - GameCanvas.map.mapCellH) > grid2pixel(targetY))
			return false;

		if (Math.abs(grid2pixel(targetX) - x) <= jumpReach * player.speed)
			return true;

		return false;

	}

	/**
	 * Same test with the two-jump height and twice the horizontal reach.
	 */
	private boolean canDoubleJumpTo(int targetX, int targetY) {
		int x = player.actor.get_x();
		int y = player.actor.get_y();

		if ((y - player.get_able_jump(2) - GameCanvas.map.mapCellH) > grid2pixel(targetY))
			return false;

		if (Math.abs(grid2pixel(targetX) - x) <= jumpReach * player.speed * 2)
			return true;

		return false;
	}

	private boolean overlapsPlayer(Rect aim) {
		if (Common.isHit(player.getRect_hit(), aim))
			return true;
		return false;
	}

	/**
	 * Uses the cell width for both axes, e.g. cell 5 with 16 pixel cells is 80; pixel2grid
	 * truncates, so 95 maps back to 5.
	 */
	public static int grid2pixel(int g) {
		return g * GridSize;
	}

	public static int pixel2grid(int p) {
		return p / GridSize;
	}

	/**
	 * Draws the last movement target as a green box, shifted by the camera offset mapX and mapY.
	 */
	public void drawDebug(Graphics g, int mapX, int mapY) {
		if (!Common.isDrawDebug)
			return;

		g.setClip(0, 0, 1000, 1000);
		g.setColor(0x00ff00);
		g.fillRect(checkRect.x - mapX, checkRect.y - mapY, checkRect.width,
				checkRect.height);
	}

	/**
	 * Empty, but its argument is still built by every caller, including the string joins in
	 * update() and getCurrDecision().
	 */
	public static void Debug(String s) {
	}

	/**
	 * Drops the oldest waypoint but always keeps at least one.
	 */
	public void removeOldestWaypoint() {

		if (waypointStack != null && waypointStack.size() > 1)
			waypointStack.removeElementAt(waypointStack.size() - 1);
	}

	/**
	 * Reads tuning from indices 1 to 11 and ignores index 0; the player must be set first, because
	 * the style 2 branch records player.GetIndex().
	 */
	public void setAI(byte[] AiData) {

		chancePercent = AiData[1];
		delayTicks = AiData[2];
		hitRange = AiData[3];
		maxRange = AiData[4];
		// decide whether it is
		// smart
		if ((hitRange > (maxRange - hitRange))
				&& Common.mapEnemyNums[Common.index_map - 1] != 1) {
			// Style 2 (flag carrier) needs hitRange above half of maxRange and a map whose enemy
			// count is not 1; every other case gets style 1.
			AiStyle = 2;
			Common.ID_CAPTRUEMONSTER = player.GetIndex();
		} else
			AiStyle = 1;

		shotInterval = AiData[5];// 射击间隔
		trackInterval = AiData[6];// 追击间隔
		roamInterval = AiData[7];// 游荡间隔
		jumpInterval = AiData[8];// 跳跃间隔
		crazyAttackChance = AiData[9];// 疯狂照射几率
		decisionInterval = AiData[10];// 决策更新间隔
		rollInterval = AiData[11];// 随机数更新间隔
	}

	/**
	 * Sets the style and zeroes every tuning value, so, for example, a SmallDelay lasts a single
	 * frame and tryRandomAction's percent checks never pass at 0.
	 */
	public void setAI_BT(byte ai) {
		AiStyle = ai;

		chancePercent = 0; // 触发几率
		delayTicks = 0; // 循环多少次
		hitRange = 0; // hit率
		maxRange = 0;
		shotInterval = 0; // 射击间隔
		trackInterval = 0; // 追击间隔
		roamInterval = 0; // 游荡间隔
		jumpInterval = 0; // 跳跃间隔
		crazyAttackChance = 0; // 疯狂照射几率
		decisionInterval = 0; // 决策更新间隔
		rollInterval = 0; // 随机数更新间隔
	}
}
