package syvinor.packgen.packet;

import java.util.ArrayList;

import org.apache.commons.lang3.ArrayUtils;

import syvinor.packgen.mainframe.SequencePanel;

/**
 * This class takes advantage of other classes such as HeaderPacket, TailPacket 
 * to construct several different packet including originalPacket, reviewPacket, sendPacket.
 * This class also contains the method calculating CRC.
 * 
 */
public class PacketGenerate {
	HeaderPacket headerPacket;
	PayloadPacket payloadPacket;
	TailPacket tailPacket;
	// Two bytes hold every sequence value from 0 to endSequence (1000).
	private int start_End, escapeByte, header[], sequence[] = new int[2];
	private int[] crc = new int[2];
	private int payload[], tail[];
	private int headerSequenceId = 0, headerRepeatId = 0, payloadSequenceId = 0,
			payloadRepeatId = 0, existPayloadRandom = 0, tailSequenceId = 0,
			tailRepeatId = 0, existTailCRC = 0;
	int callingMsgMake = 0;
	private byte[] sendMessage;
	private ArrayList<Byte> sendMsg = new ArrayList<Byte>();
	private ArrayList<Integer[]> crcPacket = new ArrayList<Integer[]>();

	private int endSequence = 1000, sequenceValue = 0, crcValue = 0;

	/**
	 * Each part object keeps its own field lists, so one generator must be initialized once per
	 * packet layout.
	 */
	public PacketGenerate() {
		headerPacket = new HeaderPacket();
		payloadPacket = new PayloadPacket();
		tailPacket = new TailPacket();
	}

	/**
	 * Initialize the start_End, escapeByte.
	 * @param startEnd - the constant of packet start signal and end signal
	 * @param escapeByte - the escape character
	 */
	public void InitEscapeByte(int startEnd, int escapeByte) {
		start_End = startEnd;
		this.escapeByte = escapeByte;
	}

	/**
	 * Initialize the header panel. It will access the specific class showing
	 * the physical address and the location ID of some modes
	 */
	public void InitHeader(int[][] header) {
		this.header = headerPacket.SetHeader(header);
		headerSequenceId = headerPacket.getSequenceLocateId();
		headerRepeatId = headerPacket.getRepeatLocateId();
	}

	/**
	 * Initialize the payload panel. It will access the specific class showing
	 * the location ID of some modes
	 */
	public void InitPayload(int[][] payload) {
		this.payload = payloadPacket.SetPayload(payload);
		payloadSequenceId = payloadPacket.getSequenceLocateId();
		payloadRepeatId = payloadPacket.getRepeatLocateId();
		existPayloadRandom = payloadPacket.isExistRandom();
	}

	/**
	 * Initialize the tail panel. It will access the specific class showing
	 * the location ID of some modes and the existence of CRC.
	 * It will also call the method used to calculate CRC.
	 */
	public void InitTail(int[][] tail) {
		this.tail = tailPacket.SetTail(tail);
		existTailCRC = tailPacket.isExistCRC();
		tailSequenceId = tailPacket.getSequenceLocateId();
		tailRepeatId = tailPacket.getRepeatLocateId();
		if (existTailCRC > 0) {
			crcPacket.clear();
			crcPacket = tailPacket.getCRCInformation();
			// CRC is computed with the tail's CRC bytes skipped, so the stale checksum already in
			// the tail does not affect it.
			SetCRC();
			this.tail = tailPacket.UpdateCRC(crcValue);
		}
	}

	/**
	 * This method will increase the sequence value by 1. It will call the
	 * method related to the update of sequence.
	 */
	public void IncreaseSequence() {
		sequenceValue++;
		if (sequenceValue > endSequence)
			sequenceValue = 0;
		sequence = payloadPacket.SetSequencePayload(sequenceValue,sequence.length);
	}

	/**
	 * This is the method which will perform CRC caculation.
	 * After computing, those hex value will be modified
	 */
	public void SetCRC() {
		crcValue = 0;
		crcValue = MakeCRC(header, crcValue, "Header");
		crcValue = MakeCRC(payload, crcValue, "Payload");
		crcValue = MakeCRC(tail, crcValue, "Tail");
		if (crcValue == 0)
			crc[0] = crc[1] = 0;
		else {
			// crc[0] keeps the whole value shifted rather than a single byte; neither entry is
			// read.
			crc[0] = crcValue << 8;
			crc[1] = crcValue & 0xff;
		}
	}

	/**
	 * This method calculates the CRC-16 (polynomial 0x1021) over the packet array,
	 * skipping the CRC fields of the tail.
	 * @param PacketArray - the packet array used in our programming
	 * @param identify - the string identifying Header, Playload and Tail
	 * @return crcValue - the value of checksum
	 */
	private int MakeCRC(int[] PacketArray, int crcValue, String identify) {
		if (PacketArray == null)
			return crcValue;
		int temp, jumpCRCCount = 0;
		for (int i = 0; i < PacketArray.length; i++) {
			// crcPacket entries must be sorted by cursor, because only the next unskipped entry is
			// checked at each index.
			if (identify.equals("Tail") && crcPacket.size() > 0
					&& crcPacket.size() != jumpCRCCount
					&& crcPacket.get(jumpCRCCount)[0] == i) {
				// Minus one because the for loop's i++ adds the last step past the CRC field.
				i += crcPacket.get(jumpCRCCount)[2] - 1;
				jumpCRCCount++;
			} else {
				// CRC-16 with polynomial 0x1021, processed MSB first from the running value;
				// starting from 0 each byte is shifted into the high half.
				crcValue = (crcValue ^ PacketArray[i] << 8) & 0xffff;
				for (int j = 0; j < 8; j++) {
					temp = crcValue & 0x8000;
					if (0x8000 == temp)
						crcValue = ((crcValue << 1) ^ 0x1021) & 0xffff;
					else
						crcValue = (crcValue << 1) & 0xffff;
				}
			}
		}
		return crcValue;
	}
	
