/*
 * Opens a URL through the platform on its own thread. run reaches the MIDlet via the controller's
 * dialog and discards any exception.
 */
import javax.microedition.midlet.MIDlet;

final class PlatformLinkThread extends Thread {
	private SmsController midletRef;
	private final String url;

	PlatformLinkThread(SmsController controller, String url) {
		this.midletRef = controller;
		this.url = url;
	}

	public final void run() {
		try {
			SmsController controller;
			((MIDlet) (controller = this.midletRef).dialog.midlet).platformRequest(url);
		} catch (Exception e) {
		}

	}
}
