/*
 * Builds command packets for a device by filling in a BasicPacket: each request method passes
 * packData the type byte 0x43, a version byte, its own command byte, the caller's password bytes,
 * the phone MAC, a fresh sequence number and an optional payload, then stores the reply listener.
 * The static helpers turn numbers into fixed-width byte arrays for such payloads.
 */
package elle.home.protocol;

import elle.home.publicfun.PublicDefine;

import java.net.InetAddress;

public class D1ControlPacket extends BasicPacket {

	/**
	 * Sent as the version byte by every request method except D1Update, which passes the same
	 * value 0x01 as a literal.
	 */
	int version = 0x01; // 版本号

	public D1ControlPacket(InetAddress address, int port) {
		super(address, port);
	}

	// 获取状态

	public void D1Status(byte[] passwords, BasicPacket.OnRecvListener listener) {

		// Command 0x10 with no payload; D1Version builds the identical packet.
		super.packData((byte) 0x43, (byte) version, (byte) 0x10, passwords,
				PublicDefine.getPhoneMac(), PublicDefine.getSeq(), null);
		super.setListener(listener);
	}

	// 修改网络

	public void D1Update(byte[] passwords, String ssid, String userName,
			String password, String mode, String ip,
			BasicPacket.OnRecvListener listener) {

		// Builds a 152-byte payload of zero-padded fixed fields: SSID at 0 (16 bytes), user name
		// at 16 (36), password at 52 (64), mode at 116 (4), IP text at 120 (32).
		try {
			byte[] payload = new byte[152];
			byte[] ssid1 = new byte[16];
			byte[] userName1 = new byte[36];
			byte[] password1 = new byte[64];
			byte[] password2 = new byte[4];
			byte[] password3 = new byte[32];

			// Strings are encoded with the platform default charset; a value longer than its field
			// makes arraycopy throw, and the catch then skips both packing and setting the
			// listener.
			System.arraycopy(ssid.getBytes(), 0, ssid1, 0, ssid.getBytes().length);
			System.arraycopy(userName.getBytes(), 0, userName1, 0,
					userName.getBytes().length);
			System.arraycopy(password.getBytes(), 0, password1, 0,
					password.getBytes().length);
			// Mode must parse as a decimal int and is stored little-endian, so "2" gives 02 00 00
			// 00; both helpers return 4 bytes, so the copy length matches.
			System.arraycopy(intToByteArray10(Integer.valueOf(mode)), 0,
					password2, 0, intToFourByte(Integer.valueOf(mode)).length);
			System.arraycopy(ip.getBytes(), 0, password3, 0, ip.getBytes().length);
			System.arraycopy(ssid1, 0, payload, 0, 16);
			System.arraycopy(userName1, 0, payload, 16, 36);
			System.arraycopy(password1, 0, payload, 52, 64);
			System.arraycopy(password2, 0, payload, 116, 4);
			System.arraycopy(password3, 0, payload, 120, 32);

			super.packData((byte) 0x43, (byte) 0x01, (byte) 0x11, passwords,
					PublicDefine.getPhoneMac(), PublicDefine.getSeq(), payload);
			super.setListener(listener);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 获取版本

	public void D1Version(byte[] passwords, BasicPacket.OnRecvListener listener) {

		super.packData((byte) 0x43, (byte) version, (byte) 0x10, passwords,
				PublicDefine.getPhoneMac(), PublicDefine.getSeq(), null);
		super.setListener(listener);
	}

	// 获取数据

	public void D1getdata(byte[] passwords, BasicPacket.OnRecvListener listener) {

		super.packData((byte) 0x43, (byte) version, (byte) 0x16, passwords,
				PublicDefine.getPhoneMac(), PublicDefine.getSeq(), null);
		super.setListener(listener);

	}

	// 获取ID

	public void D1ID(byte[] passwords, byte[] Payload,
			BasicPacket.OnRecvListener listener) {

		super.packData((byte) 0x43, (byte) version, (byte) 0x15, passwords,
				PublicDefine.getPhoneMac(), PublicDefine.getSeq(), Payload);
		super.setListener(listener);

	}

	// 保存历史数据

	public void saveSoundData(byte[] passwords, byte[] Payload,
			BasicPacket.OnRecvListener listener) {

		super.packData((byte) 0x43, (byte) version, (byte) 0x17, passwords,
				PublicDefine.getPhoneMac(), PublicDefine.getSeq(), Payload);
		super.setListener(listener);

	}

	// 设置音量

	public void D1setVol(byte[] passwords, byte[] Payload,
			BasicPacket.OnRecvListener listener) {

		super.packData((byte) 0x43, (byte) version, (byte) 0x14, passwords,
				PublicDefine.getPhoneMac(), PublicDefine.getSeq(), Payload);
		super.setListener(listener);

	}

	// 发包

	public void D1Check(byte[] passwords, BasicPacket.OnRecvListener listener) {

		super.packData((byte) 0x43, (byte) version, (byte) 0xff, passwords,
				PublicDefine.getPhoneMac(), PublicDefine.getSeq(), null);
		super.setListener(listener);

	}

	public static byte[] charToByte(char c) {
		byte[] b = new byte[2];
		b[0] = (byte) ((c & 0xFF00) >> 8);
		b[1] = (byte) (c & 0xFF);
		return b;
	}

	public static byte[] intToByteArray1(int i) {
		byte[] b = new byte[4];
		b[0] = (byte) (i >> 24 & 0xFF);
		b[1] = (byte) (i >> 16 & 0xFF);
		b[2] = (byte) (i >> 8 & 0xFF);
		b[3] = (byte) (i & 0xFF);
		return b;
	}

	/**
	 * Little-endian: 0x12345678 becomes 78 56 34 12, the reverse of intToByteArray1.
	 */
	public static byte[] intToByteArray10(int i) {
		byte[] b = new byte[4];
		b[3] = (byte) (i >> 24 & 0xFF);
		b[2] = (byte) (i >> 16 & 0xFF);
		b[1] = (byte) (i >> 8 & 0xFF);
		b[0] = (byte) (i & 0xFF);
		return b;
	}

	public static byte[] intToByteArrayOne(int i) {
		byte[] b = new byte[1];
		b[0] = (byte) (i & 0xFF);
		return b;
	}

	/**
	 * Big-endian, producing the same bytes as intToByteArray1.
	 */
	public static byte[] intToFourByte(int i) {
		byte[] b = new byte[4];
		b[3] = (byte) (i & 0xFF);
		b[2] = (byte) (i >> 8 & 0xFF);
		b[1] = (byte) (i >> 16 & 0xFF);
		b[0] = (byte) (i >> 24 & 0xFF);
		return b;
	}

	// 两个字节
	public static byte[] intToTwoByte(int i) {
		// Returns four bytes with the high byte of the low 16 bits first and the low byte last,
		// the middle two left zero: 0x1234 gives 12 00 00 34.
		byte[] b = new byte[4];
		b[3] = (byte) (i & 0xFF);
		b[0] = (byte) (i >> 8 & 0xFF);

		return b;
	}
}
