/*
 * Plays sounds through MIDP media Players chosen by a sound table whose rows give a path index, a
 * MIME type index and a skip flag; a column 2 value of 1 means the row is never loaded, played or
 * stopped. In multi-player mode the constructor builds and prefetches one Player per row up front.
 * In single-player mode one Player exists at a time: it is built on the first PlaySound and
 * rebuilt by ChangePlayer when another sound is asked for. m_cursoundID and m_curLoop remember the
 * last sound so SwitchControl and Resume can replay it, while SOUND_ON and volume are static and
 * shared by every instance.
 */
package Default;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * LQ音效管理
 */

public class LQSound
{
	public static boolean SOUND_ON = true;
	private String[] resourcePaths = null;//音效路径
	private int[][] soundTable = null;//音效配表
	/**
	 * Indexed by sound ID; Resume replays the last sound only when its entry is true.
	 */
	private boolean[] resumeFlags = null;
	public static final int TYPE_MIDI = 0;
	public static final int TYPE_AMR = 1;
	public static final int TYPE_MMF = 2;
	public static final int TYPE_WAV = 3;
	//0 -> MIDI
	//1 -> AMR
	//2 -> MMF
	//3 -> WAV
	private static final String mimeTypes[] =
	{ "audio/midi", "audio/amr", "audio/mmf", "audio/x-wav", };

	public Player m_multisound[] = null;

	public Player m_singlesound = null;

	private boolean useSinglePlayer = false;

	public int m_cursoundID = -1;
	public int m_curLoop = -1;
	
	/**
	 * MMAPI volume level from 0 to 100, stepped by 20 in setVolume and applied to each Player when
	 * it is created.
	 */
	public static int volume = 60;

	public LQSound(String[] resourcePaths, int[][] soundTable,
			boolean[] resumeFlags, boolean useSinglePlayer)
	{
		this.resourcePaths = resourcePaths;
		this.soundTable = soundTable;
		this.resumeFlags = resumeFlags;
		this.useSinglePlayer = useSinglePlayer;

		if(!this.useSinglePlayer){
			createAllPlayers();
		}
	}

	public int getCurrentPlayState()
	{
		if (useSinglePlayer)
		{
			return m_singlesound.getState();
		}
		else
		{
			// In multi-player mode with nothing played yet, this reports STARTED instead of
			// querying a Player.
			if (m_cursoundID == -1)
				return Player.STARTED;
			return m_multisound[m_cursoundID].getState();
		}
	}

