/*
 * Periodic job that polls the license and calls the checker's callbacks only when the result
 * changes. A first success fires onLicenseAccepted; a failure after a success fires
 * onLicenseRejected and stops further runs, while failures before any success are ignored and
 * polling continues.
 */
package de.pelverix.license;

import java.util.TimerTask;

final class LicenseCheckTask extends TimerTask {
	private LicenseChecker checker;
	
	public LicenseCheckTask(LicenseChecker checker) {
		this.checker = checker;
	}
	
	@Override
	public final void run() {
		if (this.checker.checkLicense()) {
			// wasLicensed is read and written only from this task, which the Timer runs on its
			// single background thread.
			if (!this.checker.wasLicensed) {
				this.checker.wasLicensed = true;
				checker.onLicenseAccepted();
			}
		}else{
			if (this.checker.wasLicensed) {
				this.checker.wasLicensed = false;
				checker.onLicenseRejected();
				// Cancelling stops this task only; the Timer thread itself is left running.
				this.cancel();
			}
		}
	}
}
