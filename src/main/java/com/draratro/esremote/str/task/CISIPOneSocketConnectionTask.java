/*
 * Keeps one TCP connection to port 33335 of the device at strAddress. It reads frames on the
 * background thread while other threads send commands through sendCISCommand. doInBackground
 * connects, polls for bytes and turns each batch into lowercase hex. parseResponse then splits the
 * hex into frames. A frame that matches the command in flight is put in sessionResponse and the
 * waiting sender is woken with notifyAll. Every other frame goes to eventNotify, which routes it
 * by PDC to ctrlPoint. sock, sessionData and sessionResponse are shared between the two threads
 * under monitor. setDeviceAddress must be called before execute, and setCtrlPoint before any event
 * frame arrives.
 */
package com.draratro.esremote.str.task;

import android.os.AsyncTask;

import com.draratro.esremote.str.EsRemoteCommService;
import org.cybergarage.util.Debug;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * CIS/IPの33335番portとの通信とコマンドの送受処理、レスポンスの解析を担当するクラス。
 */
public class CISIPOneSocketConnectionTask extends
		AsyncTask<String, String, String> {
	/**
	 * The socket is opened to this port in doInBackground and again on every reconnect in
	 * sendCISCommand.
	 */
	private final static int ONE_SOCKET_PORT = 33335; // 33335
	/**
	 * Capacity in bytes of receiveBuffer. All bytes drained in one pass must fit; a larger batch
	 * makes put throw, which the outer catch turns into the end of the loop.
	 */
	private final static int RECEIVE_BUFFER_SIZE = 10240; // 10KByte
	/**
	 * Milliseconds sendCISCommand waits for a matching response before returning its default "fe".
	 */
	private final static int SEND_TIMEOUT = 5000;
	private EsRemoteCommService.CtrlPoint ctrlPoint = null;
	protected final String TAG = this.getClass().getSimpleName();
	private String strAddress = null;
	private Socket sock = null;
	private BufferedInputStream bis;
	private BufferedOutputStream bos;
	/**
	 * True from the moment the connection is made until the finally block of doInBackground runs.
	 */
	private boolean isRunning = false;
	/**
	 * Handoff slot. The reader thread sets it under monitor, and sendCISCommand reads it and
	 * clears it.
	 */
	private String sessionResponse;
	/**
	 * PDC and CMD of the command in flight. The map is empty when no command is pending, and then
	 * every received frame is treated as an event.
	 */
	private Map<String, String> sessionData = new HashMap<String, String>();
	private static final String PDC = "pdc";
	private static final String CMD = "cmd";
	/**
	 * Guards sock, sessionData and sessionResponse, and is also the object used for wait and
	 * notifyAll.
	 */
	private Object monitor = new Object();

	/*
	 * CIS/IPのPDCとレスポンスのマップを初期化
	 */
	private static final Map<String, String> PSC_COMMAND_STATUS_PAIRS = new HashMap<String, String>() {
		{
			// Keyed by the PDC found in a response; the value is the PDC of the command that
			// response answers. For example, a sent PDC "a0" accepts a response PDC "a8".
			// eventNotify routes events by the same keys.
			put("a8", "a0");
			put("a9", "a1");
			put("aa", "a2");
			put("ab", "a3");
			put("ad", "a5");
			put("78", "70");
		}
	};

	public void setCtrlPoint(EsRemoteCommService.CtrlPoint ctrlPoint) {
		this.ctrlPoint = ctrlPoint;
	}

	/**
	 * Also used for every reconnect in sendCISCommand.
	 */
	public void setDeviceAddress(String strAddress) {

		this.strAddress = strAddress;

	}

	/*
	 * ソケット接続処理を停止。
	 */
	@Override
	protected void onCancelled() {
		Debug.message(TAG, "onCancelled:stopConnection");
		super.onCancelled();
	}

	/*
	 * ソケット接続処理のメイン処理。 デバイスのサーバに対してソケット接続しキープアライブなお送受待ちを行う。
	 * 送信コマンドに対するレスポンス以外のデータをイベント通知とみなし、処理を行う
	 */

	@Override
	protected String doInBackground(String... args) {
		Debug.message(TAG, "doInBackground:start");
		ByteBuffer receiveBuffer = null;
		try {
			// CIS/IPと接続
			synchronized (monitor) {
				Debug.message(TAG, "doInBackground:connecting adress:"
						+ strAddress + " port:" + ONE_SOCKET_PORT);

				// Connecting under monitor means a concurrent sendCISCommand sees either a null
				// socket, and returns "fe" without sending, or a connected one.
				sock = new Socket(strAddress, ONE_SOCKET_PORT);
				Debug.message(TAG, "doInBackground:connection established adress:"
						+ strAddress + " port:" + ONE_SOCKET_PORT);
				isRunning = true;
			}
			bis = new BufferedInputStream(sock.getInputStream());
			bos = new BufferedOutputStream(sock.getOutputStream());

			// One buffer is reused for every pass and cleared at the top of each loop.
			receiveBuffer = ByteBuffer.allocate(RECEIVE_BUFFER_SIZE);
			while (!isCancelled()) {
				receiveBuffer.clear();
				Debug.message(TAG, "doInBackground:data waiting");
				// Polls available() with 1 ms sleeps rather than blocking in read, so a cancel is
				// noticed within a few milliseconds.
				while (bis.available() == 0) {
					try {
						Thread.sleep(1); // 他の処理へ譲る
					} catch (InterruptedException e) {
					}

					if (isCancelled()) {
						Debug.message(TAG, "doInBackground:canceled ");
						break;
					}
				}

				// Draining and dispatching happen while holding monitor. This stops sessionData
				// from changing during matching, and it lets notifyAll be called, since the caller
				// must own the monitor.
				synchronized (this.monitor) {
					int totalSize = 0;
					Debug.message(TAG, "doInBackground:data received");
					while (true) {
						// Reads until available() reports 0, so one pass may hold several frames.
						int readSize = bis.available();
						if (readSize == 0) {
							break;
						}
						byte[] buff = new byte[readSize];
						bis.read(buff);
						receiveBuffer.put(buff);
						totalSize += readSize;
					}

					// rewind sets the position to 0 and limit caps at totalSize, so get copies
					// exactly the bytes received in this pass.
					receiveBuffer.rewind(); // 読み込みモードへ
					receiveBuffer.limit(totalSize);
					byte[] receiveData = new byte[totalSize];
					receiveBuffer.get(receiveData);
					String strdata = convertBin2Str(receiveData);

					Debug.message(TAG, "doInBackground:receivetotalSize:" + totalSize);
					Debug.message(TAG, "doInBackground:receiveData:" + strdata);

					List<String> responseList = parseResponse(strdata);
					// parseResponse returns null when fewer than two hex characters arrived.
					// continue goes back to the loop test, which checks isCancelled.
					if (responseList == null) {
						continue;
					}
					for (String response : responseList) {
						Debug.message(TAG, "doInBackground:parsed response:" + response);

						if(isCommandResponse(response)){
							// Only the latest matching frame is kept; if two match in one pass,
							// the later one wins.
							sessionResponse = new String(response);
							// Wakes the sendCISCommand blocked in monitor.wait. That call resumes
							// once this synchronized block releases the monitor.
							monitor.notifyAll();
							Debug.message(TAG, "doInBackground:receiveData is Command Response send notify");
						} else {
							Debug.message(TAG, "doInBackground:eventNotify:");
							eventNotify(response);
						}
					}
				}
			}
		} catch (IOException e) {
			Debug.warning("doInBackground IOException", e);
		} catch (Exception e) {
			Debug.warning("doInBackground Exception", e);
		} finally {
			// Input, output and socket are each closed in their own try, so a failure in one does
			// not skip the others.
			isRunning = false;
				try {
					if (bis != null) {
						bis.close();
						bis = null;
					}
				} catch (IOException e) {}
				try {
					if (bos != null) {
						bos.close();
						bos = null;
					}
				} catch (IOException e1) {}
				try {
					if (sock != null) {
						sock.close();
						sock = null;
					}
				} catch (IOException e1) {
					
				}
				Debug.message(TAG, "doInBackground:connection closed");
		}
		return null;
	}

	
	/**
	 * A frame answers the pending command if it is a bare "fd" or "fe". It also does if its PDC
	 * pairs with the sent PDC and its CMD either equals the sent CMD or is "0e" or "0f". For
	 * example, with PDC "a0" and CMD "03" pending, the frame "0202a80301" has PDC "a8" and CMD
	 * "03", so the result is true. With nothing pending, both lookups are null and the result is
	 * false.
	 */
	private boolean isCommandResponse(String receiveData) {

		if (receiveData == null) {
			return false;
		} else if (receiveData.equals("fd") || receiveData.equals("fe")) {
			return true;
		}

		if (receiveData.length() < 8) {
			return false;
		}
		String pdc = receiveData.substring(4, 6).toLowerCase();
		String cmd = receiveData.substring(6, 8).toLowerCase();
		if (cmd.equalsIgnoreCase(sessionData.get(CMD)) && isPDCPair(sessionData.get(PDC), pdc)) {
			return true;
		} else if (isPDCPair(sessionData.get(PDC), pdc)) {
			if (cmd.equalsIgnoreCase("0e") || cmd.equalsIgnoreCase("0f")) {
				Debug.message(TAG, "isCommandResponse:NoExecutable or NoFunction");
				return true;
			}
		}
		return false;
	}

	/**
	 * Splits a hex string into frames. For example, "fe0202a80e01" gives ["fe", "0202a80e01"]: the
	 * first header "fe" is taken alone, and for the second frame the length byte 0x02 gives an end
	 * position of 6 + 2 * 2 = 10.
	 */
	private List<String> parseResponse(String res) {
		Debug.message(TAG, "parseResponse:res:" + res);
		if (res.length() < 2) {
			return null;
		}

		List<String> list = new ArrayList<String>();

		String resTmp = new String(res);
		do {
			int totalLen = resTmp.length();

			Debug.message(TAG, "parseResponse:totalLen:" + totalLen);
			String header = resTmp.substring(0, 2);

			Debug.message(TAG, "parseResponse:header:" + header);
			if (header.equals("fd") || header.equals("fe")) {
				list.add(header);
				resTmp = resTmp.substring(2, totalLen);
			} else {
				// The second byte gives the payload size in bytes. A frame is the three leading
				// bytes plus that many bytes, so its length in hex characters is 6 + 2 *
				// commandLen.
				int commandLen = Integer.valueOf(resTmp.substring(2, 4), 16);
				Debug.message(TAG, "parseResponse:commandLen:" + commandLen);

				int pos = 6 + commandLen * 2;
				list.add(resTmp.substring(0, pos));
				resTmp = resTmp.substring(pos, totalLen);
				Debug.message(TAG, "parseResponse:parsed resTmp:" + resTmp);
			}

			if (resTmp.length() <= 0) {
				break;
			}

		} while (true);

		return list;
	}

	/**
	 * Returns true only when status is a key of the map and its paired value equals command,
	 * ignoring case. A null command gives false.
	 */
	private boolean isPDCPair(String command, String status) {
		boolean ret = false;
		String pdcCommand = PSC_COMMAND_STATUS_PAIRS.get(status);
		if (pdcCommand == null) {
			return ret;
		} else if (pdcCommand.equalsIgnoreCase(command)) {
			ret = true;
		}

		return ret;
	}

	/**
	 * Routes a frame to one ctrlPoint handler by its third byte, the PDC. Frames shorter than 8
	 * hex characters, and frames with a PDC not listed here, are dropped.
	 */
	private void eventNotify(String receiveData) {
		if (receiveData.length() < 8) {
			return;
		}
		String pdc = receiveData.substring(4, 6);
		Debug.message(TAG, "eventNotify:pdc:" + pdc);

		if (pdc.equalsIgnoreCase("a8")) {
			ctrlPoint.eventNotifyAnalizeAmp(receiveData);
		} else if (pdc.equalsIgnoreCase("a9")) {
			ctrlPoint.eventNotifyAnalizeTuner(receiveData);
		} else if (pdc.equalsIgnoreCase("aa")) {
			ctrlPoint.eventNotifyAnalizeSirius(receiveData);
		} else if (pdc.equalsIgnoreCase("ab")) {
			ctrlPoint.eventNotifyAnalizeSoundAdaptor(receiveData);
		} else if (pdc.equalsIgnoreCase("ad")) {
			ctrlPoint.eventNotifyAnalizeNetwork(receiveData);
		} else if (pdc.equalsIgnoreCase("78")) {
			ctrlPoint.eventNotifyAnalizeLighting(receiveData);
		}
	}

	/**
	 * "%02x" formats a negative Byte as unsigned, so (byte) 0xa8 becomes "a8". The output is
	 * always twice as long as the input.
	 */
	private String convertBin2Str(byte[] receiveData) {
		StringBuffer recBuff = new StringBuffer();
		for (byte data : receiveData) {
			recBuff.append(String.format("%02x", data));
		}
		return recBuff.toString();
	}

	/**
	 * Converts each pair of hex characters to one byte. Values above 0x7f are lowered by 256 so
	 * the cast keeps the bit pattern: "a8" gives 168, then -88, which is stored as the byte 0xa8.
	 * A trailing odd character is ignored.
	 */
	private byte[] convertStr2Bin(String command) {
		ByteBuffer sendBuff = ByteBuffer.allocate(command.length() / 2);
		for (int i = 0; i < command.length() / 2; i++) {
			short testbyte = Short.decode("0x"
					+ command.substring(i * 2, i * 2 + 2));
			if (testbyte > 0x7f) {
				testbyte = (short) (testbyte - 256);
			}
			byte tesecond = (byte) testbyte;
			sendBuff.put(tesecond);
		}
		return sendBuff.array();
	}

	/*
	 * 接続処理が動作中かどうか
	 */
	public boolean isRunning() {
		return isRunning;
	}

	/*
	 * コマンド送信メソッド
	 */
	public String sendCISCommand(String command) {
		Debug.message(TAG, "sendCISCommand:command:" + command);
		String strdata = "fe";
		// The command needs at least 8 hex characters. PDC and CMD are read from the same
		// positions that isCommandResponse reads in responses.
		String pdc = command.substring(4, 6);
		String cmd = command.substring(6, 8);
		// Stored before sending, so a quick reply is matched as a response instead of being
		// treated as an event.
		synchronized (monitor) {
			sessionData.put(PDC, pdc);
			sessionData.put(CMD, cmd);
		}

		byte[] send = convertStr2Bin(command);
		try {
			Debug.message(TAG, "sendCISCommand:socket:" + sock);
			synchronized (monitor) {
				// With no socket, nothing is sent and the default "fe" is returned.
				if (sock != null) {
					Debug.message(TAG, "sendCISCommand:socket isClosed:" + sock.isClosed());
					if (sock.isClosed()) {
						Debug.message(TAG, "sendCISCommand:socket is closed.");
						sock = new Socket(strAddress, ONE_SOCKET_PORT);
						Debug.message(TAG, "sendCISCommand:connection established adress:" + strAddress + " port:" + ONE_SOCKET_PORT);
					}

					// 最新の接続情報を使うため作り直す
					bos = new BufferedOutputStream(sock.getOutputStream());
					bos.write(send, 0, send.length);
					bos.flush();
					Debug.message(TAG, "sendCISCommand:command sent");

					// wait releases monitor so the reader thread can enter its block. It returns
					// on notifyAll or after SEND_TIMEOUT ms; if no response was set, strdata stays
					// "fe".
					monitor.wait(SEND_TIMEOUT);
					Debug.message(TAG, "sendCISCommand:response received");
					if (sessionResponse != null) {
						strdata = new String(sessionResponse);
						Debug.message(TAG, "sendCISCommand:response strdata:" + strdata);
						// Cleared so a later call cannot pick up this response.
						sessionResponse = null;
					}
				}
			}
		} catch (IOException e) {
			Debug.warning("sendCISCommand IOException", e);
			try {
				// Only reconnects. The failed command is not resent. The reader moves to the new
				// socket before the old one is closed.
				Socket oldSock = sock;
				sock = new Socket(strAddress, ONE_SOCKET_PORT);
				bis = new BufferedInputStream(sock.getInputStream());
				if (oldSock != null) {
					oldSock.close();
				}
			} catch (UnknownHostException e1) {
				Debug.warning("sendCISCommand UnknownHostException", e1);
			} catch (IOException e1) {
				Debug.warning("sendCISCommand IOException", e1);
			}
		} catch (InterruptedException e) {
			Debug.warning("sendCISCommand InterruptedException", e);
			try {
				// Same reconnect as the IOException path. The interrupted call still returns "fe".
				Socket oldSock = sock;
				sock = new Socket(strAddress, ONE_SOCKET_PORT);
				bis = new BufferedInputStream(sock.getInputStream());
				if (oldSock != null) {
					oldSock.close();
				}
			} catch (UnknownHostException e1) {
				Debug.warning("sendCISCommand UnknownHostException", e1);
			} catch (IOException e1) {
				Debug.warning("sendCISCommand IOException", e1);
			}
		} finally {
			synchronized (monitor) {
				// The pending command is cleared on every exit, so frames that arrive after a
				// timeout are routed to eventNotify.
				sessionData.clear();
			}
		}
		return strdata;
	}
}
