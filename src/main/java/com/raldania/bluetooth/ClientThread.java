package com.raldania.bluetooth;

import java.io.IOException;
import java.util.Enumeration;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DataElement;
import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;
import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

import unnamed.XConnection;

/**
 * Thread that searches for devices and their services and connects out to a peer.
 */
public class ClientThread extends Thread implements DiscoveryListener {
	
	/** Used to wait for inquiry and service search callbacks. */
	private Object searchLock = new Object();
	private BlueToothProtocol protocol;
	private RemoteDevice remoteDevice;
	/** used while searching for SDP:es */
	private boolean searchFailed = true;

	private StreamConnection connection;
	// Status for connection.
	public static final byte STATUS_SEARCHING = 0;// 搜索设备
	public static final byte STATUS_CONNECTING = 1;

	public ClientThread(BlueToothProtocol protocol) {
		
		this.protocol=protocol;
		
	}

	public int serviceSearchId = 0;

	public int ServiceConnIndex;
	public boolean running=true;
	@Override
	public void run() {		
		try {

			while (running) {
				
				switch (this.protocol.getState()) {
				
				case STATUS_SEARCHING:
					this.protocol.clearClientRecords();
					
					DiscoveryAgent agent = LocalDevice.getLocalDevice().getDiscoveryAgent();
					synchronized (searchLock) {
						// discover devices by inquiry and wait until it completes
						Log.log("Start inquiry method to found devices.");
						
						agent.startInquiry(DiscoveryAgent.GIAC, this);
						searchLock.wait();
					}
					
					if (this.protocol.getState()!=STATUS_SEARCHING)
						break;

					UUID uuids[] = new UUID[1];
					uuids[0] = BluetoothSettings.UUID;

					for (int j = 0; j < this.protocol.foundDevices.size()
							&& this.protocol.getState()==STATUS_SEARCHING; j++) {
						this.searchFailed = false;
						
						for (int i = 0; i < 1; i++) {

							synchronized (this.searchLock) {
								RemoteDevice device = (RemoteDevice) this.protocol.foundDevices
										.elementAt(j);
								this.remoteDevice = device;
								// out put console information

								Log.log("Start to search the Serial Port Profile(SPP) service from "
										+ describeDevice(device));

								// device search service
								this.serviceSearchId = agent.searchServices(null,
										uuids, device, this);

								this.searchLock.wait();

								if (this.protocol.getState()!=STATUS_SEARCHING)// the search was
														// interrupted

									break;
							}// End of sync searchLock Block

							if (!this.searchFailed)// if search is not failed ,
													// break
								break;

							Thread.sleep(100);
						}
					}// End of foundDevices found devices

					if (this.protocol.getState()==STATUS_SEARCHING)
						this.protocol.setState(STATUS_CONNECTING);
					break;

				case 2:
					// connect to the selected service
					String serviceName=(String) this.protocol.foundServicesName
					.elementAt(this.ServiceConnIndex);
					Log.log("want connnect service name is "+serviceName);
					// get ServiceRecord Entry
					ServiceRecord sr = (ServiceRecord) this.protocol.foundServices
							.get(serviceName);

					cancelSearch();

					String url = sr.getConnectionURL(0, false);
					String btAddress=sr.getHostDevice().getBluetoothAddress();
					if(url!=null){
						Log.log("the connect url is===="+url);
					}else{
						Log.log("the connect url is====null");
						url=this.buildConnectionURL(sr);
						Log.log("force create a connect url is===="+url);
					}
			
					try {
						
						if (url == null)
							throw new IOException("no connection url for " + serviceName);
						XConnection xConnection = new XConnection();
						Connection opened;
						if(url.startsWith("sms"))
						opened= xConnection;
						
						else opened= Connector.open(url);
						StreamConnection conn= (StreamConnection) opened;
						this.connection=conn;
						this.protocol.handleClientConnection(conn, btAddress);
						
						this.protocol.setState((byte) 3);						
						
					} catch (IOException e) {
						running=false;
						Log.log("Create connection-Exception", e);
						this.protocol.ui.error(e.getMessage(),
								(byte) 5,
								"Create connection-Exception");						
						e.printStackTrace();
						
					}
					running=false;
					break;
				default:
					// waiting for the player's choice: do not spin
					Thread.sleep(100);
				}

			}
		} catch (Exception e) {
			running=false;

			Log.log("DiscoveryThread-Exception", e);			
			this.protocol.ui.error(e.getMessage(),
					(byte) 5,
					"DiscoveryThread-Exception");
		}
	}
	
	
public String buildConnectionURL(ServiceRecord serviceRecord) {
		
		String url = null;
		DataElement parent = serviceRecord
				.getAttributeValue(PROTOCOL_DESCRIPTOR_LIST);

		Enumeration protocolAttributesEnum = (Enumeration) parent.getValue();
		protocolAttributesEnum.nextElement();

		DataElement protocolAttributes = (DataElement) protocolAttributesEnum
				.nextElement();

		Enumeration enu = (Enumeration) protocolAttributes.getValue();
		enu.nextElement();

		protocolAttributes = (DataElement) enu.nextElement();

		try {
			long rfcommChannel = 0L;
			// these integer types are returned as byte arrays
			if (DataElement.U_INT_8 == protocolAttributes.getDataType()
					|| DataElement.U_INT_16 == protocolAttributes.getDataType()
					|| DataElement.INT_16 == protocolAttributes.getDataType()) {

				byte[] bb = (byte[]) protocolAttributes.getValue();
				rfcommChannel = bb[0];
			} else {

				rfcommChannel = protocolAttributes.getLong();

			}
			StringBuffer strBuffer = new StringBuffer(69);

			strBuffer.append("btspp");
			strBuffer.append("://");

			strBuffer.append(serviceRecord.getHostDevice()
					.getBluetoothAddress());

			strBuffer.append(":");
			strBuffer.append(rfcommChannel);

			strBuffer.append(";authenticate=false");
			strBuffer.append(";encrypt=false");
			strBuffer.append(";master=false");
			url = strBuffer.toString();
		} catch (Exception e) {
			Log.log("solution error");
			System.err.println(e);
		}
		return url;

	}

