package syvinor.packgen.mode;

/**
 * This enumerator contains some mode used for Payload.
 * 
 */
public enum PayloadMode {
	/**
	 * Payload building matches on the numeric modes 1, 2 and 3 rather than on these constants.
	 */
	FIXED_VALUEABLE,
	ODD_EVEN,
	USER_DEFINE
}
