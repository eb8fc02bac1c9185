package syvinor.packgen.mainframe;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;

/**
 * 
 * Shows user current send status.
 *
 */
public class SendStatusPanel {

	/** Handles displaying panels. */
	private static Panel SendStatusPanel;
	
	/** remaining sequence. */
	final static Label sequenceCount = new Label("", Label.CENTER);
	/** remaining repeat. */
	final static Label reapeatCount = new Label("", Label.CENTER);
	/** currently sent packet. */
	final static Label sendCount = new Label("0", Label.CENTER);
	/** required packet count. */
	final static Label maxSendCount = new Label("", Label.CENTER);
	/** current processing time. -> HH:mm:ss */
	final static Label processingTime = new Label("00:00:00", Label.CENTER);
	/** current interval. Show user current thread interval. */
	final static Label interval = new Label("0", Label.CENTER);
	/** handles size of packet. */
	final static Label packetLength = new Label("2", Label.CENTER);
	/** header size */
	private static int headerByte = 0;
	/** payload size */
	private static int payloadByte = 0;
	/** tail size */
	private static int tailByte = 0;
	/** Show user packet size. */
	private static String currentPacketLength = "2";
	
	/** panel layout. */
	static GridBagLayout myLayout;
	
	/**
	 * Shows text to panel
	 * @param panel panel to display
	 */
	public static void showText(Panel panel) {
		
		SendStatusPanel = panel;
		myLayout = (GridBagLayout)panel.getLayout();

		// get sequence information here.
		int[] defaultSequence = SequencePanel.getSequence();

		// End sequence counts inclusively, hence the +1. For example, sequence 10 and repeat 5
		// show 11 remaining and 55 required.
		sequenceCount.setText(Integer.toString(defaultSequence[0] + 1));
		reapeatCount.setText(Integer.toString(defaultSequence[1]));
		
		maxSendCount.setText(Integer.toString(
				(defaultSequence[0]+1) * defaultSequence[1]));			// Required Packet
		
		Label namelabel = new Label("8. Status", Label.CENTER);

		Label sequenceCountLabel = new Label("Remaining Sequence", Label.CENTER);
		Label reapeatCountLabel = new Label("Remaining Repeat", Label.CENTER);

		Label maxCountLabel = new Label("Required Packet", Label.CENTER);
		Label sendCountLabel = new Label("Send Packet", Label.CENTER);

		Label processingTimeLabel = new Label("Processing Time", Label.CENTER);
		Label intervalLabel = new Label("Current Interval (ms)", Label.CENTER);
		Label packetLengthLabel = new Label("Packet Length", Label.CENTER);

		// Each += moves to the next row. Captions go in column 0 and values in column 1.
		int controlSequeneceInsert = 0;		// Insert starts from zero-row.

		// The title spans both columns.
		InsertComponent(panel, namelabel, 0, 0, 2, 1, 0.5, 0.5);
		InsertComponent(panel, packetLengthLabel, 0, 0+ (controlSequeneceInsert+=1), 1, 1, 0.5, 0.5);
		InsertComponent(panel, packetLength, 1, 0+controlSequeneceInsert, 1, 1, 0.5, 0.5);

		// Control Sequence Insets.
		InsertComponent(panel, sequenceCountLabel, 0, 0+ (controlSequeneceInsert+=1), 1, 1, 0.5, 0.5);
		InsertComponent(panel, sequenceCount, 1, 0+controlSequeneceInsert, 1, 1, 0.5, 0.5);

		InsertComponent(panel, reapeatCountLabel, 0, 0+ (controlSequeneceInsert+=1), 1, 1, 0.5, 0.5);
		InsertComponent(panel, reapeatCount, 1, 0+controlSequeneceInsert, 1, 1, 0.5, 0.5);

		InsertComponent(panel, maxCountLabel, 0, 0+ (controlSequeneceInsert+=1), 1, 1, 0.5, 0.5);
		InsertComponent(panel, maxSendCount, 1, 0+controlSequeneceInsert, 1, 1, 0.5, 0.5);

		InsertComponent(panel, sendCountLabel, 0, 0+ (controlSequeneceInsert+=1), 1, 1, 0.5, 0.5);
		InsertComponent(panel, sendCount, 1, 0+controlSequeneceInsert, 1, 1, 0.5, 0.5);

		InsertComponent(panel, processingTimeLabel, 0, 0+ (controlSequeneceInsert+=1), 1, 1, 0.5, 0.5);
		InsertComponent(panel, processingTime, 1, 0+controlSequeneceInsert, 1, 1, 0.5, 0.5);

		InsertComponent(panel, intervalLabel, 0, 0+ (controlSequeneceInsert+=1), 1, 1, 0.5, 0.5);
		InsertComponent(panel, interval, 1, 0+controlSequeneceInsert, 1, 1, 0.5, 0.5);
	}
	