	/**
	 * The constant for ProtocolDescriptorlist's attributed id is "0x0004"
	 */
	private static final int PROTOCOL_DESCRIPTOR_LIST = 0x0004;

	@Override
	public void inquiryCompleted(int discType) {

		synchronized (this.searchLock) {
			this.searchLock.notify();
		}
	}

	@Override
	public void deviceDiscovered(RemoteDevice remoteDevice, DeviceClass cod) {
		
		Log.log("Device found: " + describeDevice(remoteDevice));
		if(!this.protocol.hasConnection(remoteDevice.getBluetoothAddress())){
			this.protocol.foundDevices.addElement(remoteDevice);
		}
	}

	/**
	 * Callback method for receiving events from SDP queries. The first
	 * ServiceRecord is stored under the friendly name of its host device.
	 * 
	 * @param transID
	 *            transaction ID identifying the request that caused the event
	 * @param records
	 *            array of ServiceRecords, now populated with the service
	 *            attributes of interest
	 */
	@Override
	public void servicesDiscovered(int transID, ServiceRecord[] records) {
		
		Log.log("Service discovered.");		
		try {
			String key=records[0].getHostDevice().getFriendlyName(false);
			Log.log("find service name is "+key);
			if(!this.protocol.foundServices.containsKey(key)){
				this.protocol.foundServices.put(key, records[0]);
				this.protocol.foundServicesName.addElement(key);
			}
		} catch (Exception e) {
			this.protocol.ui.error(e.getMessage(),
					(byte) 1,
					"BlueToothProtocol-servicesdiscovered");						
			e.printStackTrace();
			
		}
	}

	public void cancelSearch() {
		// cancel the current inquiry and service search
		{
			try {

				LocalDevice.getLocalDevice().getDiscoveryAgent()
						.cancelInquiry(this);
				if (this.serviceSearchId != -1) {
					int searchId = this.serviceSearchId;
					this.serviceSearchId = -1;
					LocalDevice.getLocalDevice().getDiscoveryAgent()
							.cancelServiceSearch(searchId);
				}
				Log.log("cancel serach service successfull");

			}

			catch (BluetoothStateException bse) {
				Log.log("cancel serach service successfull",bse);
				bse.printStackTrace();

			}
		}
	}
	/**
	 * Callback method invoked by the Bluetooth API when the service search
	 * completes. Logs the reason and wakes up the searching thread.
	 * 
	 * @param transID
	 *            transaction ID for this search
	 * @param respCode
	 *            response code reflecting the reason for the callback
	 */
	@Override
	public void serviceSearchCompleted(int transID, int respCode) {

		searchFailed = false;
		String reason = null;
		switch (respCode) {
		case DiscoveryListener.SERVICE_SEARCH_COMPLETED:
			reason = "the service search completed normally";
			break;
		case DiscoveryListener.SERVICE_SEARCH_TERMINATED:
			reason = "the service search request was cancelled by a call to DiscoveryAgent.cancelServiceSearch()";
			break;
		case DiscoveryListener.SERVICE_SEARCH_ERROR:
			reason = "an error occurred while processing the request";
			searchFailed = true;
			break;
		case DiscoveryListener.SERVICE_SEARCH_NO_RECORDS:
			reason = "no records were found during the service search";
			break;
		case DiscoveryListener.SERVICE_SEARCH_DEVICE_NOT_REACHABLE:
			reason = "the device specified in the search request could not be reached or the local device could not establish a connection to the remote device";
			break;
		default:
			break;
		}
		Log.log("Service search completed - " + reason);
		synchronized (this.searchLock) {
			this.searchLock.notify();
		}
	}

	/**
	 * Returns a string describing this Bluetooth device.
	 * 
	 * @param btDevice
	 *            the device whose name is wanted
	 * 
	 * @return the name
	 */
	private static String describeDevice(RemoteDevice btDevice) {
		String deviceName = null;
		try {
			deviceName = btDevice.getFriendlyName(false);
		} catch (IOException e) {
			deviceName = "none";
		}
		return deviceName + " - " + btDevice.getBluetoothAddress();
	}

	public void beginFindService() {

		synchronized (this.searchLock) {
			this.searchLock.notify();
		}
		
	}

}
