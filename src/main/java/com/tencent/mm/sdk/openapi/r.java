package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public final class r extends d
{
  public WXMediaMessage b;

  public final int a()
  {
    return 3;
  }

  public final void a(Bundle paramBundle)
  {
    super.a(paramBundle);
    paramBundle.putAll(h.a(this.b));
  }

  public final void b(Bundle paramBundle)
  {
    super.b(paramBundle);
    this.b = h.a(paramBundle);
  }

  final boolean b()
  {
    if (this.b == null)
    {
      com.tencent.mm.sdk.platformtools.m.a("MicroMsg.SDK.GetMessageFromWX.Resp", "checkArgs fail, message is null");
      return false;
    }
    return this.b.a();
  }
}