	private void createAllPlayers()
	{
		try
		{
			m_multisound = new Player[soundTable.length];
			for (int i = 0; i < soundTable.length; i++)
			{
				createPlayer(i);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 创建音效播放器
	 * @param index 音效配表中的行
	 */
	private void createPlayer(int index)
	{
		InputStream is = null;
		try
		{
			// Returning here leaves the slot null, and PlaySound and StopSound check for that.
			if (soundTable[index][2] == 1)
				return;
			
			if ((is = this.getClass().getResourceAsStream(
					resourcePaths[soundTable[index][0]])) == null)
				return;
			if (!useSinglePlayer)
			{
				m_multisound[index] = Manager.createPlayer(is, mimeTypes[soundTable[index][1]]);
				// realize must come before getControl, which MMAPI refuses on an unrealized
				// Player; prefetch acquires resources so that start has less delay.
				m_multisound[index].realize();
				m_multisound[index].prefetch();
				VolumeControl volumeControl = (VolumeControl) m_multisound[index].getControl("VolumeControl");
				volumeControl.setLevel(volume);
			}
			else
			{
				m_singlesound = Manager.createPlayer(is, mimeTypes[soundTable[index][1]]);
				m_singlesound.realize();
				m_singlesound.prefetch();
				VolumeControl volumeControl = (VolumeControl) m_singlesound.getControl("VolumeControl");
				volumeControl.setLevel(volume);
			}
			is.close();
			is = null;
			System.gc();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			try
			{
				if (is != null)
					is.close();
			}
			catch (Exception e2)
			{
			}
		}
	}

	/**
	 * btnType 为3音量减小 ,否则为音量增加
	 * @param btnType
	 */
	public void setVolume( byte btnType )
	{
		// Steps by 20 within 20 to 100: from 60, two type-3 presses give 40 and then 20, and a
		// third leaves it at 20; from 80, one increase gives 100 and further increases stay at
		// 100.
		if ( btnType == 3 )
		{
			if ( LQSound.volume > 20 )
			{
				LQSound.volume -= 20;
			}
		}
		else
		{
			if ( LQSound.volume < 100 )
			{
				LQSound.volume += 20;
			}
		}

		VolumeControl vc;
		if ( useSinglePlayer )
		{
			// With no sound played yet there is no player: the new volume is used when it is built.
			if ( m_singlesound == null )
				return;
			vc = ( VolumeControl ) m_singlesound.getControl( "VolumeControl" );
		}
		else
		{
			// Only the current sound's Player gets the new level here.
			if ( m_cursoundID == -1 )
				return;
			vc = (VolumeControl) m_multisound[m_cursoundID].getControl("VolumeControl");
		}
		vc.setLevel(volume);
	}
	
	/**
	 * @param soundID 音效id
	 * @param loop 循环播放次数
	 */
	public void PlaySound(int soundID,int loop)
	{
		try
		{
			if(!SOUND_ON)return;

			if(soundID == -1)return;

			if(soundTable[soundID][2] == 1)return;

			if(!useSinglePlayer)
			{
				if(m_multisound[soundID] == null)return;
				// Only one sound plays at a time, so a different current sound is stopped first.
				if (soundID != this.m_cursoundID && this.m_cursoundID != -1)
				{
					StopSound(this.m_cursoundID);
				}

				// A sound that is already playing is not restarted; otherwise it is rewound to 0
				// and started with the loop count, which MMAPI treats as endless when it is -1.
				if(m_multisound[soundID].getState()!= Player.STARTED)
				{
					m_multisound[soundID].prefetch();
					if(m_multisound[soundID].getMediaTime() != 0)
					{
						m_multisound[soundID].setMediaTime(0);
					}
					m_multisound[soundID].setLoopCount(loop);
					m_multisound[soundID].start();
				}
			}
			else
			{
				// Builds the single Player on first use and swaps it only when the ID changes;
				// replaying the same ID reuses the existing Player.
				if (m_singlesound == null)
				{
					createPlayer(soundID);
				}
				else
				if (soundID != this.m_cursoundID && this.m_cursoundID != -1)
				{
					ChangePlayer(soundID);
				}

				if(m_singlesound.getState()!= Player.STARTED)
				{
					m_singlesound.prefetch();
					if(m_singlesound.getMediaTime() != 0)
					{
						m_singlesound.setMediaTime(0);
					}
					m_singlesound.setLoopCount(loop);
					m_singlesound.start();
				}
			}
				// Recorded even when the Player was already running, so SwitchControl and Resume
				// replay this ID with this loop count.
				this.m_cursoundID = soundID;
				this.m_curLoop = loop;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	public void StopCurrentSound()
	{
		StopSound(m_cursoundID);
		
	}
	
	public void StopSound( int soundID )
	{
		try
		{
			if ( soundID == -1 )
				return;

			if ( soundTable[soundID][2] == 1 )
				return;

			if ( useSinglePlayer )
			{
				if ( m_singlesound == null )
					return;

				if ( m_singlesound.getState() == Player.STARTED )
				{
					// Rewinding after the stop makes the next PlaySound start from the beginning.
					m_singlesound.stop();
					m_singlesound.setMediaTime( 0L );
				}

			}
			else
			{

				if ( m_multisound == null )
					return;

				if ( m_multisound[soundID] != null )
				{
					if ( m_multisound[soundID].getState() == Player.STARTED )
					{
						m_multisound[soundID].stop();
						m_multisound[soundID].setMediaTime( 0 );
					}
				}
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}

	public void ChangePlayer( int soundID )
	{
		try
		{
			// In single-player mode this releases whatever sound the one Player holds, whichever
			// soundID is passed.
			releasePlayer( soundID );//释放指定的音乐
			createPlayer( soundID );//创建指定的音乐
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}

	public void SwitchControl()
	{
		SetSwitchStatus(!SOUND_ON);
		
		// Turning sound back on replays the last sound; if none has played, m_cursoundID is -1 and
		// PlaySound returns at once.
		if(!SOUND_ON)StopCurrentSound();
		else PlaySound( m_cursoundID, m_curLoop );
	}

	public void SetSwitchStatus( boolean on )
	{
		SOUND_ON = on;
	}

	public boolean GetSwitchStatus()
	{
		return SOUND_ON;
	}

	private void releasePlayer( int soundID )
	{
		try
		{
			StopSound( soundID );

			if ( !useSinglePlayer )
			{
				if ( m_multisound[soundID] != null )
				{
					m_multisound[soundID].deallocate();
					m_multisound[soundID].close();
					m_multisound[soundID] = null;
				}
			}
			else
			{
				if ( m_singlesound == null )
					return;
				m_singlesound.deallocate();
				m_singlesound.close();
				m_singlesound = null;
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}

	private void releaseAllPlayers()
	{
		if ( useSinglePlayer )
			return;
		
		for ( int i = 0; i < soundTable.length; i++ )
		{
			releasePlayer( i );
		}
	}

	public void Close()
	{
		if ( useSinglePlayer )
		{
			releasePlayer( 0 );
		}
		else
		{
			releaseAllPlayers();
		}
		
		System.gc();
	}

	public void Suspend()
	{
		StopCurrentSound();
	}

	public void Resume()
	{
		try
		{
			// Waits one second before replaying. Suspend only stops the sound, so m_cursoundID is
			// still set here.
			Thread.sleep( 1000 );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		if ( m_cursoundID != -1 )
		{
			if ( resumeFlags[m_cursoundID] )
			{
				PlaySound( m_cursoundID, m_curLoop );
			}
				
		}
	}
}
