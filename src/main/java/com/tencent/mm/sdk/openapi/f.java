/*
 * A d subclass with no fields of its own. a() returns 2, b() always accepts, and the Bundle
 * constructor calls d's b directly.
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public final class f extends d
{
  public f()
  {
  }

  public f(Bundle paramBundle)
  {
    super.b(paramBundle);
  }

  public final int a()
  {
    return 2;
  }

  public final void a(Bundle paramBundle)
  {
    super.a(paramBundle);
  }

  public final void b(Bundle paramBundle)
  {
    super.b(paramBundle);
  }

  final boolean b()
  {
    return true;
  }
}
