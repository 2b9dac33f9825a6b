/*
 * A g subclass carrying a WXMediaMessage. It reads and writes the message through a Bundle with h
 * and returns 2 from a(). Its b() rejects a null message and logs why, otherwise deferring to the
 * message's a().
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public final class a_2 extends g
{
  public WXMediaMessage a;

  public final int a()
  {
    return 2;
  }

  public final void a(Bundle paramBundle)
  {
    super.a(paramBundle);
    this.a = h.a(paramBundle);
  }

  public final void b(Bundle paramBundle)
  {
    super.b(paramBundle);
    paramBundle.putAll(h.a(this.a));
  }

  final boolean b()
  {
    if (this.a == null)
    {
      com.tencent.mm.sdk.platformtools.m.a("MicroMsg.SDK.SendMessageToWX.Req", "checkArgs fail ,message is null");
      return false;
    }
    return this.a.a();
  }
}
