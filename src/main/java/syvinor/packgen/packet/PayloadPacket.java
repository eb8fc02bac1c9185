package syvinor.packgen.packet;

import java.util.ArrayList;
import java.util.Random;

import syvinor.packgen.mainframe.SendStatusPanel;
import syvinor.packgen.mainframe.SequencePanel;

/**
 * The PayloadPacket is used to create the Payload packet by a series of written
 * pack.
 * 
 */
public class PayloadPacket {
	/**
	 * Nothing reads these lengths.
	 */
	private int FrontPayloadLength = 0, RearPayloadLength = 0;
	int[] DangerPayload;
	private int existSequence = 0, existRepeat = 0, existRandom = 0;
	private boolean overSequence = false;
	private final int sequenceLocateId = 3, repeatLocateId = 4;
	private ArrayList<Integer[]> sequencePacket = new ArrayList<Integer[]>();
	private ArrayList<Integer[]> repeatPacket = new ArrayList<Integer[]>();
	private ArrayList<Integer[]> randomPacket = new ArrayList<Integer[]>();
		

	/**
	 * This method encapsulates the ParseSequence method for outside class
	 * @param sequence - the sequence value
	 * @param sequenceLength - the length of the returned array
	 */
	public int[] SetSequencePayload(int sequence, int sequenceLength) {
		return ParseSequence(sequence, sequenceLength);
	}

	/**
	 * This method completes the packet creation in payload sequence.
	 * This method should not be accessed by the outside class.
	 * @param sequence - the sequence value
	 * @param sequenceLength - the length of the returned array
	 */
	private int[] ParseSequence(int sequence, int sequenceLength) {
		int[] returnSequence = new int[sequenceLength];
		// With length 2, the divisor 256 leaves the high byte in index 0; any bits above the array
		// width also end up there.
		int devideValue = (int) Math.pow(256, sequenceLength - 1);
		returnSequence[0] = sequence / devideValue;
		for (int i = sequenceLength - 1, j = 1; i != 0; i--, j++)
			returnSequence[i] = (sequence % (int) Math.pow(256, j))	/ (int) Math.pow(256, j - 1);
		return returnSequence;
	}

	/**
	 * This method calls MakePayload method to set the payload content
	 * @param payload
	 */
	public int[] SetPayload(int[][] payload) {
		return MakePayload(payload);
	}

	/**
	 * This method gets the payload information from the array passed from the PayloadPanel.
	 * It will also create the dangerous payload if encounters exceptional mode
	 * This method should not be accessed by the outside class.
	 * @param payload
	 * @return an array of payload created from the information
	 */


	private int[] MakePayload(int[][] payload) {
		int payloadMake[] = new int[SendStatusPanel.getPacketLength("Payload")];
		if (SendStatusPanel.getPacketLength("Payload") == 0) {
			return null;
		}
		for (int i = 0, cursor = 0; i < payload.length; i++) {
			if (payload[i][0] != 0) {
				int payloadValue = payload[i][1];
				int payloadByte = payload[i][2];
				int payloadMode = payload[i][3];
				if (payloadMode == 1) {
					existSequence++;
					sequencePacket.add(new Integer[] { cursor,payloadValue, payloadByte });
					// Sequence and repeat fields start at 0 in the built packet while the list
					// keeps the entered value as their counter.
					payloadValue = 0;
				} else if (payloadMode == 2) {
					existRepeat++;
					repeatPacket.add(new Integer[] { cursor, payloadValue,	payloadByte });
					payloadValue = 0;
				} else if (payloadMode == 3) {
					existRandom++;
					randomPacket.add(new Integer[] { cursor, payloadValue,payloadByte });
					// nextInt needs a positive bound, so a byteCount of 4 or more overflows the
					// bound and throws; the -1 also allows -1, which sets every byte to 0xff.
					payloadValue = (new Random()).nextInt((int) Math.pow(256, payloadByte)) - 1;
				}
				for (int k = 0, l = payloadByte - 1; k < payloadByte; k++, l--)
					payloadMake[cursor++] = (payloadValue >> l * 8) & 0xff;
			}
		}
		// DangerPayload is set only with a special mode; otherwise it stays null and UpdatePayload
		// is not called.
		if (existSequence + existRepeat + existRandom > 0)
			DangerPayload = payloadMake;
		return payloadMake;
	}

