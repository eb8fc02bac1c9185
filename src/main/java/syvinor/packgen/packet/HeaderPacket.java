package syvinor.packgen.packet;

import java.util.ArrayList;

import syvinor.packgen.mainframe.SendStatusPanel;
import syvinor.packgen.mainframe.SequencePanel;

/**
 * This class is used to create the Header packet by a series of written pack.
 * 
 */

public class HeaderPacket {
	/**
	 * Field cursors are stored per entry in sequencePacket and repeatPacket, so this counter is
	 * never advanced.
	 */
	int headerCursor = 0;
	int[] Header;
	int[] DangerHeader;
	private int existSequence = 0;
	private int existRepeat = 0;
	/**
	 * Header uses location IDs 1 and 2 while PayloadPacket uses 3 and 4, so the sums taken in
	 * PacketGenerate can tell the parts apart.
	 */
	private final int sequenceLocateId = 1;
	private final int repeatLocateId = 2;
	private ArrayList<Integer[]> sequencePacket = new ArrayList<Integer[]>();
	private ArrayList<Integer[]> repeatPacket = new ArrayList<Integer[]>();
	private boolean overSequence = false;

	/**
	 * This method passes the array to the MakeHeader method.
	 * @param header - the array get from the header panel
	 */
	public int[] SetHeader(int[][] header) {
		return MakeHeader(header);
	}

	/**
	 * This method analysis the array read out from the header panel, add the specific character to the packet.
	 * After adding, some information are given into the list for future update. 
	 * This method should not be accessed by the outside class.
	 * @param header - the array get from the header panel
	 * @return headerMake - the array created from the set of character arrays.
	 */
	private int[] MakeHeader(int[][] header) {
		// The array is sized from the panel's declared length, so the rows' byte counts must total
		// no more than it or the write below overflows.
		int headerMake[] = new int[SendStatusPanel.getPacketLength("Header")];
		if (SendStatusPanel.getPacketLength("Header") == 0) {
			return null;
		}
		// Each row is {enabled, value, byteCount, mode}; disabled rows take no space, so cursor
		// counts only enabled bytes.
		for (int i = 0, cursor = 0; i < header.length; i++) {
			if (header[i][0] != 0) {
				int headerValue = header[i][1];
				int headerByte = header[i][2];
				int headerMode = header[i][3];
				if (headerMode == sequenceLocateId) {
					existSequence++;
					// Records {cursor, value, byteCount} so UpdateHeader can later rewrite exactly
					// these bytes in place.
					sequencePacket.add(new Integer[] { cursor, headerValue,headerByte});
				}
				else if (headerMode == repeatLocateId) {
					existRepeat++;
					repeatPacket.add(new Integer[] { cursor, headerValue,headerByte});
				}
					
				// Writes big-endian: value 0x1234 over 2 bytes gives 0x12 then 0x34; bytes beyond
				// four repeat, since Java masks int shift counts to five bits.
				for(int k = 0, l = headerByte - 1; k < headerByte; k++, l--)					
					headerMake[cursor++] = (headerValue >> l * 8) & 0xff; 				
			}
		}
		// DangerHeader stays null without a sequence or repeat field; UpdateHeader then must not
		// be reached, which the zero location IDs ensure.
		if (existSequence + existRepeat > 0)
			DangerHeader = headerMake;
		return headerMake;
	}

	/**
	 * This method contain several if physics to adjust the value of header, including sequence and repeat.
	 * Some physical addresses are calculated from Arraylist.
	 * @param slid - the location ID of sequence number
	 * @param rlid - the location ID of repeat sequence
	 * @param currentSequence - the current sequence number used to control the reset of value
	 * @return DangerHeader - the updated packet.
	 */
	public int[] UpdateHeader(int slid, int rlid, int currentSequence) {
		int sequenceSetting[] = SequencePanel.getSequence();
		int tempExistSequence = 0, tempExistRepeat = 0;
		if (existSequence > 0 && slid == sequenceLocateId) {
			for (tempExistSequence = 0; tempExistSequence < existSequence; tempExistSequence++) {
				Integer[] sequencePacketArray = sequencePacket
						.get(tempExistSequence);
				// The stored value is bumped before the wrap test, so with a limit of 3 and a
				// start of 0 the field runs 1, 2, 0, 1.
				sequencePacketArray[1]++;
				int cursor = sequencePacketArray[0];
				int value = sequencePacketArray[1];
				int byteCount = sequencePacketArray[2];
				if (value >= sequenceSetting[0]){
					sequencePacketArray[1] = 0;
					value = 0;					
				}
				for (int k = 0, l = byteCount - 1; k < byteCount; k++, l--)
					DangerHeader[cursor++] = (value >> l * 8) & 0xff;
			}
		}
		// Repeat fields advance only once per full sequence cycle: overSequence is set by the
		// previous call and cleared here after one step.
		if (existRepeat > 0 && overSequence && rlid == repeatLocateId) {
			for (tempExistRepeat = 0; tempExistRepeat < existRepeat; tempExistRepeat++) {
				Integer[] repeatPacketArray = repeatPacket.get(tempExistRepeat);
				repeatPacketArray[1]++;
				int cursor = repeatPacketArray[0];
				int value = repeatPacketArray[1];
				int byteCount = repeatPacketArray[2];
				for (int k = 0, l = byteCount - 1; k < byteCount; k++, l--)
					DangerHeader[cursor++] = (value >> l * 8) & 0xff;
			}
			overSequence=false;
		}
		// Set after the updates, so the repeat step fires on the call that follows the last
		// sequence value.
		if (currentSequence + 1 >= sequenceSetting[0])
			overSequence = true;
		return DangerHeader;
	}
	
	/**
	 * This method returns existSequence.
	 * @return int - existSequence, the number of sequence
	 */
	public int getExistSequenceCount(){
		return existSequence;
	}
	
	/**
	 * This method returns existRepeat.
	 * @return int - existRepeat, the number of repeat
	 */
	public int getExistRepeat(){
		return existRepeat;
	}
	
	/**
	 * This method returns sequenceLocate.
	 * @return int - the constant used to define the Id of sequence location
	 */
	public int getSequenceLocateId(){
		// Returns 0 when no field uses the mode, which PacketGenerate treats as nothing to update.
		if(existSequence<=0) return 0;
		return sequenceLocateId;
	}
	
	/**
	 * This method returns repeatLocateId.
	 * @return int - the constant used to define the Id of repeat location
	 */
	public int getRepeatLocateId(){
		if(existRepeat<=0) return 0;
		return repeatLocateId;
	}

}
