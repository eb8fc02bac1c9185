/*
 * Counts run calls in timer; call returns the count so far.
 */
package syvinor.packgen.main;

import java.util.concurrent.Callable;

class ProcessingTimer extends Thread implements Callable {
	int timer = 0;
	
	@Override
	public Integer call() throws Exception {
		return timer;
	}
	
	public void run(){
		timer++;
	}
}