	/**
	 * This method will examine the existence of special mode of sequence, repeat and random
	 * It will also update the payload content in accordance to the information related to the above three modes
	 * @param slid - the location ID of sequence number
	 * @param rlid - the location ID of repeat sequence
	 * @param currentSequence - the current sequence number used to control the reset of value
	 * @return an array containing the payload value which will be sent
	 */
	public int[] UpdatePayload(int slid, int rlid, int currentSequence) {
		int sequenceSetting[] = SequencePanel.getSequence();
		int tempExistSequence = 0, tempExistRepeat = 0, tempExistRandom = 0;
		if (existSequence > 0 && slid == sequenceLocateId) {
			for (tempExistSequence = 0; tempExistSequence < existSequence; tempExistSequence++) {
				Integer[] sequencePacketArray = sequencePacket.get(tempExistSequence);
				sequencePacketArray[1]++;
				int cursor = sequencePacketArray[0];
				int value = sequencePacketArray[1];
				int byteCount = sequencePacketArray[2];
				if (value >= sequenceSetting[0]) {
					sequencePacketArray[1] = 0;
					value = 0;
				}
				for (int k = 0, l = byteCount - 1; k < byteCount; k++, l--)
					DangerPayload[cursor++] = (value >> l * 8) & 0xff;
			}
		}
		if (existRepeat > 0 && overSequence && rlid == repeatLocateId) {
			for (tempExistRepeat = 0; tempExistRepeat < existRepeat; tempExistRepeat++) {
				Integer[] repeatPacketArray = repeatPacket.get(tempExistRepeat);
				repeatPacketArray[1]++;
				int cursor = repeatPacketArray[0];
				int value = repeatPacketArray[1];
				int byteCount = repeatPacketArray[2];
				for (int k = 0, l = byteCount - 1; k < byteCount; k++, l--)
					DangerPayload[cursor++] = (value >> l * 8) & 0xff;
			}
			overSequence=false;
		}
		if (existRandom>0) {
			for (tempExistRandom = 0; tempExistRandom < existRandom; tempExistRandom++) {
				Integer[] randomPacketArray = randomPacket.get(tempExistRandom);
				// The stored counter is incremented but never read; each call draws a fresh random
				// value.
				randomPacketArray[1]++;
				int cursor = randomPacketArray[0];
				int byteCount = randomPacketArray[2];
				int value = (new Random()).nextInt((int) Math.pow(256,	byteCount)) - 1;
				for (int k = 0, l = byteCount - 1; k < byteCount; k++, l--)
					DangerPayload[cursor++] = (value >> l * 8) & 0xff;
			}
		}
		if (currentSequence + 1 >= sequenceSetting[0])
			overSequence = true;
		return DangerPayload;		
	}

	/**
	 * This method returns the number existSequence.
	 * @return - the number of sequence modes.
	 */
	public int getExistSequenceCount() {
		return existSequence;
	}

	/**
	 * This method returns the number existRepeat.
	 * @return - the number of repeat modes.
	 */
	public int getExistRepeatCount() {
		return existRepeat;
	}

	/**
	 * This method returns the number existRandom.
	 * @return - the number of random modes.
	 */
	public int isExistRandom() {
		return existRandom;
	}

	/**
	 * This method returns the constant sequenceLocateId.
	 * @return - the location ID of sequence mode
	 */
	public int getSequenceLocateId() {
		if (existSequence <= 0)
			return 0;
		return sequenceLocateId;
	}

	/**
	 * This method returns the constant repeatLocateId.
	 * @return - the location ID of repeat mode
	 */
	public int getRepeatLocateId() {
		if (existRepeat <= 0)
			return 0;
		return repeatLocateId;
	}

}
