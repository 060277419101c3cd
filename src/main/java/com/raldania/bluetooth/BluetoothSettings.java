package com.raldania.bluetooth;

import javax.bluetooth.UUID;

/**
 * The game's service: servers offer it, clients search for it.
 */
public class BluetoothSettings
{
	public static final UUID UUID = new UUID("F0E0D0C0B0A000908070605040302010", false);
}
