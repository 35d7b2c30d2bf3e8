package com.ixsarex.dnss.framework.msgmode;

import com.ixsarex.common.util.ByteArray;
import com.ixsarex.dnss.common.util.Config;
import com.ixsarex.dnss.framework.biz.AbstractModuleControl;
import com.ixsarex.dnss.framework.biz.AbstractReason;
import com.ixsarex.dnss.framework.biz.DNSSConfig;
import com.ixsarex.dnss.framework.biz.NEChannel;
import com.ixsarex.dnss.framework.biz.SendMsgProxy;
import com.ixsarex.dnss.framework.msgmode.msgdef.serverne.MsgToNeFactory;
import com.ixsarex.dnss.framework.necomm.NEMessage;

import java.util.Arrays;
import java.util.HexFormat;
import java.util.ListResourceBundle;

/**
 * What a device module supplies to the message mode, in its smallest form: NE messages and their
 * factory, a module control whose NE answers every message with a set reply, and a reason table.
 */
public class MsgModeTestSupport {

	public static void initConfig() throws Exception {
		DNSSConfig.getInstance().init();
	}

	public static String path(String name) {
		return MsgModeTestSupport.class.getResource("/msgmode/" + name).getPath();
	}

	public static String hex(ByteArray buf) {
		return HexFormat.of().formatHex(buf.buf, 0, buf.pos);
	}

	public static class NeMsg extends NEMessage {
		private byte[] content;

		public NeMsg(long deviceID, Object sequence, String hexContent) {
			this(deviceID, sequence, HexFormat.of().parseHex(hexContent));
		}

		public NeMsg(long deviceID, Object sequence, byte[] content) {
			this.deviceID = deviceID;
			this.sequence = sequence;
			this.content = content;
		}

		public int getMessageType() {
			return BSC_MESSAGE;
		}

		public byte[] getContent() {
			return content;
		}
	}

	/** Messages to device 1, each with a sequence of its own. */
	public static class NeFactory implements MsgToNeFactory {
		public NEMessage create(ByteArray buf, TaskContext reqContext) {
			return new NeMsg(1, new Object(), Arrays.copyOf(buf.buf, buf.pos));
		}
	}

	/** A module control with device 1 behind its up channel; the NE answers with reply. */
	public static class Module extends AbstractModuleControl {
		public String sent;

		public String reply;

		public Module() {
			sendMsgProxy = new SendMsgProxy(this);
			addUpNeChannel("1", new NEChannel() {
				public void send(NEMessage msg) {
					sent = HexFormat.of().formatHex(msg.getContent());
					receiveNeMsg(new NeMsg(msg.getDeviceID(), msg.getSequence(), reply));
				}

				public void receive(NEMessage msg) {
				}
			});
		}
	}

	/** The module's reason texts: E_BUSY. Other codes fall back to the framework's bundle. */
	public static class Reason extends AbstractReason {
		protected Config getModuleConfig() {
			return new Config() {
				{
					_resourceBundle = new ListResourceBundle() {
						protected Object[][] getContents() {
							return new Object[][] {{"E_BUSY", "Device busy"}};
						}
					};
				}
			};
		}
	}
}
