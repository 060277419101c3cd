package Default;

import LQ_animation.Animation;

// SKELETON: filled by the game work (issue 3)
public class Player
{
	public Animation actor = new Animation();
	public Gun gun = new Gun();
	public boolean isOnPlatform;
	public int speed = 4;

	public int GetIndex() { return 0; }
	public void automatism_jump_max(boolean isDouble) { }
	public boolean canJumpDown() { return false; }
	public int getGridX() { return 0; }
	public int getGridY() { return 0; }
	public int getHurtType() { return 0; }
	public Rect getRect_hit() { return new Rect(); }
	public int get_Blood() { return 0; }
	public int get_able_jump(int jumps) { return 0; }
	public int get_control() { return 0; }
	public void set_control(int c) { }
	public Object get_doableShot() { return null; }
	public boolean get_isCaptureFlag() { return false; }
	public boolean get_is_inScreen() { return false; }
	public boolean is_fallOnGround() { return false; }
	public boolean is_hurt() { return false; }
	public boolean is_iceState() { return false; }
	public AI get_ai() { return null; }
	public int get_w_forMap() { return 0; }
	public int get_h_forMap() { return 0; }
}
