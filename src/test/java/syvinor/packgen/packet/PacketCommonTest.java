package syvinor.packgen.packet;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PacketCommonTest {

	@Test
	public void valuesAreReadAsDecimalHexFloatOrText() {
		assertEquals(0, PacketCommon.packetStringToInt(""));
		assertEquals(12, PacketCommon.packetStringToInt("12"));
		assertEquals(0x1f, PacketCommon.packetStringToInt("0x1f"));
		// Hex above Integer.MAX_VALUE keeps its bit pattern, so 0x80000000 reads as
		// Integer.MIN_VALUE.
		assertEquals(0x80000000, PacketCommon.packetStringToInt("0x80000000"));
		assertEquals(Float.floatToIntBits(1.5f), PacketCommon.packetStringToInt("1.5"));
		assertEquals(Float.floatToIntBits(3.0f), PacketCommon.packetStringToInt("3."));
		// Text that is not a number is packed one character per byte, first character highest, so
		// "AB" gives 0x4142.
		assertEquals(('A' << 8) + 'B', PacketCommon.packetStringToInt("AB"));
		// "0xg" is not valid hex, so it is read as three characters.
		assertEquals(('0' << 16) + ('x' << 8) + 'g', PacketCommon.packetStringToInt("0xg"));
		assertEquals(('1' << 16) + ('.' << 8) + 'x', PacketCommon.packetStringToInt("1.x"));
	}
}
