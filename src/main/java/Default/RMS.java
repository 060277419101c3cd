package Default;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The phone's stored data, one record store each: "sms" the purchase state (SMS_Count, SMS_index),
 * "hight" the high score table, "save" the progress and the saved run (Read, Write).
 */
public class RMS
{
	private static final String STORE_SMS = "sms";
	private static final String STORE_HIGHT = "hight";
	private static final String STORE_SAVE = "save";

	/**
	 * Reads the purchase state into GameCanvas.SMS_Count and SMS_index; nothing stored reads as
	 * 0, not bought.
	 */
	public static void ReadSms()
	{
		GameCanvas.SMS_Count = 0;
		GameCanvas.SMS_index = 0;
		try
		{
			DataInputStream in = readStore(STORE_SMS);
			if (in == null)
				return;
			GameCanvas.SMS_Count = in.readInt();
			GameCanvas.SMS_index = in.readInt();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void WriteSms()
	{
		try
		{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bos);
			out.writeInt(GameCanvas.SMS_Count);
			out.writeInt(GameCanvas.SMS_index);
			writeStore(STORE_SMS, bos.toByteArray());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Reads the progress (opened levels and players) into Common and, when a run is saved, its
	 * player, level, score and name into Interface and GameCanvas, for setGameData; true when a
	 * run is saved.
	 */
	public boolean Read()
	{
		try
		{
			DataInputStream in = readStore(STORE_SAVE);
			if (in == null)
				return false;
			Common.index_opened_map = in.readByte();
			Common.index_opened_player = in.readByte();
			if (!in.readBoolean())
				return false;
			Interface.player_choose_index = in.readByte();
			Interface.level_choose_index = in.readByte();
			GameCanvas.gameScore = in.readInt();
			Interface.name_charactor_index = new int[3];
			for (int i = 0; i < 3; i++)
				Interface.name_charactor_index[i] = in.readByte();
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Stores the progress and, when run is true, the run to go on with: Interface's player and
	 * level, GameCanvas.gameScore and the name's letters; false drops the run.
	 */
	public void Write(boolean run)
	{
		try
		{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bos);
			out.writeByte(Common.index_opened_map);
			out.writeByte(Common.index_opened_player);
			out.writeBoolean(run);
			if (run)
			{
				out.writeByte(Interface.player_choose_index);
				out.writeByte(Interface.level_choose_index);
				out.writeInt(GameCanvas.gameScore);
				for (int i = 0; i < 3; i++)
					out.writeByte(Interface.name_charactor_index[i]);
			}
			writeStore(STORE_SAVE, bos.toByteArray());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Reads the high score table into HighScore; with nothing stored the table stays as it is.
	 */
	public void Read_HIGHT()
	{
		try
		{
			DataInputStream in = readStore(STORE_HIGHT);
			if (in == null)
				return;
			for (int i = 0; i < HighScore.top_nums; i++)
			{
				String name = in.readUTF();
				HighScore.names[i] = name.length() == 0 ? null : name;
				HighScore.scores[i] = in.readInt();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void Write_HIGHT()
	{
		try
		{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bos);
			for (int i = 0; i < HighScore.top_nums; i++)
			{
				out.writeUTF(HighScore.names[i] == null ? "" : HighScore.names[i]);
				out.writeInt(HighScore.scores[i]);
			}
			writeStore(STORE_HIGHT, bos.toByteArray());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The store's only record as a stream, or null when the store does not exist.
	 */
	private static DataInputStream readStore(String name) throws Exception
	{
		String[] stores = RecordStore.listRecordStores();
		boolean found = false;
		for (int i = 0; stores != null && i < stores.length; i++)
			if (stores[i].equals(name))
				found = true;
		if (!found)
			return null;
		RecordStore rs = RecordStore.openRecordStore(name, false);
		try
		{
			if (rs.getNumRecords() == 0)
				return null;
			return new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
		}
		finally
		{
			rs.closeRecordStore();
		}
	}

	/**
	 * Stores data as the store's only record (record 1).
	 */
	private static void writeStore(String name, byte[] data) throws Exception
	{
		RecordStore rs = RecordStore.openRecordStore(name, true);
		try
		{
			if (rs.getNumRecords() == 0)
				rs.addRecord(data, 0, data.length);
			else
				rs.setRecord(1, data, 0, data.length);
		}
		finally
		{
			rs.closeRecordStore();
		}
	}
}
