/*
 * WeixinShare uses this handle's a(), b(), a(String), a(d) and a(g); WXEntryActivity uses
 * a(Intent, m).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public abstract interface c
{
  public abstract boolean a();

  public abstract boolean a(Intent paramIntent, m paramm);

  public abstract boolean a(d paramd);

  public abstract boolean a(g paramg);

  public abstract boolean a(String paramString);

  public abstract boolean b();
}
