package Default;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The phone's stored data, one record store each: "sms" the purchase state (SMS_Count, SMS_index),
 * "hight" the high score table. The saved game (Read) is filled by the single player work.
 */
public class RMS
{
	private static final String STORE_SMS = "sms";
	private static final String STORE_HIGHT = "hight";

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

	public boolean Read()
	{
		return false;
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
