/*
 * Advances a BannerFlipper by one page and then re-arms itself through scheduleFlip, so it repeats
 * for as long as autoFlipping stays true.
 */
package com.obvotix.app.views;

import android.view.KeyEvent;

final class BannerFlipTask implements Runnable {
	private BannerFlipper flipper;

	BannerFlipTask(BannerFlipper flipper) {
		this.flipper = flipper;
	}

	@Override
	public final void run() {
		int count = flipper.getAdapter() == null ? 0:
			flipper.getAdapter().getCount();
		if (flipper.autoFlipping) {
			// With fewer than two items nothing flips, but the task still reschedules itself; the
			// enabled flag picks a DPAD right or a DPAD left key press.
			if (count > 1) {
				if (flipper.enabled) {
					flipper.onKeyDown(new KeyEvent(KeyEvent.ACTION_DOWN,
							KeyEvent.KEYCODE_DPAD_RIGHT).getKeyCode(),
							new KeyEvent(KeyEvent.ACTION_DOWN,
									KeyEvent.KEYCODE_DPAD_RIGHT));
				} else {
					flipper.onKeyDown(new KeyEvent(KeyEvent.ACTION_DOWN,
							KeyEvent.KEYCODE_DPAD_LEFT).getKeyCode(),
							new KeyEvent(KeyEvent.ACTION_DOWN,
									KeyEvent.KEYCODE_DPAD_LEFT));
				}
			}
			flipper.scheduleFlip();
		}
	}
}