	/**
	 * This method is for renew controlSequence and reset them per request.
	 * @param controlSequence user input control sequence.
	 * @param controlRepeat user input control repeat.
	 * @param maxSend required packet count.
	 */
	protected static void renewStatus(int controlSequence, int controlRepeat, int maxSend) {

		sequenceCount.setText(Integer.toString(controlSequence));
		reapeatCount.setText(Integer.toString(controlRepeat));
		maxSendCount.setText(Integer.toString(maxSend));
	}
	
	/**
	 * This method is for renew send count and reset them per request.
	 * @param count send packet count
	 */
	public static void renewSendCount(int count) {
		sendCount.setText( Integer.toString(count) );
	}
	
	public static void renewProcessingTime(String time) {
		processingTime.setText(time);
	}
	
	/**
	 * Reset interval sequence.
	 * @param currentInterval currently used interval.
	 * @param rate interval rate.
	 */
	public static void renewInterval(String currentInterval, String rate) {
		// Shows, for example, "500(x2)".
		interval.setText( currentInterval + "(x" + rate + ")" );
	}

	/**
	 * Insert component
	 * @param container Panel to put component.
	 * @param c Components to put.
	 * @param ax layout grid x
	 * @param ay layout grid y
	 * @param w width
	 * @param h height
	 * @param aWeightX weight of x
	 * @param aWeightY weight of y
	 */
	private static void InsertComponent(Container container, Component c, int ax, int ay, int w, int h, double aWeightX, double aWeightY) {
		GridBagConstraints c2 = new GridBagConstraints();
		c2.gridx = ax;
		c2.gridy = ay;
		c2.gridwidth = w;
		c2.gridheight = h;
		c2.weightx = aWeightX;
		c2.weighty = aWeightY;
		c2.fill = GridBagConstraints.HORIZONTAL;
		
		// Depends on myLayout, so showText must run before any insert.
		myLayout.setConstraints(c, c2);
		container.add(c);
	}
	
	/**
	 * Sets length of a packet section. Packet length is defined as (header + payload + tail + 2).
	 */
	public static void setLength(int aByte, String aSection) {

		// An unknown section name changes nothing, but the display is still refreshed.
		if(aSection.equals("Header"))
			headerByte = aByte;

		else if(aSection.equals("Payload"))
			payloadByte = aByte;

		else if(aSection.equals("Tail"))
			tailByte = aByte;	

		setTextField(packetLength);
		PacketLengthPanel.setLength(aByte, aSection);
	}

	private static void setTextField(Label text) {
		calculateLength();
		text.setText(currentPacketLength);
	}

	/** calculate length */
	private static void calculateLength() {
		// Adds 2 fixed bytes. With all sections at 0 this gives 2, the label's initial text.
		int length = headerByte + payloadByte + tailByte + 2;
		currentPacketLength = Integer.toString(length);
	}

	public static int getPacketLength(String aSection) {
		if(aSection.equals("Header"))
			return headerByte;

		else if(aSection.equals("Payload"))
			return payloadByte;

		else if(aSection.equals("Tail"))
			return tailByte;

		// An unknown section returns the three-section sum without the 2 fixed bytes, unlike the
		// displayed length.
		return headerByte + payloadByte + tailByte;
	}
	
}
