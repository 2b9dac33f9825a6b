/*
 * A g subclass holding a private WXMediaMessage; a() returns 4. Its b writes g's fields into the
 * message's own bundle before copying it out. Its b() rejects a null message without logging.
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public final class o extends g
{
  private WXMediaMessage a;

  public o()
  {
  }

  public o(Bundle paramBundle)
  {
    a(paramBundle);
  }

  public final int a()
  {
    return 4;
  }

  public final void a(Bundle paramBundle)
  {
    super.a(paramBundle);
    this.a = h.a(paramBundle);
  }

  public final void b(Bundle paramBundle)
  {
    Bundle localBundle = h.a(this.a);
    super.b(localBundle);
    paramBundle.putAll(localBundle);
  }

  final boolean b()
  {
    if (this.a == null)
      return false;
    return this.a.a();
  }
}