	/**
	 * This method prints original packet to the screen.
	 */
	public void PrintPacket() {
		System.out.print(Integer.toHexString(start_End) + " ");
		if (header != null)
			System.out.print("(Header)");
		ConvertPacket(header);
		if (payload != null)
			System.out.print("(Payload)");
		ConvertPacket(payload);
		if (tail != null)
			System.out.print("(Tail)");
		ConvertPacket(tail);
		System.out.println(Integer.toHexString(start_End));
		System.out.println();

	}

	/**
	 * This method is corporated with PrintPacket method. It carries out the
	 * behavior of bit conversion.
	 * @param packetArray - the packet array used in our programming
	 */
	private void ConvertPacket(int[] packetArray) {
		if (packetArray == null)
			return;
		for (int i = 0; i < packetArray.length; i++)
			if (packetArray[i] == start_End || packetArray[i] == escapeByte) {
				System.out.print(Integer.toHexString(escapeByte) + " ");
				System.out.print(Integer.toHexString(packetArray[i] ^ 0x20)
						+ " ");
			} else
				System.out.print(Integer.toHexString(packetArray[i]) + " ");
	}

	/**
	 * This method returns the packet in the string format. It will do the same
	 * thing as PrintPacket method.
	 */
	public String ReviewPacketString() {
		String str = Integer.toHexString(start_End) + " ";
		if (header != null)
			str += "/ ";
		str += ConvertReviewPacket(header);
		if (payload != null)
			str += "/ ";
		str += ConvertReviewPacket(payload);
		if (tail != null)
			str += "/ ";
		str += ConvertReviewPacket(tail);
		str += "/ " + Integer.toHexString(start_End);
		return str;
	}

	/**
	 * This method is corporated with ReviewPacketString method. It performs the
	 * behavior of bit conversion for review packet.
	 * @param packetArray - the packet array used in our programming
	 * @return str - the string representing review packet
	 */
	private String ConvertReviewPacket(int[] packetArray) {
		if (packetArray == null)
			return "";
		String str = "";
		for (int i = 0; i < packetArray.length; i++)
			if (packetArray[i] == start_End || packetArray[i] == escapeByte) {
				str += Integer.toHexString(escapeByte) + " ";
				str += Integer.toHexString(packetArray[i] ^ 0x20) + " ";
			} else
				str += Integer.toHexString(packetArray[i]) + " ";
		return str;
	}

	/**
	 * This method do the same conversion as ConvertReviewPacket. However, it stores
	 * these data in a list to send the packet.
	 * @param packetArray - the packet array used in programming
	 */
	private void ConvertMsg(int[] packetArray) {
		if (packetArray == null)
			return;
		for (int i = 0; i < packetArray.length; i++)
			if (packetArray[i] == start_End || packetArray[i] == escapeByte) {
				sendMsg.add((byte) escapeByte);
				sendMsg.add((byte) (packetArray[i] ^ 0x20));
			} else
				sendMsg.add((byte) packetArray[i]);
	}

	/**
	 * This method is corporated with the method ConvertMsg, but return a byte
	 * array using primitive method. Clear the sendMsg list after making the
	 * message.
	 * @return byte - the byte array for sending packet
	 */
	public byte[] MakeMsg() {
		sendMsg.add((byte) start_End);
		ConvertMsg(header);
		ConvertMsg(payload);
		ConvertMsg(tail);
		sendMsg.add((byte) start_End);
		Byte[] sendMsgToArray = new Byte[sendMsg.size()];
		sendMsg.toArray(sendMsgToArray);
		byte[] sendMessage = ArrayUtils.toPrimitive(sendMsgToArray);
		// Clearing is required because sendMsg is a field, and otherwise every frame would be
		// appended to the last one.
		sendMsg.clear();
		return sendMessage;
	}

	/**
	 * This method first advances the sequence value of packet, bounded by the setting
	 * read out from SequencePanel class, before updating the header, payload and tail part respectively
	 */
	public void Update() {
		int[] seq = SequencePanel.getSequence();
		int maxSeq = seq[0];			
		// Wraps so that sequenceValue runs 0 to maxSeq-1: with maxSeq 3 it goes 1, 2, 0.
		if (sequenceValue + 1 >= maxSeq) sequenceValue = -1; 				
		sequenceValue++;
		
		if (headerSequenceId + headerRepeatId != 0)
			header = headerPacket.UpdateHeader(headerSequenceId,	headerRepeatId, sequenceValue);
		
		if (payloadSequenceId + payloadRepeatId + existPayloadRandom != 0)
			payload = payloadPacket.UpdatePayload(payloadSequenceId,payloadRepeatId, sequenceValue);
		
		if (tailSequenceId + tailRepeatId + existTailCRC != 0) {
			if (tailSequenceId + tailRepeatId != 0)
				tail  = tailPacket.UpdateTail(tailSequenceId, tailRepeatId, sequenceValue);
			
			if (existTailCRC > 0) {
				// CRC is recomputed after all parts update, since it covers the new header and
				// payload bytes.
				SetCRC();
				tail = tailPacket.UpdateCRC(crcValue);
			}
		}
	}
	
	/**
	 * This method is used to tell if there are exceptional modes
	 * @return the sum of all exceptional modes
	 */
	public int existException(){
		// Only zero and nonzero matter; the sum is not a count of modes, as IDs and counts are
		// mixed.
		return headerSequenceId+headerRepeatId+payloadSequenceId+payloadRepeatId+existPayloadRandom+tailSequenceId
				+tailRepeatId+existTailCRC;					
	}	

}
