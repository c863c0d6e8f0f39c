package velnerel.lib;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

import velnerel.game.Taxi.Google.ArmActivity;

/**
 * A connection to the ranking relay. Each packet is a command byte, a key byte, the phone
 * number in 12 bytes, a little-endian 16-bit length and a body; the phone number and the body
 * travel encoded by EncryptBuffer.
 */
public class Network {
	public static final byte CMD_CHARGE = -122;

	public DataInputStream dis;
	public DataOutputStream dos;
	public boolean bConnect;
	public byte cKey;
	Socket socket;
	String strHost;
	int nPort;

	/**
	 * A null host or a port of 0 takes the relay's address from def.
	 */
	public void initComm(String host, int port){
		strHost = host == null ? def.strRelayHost : host;
		nPort = port == 0 ? def.nRelayPort : port;
	}

	public void connect() throws IOException{
		socket = new Socket(strHost, nPort);
		dis = new DataInputStream(socket.getInputStream());
		dos = new DataOutputStream(socket.getOutputStream());
		bConnect = true;
	}

	public void disconnect(){
		try{
			if(socket != null) socket.close();
		}catch(IOException e){
		}
		socket = null;
		bConnect = false;
	}

	/**
	 * The device's line number, at most 12 characters; empty where the device has none or does
	 * not give it.
	 */
	public String getPhoneNumber(){
		try{
			String num = ((TelephonyManager)ArmActivity.mContext.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
			return num.length() > 12 ? num.substring(0, 12) : num;
		}catch(Exception e){
			return "";
		}
	}

	/**
	 * Encodes in place; encoding the result again gives back the original bytes.
	 */
	public void EncryptBuffer(byte buf[], int off, int len){
		for(int i = 0; i < len; i++) buf[off + i] ^= (byte)(0xE7 + i);
	}

	public void read(byte buf[], int off, int len) throws IOException{
		dis.readFully(buf, off, len);
	}

	public int getShort(byte buf[], int off){
		return (buf[off] & 0xFF) | ((buf[off + 1] & 0xFF) << 8);
	}

	/**
	 * Reports a charge to the relay in a packet of its own, over a connection of its own on a
	 * thread of its own. The relay does not answer it.
	 */
	public void sendServerChargePacket(String type, int val, String pid){
		final String strPhone = getPhoneNumber();
		final String strBody = "type=" + type + "&val=" + val + "&pid=" + pid + "&MIN=" + strPhone;
		new Thread(){
			@Override
			public void run(){
				try{
					byte body[] = strBody.getBytes("euc-kr");
					byte buffer[] = new byte[16 + body.length];
					buffer[0] = CMD_CHARGE;
					System.arraycopy(strPhone.getBytes(), 0, buffer, 2, strPhone.length());
					buffer[14] = (byte)(body.length & 0xFF);
					buffer[15] = (byte)((body.length >> 8) & 0xFF);
					System.arraycopy(body, 0, buffer, 16, body.length);
					EncryptBuffer(buffer, 2, 12);
					EncryptBuffer(buffer, 16, body.length);
					Socket s = new Socket(strHost, nPort);
					s.getOutputStream().write(buffer);
					s.close();
				}catch(IOException e){
					Log.e("velnerel.lib", "charge packet not sent: " + e);
				}
			}
		}.start();
	}
}
