/*
 * Callback that acts only when given 0, passing the no-login activity on; every other value is
 * ignored.
 */
package com.obvotix.app.activity;

final class NoLoginCallback implements com.a.a.b {
  private NoLoginActivity activity;

  NoLoginCallback(NoLoginActivity activity) {
    this.activity = activity;
  }

  public final void a(int type) {
    switch(type) {
      case 0:
          com.a.a.c.e(activity);
          break;
    }
  }
}
