package syvinor.packgen.packet;

/**
 * This class is used to store the methods common to several classes.
 * 
 */
public class PacketCommon {
	
	/**
	 * This method check whether a string can be translated into number
	 * @param value - the string of value
	 * @return boolean - whether the character string can be parsed into a number
	 */
	public static boolean packetValid(String value) {
		// Only decimal int text passes; "0x10", "1.5" and values outside int range return false.
		try {
			Integer.parseInt(value);
			return true;
		} catch (NumberFormatException nfe) {
			return false;
		}
	}
	
	/**
	 * This function convert the packet string into an integer
	 * @param input - the packet string
	 * @return int -the numerical value of the character, two cases including int and float
	 * if any error occurs in the conversion, an integer described by ASCII value would be used.
	 */
	public static int packetStringToInt(String input){
		String originStr=input;
		int temp=0;
		if(input.equals(""))
			return 0;
		// Empty branch: text without a dot falls through to the integer parsing below.
		if(input.indexOf(".")==-1);		 
		else{
			int countDot=0;
			for (int i=0;i<input.length()&&countDot<=1;i++)
				if(input.charAt(i)=='.')
					countDot++;
			// Only one dot not in first place is read as a float; "1.2.3" or ".5" fall through to
			// integer parsing and then to character packing.
			if(countDot==1&&input.charAt(0)!='.'){
				originStr=input;
				// A trailing dot gets a zero appended, so "3." is parsed as "3.0".
				if(input.indexOf('.')==input.length()-1)
					input = input+"0";
				try{
					float y = Float.parseFloat(input);
					// Returns the IEEE 754 bit pattern, so "1.0" yields 0x3F800000.
					return Float.floatToIntBits(y);
				}catch (NumberFormatException e){
					input=originStr;
					// Unparsable text packs its characters big-endian: "AB" gives ('A' << 8) +
					// 'B'; beyond four characters the shifts wrap and bits overlap.
					for(int i=input.length(), j=0; i>0 ;i--,j++)
						temp+=input.charAt(j)<<(i-1)*8;
					return temp;
				}
			}
		}
		
		// Requires more than two characters so that "0x" alone never reaches the hex branch.
		if(input.length()>2)
			try{
				if(input.substring(0,2).equals("0x"))
					temp = Integer.parseUnsignedInt(input.substring(2),16);
				else
					temp = Integer.parseInt(input);
			}catch (NumberFormatException e){
				for(int i=input.length(), j=0; i>0 ;i--,j++)
					temp+=input.charAt(j)<<(i-1)*8;
			}
		else 
			try{				
				temp=Integer.parseInt(input);
			}catch (NumberFormatException e){
				for(int i=input.length(), j=0; i>0 ;i--,j++)
					temp+=input.charAt(j)<<(i-1)*8;
			}
		return temp;
	}
}
