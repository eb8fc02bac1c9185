/*
 * Counts elapsed seconds, one per run call, and pushes the total to the send status panel as a
 * zero-padded HH:MM:SS string.
 */
package syvinor.packgen.main;

import syvinor.packgen.mainframe.SendStatusPanel;

public class ProcessTimer extends Thread implements Runnable {
	int timer = 0; // 초단위 Time

	public void run() {
		timer++;
		TimerToString();
	}

	private void TimerToString() {
		// Hours wrap each day: a timer of 90061 gives 1, 1 and 1, shown as 01:01:01.
		int hour = (timer % 86400) / 3600;
		int minutes = (timer % 3600) / 60;
		int seconds = (timer % 60);
		String hourS = hour < 10 ? "0" + hour : Integer.toString(hour);
		String minutesS = minutes < 10 ? "0" + minutes: Integer.toString(minutes);
		String secondsS = seconds < 10 ? "0" + seconds: Integer.toString(seconds);

		SendStatusPanel.renewProcessingTime(hourS + ":" + minutesS + ":" + secondsS);
	}
}
