package syvinor.packgen.main;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import syvinor.packgen.mainframe.SendStatusPanel;
import syvinor.packgen.packet.PacketGenerate;
import syvinor.packgen.server.ServerConnect;

public class SendToServer extends Thread implements Runnable {
	private PacketGenerate pg = new PacketGenerate();
	int[] defaultPacket;
	int[][] headerPacket;
	int[][] payloadPacket;
	int[][] tailPacket;
	int[] sequence;
	String[] serverInfo;
	int originalInterval; // 최초 설정된 인터벌값
	volatile int interval; // 현재 실제 적용될 인터벌값
	volatile float speed; // 최초 설정된 인터벌값을 기준으로 현재 스피드 설정. 1.0f일때 최초 인터벌값.
	ServerConnect sc;
	Socket soc;
	BufferedOutputStream outSoc;

	public SendToServer(int[] defaultPacket, int[][] headerPacket, int[][] payloadPacket, int[][] tailPacket,
			int[] sequence, String[] serverInfo) {
		this.defaultPacket = defaultPacket;
		this.headerPacket = headerPacket;
		this.payloadPacket = payloadPacket;
		this.tailPacket = tailPacket;
		this.sequence = sequence;
		this.serverInfo = serverInfo;
		this.interval = sequence[2];
		this.originalInterval = sequence[2];
		this.speed = 1.0f;
	}

	@Override
	public void run() {
		// Define Process Timer
		ProcessingTimer pt = new ProcessingTimer();
		ScheduledExecutorService ses = Executors.newSingleThreadScheduledExecutor();
		ses.scheduleAtFixedRate(new ProcessTimer(), 1, 1, TimeUnit.SECONDS);
		ScheduledExecutorService ses2 = Executors.newSingleThreadScheduledExecutor();

		try {
			SendStatusPanel.renewInterval(Integer.toString(originalInterval), Float.toString(speed));
			System.out.println("Start Process");
			// init EscapeByte
			int startEnd = defaultPacket[0];
			int escapeByte = defaultPacket[1];
			// init Sequence
			int endSequence = sequence[0];
			int repeat = sequence[1];

			// initMakeStage
			boolean isFirst = true;
			byte[] originalPacket = null;
			// One slot per sequence step plus one for the initial packet, so endSequence 3 holds 4
			// packets, all built before the connection opens; a negative endSequence holds none.
			byte[][] sendMessageBuffer = new byte[Math.max(endSequence + 1, 0)][];
			pg.InitEscapeByte(startEnd, escapeByte);
			pg.InitHeader(headerPacket);
			pg.InitPayload(payloadPacket);
			pg.InitTail(tailPacket);

			// initSendingStage
			ses2.scheduleAtFixedRate(pt, 0L, 1, TimeUnit.MILLISECONDS);
			int exceptionState = pg.existException();

			// Pre-build every packet of one sequence before connecting
			for (int i = 0; i < sendMessageBuffer.length; i++) {
				// Update() runs only when existException() is positive; otherwise every slot
				// reuses the first packet's byte array.
				if (!isFirst && exceptionState > 0) {
					pg.Update();
					// An interrupt during packet building leaves by the InterruptedException
					// branch, where soc and outSoc may still be null; the Throwable catch absorbs
					// that.
					if (Thread.currentThread().isInterrupted())
						throw new InterruptedException();

					if (exceptionState > 0) {
						sendMessageBuffer[i] = pg.MakeMsg();
					} else {
						sendMessageBuffer[i] = originalPacket;
					}

				} else {
					originalPacket = pg.MakeMsg();
					sendMessageBuffer[i] = originalPacket;
					isFirst = false;
				}
			}

			try {
				System.out.println(pt.call());
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			// Server Connect.
			sc = new ServerConnect(serverInfo[1], Integer.parseInt(serverInfo[2]), 1000);
			soc = sc.getServerSocket();
			outSoc = new BufferedOutputStream(soc.getOutputStream());

			int count = 0;
			while (repeat > 0) {
				try {
					for (int i = 0; i < sendMessageBuffer.length; i++) {
						// interval is re-read before every packet, so increaseInterval and
						// decreaseInterval take effect while sending.
						Thread.sleep(interval);
						outSoc.write(sendMessageBuffer[i]);
						outSoc.flush();
						count++;
						SendStatusPanel.renewSendCount(count);

					}
					repeat--;
				} catch (SocketTimeoutException ste) {
					ses.shutdownNow();
					System.out.println("Timeout");
					break;
				}
			}

			// close connection.
			ses.shutdownNow();
			outSoc.close();

			soc.close();
			System.out.println("Close");
			return;
		} catch (IOException e) {
			System.out.println("Disconnect");
			ses.shutdownNow();
			e.printStackTrace();
		} catch (InterruptedException ie) {
			System.out.println("Process Stopped");
			try {
				ses.shutdownNow();
				outSoc.close();
				soc.close();
			} catch (IOException e) {
				// ignore.
			} catch (Throwable e) {
				// ignore.
			}
			Thread.currentThread().interrupt();
			return;
		} finally {
			// Both timers stop and the connection closes however the run ends, a failed write
			// included; doing so twice is harmless.
			ses.shutdownNow();
			ses2.shutdownNow();
			try {
				soc.close();
			} catch (Throwable e) {
				// ignore.
			}
		}

	}

	/**
	 * Halves speed, which lengthens interval: with original 100, speed 1 gives 200 at 0.5.
	 */
	public void increaseInterval() {
		this.speed = speed / 2;
		if (this.speed > 1)
			this.interval = (int) (this.interval * 2.0f);
		else if (this.speed == 1)
			this.interval = this.originalInterval;
		else
			this.interval = (int) Math.ceil(this.originalInterval / this.speed);
		SendStatusPanel.renewInterval(Integer.toString(this.interval), Float.toString(speed));
	}

	/**
	 * Doubles speed: with original 100, speed 2 gives interval ceil(100/2)=50. Does nothing once
	 * interval has reached 1.
	 */
	public void decreaseInterval() {
		if (this.interval == 1)
			return;
		this.speed = speed * 2;
		if (this.speed < 1)
			this.interval = (int) (this.interval / 2.0f);
		else if (this.speed == 1)
			this.interval = this.originalInterval;
		else
			this.interval = (int) Math.ceil(this.originalInterval / this.speed);
		SendStatusPanel.renewInterval(Integer.toString(this.interval), Float.toString(speed));
	}
}
