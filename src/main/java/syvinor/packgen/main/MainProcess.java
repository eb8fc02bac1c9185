package syvinor.packgen.main;

import java.net.UnknownHostException;

import syvinor.packgen.library.HeaderXML;
import syvinor.packgen.library.OneButtonLibXML;
import syvinor.packgen.library.PathXML;
import syvinor.packgen.library.PayloadXML;
import syvinor.packgen.library.TailXML;
import syvinor.packgen.mainframe.MainFrame;
import syvinor.packgen.mainframe.ReviewPacketPanel;
import syvinor.packgen.packet.PacketGenerate;

public class MainProcess {
	public static void main(String[] args) throws UnknownHostException {
		// The default path is set first so the XML libraries below load from it before the frame
		// is built.
		PathXML.setDefaultPath();
		new HeaderXML();
		new PayloadXML();
		new TailXML();
		new OneButtonLibXML();

		new MainFrame();
	}

	public static void ExitProcess(String message) {
		System.out.println(message);
		System.exit(0);
	}

	// 값을 생성하여 콘솔창에 출력하는 메소드.
	public static void SendToConsole(int[] defaultPacket, int[][] headerPacket, int[][] payloadPacket, int[][] tailPacket,
			int[] sequence) { // packet format
		// Builds the first packet, prints it, then prints sequence[0]-1 updated packets per round,
		// repeated sequence[1] times; sequence[2] is only printed here, never waited on.
		PacketGenerate pg = new PacketGenerate();
		// initEscapeByte
		int startEnd = defaultPacket[0];
		int escapeByte = defaultPacket[1];
		// initSequence
		int startSequence = 0;
		int endSequence = sequence[0];
		int repeat = sequence[1];
		System.out.println("Interval: " + sequence[2]);
		// MakeStage
		pg.InitEscapeByte(startEnd, escapeByte);
		pg.InitHeader(headerPacket);
		pg.InitPayload(payloadPacket);
		pg.InitTail(tailPacket);
		pg.PrintPacket();
		// The initial print counts as step one of the first round, so that round prints
		// endSequence packets; startSequence resets to 0 below, so later rounds print one extra
		// update each time.
		startSequence++;
		// Zero or negative repeats print just the initial packet, and an endSequence of 0 or less
		// adds no updates.
		while (repeat > 0) {
			while (startSequence < endSequence) {
				pg.Update();
				pg.PrintPacket();
				startSequence++;
			}
			startSequence = 0;
			repeat--;
		}
	}

	public static void ReviewPacket(int[] defaultPacket, int[][] headerPacket, int[][] payloadPacket, int[][] tailPacket, int[] sequence) {
		// Same setup as SendToConsole, but only the initial packet is rendered into the review
		// label; sequence is not used.
		PacketGenerate pg = new PacketGenerate();
		// initEscapeByte
		int startEnd = defaultPacket[0];
		int escapeByte = defaultPacket[1];
		// MakeStage
		pg.InitEscapeByte(startEnd, escapeByte);
		pg.InitHeader(headerPacket);
		pg.InitPayload(payloadPacket);
		pg.InitTail(tailPacket);
		ReviewPacketPanel.setLabelString(pg.ReviewPacketString());
	}
}
