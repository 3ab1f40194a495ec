/*
 * doWait pauses the caller for a timeout, or until a notify wakes it. If the blocked flag is then
 * set, the caller keeps waiting until setBlocked(false), setAlive or doNotify wakes it. When not
 * alive, doWait returns at once.
 */
package fr.telnevio.galaxie.jclassif.plot;

@SuppressWarnings({"javadoc", "synthetic-access"})
public class Waiter {
	private boolean alive;
	private boolean blocked;
	private boolean inblock;
	public Waiter() {
		this(true);
	}
	public Waiter(boolean alive) {
		this.alive = alive;
		blocked = false;
		inblock = false;
	}
	public synchronized void doWait(long mili) {
		doWait(mili, 0);
	}
	public synchronized void doWait() {
		doWait(0, 0);
	}
	public synchronized void doWait(long mili, int nanos) {
		if (alive) {
			try {
				// With both values zero, this waits until notified.
				wait(mili, nanos);
				// after the timed wait, stay here while blocked until notified
				if ( alive && blocked )
				{
					inblock = true;
					wait();
					inblock = false;
				}
			} catch (InterruptedException e) {
				// Restores the interrupt status so the caller can still see it.
				Thread.currentThread().interrupt();
			}
		}
	}
	public synchronized void doNotify() {
		notifyAll();
	}
	public synchronized void setAlive(boolean alive) {
		this.alive = alive;
		doNotify();
	}
	public synchronized void setBlocked(boolean blocked) {
		this.blocked = blocked;
		// Notifies only if a thread is parked in the blocked wait.
		if ( inblock && ! blocked )
			doNotify();
	}
}
