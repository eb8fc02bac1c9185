/*
 * Builds the byte tail of a packet from a table of field rows and then rewrites the counter and
 * CRC fields in place on later calls. MakeTail writes each row big-endian at a running offset and
 * records the offset, start value and byte size of every sequence, repeat and CRC row. UpdateTail
 * and UpdateCRC then overwrite those recorded slots in the same array kept in DangerTail, so
 * MakeTail has to run first. The counts and lists are kept across calls and are never cleared.
 */
package syvinor.packgen.packet;

import java.util.ArrayList;

import syvinor.packgen.mainframe.SendStatusPanel;
import syvinor.packgen.mainframe.SequencePanel;

public class TailPacket {

    //Tail 길이 위험 값
    int[] DangerTail;

    //각 시퀀스 리스트 포인터 & 총 갯수
    private int existSequence = 0;
    private int existRepeat = 0;
    private int existCRC = 0;
    private final int sequenceLocateId = 5;
    private final int repeatLocateId = 6;
    private boolean overSequence = false;
    /**
     * Each entry is {offset into the tail, current value, byte size}, and the update methods
     * change the value in place.
     */
    private ArrayList<Integer[]> sequencePacket = new ArrayList<>();
    private ArrayList<Integer[]> repeatPacket = new ArrayList<>();
    private ArrayList<Integer[]> CRCPacket = new ArrayList<>();

    public int[] SetTail(int[][] tail) {
        return MakeTail(tail);
    }


    private int[] MakeTail(int[][] tail) {
        int[] tailMake;
        int tailAt;
        int Value;
        int byteSize;
        int mode;

        // The length comes from the status panel, not from the rows, so the rows' byte sizes must
        // fit inside it.
        tailMake = new int[SendStatusPanel.getPacketLength("Tail")]; //데이터 패킷 길이 초기화
        tailAt = 0;

        if (SendStatusPanel.getPacketLength("Tail") == 0) {
            return null;
        }

        for (int i = 0; i < tail.length; i++) {
            // Column 0 acts as an enable flag, and a row with 0 there adds no bytes and moves no
            // offset.
            if (tail[i][0] != 0) {
                //Value = 시퀀스 시작 값
                Value = tail[i][1];
                //Byte = Byte 값
                byteSize = tail[i][2];
                //Mode = 모드 설정 값
                mode = tail[i][3];

                //Seq List에 추가
                if (mode == 1) {
                    existSequence++;
                    sequencePacket.add(new Integer[]{tailAt, Value, byteSize});
                } else if (mode == 2) {
                    existRepeat++;
                    repeatPacket.add(new Integer[]{tailAt, Value, byteSize});
                } else if (mode == 3) {
                    existCRC++;
                    CRCPacket.add(new Integer[]{tailAt, Value, byteSize});
                    // A CRC slot starts as zeros, and UpdateCRC fills it in later.
                    Value = 0;
                }
                //패킷 삽입
                for (int j = 0, k = byteSize - 1; j < byteSize; j++, k--) {
                    // Bytes go most significant first: Value 0x1234 with byteSize 2 writes 0x12
                    // and then 0x34.
                    tailMake[tailAt++] = (Value >> (k << 3)) & 0xFF;
                }
            }
        }

        // The array is kept for updates only when at least one sequence, repeat or CRC row has
        // been recorded.
        if (existSequence+existRepeat+existCRC > 0) {
            this.DangerTail = tailMake;
        }

        return tailMake;

    }

    /**
     * Rewrites the recorded counter slots in the stored tail. Sequence slots change only when slid
     * equals 5, and repeat slots only when rlid equals 6.
     */
    public int[] UpdateTail(int slid, int rlid, int CurrentSequence) {
        int[] sequenceSetting = SequencePanel.getSequence();
        int slidTailId = 0;
        int rlidTailId = 0;

        //일반 시퀀스 갱신
        if (existSequence > 0 && slid == sequenceLocateId) {
            for (; slidTailId < existSequence; slidTailId++) {
                Integer[] sequencePacketArray = sequencePacket.get(slidTailId);
                // The counter goes up before it is written, so the first update writes the start
                // value plus one.
                sequencePacketArray[1]++;
                //세팅시작지점
                int cursor = sequencePacketArray[0];
                //value : 초기시작값, 현재값
                int value = sequencePacketArray[1];
                //Byte 크기
                int byteCount = sequencePacketArray[2];

                //옵셋 초기화
                if (value >= sequenceSetting[0]) {
                    sequencePacketArray[1] = 0;
                    value = 0;
                }
                //갯수만큼 삽입
                for (int i = 0, k = byteCount - 1; i < byteCount; i++, k--) {
                    DangerTail[cursor++] = (value >> (k << 3)) & 0xFF;
                }
            }
        }

        //Repeat 시퀀스 갱신
        if (existRepeat > 0 && overSequence && rlid == repeatLocateId) {
            for (; rlidTailId < existRepeat; rlidTailId++) {
                Integer[] repeatPacketArray = repeatPacket.get(rlidTailId);
                repeatPacketArray[1]++;
                //세팅시작지점
                int cursor = repeatPacketArray[0];
                //value : 초기시작값, 현재값
                int value = repeatPacketArray[1];
                //Byte 크기
                int byteCount = repeatPacketArray[2];

                //갯수만큼 삽입
                for (int i = 0, k = byteCount - 1; i < byteCount; i++, k--) {
                    DangerTail[cursor++] = (value >> (k << 3)) & 0xFF;
                }
            }
            overSequence = false;
        }

        // This runs after the repeat check, so the flag set here takes effect on the next call.
        if (CurrentSequence + 1 >= sequenceSetting[0]) {
            overSequence = true;
        }

        return DangerTail;

    }

    public int[] UpdateCRC(int crc){

        //CRC 값 테일 삽입
        if (existCRC > 0) {
            int tempExistCRC = 0;
            for (; tempExistCRC < existCRC; tempExistCRC++) {
                Integer[] crcPacketArray = CRCPacket.get(tempExistCRC);
                crcPacketArray[1]++;
                //세팅시작지점
                int cursor = crcPacketArray[0];
                //value : CRC 값
                int value = crc;
                //Byte 크기
                int byteCount = crcPacketArray[2];

                //갯수만큼 삽입 (하위 바이트부터 앞쪽에 기록)
                for (int i = 0, k = byteCount - 1; i < byteCount; i++, k--) {
                    // The index counts down from the slot's last byte, so the bytes go in least
                    // significant first: crc 0xABCD in two bytes puts 0xCD at the offset and 0xAB
                    // after it.
                    DangerTail[cursor-- + (byteCount-1)] = (value >> (k << 3)) & 0xFF;
                }
            }
        }
        return DangerTail;
    }

    public int getExistSequenceCount(){
        return existSequence;
    }

    public int getExistRepeatCount(){
        return existRepeat;
    }

    public int isExistCRC(){
        return existCRC;
    }

    /**
     * Returns 0 when no sequence rows exist, so passing the result to UpdateTail as slid skips
     * sequence updates.
     */
    public int getSequenceLocateId(){
        if (existSequence <= 0 ){
            return 0;
        }else{
            return sequenceLocateId;
        }
    }

    public int getRepeatLocateId(){
        if (existRepeat <= 0 ){
            return 0;
        }else{
            return repeatLocateId;
        }
    }

    public ArrayList<Integer[]> getCRCInformation(){
        return CRCPacket;
    }


}
