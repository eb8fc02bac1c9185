package syvinor.packgen.mode;

/**
 * Pre-defined mode for Header
 *
 */

public enum HeaderMode {
	/**
	 * Neither constant is read; header fields are selected by the numeric mode IDs 1 and 2
	 * instead.
	 */
	TINYOS,
    SRC_DEST_IP
}
