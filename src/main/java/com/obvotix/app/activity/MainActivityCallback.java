/*
 * On code 0, passes MainActivity to com.a.a.c.e; every other code is ignored.
 */
package com.obvotix.app.activity;

final class MainActivityCallback implements com.a.a.b{

	private MainActivity activity;
	
	MainActivityCallback(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void a(int code) {
	switch (code) {
        case 0:
          com.a.a.c.e(this.activity);
        }
	}
}
