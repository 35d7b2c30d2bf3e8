package com.ixsarex.dnss.framework.necomm;

/**
 * <p>Description: The super class of network element message.</p>
 *
 */
public abstract class NEMessage {
	
	/**
	 * Same value as NEMsgConst.MSG_TYPE_BSC (1).
	 */
	public static final int BSC_MESSAGE = 1;
	
	//The application ID of the protocol agent who sends the message
	protected long deviceID = 0l;
	
	//Original sequence id
	protected Object sequence = null;
	
	/**
	 * Get message type
	 * @return message type
	 */
	public abstract int getMessageType();
	
	/**
	  * The real data which is sent or received.
	  */
	public abstract byte[] getContent();
	
	/**
	 * Set the application id of the protocol agent, which sends the messages
	 * @param deviceID
	 */
	public void setDeviceID(long deviceID) {
		this.deviceID = deviceID;
	}
	
	/**
	 * Get the id of the protocol agent
	 * @return id of the protocol agent which sends the message
	 */
	public long getDeviceID() {
		// Returns 0 until setDeviceID is called.
		return deviceID;
	}

	/**
	 * Set original sequence id for request message
	 * @param seq
	 */
	public void setSequence(Object seq) {
		// Stores the given reference; it stays null for messages that never had a sequence set.
		this.sequence = seq;
	}
	
	/**
	 * Get original sequence id
	 */
	public Object getSequence() {
		return sequence;
	}
}
